/*
 * A platform adapter template in which every method except getLogoutType only writes a debug log.
 * A subclass overrides just the hooks its platform needs, and the rest do nothing beyond logging.
 * The methods cover app and activity lifecycle, login, logout, pay, exit, game events such as role
 * creation and level-up, and free-form otherFunction calls.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.elvano.bcore.base.BCoreLog;

public class PlatformTmp {

    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
    }

    public void attachBaseContext(Application application, Context context) {
        BCoreLog.d("attachBaseContext");
    }

    public void exit() {
        BCoreLog.d("exit");
    }

    /**
     * The only method with a result: the default logout type is LOGOUT_TYPE_OPEN_DIALOG.
     */
    public int getLogoutType() {
        BCoreLog.d("getLogoutType");
        return PlatformConst.LOGOUT_TYPE_OPEN_DIALOG;
    }

    /**
     * The activity and the debug flag are accepted but unused here.
     */
    public void init(Activity activity, boolean debug) {
        BCoreLog.d("init");
    }

    public void login() {
        BCoreLog.d("login");
    }

    public void logout() {
        BCoreLog.d("logout");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }

    public void onCreateRole() {
        BCoreLog.d("onCreateRole");
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
    }

    public void onExitGame() {
        BCoreLog.d("onExitGame");
    }

    public void onLevelUp() {
        BCoreLog.d("onLevelUp");
    }

    public void onLowMemory() {
        BCoreLog.d("onLowMemory");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    public void onPause() {
        BCoreLog.d("onPause");
    }

    public void onPlayingPause() {
        BCoreLog.d("onPlayingPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    public void onResume() {
        BCoreLog.d("onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
    }

    public void onStart() {
        BCoreLog.d("onStart");
    }

    public void onStop() {
        BCoreLog.d("onStop");
    }

    public void openHomePage() {
        BCoreLog.d("onOpenHomePage");
    }

    public void openLoginPage() {
        BCoreLog.d("onOpenLoginPage");
    }

    /**
     * funcName and parameters are ignored by default and left for a subclass to handle.
     */
    public void otherFunction(String funcName, String parameters) {
        BCoreLog.d("otherFunction");
    }

    /**
     * Order details arrive as separate arguments, with the price as a float; the default ignores
     * them all.
     */
    public void pay(float price, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String payExtra) {
        BCoreLog.d("pay");
    }

    public void setActivity(Activity activity) {
        BCoreLog.d("setActivity");
    }
}
