package com.selnovel.framework;

/**
 * 回调码, 与 PlatformCallback 和 demo 插件所用的一致
 */
public class ErrorCode {
    public static final int SUCCESS = 1;
    public static final int LOGIN_FAILED = -10301;
    public static final int PAY_ERROR = -10303;
    public static final int PAY_FAILED = -10304;
    public static final int LOGOUT_FAILED = -10305;
    /** http 请求失败 */
    public static final int ERROR_HTTP = -100;
    /** http 返回解析失败 */
    public static final int ERROR_HTTP_JSON = -101;
}
