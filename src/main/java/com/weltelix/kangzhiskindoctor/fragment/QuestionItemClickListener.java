package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;

import java.util.Date;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final RaiseQuestionBaiduResultFragment fragment;

    QuestionItemClickListener(RaiseQuestionBaiduResultFragment paramRaiseQuestionBaiduResultFragment) {
        this.fragment = paramRaiseQuestionBaiduResultFragment;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // List positions count header rows, so these are subtracted first. A tap on the header
        // yields a negative index and is ignored.
        paramInt -= this.fragment.listView.getHeaderViewsCount();
        if ((paramInt < 0) || (paramInt >= this.fragment.listView.getCount())) {
            return;
        }
        // Every row opens the same question's comments. The position only decides whether to
        // launch, not what is shown.
        Intent localIntent = new Intent(this.fragment.activity, QuestionComentActivity.class);
        localIntent.putExtra("name", this.fragment.questionInfo[1]);
        localIntent.putExtra("id", this.fragment.questionInfo[0]);
        localIntent.putExtra("title_name", "我");
        // pub_time is in seconds; appending "000" turns it into milliseconds
        localIntent.putExtra("asktime", this.fragment.dateFormat.format(new Date(Long.parseLong(this.fragment.questionInfo[2] + "000"))));
        this.fragment.startActivity(localIntent);
    }
}
