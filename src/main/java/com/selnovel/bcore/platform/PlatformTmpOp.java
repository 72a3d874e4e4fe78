/*
 * Locks the login, logout, game-event and page hooks of PlatformTmp as final empty methods, which
 * also drops their log. getLogoutType is fixed to the base value, so subclasses cannot override
 * any of these.
 */
package com.selnovel.bcore.platform;

public class PlatformTmpOp extends PlatformTmp {
    @Override
    public final int getLogoutType() {
        return super.getLogoutType();
    }

    @Override
    public final void login() {
    }

    @Override
    public final void logout() {
    }

    @Override
    public final void onCreateRole() {
    }

    @Override
    public final void onEnterGame() {
    }

    @Override
    public final void onLevelUp() {
    }

    @Override
    public final void onPlayingPause() {
    }

    @Override
    public final void openHomePage() {
    }

    @Override
    public final void openLoginPage() {
    }
}
