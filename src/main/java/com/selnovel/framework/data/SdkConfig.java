package com.selnovel.framework.data;

import java.util.Map;

/**
 * Config管理类，转发到内部的 PlatformConfig
 */
public class SdkConfig {

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static class InstanceImpl {
        private static final SdkConfig mInstance = new SdkConfig();
    }

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 获取单个Value数据
     */
    public final String getData(String key, String defval) {
        // This is the fully qualified internal PlatformConfig, not the one in this package. Using
        // the short name would bind to com.selnovel.framework.data.PlatformConfig instead. This
        // class keeps no state, and every call resolves the internal singleton at call time.
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getData(key, defval);
    }

    /**
     * 获取单个Value数据
     */
    public final String getData(String mapName, String key, String defval) {
        // The three-argument overloads read and write the named map mapName, not the current map.
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getData(mapName, key, defval);
    }

    /**
     * 获取整个Map 默认获取当前的map
     */
    public final Map<String, String> getMap() {
        // Without typeName this returns whatever the internal config treats as its current map.
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getMap();
    }

    /**
     * 获取整个Map 根据typeName
     */
    public final Map<String, String> getMap(String typeName) {
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getMap(typeName);
    }

    public Map<String, String> getMapByName(String name) {
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getMapByName(name);
    }

    /**
     * 获取全部的Maps
     */
    public final Map<String, Map<String, String>> getMaps() {
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getMaps();
    }

    public String getSdkIdByName(String typeName) {
        return com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().getSdkIdByName(typeName);
    }

    /**
     * 将单个Value数据 存放到 Config中
     */
    public final void setData(String key, String value) {
        com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().setData(key, value);
    }

    /**
     * 将单个Value数据 存放到 Config中
     */
    public final void setData(String mapName, String key, String value) {
        com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().setData(mapName, key, value);
    }


    /**
     * 将整个Map 存放到 Config中
     */
    public final void setMap(Map<String, String> map) {
        // Stores the map under the internal config's current type. The overload below names the
        // type explicitly.
        com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().setMap(map);
    }

    /**
     * 将整个Map 存放到 Config中
     */
    public final void setMap(Map<String, String> map, String typeName) {
        com.selnovel.bcore.platform.internal.PlatformConfig.getInstance().setMap(map, typeName);
    }

}
