/*
 * Shows the "more" layout: one button opens a market search for the publisher's apps, and the
 * other closes the activity.
 */
package com.obdera.times.poodle1.all.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdera.times.poodle1.R;

/** "More": opens the maker's other apps in the market. */
public class DialogActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// The market: URI goes in an ACTION_VIEW intent for whichever app handles it.
		findViewById(R.id.more).setOnClickListener(v -> startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:obdera"))));
		findViewById(R.id.close).setOnClickListener(v -> finish());
	}
}
