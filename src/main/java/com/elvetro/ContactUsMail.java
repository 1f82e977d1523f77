package com.elvetro;

import javax.mail.internet.MimeMessage;

/**
 * Mails a volunteer request: execute(body, subject).
 */
public class ContactUsMail extends MailTask {

	private final VolunteerActivity activity;

	public ContactUsMail(VolunteerActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void setContent(MimeMessage message, Object... params) throws Exception {
		message.setText((String) params[0]);
	}

	@Override
	protected void clearForm() {
		activity.clearFieldValues();
	}
}
