/*
 * A rating prompt: the positive button opens the market page for this app's package, and the
 * negative one only closes the dialog.
 */
package com.obdera.times.poodle1.all.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdera.times.poodle1.R;

/** Asks the user to rate the app in the market. */
public class RateDialog extends AlertDialog {
	
	public RateDialog(MainActivity activity) {
		super(activity);
		setTitle(R.string.rate_title);
		setMessage(activity.getString(R.string.rate_message));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.rate), (dialog, which) -> activity.startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))));
		// The cast picks the listener overload, because a bare null would also match setButton's
		// Message variant; with no listener, the click just dismisses the dialog.
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.close), (DialogInterface.OnClickListener) null);
	}
}
