/*
 * Holds a player's server, account and role details plus login data, all as strings that start as
 * null. copy produces a second GameData with the same values and the map inherited from IData.
 */
package com.selnovel.framework.data;

import com.selnovel.bcore.platform.internal.data.IData;

public class GameData extends IData {

    private String serverId = null;// 服务器ID
    private String serverName = null;// 服务器名字
    private String accountId = null;// 用户ID
    private String roleId = null;// 角色ID
    private String roleName = null;// 角色名字
    /**
     * The role level and the IDs are strings as well, so callers must convert any numeric value
     * themselves.
     */
    private String roleLevel = null;// 角色等级
    private String loginData = null;// 登录数据
    private String osdkUserId = null;// OSDK用户ID



    /**
     * Copies all eight fields through their setters. A field added to this class must also be
     * added here, or copies will lose it.
     */
    public GameData copy() {
        GameData data = new GameData();
        data.setAccountId(getAccountId());
        data.setServerId(getServerId());
        data.setServerName(getServerName());
        data.setRoleId(getRoleId());
        data.setRoleName(getRoleName());
        data.setRoleLevel(getRoleLevel());
        data.setLoginData(getLoginData());
        data.setOsdkUserId(getOsdkUserId());
        // Passes the map from getMap straight to setMap, so whether the copy shares that map with
        // the original depends on IData.
        data.setMap(getMap());

        return data;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLoginData() {
        return loginData;
    }

    public String getOsdkUserId() {
        return osdkUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

}
