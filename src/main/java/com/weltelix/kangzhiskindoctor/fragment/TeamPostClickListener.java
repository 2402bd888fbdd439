/*
 * Opens the team post screen for a tapped row of the fragment's mine list. It takes the Notice
 * from mineGroupAdapter and passes it as the "team" extra.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.TeamPostActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;

final class TeamPostClickListener implements AdapterView.OnItemClickListener {
    final TeamFragment fragment;

    TeamPostClickListener(TeamFragment teamFragment) {
        this.fragment = teamFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Header views are subtracted before the bounds check against mineGroupAdapter's count.
        // Taps outside that range do nothing.
        i -= this.fragment.mineListView.getHeaderViewsCount();
        if (i >= 0 && i < this.fragment.mineGroupAdapter.getCount()) {
            Notice notice = (Notice) this.fragment.mineGroupAdapter.getItem(i);
            Intent intent = new Intent(this.fragment.getActivity(), TeamPostActivity.class);
            intent.putExtra("team", notice);
            this.fragment.startActivity(intent);
        }
    }
}
