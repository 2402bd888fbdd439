/*
 * Updates one of the more fragment's unread-count badges when run. Type 1 targets the message
 * count view and type 2 the raise-question count view. Counts above 99 show as "99+", counts from
 * 1 to 99 show as the number, and zero or a negative count hides the badge.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;

final class UnreadBadgeRunnable implements Runnable {
    final MoreFragment fragment;
    private final int count;
    private final int type;

    UnreadBadgeRunnable(MoreFragment moreFragment, int i, int i2) {
        this.fragment = moreFragment;
        this.count = i;
        this.type = i2;
    }

    @Override
    public final void run() {
        String str = null;
        // For example, a count of 150 gives "99+" and a count of 7 gives "7". A count of 0 leaves
        // str null, and the badge is hidden.
        if (this.count > 99) {
            str = "99+";
        } else if (this.count > 0) {
            str = new StringBuilder(String.valueOf(this.count)).toString();
        }
        switch (this.type) {
            case 1:
                if (str == null) {
                    this.fragment.messageCountView.setVisibility(View.GONE);
                    return;
                } else {
                    this.fragment.messageCountView.setVisibility(View.VISIBLE);
                    this.fragment.messageCountView.setText(str);
                    return;
                }
            case 2:
                if (str == null) {
                    this.fragment.raiseQuestionCountView.setVisibility(View.GONE);
                    return;
                } else {
                    this.fragment.raiseQuestionCountView.setVisibility(View.VISIBLE);
                    this.fragment.raiseQuestionCountView.setText(str);
                    return;
                }
            // Any other type changes nothing.
            default:
                return;
        }
    }
}
