package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.OwnedRecord;

final class QuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuestionActivity activity;

  QuestionItemClickListener(QuestionActivity paramQuestionActivity)
  {
    this.activity = paramQuestionActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // List positions count header views. Subtracting them gives the question index. Taps on
    // headers, or past the end, do nothing.
    int i = paramInt - this.activity.listView.getHeaderViewsCount();
    if ((i >= 0) && (i < this.activity.questions.size()))
    {
      OwnedRecord localOwnedRecord = (OwnedRecord)this.activity.questions.get(i);
      Intent localIntent = new Intent(this.activity, QuestionComentActivity.class);
      localIntent.setFlags(4194304);
      localIntent.putExtra("name", localOwnedRecord.getValue());
      localIntent.putExtra("asktime", localOwnedRecord.deletedBy);
      localIntent.putExtra("officeId", this.activity.officeId);
      // title_name is added only when a title exists, so the opened screen must cope with it
      // missing.
      if (this.activity.title != null)
        localIntent.putExtra("title_name", this.activity.title);
      localIntent.putExtra("id", localOwnedRecord.getName());
      this.activity.startActivity(localIntent);
    }
  }
}
