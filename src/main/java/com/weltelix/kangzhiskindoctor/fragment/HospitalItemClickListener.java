/*
 * Opens the hospital detail screen for a tapped row of the fragment's hospital list and passes the
 * row's TagInfo as the "hospital" extra.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.HosptialDetailActivity;
import com.weltelix.kangzhiskindoctor.model.TagInfo;

final class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final ExpertDotorsFragment fragment;

    HospitalItemClickListener(ExpertDotorsFragment expertDotorsFragment) {
        this.fragment = expertDotorsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Header views shift list positions, so they are removed before indexing into hospitals.
        // Taps outside the list's range do nothing.
        i -= this.fragment.hospitalListView.getHeaderViewsCount();
        if (i >= 0 && i < this.fragment.hospitals.size()) {
            TagInfo tagInfo = (TagInfo) this.fragment.hospitals.get(i);
            Intent intent = new Intent(this.fragment.getActivity(), HosptialDetailActivity.class);
            // The whole TagInfo object is put into the intent, and the detail screen reads it
            // under the key "hospital".
            intent.putExtra("hospital", tagInfo);
            this.fragment.startActivity(intent);
        }
    }
}
