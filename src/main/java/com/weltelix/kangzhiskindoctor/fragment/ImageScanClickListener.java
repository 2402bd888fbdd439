/*
 * Opens a full-screen view of the question's submitted image when its preview is tapped, passing
 * an address built from a fixed host prefix and the fourth entry of the owning fragment's question
 * info.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.ImageScanActivity;

final class ImageScanClickListener implements android.view.View.OnClickListener {

    ImageScanClickListener(RaiseQuestionBaiduResultFragment raisequestionbaiduresultfragment) {
        owner = raisequestionbaiduresultfragment;
    }


    /**
     * Owner fields are read on each click, so current data is used; an empty preview ignores the
     * tap.
     */
    public final void onClick(View v) {
        android.graphics.drawable.Drawable drawable = owner.submitImageView.getDrawable();
        if (drawable != null) {
            Intent intent = new Intent(owner.activity, ImageScanActivity.class);
            intent.putExtra("httpURL", (new StringBuilder("http://www.images.example/")).append(owner.questionInfo[3]).toString());
            owner.startActivity(intent);
        }
    }

    final RaiseQuestionBaiduResultFragment owner;

}
