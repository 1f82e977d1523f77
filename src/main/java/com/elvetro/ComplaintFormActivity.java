/*
 * Shows a complaint form about trees and violators, checks its fields in a fixed order and, when
 * all pass, hands a labelled text body, a JSON record and an optional picture path to SendEmail.
 * onStart connects a Play services location client. Once connected, it asks for high-accuracy
 * fixes every ten seconds and disconnects after the first fix, which leaves latitude and longitude
 * set for the report. A photo from the camera or gallery is recompressed into one fixed file under
 * the public DCIM folder and shown as a thumbnail, and the uri field decides whether an attachment
 * is sent. The date field starts at today and can be picked from about the last three months.
 */
package com.elvetro;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as its own Play services connection callback, failure listener and location listener, so
 * the client built in onCreate reports back to the methods below.
 */
public class ComplaintFormActivity extends ActionBarActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Built in onCreate, connected in onStart, and disconnected in onStop or after the first
	 * location fix; because onStart connects again, each return to the screen asks for a fresh
	 * fix.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Points at the saved, recompressed picture file and is set in onActivityResult only after the
	 * picture bytes have been written.
	 */
	private Uri uri;
	/**
	 * Camera capture and gallery pick both write to this one name, so each new picture replaces
	 * the previous file on disk.
	 */
	private String photoFileName = "elvetro.jpg";
	/**
	 * Request codes that tell camera results from gallery results apart in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
	private static final int PICK_FROM_GALLERY = 101;

	/**
	 * Folder name under the public DCIM directory, used by getPhotoFileUri.
	 */
	private String APP_NAME = "GREEN_SHADOW";

	/**
	 * Used only in onCreate to read the current date.
	 */
	private Calendar calendar;
	/**
	 * Date at creation. month is zero-based as Calendar returns it, so one is added before it is
	 * shown. These values are the date picker's start value and the reset value in
	 * clearFieldValues.
	 */
	private int year, month, day;
	/**
	 * Stay null until the first location fix; sendMailJSON then leaves them out of the text body
	 * and sends empty strings in the JSON.
	 */
	private String latitude, longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_form);

		// The custom action bar title stacks two lines: this one in the bundled asset font, the
		// next in the default face.
		TextView tv1 = new TextView(this);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
		tv1.setTypeface(face, Typeface.BOLD);
		tv1.setTextColor(Color.WHITE);
		tv1.setText(getString(R.string.tamil_title));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv1.setGravity(Gravity.LEFT);

		TextView tv2 = new TextView(this);
		tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
		tv2.setTextColor(Color.WHITE);
		tv2.setText(getString(R.string.app_name));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv2.setGravity(Gravity.LEFT);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(tv1);
		linearLayout.addView(tv2);

		// The custom view appears only because custom display is enabled and the default title is
		// switched off below.
		this.getSupportActionBar().setCustomView(linearLayout);
		this.getSupportActionBar().setLogo(R.drawable.ic_elvetro_logo);
		this.getSupportActionBar().setDisplayUseLogoEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		this.getSupportActionBar().setDisplayShowCustomEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a5d42e")));


		// Runs before any field takes focus, so the form does not open with the keyboard raised.
		hideKeyboard();

		// Get current date by calender
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Initial show Date
		showDate(year, month + 1, day);
		// Listeners are wired after setContentView because they look views up by id. The
		// validators treat position 0 of each spinner list as no choice made.
		addListenerOnButton();
		addListenerOnDropdown();

		// Generate list for violation
		setHintForSpinner((Spinner) findViewById(R.id.SpinnerViolation), R.array.violationlist);
		// Generate list for state
		setHintForSpinner((Spinner) findViewById(R.id.SpinnerState), R.array.statelist);

		// Create an instance of GoogleAPIClient.
		mGoogleApiClient = new GoogleApiClient.Builder(this).
				addApi(LocationServices.API).
				addConnectionCallbacks(this).
				addOnConnectionFailedListener(this).build();

		// Get analytics instance
		GoogleAnalytics mGoogleAnalytics = GoogleAnalytics.getInstance(this);
		// Start the new tracker
		Tracker t = mGoogleAnalytics.newTracker("UA-XXXXXXXX-X");
		// Set screen name.
		t.setScreenName("Take Action");
		// Send Hit
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up in the action bar returns to the parent activity; every other item goes to the
		// default handling, whose result is returned.
		boolean flgResult = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Navigate to parent activity
				NavUtils.navigateUpFromSameTask(this);
				break;
			default:
				flgResult = super.onOptionsItemSelected(item);
		}
		return flgResult;
	}

	@Override
	protected void onStart() {
		// Connecting here pairs with the disconnect in onStop, and a successful connection leads
		// to onConnected, which asks for updates.
		super.onStart();
		//Connect the client
		mGoogleApiClient.connect();

		// Start the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		// Disconnect the client
		mGoogleApiClient.disconnect();
		// The client is disconnected before the superclass stops, which also ends any location
		// updates still pending.
		super.onStop();

		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		//Send request for location
		LocationRequest mLocationRequest = LocationRequest.create();
		// Interval is 10 * 1000 ms, ten seconds. Updates arrive in onLocationChanged until the
		// first non-null fix disconnects the client.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(10 * 1000);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Only a toast is shown; latitude and longitude keep whatever values they had, possibly
		// null.
		Toast.makeText(this, "Location connection has been suspend", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Toast.makeText(this, "Location connection has failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location is ignored and updates keep coming. Coordinates are stored as
		// Double.toString text, so they go into the body and JSON as is.
		if (location != null) {
			//Save the latitude and longitude
			latitude = Double.toString(location.getLatitude());
			longitude = Double.toString(location.getLongitude());
			//Stop the location updates
			mGoogleApiClient.disconnect();
			
		}
	}

	/**
	 * Fills a spinner from a string-array resource through SpinnerHintAdapter, using the
	 * platform's simple layouts for the closed view and the dropdown rows.
	 */
	private void setHintForSpinner(Spinner spinner, int arrayResourceId) {
		String[] itemArray = getResources().getStringArray(arrayResourceId);
		SpinnerHintAdapter spinnerHintAdapter = new SpinnerHintAdapter(this, itemArray, android.R.layout.simple_spinner_item);

		spinnerHintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerHintAdapter);
	}

	/**
	 * Hide the keyboard while onCreate
	 */
	private void hideKeyboard() {
		// ALWAYS_HIDDEN keeps the soft keyboard down when the window gains focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_complaint_form, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	/**
	 * Listener for the violation dropdown
	 */
	public void addListenerOnDropdown() {
		// The choice is matched by its displayed text, so the literal "Other" must equal the array
		// entry; validateOtherTypeOfViolator and sendMailJSON test the same text.
		Spinner spinnerViolation = (Spinner) findViewById(R.id.SpinnerViolation);
		spinnerViolation.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Choosing Other inserts a new text field with id otherViolation at child index 3
				// of the form layout. The else branch, validation and sendMailJSON all find it by
				// that id, and removal looks at that index.
				if (parent.getItemAtPosition(pos).toString().equals("Other")) {
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
					EditText txtOtherViolation = new EditText(linearLayout.getContext());
					txtOtherViolation.setId(R.id.otherViolation);
					txtOtherViolation.setHint("Other Violator*");
					txtOtherViolation.setHintTextColor(Color.BLACK);
					txtOtherViolation.setTextSize(16f);
					txtOtherViolation.setTypeface(Typeface.SANS_SERIF);
					txtOtherViolation.setBackgroundResource(R.drawable.editext_tnpftc);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
					txtOtherViolation.setLayoutParams(lp);
					// Index 3 places the field right after the first three children of the form
					// layout; the else branch checks this same slot.
					linearLayout.addView(txtOtherViolation, 3);

					ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
					scrollView.removeView(linearLayout);
					scrollView.addView(linearLayout);

					RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
					relativeLayout.removeView(scrollView);
					relativeLayout.addView(scrollView);

					setContentView(relativeLayout);

					Context context = ComplaintFormActivity.this;
					CharSequence text = "Pls enter Other Violator details";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();

					// Focus moves to the new field so the detail can be typed at once.
					txtOtherViolation.requestFocus();
				} else {
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
					// A child is removed only if the one at index 3 carries the otherViolation id,
					// so choosing another type when no Other field was added leaves the form
					// unchanged.
					if (linearLayout.getChildAt(3).getId() == R.id.otherViolation) {
						linearLayout.removeViewAt(3);

						ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
						scrollView.removeView(linearLayout);
						scrollView.addView(linearLayout);

						RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
						relativeLayout.removeView(scrollView);
						relativeLayout.addView(scrollView);

						setContentView(relativeLayout);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Nothing on the form changes here; only a line goes to standard output.
				System.out.println("On Nothing Selected");
			}
		});
	}


	/**
	 * Wires nine buttons: submit, date, camera, gallery, cancel picture and four navigation
	 * buttons.
	 */
	public void addListenerOnButton() {
		// Listener for send button
		Button submitButton = (Button) findViewById(R.id.ButtonSendFeedback);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editTextName = (EditText) findViewById(R.id.EditTextName);
				String name = editTextName.getText().toString();
				EditText editTextMobile = (EditText) findViewById(R.id.editTextMobile);
				String mobile = editTextMobile.getText().toString();
				Spinner violatorSpinner = ((Spinner) findViewById(R.id.SpinnerViolation));
				EditText editTextStreet = (EditText) findViewById(R.id.editTextStreet);
				String street = editTextStreet.getText().toString();
				EditText editTextCity = (EditText) findViewById(R.id.editTextCity);
				String city = editTextCity.getText().toString();
				Spinner stateSpinner = ((Spinner) findViewById(R.id.SpinnerState));

				// Earlier error marks and red spinner text are cleared first, so after a failed
				// submit only the first failing field in the chain below is marked.
				editTextName.setError(null);
				editTextMobile.setError(null);
				((TextView) violatorSpinner.getSelectedView()).setTextColor(Color.BLACK);
				editTextStreet.setError(null);
				editTextCity.setError(null);
				((TextView) stateSpinner.getSelectedView()).setTextColor(Color.BLACK);

				// Checks run in form order and stop at the first failure; sendMailJSON is called
				// only when all pass. Example: a valid name with a nine-character mobile number
				// marks the mobile field and skips every later check.
				if (!isValidNameField(name)) {
					editTextName.setError("Invalid Name");
					editTextName.requestFocus();
				} else if (!isValidMobileNumber(mobile)) {
					editTextMobile.setError("Invalid 10 digit Mobile Number");
					editTextMobile.requestFocus();
				} else if (!validateTypeOfViolator()) {
					((TextView) violatorSpinner.getSelectedView()).setTextColor(Color.RED);
					violatorSpinner.requestFocusFromTouch();
				} else if (validateOtherTypeOfViolator()) {
					// Reached when validateOtherTypeOfViolator returns true, which means Other is
					// chosen and its added field is blank; unlike the other checks, that result is
					// not negated.
					EditText editTextOtherViolation = (EditText) findViewById(R.id.otherViolation);
					editTextOtherViolation.setError("Invalid Other Violator");
					editTextOtherViolation.requestFocus();
				} else if (!isValidField(street)) {
					editTextStreet.setError("Invalid Street Name");
					editTextStreet.requestFocus();
				} else if (!isValidField(city)) {
					editTextCity.setError("Invalid City");
					editTextCity.requestFocus();
				} else if (!validateStateName()) {
					((TextView) stateSpinner.getSelectedView()).setTextColor(Color.RED);
					stateSpinner.requestFocusFromTouch();
				} else {
					sendMailJSON();
				}
			}
		});

		// Listen for date button
		ImageButton imageDateButton = (ImageButton) findViewById(R.id.imageDateButton);
		imageDateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDate();
			}
		});

		// Listen for camera button
		ImageButton cameraButton = (ImageButton) findViewById(R.id.cameraButton);
		cameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});

		// Listen for attachment button
		ImageButton attachmentButton = (ImageButton) findViewById(R.id.attachmentButton);
		attachmentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
			}
		});

		// Listen for cancel attachment button
		ImageButton cancelAttachmentButton = (ImageButton) findViewById(R.id.cancelAttachment);
		cancelAttachmentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing uri as well as the preview keeps sendMailJSON from attaching the file
				// that is still on disk.
				ImageView imageView = (ImageView) findViewById(R.id.photoView);
				imageView.setImageBitmap(null);
				uri = null;
			}
		});

		// Iyarkai News link
		Button newsButton = (Button) findViewById(R.id.newsButton);
		newsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show news details
				Intent newsIntent = new Intent(ComplaintFormActivity.this, NewsActivity.class);
				// The page address comes from a string resource and is passed under the URL extra.
				newsIntent.putExtra("URL", getString(R.string.iyarkai_news_url));
				startActivity(newsIntent);
			}
		});

		Button complaintButton = (Button) findViewById(R.id.complaintButton);
		complaintButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh ComplaintForm
				Intent complaintFormIntent = new Intent(ComplaintFormActivity.this,ComplaintFormActivity.class);
				// Targets this same class, so the form is opened again as a new start of this
				// activity.
				startActivity(complaintFormIntent);
			}
		});

		// Volunteer
		Button volunteerButton = (Button) findViewById(R.id.volunteerButton);
		volunteerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show volunteer details
				Intent volunteerIntent = new Intent(ComplaintFormActivity.this, VolunteerActivity.class);
				startActivity(volunteerIntent);
			}
		});

		Button aboutUsButton = (Button) findViewById(R.id.aboutusButton);
		aboutUsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// About Us
				Intent aboutusIntent = new Intent(ComplaintFormActivity.this, AboutUsActivity.class);
				startActivity(aboutusIntent);
			}
		});
	}

	/**
	 * Send an E-mail to the target email ids.
	 */
	private void sendMailJSON() {
		// Take Name
		EditText editTextName = (EditText) findViewById(R.id.EditTextName);
		// Reads every field again at send time and builds two forms of the same report: a labelled
		// text body and a JSON object.
		String name = editTextName.getText().toString();
		// Take Mobile Number
		EditText editTextMobile = (EditText) findViewById(R.id.editTextMobile);
		String mobile = editTextMobile.getText().toString();
		// Take email id
		String emailContent = getAccountMail();
		// Type of Violator
		Spinner violatorSpinner = (Spinner) findViewById(R.id.SpinnerViolation);
		// getSelectedItem gives the displayed entry, so the violator and state go out as their
		// list labels.
		String violatorContent = violatorSpinner.getSelectedItem().toString();
		// Name of Violator
		EditText editTextViolatorName = (EditText) findViewById(R.id.editTextViolatorName);
		String violatorName = editTextViolatorName.getText().toString();
		// Date field
		EditText editTextDate = (EditText) findViewById(R.id.EditTextDate);
		String dateContent = editTextDate.getText().toString();
		// Tree name
		EditText editTextTreeName = (EditText) findViewById(R.id.editTextTreeName);
		String treeName = editTextTreeName.getText().toString();
		// Tree number
		EditText editTextTreeNumber = (EditText) findViewById(R.id.editTextTreeNumber);
		String treeNumber = editTextTreeNumber.getText().toString();
		// Tree age
		EditText editTextAge = (EditText) findViewById(R.id.editTextTreeAge);
		String treeAge = editTextAge.getText().toString();
		// Street name
		EditText streetEditText = (EditText) findViewById(R.id.editTextStreet);
		String streetField = streetEditText.getText().toString();
		// City name
		EditText cityEditText = (EditText) findViewById(R.id.editTextCity);
		String cityField = cityEditText.getText().toString();
		// State name
		Spinner stateSpinner = (Spinner) findViewById(R.id.SpinnerState);
		String stateContent = stateSpinner.getSelectedItem().toString();
		// Additional Info
		EditText additionalInfoEditText = (EditText) findViewById(R.id.EditTextFeedbackBody);
		String additionalInfoField = additionalInfoEditText.getText().toString();
		// Get Mobile Network Operator
		TelephonyManager telManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name is read at send time. When it is null, the line is left out of the
		// body and the JSON gets an empty string.
		String networkOprtrName = telManager.getNetworkOperatorName();

		// Every label after the first starts with a newline, so the body has one field per line,
		// such as " Name : ..." followed by "\n Mobile Number : ...".
		StringBuffer body = new StringBuffer("");
		body.append(" Name : ");
		body.append(name);
		body.append("\n Mobile Number : ");
		body.append(mobile);
		body.append("\n Email Id : ");
		body.append(emailContent);
		body.append("\n Type of Violator : ");
		body.append(violatorContent);
		// The Other field exists only while Other is selected, and validation has just checked it,
		// so it is looked up only in that case.
		if (violatorContent.equals("Other")) {
			body.append("\n Other Violator Type : ");
			// Other Violator name
			EditText otherViolationEditText = (EditText) findViewById(R.id.otherViolation);
			String otherViolationField = otherViolationEditText.getText().toString();
			body.append(otherViolationField);
		}
		body.append("\n Name of Violator : ");
		body.append(violatorName);
		body.append("\n Date : ");
		body.append(dateContent);
		body.append("\n Tree Name : ");
		body.append(treeName);
		body.append("\n Tree Number : ");
		body.append(treeNumber);
		body.append("\n Tree Age : ");
		body.append(treeAge);
		body.append("\n Street Name : ");
		body.append(streetField);
		body.append("\n City : ");
		body.append(cityField);
		body.append("\n State : ");
		body.append(stateContent);
		body.append("\n Remarks : ");
		body.append(additionalInfoField);

		//Append the location details
		if (latitude != null) {
			// Location lines are added only after a fix has arrived; without one the body simply
			// lacks them.
			body.append("\n Latitude : ");
			body.append(latitude);
		}

		if (longitude != null) {
			body.append("\n Longitude : ");
			body.append(longitude);
		}

		//Append telephony info
		if (networkOprtrName != null) {
			body.append("\n Operator Name : ");
			body.append(networkOprtrName);
		}

		// The JSON carries the same values plus submitted_date from the device clock. The operator
		// and location keys are always present, empty when unknown, while other_violator appears
		// only for Other.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("submitted_date", Calendar.getInstance().getTime().toString());
			jsonObject.put("name", name);
			jsonObject.put("mobile_number", mobile);
			jsonObject.put("email", emailContent);
			jsonObject.put("violator_type", violatorContent);
			if (violatorContent.equals("Other")) {
				jsonObject.put("other_violator", ((EditText) findViewById(R.id.otherViolation)).getText().toString());
			}
			jsonObject.put("violator_name", violatorName);
			jsonObject.put("tree_name", treeName);
			jsonObject.put("tree_number", treeNumber);
			jsonObject.put("tree_age", treeAge);
			jsonObject.put("date", dateContent);
			jsonObject.put("street", streetField);
			jsonObject.put("city", cityField);
			jsonObject.put("state", stateContent);
			jsonObject.put("remarks", additionalInfoField);

			//Append telephony info
			if (networkOprtrName != null) {
				jsonObject.put("network_provider", networkOprtrName);
			} else {
				jsonObject.put("network_provider", "");
			}

			if (latitude != null) {
				jsonObject.put("latitude", latitude);
			} else {
				jsonObject.put("latitude", "");
			}
			if (longitude != null) {
				jsonObject.put("longitude", longitude);
			} else {
				jsonObject.put("longitude", "");
			}

		} catch (Exception e) {
			// A failed put is only printed, and sending continues with whatever the object holds.
			e.printStackTrace();
		}

		// Passed as the second argument to SendEmail.
		String title = "Green Shadow(Android App) Action";

		// The attachment path is passed only while a picture is set. The cancel button, a failed
		// attach and clearFieldValues null uri to drop it. The argument order is body, title,
		// JSON, then the optional path.
		if (uri != null) {
			//send the mail
			new SendEmail(this).execute(body.toString(), title, jsonObject, uri.getPath());
		} else {
			//send the mail
			new SendEmail(this).execute(body.toString(), title, jsonObject);
		}
	}

	/**
	 * Get the E-Mail id configured in the mobile
	 *
	 * @return Email id configured in the mobile
	 */
	private String getAccountMail() {
		// Takes the first account of type com.google on the device; with none, or with a null
		// first entry, the empty string is returned.
		AccountManager accountManager = AccountManager.get(this);
		Account account[] = accountManager.getAccountsByType("com.google");
		String emailid = "";
		if (account.length > 0) {
			if (account[0] != null) {
				emailid = account[0].name;
			}
		}
		return emailid;
	}

	public void openCamera() {
		// The camera app is told to write straight into the fixed photo file, and onActivityResult
		// then reads that same path back.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoFileUri(photoFileName));
		startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	public void openGallery() {
		// ACTION_GET_CONTENT with an image type lets a picker return a content uri, which
		// onActivityResult decodes.
		Intent intent = new Intent();
		// Show only images, no videos or anything else
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PICK_FROM_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Both branches end the same way: decode, recompress to JPEG, overwrite the fixed file
			// with those bytes, and show a thumbnail decoded from the same bytes.
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {
					// Get the photo file uri
					uri = getPhotoFileUri(photoFileName);
					// Get the bitmap from media store
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					// Compress the bitmap
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Quality 25 shrinks the file that gets attached, and the thumbnail is decoded
					// from these compressed bytes rather than from the full bitmap.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
					Bitmap thumbImage = getThumbnailImage(bos, 100, 100);
					// Save the compressed bitmap
					FileOutputStream outStream = new FileOutputStream(uri.getPath());
					// The compressed bytes replace the camera's full-size file at the same path,
					// so the attachment is the smaller copy.
					outStream.write(bos.toByteArray());
					outStream.flush();
					outStream.close();
					// Set the imageView
					ImageView imageView = (ImageView) findViewById(R.id.photoView);
					imageView.setImageBitmap(thumbImage);
				} else {
					// Result was a failure
					Toast.makeText(this, "Picture is not selected!", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == PICK_FROM_GALLERY) {
				if (resultCode == RESULT_OK) {
					// The picked image is read from its own uri, but uri is pointed at the fixed
					// local file. That file receives the compressed copy and is what gets
					// attached.
					Uri imageUri = data.getData();
					// Get the photo file uri
					uri = getPhotoFileUri(photoFileName);
					// Get the bitmap from media store
					Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
					// Compress the bitmap
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					imageBitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
					Bitmap thumbImage = getThumbnailImage(bos, 100, 100);
					// Save the compressed bitmap
					FileOutputStream outStream = new FileOutputStream(uri.getPath());
					outStream.write(bos.toByteArray());
					outStream.flush();
					outStream.close();
					// Set the imageView
					ImageView imageView = (ImageView) findViewById(R.id.photoView);
					imageView.setImageBitmap(thumbImage);
				} else {
					// Result was a failure
					Toast.makeText(this, "Picture is not selected!", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Nothing readable was saved: show and attach no picture.
			((ImageView) findViewById(R.id.photoView)).setImageBitmap(null);
			uri = null;
			Toast.makeText(this, "Issue in attaching the picture!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Decodes twice from the same bytes. The first pass reads only the bounds to choose a
	 * power-of-two sample size; the second decodes the pixels at that reduced size. A new stream
	 * is made for each pass because the first pass consumes its stream. Width and height are rough
	 * lower bounds for the result, not an exact size.
	 */
	public static Bitmap getThumbnailImage(ByteArrayOutputStream bos, int width, int height) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);

		options.inSampleSize = calculateInSampleSize(options, width, height);

		options.inJustDecodeBounds = false;
		Bitmap imageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);

		return imageBitmap;

	}

	/**
	 * Doubles the sample size while half of each side, divided by it, still exceeds the requested
	 * side, so the decoded image stays roughly larger than requested. Example: 4000 by 3000 with
	 * 100 by 100 gives halves 2000 and 1500. Sizes 1, 2, 4 and 8 pass, but at 16 the half-height
	 * gives 1500/16 = 93, which is not above 100. So 16 is returned, and the decode is about 250
	 * by 187. An image already within bounds returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Builds a file uri for fileName inside the APP_NAME folder of the public DCIM directory,
	 * creating the folder on first use. If the folder cannot be created, null is returned. The
	 * file itself is not created here.
	 */
	public Uri getPhotoFileUri(String fileName) {
		Uri imageUri = null;
		// Get safe storage directory for photos
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), APP_NAME);
		// Create subdirectory if it doesn't exist already
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return imageUri;
			}
		}
		imageUri = Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + fileName));

		// Return the file target for the photo based on filename
		return imageUri;
	}

	/**
	 * Validate the given field.
	 * <p/>
	 * The field is valid if
	 * 1) Textbox should not be empty and
	 * 2) It should contain only alphabets
	 *
	 * @param validateName The name to be validate
	 * @return true if the name is valid and false for invalid name
	 */
	private boolean isValidNameField(String validateName) {
		// The trim check rejects spaces-only input, which the pattern alone would accept. The
		// pattern allows only ASCII letters, dots and spaces, so "J. R" passes and "R2" fails.
		return (validateName.trim().length() > 0) && (validateName.matches("[a-zA-Z\\. ]+"));
	}

	/**
	 * Validate the mobile number.
	 * <p/>
	 * The number is valid if
	 * 1) It is of 10 digit
	 *
	 * @param validateMobile The mobile to be validate
	 * @return true if the mobile number is valid and false for invalid number
	 */
	private boolean isValidMobileNumber(String validateMobile) {
		// Only the trimmed length is tested: it must be exactly 10 characters, and surrounding
		// spaces are ignored.
		return validateMobile.trim().length() == 10;
	}

	/**
	 * Validate the given field.
	 * <p/>
	 * The field is valid if
	 * 1) Textbox should not be empty.
	 *
	 * @param validateField The field to be validate
	 * @return true if the field is valid and false for invalid field
	 */
	private boolean isValidField(String validateField) {
		// True for any text that contains a non-space character.
		return validateField.trim().length() > 0;
	}

	/**
	 * Validate the state name.
	 * <p/>
	 * The state is valid if
	 * 1) State is selected
	 *
	 * @return true if the state is valid and false for invalid state
	 */
	private boolean validateStateName() {
		Spinner stateSpinner = ((Spinner) findViewById(R.id.SpinnerState));
		// The list's first entry counts as no state chosen, so a real state must sit at position 1
		// or later.
		return !(stateSpinner.getSelectedItemPosition() == 0);
	}

	/**
	 * Validate the type of violator.
	 * <p/>
	 * The violator is valid if
	 * 1) Violator type is selected
	 *
	 * @return true if the violator is valid and false for invalid violator
	 */
	private boolean validateTypeOfViolator() {
		Spinner violatorSpinner = ((Spinner) findViewById(R.id.SpinnerViolation));
		// As with the state list, position 0 counts as no violator type chosen.
		return !(violatorSpinner.getSelectedItemPosition() == 0);
	}

	/**
	 * Validate the other type of violator.
	 * <p/>
	 * The other violator  is valid if
	 * 1) Violator type is selected other and
	 * 2) and violator type is provided
	 *
	 * @return true if the other violator is in-valid and false for valid name
	 */
	private boolean validateOtherTypeOfViolator() {
		// Clears the added field's error before checking; addListenerOnButton sets it again only
		// when this returns true. With any type other than Other, false is returned and the added
		// field is never looked up.
		boolean flgOtherViolator = true;

		Spinner violatorSpinner = ((Spinner) findViewById(R.id.SpinnerViolation));
		if (violatorSpinner.getSelectedItem().toString().equals("Other")) {
			EditText editTextOtherViolation = (EditText) findViewById(R.id.otherViolation);
			editTextOtherViolation.setError(null);
			flgOtherViolator = !isValidField(editTextOtherViolation.getText().toString());
		} else {
			flgOtherViolator = false;
		}

		return flgOtherViolator;
	}

	public void selectDate() {
		// 999 is the dialog id matched in onCreateDialog. The Activity creates that managed dialog
		// once and reuses it on later calls, so its limits are fixed at first use.
		showDialog(999);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			// The picker opens at the creation date. Its earliest date is midnight three months
			// back, and Calendar is lenient by default: in February, month index 1 minus 3 gives
			// -2, which rolls back to November of the previous year. The latest date is now.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
			Calendar calendar = Calendar.getInstance();
			calendar.set(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) - 3),
					calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

			datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			datePickerDialog.getDatePicker().setCalendarViewShown(true);
			datePickerDialog.getDatePicker().setSpinnersShown(false);
			// Return the datePicker
			return datePickerDialog;
		}
		// Any other id yields no dialog.
		return null;
	}

	/**
	 * monthOfYear is zero-based like Calendar.MONTH, hence the + 1 before display.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Set the pickup date
			showDate(year, monthOfYear + 1, dayOfMonth);
		}
	};

	/**
	 * Set the picked up date to the text view
	 */
	private void showDate(int year, int month, int day) {
		// Writes day/month/year without zero padding, and month must already be one-based: day 5
		// with month 3 shows as 5/3 followed by the year.
		EditText editTextDate = (EditText) findViewById(R.id.EditTextDate);
		editTextDate.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
	}

	/**
	 * Resets the form to its starting state: empty text fields, the first spinner entries, the
	 * creation date and no picture. Moving the violator spinner back to position 0 lets its
	 * listener drop the added Other field when the selection changes. Focus then returns to the
	 * name field.
	 */
	protected void clearFieldValues() {
		EditText editTextName = (EditText) findViewById(R.id.EditTextName);
		editTextName.setText("");
		EditText editTextMobile = (EditText) findViewById(R.id.editTextMobile);
		editTextMobile.setText("");
		((Spinner) findViewById(R.id.SpinnerViolation)).setSelection(0, true);
		EditText editTextViolatorName = (EditText) findViewById(R.id.editTextViolatorName);
		editTextViolatorName.setText("");
		showDate(year, month + 1, day);
		EditText editTextTreeName = (EditText) findViewById(R.id.editTextTreeName);
		editTextTreeName.setText("");
		EditText editTextTreeNumber = (EditText) findViewById(R.id.editTextTreeNumber);
		editTextTreeNumber.setText("");
		EditText editTextTreeAge = (EditText) findViewById(R.id.editTextTreeAge);
		editTextTreeAge.setText("");
		EditText streetEditText = (EditText) findViewById(R.id.editTextStreet);
		streetEditText.setText("");
		EditText cityEditText = (EditText) findViewById(R.id.editTextCity);
		cityEditText.setText("");
		((Spinner) findViewById(R.id.SpinnerState)).setSelection(0);
		EditText editTextAdditional = (EditText) findViewById(R.id.EditTextFeedbackBody);
		editTextAdditional.setText("");
		((ImageView) findViewById(R.id.photoView)).setImageBitmap(null);
		uri = null;

		// Set the focus to name field
		editTextName.requestFocus();
	}
}
