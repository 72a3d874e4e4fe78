package com.selnovel.demo.platform.sdk;

public interface IPlugPayCallBack {

    /**
     * @param status 1 成功, 其他失败
     * @param msg    提示信息
     */
    void onFinish(int status, String msg);
}
