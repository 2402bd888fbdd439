/*
 * Runnable that, when run, moves RaiseQuestionMoreActivity's listView selection toward its end; it
 * must run on the UI thread because it changes a view.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class RaiseQuestionScrollToBottomRunnable
  implements Runnable
{
  final RaiseQuestionMoreActivity activity;

  RaiseQuestionScrollToBottomRunnable(RaiseQuestionMoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Moves the selection far down the list to bring its end into view.
    this.activity.listView.setSelection(this.activity.listView.getBottom());
  }
}
