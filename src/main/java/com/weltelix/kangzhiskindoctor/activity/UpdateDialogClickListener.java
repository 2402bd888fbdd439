/*
 * Starts UpdateApkService with the full download URL whichever dialog button was pressed, since
 * the button index is ignored.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.weltelix.kangzhiskindoctor.softwareupdate.UpdateApkService;

final class UpdateDialogClickListener implements android.content.DialogInterface.OnClickListener
{

	UpdateDialogClickListener(FunctionActivity functionactivity, String s)
	{
		activity = functionactivity;
		url = s;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent(activity, UpdateApkService.class);
		// The path is appended with no separator, so it needs its own leading slash: "/app.apk"
		// yields the host followed by "/app.apk".
		intent.putExtra("url", (new StringBuilder("http://mobile.clinic.example")).append(url).toString());
		activity.startService(intent);
	}

	private final String url;
	final FunctionActivity activity;
}
