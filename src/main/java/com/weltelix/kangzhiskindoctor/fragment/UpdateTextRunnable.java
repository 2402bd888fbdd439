/*
 * Shows a title and subtitle in the first page's answer area when run, first making the answer
 * layout visible if it is gone.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

final class UpdateTextRunnable implements Runnable {
    final FirstPageFragment fragment;
    private final String subtitle;
    private final String title;

    UpdateTextRunnable(FirstPageFragment firstPageFragment, String str, String str2) {
        this.fragment = firstPageFragment;
        this.title = str;
        this.subtitle = str2;
    }

    @Override
    public final void run() {
        // A layout that is INVISIBLE is left unchanged.
        if (this.fragment.answerLayout.getVisibility() == View.GONE) {
            this.fragment.answerLayout.setVisibility(View.VISIBLE);
        }
        // Both texts are set whatever the layout's visibility, so an INVISIBLE layout still gets
        // the new title and subtitle.
        this.fragment.answerQuestion.setText(this.title);
        this.fragment.answerContent.setText(this.subtitle);
    }
}
