/*
 * Back-button click handler for the entry fragment: it closes the host activity that the fragment
 * stored in onAttach.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    FinishOnClickListener(RaiseQuestionBaiduEntryFragment fragment) {
        this.fragment = fragment;
    }

    final RaiseQuestionBaiduEntryFragment fragment;

    @Override
    public final void onClick(android.view.View view) {
        fragment.activity.finish();
    }
}
