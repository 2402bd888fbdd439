/*
 * Starts a background ImageUploadTask when a dialog button is pressed, and hands it a copy of the
 * items list given at construction.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import com.weltelix.kangzhiskindoctor.imageloader.ImageUploadTask;

final class BatchClickListener
  implements DialogInterface.OnClickListener
{
  final PersonCenterFirstActivity activity;
  private final List items;

  BatchClickListener(PersonCenterFirstActivity activity, List items)
  {
    this.activity = activity;
    this.items = items;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    ImageUploadTask uploadTask = 
      new ImageUploadTask(activity.getSubtitle(), activity);
    // execute takes a varargs array, so the batch is wrapped in a one-element array. The new
    // ArrayList is a copy, so later edits to the caller's list do not reach the upload.
    ArrayList[] batches = new ArrayList[1];
    batches[0] = new ArrayList(items);
    uploadTask.execute(batches);
  }
}
