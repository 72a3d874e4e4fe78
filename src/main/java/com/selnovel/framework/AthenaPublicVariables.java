/*
 * Shared key strings for the game id and extension entries.
 */
package com.selnovel.framework;

/**
 * 配置中的键名
 */
public class AthenaPublicVariables {
    public static final String GAME_ID = "osdk_game_id";
    public static final String EXT = "extend";
}
