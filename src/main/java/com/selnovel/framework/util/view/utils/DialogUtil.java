package com.selnovel.framework.util.view.utils;

import android.content.Context;

import com.elvano.bcore.view.ButtonDialog;

/**
 * 此类是对话框工具类
 */
public class DialogUtil {
	/**
	 * 注销对话框
	 * 
	 * @param context
	 * @param listener
	 *            确定监听器
	 * @param cancel
	 *            取消监听器
	 */
	public static void show(Context context, final onDefineListener listener, final onCancelListener cancel) {

		// Title and message are fixed, so this overload always shows the logout confirmation.
		ButtonDialog.show(context, "注销", "你确定要注销吗？", new ButtonDialog.onDefineListener() {
			@Override
			public void onClick() {
				// Either listener may be null; a click then just closes the dialog with no
				// callback.
				if (listener != null) {
					listener.onClick();
				}
			}
		}, new ButtonDialog.onCancelListener() {
			@Override
			public void onClick() {
				if (cancel != null) {
					cancel.onClick();
				}
			}
		});

	}

	/**
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param message
	 *            显示信息
	 * @param define
	 *            确定按钮监听
	 */
	public static void show(Context context, String title, String message, final onDefineListener define) {

		// This overload has no cancel listener, so only the confirm click is forwarded.
		ButtonDialog.show(context, title, message, new ButtonDialog.onDefineListener() {
			@Override
			public void onClick() {
				if (define != null) {
					define.onClick();
				}
			}
		});

	}

	/**
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param message
	 *            显示信息
	 * @param define
	 *            确定按钮监听
	 * @param cancel
	 *            取消按钮监听
	 */
	public static void show(Context context, String title, String message, final onDefineListener define, final onCancelListener cancel) {

		ButtonDialog.show(context, title, message, new ButtonDialog.onDefineListener() {

			@Override
			public void onClick() {
				if (define != null) {
					define.onClick();
				}
			}
		}, new ButtonDialog.onCancelListener() {

			@Override
			public void onClick() {
				if (cancel != null) {
					cancel.onClick();
				}
			}
		});

	}

	/**
	 * 确定按钮监听
	 */
	public static class onDefineListener {
		/**
		 * Concrete no-op base, so callers override only the click they care about.
		 */
		public void onClick() {
		};
	}

	/**
	 * 取消按钮监听
	 */
	public static class onCancelListener {
		public void onClick() {
		};
	}
}
