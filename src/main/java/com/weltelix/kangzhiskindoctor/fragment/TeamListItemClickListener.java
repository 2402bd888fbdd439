/*
 * Opens the team post screen for a tapped row of the fragment's more-groups list and passes the
 * row's Notice as the "team" extra.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.TeamPostActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;

final class TeamListItemClickListener implements AdapterView.OnItemClickListener {
    final TeamFragment fragment;

    TeamListItemClickListener(TeamFragment teamFragment) {
        this.fragment = teamFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Header views are subtracted, and the index is then checked against moreGroupAdapter's
        // count, so taps on headers and footers are dropped.
        i -= this.fragment.moreListView.getHeaderViewsCount();
        if (i >= 0 && i < this.fragment.moreGroupAdapter.getCount()) {
            // The Notice is taken from the adapter, so it is the same object the row displays.
            Notice notice = (Notice) this.fragment.moreGroupAdapter.getItem(i);
            Intent intent = new Intent(this.fragment.getActivity(), TeamPostActivity.class);
            intent.putExtra("team", notice);
            this.fragment.startActivity(intent);
        }
    }
}
