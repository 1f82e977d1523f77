/*
 * Builds and sends one SMTP mail off the main thread, then reports the outcome on it.
 * doInBackground builds the session and headers from string resources, takes the subject from
 * params[1] and lets the subclass fill the body through setContent. Any failure becomes false.
 * onPostExecute then shows a toast and runs the clear-form callback only on success, so a failed
 * send leaves the user's input in place for another try.
 */
package com.elvetro;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one mail in the background through the SMTP server named by the mail settings in
 * res/values/strings.xml, then tells the user on the main thread. The parameters are the body,
 * the subject and whatever the subclass adds to the message.
 */
public abstract class MailTask extends AsyncTask<Object, Void, Boolean> {

	private final Activity activity;
	private final Runnable clearForm;

	/**
	 * @param clearForm clears the form once the mail is sent
	 */
	protected MailTask(Activity activity, Runnable clearForm) {
		this.activity = activity;
		this.clearForm = clearForm;
	}

	/**
	 * Puts the body, and anything else given to execute, into the message.
	 */
	protected abstract void setContent(MimeMessage message, Object... params) throws Exception;

	@Override
	protected Boolean doInBackground(Object... params) {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", activity.getString(R.string.mail_host));
		properties.put("mail.smtp.port", activity.getString(R.string.mail_port));
		// Both timeouts are in milliseconds. 10000 gives ten seconds to connect and ten seconds
		// for each read, so an unreachable server ends in false instead of a task that hangs.
		properties.put("mail.smtp.connectiontimeout", "10000");
		properties.put("mail.smtp.timeout", "10000");
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(properties));
			message.setFrom(new InternetAddress(activity.getString(R.string.mail_from)));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(activity.getString(R.string.mail_to)));
			message.setSubject((String) params[1]);
			// This is called after the headers are set, so the subclass gets a ready message. It
			// receives every parameter, with the body at params[0].
			setContent(message, params);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			// Any exception is logged here and turned into false, including a missing or wrongly
			// typed parameter.
			Log.e("MailTask", "Mail not sent", e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// This runs on the main thread, which is why clearForm can touch the form's views here.
		if (sent) {
			Toast.makeText(activity, "Mail sent successfully", Toast.LENGTH_SHORT).show();
			clearForm.run();
		} else {
			Toast.makeText(activity, "Mail not sent, please try again", Toast.LENGTH_LONG).show();
		}
	}
}
