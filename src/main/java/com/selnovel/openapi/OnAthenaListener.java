package com.selnovel.openapi;

/**
 * SDK 各模块的回调
 */
public interface OnAthenaListener {

    /**
     * @param modulename 模块名
     * @param methodname 方法名
     * @param result     结果json串
     */
    void onAthena(String modulename, String methodname, String result);
}
