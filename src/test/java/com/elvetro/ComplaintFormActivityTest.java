/*
 * Drives ComplaintFormActivity under Robolectric and checks what the user sees and what the
 * activity does with pictures and location. Each test opens the activity once through the shared
 * controller. Tests that need a system service fetch it from controller.get() before setup, so
 * they can inspect the listeners the activity registers while starting. Camera and gallery apps
 * are played by writing a picture and feeding a result back. MediaScanner and MediaBitmaps stand
 * in for the device's media parts. writePicture is also used by MailTest.
 */
package com.elvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplaintFormActivityTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh controller and
	 * activity.
	 */
	private final ActivityController<ComplaintFormActivity> controller = Robolectric.buildActivity(ComplaintFormActivity.class);

	/**
	 * Runs the activity through create, start, resume and visible, then returns it.
	 */
	private ComplaintFormActivity open() {
		return controller.setup().get();
	}

	@Test
	public void opensWithTitleTodayHintsAndScreenHit() {
		ComplaintFormActivity activity = open();
		LinearLayout title = (LinearLayout) activity.getSupportActionBar().getCustomView();
		assertEquals("Iyarkai", ((TextView) title.getChildAt(0)).getText().toString());
		assertEquals("Green Shadow", ((TextView) title.getChildAt(1)).getText().toString());
		Calendar today = Calendar.getInstance();
		// MONTH is zero-based, hence the +1, so month index 2 shows as "3". Days and months carry
		// no leading zero.
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
				((EditText) activity.findViewById(R.id.EditTextDate)).getText().toString());
		assertEquals("Type of Violator*", ((Spinner) activity.findViewById(R.id.SpinnerViolation)).getSelectedItem());
		assertEquals("State*", ((Spinner) activity.findViewById(R.id.SpinnerState)).getSelectedItem());
		// The screen view is only observable as a log line under the GoogleAnalytics tag, so the
		// captured logs are searched.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.contains("screenview: Take Action")));
	}

	@Test
	public void datePickerCoversTheLastThreeMonths() {
		ComplaintFormActivity activity = open();
		activity.findViewById(R.id.imageDateButton).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.MONTH, -3);
		// The tolerances are 24 * 3600 * 1000 ms, one day, for the minimum, and 60 * 1000 ms, one
		// minute, for the maximum, which tracks the current time.
		assertEquals(earliest.getTimeInMillis(), dialog.getDatePicker().getMinDate(), 24 * 3600 * 1000);
		assertEquals(System.currentTimeMillis(), dialog.getDatePicker().getMaxDate(), 60 * 1000);

		Calendar picked = Calendar.getInstance();
		picked.add(Calendar.DAY_OF_MONTH, -20);
		// Twenty days back lies inside the three-month window, so the picker keeps the date
		// unchanged.
		dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling flushes the work posted by the click before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(picked.get(Calendar.DAY_OF_MONTH) + "/" + (picked.get(Calendar.MONTH) + 1) + "/" + picked.get(Calendar.YEAR),
				((EditText) activity.findViewById(R.id.EditTextDate)).getText().toString());
	}

	@Test
	public void otherViolatorFieldComesAndGoesWithTheChoice() {
		ComplaintFormActivity activity = open();
		LinearLayout form = (LinearLayout) activity.findViewById(R.id.linearLayout);
		// Position 4 is the Other entry. The activity then inserts the other-violator field at
		// child index 3, where the violator-name field otherwise sits.
		MailTest.choose(activity, R.id.SpinnerViolation, 4);
		assertEquals(R.id.otherViolation, form.getChildAt(3).getId());
		assertEquals("Other Violator*", ((EditText) form.getChildAt(3)).getHint().toString());
		MailTest.choose(activity, R.id.SpinnerViolation, 1);
		// Choosing another entry removes the field from the hierarchy, not just hides it, so the
		// name field moves back to index 3.
		assertNull(activity.findViewById(R.id.otherViolation));
		assertEquals(R.id.editTextViolatorName, form.getChildAt(3).getId());
	}

	@Test
	public void cameraPictureIsRecompressedIntoTheAppFolder() throws Exception {
		ComplaintFormActivity activity = open();
		// The provider is registered under the media authority before the camera result arrives,
		// so the media-provider call made while handling the camera's file gets an answer.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		activity.findViewById(R.id.cameraButton).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write into a fixed file in the app's DCIM folder, so the test
		// plays the camera by writing there itself.
		assertTrue(output.getPath().endsWith("DCIM/GREEN_SHADOW/elvetro.jpg"));

		writePicture(new File(output.getPath()));
		// On RESULT_OK the activity reads that file back and leaves a JPEG in its place, which
		// assertPictureAttached checks along with the thumbnail.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertPictureAttached(activity, new File(output.getPath()));

		// A cancelled capture produces the not-selected toast.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals("Picture is not selected!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPictureIsCopiedIntoTheAppFolder() throws Exception {
		ComplaintFormActivity activity = open();
		activity.findViewById(R.id.attachmentButton).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		File picked = File.createTempFile("picked", ".png");
		writePicture(picked);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertPictureAttached(activity, new File(activity.getPhotoFileUri("elvetro.jpg").getPath()));
	}

	@Test
	public void locationClientKeepsTheFirstFixThenStops() {
		// This is fetched before open(), so the shadow inspected is the one the activity registers
		// with during setup.
		LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		ComplaintFormActivity activity = open();
		// Setup registers exactly one location listener.
		assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(11.0168);
		fix.setLongitude(76.9558);
		// The coordinates are arbitrary; any location update should end the updates.
		shadowOf(locationManager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// After the first update, idling lets the activity remove its listener, so later updates
		// never reach it.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void failedOrSuspendedLocationConnectionToasts() {
		LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		open();
		// Disabling the GPS provider while connected surfaces as the suspended-connection toast.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Location connection has been suspend", ShadowToast.getTextOfLatestToast());

		// Restarting with GPS still disabled makes the new connection attempt fail, which gives
		// the failure toast instead.
		controller.stop().start();
		assertEquals("Location connection has failed", ShadowToast.getTextOfLatestToast());
	}

	/** Reads the picture at the URI as Android does; Robolectric's own shadow gives a blank one. */
	@Implements(MediaStore.Images.Media.class)
	public static class MediaBitmaps {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/**
	 * Plays the device's media provider, which Android asks to scan the camera's file:// output
	 * for an app that targets an SDK before 30; it answers with the file's own URI.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return result;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Plays the camera or gallery app: writes a 400x300 PNG picture. */
	static void writePicture(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				// 0xff000000 makes each pixel opaque, and the modulo keeps the colour within 24
				// bits, so neighbouring pixels differ. For example, at x=1, y=0 the colour is
				// 7919, giving 0xff001eef. Such varied pixels keep the compressed file from being
				// trivially small.
				bitmap.setPixel(x, y, 0xff000000 | (x * 7919 + y * 104729) % 0xffffff);
			}
		}
		// The camera test's target folder may not exist yet, so the parent directories are created
		// first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void assertPictureAttached(ComplaintFormActivity activity, File photo) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, which is enough to learn the type and size without loading
		// pixels.
		options.inJustDecodeBounds = true;
		byte[] bytes = Files.readAllBytes(photo.toPath());
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		// A JPEG type with the original 400-pixel width shows the PNG was recompressed rather than
		// copied, and not scaled down.
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(400, options.outWidth);
		BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.photoView)).getDrawable();
		assertNotNull(thumbnail);
		// The preview in photoView is 200 pixels wide, half the stored picture.
		assertEquals(200, thumbnail.getBitmap().getWidth());
	}
}
