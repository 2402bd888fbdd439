/*
 * Copies the avatar bitmap from the shared user session into the more fragment's avatar view when
 * run.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import com.weltelix.kangzhiskindoctor.model.UserSession;

final class AvatarUpdateRunnable implements Runnable {
    final MoreFragment fragment;

    AvatarUpdateRunnable(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public final void run() {
        // The session is read when the runnable runs, not when it is built, so the latest bitmap
        // is shown.
        this.fragment.avatarView.setImageBitmap(UserSession.getInstance().avatar);
    }
}
