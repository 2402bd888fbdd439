/*
 * Handles a click on a question's text: when the entry's HTML in extra contains an img tag, it
 * opens ImageScanActivity with that HTML as the content extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.ListEntry;

final class ImageClickListener implements View.OnClickListener {

    private final ListEntry item;
    final AnswerListAdapter adapter;
    ImageClickListener(AnswerListAdapter adapter, ListEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        // The adapter attaches this only when extra is non-blank and not "null", so extra is
        // non-null here.
        if (this.item.extra.contains("<img")) {

            Intent intent = new Intent(this.adapter.activity, ImageScanActivity.class);
            intent.putExtra("content", this.item.extra);
            this.adapter.activity.startActivity(intent);
        }

    }
}
