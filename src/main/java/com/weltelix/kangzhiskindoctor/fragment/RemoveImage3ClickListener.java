/*
 * Deletes one image tile from the third row when its delete button is clicked: the tile leaves
 * imageRow3, its path leaves selectedImages so submit no longer uploads it, and imageCountView
 * drops by one. The saved JPEG stays on disk.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

final class RemoveImage3ClickListener implements View.OnClickListener {
    final RaiseQuestionSubmitFragment fragment;
    private final RelativeLayout imageLayout;
    private final String imagePath;

    RemoveImage3ClickListener(RaiseQuestionSubmitFragment raiseQuestionSubmitFragment, RelativeLayout relativeLayout, String str) {
        this.fragment = raiseQuestionSubmitFragment;
        this.imageLayout = relativeLayout;
        this.imagePath = str;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.imageRow3.removeView(this.imageLayout);
        this.fragment.selectedImages.remove(this.imagePath);
        this.fragment.imageCountView.setCount(this.fragment.imageCountView.getCount() - 1);
    }
}
