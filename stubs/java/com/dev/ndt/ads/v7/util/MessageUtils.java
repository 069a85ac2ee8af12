package com.dev.ndt.ads.v7.util;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the helper library's messages (no registry serves the library).
 */
public class MessageUtils {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static void log(String message) {
		Log.d("MessageUtils", message);
	}
}
