/*
 * Gathers device, network, storage and app facts for analytics as plain strings and booleans,
 * mostly by querying Android system services and falling back to fixed placeholders such as "0",
 * "-1", "other" or "NETWORK UNAVAILABLE" when a service is missing or a call throws. Two values
 * are persisted in default SharedPreferences: a generated device cookie and an install flag. Two
 * more are held in static fields: the battery level, which callers push in through setBattery, and
 * the cached root probe result. The methods do not call one another, apart from the paired Base64
 * helpers, so they can be called in any order.
 */
package com.elvano.analysis.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.android.framework.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

/**
 * Static-only helper holder; the only mutable state is the static battery string and the
 * root-state cache, neither guarded by synchronization.
 */
public final class Tools {
	/**
	 * Tri-state cache codes for systemRootState: unknown means the filesystem probe has not run
	 * yet in this process.
	 */
	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateDisable = 0;
	private static final int kSystemRootStateEnable = 1;
	/**
	 * Names looked up by reflection on AppOpsManager in isNotificationEnabled; they must match the
	 * framework's field and method names exactly or the check falls back to false.
	 */
	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

	/**
	 * Decodes with Base64.DEFAULT and builds the String with the platform default charset, so it
	 * round-trips output of toBase64fromString on the same platform.
	 */
	public static final String deBase64fromString(String base64Str) {
		return new String(Base64.decode(base64Str, Base64.DEFAULT));
	}

	/**
	 * Default returned by getBattery until setBattery receives a non-empty value.
	 */
	private static String mBattery = "1.00";
	private static int systemRootState = kSystemRootStateUnknow;

	/**
	 * 获取系统版本
	 *
	 * @return
	 */
	public static String getAndroidVerion() {
		// No separator is inserted, so release "13" yields "Android13"; an empty release yields
		// "Android1.0".
		String version = Build.VERSION.RELEASE;
		return "Android" + (TextUtils.isEmpty(version) ? "1.0" : version);
	}

	public static String getBattery() {
		return mBattery;
	}

	/**
	 * 获取手机品牌
	 *
	 * @return
	 */
	public static String getBrand() {
		return Build.MODEL;
	}

	/**
	 * 获取设备指纹
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceCookie(Context context) {
		// The cookie is generated once and persisted, so later calls return the same value until
		// app data is cleared; an empty stored string triggers regeneration.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String cookie = prefs.getString("device_cookie", "");
		if (TextUtils.isEmpty(cookie)) {
			Random random = new Random();

			char[] key = new char[8];
			for (int i = 0; i < key.length; ++i) {
				// Picks 'A' (65) or 'a' (97) with equal odds, then adds 0–25, so each of the 8
				// characters is an ASCII letter, e.g. "qHbTzKaE".
				int start = random.nextInt(2) % 2 == 0 ? 65 : 97;
				key[i] = (char) (start + random.nextInt(26));
			}

			cookie = String.valueOf(key);
			// commit writes synchronously, so the value is on disk before it is returned.
			prefs.edit().putString("device_cookie", cookie).commit();
		}
		return cookie;
	}

	/**
	 * 获取设备id
	 *
	 * @param context
	 * @return 返回结果格式：IMEI_android_id_0
	 */
	public static String getDeviceId(Context context) {
		// 获取设备ID
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Result always has three underscore-separated fields; the last is the constant "0".
		if (telephonyManager == null) {
			return "0_0_0";
		} else {
			StringBuffer deviceidsb = new StringBuffer();
			// Starts at "0" so a caught exception leaves a usable placeholder; a null return is
			// also mapped to "0" below.
			String imei = "0";
			try {
				imei = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				AnalysisLog.w("Tools", "获取imei失败，可能是权限问题");
			} catch (Exception e) {
				AnalysisLog.d("getDeviceId", Log.getStackTraceString(e));
			}
			deviceidsb.append(TextUtils.isEmpty(imei) ? "0" : imei);
			deviceidsb.append("_");
			String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			deviceidsb.append(TextUtils.isEmpty(android_id) ? "0" : android_id);
			deviceidsb.append("_");
			deviceidsb.append("0");
			Log.d("Tools", "stat imei = " + deviceidsb.toString());
			return deviceidsb.toString();
		}
	}

