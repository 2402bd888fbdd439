package com.weltelix.kangzhiskindoctor.activity;

final class ScrollToBottomRunnable2
  implements Runnable
{
  final RaiseQuestionMoreActivity activity;

  ScrollToBottomRunnable2(RaiseQuestionMoreActivity paramRaiseQuestionMoreActivity)
  {
    this.activity = paramRaiseQuestionMoreActivity;
  }

  @Override
  public final void run()
  {
    // Moves the selection far down the list to bring its end into view.
    this.activity.listView.setSelection(this.activity.listView.getBottom());
  }
}
