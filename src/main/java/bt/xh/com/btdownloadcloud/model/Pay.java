/*
 * Carries an int id and two image strings, wx_img and payfor_img, exposed both as public fields
 * and through getters and setters.
 */
package bt.xh.com.btdownloadcloud.model;

public class Pay {

    public int id;
    public String wx_img;
    public String payfor_img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayfor_img() {
        return payfor_img;
    }

    public void setPayfor_img(String payfor_img) {
        this.payfor_img = payfor_img;
    }

    public String getWx_img() {
        return wx_img;
    }

    public void setWx_img(String wx_img) {
        this.wx_img = wx_img;
    }

}
