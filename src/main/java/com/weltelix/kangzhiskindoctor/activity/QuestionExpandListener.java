/*
 * Layout listener that decides whether the question text was clipped at three lines and, from
 * that, whether to show the expand icon. It reads the activity's text view, line height and
 * content, sets expandImage, then calls refreshExpandState.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.kangzhikj.kangzhiskindoctor.R;

final class QuestionExpandListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final QuestionComentActivity activity;

  QuestionExpandListener(QuestionComentActivity activity)
  {
    this.activity = activity;
  }

  // Shows the expand icon only when the question text is cut off at three lines
  @Override
  public final void onGlobalLayout()
  {
    // Runs only while firstLoad is set and content exists, so the check repeats on each layout
    // pass until firstLoad is cleared.
    if (this.activity.firstLoad && this.activity.askContent != null)
    {
      // A height of exactly three lines means the view may be clipping text. A shorter height
      // hides the icon, and a taller height leaves it as it is.
      if (this.activity.contentView.getHeight() == this.activity.lineHeight * 3)
      {
        // Text with an <img tag skips the width estimate and always shows the icon.
        if (!this.activity.askContent.contains("<img"))
        {
          Paint paint = new Paint();
          paint.setTextSize(this.activity.contentView.getTextSize());
          // Estimates lines from the pixel width. For example, 950 px in a 400 px view gives
          // fullLines=2 and remainder=150: two full lines and a partial third, which fit.
          int textWidth = (int)(paint.measureText(this.activity.contentView.getText().toString()) + 0.5F);
          int viewWidth = this.activity.contentView.getWidth();
          int fullLines = textWidth / viewWidth;
          int remainder = textWidth % viewWidth;
          if ((fullLines == 2) && (remainder != 0))
          {
            this.activity.expandImage.setVisibility(View.GONE);
          }
          else if ((fullLines == 3) && (remainder == 0))
          {
            this.activity.expandImage.setVisibility(View.GONE);
          }
          else
          {
            // Any other split means the text runs past three lines: 1350 px in a 400 px view gives
            // 3 full lines with 150 left over.
            this.activity.expandImage.setVisibility(View.VISIBLE);
            this.activity.expandImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.text_expand));
          }
        }
        else
        {
          this.activity.expandImage.setVisibility(View.VISIBLE);
          this.activity.expandImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.text_expand));
        }
        this.activity.refreshExpandState();
      }
      else if (this.activity.contentView.getHeight() < this.activity.lineHeight * 3)
      {
        this.activity.expandImage.setVisibility(View.GONE);
      }
    }
  }
}
