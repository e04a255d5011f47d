/*
 * Shows short toasts from a string resource or a text.
 */
package com.selrilor.mpay.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * resId must be a string resource.
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null message (a missing property) shows an empty toast.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}
}
