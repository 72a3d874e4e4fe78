/*
 * Key/value store with two layers: a flat string map and a table of named string maps, each
 * created lazily on first use. Reads return the caller's default whenever a value is absent or
 * empty, and writes ignore null values, so a key set to null or "" reads back as the default.
 */
package com.selnovel.bcore.platform.internal.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IData {
  /**
   * Keyed by map name; createMapArray adds an empty inner map for each new non-null name, so a
   * non-null name always resolves to an inner map here.
   */
  protected Map<String, Map<String, String>> mapArray = null;
  protected Map<String, String> map = null;
  
  protected final void createMap() {
    if (null == map) {
      map = new HashMap<String, String>();
    }
  }
  
  protected final void createMapArray(String key) {
    if (null == mapArray) {
      mapArray = new HashMap<String, Map<String, String>>();
    }
    if (null != key) {
      if (!mapArray.containsKey(key)) {
        mapArray.put(key, new HashMap<String, String>());
      }
    }
  }
  
  public final String getData(String key, String defVal) {
    createMap();
    
    String val;
    try {
      val = map.get(key);
    } catch (Exception e) {
      val = defVal;
    }
    
    if (TextUtils.isEmpty(val)) {
      val = defVal;
    }
    
    return val;
  }
  
  public final String getData(String mapName, String key, String defVal) {
    createMapArray(mapName);
    
    String val;
    try {
      // A null mapName creates no entry, so the lookup finds nothing and the default is returned.
      if (mapArray.get(mapName) != null) {
        val = mapArray.get(mapName).get(key);
      } else {
        val = defVal;
      }
    } catch (Exception e) {
      val = defVal;
    }
    
    if (TextUtils.isEmpty(val)) {
      val = defVal;
    }
    
    return val;
  }
  
  public final Map<String, String> getMap() {
    if (null == map) {
      map = new HashMap<String, String>();
    }
    return map;
  }
  
  public final Map<String, String> getMap(String mapName) {
    createMapArray(mapName);
    
    Map<String, String> map = null;
    try {
      map = mapArray.get(mapName);
    } catch (Exception e) {
      map = null;
    }
    return map;
  }
  
  public final Map<String, Map<String, String>> getMaps() {
    createMapArray(null);
    return mapArray;
  }
  
  public final void setData(String key, String val) {
    createMap();
    
    if (null != val) {
      map.put(key, val);
    }
  }
  
  public final void setData(String mapName, String key, String val) {
    createMapArray(mapName);
    
    if (null != val) {
      Map<String, String> map1 = mapArray.get(mapName);
      if (null != map1) {
        map1.put(key, val);
        mapArray.put(mapName, map1);
      }
    }
  }
  
  /**
   * Merges rather than replaces: each entry goes through setData, so existing keys are
   * overwritten, other keys stay and null values are dropped; a null argument changes nothing.
   */
  public final void setMap(Map<String, String> map) {
    if (null == map) {
      map = new HashMap<String, String>();
    }
    
    Iterator<String> iter = map.keySet().iterator();
    while (iter.hasNext()) {
      String key = iter.next();
      setData(key, map.get(key));
    }
  }
  
  public final void setMap(Map<String, String> map, String mapName) {
    createMapArray(mapName);
    
    if (null != map && null != mapName) {
      // Stores the caller's map object itself, so later changes to it show through
      // getMap(mapName); with a null map, the empty named map created above remains.
      mapArray.put(mapName, map);
    }
  }
}
