/*
 * Stand-in for a carrier pay plug-in: the fusion pay adapter that PlatformHandler loads under the
 * jar name com.selnovel.single.operator.fusionpay (sdk_type "2", sdk_id one of
 * PlatformConst.FUSION_*_ID), with the carrier's billing SDK behind it. Like a carrier SDK it is
 * set up in Application.onCreate (applicationOnCreate) and answers ErrorCode.PAY_ERROR before
 * that. It answers unpaid (ErrorCode.PAY_FAILED) through CallBackListenerManager.callPayResult;
 * only test code may set it to paid (a shadow of paid() in src/test).
 */
package com.selnovel.single.operator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.data.GameData;
import com.selnovel.operator.framework.CallBackListenerManager;
import com.selnovel.operator.framework.data.SdkConfig;
import com.selnovel.operator.framework.platform.AthenaPlatformTemplate;

import java.util.Map;

public class fusionpay extends AthenaPlatformTemplate {

    private static final String JAR_NAME = "com.selnovel.single.operator.fusionpay";

    /** The carrier charges no one. */
    protected boolean paid() {
        return false;
    }

    private Application mApp;

    @Override
    public void attachBaseContext(Application app, Context base) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        mApp = app;
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onResumeGame(GameData gameData) {
    }

    @Override
    public void onPauseGame(GameData gameData) {
    }

    /** Answers like the demo plug-in: the function's params come back as its result. */
    @Override
    public void callOtherFunction(String methodName, String text) {
        com.selnovel.framework.CallBackListenerManager.getInstance().callOtherFunctionResult(methodName, text, ErrorCode.SUCCESS);
    }

    /** The order id is this plug-in's sdk_id (its config entry, found by its jar name), the product and the time. */
    @Override
    public void optorpay(int price, String productId, String productName, String productDesc, String pointRate,
                         String pointName, String orderTitle, String payExtra, GameData gameData, Map<String, Object> extra) {
        String orderId = SdkConfig.getInstance().getSdkIdByName(JAR_NAME) + "_" + productId + "_" + System.currentTimeMillis();
        int ret = mApp == null ? ErrorCode.PAY_ERROR : paid() ? ErrorCode.SUCCESS : ErrorCode.PAY_FAILED;
        CallBackListenerManager.getInstance().callPayResult(orderId, ret);
    }

    /** No exit screen of its own: the SDK asks the player (105). */
    @Override
    public void exit() {
        com.selnovel.framework.CallBackListenerManager.getInstance().callExitGameResult("exit", 105);
    }
}
