/*
 * Wraps the order answer in a nested Data object, so reading the price means
 * getData().getRealprice(); data stays null until filled, and the price is text, not a number.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * The pay order answer: the price to pay and the QR code text of the pay page.
 */
public class PayInfo {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String realprice;
        public String qrcode;

        public String getRealprice() {
            return realprice;
        }

        public String getQrcode() {
            return qrcode;
        }
    }
}
