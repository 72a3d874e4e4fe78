/*
 * Routes a game's login, payment, event-report and lifecycle calls to SDK instances that are
 * created by class name from a JSON config. attachBaseContext fills the shared fields first: a
 * login instance, a general pay instance (one shared object when a single SDK does both), and
 * optional carrier and fusion pay instances. Each slot is held either as a PlatformTmp or as a
 * template type, and the PlatformTmp is used first wherever both could apply. Later calls choose
 * from these fields, wrap the SDK calls in a Runnable for PlatformClass.funcHandler, and report to
 * StatsInternal with data read from PlatformData. init, login, logout and the payment entry points
 * drop a call that comes within two seconds of the last accepted one.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selnovel.bcore.platform.internal.PlatformClass;
import com.selnovel.bcore.platform.internal.PlatformConfig;
import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.bcore.platform.internal.PlatformUtils;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.bcore.view.ButtonDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 平台接口服务
 */
public class PlatformHandler {
    // 登录平台模板对象
    private AthenaPlatformTemplate mLoginTemp;

    // 登录平台接口对象
    private PlatformTmp mLoginTmp;

    // 登录平台SDK的ID
    private String mLoginSdkid = "";

    // 支付模板对象
    private AthenaPlatformTemplate mPayTemp;

    // 支付接口对象
    private PlatformTmp mPayTmp;

    // 电信支付模板对象
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayEgameTemp;

    // 电信支付接口对象
    private PlatformTmp mPayEgameTmp;

    // 联通支付模板对象
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayUnicomTemp;

    // 联通支付接口对象
    private PlatformTmp mPayUnicomTmp;

    // 移动支付模板对象
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayMobileTemp;

    // 移动支付接口对象
    private PlatformTmp mPayMobileTmp;

    // 移动MM支付对象
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayMobilemmTemp;
    /**
     * Paired with the MM template above; when both MM fields are null, mobilemmPay uses the fusion
     * pair instead.
     */
    private PlatformTmp mPayMobilemmTmp;

    // 融合支付对象
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayFusionTemp;
    /**
     * The fusion pair is the fallback for each carrier entry point whose own pair is empty. exit
     * also tries it before any carrier instance.
     */
    private PlatformTmp mPayFusionTmp;
    /**
     * Set from the sdk_id of the fusionpay entry in attachBaseContext. operatorPayFilter compares
     * it with the three FUSION_*_ID constants to pick which carrier flag the fusion SDK may turn
     * on; while it is null none of them match.
     */
    private String mFusionSdkId;

    /**
     * Read from the config key game_type in init, defaulting to GAMETYPE_ONLINE; it stays null
     * until init runs.
     */
    private String mGameType;

    // 闪屏点击开关
    private boolean isLogo = true;

    /**
     * Private so that the nested holder below creates the only instance.
     */
    private PlatformHandler() {

    }

    /**
     * Returns the one shared handler; the JVM initializes the holder class once, on its first
     * access, so the handler is built on demand.
     */
    public static final PlatformHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Loaded only when getInstance first reads mInstance, which delays building the handler until
     * it is first needed.
     */
    private static class InstanceImpl {
        private static final PlatformHandler mInstance = new PlatformHandler();
    }

    // 设置点击闪屏的开关
    public void closeLogo(final Map<String, String> paramsMap) {
        // Only the exact string "true" under closeLogo clears the flag, and nothing sets it back.
        // init passes it to PlatformUtils.showLogo, so only a call made before init changes that
        // splash.
        if (paramsMap != null && "true".equals(paramsMap.get("closeLogo"))) {
            BCoreLog.d("closeLogo");
            isLogo = false;
        }
    }

    // 防止接口被频繁调用start
    private long mTimeOut = 2000;

    /**
     * Timestamps of the last accepted call per method, in epoch milliseconds. Because they start
     * at 0, the first call always passes, since now minus 0 far exceeds mTimeOut. pay and
     * operatorPay share mLastPayTime.
     */
    private long mLastInitTime = 0;
    private long mLastLoginTime = 0;
    private long mLastLogoutTime = 0;
    private long mLastPayTime = 0;
    // 防止接口被频繁调用end

    // ################################ 登录 ###################################
    /**
     * 登录服务
     *
     * @param paramsMap
     *            扩展参数
     */
    public void login(final Map<String, Object> paramsMap) {
        BCoreLog.d("login");
        // A login call within mTimeOut (2000 ms) of the last accepted one is dropped with no
        // callback to the game. Example: accepted at 10000, a call at 11500 gives 1500 < 2000 and
        // returns, while a call at 12000 gives 2000, which is not less, and proceeds. Dropped
        // calls do not move the timestamp.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            BCoreLog.d("login method calls too frequently");
            return;
        }
        // Stamped before the SDK is reached, so the two-second window starts even when the SDK
        // call later fails.
        mLastLoginTime = System.currentTimeMillis();
        StatsInternal.getInstance().report("Login", "调用登录接口", "", PlatformData.getInstance().getStatsData());
        // The PlatformTmp login instance takes precedence. The template is used only when no
        // PlatformTmp is loaded and receives converted game data from PlatformData. The error
        // handler sends the stack trace as an Error:Login stats event.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.login();
                else if (mLoginTemp != null)
                    mLoginTemp.login(PlatformData.getInstance().getGameData().convert());
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Login", "调用登录接口崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * 平台退出登录
     *
     * @param paramsMap
     */
    public void logout(final Map<String, Object> paramsMap) {
        BCoreLog.d("logout");
        // Same two-second throttle as login, kept on its own timestamp, so a login does not block
        // a logout.
        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            BCoreLog.d("logout method calls too frequently");
            return;
        }
        mLastLogoutTime = System.currentTimeMillis();
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // Zero is the fallback when no login instance is loaded or getLogoutType throws;
                // the empty catch lets the flow continue into the branches below.
                int logoutType = 0;
                try {
                    if (mLoginTmp != null)
                        logoutType = mLoginTmp.getLogoutType();
                    else if (mLoginTemp != null)
                        logoutType = mLoginTemp.getLogoutType();
                } catch (Exception e) {
                }

