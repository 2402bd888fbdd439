/*
 * Runnable posted to the UI thread that renders the getter's html into its text view once its
 * images have arrived.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class QuestionImageRefreshRunnable
  implements Runnable
{
  final QuestionImageGetter getter;

  QuestionImageRefreshRunnable(QuestionImageGetter getter)
  {
    this.getter = getter;
  }

  @Override
  public final void run()
  {
    this.getter.textView.setText(Html.fromHtml(this.getter.html, this.getter, null));
  }
}
