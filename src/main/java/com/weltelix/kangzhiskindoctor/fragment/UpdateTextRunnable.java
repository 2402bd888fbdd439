package com.weltelix.kangzhiskindoctor.fragment;

/**
 * Shows a question and its answer text. As a Runnable, it can be posted to the UI thread.
 */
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
        // 8 is View.GONE and 0 is View.VISIBLE. A layout that is INVISIBLE is left unchanged.
        if (this.fragment.answerLayout.getVisibility() == 8) {
            this.fragment.answerLayout.setVisibility(0);
        }
        this.fragment.answerQuestion.setText(this.title);
        this.fragment.answerContent.setText(this.subtitle);
    }
}
