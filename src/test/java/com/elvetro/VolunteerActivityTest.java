/*
 * Robolectric tests for VolunteerActivity that drive its views and then read back what the Android
 * classes and Robolectric shadows recorded. They cover the action bar title, the spinner hints,
 * the contact HTML in the WebView, the analytics log, the date-of-birth picker, the other-gender
 * field, link handling and Up navigation. Analytics are checked through the log, because the
 * Tracker in this build writes every hit there under the GoogleAnalytics tag.
 */
package com.elvetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VolunteerActivityTest {

	/**
	 * JUnit builds a new test-class instance for every test method, so each test gets its own
	 * freshly created, started and resumed activity, and no state carries over between tests.
	 */
	private final VolunteerActivity activity = Robolectric.setupActivity(VolunteerActivity.class);

	@Test
	public void opensWithTitleHintsContactBoxAndScreenHit() {
		LinearLayout title = (LinearLayout) activity.getSupportActionBar().getCustomView();
		// The custom title view holds two TextViews, with the first line at child 0 and the second
		// at child 1.
		assertEquals("Iyarkai", ((TextView) title.getChildAt(0)).getText().toString());
		assertEquals("Green Shadow", ((TextView) title.getChildAt(1)).getText().toString());
		// Before the user picks anything, the selected item is the hint entry itself; the asterisk
		// marks a required field.
		assertEquals("Gender*", ((Spinner) activity.findViewById(R.id.spinnerGender)).getSelectedItem());
		assertEquals("State*", ((Spinner) activity.findViewById(R.id.spinnerState)).getSelectedItem());
		// Only HTML passed to loadDataWithBaseURL is captured here, so the check fails if the box
		// is loaded any other way.
		String contactBox = shadowOf((WebView) activity.findViewById(R.id.addressWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(contactBox.contains("Contact Us") && contactBox.contains("ic_gs_address.png"));
		// Tracker.send logs "<trackingId> screenview: <screen name>", so this match also proves
		// the screen name was set before the hit; an unset name would log "null".
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream()
				.anyMatch(log -> log.msg.contains("screenview: Be a Volunteer, Be a Green Friend")));
	}

	@Test
	public void dateOfBirthIsPickedBetweenHundredAndEightYearsBack() {
		activity.findViewById(R.id.imageDateButton).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.YEAR, -100);
		Calendar latest = Calendar.getInstance();
		latest.add(Calendar.YEAR, -8);
		// The tolerance is one day, 24 * 3600 * 1000 = 86,400,000 ms, because the activity read
		// the clock at a different moment than this test did.
		assertEquals(earliest.getTimeInMillis(), dialog.getDatePicker().getMinDate(), 24 * 3600 * 1000);
		assertEquals(latest.getTimeInMillis(), dialog.getDatePicker().getMaxDate(), 24 * 3600 * 1000);

		// Calendar.MARCH is 2 because months count from zero, yet the field shows "5/3/1990": day,
		// then month counting from one, then year, with no zero padding.
		dialog.updateDate(1990, Calendar.MARCH, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper, such as the dialog's delivery of the button
		// click, before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5/3/1990", ((EditText) activity.findViewById(R.id.editTextDate)).getText().toString());
	}

	@Test
	public void otherGenderFieldComesAndGoesWithTheChoice() {
		LinearLayout form = (LinearLayout) activity.findViewById(R.id.contactLinearLayout);
		// Choosing position 3 inserts the extra field as child 3 of the form, and choosing
		// position 2 removes it again.
		MailTest.choose(activity, R.id.spinnerGender, 3);
		assertEquals(R.id.otherGender, form.getChildAt(3).getId());
		assertEquals("Other Gender*", ((EditText) form.getChildAt(3)).getHint().toString());
		MailTest.choose(activity, R.id.spinnerGender, 2);
		// A hidden view would still be found, so a null here proves the view was removed from the
		// hierarchy.
		assertNull(activity.findViewById(R.id.otherGender));
	}

	@Test
	public void contactLinksOpenNewsOrAMailChooser() {
		WebView webView = (WebView) activity.findViewById(R.id.addressWebView);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// Returning true means the WebView does not load the link itself. A mailto link becomes a
		// chooser that wraps an ACTION_SEND intent whose EXTRA_EMAIL holds the bare address.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@volunteer-org.example"));
		// Started intents are popped in the order they were started, so each call takes the one
		// the preceding link caused.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"info@volunteer-org.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// A web link opens NewsActivity inside the app and passes the whole URL in the "URL"
		// extra.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.volunteer-org.example"));
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("http://www.volunteer-org.example", news.getStringExtra("URL"));
	}

	@Test
	public void upGoesToTheComplaintFormAndMenusInflate() {
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		assertTrue(Robolectric.setupActivity(ComplaintFormActivity.class).onCreateOptionsMenu(new RoboMenu(activity)));

		// android.R.id.home is the item id the Up button reports.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(activity, ComplaintFormActivity.class), up.getComponent());
		assertTrue(activity.isFinishing());
	}

	/** Does the system's part of Up navigation, which Robolectric leaves out: start the parent, finish. */
	@Implements(Activity.class)
	public static class UpNavigation extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		/**
		 * Replaces Activity.navigateUpTo for every Activity under this shadow; returning true
		 * reports that navigation took place.
		 */
		@Implementation
		protected boolean navigateUpTo(Intent upIntent) {
			realActivity.startActivity(upIntent);
			realActivity.finish();
			return true;
		}
	}
}
