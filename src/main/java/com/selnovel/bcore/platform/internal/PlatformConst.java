/*
 * Holds the shared constants of the platform layer: response field names, stat event names, JSON
 * keys, timeouts, URL and sdk type codes, operator codes and names, exit and logout result codes,
 * and the Base64 public key string that PlatformHttp.generateToken encrypts with. Callers compare
 * these values as plain strings or ints, so changing one changes what is sent to the server or
 * matched against its replies.
 */
package com.selnovel.bcore.platform.internal;

/**
 * Utility class for platform constants.
 * 
 */
public class PlatformConst {

    /** 调用返回的状态码 */
    public final static String BACK_CODE = "code";

    /** 调用返回的参数 */
    public final static String BACK_PARAMS = "parameters";

    /** 调用返回的数据 */
    public final static String BACK_DATA = "data";

    /** 调用返回的提示信息 */
    public final static String BACK_MSG = "msg";

    /**
     * Stat event names passed to StatsInternal.report: the bare word marks the call, a "CallBack"
     * suffix marks its success callback, and an "Error:" prefix marks either a failed call
     * ("Error:Login") or a failed callback ("Error:LoginCallBack").
     */
    public final static String STAT_LOGIN = "Login";
    public final static String STAT_LOGIN_FAILED = "Error:LoginCallBack";
    public final static String STAT_LOGIN_ERROR = "Error:Login";
    public final static String STAT_LOGIN_SUCCESS = "LoginCallBack";
    public final static String STAT_PAY = "Pay";
    public final static String STAT_PAY_FAILED = "Error:PayCallBack";
    public final static String STAT_PAY_ERROR = "Error:Pay";
    public final static String STAT_PAY_SUCCESS_EXT = "PaySuccess";
    public final static String STAT_PAY_SUCCESS = "PayCallBack";

    public final static String STAT_INIT_FAILED = "Error:InitCallBack";
    public final static String STAT_INIT_ERROR = "Error:Init";
    public final static String STAT_INIT_SUCCESS = "InitCallBack";

    /**
     * Further stat event names; PlatformHttp.loginVerify reports STAT_LOGIN_VERIFY before it
     * contacts the server.
     */
    public final static String STAT_LOGIN_VERIFY = "LoginVerify";
    public final static String STAT_OPEN_LOGIN_PAGE = "OpenLoginPage";
    public final static String STAT_LEVEL_UP = "LevelUp";
    public final static String STAT_CREATE_ROLE = "CreateRole";
    public final static String STAT_OPEN_GAME = "OpenGame";
    public final static String STAT_ENTER_GAME = "EnterGame";
    public final static String STAT_OPEN_MAIN_PAGE = "OpenMainPage";
    /** 账户id */
    public final static String KEY_USER_ID = "user_id";

    /** sdk token */
    public final static String KEY_OSDK_TICKET = "osdk_ticket";

    /** 内部id */
    public final static String KEY_OSDK_USER_ID = "osdk_user_id";

    /** json Key data 的枚举 */
    public final static String KEY_DATA = "data";

     /** json Key userinfo 的枚举 */
    public final static String KEY_USER_INFO = "userinfo";
    /** 网络超时 */
    public final static int URL_TIME_OUT_5 = 5;

    /** 网络超时 */
    public final static int URL_TIME_OUT_10 = 10;

    /**
     * URL type codes are String digits "0" to "3", not ints, so they have to be compared with
     * equals.
     */
    public final static String URL_TYPE_TEST = "0";

    public final static String URL_TYPE_CHINA = "1";

    public final static String URL_TYPE_FOREIGN = "2";

    public final static String URL_TYPE_FOREIGN_TW = "3";

    /** 细化接口分类 */
    public final static String SDK_TYPE_LOGIN_PAY = "0";

    /**
     * SDK type codes are Strings in the same style: "0" login and pay, "1" login only, "2" pay
     * only.
     */
    public final static String SDK_TYPE_ONLY_LOGIN = "1";

    public final static String SDK_TYPE_ONLY_PAY = "2";

    public final static String LOGO = "sdk_logo.png";

    /** game data should set 3 - single 2 - net */
    public final static String GAMETYPE_SINGLE = "3";

    public final static String GAMETYPE_ONLINE = "2";
    // 无渠道取值
    public final static int UNKNOW = -1;
    /**
     * Int operator codes, with UNKNOW at -1 for the no-channel case.
     */
    public final static int CMCC = 1;
    public final static int CUCC = 2;
    public final static int CTCC = 3;
    /**
     * Package-style names, one per operator code above; CMMM_NAME has no matching int code here.
     */
    public final static String CMCC_NAME = "com.selnovel.single.operator.cmcc";
    public final static String CUCC_NAME = "com.selnovel.single.operator.cucc";
    public final static String CTCC_NAME = "com.selnovel.single.operator.ctcc";
    public final static String CMMM_NAME = "com.selnovel.single.operator.cmmm";

    /**
     * The fusion ids are String constants and keep their leading zeros, so parsing them as numbers
     * would change them.
     */
    public final static String FUSION_NAME = "com.selnovel.single.operator.fusionpay";
    public final static String FUSION_CMCC_ID = "0010192";
    public final static String FUSION_CUCC_ID = "0010193";
    public final static String FUSION_CTCC_ID = "0010194";

    public final static String SHOW_CMCC = "showcmcc";
    public final static String SHOW_CUCC = "showcucc";
    public final static String SHOW_CTCC = "showctcc";

    /**
     * Exit codes 103 to 105 and logout codes 109 to 115 share one int range without overlapping,
     * so a single code identifies its case.
     */
    public final static int EXIT_PRESS_EXIT = 103;
    public final static int EXIT_PRESS_CANCLE = 104;
    public final static int EXIT_NOT_DIALOG = 105;

    public final static int LOGOUT_NOT_LOGIN = 109;
    public final static int LOGOUT_OPEN_LOGIN = 110;
    public final static int LOGOUT_TYPE_NO_IMPLEMENT = 113;
    public final static int LOGOUT_TYPE_NOT_DIALOG = 114;
    public final static int LOGOUT_TYPE_OPEN_DIALOG = 115;

    /**
     * These repeat the values of CMCC, CUCC, CTCC and UNKNOW above; both sets have to change
     * together for comparisons between them to hold.
     */
    public final static int OP_CMCC = 1;
    public final static int OP_CUCC = 2;
    public final static int OP_CTCC = 3;
    public final static int OP_UNKNOW = -1;

    /** sign key  like token to verify */
    public final static String KEY_SIGN_KEY = "sign_key";

    /**
     * 公钥
     */
    public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0Vsi4EDDX0QtusWTujjy+rPo/YNUy+tT+Q4bzASPoeEj9FzcRn4ksSzgXmGcgLQ5eGAi5eJmRE62Zo2CI8b00FzSJcmJJNZK39uvoJUOSYDsi1F8yfwIIYdLH4MzGTf+Rawb+hlxY68zpXmR0MncapJTjwB3NAknRpowUX0JmmMrg68kZcIubDlDzvOCet7+3lUtr0ZKfVPmPOWUgTh6PmIZZS4y9hSBsh9SjybmnR1KkTmlBl4myWzsW6Y+Fw7UepvqV5t8SsQ+nqSAhOijwWMor9DIeh/XvKPydpygajNLsa8DxU8mRW6SKFTcPLKxF5zyLZcrHxaOvueguwbuQQIDAQAB";

 }
