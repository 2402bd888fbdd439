/*
 * Opens QuestionComentActivity for one answer row of DoctorAnswerListAdapter, using the adapter's
 * context and titleName and the Product captured at construction. Product fields go out under
 * fixed extra keys: getTitle as answerId, getRating as name, getReviews as asktime, getRemark as
 * answer_count and getStock as id, with type fixed to "1".
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;
import com.weltelix.kangzhiskindoctor.model.Product;

final class AnswerClickListener implements View.OnClickListener {
    final DoctorAnswerListAdapter adapter;
    private final Product answer;

    AnswerClickListener(DoctorAnswerListAdapter adapter, Product answer) {
        this.adapter = adapter;
        this.answer = answer;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, QuestionComentActivity.class);
        intent.putExtra("answerId", answer.getTitle());
        intent.putExtra("type", "1");
        intent.putExtra("title_name", adapter.titleName);
        intent.putExtra("name", answer.getRating());
        intent.putExtra("asktime", answer.getReviews());
        intent.putExtra("answer_count", answer.getRemark());
        intent.putExtra("id", answer.getStock());
        adapter.context.startActivity(intent);
    }
}
