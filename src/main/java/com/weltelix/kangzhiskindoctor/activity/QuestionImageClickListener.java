/*
 * Opens ImageScanActivity for a photo row, passing the entry's tag as the path extra instead of
 * HTML content. The adapter attaches it to every type 2 row, so a null tag is passed as it is.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.ListEntry;

final class QuestionImageClickListener implements View.OnClickListener {

    final AnswerListAdapter adapter;
    private final ListEntry item;

    QuestionImageClickListener(AnswerListAdapter adapter, ListEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        
        Intent intent = new Intent(this.adapter.activity, ImageScanActivity.class);
        intent.putExtra("path", this.item.tag);
        this.adapter.activity.startActivity(intent);
    }
}
