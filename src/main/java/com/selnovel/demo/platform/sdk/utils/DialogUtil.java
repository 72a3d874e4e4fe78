/*
 * Adds to the framework's dialog helpers a confirm-and-cancel dialog whose body is a view the
 * caller supplies; each button forwards to its own listener.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 插件的对话框工具类: 框架的 DialogUtil 加上以自定义视图为内容的对话框
 */
public class DialogUtil extends com.selnovel.framework.util.view.utils.DialogUtil {

	/**
	 * @param context
	 * @param title
	 *            标题
	 * @param view
	 *            显示内容
	 * @param define
	 *            确定按钮监听
	 * @param cancel
	 *            取消按钮监听
	 */
	public static void show(Context context, String title, View view, final onDefineListener define, final onCancelListener cancel) {
		// Either listener may be null, and the click still closes the dialog because AlertDialog
		// buttons dismiss it themselves. The view must not have a parent yet, since a view can sit
		// in only one layout.
		new AlertDialog.Builder(context).setTitle(title).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (define != null) {
							define.onClick();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancel != null) {
							cancel.onClick();
						}
					}
				}).show();
	}
}
