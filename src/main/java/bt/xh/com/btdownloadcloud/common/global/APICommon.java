/*
 * Holds the server endpoint URLs as constants. Nearly all of them are built by appending a
 * resource path to ROOT, which is the server base plus the deployed application path.
 */
package bt.xh.com.btdownloadcloud.common.global;

public class APICommon {
	/**
	 * Ends with a slash, so the paths joined to it must not start with one.
	 */
	public static final String SERVER_PATH = "https://203.0.113.10:8080/";
	/**
	 * Also ends with a slash; for example LOGIN becomes ROOT followed by "userlogin/login".
	 */
	public static final String ROOT = SERVER_PATH + "app-0.0.1-SNAPSHOT/";

	public static final String REGISTER = ROOT + "userlogin/register";
	public static final String LOGIN = ROOT + "userlogin/login";

	public static final String VERSION_INFORM = ROOT + "version/select";
	public static final String ADD_FREE_COUNT = ROOT + "vip/addfreecount";
	public static final String GET_VIP_INFO = ROOT + "vip/getvipinfo";
	public static final String GET_CARD_MONEY = ROOT + "vip/getCardMoney";
	public static final String GET_WEBSITE = ROOT + "get/website";
	public static final String GET_NEW_SEARCH = ROOT + "get/getnewsearch";
	public static final String GET_SYS_DATA = ROOT + "syscof/getsysdata";
	public static final String IS_THROUGH = ROOT + "vip/isthrough";
	public static final String STATEMENT = ROOT + "need/statement";
	public static final String REGARD = ROOT + "need/regard";
	public static final String SET_INVITER = ROOT + "inviteuser/setinviter";
	public static final String GET_INVITER = ROOT + "inviteuser/getinvite";
	public static final String GET_INVITE_DATA = ROOT + "invite/getinvite";
	/**
	 * Unlike the others this is an absolute address, not built on ROOT.
	 */
	public static final String REQUEST_PAY_PAYSAPI = "https://pay.bbbapi.com/?format=json";
	public static final String WECHAT_PAY = ROOT + "wechat/apppay";
	public static final String WECHAT_PAY_NOTIFY = ROOT + "wechat/notify";
	public static final String GET_ALI_PAY = ROOT + "pay/getAliPay";
	/**
	 * Also absolute, and therefore independent of SERVER_PATH.
	 */
	public static final String RETURN_URL = "https://www.baidu.com";
	public static final String NOTIFY_URL = ROOT + "vip/payfeedback";
	public static final String FEEDBACK = ROOT + "help/feedback";
	public static final String INSERT_VERSION = ROOT + "version/insert";
	public static final String UPDATE_VERSION = ROOT + "version/update";
	public static final String GET_KEY = ROOT + "vip/getKey";
	public static final String DONATE = ROOT + "get/donate";
	public static final String ERROR_MESSAGE = ROOT + "insert/errorMessage";
	public static final String BUG_UPDATE_INFO = ROOT + "bugupdate/getupdate";
	public static final String UPLOAD_HUAWEI_LOG = ROOT + "log/huawei";
	public static final String GET_TORRENT = ROOT + "saveFile/get";
    public static final String INVITE_TORRENT = ROOT + "saveFile/set";
    public static final String IS_LOGIN = ROOT + "userlogin/isLogin";
    public static final String FINDPWD = ROOT + "userlogin/queryPwd";
    public static final String REPORT = ROOT + "report/addReport";

    /**
     * The same application segment that ROOT adds, without the server part, for callers that build
     * URLs on another base.
     */
    public static final String WEB_APP_PATH = "app-0.0.1-SNAPSHOT/";
}