                // 海外直接注销，国内按注销类型显示确认弹窗
                if (BCoreUrls.getInstance().isForeign()) {
                    // Foreign builds skip the dialog and call the SDK logout directly, whatever
                    // the logout type.
                    if (mLoginTmp != null)
                        mLoginTmp.logout();
                    else if (mLoginTemp != null)
                        mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                } else {
                    // In domestic builds, only these two logout types get a confirmation dialog on
                    // the module's activity. Any other type calls the SDK logout at once.
                    if (PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT == logoutType || PlatformConst.LOGOUT_TYPE_NOT_DIALOG == logoutType) {
                        ButtonDialog.show(PlatformModule.getInstance().getActivity(), "注销",
                                "您确定要注销吗？", new ButtonDialog.onDefineListener() {
                                    @Override
                                    public void onClick() {
                                        // Confirming runs the same logout call used on the direct
                                        // path, with the PlatformTmp instance first.
                                        if (mLoginTmp != null)
                                            mLoginTmp.logout();
                                        else if (mLoginTemp != null)
                                            mLoginTemp.logout(PlatformData.getInstance()
                                                    .getGameData().convert());
                                    }
                                }, new ButtonDialog.onCancelListener() {
                                    @Override
                                    public void onClick() {
                                        // Cancelling answers the game through PlatformCallback
                                        // with LOGOUT_FAILED and LOGOUT_OPEN_LOGIN, so the logout
                                        // request always gets a result.
                                        PlatformCallback.getInstance().logoutResult(
                                                "logout cancel", ErrorCode.LOGOUT_FAILED, PlatformConst.LOGOUT_OPEN_LOGIN);
                                    }

                                });
                    } else {
                        if (mLoginTmp != null)
                            mLoginTmp.logout();
                        else if (mLoginTemp != null)
                            mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        });
    }

    /**
     * 当前是否有退出登录能力
     *
     * @param paramsMap
     *
     * @return true-有退出登录能力
     */
    public boolean hasLogout(final Map<String, Object> paramsMap) {
        BCoreLog.d("hasLogout");
        // Same lookup as in logout. When no login instance is loaded or the lookup throws, the 0
        // default is what gets compared below.
        int logoutType = 0;
        try {
            if (mLoginTmp != null)
                logoutType = mLoginTmp.getLogoutType();
            else if (mLoginTemp != null)
                logoutType = mLoginTemp.getLogoutType();
        } catch (Exception e) {
        }
        // True for every type except LOGOUT_TYPE_NO_IMPLEMENT, including the two types for which
        // logout shows its confirmation dialog.
        return PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT != logoutType;
    }

    // ################################ 支付 ###################################
    /**
     * 支付服务
     *
     * @param paramsMap
     *            扩展参数
     */
    public void pay(final Map<String, Object> paramsMap) {
        BCoreLog.d("pay");
        // mLastPayTime is also read and written by operatorPay. A general payment and any carrier
        // payment within 2000 ms of each other therefore drop the later one without a callback.
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        // This check comes after the timestamp, so a rejected null call still blocks payments for
        // the next two seconds. All validation errors go back through moduleCallback under "pay"
        // with code -10204.
        if (paramsMap == null) {
            String msg = "pay params is null";
            BCoreLog.d(msg);
            moduleCallback(-10204, msg);
            return;
        }
        StatsInternal.getInstance().report("Pay", "调用支付接口", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {
            @Override
            public void run() {
                
                // Fields are read, removed from the caller's map and then checked, in this order:
                // price, productId, productName, productDesc, pointRate, pointName, orderTitle.
                // The first failure sends one pay callback and stops, and any keys taken before it
                // stay removed from the map.
                float price = 0;
                try {
                    // price must parse as a float. It is removed only after a successful parse, so
                    // the failure message can still print the raw value: "6.5" gives 6.5f, while
                    // "abc" yields the message "price is fail: abc".
                    price = Float.parseFloat(StringUtil.toString(paramsMap.get("price")));
                    paramsMap.remove("price");
                } catch (Exception ex) {
                    String msg = "price is fail: " + paramsMap.get("price");
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                // Each text field that follows is removed before its check, so a failed check has
                // already taken that key out of the map.
                String productId = StringUtil.toString(paramsMap.get("productId"));
                paramsMap.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    String msg = "productId is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String productName = StringUtil.toString(paramsMap.get("productName"));
                paramsMap.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    String msg = "productName is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String productDesc = StringUtil.toString(paramsMap.get("productDesc"));
                paramsMap.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    String msg = "productDesc is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String pointRate = StringUtil.toString(paramsMap.get("pointRate"));
                paramsMap.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    String msg = "pointRate is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String pointName = StringUtil.toString(paramsMap.get("pointName"));
                paramsMap.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    String msg = "pointName is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String orderTitle = StringUtil.toString(paramsMap.get("orderTitle"));
                paramsMap.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    String msg = "orderTitle is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                // payExtra is optional. It is removed but never checked, so an empty value still
                // reaches the SDK.
                String payExtra = StringUtil.toString(paramsMap.get("payExtra"));
                paramsMap.remove("payExtra");

                // By this point every known key has been removed, so only the caller's other
                // entries are stored as pay data in PlatformData.
                PlatformData.getInstance().updatePayData(paramsMap);
                // The PlatformTmp gets the float price. The template gets it cast to int, which
                // drops the fraction (6.99 becomes 6), along with converted game data.
                if (mPayTmp != null)
                    mPayTmp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra);
                else if (mPayTemp != null)
                    mPayTemp.pay((int) price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra,
                            PlatformData.getInstance().getGameData().convert());
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                // A failure inside the SDK call is sent as an Error:Pay stats event carrying the
                // stack trace; no pay callback is sent on this path.
                StatsInternal.getInstance().report("Error:Pay", "调用支付接口崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * 运营商支付服务
     *
     * @param paramsMap
     *            扩展参数
     */
    private void operatorPay(final PlatformTmp payTmp, final com.selnovel.operator.framework.platform.AthenaPlatformTemplate payTemp, final Map<String, Object> paramsMap) {
        // Applies the same throttle, null check, field order and map consumption as pay to the
        // carrier or fusion pair chosen by the public entry points. The template branch calls
        // optorpay instead of pay.
        BCoreLog.d("pay");
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        if (paramsMap == null) {
            String msg = "pay params is null";
            BCoreLog.d(msg);
            moduleCallback(-10204, msg);
            return;
        }
        // The template object is joined into the description text, so its toString, or "null" when
        // none was loaded, appears in the stats event.
        StatsInternal.getInstance().report("Pay", "调用运营商支付接口: " + payTemp, "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(payTmp, payTemp, new Runnable() {
            @Override
            public void run() {

                // Parsing and removal here follow pay exactly; a change to the required fields or
                // their order must be made in both methods.
                float price = 0;
                try {
                    price = Float.parseFloat(StringUtil.toString(paramsMap.get("price")));
                    paramsMap.remove("price");
                } catch (Exception ex) {
                    String msg = "price is fail: " + paramsMap.get("price");
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String productId = StringUtil.toString(paramsMap.get("productId"));
                paramsMap.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    String msg = "productId is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String productName = StringUtil.toString(paramsMap.get("productName"));
                paramsMap.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    String msg = "productName is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String productDesc = StringUtil.toString(paramsMap.get("productDesc"));
                paramsMap.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    String msg = "productDesc is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String pointRate = StringUtil.toString(paramsMap.get("pointRate"));
                paramsMap.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    String msg = "pointRate is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String pointName = StringUtil.toString(paramsMap.get("pointName"));
                paramsMap.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    String msg = "pointName is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String orderTitle = StringUtil.toString(paramsMap.get("orderTitle"));
                paramsMap.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    String msg = "orderTitle is empty";
                    BCoreLog.d(msg);
                    moduleCallback(-10204, msg);
                    return;
                }

                String payExtra = StringUtil.toString(paramsMap.get("payExtra"));
                paramsMap.remove("payExtra");

                PlatformData.getInstance().updatePayData(paramsMap);
                // The PlatformTmp gets the float price. The template gets the int-truncated price,
                // game data and a null final argument.
                if (payTmp != null)
                    payTmp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra);
                else if (payTemp != null)
                    payTemp.optorpay((int) price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra,
                            PlatformData.getInstance().getGameData().convert(), null);
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                // The description again names the template object, which tells apart failures from
                // different carrier SDKs in the stats.
                StatsInternal.getInstance().report("Error:Pay", "调用运营商支付接口崩溃: " + payTemp, Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * 是否有平台支付能力
     *
     * @param paramsMap
     *
     * @return true-有平台支付能力
     */
    public boolean hasPlatformPay(final Map<String, Object> paramsMap) {
        // True only when a pay SDK was created as an AthenaPlatformTemplate; mPayTmp is not
        // consulted.
        return mPayTemp != null;
    }

    /**
     * 电信一键支付
     *
     * @param paramsMap
     *            扩展参数
     */
    public void egamePay(Map<String, Object> paramsMap) {
        // When neither telecom field was loaded, the call goes to the fusion pair instead. Either
        // way, the shared pay throttle applies inside operatorPay.
        if (mPayEgameTmp == null && mPayEgameTemp == null)
            operatorPay(mPayFusionTmp, mPayFusionTemp, paramsMap);
        else
            operatorPay(mPayEgameTmp, mPayEgameTemp, paramsMap);
    }

    /**
     * 联通一键支付
     *
     * @param paramsMap
     *            扩展参数
     */
    public void unicomPay(Map<String, Object> paramsMap) {
        // Unicom uses the same fallback rule: the fusion pair is used only when both unicom fields
        // are null.
        if (mPayUnicomTmp == null && mPayUnicomTemp == null)
            operatorPay(mPayFusionTmp, mPayFusionTemp, paramsMap);
        else
            operatorPay(mPayUnicomTmp, mPayUnicomTemp, paramsMap);
    }

    /**
     * 移动一键支付
     *
     * @param paramsMap
     *            扩展参数
     */
    public void mobilePay(Map<String, Object> paramsMap) {
        // Mobile follows the same rule and falls back to the fusion pair.
        if (mPayMobileTmp == null && mPayMobileTemp == null)
            operatorPay(mPayFusionTmp, mPayFusionTemp, paramsMap);
        else
            operatorPay(mPayMobileTmp, mPayMobileTemp, paramsMap);
    }

    /**
     * 移动MM一键支付
     *
     * @param paramsMap
     *            扩展参数
     */
    public void mobilemmPay(Map<String, Object> paramsMap) {
        // MM follows the same rule and falls back to the fusion pair.
        if (mPayMobilemmTmp == null && mPayMobilemmTemp == null)
            operatorPay(mPayFusionTmp, mPayFusionTemp, paramsMap);
        else
            operatorPay(mPayMobilemmTmp, mPayMobilemmTemp, paramsMap);
    }

    /**
     * 过滤支付接口是否显示
     *
     * @param paramsMap
     *            扩展参数
     */
    public String operatorPayFilter(Map<String, Object> paramsMap) {
        BCoreLog.d("payOperatorFilter");
        boolean showMobilepay = false;
        boolean showUnicompay = false;
        boolean showEgamepay = false;
        boolean showMobilemmpay = false;

        // The operator code comes from the SIM's MNC through PlatformUtils. Each carrier flag
        // needs both a loaded instance for that carrier and a matching SIM, and the MM flag shares
        // OP_CMCC with the mobile flag.
        int opt = PlatformUtils.getOperatorByMnc(PlatformModule.getInstance().getActivity());

        if ((mPayMobileTmp != null || mPayMobileTemp != null) && opt == PlatformConst.OP_CMCC) {
            showMobilepay = true;
        }

        if ((mPayUnicomTmp != null || mPayUnicomTemp != null) && opt == PlatformConst.OP_CUCC) {
            showUnicompay = true;
        }

        if ((mPayEgameTmp != null || mPayEgameTemp != null) && opt == PlatformConst.OP_CTCC) {
            showEgamepay = true;
        }

        if ((mPayMobilemmTmp != null || mPayMobilemmTemp != null) && opt == PlatformConst.OP_CMCC) {
            showMobilemmpay = true;
        }

        // Fusion can turn on at most one flag and never turns one off. The flag is chosen by
        // mFusionSdkId and is set only when that SDK's config value (showcmcc, showcucc or
        // showctcc) is exactly "true". This part ignores the SIM, and mobilemmpay is never set
        // here.
        if (mPayFusionTmp != null || mPayFusionTemp != null) {
            if (PlatformConst.FUSION_CMCC_ID.equals(mFusionSdkId)) {
                if ("true".equals(PlatformConfig.getInstance().getData(mFusionSdkId, "showcmcc", ""))) {
                    showMobilepay = true;
                }
            } else if (PlatformConst.FUSION_CUCC_ID.equals(mFusionSdkId)) {
                if ("true".equals(PlatformConfig.getInstance().getData(mFusionSdkId, "showcucc", ""))) {
                    showUnicompay = true;
                }
            } else if (PlatformConst.FUSION_CTCC_ID.equals(mFusionSdkId)) {
                if ("true".equals(PlatformConfig.getInstance().getData(mFusionSdkId, "showctcc", ""))) {
                    showEgamepay = true;
                }
            }
        }

        // Example: a CMCC SIM with a mobile instance loaded, plus a fusion id equal to
        // FUSION_CUCC_ID whose showcucc is "true", gives
        // {"mobilepay":true,"unicompay":true,"egamepay":false,"mobilemmpay":false}.
        JSONObject obj = new JSONObject();
        obj.put("mobilepay", showMobilepay);
        obj.put("unicompay", showUnicompay);
        obj.put("egamepay", showEgamepay);
        obj.put("mobilemmpay", showMobilemmpay);

        return obj.toJSONString();
    }

    // ################################ 暂停 ###################################
    public void playingPause(final Map<String, Object> paramsMap) {
        // Notifies the login SDK, then the pay SDK. Carrier and fusion instances are not called.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onPlayingPause();
                else if (mLoginTemp != null)
                    mLoginTemp.onClickPauseGame(PlatformData.getInstance().getGameData().convert());
                // The pay instance is notified only when it is a different object from the login
                // one. A combined login-pay SDK is stored in both fields, so this identity check
                // keeps it from being called twice; the same pattern recurs through the class.
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onPlayingPause();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onClickPauseGame(PlatformData.getInstance().getGameData().convert());
            }
        });
    }

    // ################################ 自定义上报 ###################################
    public void report(final Map<String, Object> paramsMap) {
        // event_id is required. An empty one answers through the "report" callback with code -143,
        // and no stats event is sent.
        String eventId = StringUtil.toString(paramsMap.get("event_id"));
        if (TextUtils.isEmpty(eventId)) {
            moduleCallback("report", -143, "report failed, event_id is empty.");
            return;
        }

        String desc = StringUtil.toString(paramsMap.get("desc"));
        // desc may be empty. The event goes only to StatsInternal with the current stats data, and
        // no SDK instance is called.
        StatsInternal.getInstance().report(eventId, desc, "", PlatformData.getInstance().getStatsData());
    }

    // ################################ 游戏数据上报接口 ###################################
    /**
     * 打开游戏主页面
     *
     * @param paramsMap
     *            扩展参数
     */
    public void openHomePage(final Map<String, Object> paramsMap) {
        BCoreLog.d("openHomePage");
        // The stats event is sent before the SDKs are reached, so it is recorded even if an SDK
        // call fails.
        StatsInternal.getInstance().report("OpenMainPage", "打开游戏主页面", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.openHomePage();
                else if (mLoginTemp != null)
                    mLoginTemp.onOpenHomePage(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.openHomePage();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onOpenHomePage(PlatformData.getInstance().getGameData().convert());
            }
        });
    }

    /**
     * 打开游戏登录页面
     *
     * @param paramsMap
     *            扩展参数
     */
    public void openLoginPage(final Map<String, Object> paramsMap) {
        BCoreLog.d("openLoginPage");
        StatsInternal.getInstance().report("OpenLoginPage", "打开游戏登录页面", "", PlatformData.getInstance().getStatsData());
        // Unlike openHomePage, the template variant here receives no game data.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.openLoginPage();
                else if (mLoginTemp != null)
                    mLoginTemp.onOpenLoginPage();
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.openLoginPage();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onOpenLoginPage();
            }
        });
    }

    /**
    * 创建角色上报
    *
    * @param paramsMap
    *            扩展参数
    */
    public void createRole(final Map<String, Object> paramsMap) {
        BCoreLog.d("createRole");
        // Role fields from the caller's map are written to PlatformData first, before the stats
        // report and the SDK callbacks run; enterGame and levelUp use the same order.
        PlatformData.getInstance().updateRoleData(paramsMap);
        StatsInternal.getInstance().report("CreateRole", "创建角色", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onCreateRole();
                else if (mLoginTemp != null)
                    mLoginTemp.onCreatRole(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onCreateRole();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onCreatRole(PlatformData.getInstance().getGameData().convert());
            }
        });
    }

    /**
     * 玩家进入游戏
     *
     * @param paramsMap
     *            扩展参数
     */
    public void enterGame(final Map<String, Object> paramsMap) {
        BCoreLog.d("enterGame");
        // Same order as createRole: the role data is stored, then reported, then passed to the
        // login SDK and the distinct pay SDK.
        PlatformData.getInstance().updateRoleData(paramsMap);
        StatsInternal.getInstance().report("EnterGame", "进入游戏", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onEnterGame();
                else if (mLoginTemp != null)
                    mLoginTemp.onEnterGame(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onEnterGame();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onEnterGame(PlatformData.getInstance().getGameData().convert());
            }
        });
    }

    /**
     * 角色升级
     *
     * @param paramsMap
     *            扩展参数
     */
    public void levelUp(final Map<String, Object> paramsMap) {
        BCoreLog.d("levelUp");
        // Same order again, so each level change is in PlatformData before any receiver reads it.
        PlatformData.getInstance().updateRoleData(paramsMap);
        StatsInternal.getInstance().report("LevelUp", "角色升级", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onLevelUp();
                else if (mLoginTemp != null)
                    mLoginTemp.onLevelUp(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onLevelUp();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onLevelUp(PlatformData.getInstance().getGameData().convert());
            }
        });
    }

    /**
     * 玩家退出游戏
     *
     * @param paramsMap
     */
    public void exit(final Map<String, Object> paramsMap) {
        BCoreLog.d("exit");
        // funcHandler gets the general pay pair, but the Runnable walks a priority chain: pay
        // PlatformTmp, pay template, fusion PlatformTmp, fusion template, then one carrier
        // instance. The login instance is reached only when it is also the pay instance.
        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {
            @Override
            public void run() {
                if (mPayTmp != null)
                    mPayTmp.exit();
                else if (mPayTemp != null)
                    mPayTemp.exit(PlatformData.getInstance().getGameData().convert());
                else if (mPayFusionTmp != null)
                    mPayFusionTmp.exit();
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.exit();
                else {
                    // 取最后一个已加载的运营商支付实例
                    Object instance = null;
                    // Each later carrier check overwrites instance, so the last one loaded in the
                    // order telecom, unicom, mobile, MM wins. With unicom and MM both loaded, only
                    // MM's exit is called.
                    if (mPayEgameTmp != null)
                        instance = mPayEgameTmp;
                    else if (mPayEgameTemp != null)
                        instance = mPayEgameTemp;
                    if (mPayUnicomTmp != null)
                        instance = mPayUnicomTmp;
                    else if (mPayUnicomTemp != null)
                        instance = mPayUnicomTemp;
                    if (mPayMobileTmp != null)
                        instance = mPayMobileTmp;
                    else if (mPayMobileTemp != null)
                        instance = mPayMobileTemp;
                    if (mPayMobilemmTmp != null)
                        instance = mPayMobilemmTmp;
                    else if (mPayMobilemmTemp != null)
                        instance = mPayMobilemmTemp;
                    // instance is typed Object here, so its exit is found by reflection. When no
                    // carrier is loaded either, the game is told through exitResult with
                    // EXIT_NOT_DIALOG.
                    if (instance != null) {
                        invokeExit(instance);
                    } else {
                        PlatformCallback.getInstance().exitResult("exit", PlatformConst.EXIT_NOT_DIALOG);
                    }
                }
            }
        });
    }

    /**
     * 玩家退出游戏调用退出接口
     * 
     * @param instance
     *            SDK对应的实例对象
     */
    private void invokeExit(final Object instance) {
        try {
            // Finds a public no-argument method named exit, inherited ones included, and calls it.
            // If the method is missing, inaccessible or throws, the exception is swallowed and no
            // exit result is sent.
            instance.getClass().getMethod("exit").invoke(instance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
    }

    /**
     * 获取运营商支付模板实例并调用attachBaseContext
     *
     * @param application
     * @return 实例对象
     */
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate operatorTemp(final Application application, final Context base, final String jarname) {
        // Creates the class named by jarname as the carrier template type, then attaches the
        // application and base context through funcHandler with no second instance. The created
        // object is returned to the caller for storing in its field.
        final com.selnovel.operator.framework.platform.AthenaPlatformTemplate instance = ClassUtils.getInstance(jarname,
                com.selnovel.operator.framework.platform.AthenaPlatformTemplate.class);
        PlatformClass.funcHandler(instance, null, new Runnable() {
            @Override
            public void run() {
                instance.attachBaseContext(application, base);
            }
        }, false);
        return instance;
    }

    /**
     * 获取运营商支付接口实例并调用attachBaseContext
     *
     * @param application
     * @return 实例对象
     */
    private PlatformTmp operatorTmp(final Application application, final Context base, final String jarname) {
        // PlatformTmp counterpart of operatorTemp: creates the instance, attaches the application
        // and base context, and returns it.
        final PlatformTmp instance = ClassUtils.getInstance(jarname, PlatformTmp.class);
        PlatformClass.funcHandler(instance, null, new Runnable() {
            @Override
            public void run() {
                instance.attachBaseContext(application, base);
            }
        }, false);
        return instance;
    }

    public void exitGame() {
        BCoreLog.d("exitGame");
        // Notifies the login SDK and, when it is a separate object, the pay SDK. Carrier instances
        // are not called.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onExitGame();
                else if (mLoginTemp != null)
                    mLoginTemp.onExitGame(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onExitGame();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onExitGame(PlatformData.getInstance().getGameData().convert());
            }
        });
    }

    // ################################ 其它接口 ###################################
    public Object getFuncClass(String funcName) {
        // Picks which SDK object a named extra function lives on. A combined SDK is returned
        // directly; when only one side is loaded, that side is returned; when neither is loaded,
        // the result is null.
        if (mLoginTmp != null && mLoginTmp == mPayTmp)
            return mLoginTmp;
        if (mLoginTemp != null && mLoginTemp == mPayTemp)
            return mLoginTemp;
        Object loginObj = null;
        if (mLoginTmp != null)
            loginObj = mLoginTmp;
        else if (mLoginTemp != null)
            loginObj = mLoginTemp;
        else if (mPayTmp != null)
            return mPayTmp;
        else if (mPayTemp != null)
            return mPayTemp;
        Object payObj = null;
        if (mPayTmp != null)
            payObj = mPayTmp;
        else if (mPayTemp != null)
            payObj = mPayTemp;
        else
            return loginObj;
        // When the login and pay objects differ, the pay object wins only if one of its public
        // methods, inherited included, has this name and exactly one parameter declared as Map. A
        // parameter declared as HashMap does not match. Example: pay has share(Map) gives pay; pay
        // has only share(String) gives login.
        Method[] methods = payObj.getClass().getMethods();
        boolean isPayFunc = false;
        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                Class<?>[] paramTypes = method.getParameterTypes();
                if (paramTypes != null && paramTypes.length == 1 && paramTypes[0] == Map.class) {
                    isPayFunc = true;
                    break;
                }
            }
        }
        if (isPayFunc)
            return payObj;
        else
            return loginObj;
    }

    /**
     * 平台非标准功能接口
     *
     * @param paramsMap
     */
    public void otherFunction(final Map<String, Object> paramsMap) {
        BCoreLog.d("otherFunction");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // The function name is required; an empty one returns with no callback.
                // otherFuncParams is passed on unchanged as a string.
                final String otherFuncName = StringUtil.toString(paramsMap.get("otherFuncName"));
                if (TextUtils.isEmpty(otherFuncName)) {
                    return;
                }
                final String otherFuncParams = StringUtil.toString(paramsMap.get("otherFuncParams"));
                // Broadcast: the login SDK, the distinct pay SDK, then every carrier and the
                // fusion instance, each pair trying its PlatformTmp first.
                if (mLoginTmp != null)
                    mLoginTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mLoginTemp != null)
                    mLoginTemp.callOtherFunction(otherFuncName, otherFuncParams);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.callOtherFunction(otherFuncName, otherFuncParams);
                // The carrier pairs are checked independently of each other, so every loaded
                // carrier receives the call, not just one.
                if (mPayEgameTmp != null)
                    mPayEgameTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.callOtherFunction(otherFuncName, otherFuncParams);
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mPayUnicomTemp != null)
                    mPayUnicomTemp.callOtherFunction(otherFuncName, otherFuncParams);
                if (mPayMobileTmp != null)
                    mPayMobileTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.callOtherFunction(otherFuncName, otherFuncParams);
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.callOtherFunction(otherFuncName, otherFuncParams);
                if (mPayFusionTmp != null)
                    mPayFusionTmp.otherFunction(otherFuncName, otherFuncParams);
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.callOtherFunction(otherFuncName, otherFuncParams);
            }
        });
    }

    // ################################ sdk生命周期 ###################################
    /**
     * 初始化流程
     * application 接口，所有sdk 初始化会在此接口调用
     *
     * @param application
     *            Application实例
     * @param context
     *            Context基类
     * @param appConfig
     *            application配置
     */
    public void attachBaseContext(final Application application, final Context context, String appConfig) {
        BCoreLog.d("attachBaseContext");
        // sdk_list must be a non-empty array. Otherwise the error branch at the end disables the
        // "platform" module and every SDK field stays as it was.
        JSONObject obj = JsonUtils.parseObject(appConfig);
        JSONArray sdkList = obj.getJSONArray("sdk_list");
        if (sdkList != null && sdkList.size() > 0) {

            for (Object sdkObj : sdkList) {
                // obj is reused for each entry: the entry is turned into a string and parsed again
                // into its own object.
                obj = JsonUtils.parseObject(StringUtil.toString(sdkObj));
                String sdkId = obj.getString("sdk_id");
                String jarName = obj.getString("jar_name");
                // jar_name is rewritten through replaceJarName and put back before the entry is
                // stored. Both PlatformConfig and the jar-name matches below therefore see the
                // replaced name.
                jarName = PlatformUtils.replaceJarName(jarName);
                obj.put("jar_name", jarName);
                // The whole entry is stored under its sdk_id; operatorPayFilter later reads the
                // fusion entry back by mFusionSdkId.
                PlatformConfig.getInstance().setMap(StringUtil.jsonToMap(obj), sdkId);
                // sdk_type selects the slot. An entry with any other type is only stored in config
                // and creates no instance, and a later entry of the same type overwrites the
                // fields set by an earlier one.
                final String sdkType = obj.getString("sdk_type");
                if (PlatformConst.SDK_TYPE_LOGIN_PAY.equals(sdkType)) { // 登录支付一体sdk
                    mLoginSdkid = sdkId;
                    // checkClass picks the family: a class matching PlatformTmp goes into the
                    // PlatformTmp slot, and anything else is created as an AthenaPlatformTemplate.
                    if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                        // One object in both fields; the identity checks throughout the class rely
                        // on this to notify it only once.
                        mPayTmp = mLoginTmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
                    } else {
                        mPayTemp = mLoginTemp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                    }
                    PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
                        @Override
                        public void run() {
                            // The PlatformTmp attach gets both the application and the context;
                            // the template gets only the context.
                            if (mLoginTmp != null)
                                mLoginTmp.attachBaseContext(application, context);
                            else if (mLoginTemp != null)
                                mLoginTemp.attachBaseContext(context);
                        }
                    }, false);
                } else if (PlatformConst.SDK_TYPE_ONLY_LOGIN.equals(sdkType)) { // 登录sdk
                    // Also sets the id returned by getLoginSdkId, so the last login-type entry in
                    // the list decides it.
                    mLoginSdkid = sdkId;
                    if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                        mLoginTmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
                    } else {
                        mLoginTemp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                    }
                    PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
                        @Override
                        public void run() {
                            if (mLoginTmp != null)
                                mLoginTmp.attachBaseContext(application, context);
                            else if (mLoginTemp != null)
                                mLoginTemp.attachBaseContext(context);
                        }
                    }, false);
                } else if (PlatformConst.SDK_TYPE_ONLY_PAY.equals(sdkType)) { // 支付sdk
                    // Carrier and fusion entries are recognised by their exact jar name after
                    // replacement. They are built through operatorTmp or operatorTemp, so their
                    // template type is the operator framework's.
                    if ("com.selnovel.single.operator.ctcc".equals(jarName)) { // 适配电信
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayEgameTmp = operatorTmp(application, context, jarName);
                        } else {
                            mPayEgameTemp = operatorTemp(application, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.cucc".equals(jarName)) { // 适配联通
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayUnicomTmp = operatorTmp(application, context, jarName);
                        } else {
                            mPayUnicomTemp = operatorTemp(application, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.cmcc".equals(jarName)) { // 适配移动
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayMobileTmp = operatorTmp(application, context, jarName);
                        } else {
                            mPayMobileTemp = operatorTemp(application, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.cmmm".equals(jarName)) { // 适配移动MM
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayMobilemmTmp = operatorTmp(application, context, jarName);
                        } else {
                            mPayMobilemmTemp = operatorTemp(application, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.fusionpay".equals(jarName)) { // 适配融合支付
                        // Recorded only for the fusion entry; operatorPayFilter uses it to choose
                        // which show flag to read.
                        mFusionSdkId = sdkId;
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayFusionTmp = operatorTmp(application, context, jarName);
                        } else {
                            mPayFusionTemp = operatorTemp(application, context, jarName);
                        }
                    } else {
                        // Any other pay-only jar becomes the general pay SDK. Only the pay field
                        // of the family it matches is assigned, so a login field set from an
                        // earlier combined entry is left in place.
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayTmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
                        } else {
                            mPayTemp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                        }
                        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {
                            @Override
                            public void run() {
                                if (mPayTmp != null)
                                    mPayTmp.attachBaseContext(application, context);
                                else if (mPayTemp != null)
                                    mPayTemp.attachBaseContext(context);
                            }
                        }, false);
                    }
                }
            }
        } else {
            // Without a usable list, the module is marked forbidden and every SDK field stays as
            // it was before this call.
            BCoreLog.e("platform module init failed, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid("platform");
        }
    }

    /**
     * Application.onCreate
     *
     * @param context
     *              Context基类
     */
    public void appOnCreate(final Context context) {
        BCoreLog.d("applicationOnCreate");
        // The login SDK and the distinct pay SDK get the context as passed; carrier and fusion
        // SDKs are handled below.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.appOnCreate(context);
                else if (mLoginTemp != null)
                    mLoginTemp.applicationOnCreate(context);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.appOnCreate(context);
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.applicationOnCreate(context);
                // Carrier and fusion SDKs get an Application obtained by casting
                // getApplicationContext(), which requires the application context to be an
                // Application.
                if (mPayEgameTmp != null)
                    mPayEgameTmp.appOnCreate((Application) context.getApplicationContext());
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.applicationOnCreate((Application) context.getApplicationContext());
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.appOnCreate((Application) context.getApplicationContext());
                else if (mPayUnicomTemp != null)
                    mPayUnicomTemp.applicationOnCreate((Application) context.getApplicationContext());
                if (mPayMobileTmp != null)
                    mPayMobileTmp.appOnCreate((Application) context.getApplicationContext());
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.applicationOnCreate((Application) context.getApplicationContext());
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.appOnCreate((Application) context.getApplicationContext());
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.applicationOnCreate((Application) context.getApplicationContext());
                if (mPayFusionTmp != null)
                    mPayFusionTmp.appOnCreate((Application) context.getApplicationContext());
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.applicationOnCreate((Application) context.getApplicationContext());
            }
        }, false);
    }

    /**
     * Application.onLowMemory
     */
    public void appOnLowMemory() {
        BCoreLog.d("applicationOnCreate");
        // Every loaded SDK is notified: login, distinct pay, each carrier pair and fusion, with
        // each pair trying its PlatformTmp first.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onLowMemory();
                else if (mLoginTemp != null)
                    mLoginTemp.onLowMemory();
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onLowMemory();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onLowMemory();
                if (mPayEgameTmp != null)
                    mPayEgameTmp.onLowMemory();
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.onLowMemory();
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.onLowMemory();
                else if (mPayUnicomTemp != null)
                    mPayUnicomTemp.onLowMemory();
                if (mPayMobileTmp != null)
                    mPayMobileTmp.onLowMemory();
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.onLowMemory();
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.onLowMemory();
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.onLowMemory();
                if (mPayFusionTmp != null)
                    mPayFusionTmp.onLowMemory();
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.onLowMemory();
            }
        }, false);
    }

    /**
     * OnStart流程
     */
    public void onStart() {
        BCoreLog.d("onStart");
        // Only the login SDK and the distinct pay SDK are notified here; the template variant gets
        // game data.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onStart();
                else if (mLoginTemp != null)
                    mLoginTemp.onStartGame(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onStart();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onStartGame(PlatformData.getInstance().getGameData().convert());
            }
        }, false);
    }

    /**
     * OnRestart流程
     */
    public void onRestart() {
        BCoreLog.d("onRestart");
        // Same receivers as onStart; the template variant takes no game data.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onRestart();
                else if (mLoginTemp != null)
                    mLoginTemp.onRestartGame();
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onRestart();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onRestartGame();
            }
        }, false);
    }

    /**
     * OnResume流程
     */
    public void onResume() {
        BCoreLog.d("onResume");
        // Unlike onStart, resume also reaches each carrier and the fusion instance.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onResume();
                else if (mLoginTemp != null)
                    mLoginTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onResume();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                if (mPayEgameTmp != null)
                    mPayEgameTmp.onResume();
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.onResume();
                else if (mPayUnicomTemp != null)
                    mPayUnicomTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                if (mPayMobileTmp != null)
                    mPayMobileTmp.onResume();
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.onResume();
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                if (mPayFusionTmp != null)
                    mPayFusionTmp.onResume();
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
            }
        }, false);
    }

    /**
     * OnPause流程
     */
    public void onPause() {
        BCoreLog.d("onPause");
        // Pause reaches the same full set of SDKs as resume.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onPause();
                else if (mLoginTemp != null)
                    mLoginTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onPause();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                if (mPayEgameTmp != null)
                    mPayEgameTmp.onPause();
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.onPause();
                else if (mPayUnicomTemp != null)
                    mPayUnicomTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                if (mPayMobileTmp != null)
                    mPayMobileTmp.onPause();
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.onPause();
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                if (mPayFusionTmp != null)
                    mPayFusionTmp.onPause();
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
            }
        }, false);
    }

    /**
     * OnStop流程
     */
    public void onStop() {
        BCoreLog.d("onStop");
        // Only the login SDK and the distinct pay SDK receive onStop.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onStop();
                else if (mLoginTemp != null)
                    mLoginTemp.onStopGame(PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onStop();
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onStopGame(PlatformData.getInstance().getGameData().convert());
            }
        }, false);
    }

    /**
     * OnDestroy流程
     */
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // SDK errors are swallowed here so that the finish and exit steps below always
                // run.
                try {
                    if (mLoginTmp != null)
                        mLoginTmp.onDestroy();
                    else if (mLoginTemp != null)
                        mLoginTemp.onDestroy();
                    if (mPayTmp != null && mPayTmp != mLoginTmp)
                        mPayTmp.onDestroy();
                    else if (mPayTemp != null && mPayTemp != mLoginTemp)
                        mPayTemp.onDestroy();
                } catch (Exception ex) {
                }
                // The activity is finished only if it is not already finishing. System.exit(0)
                // then ends the process, so carrier and fusion instances receive no onDestroy and
                // nothing after this Runnable runs.
                Activity activity = PlatformModule.getInstance().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                System.exit(0);
            }
        }, false);
    }

    /**
     * OnConfigurationChanged流程
     *
     * @param newConfig
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        // Only PlatformTmp instances receive activity configuration changes. funcHandler gets the
        // login PlatformTmp with a null template, and no template instance is called.
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onConfigurationChanged(newConfig);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onConfigurationChanged(newConfig);
            }
        }, false);
    }

    /**
     * appOnConfigurationChanged流程
     *
     * @param newConfig
     */
    public void appOnConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d("applicationOnCreate");
        // Application-level configuration changes reach every loaded SDK, templates included.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onConfigurationChanged(newConfig);
                else if (mLoginTemp != null)
                    mLoginTemp.onConfigurationChanged(newConfig);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onConfigurationChanged(newConfig);
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onConfigurationChanged(newConfig);
                if (mPayEgameTmp != null)
                    mPayEgameTmp.onConfigurationChanged(newConfig);
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.onConfigurationChanged(newConfig);
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.onConfigurationChanged(newConfig);
                if (mPayUnicomTemp != null)
                    mPayUnicomTemp.onConfigurationChanged(newConfig);
                if (mPayMobileTmp != null)
                    mPayMobileTmp.onConfigurationChanged(newConfig);
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.onConfigurationChanged(newConfig);
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.onConfigurationChanged(newConfig);
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.onConfigurationChanged(newConfig);
                if (mPayFusionTmp != null)
                    mPayFusionTmp.onConfigurationChanged(newConfig);
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.onConfigurationChanged(newConfig);
            }
        }, false);
    }

    /**
     * OnSaveInstanceState流程
     *
     * @param outState
     */
    public void onSaveInstanceState(final Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        // Only the PlatformTmp login and pay instances receive saved state; templates are not
        // called.
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onSaveInstanceState(outState);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onSaveInstanceState(outState);
            }
        }, false);
    }

    /**
     * OnActivityResult流程
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BCoreLog.d("onActivityResult");
        // The template variant also receives converted game data along with the result.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onActivityResult(requestCode, resultCode, data);
                else if (mLoginTemp != null)
                    mLoginTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData().convert());
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onActivityResult(requestCode, resultCode, data);
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData().convert());
            }
        }, false);
    }

    /**
     * onRequestPermissionsResult流程
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
        // Only the PlatformTmp login and pay instances receive permission results.
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }, false);
    }

    /**
     * OnNewIntent流程
     *
     * @param intent
     */
    public void onNewIntent(final Intent intent) {
        BCoreLog.d("onNewIntent");
        // The new intent goes to the login SDK and, when it is a separate object, to the pay SDK.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null)
                    mLoginTmp.onNewIntent(intent);
                else if (mLoginTemp != null)
                    mLoginTemp.onNewIntent(intent);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.onNewIntent(intent);
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.onNewIntent(intent);
            }
        }, false);
    }

    /**
     * 判断是否是纯单机
     *
     * @return
     */
    public boolean isPureSingle() {
        // Before init sets mGameType it is null, and this returns false.
        return PlatformConst.GAMETYPE_SINGLE.equals(mGameType);
    }

    /**
     * BCore初始化流程
     *
     * @param activity
     *            实例
     */
    public void init(final Activity activity) {
        BCoreLog.d("init");
        // Same two-second throttle as login, on its own timestamp, so a second init inside the
        // window does nothing.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            BCoreLog.d("init method calls too frequently");
            return;
        }
        // The splash is shown with isLogo as left by any earlier closeLogo call, before the stats
        // report and SDK init.
        mLastInitTime = System.currentTimeMillis();

        // 显示闪屏
        PlatformUtils.showLogo(activity, "sdk_logo.png", isLogo);
        StatsInternal.getInstance().report("OpenGame", "打开游戏", "", PlatformData.getInstance().getStatsData());
        // game_type is read again on each accepted init, with GAMETYPE_ONLINE as the default;
        // isPureSingle compares against the stored value.
        mGameType = ConfigHandler.getInstance().getConfigInfo("game_type", PlatformConst.GAMETYPE_ONLINE);
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // The login SDK is initialized with true and every other SDK with false; carrier
                // and fusion templates take only the activity.
                if (mLoginTmp != null)
                    mLoginTmp.init(activity, true);
                else if (mLoginTemp != null)
                    mLoginTemp.init(activity, true);
                if (mPayTmp != null && mPayTmp != mLoginTmp)
                    mPayTmp.init(activity, false);
                else if (mPayTemp != null && mPayTemp != mLoginTemp)
                    mPayTemp.init(activity, false);
                if (mPayEgameTmp != null)
                    mPayEgameTmp.init(activity, false);
                else if (mPayEgameTemp != null)
                    mPayEgameTemp.init(activity);
                if (mPayUnicomTmp != null)
                    mPayUnicomTmp.init(activity, false);
                else if (mPayUnicomTemp != null)
                    mPayUnicomTemp.init(activity);
                if (mPayMobileTmp != null)
                    mPayMobileTmp.init(activity, false);
                else if (mPayMobileTemp != null)
                    mPayMobileTemp.init(activity);
                if (mPayMobilemmTmp != null)
                    mPayMobilemmTmp.init(activity, false);
                else if (mPayMobilemmTemp != null)
                    mPayMobilemmTemp.init(activity);
                if (mPayFusionTmp != null)
                    mPayFusionTmp.init(activity, false);
                else if (mPayFusionTemp != null)
                    mPayFusionTemp.init(activity);
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                // An init failure is sent as an Error:Init stats event with the stack trace.
                StatsInternal.getInstance().report("Error:Init", "打开游戏崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        }, false);
    }

    public int getSIMType(Map<String, Object> params) {
        // params is not read. The result is the same operator code that operatorPayFilter compares
        // with OP_CMCC, OP_CUCC and OP_CTCC.
        return PlatformUtils.getOperatorByMnc(PlatformModule.getInstance().getActivity());
    }

    /**
     * 获取登录sdkid
     */
    public String getLoginSdkId() {
        // Empty string until attachBaseContext processes a login-pay or login-only entry; after
        // that it holds the last such entry's sdk_id.
        return mLoginSdkid;
    }

    // ################################ 其他 ###################################
    /**
     * 返回支付主动回调结果
     *
     * @param code
     *            操作结果
     * @param msg
     *            回调数据
     */
    private void moduleCallback(int code, String msg) {
        // Always answers under "pay"; for example, an empty productId sends
        // {"code":-10204,"msg":"productId is empty"}.
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("msg", msg);
        PlatformModule.getInstance().moduleCallback("pay", obj.toJSONString());
    }

    /**
     * 返回主动回调结果
     *
     * @param method
     *            方法名
     * @param code
     *            操作结果
     * @param msg
     *            回调数据
     */
    private void moduleCallback(String method, int code, String msg) {
        // General form used by report, which answers under "report" with code -143 and the message
        // text.
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("msg", msg);
        PlatformModule.getInstance().moduleCallback(method, obj.toJSONString());
    }
}
