// Stand-in for the emulator screen that WelcomScreen opens: a plain placeholder, no emulator.
package com.zenvidex.mame4all;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MAME4all extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView placeholder = new TextView(this);
		placeholder.setText("MAME4all");
		setContentView(placeholder);
	}
}
