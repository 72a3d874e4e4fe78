/*
 * Sizes dialog layouts to the shorter side of the screen in pixels, for example 1080 for a 1080 by
 * 1920 display, in either orientation.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class OtherUtils {

	/**
	 * 对话框布局的宽度: 屏幕较短的一边
	 */
	public static int getLayoutWidth(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
