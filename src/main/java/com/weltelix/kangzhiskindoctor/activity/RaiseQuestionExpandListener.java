package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.kangzhikj.kangzhiskindoctor.R;

final class RaiseQuestionExpandListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final RaiseQuestionMoreActivity activity;

  RaiseQuestionExpandListener(RaiseQuestionMoreActivity paramRaiseQuestionMoreActivity)
  {
    this.activity = paramRaiseQuestionMoreActivity;
  }

  @Override
  public final void onGlobalLayout()
  {
    if (this.activity.firstLayout)
    {
      // Exactly three lines tall means the text may be cut off. Shorter text hides the icon.
      if (this.activity.questionTextView.getHeight() == this.activity.lineHeight * 3)
      {
        if (!this.activity.questionText.contains("<img"))
        {
          Paint localPaint = new Paint();
          localPaint.setTextSize(this.activity.questionTextView.getTextSize());
          // Width divided by view width gives full lines k and remainder m. Two lines plus part of
          // a third, or exactly three full lines, fit, so no icon is shown.
          int i = (int)(0.5F + localPaint.measureText(this.activity.questionTextView.getText().toString()));
          int j = this.activity.questionTextView.getWidth();
          int k = i / j;
          int m = i % j;
          if ((k == 2) && (m != 0))
            this.activity.shrinkImageView.setVisibility(View.GONE);
          else if ((k == 3) && (m == 0))
            this.activity.shrinkImageView.setVisibility(View.GONE);
          else
            this.activity.shrinkImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.text_expand));
        }
        else
        {
          this.activity.shrinkImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.text_expand));
        }
      }
      else if (this.activity.questionTextView.getHeight() < this.activity.lineHeight * 3)
        this.activity.shrinkImageView.setVisibility(View.GONE);
      // This runs on every first-load layout pass, not only when the text is three lines tall.
      this.activity.refreshExpandState();
    }
  }
}
