/*
 * Sends the volunteer form as a plain-text mail through MailTask and clears that form once the
 * send succeeds.
 */
package com.elvetro;

import javax.mail.internet.MimeMessage;

/**
 * Mails a volunteer request: execute(body, subject).
 */
public class ContactUsMail extends MailTask {

	public ContactUsMail(VolunteerActivity activity) {
		// The method reference is bound to this activity and runs only after a successful send.
		super(activity, activity::clearFieldValues);
	}

	@Override
	protected void setContent(MimeMessage message, Object... params) throws Exception {
		message.setText((String) params[0]);
	}
}
