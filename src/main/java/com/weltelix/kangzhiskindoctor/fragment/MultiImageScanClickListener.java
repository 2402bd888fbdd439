/*
 * Opens the multi-image viewer when any item in the owning fragment's list is tapped, handing over
 * the fourth entry of its question info as the image paths.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.ImageScanMultipleActivity;

final class MultiImageScanClickListener implements android.widget.AdapterView.OnItemClickListener {

    MultiImageScanClickListener(RaiseQuestionBaiduResultFragment raisequestionbaiduresultfragment) {
        owner = raisequestionbaiduresultfragment;
    }


    /**
     * The clicked position and id are ignored, and unlike the single-image listener the entry is
     * passed without a host prefix.
     */
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(owner.activity, ImageScanMultipleActivity.class);
        intent.putExtra("imagepaths", owner.questionInfo[3]);
        owner.startActivity(intent);
    }

    final RaiseQuestionBaiduResultFragment owner;

}
