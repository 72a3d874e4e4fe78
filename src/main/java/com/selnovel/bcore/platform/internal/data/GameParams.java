/*
 * Holds a player's account, server, role and login strings on top of IData's key/value storage,
 * and turns them into a framework GameData or an independent GameParams. Every field starts null
 * and is set only through its setter. convert and copy pass the eight fields across unchanged, and
 * they pass the flat map through getMap, which creates an empty map on this object if none exists
 * yet. Neither method carries over the named maps in mapArray.
 */
package com.selnovel.bcore.platform.internal.data;

import com.selnovel.framework.data.GameData;

public class GameParams extends IData {
  private String accountId = null;
  private String serverId = null;
  private String serverName = null;
  private String roleId = null;
  private String roleName = null;
  private String roleLevel = null;
  private String loginData = null;
  private String osdkUserId = null;
  
  public GameData convert() {
    GameData gameData = new GameData();
    gameData.setAccountId(getAccountId());
    gameData.setServerId(getServerId());
    gameData.setServerName(getServerName());
    gameData.setRoleId(getRoleId());
    gameData.setRoleName(getRoleName());
    gameData.setRoleLevel(getRoleLevel());
    gameData.setLoginData(getLoginData());
    gameData.setOsdkUserId(getOsdkUserId());
    gameData.setMap(getMap());
    return gameData;
  }
  
  public GameParams copy() {
    GameParams gameParams = new GameParams();
    gameParams.setAccountId(getAccountId());
    gameParams.setServerId(getServerId());
    gameParams.setServerName(getServerName());
    gameParams.setRoleId(getRoleId());
    gameParams.setRoleName(getRoleName());
    gameParams.setRoleLevel(getRoleLevel());
    gameParams.setLoginData(getLoginData());
    gameParams.setOsdkUserId(getOsdkUserId());
    // IData.setMap copies the entries one by one into the new object's own map and skips null
    // values, so later puts on either object's flat map do not reach the other; the eight strings
    // are shared references, which strings' immutability makes harmless.
    gameParams.setMap(getMap());
    return gameParams;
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
