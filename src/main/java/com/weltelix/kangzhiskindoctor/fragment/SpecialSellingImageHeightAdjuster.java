/*
 * Layout listener that waits for the holder's image view to have a drawable, then sets the view's
 * layout height to its current width times the drawable's intrinsic height-to-width ratio, asks
 * for a new layout and unregisters itself. The observer passed in is the one it should be removed
 * from; if that observer has died, the view's current observer is used instead. Until a drawable
 * appears, every layout pass calls it again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;

/**
 * Sets an image view's height from its width once a drawable is present, so the drawable's aspect
 * ratio is kept.
 */
final class SpecialSellingImageHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpecialSellingAdapter adapter;
    private final SpecialSellingViewHolder holder;
    private final ViewTreeObserver observer;

    SpecialSellingImageHeightAdjuster(SpecialSellingAdapter adapter2, SpecialSellingViewHolder specialSellingViewHolder, ViewTreeObserver viewTreeObserver) {
        this.adapter = adapter2;
        this.holder = specialSellingViewHolder;
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onGlobalLayout() {
        Drawable drawable = this.holder.image.getDrawable();
        // While there is no drawable, the listener stays registered and runs again on the next
        // layout pass.
        if (drawable != null) {
            int width = this.holder.image.getWidth();
            // Example: a width of 300 px and an intrinsic size of 600x400 give a height of 300 /
            // 600 * 400 = 200.
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // scale the height so the image keeps the drawable's aspect ratio
            int round = (int) ((((double) width) / (((double) drawable.getIntrinsicWidth()) * 1.0d)) * ((double) intrinsicHeight));
            LayoutParams layoutParams = this.holder.image.getLayoutParams();
            // The new height is written into the existing LayoutParams object in place, so it only
            // takes effect once a layout runs, hence the requestLayout call right after.
            layoutParams.height = round;
            this.holder.image.requestLayout();
            // A ViewTreeObserver that is no longer alive throws when used, so the view's current
            // observer is used in that case.
            if (this.observer.isAlive()) {
                this.observer.removeGlobalOnLayoutListener(this);
            } else {
                this.holder.image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
