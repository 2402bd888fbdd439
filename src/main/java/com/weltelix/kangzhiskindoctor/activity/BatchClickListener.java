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

  BatchClickListener(PersonCenterFirstActivity activity, List item)
  {
    this.activity = activity;
    this.items = item;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    ImageUploadTask localImageUploadTask = 
      new ImageUploadTask(activity.getSubtitle(), activity);
    ArrayList[] arrayOfArrayList = new ArrayList[1];
    arrayOfArrayList[0] = new ArrayList(items);
    localImageUploadTask.execute(arrayOfArrayList);
  }
}
