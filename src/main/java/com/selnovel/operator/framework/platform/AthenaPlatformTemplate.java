/*
 * Declares, with no default behaviour, everything a pay adapter must handle: application start-up
 * and activity lifecycle hooks, game pause and resume with the current GameData, named extra
 * calls, one pay request and exit.
 */
package com.selnovel.operator.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.data.GameData;

import java.util.Map;

/**
 * Contract each carrier pay adapter fulfils. The pay result goes back through
 * com.selnovel.operator.framework.CallBackListenerManager.callPayResult.
 */
public abstract class AthenaPlatformTemplate {

    public abstract void attachBaseContext(Application app, Context base);
    public abstract void applicationOnCreate(Application app);
    public abstract void init(Activity activity);
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onLowMemory();
    public abstract void onResumeGame(GameData gameData);
    public abstract void onPauseGame(GameData gameData);
    /**
     * Lets callers reach adapter features outside this fixed set by method name, with a single
     * text argument.
     */
    public abstract void callOtherFunction(String methodName, String text);
    public abstract void optorpay(int price, String productId, String productName, String productDesc, String pointRate,
                                  String pointName, String orderTitle, String payExtra, GameData gameData, Map<String, Object> extra);
    public abstract void exit();

}
