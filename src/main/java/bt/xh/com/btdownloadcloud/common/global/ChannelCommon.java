/*
 * Distribution channel identifiers, with the active channel fixed at compile time to the default
 * one.
 */
package bt.xh.com.btdownloadcloud.common.global;

public class ChannelCommon {

    public static String de = "de"; // 默认渠道
    public static String tencent = "tencent"; // 腾讯渠道
    public static String ali = "ali"; // 阿里渠道
    public static String baidu = "baidu"; // 百度渠道
    public static String xiaomi = "xiaomi"; // 小米渠道
    public static String meizu = "meizu"; // 魅族渠道
    public static String zj = "zj";
    public static String y360 = "y360";
    public static String huawei = "huawei";
    /**
     * Being final, this keeps the value de held at class initialization; later changes to the
     * non-final fields do not affect it.
     */
    public static final String channel = de; // 默认渠道
}
