package com.ixnebex.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the card screens: each takes the theme that ThemUtils holds before it is created.
 */
public class CommonActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ThemUtils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
	}
}
