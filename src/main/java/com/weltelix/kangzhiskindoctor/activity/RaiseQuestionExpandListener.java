/*
 * Layout listener for the question text on the answer screen that decides whether the
 * shrink/expand icon applies after the text is capped at three lines. It then calls
 * refreshExpandState on every pass while firstLayout is set.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.kangzhikj.kangzhiskindoctor.R;

final class RaiseQuestionExpandListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final RaiseQuestionMoreActivity activity;

  RaiseQuestionExpandListener(RaiseQuestionMoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout()
  {
    if (this.activity.firstLayout)
    {
      // Height at exactly three lines means the text may be clipped. A shorter height hides the
      // icon, and a taller one leaves it untouched.
      if (this.activity.questionTextView.getHeight() == this.activity.lineHeight * 3)
      {
        // Unlike the question screen, the clipped branch only swaps in the expand drawable and
        // leaves the icon's visibility as it was.
        if (!this.activity.questionText.contains("<img"))
        {
          Paint paint = new Paint();
          paint.setTextSize(this.activity.questionTextView.getTextSize());
          // Width divided by view width gives fullLines and remainder. Two lines plus part of
          // a third, or exactly three full lines, fit, so no icon is shown.
          int textWidth = (int)(0.5F + paint.measureText(this.activity.questionTextView.getText().toString()));
          int viewWidth = this.activity.questionTextView.getWidth();
          int fullLines = textWidth / viewWidth;
          int remainder = textWidth % viewWidth;
          if ((fullLines == 2) && (remainder != 0))
            this.activity.shrinkImageView.setVisibility(View.GONE);
          else if ((fullLines == 3) && (remainder == 0))
            this.activity.shrinkImageView.setVisibility(View.GONE);
          else
            this.activity.shrinkImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.text_expand));
        }
        else
        {
          // Text with an <img tag skips the width estimate, since the measured text would not
          // reflect the inline picture's size.
          this.activity.shrinkImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.text_expand));
        }
      }
      else if (this.activity.questionTextView.getHeight() < this.activity.lineHeight * 3)
        this.activity.shrinkImageView.setVisibility(View.GONE);
      // Runs for every height, so the activity refreshes its expand state even when neither branch
      // changed the icon.
      this.activity.refreshExpandState();
    }
  }
}
