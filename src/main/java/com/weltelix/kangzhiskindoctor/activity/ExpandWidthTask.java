/*
 * Timer callback that posts an ExpandWidthStep to the UI thread on each tick, sharing the timer so
 * the step can cancel it.
 */
package com.weltelix.kangzhiskindoctor.activity;

import java.util.Timer;
import java.util.TimerTask;

final class ExpandWidthTask extends TimerTask {
    final ReadCategoryActivity activity;
    private final Timer timer;
    ExpandWidthTask(ReadCategoryActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ExpandWidthStep(this, timer));
    }
}
