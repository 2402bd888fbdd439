/*
 * One animation step run on the UI thread: it widens rootLayout by 20 px per tick until
 * maxSlideDistance passes screenWidth, then cancels the timer that drives it.
 */
package com.weltelix.kangzhiskindoctor.activity;

import java.util.Timer;

final class CollapseWidthStep implements Runnable {

    final CollapseWidthTask task;
    private final Timer timer;
    CollapseWidthStep(CollapseWidthTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {

        // Because the test uses <=, the last step can go past screenWidth. For example, with
        // screenWidth 1080, a width of 1070 grows to 1090, and the next tick stops.
        if (task.activity.maxSlideDistance <= task.activity.screenWidth) { 
            
            task.activity.maxSlideDistance += 20;
            task.activity.rootLayout.getLayoutParams().width = task.activity.maxSlideDistance;
            task.activity.linearContainer.requestLayout();
        } else { 

            this.timer.cancel();
        }
    }
}
