/*
 * Handles a tap on a registration row's delete control by pointing the owning RegistrationAdapter
 * at that row's record and id, then running a RequestTask named delRegistration with the adapter's
 * URL and JSON body, with the adapter passed as the task's listener.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.view.View;

import com.weltelix.kangzhiskindoctor.model.UserAccount;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class RegistrationDeleteClickListener implements View.OnClickListener {
	
	final RegistrationAdapter adapter;
	private final UserAccount registration;
	
	RegistrationDeleteClickListener(final RegistrationAdapter regFragment, final UserAccount info) {
		super();
		this.adapter = regFragment;
		this.registration = info;
	}

	@Override
	public void onClick(View v) {
		// Must run before getRequestBody, which puts registrationId into the request body.
		adapter.registrationId = registration.getAvatar();
		adapter.selectedRegistration=registration;
		RequestTask t=new RequestTask(adapter,"delRegistration");
		t.execute(new String[]{adapter.getSubtitle(),adapter.getRequestBody()+""});
			
	}

}
