/*
 * Runnable posted to the UI thread that re-renders the getter's html into its text view using the
 * same getter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Html;

final class RaiseQuestionImageRefreshRunnable
  implements Runnable
{
  final RaiseQuestionImageGetter getter;

  RaiseQuestionImageRefreshRunnable(RaiseQuestionImageGetter getter)
  {
    this.getter = getter;
  }

  @Override
  public final void run()
  {
    this.getter.textView.setText(Html.fromHtml(this.getter.html, this.getter, null));
  }
}
