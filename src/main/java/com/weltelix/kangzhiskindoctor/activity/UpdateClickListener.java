/*
 * When the dialog button is pressed, starts UpdateApkService with a "url" extra built from a fixed
 * host prefix and the activity's updateUrl.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.weltelix.kangzhiskindoctor.softwareupdate.UpdateApkService;

final class UpdateClickListener
  implements DialogInterface.OnClickListener
{
  final PersonCenterFirstActivity activity;

  UpdateClickListener(PersonCenterFirstActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.activity, UpdateApkService.class);
    // updateUrl is appended directly after the host with no separator, so it must supply its own
    // leading slash.
    intent.putExtra("url", "http://mobile.app-server.example" + this.activity.updateUrl);
    this.activity.startService(intent);
  }
}
