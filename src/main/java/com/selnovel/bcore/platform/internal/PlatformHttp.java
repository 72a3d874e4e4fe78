/*
 * Sends the platform's server requests and builds the token they use. getOrderId, loginVerify and
 * notifyHttp each fill a String map of form fields and POST it through BCoreHttp. In the listener
 * each one reads "status" and "msg" from the JSON reply and passes them to the caller's callback,
 * substituting a fixed negative status when the reply can't be parsed (-140, -123 and -104
 * respectively). generateToken encrypts a token under PlatformConst.PUBLIC_KEY in chunks and wraps
 * the result with config and channel values. loginVerify also reports a stat event with
 * PlatformData.getStatsData and shows a progress bar until its reply is handled.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;
import android.util.Log;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHttp {

    /**
     * Returns Base64 of "<encrypted>&<osdk_conf_id>&<channel id>&<unix seconds>", or "" if any
     * step of the encryption throws.
     */
    public static String generateToken(String token) {
        String encryptedKey = null;
        PublicKey pubKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);
        try {
            int toSourceLength = token.getBytes().length;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int offset = 0;
            byte[] encryptedBlock = null;
            // Each chunk of at most 245 plaintext bytes is encrypted separately with
            // UesUtils.encryptRSAEx, and the ciphertexts are appended in order.
            int blockSize = 245;
            int num = 0;
            // Example: a 500-byte token gives chunks at offsets 0, 245 and 490 with lengths 245,
            // 245 and 10, and the loop then stops at offset 735.
            while ((toSourceLength - offset) > 0) {
                if (toSourceLength - offset > blockSize) {
                    encryptedBlock = UesUtils.encryptRSAEx(token.getBytes("UTF-8"), offset, blockSize, pubKey);
                } else {
                    encryptedBlock = UesUtils.encryptRSAEx(token.getBytes("UTF-8"), offset, toSourceLength - offset, pubKey);
                }
                // 每个block的密文依次写入
                outputStream.write(encryptedBlock, 0, encryptedBlock.length);
                num++;
                // The offset is recomputed from the chunk count rather than summed, so every chunk
                // starts at a multiple of blockSize.
                offset = num * blockSize;
            }
            byte[] dataArray = outputStream.toByteArray();
            outputStream.close();
            encryptedKey = UesBase64.encode(dataArray);
            BCoreLog.d("encryptedKey=" + encryptedKey);
        } catch (Exception e) {
            BCoreLog.w(Log.getStackTraceString(e));
            return "";
        }

        StringBuffer result = new StringBuffer();
        result.append(encryptedKey).append("&");
        result.append(ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "")).append("&");
        result.append(AppUtils.getChannelId(PlatformModule.getInstance().getActivity())).append("&");
        // Timestamp in whole seconds since the epoch.
        result.append(System.currentTimeMillis() / 1000);
        // The whole joined string is Base64-encoded again, so the encrypted part ends up as Base64
        // inside Base64.
        token = EncryptUtils.toBase64fromString(result.toString());
        BCoreLog.d("token=" + token);
        return token;
    }

    /**
     * 获取 orderid 用： 下单的具体实现方法
     */

    public static void getOrderId(float amount, String userId, String channelOidType, String serverId, String deviceData,
            String productId, String productName, String roleId, String time, String customData, final IOrderCallback callBack) {
        // Requests an order id. The callback gets status 1 with the order id on success, or the
        // failure status with the message and an empty order id.
        BCoreLog.i("getOrderId");
        BCoreLog.d("getOrderId: 开始拼接http参数");
        // 网络回调的方式下单并解析结果
        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("user_id", userId);
        payParam.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        payParam.put("payment_sdk_id", channelOidType);
        payParam.put("server_id", serverId);
        // The amount goes out as String.valueOf(float); for example, 6.0f becomes "6.0".
        payParam.put("amount", String.valueOf(amount));
        payParam.put("device_id", deviceData);
        payParam.put("version", "1.0");
        payParam.put("product_id", productId);
        payParam.put("product_name", productName);
        payParam.put("game_role_id", roleId);
        payParam.put("time", time);
        payParam.put("custom_data", customData);
        // Device data is sent Base64-encoded, the same way as in loginVerify.
        payParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

        // scheme_id is added only when it is configured, so the server never sees an empty
        // scheme_id field.
        if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")) {
            payParam.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
        }
        BCoreLog.d("payParam=" + payParam.toString());

        // Unlike notifyHttp, which posts to a single URL passed in by the caller, these requests
        // take a String array of URLs from BCoreUrls.
        String[] urlMethod = BCoreUrls.getInstance().getOrderIDUrls();
        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
        BCoreHttp http = new BCoreHttp();
        http.send(BCoreHttp.BCoreHttpMethod.POST, urlMethod, payParam, new BCoreHttp.BCoreHttpListener() {

            @Override
            public void onResult(String content) {
                BCoreLog.d("getOrderId: http回调");
                String orderId = "";
                String msg = "";
                // -140 marks a reply that can't be parsed or lacks a needed field. The catch sets
                // it again because getInt may already have stored a value before getString("msg")
                // or getString("orderId") threw; for example, a reply with status 0 and no msg
                // ends as -140.
                int status = -140;
                try {
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
                    JSONObject json = new JSONObject(content);
                    status = json.getInt("status");

                    // Only status 1 counts as success; any other value takes the server's "msg" as
                    // the failure message.
                    if (status != 1) {
                        BCoreLog.d("getOrderId: 获取订单号失败");
                        msg = json.getString("msg");
                    } else {
                        orderId = json.getString("orderId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
                    status = -140;
                    msg = e.getMessage();
                }
                BCoreLog.d("json result :" + content + ",status=" + status + ", msg=" + msg);
                if (callBack != null) {
                    BCoreLog.d("getOrderId: http回调");
                    // The callback gets the server's msg or the exception text on failure, and
                    // the whole body on success.
                    callBack.onFinish(status, TextUtils.isEmpty(msg) ? content : msg, orderId);
                }
            }
        });
    }

    /**
     * 登陆验证 得到玩家在os平台登陆的标志, status == 1 为成功
     *
     * @param userId  账户id
     * @param token  登录token
     * @param callBack  验证结果回调
     */
    public static void loginVerify(String userId, String token, final IVerifyCallback callBack) {
        // Verifies a login with the server. Status 1 is success, and the callback then gets the
        // whole reply body as its message.
        BCoreLog.i("loginVerify");
        StatsInternal.getInstance().report(PlatformConst.STAT_LOGIN_VERIFY, "调用登录验证接口", userId + ", " + token,
                PlatformData.getInstance().getStatsData());

        // Pure-single mode answers at once with a locally built {"status":1,"user_id":...}, with
        // no request and no progress bar.
        if (PlatformHandler.getInstance().isPureSingle()) {
            JSONObject data = new JSONObject();
            try {
                data.put("status", 1);
                data.put("user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onFinish(1, data.toString());
            return;
        }

        BCoreLog.d("loginVerify: 打开progressBar");
        // Shown here and hidden in the listener after the callback, so the bar stays up until the
        // reply has been handled.
        ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());

        BCoreLog.d("loginVerify: 开始拼接http参数");
        // 将返回的 id 和 token 进行验证
        Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("user_id", userId);
        loginParam.put("token", token);
        // device data
        loginParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

        BCoreLog.d("loginParam user_id=" + userId);

        String[] urlMethod = BCoreUrls.getInstance().getLoginVerifyUrls();
        BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
        BCoreHttp http = new BCoreHttp();
        http.send(BCoreHttp.BCoreHttpMethod.POST, urlMethod, loginParam, new BCoreHttp.BCoreHttpListener() {

            @Override
            public void onResult(String content) {
                BCoreLog.d("loginVerify: http回调");
                int status;
                String msg = "";
                try {
                    BCoreLog.d("loginVerify: 开始解析static msg");
                    JSONObject json = new JSONObject(content);
                    // Both fields are required: a reply with status 1 but no "msg" still falls
                    // into the catch and reports -123.
                    status = json.getInt("status");
                    msg = json.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = e.getMessage();
                    status = -123;
                    BCoreLog.d("loginVerify: 登录验证失败");
                }
                // On success the server's msg is dropped and the full JSON body is passed on for
                // the caller to parse.
                if (status == 1) {
                    BCoreLog.d("loginVerify: 登录验证成功");
                    msg = content;
                }
                if (callBack != null) {
                    BCoreLog.d("loginVerify: 开始调用httpcallback");
                    callBack.onFinish(status, msg);
                }
                BCoreLog.d("loginVerify: 关闭progressBar");
                ProgressBarUtil.hideProgressBar(PlatformModule.getInstance().getActivity());
            }
        });
    }

    /**
     * Tells the server at payUrl about a payment. The token is sent as "sign_key" and the currency
     * as "" when it is null or empty, and a non-null callback gets the parsed status and msg.
     */
    public static void notifyHttp(String payUrl, String amount, String userId, String productId, String orderId, String token,
            String roleId, String currency, final INotifyCallback callBack) {
        BCoreLog.d("notifyHttp");
        // 向server端notify 进行http请求
        Map<String, String> payParamsNotify = new HashMap<String, String>();
        payParamsNotify.put("order_id", orderId);
        payParamsNotify.put("user_id", userId);
        payParamsNotify.put("role_id", roleId);
        payParamsNotify.put("amount", amount);
        payParamsNotify.put("product_id", productId);
        payParamsNotify.put("currency", TextUtils.isEmpty(currency) ? "" : currency);
        payParamsNotify.put("sign_key", token);
        BCoreLog.v("payParam order_id=" + orderId + ", user_id=" + userId + ", role_id=" + roleId
                + ", amount=" + amount + ", product_id=" + productId);
        // send http to server
        BCoreHttp http = new BCoreHttp();
        // Only JSONException is caught here, so a missing "status" or "msg" gives -104 with the
        // parser's message.
        http.send(BCoreHttp.BCoreHttpMethod.POST, payUrl, payParamsNotify, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String content) {
                BCoreLog.d("getNotify: http回调");
                String msg = "";
                int status;
                try {
                    BCoreLog.d("getNotify: 开始解析static msg");
                    JSONObject json = new JSONObject(content);
                    status = json.getInt("status");
                    msg = json.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = e.getMessage();
                    BCoreLog.d("getNotify: 解析崩溃发送失败");
                    status = -104;
                }
                BCoreLog.d("json result :" + content + ",status=" + status + ", msg=" + msg);
                if (callBack != null) {
                    BCoreLog.d("getNotify: http回调");
                    callBack.onFinish(status, msg);
                }
            }
        });
    }
}
