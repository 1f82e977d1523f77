/*
 * Runs both mail forms end to end against a local GreenMail SMTP server and checks the delivered
 * mail and the form's state afterwards. Each test starts its own server and fills a form through
 * the shared type and choose helpers. It then taps send and idles the main looper so the task's
 * result runs. The validation tests walk the fields in the order the forms check them, correcting
 * each one before the next is flagged, and finally confirm no mail arrived.
 * ComplaintFormActivityTest reuses fillComplaint, choose, type and text.
 */
package com.elvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTest {

	/**
	 * The server is recreated for each test and stopped after it, so received messages never carry
	 * over between tests.
	 */
	private GreenMail greenMail;

	@Before
	public void startMailServer() {
		// The mail tasks run as soon as they are started; their results come on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The server binds to the same port MailTask reads from mail_port, so the app's sends
		// reach it.
		int port = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.mail_port));
		greenMail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	@After
	public void stopMailServer() {
		greenMail.stop();
	}

	@Test
	public void complaintIsMailedWithJsonLocationAndPhoto() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The device account supplies the reporter's email and the network operator name supplies
		// the operator line. Both appear in the body and in the JSON.
		shadowOf(AccountManager.get(context)).addAccount(new Account("reporter@example.com", "com.google"));
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Airtel");
		ComplaintFormActivity activity = Robolectric.setupActivity(ComplaintFormActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(11.0168);
		fix.setLongitude(76.9558);
		// The location is delivered after setup, when the activity's listener exists, so its
		// coordinates end up in the mail.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		fillComplaint(activity);
		// Other must be chosen before typing into the other-violator field, which does not exist
		// until then.
		choose(activity, R.id.SpinnerViolation, 4);
		type(activity, R.id.otherViolation, "Contractor");
		type(activity, R.id.editTextViolatorName, "Road Works Ltd");
		type(activity, R.id.editTextTreeName, "Neem");
		type(activity, R.id.editTextTreeNumber, "12");
		type(activity, R.id.editTextTreeAge, "30");
		type(activity, R.id.EditTextFeedbackBody, "Cut at night");
		attachPicture(activity);
		// The date field is prefilled with today, so the expected body reads it back instead of
		// hard-coding it.
		String date = text(activity, R.id.EditTextDate);

		activity.findViewById(R.id.ButtonSendFeedback).performClick();
		// Idling runs onPostExecute, which shows the toast and clears the form that is checked at
		// the end.
		shadowOf(Looper.getMainLooper()).idle();

		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("Green Shadow(Android App) Action", mail.getSubject());
		assertEquals("info@volunteer-org.example", mail.getAllRecipients()[0].toString());
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		// There are three parts: the text, complaint.json and the photo, in that order.
		assertEquals(3, parts.getCount());
		// The body lists one field per line, each starting with a space. The mail arrives with
		// CRLF line ends, hence the replace.
		assertEquals(" Name : Kavin R\n Mobile Number : 9876543210\n Email Id : reporter@example.com"
				+ "\n Type of Violator : Other\n Other Violator Type : Contractor\n Name of Violator : Road Works Ltd"
				+ "\n Date : " + date + "\n Tree Name : Neem\n Tree Number : 12\n Tree Age : 30\n Street Name : Gandhi Road"
				+ "\n City : Coimbatore\n State : Tamil Nadu\n Remarks : Cut at night\n Latitude : 11.0168"
				+ "\n Longitude : 76.9558\n Operator Name : Airtel", GreenMailUtil.getBody(parts.getBodyPart(0)).replace("\r\n", "\n"));

		BodyPart jsonPart = parts.getBodyPart(1);
		assertEquals("complaint.json", jsonPart.getFileName());
		// The JSON carries the same values under snake_case keys, with the coordinates as strings.
		JSONObject json = new JSONObject(GreenMailUtil.getBody(jsonPart));
		assertEquals("reporter@example.com", json.getString("email"));
		assertEquals("Contractor", json.getString("other_violator"));
		assertEquals("Tamil Nadu", json.getString("state"));
		assertEquals("11.0168", json.getString("latitude"));
		assertEquals("76.9558", json.getString("longitude"));
		assertEquals("Airtel", json.getString("network_provider"));
		assertEquals("elvetro.jpg", parts.getBodyPart(2).getFileName());
		// More than 1000 bytes shows that a real picture was attached, not an empty file.
		assertTrue(parts.getBodyPart(2).getSize() > 1000);

		// A successful send resets the form: the text is cleared, the violator spinner is back on
		// its hint and the other-violator field is removed.
		assertEquals("", text(activity, R.id.EditTextName));
		assertEquals(0, ((Spinner) activity.findViewById(R.id.SpinnerViolation)).getSelectedItemPosition());
		assertEquals(null, activity.findViewById(R.id.otherViolation));
	}

	@Test
	public void cancelledOrUnreadablePictureIsNotMailed() throws Exception {
		ComplaintFormActivity activity = Robolectric.setupActivity(ComplaintFormActivity.class);
		fillComplaint(activity);
		attachPicture(activity);
		// Cancelling leaves a BitmapDrawable with a null bitmap in the ImageView, rather than no
		// drawable at all.
		activity.findViewById(R.id.cancelAttachment).performClick();
		assertEquals(null, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photoView)).getDrawable()).getBitmap());

		activity.findViewById(R.id.ButtonSendFeedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only two parts arrive, because the cancelled photo is left out.
		assertEquals(2, ((MimeMultipart) greenMail.getReceivedMessages()[0].getContent()).getCount());

		// A pick that cannot be read drops the earlier picture as well.
		fillComplaint(activity);
		attachPicture(activity);
		// createTempFile makes an empty file, which cannot be decoded as a picture.
		pick(activity, File.createTempFile("picked", ".txt"));
		assertEquals("Issue in attaching the picture!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ButtonSendFeedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The second message sits at index 1 and again holds only the text and the JSON.
		assertEquals(2, ((MimeMultipart) greenMail.getReceivedMessages()[1].getContent()).getCount());
	}

	@Test
	public void volunteerRequestIsMailedAndFormCleared() throws Exception {
		VolunteerActivity activity = Robolectric.setupActivity(VolunteerActivity.class);
		// fillVolunteer leaves the WhatsApp field empty, which passes validation and shows as an
		// empty value in the body.
		fillVolunteer(activity);

		activity.findViewById(R.id.buttonContact).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("Nature Group(Android App) - Volunteer Request", mail.getSubject());
		assertEquals("info@volunteer-org.example", mail.getAllRecipients()[0].toString());
		// Gender position 3 is Other, so both the gender line and the other-gender line appear.
		// The date is passed through exactly as typed.
		assertEquals(" Name : Meena S\n Gender Type : Other\n Other Gender Type : Non-binary\n Date of Birth: 5/3/1990"
				+ "\n Mobile Number : 9876543210\n Whatsapp Number : \n Email : meena@example.com\n Address : 4 Lake View"
				+ "\n District : Madurai\n State : Tamil Nadu", GreenMailUtil.getBody(mail).replace("\r\n", "\n"));
		assertEquals("Mail sent successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.editFieldName));
		// Clearing also removes the other-gender field that was added for Other.
		assertEquals(null, activity.findViewById(R.id.otherGender));
	}

	@Test
	public void unsentMailToastsAndKeepsTheFields() {
		// Stopping the server first makes the send fail, so MailTask returns false.
		greenMail.stop();
		VolunteerActivity activity = Robolectric.setupActivity(VolunteerActivity.class);
		fillVolunteer(activity);

		activity.findViewById(R.id.buttonContact).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Mail not sent, please try again", ShadowToast.getTextOfLatestToast());
		// The clear-form callback runs only on success, so the typed name survives.
		assertEquals("Meena S", text(activity, R.id.editFieldName));
	}

	@Test
	public void complaintChecksFlagTheFirstBadFieldAndSendNothing() {
		ComplaintFormActivity activity = Robolectric.setupActivity(ComplaintFormActivity.class);
		// An empty name is rejected before any other field is looked at.
		assertEquals("Invalid Name", errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.EditTextName));
		type(activity, R.id.EditTextName, "Kavin 2");
		// A digit in the name is rejected as well; the next value shows that dots and spaces are
		// allowed.
		assertEquals("Invalid Name", errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.EditTextName));
		type(activity, R.id.EditTextName, "K. Ravi");
		type(activity, R.id.editTextMobile, "98765");
		// Five digits fail the ten-digit rule.
		assertEquals("Invalid 10 digit Mobile Number", errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.editTextMobile));
		type(activity, R.id.editTextMobile, "9876543210");
		// With the name and mobile valid, the next problem is the violator spinner still on its
		// hint. A spinner carries no error text, so it is marked with red text instead.
		assertEquals(null, errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.editTextMobile));
		assertRed(activity, R.id.SpinnerViolation);
		choose(activity, R.id.SpinnerViolation, 4);
		// Choosing Other makes the other-violator field required.
		assertEquals("Invalid Other Violator", errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.otherViolation));
		type(activity, R.id.otherViolation, "Contractor");
		assertEquals("Invalid Street Name", errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.editTextStreet));
		type(activity, R.id.editTextStreet, "Gandhi Road");
		assertEquals("Invalid City", errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.editTextCity));
		type(activity, R.id.editTextCity, "Coimbatore");
		// With the city valid, the state spinner left on its hint is the last check.
		assertEquals(null, errorAfterSend(activity, R.id.ButtonSendFeedback, R.id.editTextCity));
		assertRed(activity, R.id.SpinnerState);
		// Idling would deliver any started task's result; the server must still have received
		// nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void volunteerChecksFlagTheFirstBadFieldAndSendNothing() {
		VolunteerActivity activity = Robolectric.setupActivity(VolunteerActivity.class);
		fillVolunteer(activity);
		// A name made only of whitespace counts as empty.
		type(activity, R.id.editFieldName, " ");
		assertEquals("Invalid Name", errorAfterSend(activity, R.id.buttonContact, R.id.editFieldName));
		type(activity, R.id.editFieldName, "Meena S");
		type(activity, R.id.otherGender, "");
		assertEquals("Invalid Other Gender", errorAfterSend(activity, R.id.buttonContact, R.id.otherGender));
		// With other-gender checked, the gender spinner back on its hint is flagged red, and the
		// name shows no error.
		choose(activity, R.id.spinnerGender, 0);
		assertEquals(null, errorAfterSend(activity, R.id.buttonContact, R.id.editFieldName));
		assertRed(activity, R.id.spinnerGender);
		// Position 2 is a choice that needs no other-gender text.
		choose(activity, R.id.spinnerGender, 2);
		type(activity, R.id.editTextDate, "");
		assertEquals("Invalid Date of Birth", errorAfterSend(activity, R.id.buttonContact, R.id.editTextDate));
		type(activity, R.id.editTextDate, "5/3/1990");
		type(activity, R.id.editFieldWhatsapp, "98765");
		// The optional WhatsApp number must have ten digits once it is given.
		assertEquals("Invalid 10 digit Whatsapp Number", errorAfterSend(activity, R.id.buttonContact, R.id.editFieldWhatsapp));
		type(activity, R.id.editFieldWhatsapp, "9876543210");
		type(activity, R.id.editFieldMail, "meena@example");
		// A mail id with no dot after the @ is rejected.
		assertEquals("Invalid Mail id", errorAfterSend(activity, R.id.buttonContact, R.id.editFieldMail));
		type(activity, R.id.editFieldMail, "meena@example.com");
		type(activity, R.id.editFieldDistrict, "");
		assertEquals("Invalid District", errorAfterSend(activity, R.id.buttonContact, R.id.editFieldDistrict));
		type(activity, R.id.editFieldDistrict, "Madurai");
		choose(activity, R.id.spinnerState, 0);
		assertEquals(null, errorAfterSend(activity, R.id.buttonContact, R.id.editFieldDistrict));
		assertRed(activity, R.id.spinnerState);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	/** Taps send and gives the error that the field then shows, if any. */
	private static String errorAfterSend(Activity activity, int button, int field) {
		activity.findViewById(button).performClick();
		// getError() is null when the field passed or was never checked.
		CharSequence error = ((EditText) activity.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	private static void assertRed(Activity activity, int spinner) {
		// The selected row's view is a TextView, and its red text colour is the spinner's only
		// error sign.
		assertEquals(Color.RED, ((TextView) ((Spinner) activity.findViewById(spinner)).getSelectedView()).getCurrentTextColor());
	}

	/**
	 * Fills only the required complaint fields with valid values. Violator position 1 needs no
	 * extra field, and state position 5 is the state asserted in the mail.
	 */
	static void fillComplaint(ComplaintFormActivity activity) {
		type(activity, R.id.EditTextName, "Kavin R");
		type(activity, R.id.editTextMobile, "9876543210");
		choose(activity, R.id.SpinnerViolation, 1);
		type(activity, R.id.editTextStreet, "Gandhi Road");
		type(activity, R.id.editTextCity, "Coimbatore");
		choose(activity, R.id.SpinnerState, 5);
	}

	/**
	 * Fills the volunteer form with valid values. Gender position 3 (Other) is chosen first so the
	 * other-gender field exists before text is typed into it.
	 */
	static void fillVolunteer(VolunteerActivity activity) {
		type(activity, R.id.editFieldName, "Meena S");
		choose(activity, R.id.spinnerGender, 3);
		type(activity, R.id.otherGender, "Non-binary");
		type(activity, R.id.editTextDate, "5/3/1990");
		type(activity, R.id.editFieldMobile, "9876543210");
		type(activity, R.id.editFieldMail, "meena@example.com");
		type(activity, R.id.editFieldAddress, "4 Lake View");
		type(activity, R.id.editFieldDistrict, "Madurai");
		choose(activity, R.id.spinnerState, 5);
	}

	/** Picks a picture from the gallery, the test playing the gallery app. */
	private static void attachPicture(ComplaintFormActivity activity) throws Exception {
		// A .png temp file holding a real picture, which the activity then copies into its own
		// JPEG.
		File picked = File.createTempFile("picked", ".png");
		ComplaintFormActivityTest.writePicture(picked);
		pick(activity, picked);
	}

	/** Taps the attachment button and hands the file back as the gallery's pick. */
	private static void pick(ComplaintFormActivity activity, File picked) {
		activity.findViewById(R.id.attachmentButton).performClick();
		// The started intent is consumed here, so each pick answers its own request.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	/**
	 * No looper idle is needed here, because validation reads the text only when send is tapped.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void choose(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		// Spinner selection callbacks are posted, so idling runs the activity's listener before
		// the test goes on. That listener may add or remove an Other field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}
}
