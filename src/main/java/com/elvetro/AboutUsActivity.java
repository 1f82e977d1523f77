/*
 * Shows the about-us screen; all of its content comes from the inflated layout and its resources.
 */
package com.elvetro;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class AboutUsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}
}
