package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Product;

final class QuestionCommentItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuestionComentActivity activity;

  QuestionCommentItemClickListener(QuestionComentActivity paramQuestionComentActivity)
  {
    this.activity = paramQuestionComentActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Subtract the header rows so the position indexes the adapter. Taps on headers, or past the
    // end, are ignored.
    int i = paramInt - this.activity.listView.getHeaderViewsCount();
    if ((i >= 0) && (i < this.activity.adapter.getCount()))
    {
      Product localProduct = (Product)this.activity.adapter.getItem(i);
      Intent localIntent = new Intent(this.activity, RaiseQuestionMoreActivity.class);
      // The question fields come from the activity. Only the tapped answer differs between rows.
      localIntent.putExtra("name", this.activity.askContent);
      localIntent.putExtra("id", this.activity.questionId);
      localIntent.putExtra("asktime", this.activity.askTime);
      localIntent.putExtra("titleName", this.activity.title);
      localIntent.putExtra("officeId", this.activity.officeId);
      localIntent.putExtra("answer", localProduct);
      this.activity.startActivity(localIntent);
    }
  }
}
