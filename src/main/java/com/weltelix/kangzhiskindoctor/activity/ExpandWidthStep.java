/*
 * One UI-thread step that narrows rootLayout by 20 px per tick while maxSlideDistance exceeds
 * menuWidth, then cancels the timer.
 */
package com.weltelix.kangzhiskindoctor.activity;

import java.util.Timer;

final class ExpandWidthStep implements Runnable {

    final ExpandWidthTask task;
    private final Timer timer;
    ExpandWidthStep(ExpandWidthTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {

        // Because the test uses a strict >, the last step can end below menuWidth. For example,
        // with menuWidth 300, a width of 310 becomes 290, and the next tick stops.
        if (task.activity.maxSlideDistance > task.activity.menuWidth) { 
            
            task.activity.maxSlideDistance -= 20;
            task.activity.rootLayout.getLayoutParams().width = task.activity.maxSlideDistance;
            task.activity.linearContainer.requestLayout();
        } else { 

            this.timer.cancel();
        }
    }
}
