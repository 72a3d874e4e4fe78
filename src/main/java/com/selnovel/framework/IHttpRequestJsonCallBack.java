package com.selnovel.framework;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {

    /**
     * @param json 返回的json, 解析失败时为空对象
     */
    void callBack(JSONObject json);
}
