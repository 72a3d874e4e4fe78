/*
 * Shows the strings as a tappable list dialog and reports the text of the chosen item.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 列表对话框工具类
 */
public class ListUtil {

	/**
	 * @param context
	 * @param title
	 *            标题
	 * @param items
	 *            选项
	 * @param listener
	 *            点击选项时以选项文字回调
	 */
	public static void show(Context context, String title, final List<String> items, final onItemsListener listener) {
		// The value of which indexes the array copied from items, so items must not change while
		// the dialog is open; with a null listener a tap only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(items.get(which));
						}
					}
				}).show();
	}

	/**
	 * 选项点击监听
	 */
	public interface onItemsListener {
		void onClick(String msg);
	}
}
