/*
 * Handles a click on an answer's text in the answer list by opening the image viewer for that
 * entry's answer HTML.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.ListEntry;

final class AnswerImageClickListener implements View.OnClickListener {

    private final ListEntry item;
    final AnswerListAdapter adapter;
    AnswerImageClickListener(AnswerListAdapter adapter, ListEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        
        // The whole HTML is passed as the content extra, and text without an img tag does nothing;
        // the adapter attaches this only when value is non-blank, so value is not null here.
        if (this.item.value.contains("<img")) { 

            Intent intent = new Intent(this.adapter.activity, ImageScanActivity.class);
            intent.putExtra("content", this.item.value);
            this.adapter.activity.startActivity(intent);
        }
    }
}