	/**
	 * 获取设备用户
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceUser(Context context) {
		return Build.USER;
	}

	public static String getFactory() {
		return Build.MANUFACTURER;
	}

	public static String getLanguage() {
		Locale locale = Locale.getDefault();

		return locale.getLanguage();
	}

	/**
	 * 获取地理位置
	 *
	 * @param context
	 *            上下文
	 * @return 格式：经度,纬度
	 */
	public static String getLocation(Context context) {
		// getBestProvider is asked only for enabled providers, preferring fine accuracy and low
		// power; no fresh fix is requested, only the last cached one.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		LogUtils.e("bestProvider=" + provider);
		if (TextUtils.isEmpty(provider)) {
			// Yields "0.0,0.0", the same string as when a provider exists but has no cached
			// location.
			return 0.0 + "," + 0.0;
		}
		Location location;
		location = locationManager.getLastKnownLocation(provider);
		double latitude = 0.0;
		double longitude = 0.0;
		if (location != null) {
			latitude = location.getLatitude(); // 纬度
			longitude = location.getLongitude(); // 经度
		}
		// Longitude comes first, e.g. "116.4,39.9", matching the documented "longitude,latitude"
		// format.
		return longitude + "," + latitude;
	}

	/**
	 * Mac地址
	 *
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null) {
			// "-1" marks both a missing WifiManager and a failed getConnectionInfo call.
			return "-1";
		}

		WifiInfo wifiInfo = null;

		try {
			wifiInfo = wifiMgr.getConnectionInfo();
		} catch (SecurityException e) {
			AnalysisLog.w("Tools", "获取getConnectionInfo失败，可能是权限问题");
		} catch (Exception e) {
			AnalysisLog.d("getMacAddress", Log.getStackTraceString(e));
		}

		return wifiInfo != null ? wifiInfo.getMacAddress() : "-1";
	}

	/**
	 * 获取可用内存大小
	 *
	 * @param context
	 * @return
	 */
	public static String getMemAvailableSize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// availMem is in bytes and returned as a decimal string.
		am.getMemoryInfo(mi);
		return mi.availMem + "";
	}

	/**
	 * 获取总内存大小
	 *
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static String getMemTotalSize(Context context) {
		// totalMem only exists from API 16, hence the "0" placeholder on older releases.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return "0";
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.totalMem + "";
	}

	/**
	 * 获取手机SIM卡提供商：
	 *
	 * @param context
	 * @return chinaMobile中国移动 chinaUnicom 中国联通 chinaTelecom 中国电信
	 */
	public static String getNetOperator(Context context) {
		TelephonyManager netOperatorMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "other";
		if (netOperatorMgr != null) {
			// If getSubscriberId throws, "0" matches no prefix and the result stays "other"; a
			// null ID is caught by the isEmpty check.
			String subscriberId = "0";
			try {
				subscriberId = netOperatorMgr.getSubscriberId();
			} catch (SecurityException e) {
				AnalysisLog.w("Tools", "获取getSubscriberId失败，可能是权限问题");
			} catch (Exception e) {
				AnalysisLog.d("getNetOperator", Log.getStackTraceString(e));
			}
			if (TextUtils.isEmpty(subscriberId)) {
				result = "other";
			} else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
				result = "chinaMobile";
			} else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
				result = "chinaUnicom";
			} else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) {
				result = "chinaTelecom";
			} else if (subscriberId.startsWith("46020")) {
				result = "chinaTietong";
			}
		}
		return result;
	}

	/**
	 * 网络类型
	 *
	 * @param context
	 * @return 字符串：2G/3G/4G/WAP, WIFI, NETWORK UNAVAILABLE(网络不可用)
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return "NETWORK UNAVAILABLE";
		}
		NetworkInfo networkInfo = null;
		try {
			networkInfo = connMgr.getActiveNetworkInfo();
		} catch (SecurityException e) {
			AnalysisLog.w("Tools", "获取networkinfo失败，可能是权限问题");
		} catch (Exception e) {
			AnalysisLog.d("getNetworkType", Log.getStackTraceString(e));
		}
		// A disconnected or unavailable active network short-circuits before any type inspection.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return "NETWORK UNAVAILABLE";
		}
		if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
			// For Wi-Fi the framework type name is returned as is, e.g. "WIFI", rather than a
			// fixed literal.
			return networkInfo.getTypeName();
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3G";
			// Unknown and unlisted subtypes fall through to the subtype-name check below instead
			// of returning directly.
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			default:
				break;
			}
			String subTypeString = networkInfo.getSubtypeName();
			// Subtype names are compared case-insensitively; anything not recognised as 3G here is
			// reported as "WAP".
			if ("TD-SCDMA".equalsIgnoreCase(subTypeString) || "WCDMA".equalsIgnoreCase(subTypeString)
					|| "CDMA2000".equalsIgnoreCase(subTypeString)) {
				return "3G";
			} else {
				return "WAP";
			}
		}
		// Reached for connected networks that are neither Wi-Fi nor mobile, such as Ethernet.
		return "NETWORK UNAVAILABLE";
	}

	/**
	 * 获取应用包名
	 *
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取屏幕分辨率
	 *
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// An Activity supplies metrics from its window's display; other contexts use the resource
		// metrics, which may differ on the same device.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		} else {
			displayMetrics = context.getResources().getDisplayMetrics();
		}

		// Width first, e.g. "1080*1920".
		return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
	}

	/**
	 * 获取可用ROM大小
	 *
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getRomAvailableSize(Context context) {
		File path = Environment.getDataDirectory();
		AnalysisLog.v("result", "getRomAvailableSize path=" + path);
		// Both start at 0 so any StatFs failure yields "0" instead of propagating.
		long blockSize = 0;
		long availableBlocks = 0;
		try {
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		} catch (Exception e) {
		}

		// Bytes free in the data partition, e.g. 4096-byte blocks × 1,000,000 available =
		// "4096000000"; the long product avoids int overflow.
		return blockSize * availableBlocks + "";
	}

	/**
	 * 获取总ROM大小
	 *
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getRomTotalSize(Context context) {
		File path = Environment.getDataDirectory();
		AnalysisLog.v("result", "getRomTotalSize path=" + path);
		long blockSize = 0;
		long totalBlocks = 0;
		try {
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			totalBlocks = stat.getBlockCount();
		} catch (Exception e) {
		}
		// Total bytes of the data partition, computed the same way as the available size.
		return blockSize * totalBlocks + "";
	}

	/**
	 * 获取屏幕尺寸
	 *
	 * @param context
	 * @return
	 */
	public static String getScreenSize(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		// Pixels divided by dots-per-inch gives each side in inches; the diagonal follows by
		// Pythagoras.
		double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);
		// Adding 0.5 before truncating rounds to the nearest inch: 1080×1920 at 480 dpi gives 2.25
		// and 4.0 inches, sqrt(21.0625) ≈ 4.59, so "5".
		return (int) (screenInches + 0.5) + "";
	}

	/**
	 * 获取版本名称
	 *
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				// versionName can itself be null, so callers may receive null as well as "".
				return pi.versionName;
			}
		} catch (Exception e) {
			AnalysisLog.d("getVersionName", Log.getStackTraceString(e));
		}

		return "";
	}

	/**
	 * 获取yz cps id
	 * 
	 * @param context
	 * @return
	 */
	public static String getYZCpsId(Context context) {
		String cpsid = "0";
		// Reads only the first line of the bundled asset "yz_cps"; try-with-resources closes the
		// reader on every path.
		try (BufferedReader bfreader = new BufferedReader(new InputStreamReader(context.getAssets().open("yz_cps")))) {
			cpsid = bfreader.readLine();
			// readLine returns null for an empty file, which isEmpty also maps to "0"; a missing
			// asset surfaces as IOException with the same result.
			if (TextUtils.isEmpty(cpsid)) {
				cpsid = "0";
			}
		} catch (IOException e) {
			cpsid = "0";
		}
		return cpsid;
	}

	/**
	 * 检查安装标记
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstInstall(Context context) {
		// Returns the "stats_install" flag, which is true only after setInstalled has committed it
		// and false when it was never written.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("stats_install", false);
	}

	/**
	 * 检查网络是否连接
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				return (info != null && info.isConnected());
			}
		} catch (Exception e) {
			AnalysisLog.d("isNetworkConnected", Log.getStackTraceString(e));
		}

		return true;
	}

	/**
	 * 获取应用通知权限状态
	 *
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context) {
		// AppOpsManager exists from API 19; earlier releases report false without checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;

			Class<?> appOpsClass = null; // 类名
			try {
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
						String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
				// OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored
				// and the field's int value is read.
				int value = (int) opPostNotificationValue.get(Integer.class);
				// Only MODE_ALLOWED counts as enabled; ignored, errored or default modes, and any
				// reflection failure, give false.
				return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			} catch (Exception e) {
				AnalysisLog.d("isNotificationEnabled", Log.getStackTraceString(e));
			}

			return false;
		}
		return false;
	}

	/**
	 * 判断系统是否有su文件，有则手机系统可能已被root
	 *
	 * @return
	 */
	public static boolean isRootSystem() {
		// The probe runs only while the state is unknown; afterwards the cached answer is returned
		// for the life of the process.
		if (systemRootState != kSystemRootStateEnable && systemRootState != kSystemRootStateDisable) {
			// Root is inferred solely from the presence of a file named "su" in one of these
			// directories; the first hit stops the search.
			String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			try {
				for (String dir : paths) {
					File locationFile = new File(dir + "su");
					if (null != locationFile && locationFile.exists()) {
						systemRootState = kSystemRootStateEnable;
						return true;
					}
				}
			} catch (Exception e) {
				AnalysisLog.d("isRootSystem", Log.getStackTraceString(e));
			}
			// Also reached when the probe throws, so a failed probe is cached as "not rooted".
			systemRootState = kSystemRootStateDisable;
			return false;
		} else if (systemRootState == kSystemRootStateEnable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 地址是否使用了Vpn
	 *
	 * @return
	 */
	public static boolean isVpnUsed() {
		try {
			Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
			if (niList != null) {
				for (NetworkInterface intf : Collections.list(niList)) {
					// Interfaces that are down or have no addresses are skipped so stale tunnel
					// devices are not counted.
					if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
						continue;
					}
					// Only the exact names "tun0" and "ppp0" count; other tunnel names such as
					// "tun1" return false.
					if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			AnalysisLog.d("isVpnUsed", Log.getStackTraceString(e));
		}
		return false;
	}

	/**
	 * 设置电池余量
	 *
	 * @param battery
	 */
	public static void setBattery(String battery) {
		// Null or empty input is ignored, keeping the previous value.
		if (!TextUtils.isEmpty(battery)) {
			mBattery = battery;
		}
	}

	/**
	 * 设置安装标记
	 *
	 * @param context
	 * @return
	 */
	public static boolean setInstalled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("stats_install", true).commit();
	}

	public static final String toBase64fromString(String str) {
		// Base64.DEFAULT wraps lines, so newlines and spaces are stripped to give one unbroken
		// token, e.g. "abc" becomes "YWJj".
		return android.util.Base64.encodeToString(str.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
	}
}
