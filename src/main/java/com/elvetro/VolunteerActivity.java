/*
 * Builds a volunteer sign-up screen with a custom two-line action bar, a form whose gender and
 * state spinners start on a hint entry, a date-of-birth picker, an HTML contact block in a
 * WebView, and navigation buttons. On submit, the click handler reads every field and clears
 * earlier error marks. It then checks the fields in form order and stops at the first failure,
 * marking that field and moving focus to it. When every check passes, it joins the values into
 * labelled lines and passes the text and a subject to ContactUsMail. Choosing "Other" gender
 * inserts an extra text field at index 3 of the form layout, and the validation and mail-building
 * code find that field by id.
 */
package com.elvetro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.util.Calendar;

public class VolunteerActivity extends ActionBarActivity {

    /**
     * Read once in onCreate. year, month and day copy today's date from it, with month zero-based
     * as Calendar.MONTH gives it, and they seed the date picker's starting date.
     */
    private Calendar calendar;
    private int year, month, day;

    /**
     * The picker reports a zero-based month, so adding one makes showDate write the usual month
     * number; for example, choosing the third month arrives as monthOfYear 2 and is written as 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls further down, or those lookups
        // would return null.
        setContentView(R.layout.activity_volunteer);

        TextView tv1 = new TextView(this);
        // createFromAsset loads a font file bundled in the app's assets, and it throws if that
        // file is missing.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
        tv1.setTypeface(face, Typeface.BOLD);
        tv1.setTextColor(Color.WHITE);

        tv1.setText(getString(R.string.tamil_title));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv1.setGravity(Gravity.LEFT);

        TextView tv2 = new TextView(this);
        // The second action bar line keeps the default typeface and only makes it bold.
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tv2.setTextColor(Color.WHITE);
        tv2.setText(getString(R.string.app_name));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv2.setGravity(Gravity.LEFT);

        // Stacks the two TextViews vertically so they form the custom action bar view.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(linearLayout.VERTICAL);
        linearLayout.addView(tv1);
        linearLayout.addView(tv2);

        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setLogo(R.drawable.ic_elvetro_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The stock title is turned off so only the custom view's two lines show next to the logo.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a5d42e")));

        // Keeps the soft keyboard from opening at start even though the form contains EditTexts.
        hideKeyboard();

        // These are captured once. Because showDate never writes back to year, month or day, the
        // picker always starts from today's date rather than the last date chosen.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        addListenerOnDropdown();
        // Gender Dropdown Hint Spinner
        Spinner gender_spinner = (Spinner) findViewById(R.id.spinnerGender);
        // validateGenderType and validateState reject position 0, so each string array must keep
        // its hint text as the first entry.
        setHintForSpinner(gender_spinner, R.array.gendertype);

        // State Dropdown Hint Spinner
        Spinner state_spinner = (Spinner) findViewById(R.id.spinnerState);
        setHintForSpinner(state_spinner, R.array.statelist);

        // Wires the submit button, the date image button and the four navigation buttons.
        addListenerOnButton();

        // The image sources are bare file names. They resolve against the asset base URL passed to
        // loadDataWithBaseURL below.
        String homePageDesc = "<html><body style=\"text-align:left\"><font face=\"sans-serif\" size=\"2\" color=\"#11334e\"><b>" + "Contact Us" + "</b><br><img src=\"ic_gs_address.png\" alt=\"Address: \" height=\"20\" width=\"20\"/> No. 12 Sample Apartments,<br>Example 1st Street,<br>Sample Nagar, Sample City 000 000<br><br><img src=\"ic_gs_phone.png\" alt=\"Telephone: \" height=\"20\" width=\"20\"/> 000-00000000<br><img src=\"ic_gs_mail.png\" alt=\"Email: \" height=\"20\" width=\"20\"/> <a href=\"mailto:info@volunteer-org.example\">info@volunteer-org.example</a><br><img src=\"ic_gs_website.png\" alt=\"Website: \" height=\"20\" width=\"20\"/><a href=\"http://www.volunteer-org.example\">www.volunteer-org.example</a></font></body></Html>";

        // A transparent background lets the screen's own background show behind the contact text.
        WebView webView = (WebView) findViewById(R.id.addressWebView);
        // We also make it transparent:
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Adding the string as data
        webView.loadDataWithBaseURL("file:///android_asset/", homePageDesc, "text/html", "utf-8", null);

        // Catches link taps inside the WebView so they open in other screens instead of in this
        // view.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean urlLaunched = false;

                // Only links starting with plain http go to NewsActivity, with the address passed
                // as the "URL" extra. Links with other schemes, such as https, reach the final
                // return as false, so the WebView loads them itself.
                if (url != null && url.startsWith("http://")) {
                    Intent intent = new Intent(VolunteerActivity.this, NewsActivity.class);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                    urlLaunched = true;
                } else if (url != null && url.startsWith("mailto")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/html");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@volunteer-org.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Enter Subject");
                    intent.putExtra(Intent.EXTRA_TEXT, "Enter Mail Content");
                    startActivity(Intent.createChooser(intent, "Send Email"));
                    urlLaunched = true;
                }

                // Returning true tells the WebView the tap was handled and that it must not load
                // the URL.
                return urlLaunched;
            }
        });

        // Sends one screen-view hit to Google Analytics each time onCreate runs, which includes
        // each time the activity is recreated, for example on rotation.
        Tracker tracker = GoogleAnalytics.getInstance(VolunteerActivity.this).newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName("Be a Volunteer, Be a Green Friend");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sets click handlers on the submit, date and navigation buttons. It must run after
     * setContentView so that every findViewById lookup finds its view.
     */
    public void addListenerOnButton() {
        Button submitButton = (Button) findViewById(R.id.buttonContact);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name;
                EditText nameField = null;

                String genderType;
                Spinner genderSpinner = null;

                String date;
                EditText dateField = null;

                String mobileNumber;
                EditText numberField = null;

                String whatsappNumber;
                EditText whatsappField = null;

                String mailId;
                EditText mailField = null;

                String address;
                EditText addressField = null;

                String district;
                EditText districtField = null;

                String state;
                Spinner stateSpinner = null;

                // Each click looks up the fields and reads them again, so the current text is used
                // and nothing from an earlier attempt is kept.
                nameField = (EditText) findViewById(R.id.editFieldName);
                name = nameField.getText().toString();
                genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
                genderType = genderSpinner.getSelectedItem().toString();
                dateField = (EditText) findViewById(R.id.editTextDate);
                date = dateField.getText().toString();
                numberField = (EditText) findViewById(R.id.editFieldMobile);
                mobileNumber = numberField.getText().toString();
                whatsappField = (EditText) findViewById(R.id.editFieldWhatsapp);
                whatsappNumber = whatsappField.getText().toString();
                mailField = (EditText) findViewById(R.id.editFieldMail);
                mailId = mailField.getText().toString();
                addressField = (EditText) findViewById(R.id.editFieldAddress);
                address = addressField.getText().toString();
                districtField = (EditText) findViewById(R.id.editFieldDistrict);
                district = districtField.getText().toString();
                stateSpinner = (Spinner) findViewById(R.id.spinnerState);
                state = stateSpinner.getSelectedItem().toString();

                // Clears every mark left by the previous attempt before checking again, so at most
                // one field shows an error at a time. Spinners have no setError, so their selected
                // text is turned back to black instead.
                nameField.setError(null);
                TextView selText = (TextView) genderSpinner.getSelectedView();
                selText.setTextColor(Color.BLACK);
                dateField.setError(null);
                numberField.setError(null);
                whatsappField.setError(null);
                mailField.setError(null);
                addressField.setError(null);
                districtField.setError(null);
                selText = (TextView) stateSpinner.getSelectedView();
                selText.setTextColor(Color.BLACK);

                // This else-if chain runs in form order and stops at the first failing field. For
                // example, with a blank name and a 9-character mobile number, only the name field
                // is flagged.
                if (!isValidNameField(name)) {
                    nameField.setError("Invalid Name");
                    nameField.requestFocus();
                } else if (!validateGenderType()) {
                    // The spinner error is shown by turning the selected hint text red.
                    // requestFocusFromTouch lets the spinner take focus even in touch mode.
                    TextView errorText = (TextView) genderSpinner.getSelectedView();
                    errorText.setTextColor(Color.RED);
                    genderSpinner.requestFocusFromTouch();
                } else if (validateOtherGender()) {
                    EditText otherGenderField = (EditText) findViewById(R.id.otherGender);
                    otherGenderField.setError("Invalid Other Gender");
                    otherGenderField.requestFocus();
                } else if (!isValidField(date)) {
                    dateField.setError("Invalid Date of Birth");
                    dateField.requestFocus();
                } else if (!isValidMobileField(mobileNumber)) {
                    numberField.setError("Invalid 10 digit Mobile Number");
                    numberField.requestFocus();
                } else if (!isValidWhatsupField(whatsappNumber)) {
                    whatsappField.setError("Invalid 10 digit Whatsapp Number");
                    whatsappField.requestFocus();
                } else if (!isValidMailField(mailId.trim())) {
                    mailField.setError("Invalid Mail id");
                    mailField.requestFocus();
                } else if (!isValidField(address)) {
                    addressField.setError("Invalid Address");
                    addressField.requestFocus();
                } else if (!isValidField(district)) {
                    districtField.setError("Invalid District");
                    districtField.requestFocus();
                } else if (!validateState()) {
                    TextView errorText = (TextView) stateSpinner.getSelectedView();
                    errorText.setTextColor(Color.RED);
                    stateSpinner.requestFocusFromTouch();
                } else {

                    // Builds the mail body as one labelled line per field, in the same order as
                    // the form.
                    StringBuffer mailText = new StringBuffer("");

                    mailText.append(" Name : ");
                    mailText.append(name);
                    mailText.append("\n Gender Type : ");
                    mailText.append(genderType);
                    // The other-gender line is added only for "Other". In that case the field
                    // exists, because the spinner listener inserted it.
                    if (genderType.equals("Other")) {
                        mailText.append("\n Other Gender Type : ");
                        EditText otherGenderText = (EditText) findViewById(R.id.otherGender);
                        mailText.append(otherGenderText.getText()
                                .toString());
                    }
                    mailText.append("\n Date of Birth: ");
                    mailText.append(date);
                    mailText.append("\n Mobile Number : ");
                    mailText.append(mobileNumber);
                    mailText.append("\n Whatsapp Number : ");
                    mailText.append(whatsappNumber);
                    mailText.append("\n Email : ");
                    mailText.append(mailId);
                    mailText.append("\n Address : ");
                    mailText.append(address);
                    mailText.append("\n District : ");
                    mailText.append(district);
                    mailText.append("\n State : ");
                    mailText.append(state);

                    String mailSubject = "Nature Group(Android App) - Volunteer Request";

                    // A new ContactUsMail is made for each submit and given this activity. It
                    // receives the body first and the subject second.
                    ContactUsMail contactUsMail = new ContactUsMail(VolunteerActivity.this);
                    contactUsMail.execute(mailText.toString(), mailSubject);
                }

            }

        });


        // Tapping the calendar image opens the date-of-birth picker.
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageDateButton);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

        Button newsButton = (Button) findViewById(R.id.newsButton);
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newsIntent = new Intent(VolunteerActivity.this, NewsActivity.class);
                newsIntent.putExtra("URL", getString(R.string.iyarkai_news_url));
                startActivity(newsIntent);
            }

        });


        Button complaintButton = (Button) findViewById(R.id.complaintButton);
        complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent GSHomeActivity = new Intent(VolunteerActivity.this, ComplaintFormActivity.class);
                startActivity(GSHomeActivity);
            }

        });
        // Starts a new instance of this same activity on top of the current one.
        Button volunteerButton = (Button) findViewById(R.id.volunteerButton);
        volunteerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(VolunteerActivity.this, VolunteerActivity.class);
                startActivity(myIntent);
            }

        });
        Button aboutUsButton = (Button) findViewById(R.id.aboutusButton);
        aboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutusIntent = new Intent(VolunteerActivity.this, AboutUsActivity.class);
                startActivity(aboutusIntent);
            }

        });
    }

    @SuppressWarnings("deprecation")
    public void selectDate() {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The allowed range runs from midnight on today's day and month 100 years ago to the same
        // day 8 years ago. If the current year is Y, birth dates run from Y−100 to Y−8 on today's
        // day and month.
        if (id == 999) {
            DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar minYear = Calendar.getInstance();
            minYear.set((minYear.get(Calendar.YEAR) - 100), minYear
                            .get(Calendar.MONTH), minYear.get(Calendar.DAY_OF_MONTH), 0, 0,
                    0);
            dialog.getDatePicker().setMinDate(minYear.getTimeInMillis());
            Calendar maxYear = Calendar.getInstance();
            maxYear.set((maxYear.get(Calendar.YEAR) - 8), maxYear
                    .get(Calendar.MONTH), maxYear.get(Calendar.DAY_OF_MONTH), 0,
                    0, 0);
            dialog.getDatePicker().setMaxDate(maxYear.getTimeInMillis());
            // Shows spinner-style wheels instead of a calendar grid.
            dialog.getDatePicker().setCalendarViewShown(false);
            dialog.getDatePicker().setSpinnersShown(true);
            return dialog;
        }
        // Any other id gives no dialog.
        return null;
    }

    /**
     * Writes day/month/year without zero padding, so day 7 of month 9 appears as "7/9/" followed
     * by the year.
     */
    private void showDate(int year, int month, int day) {
        EditText date = (EditText) findViewById(R.id.editTextDate);
        date.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
    }

    /**
     * Empties every text field and puts both spinners back on their hint entry. If the gender
     * selection changes as a result, the spinner listener takes its non-Other branch and removes
     * the extra gender field. Focus then returns to the name field.
     */
    protected void clearFieldValues() {
        EditText name = (EditText) findViewById(R.id.editFieldName);
        name.setText("");

        Spinner genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
        genderSpinner.setSelection(0, true);

        EditText date = (EditText) findViewById(R.id.editTextDate);
        date.setText("");

        EditText number = (EditText) findViewById(R.id.editFieldMobile);
        number.setText("");

        EditText whatsapp = (EditText) findViewById(R.id.editFieldWhatsapp);
        whatsapp.setText("");

        EditText mail = (EditText) findViewById(R.id.editFieldMail);
        mail.setText("");

        EditText address = (EditText) findViewById(R.id.editFieldAddress);
        address.setText("");

        EditText district = (EditText) findViewById(R.id.editFieldDistrict);
        district.setText("");

        Spinner stateSpinner = (Spinner) findViewById(R.id.spinnerState);
        stateSpinner.setSelection(0, true);

        name.requestFocus();
    }


    /**
     * Returns true when the check fails, meaning "Other" is selected and the extra field is blank.
     * It clears that field's old error first, so the submit handler shows only a fresh one.
     */
    private boolean validateOtherGender() {

        Spinner genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
        String genderType = genderSpinner.getSelectedItem().toString();

        if (genderType.equals("Other")) {
            EditText otherGender = (EditText) findViewById(R.id.otherGender);
            otherGender.setError(null);
            if (!isValidField(otherGender.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position 0 is the hint entry, so it counts as no gender chosen.
     */
    private boolean validateGenderType() {

        Spinner genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
        if (genderSpinner.getSelectedItemPosition() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as the gender check: position 0 is the hint entry and fails.
     */
    private boolean validateState() {

        Spinner stateSpinner = (Spinner) findViewById(R.id.spinnerState);
        if (stateSpinner.getSelectedItemPosition() == 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Text made only of whitespace counts as empty and fails.
     */
    private boolean isValidField(String fieldValue) {
        return fieldValue.trim().length() > 0 ? true : false;
    }

    private boolean isValidMobileField(String fieldValue) {
        return fieldValue.trim().length() == 10 ? true : false;
    }

    /**
     * Examples: "" passes, "12345" fails, and "1234567890" passes.
     */
    private boolean isValidWhatsupField(String fieldValue) {
        return (fieldValue.trim().length() > 0 && fieldValue.trim().length() != 10) ? false
                : true;
    }

    private boolean isValidMailField(String fieldValue) {
        if (fieldValue.trim().length() > 0) {
            if (!fieldValue
                    .matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Allows only letters, dots and spaces, so digits, hyphens or apostrophes fail. The untrimmed
     * text is matched, so leading or trailing spaces are allowed once the trimmed text is
     * non-empty.
     */
    private boolean isValidNameField(String fieldValue) {
        if (fieldValue.trim().length() > 0) {
            if (!fieldValue.matches("[a-zA-Z\\. ]+")) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Makes a new adapter from the string array on each call, using the platform's simple spinner
     * layouts for the closed spinner and its drop-down list.
     */
    private void setHintForSpinner(Spinner spinner, int arrayResourceId) {
        String[] items = getResources().getStringArray(arrayResourceId);
        SpinnerHintAdapter adapter = new SpinnerHintAdapter(this, items, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
    }

    /**
     * Adds the extra "Other Gender" field when "Other" is chosen and removes it when another entry
     * is chosen.
     */
    public void addListenerOnDropdown() {
        Spinner genderTypeSpinner = (Spinner) findViewById(R.id.spinnerGender);
        genderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The comparison uses the item's text, so the array entry must be exactly "Other".
                if (parent.getItemAtPosition(pos).toString().equals("Other")) {

                    // A new EditText is made each time "Other" is chosen. It is given
                    // R.id.otherGender so that validateOtherGender and the mail builder can find
                    // it by id.
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contactLinearLayout);
                    EditText editText = new EditText(linearLayout.getContext());
                    editText.setId(R.id.otherGender);
                    editText.setHint("Other Gender*");
                    editText.setHintTextColor(Color.BLACK);
                    editText.setTextSize(16.0f);
                    editText.setTypeface(Typeface.SANS_SERIF);
                    editText.setBackgroundResource(R.drawable.editext_tnpftc);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, 1.0f);

                    editText.setLayoutParams(params);
                    // The field is inserted at child index 3. The else branch checks that same
                    // index when it removes the field.
                    linearLayout.addView(editText, 3);


                    // The layout is taken out of its ScrollView before being added back, and the
                    // ScrollView out of the RelativeLayout, because Android throws if a view that
                    // already has a parent is added again.
                    ScrollView scrollView = (ScrollView) findViewById(R.id.contactScrollView);
                    scrollView.removeView(linearLayout);
                    scrollView.addView(linearLayout);

                    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
                    relativeLayout.removeView(scrollView);
                    relativeLayout.addView(scrollView);

                    setContentView(relativeLayout);

                    Toast.makeText(VolunteerActivity.this, "Pls enter Other Gender", Toast.LENGTH_SHORT).show();
                    editText.requestFocus();

                } else {
                    // This branch runs for every entry other than "Other", including the hint at
                    // position 0.
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contactLinearLayout);
                    View child = linearLayout.getChildAt(3);
                    // The child at index 3 is removed only if it is the extra gender field. Moving
                    // between two entries that are not "Other" leaves the layout unchanged.
                    if (child.getId() == R.id.otherGender) {

                        linearLayout.removeViewAt(3);
                        ScrollView scrollView = (ScrollView) findViewById(R.id.contactScrollView);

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
                // Only prints to standard output; the form is not changed.
                System.out.println("On Nothing Selected");
            }
        });

    }

    private void hideKeyboard() {
        // ALWAYS_HIDDEN keeps the keyboard closed whenever this window gets focus, not just the
        // first time.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_volunteer, menu);

        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow goes to the parent activity declared for this activity. NavUtils throws if
        // no parent activity is declared.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        // Any other menu item is handled by the superclass.
        return super.onOptionsItemSelected(item);
    }
}
