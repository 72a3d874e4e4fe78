/*
 * Abstract contract a concrete platform integration fulfils so the framework can forward Android
 * lifecycle events, login and logout, payment, role and level events and exit requests to it.
 * Nearly every hook is abstract, so each subclass must implement them. gameData carries the
 * current game state into the game-related ones.
 */
package com.selnovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.framework.data.GameData;

public abstract class AthenaPlatformTemplate {

    public abstract void init(Activity activity, boolean debug);
    public abstract void attachBaseContext(Context base);
    public abstract void applicationOnCreate(Context base);
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onNewIntent(Intent intent);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);
    public abstract void onLowMemory();
    public abstract void onRestartGame();
    public abstract void login(GameData gameData);
    /**
     * Optional hook with an empty default. Subclasses override it, like onOpenHomePage, only if
     * they need to react.
     */
    public void onOpenLoginPage() {}
    public abstract void logout(GameData gameData);
    public void onOpenHomePage(GameData gameData) {}
    public abstract void onStartGame(GameData gameData);
    public abstract void onResumeGame(GameData gameData);
    public abstract void onPauseGame(GameData gameData);
    public abstract void onStopGame(GameData gameData);
    public abstract void onDestroy();
    public abstract void onClickPauseGame(GameData gameData);
    public abstract void onEnterGame(GameData gameData);
    public abstract void onExitGame(GameData gameData);
    public abstract void onLevelUp(GameData gameData);
    public abstract void onCreatRole(GameData gameData);
    /**
     * Generic entry for platform calls not covered by the fixed methods, named by methodName with
     * one text argument.
     */
    public abstract void callOtherFunction(String methodName, String text);
    public abstract void pay(int payType, String productId, String productName, String productDesc, String money,
                                String payMoneyType,String serverId, String characterId, GameData gameData);
    public abstract void exit(GameData gameData);
    public abstract void setActivity(Activity activity);
    /**
     * By default the open-dialog logout type from PlatformConst is reported. Subclasses with
     * another logout flow override this.
     */
    public int getLogoutType() { return PlatformConst.LOGOUT_TYPE_OPEN_DIALOG; }

}
