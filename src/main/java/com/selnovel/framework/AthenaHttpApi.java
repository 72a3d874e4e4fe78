/*
 * Wraps BCoreHttp so callers send HTTP requests and always get a JSONObject back, either through
 * an IHttpRequestJsonCallBack or as a return value. Every send and sendSync overload reduces the
 * requested method to BCoreHttp GET or POST, and each overload without headers forwards with null
 * headers. Async sends store their BCoreHttp in a shared field so cancelHttp can reach it, while
 * sync sends use a throwaway instance. A response that does not parse as JSON becomes an empty
 * JSONObject, so callers cannot tell a bad body from an empty one.
 */
package com.selnovel.framework;

import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.base.BCoreHttp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see com.elvano.bcore.base.BCoreHttp
 */
public class AthenaHttpApi {

    /**
     * Mirrors HttpRequest.HttpMethod one to one, but the send methods here only check whether the
     * value is GET.
     */
    public static enum AthenaHttpMethod {

        GET(HttpRequest.HttpMethod.GET),
        POST(HttpRequest.HttpMethod.POST),
        PUT(HttpRequest.HttpMethod.PUT),
        HEAD(HttpRequest.HttpMethod.HEAD),
        MOVE(HttpRequest.HttpMethod.MOVE),
        COPY(HttpRequest.HttpMethod.COPY),
        DELETE(HttpRequest.HttpMethod.DELETE),
        OPTIONS(HttpRequest.HttpMethod.OPTIONS),
        TRACE(HttpRequest.HttpMethod.TRACE),
        CONNECT(HttpRequest.HttpMethod.CONNECT);

        private HttpRequest.HttpMethod method;

        AthenaHttpMethod(HttpRequest.HttpMethod method) {
            this.method = method;
        }

        public HttpRequest.HttpMethod toHttpMethod() {
            return method;
        }

        @Override
        public String toString() {
            return method.toString();
        }
    }

    /**
     * Holds the request from the most recent async send. Each send replaces it, so cancelHttp
     * reaches only the latest one, and sendSync never sets it.
     */
    private BCoreHttp mBcoreHttp;

    /**
     * 中断当前的异步请求
     */
    public void cancelHttp() {
        if (mBcoreHttp != null) {
            mBcoreHttp.cancelHttp();
        }
    }

    /**
     * @param method 请求的方式，GET 之外均按 POST 发送
     * @param url    请求的url
     * @param map    请求的参数集合
     * @param back   回调
     */
    public void send(AthenaHttpMethod method, String url, Map<String, String> map, IHttpRequestJsonCallBack back) {
        send(method, url, null, map, back);
    }

    public void send(AthenaHttpMethod method, String url, Map<String, String> headers, Map<String, String> map, final IHttpRequestJsonCallBack callBack) {
        // A null method is sent as POST, the same as PUT or DELETE. For example, PUT maps here to
        // BCoreHttpMethod.POST.
        BCoreHttp.BCoreHttpMethod httpMethod =
                (method != null && method.equals(AthenaHttpMethod.GET)) ?
                        BCoreHttp.BCoreHttpMethod.GET : BCoreHttp.BCoreHttpMethod.POST;
        mBcoreHttp = new BCoreHttp();
        mBcoreHttp.send(httpMethod, url, headers, map, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 解析失败，返回一个空对象
                    jsonObject = new JSONObject();
                }
                // callBack is used without a null check, so passing null fails only when the
                // result arrives.
                callBack.callBack(jsonObject);
            }

        });
    }

    public void send(AthenaHttpMethod method, String[] urls, Map<String, String> map, IHttpRequestJsonCallBack back) {
        send(method, urls, null, map, back);
    }

    public void send(AthenaHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> map, final IHttpRequestJsonCallBack callBack) {
        BCoreHttp.BCoreHttpMethod httpMethod =
                (method != null && method.equals(AthenaHttpMethod.GET)) ?
                        BCoreHttp.BCoreHttpMethod.GET : BCoreHttp.BCoreHttpMethod.POST;
        mBcoreHttp = new BCoreHttp();
        mBcoreHttp.send(httpMethod, urls, headers, map, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 解析失败，返回一个空对象
                    jsonObject = new JSONObject();
                }
                callBack.callBack(jsonObject);
            }

        });
    }

    public JSONObject sendSync(AthenaHttpMethod method, String url, Map<String, String> map) {
        return sendSync(method, url, null, map);
    }

    public JSONObject sendSync(AthenaHttpMethod method, String url, Map<String, String> headers, Map<String, String> map) {
        // Wraps the single url in a one-element array so the array overload does the work.
        String urls[] = new String[1];
        urls[0] = url;
        return sendSync(method, urls, headers, map);
    }

    public JSONObject sendSync(AthenaHttpMethod method, String[] urls, Map<String, String> map) {
        return sendSync(method, urls, null, map);
    }

    public JSONObject sendSync(AthenaHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> map) {
        BCoreHttp.BCoreHttpMethod httpMethod =
                (method != null && method.equals(AthenaHttpMethod.GET)) ?
                        BCoreHttp.BCoreHttpMethod.GET : BCoreHttp.BCoreHttpMethod.POST;
        // This BCoreHttp is not kept in mBcoreHttp, so cancelHttp has no effect on a synchronous
        // call.
        String result = new BCoreHttp().sendSync(httpMethod, urls, headers, map);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Same fallback as the async path: unparsable text yields an empty object rather than
            // null.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
