package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the YouTube Android Player API's initialization result (no registry serves that
 * API). A user-recoverable result offers a dialog whose button sends the user to the store for
 * the player service and returns with requestCode.
 */
public enum YouTubeInitializationResult {
	/**
	 * Only two results here; the API's enum also has SUCCESS and others, such as
	 * SERVICE_VERSION_UPDATE_REQUIRED.
	 */
	SERVICE_MISSING(true), INTERNAL_ERROR(false);

	private final boolean userRecoverable;

	YouTubeInitializationResult(boolean userRecoverable) {
		this.userRecoverable = userRecoverable;
	}

	public boolean isUserRecoverableError() {
		return userRecoverable;
	}

	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("The video player service is missing.")
				.setPositiveButton("Get it", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
					}
				}).create();
	}
}
