/*
 * Item-click handler for the question list: it maps a list position to a question record and opens
 * QuestionComentActivity with the question's value, deletedBy, name, office and title.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.OwnedRecord;

final class QuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuestionActivity activity;

  QuestionItemClickListener(QuestionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The header count is subtracted so positions line up with the questions list; a header or
    // footer click gives an index outside the list and is ignored.
    int index = position - this.activity.listView.getHeaderViewsCount();
    if ((index >= 0) && (index < this.activity.questions.size()))
    {
      OwnedRecord question = (OwnedRecord)this.activity.questions.get(index);
      Intent intent = new Intent(this.activity, QuestionComentActivity.class);
      intent.setFlags(4194304);
      intent.putExtra("name", question.getValue());
      intent.putExtra("asktime", question.deletedBy);
      intent.putExtra("officeId", this.activity.officeId);
      // The title extra is added only when the activity has a title, so the receiver sees it
      // missing rather than null.
      if (this.activity.title != null)
        intent.putExtra("title_name", this.activity.title);
      intent.putExtra("id", question.getName());
      this.activity.startActivity(intent);
    }
  }
}
