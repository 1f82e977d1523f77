/*
 * Checks navigation between screens: both forms share four buttons that each start their own
 * activity, and the news and about-us screens show what they were given. click taps a button,
 * takes the next started intent and asserts its target class. getNextStartedActivity removes the
 * intent from the queue, so consecutive clicks are checked one at a time.
 */
package com.elvetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void buttonsOnBothFormsStartTheirScreens() {
		// Both forms carry the same button ids, so one loop covers both.
		for (Class<? extends Activity> form : new Class[] {ComplaintFormActivity.class, VolunteerActivity.class}) {
			Activity activity = Robolectric.setupActivity(form);
			Intent news = click(activity, R.id.newsButton, NewsActivity.class);
			assertEquals("http://www.volunteer-org.example/news", news.getStringExtra("URL"));
			// A form's own button still starts a new instance of that form.
			click(activity, R.id.complaintButton, ComplaintFormActivity.class);
			click(activity, R.id.volunteerButton, VolunteerActivity.class);
			click(activity, R.id.aboutusButton, AboutUsActivity.class);
		}
	}

	@Test
	public void newsShowsTheGivenUrl() {
		Intent intent = new Intent().putExtra("URL", "http://www.volunteer-org.example/news");
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		// The WebView shadow records the last URL passed to loadUrl.
		assertEquals("http://www.volunteer-org.example/news",
				shadowOf((WebView) news.findViewById(R.id.newsWebView)).getLastLoadedUrl());
	}

	@Test
	public void aboutUsShowsItsText() {
		AboutUsActivity aboutUs = Robolectric.setupActivity(AboutUsActivity.class);
		// The text view must show exactly the about_us_text string.
		assertEquals(aboutUs.getString(R.string.about_us_text),
				((TextView) aboutUs.findViewById(R.id.aboutUsText)).getText().toString());
	}

	private static Intent click(Activity activity, int button, Class<? extends Activity> screen) {
		activity.findViewById(button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}
}
