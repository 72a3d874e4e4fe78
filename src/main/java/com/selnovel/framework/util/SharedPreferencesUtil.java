/*
 * Helper over Android SharedPreferences that stores strings in a private file named by loadName.
 * getInstance lazily creates one shared instance. The object holds no state, so each method
 * reopens the file from the given Context. Writes use commit, which finishes the disk write before
 * returning.
 */
package com.selnovel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtil {
	
	private static SharedPreferencesUtil instance = null;
	private static String LOG_TAG = SharedPreferencesUtil.class.getSimpleName();
	
	public static SharedPreferencesUtil getInstance(){
		if(instance == null){
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}
	public void deleteLoad(Context context,String loadName,String keyName) {  
        //实例化SharedPreferences对象
        SharedPreferences mySharedPreferences = context.getSharedPreferences(loadName, Context.MODE_PRIVATE);  
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        //remove
        editor.remove(keyName);
        
        // A key that is not present leaves the file unchanged.
        editor.commit();
        
        Log.d("athena" + LOG_TAG, "deleteLoad over");  
    }  
	
	public void putShared(Context context,String loadName,String keyName,String value){
		SharedPreferences mySharedPreferences = context.getSharedPreferences(loadName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(keyName, value);
		editor.commit();
		
		 Log.d("athena" + LOG_TAG, "putLoadShared over");  
		
	}
	
	public String getShared(Context context,String loadName,String keyName){
		SharedPreferences mShared = context.getSharedPreferences(loadName, Context.MODE_PRIVATE);
		// A missing key yields an empty string rather than null, so callers cannot tell missing
		// from stored-empty.
		return mShared.getString(keyName, "");
	}
	
	public boolean isPreferencesEmpty(Context context,String loadName){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(loadName, Context.MODE_PRIVATE);
		
		// True when the file holds no entries of any type.
		return mSharedPreferences.getAll().isEmpty();
	}
	

}
