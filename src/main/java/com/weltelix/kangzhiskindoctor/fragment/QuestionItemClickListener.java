/*
 * Opens the comment screen for the fragment's current question when an answer row is tapped. The
 * extras come from the fragment's questionInfo and dateFormat, not from the tapped row, so
 * questionInfo must already hold the id, title and publish time.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;

import java.util.Date;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final RaiseQuestionBaiduResultFragment fragment;

    QuestionItemClickListener(RaiseQuestionBaiduResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions passed in include header rows, so the header count is subtracted first. A tap
        // on the header gives a negative value and is ignored.
        position -= this.fragment.listView.getHeaderViewsCount();
        if ((position < 0) || (position >= this.fragment.listView.getCount())) {
            return;
        }
        Intent intent = new Intent(this.fragment.activity, QuestionComentActivity.class);
        intent.putExtra("name", this.fragment.questionInfo[1]);
        intent.putExtra("id", this.fragment.questionInfo[0]);
        intent.putExtra("title_name", "我");
        // pub_time is in seconds; appending "000" turns it into milliseconds
        intent.putExtra("asktime", this.fragment.dateFormat.format(new Date(Long.parseLong(this.fragment.questionInfo[2] + "000"))));
        this.fragment.startActivity(intent);
    }
}
