/*
 * Fills a complaint mail as a multipart message for MailTask, in a fixed order: the text body,
 * then the JSON, then an optional photo read from disk. MailTest relies on that order, expecting
 * text at index 0, JSON at 1 and the photo at 2.
 */
package com.elvetro;

import javax.activation.DataHandler;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Mails a complaint: execute(body, subject, json) or execute(body, subject, json, photoPath).
 * The body goes as text, the JSON as a .json attachment and the photo, when given, as a file.
 */
public class SendEmail extends MailTask {

	public SendEmail(ComplaintFormActivity activity) {
		super(activity, activity::clearFieldValues);
	}

	@Override
	protected void setContent(MimeMessage message, Object... params) throws Exception {
		MimeMultipart multipart = new MimeMultipart();

		MimeBodyPart text = new MimeBodyPart();
		text.setText((String) params[0]);
		multipart.addBodyPart(text);

		MimeBodyPart json = new MimeBodyPart();
		// toString() accepts either a JSONObject or a ready string in params[2]; the result is
		// sent as application/json bytes.
		json.setDataHandler(new DataHandler(new ByteArrayDataSource(params[2].toString(), "application/json")));
		json.setFileName("complaint.json");
		multipart.addBodyPart(json);

		if (params.length > 3) {
			MimeBodyPart photo = new MimeBodyPart();
			// The file is read while the message is built, so it must still exist at send time. A
			// missing file throws, and MailTask then reports the mail as not sent. The part takes
			// the file's own name.
			photo.attachFile((String) params[3]);
			multipart.addBodyPart(photo);
		}
		message.setContent(multipart);
	}
}
