/*
 * Item-click handler for the answers list on the question screen: it turns a list position into an
 * answer and opens RaiseQuestionMoreActivity with the question's text, id, ask time, title and
 * office plus that answer.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Product;

final class QuestionCommentItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuestionComentActivity activity;

  QuestionCommentItemClickListener(QuestionComentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions count header rows, so those are subtracted. With one header, position 3 opens
    // answer 2, and clicks on a header or footer fall outside 0..count-1 and are ignored.
    int index = position - this.activity.listView.getHeaderViewsCount();
    if ((index >= 0) && (index < this.activity.adapter.getCount()))
    {
      Product answer = (Product)this.activity.adapter.getItem(index);
      Intent intent = new Intent(this.activity, RaiseQuestionMoreActivity.class);
      intent.putExtra("name", this.activity.askContent);
      intent.putExtra("id", this.activity.questionId);
      intent.putExtra("asktime", this.activity.askTime);
      intent.putExtra("titleName", this.activity.title);
      intent.putExtra("officeId", this.activity.officeId);
      intent.putExtra("answer", answer);
      this.activity.startActivity(intent);
    }
  }
}
