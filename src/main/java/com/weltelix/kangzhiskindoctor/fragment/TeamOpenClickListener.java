/*
 * Opens the team post screen for one fixed team, captured when the listener is built, and passes
 * it as the "team" extra. Unlike the list listeners, it does no index lookup and reads nothing
 * from the fragment's lists at click time.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.TeamPostActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;

final class TeamOpenClickListener implements View.OnClickListener {
    final TeamFragment fragment;
    private final Notice team;

    TeamOpenClickListener(TeamFragment teamFragment, Notice notice) {
        this.fragment = teamFragment;
        this.team = notice;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), TeamPostActivity.class);
        intent.putExtra("team", this.team);
        this.fragment.startActivity(intent);
    }
}
