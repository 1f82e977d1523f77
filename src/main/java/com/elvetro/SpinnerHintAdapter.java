/*
 * Feeds spinner entries while disabling the first row in the drop-down, so the user cannot pick
 * the hint back.
 */
package com.elvetro;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapts a string array to a spinner whose first entry is a hint ("State*", "Gender*", ...).
 * The hint row shows as the initial selection but cannot be picked from the drop-down.
 */
public class SpinnerHintAdapter extends ArrayAdapter<String> {

	/**
	 * The array comes before the layout resource here, the reverse of ArrayAdapter's order.
	 */
	public SpinnerHintAdapter(Context context, String[] items, int resource) {
		super(context, resource, items);
	}

	@Override
	public boolean isEnabled(int position) {
		// Code can still select position 0.
		return position != 0;
	}
}
