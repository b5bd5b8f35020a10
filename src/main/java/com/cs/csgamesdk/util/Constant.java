/*
 * Holds the SDK's fixed strings: server endpoints built by appending paths to BASE_URL, three
 * other hosts gathered in BASE_ULRS, local file and preference names, broadcast action names and
 * two response codes. It also holds the download thread count that DownUtils uses to split a file
 * and to name its saved offsets thread0, thread1 and so on.
 */
package com.cs.csgamesdk.util;

/**
 * Fields that are final and built only from literals are compile-time constants, so Java copies
 * their values into each class that reads them; changing one means recompiling those classes too.
 */
public class Constant {

    public static final String CSUNIQUEID = "CSUNIQUEID";
    /**
     * Starts with a dot, so file listings that hide dot-files skip it.
     */
    public static final String CSUNIQUEIDFILE = ".csunique";
    //api根地址
    public static final String BASE_URL = "https://www.portal.example/";

    /**
     * Unlike BASE_URL, these hosts have no trailing slash, so any path appended to them must begin
     * with one.
     */
    public static final String BASE_URL_1 = "https://api.mirror1.example";
    public static final String BASE_URL_2 = "https://api.mirror2.example";
    public static final String BASE_URL_3 = "https://api.mirror3.example";

    public static final String CUSTOMER_SERVICE = "http://www15.53kf.com/webCompany.php?arg=YOUR_KF_ARG&style=1";
    /**
     * final fixes only the array reference; any class can still overwrite its three slots.
     */
    public static final String[] BASE_ULRS = {BASE_URL_1, BASE_URL_2, BASE_URL_3};


    // 平台币充值
    public static final String CSPAY = "https://www.portal.example/pay_v2.php?";


    /**
     * Not final, so it is read at run time and may be reassigned; its path equals
     * REQUEST_GIT_CODE's, but with the http scheme.
     */
    public static String BULLETIN = "http://www.portal.example/api/sdk.php";

    // 实名认证（防沉迷接口）
    public static final String GAME_ONLINE = BASE_URL + "api.php?m=nppa&c=antiaddict&a=duration";

    // 获取礼包码文件地址的api
    public static final String GET_GIT_CODE = BASE_URL + "getcard_content_data.php";
    // 请求礼包码文件的地址
    public static final String REQUEST_GIT_CODE = BASE_URL + "api/sdk.php";

    /**
     * Also not final, unlike the endpoints around it.
     */
    public static String ALL_GAME = BASE_URL + "api/data_json.php?name=all-game";


    //存放文件夹
    public static final String SAVE_DIR = "CSSDK2.0";
    // 登陆储存的文件名
    public static final String LOGIN_FILE = "cslogin";
    // 注册时存文件名
    public static final String REGISTER_FILE = "csregister";
    // 帐号历史记录
    public static final String LOGIN_HISTORY_FILE = "csloginhistory";
    // 小游戏请求地址（数据启动+游戏在线+游戏退出）
    public static final String GAME_SERVICE = BASE_URL + "api/app.php";

    //登录游戏
    public static final String LOGIN = BASE_URL + "encrypt_api/login.php";

    //控制悬浮窗是否显示
    public static final String MENU = BASE_URL + "api/sdk/v1/menu.php";


    // sdk退出界面
    public static final String LOGOUT_POP = BASE_URL + "api/sdk/v1/logout_pop.php";

    // tencent登录
    public static final String QQ_LOGIN = BASE_URL + "api/qq.php?_qq_action=login&app=1&_9377_param=";
    // QQ群 分享授权
    public static final String JOINQQGROUP = BASE_URL + "api/qq_group.php?game=ht";
    //记录角色等级升级接口，更新用户等级，记录升级时间和次数
    public static final String URL_UPDATE_GAME = BASE_URL + "api/sdk/v1/upgrade.php";

    //登录检查
    public static final String LOGIN_CHECK = BASE_URL + "api/user_info_jsonp.php";

    //登录检测
    public static final String LOGIN_COOKIE = "LOGIN_COOKIE";

    //获取设备的唯一请求链接
    public static final String URL_DEVICEID = BASE_URL + "api/get_unique_id.php?prefix=csgame_";

    /**
     * Ends with a question mark, like CSPAY, so query parameters are appended straight after it.
     */
    public static final String URL_GET_QQPAY = BASE_URL + "pay.php?";

    //找回密码
    public static final String FIND_PASSWORD = BASE_URL + "getpass.php";
    /**
     * A broadcast action name, not a URL; MODIFY_PASSWORD_RECEIVER and LOGOUT_RECEIVER use the
     * same package prefix.
     */
    public static final String BIND_PHONE_RECEIVER = "com.cs.csgamesdk.bindphonereceiver";
    //退出
    public static final String LOGOUT = BASE_URL + "login.php";
    //注册账号
    public static final String REGISTER = BASE_URL + "encrypt_api/register.php";
    // 获取用户信息
    public static final String USER_INFO = BASE_URL + "api.php";
    //判断证书
    public static final String UTL_CERTF = BASE_URL + "api/data_json.php?page=game&postfix=sdk_domain&name=SDK%E5%AE%A2%E6%9C%8DURL";
    // 公告
    public static final String NOTICE = BASE_URL + "api/sdk/v1/notice.php";
    // 启动时数据接口
    public static final String DATA_ACTIVE = BASE_URL + "encrypt_api/tj.php";
    // 通用数据收集接口
    public static final String ENTER_DATA = BASE_URL + "api/tj.php";
    //支付密钥
    public static final String SECRET = BASE_URL + "api/sdk/v1/secret.php";
    //支付数据
    public static final String PAY_DATA = BASE_URL + "api/tj.php";
    //实名认证
    public static final String REAL_AVLID = BASE_URL + "users/users_do.php";
    //支付
    public static final String JQ_YIBAO_PAY = BASE_URL + "pay.php";
    /**
     * Same string as REAL_AVLID and BIND_PHONE; the three are separate fields, so changing one
     * leaves the others on the old path.
     */
    public static final String MODIFY_PASSWORD = BASE_URL + "users/users_do.php";
    public static final String VIP_KEFU_MES = BASE_URL + "h5/vip_kefu_message.php";
    public static final String MODIFY_PASSWORD_RECEIVER = "com.cs.csgamesdk.modifypasswordreceiver";
    /**
     * Not final, so readers see any value assigned at run time.
     */
    public static String IP_ADDRESS = BASE_URL + "api/app.php?do=get_ip";
    public static final String FEEDBACK = BASE_URL + "api/sdk/v1/feedback.php";
    public static final String VIP_KEFU = BASE_URL + "api/sdk/v1/vipkefu.php";
    public static final String DIALOG_POP_RULE = BASE_URL + "api/sdk/v1/dialog_pop_rule.php";
    public static final String LOGIN_MARQUEE = BASE_URL + "api/sdk/v1/login_marquee.php";
    public static final String MSG_READ = BASE_URL + "api/sdk/v1/msg_read.php";


    public static final String SEND_CAPTCHA = BASE_URL + "api/sendCaptcha.php";
    public static final String BIND_PHONE = BASE_URL + "users/users_do.php";
    /**
     * Shares its path and its m and c parameters with GAME_ONLINE and differs only in the a
     * parameter.
     */
    public static final String REAL_AVLID_CHECK = BASE_URL + "api.php?m=nppa&c=antiaddict&a=check";
    public static final String ANTI_ADDICTION_CONFIG = BASE_URL + "/api.php?m=Sdk&c=User&a=antiAddictionConfig";
    public static final String ANTI_ADDICTION_PAY_LIMIT = BASE_URL + "/api.php?m=Sdk&c=User&a=antiAddictionPayLimit";
    public static final String ANTI_ADDICTION_GAME_LIMIT = BASE_URL + "/api.php?m=Sdk&c=User&a=antiAddictionGameLimit";
    /**
     * This and RED_BAG_USER_INFO equal USER_INFO and carry no query, unlike RED_BAG_USER_CREATE
     * and RED_BAG_BIND_CODE.
     */
    public static final String RED_BAG_CONFIG = BASE_URL + "api.php";
    public static final String RED_BAG_USER_INFO = BASE_URL + "api.php";
    public static final String RED_BAG_USER_CREATE = BASE_URL + "api.php?m=redBag&c=user&a=create";
    public static final String BIND_WECHAT = BASE_URL + "api.php?m=redBag&c=wechat&a=androidAuthBind";
    public static final String RED_BAG_BIND_CODE = BASE_URL + "api.php?m=redBag&c=user&a=bindCode";
    public static final String BIND_SERVER = BASE_URL + "api.php?m=redBag&c=user&a=bindServer";
    /**
     * These codes are strings, so comparing against them needs equals rather than ==.
     */
    public static final String NUMBER = "1";
    public static final String SUCCESS = "0";
    public static final String EMULATOR_LIMIT = BASE_URL + "api/get_game.php";
    public static final String ITEM_CONFIG = BASE_URL + "api/sdk/v1/item_config.php";
    public static final String SDK_ORDER_REPORT = BASE_URL + "api/sdk_order_report.php";
    public static final String KEFU_REPORT = BASE_URL + "api/sdk/v1/kefu_report.php";
    public static final String KEFU_INFO = BASE_URL + "api/sdk/v1/kefu_info.php";
    public static final String GIFT_LIST = BASE_URL + "api/sdk/v1/gift_list.php";
    public static final String GET_GIFT = BASE_URL + "api/sdk/v1/get_gift.php";
    /**
     * Same string as GAME_SERVICE.
     */
    public static final String DWONLOAD_STATISTICS = BASE_URL + "api/app.php";
    public static final String GET_NEW_ACCOUNT = BASE_URL + "api/get_new_account.php";
    public static final String LOGOUT_RECEIVER="com.cs.csgamesdk.logout";
    // 红点已读上报
    public static final String RED_POINT_READ = BASE_URL + "api.php?m=Sdk&c=Menu&a=redPointRead";
    // 上报角色
    public static final String REPORT_ROLE = BASE_URL + "api.php?m=game&c=ReportRole&a=push";
    // 获取商品信息
    public static final String GET_ITEM_BY_ID = "http://api.shop.example/CustomApi/getItemByGid";
    //线程数
    public static final int THREAD_NUMBER = 3;
}
