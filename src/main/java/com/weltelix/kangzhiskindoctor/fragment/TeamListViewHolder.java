/*
 * Holds the views of one team row, so TeamListAdapter can rebind a reused row without new view
 * lookups. The byte parameter of the package constructor is unused; it only passes through to the
 * private constructor.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class TeamListViewHolder {
    final TeamListAdapter adapter;
    public ImageView flag;
    public ImageView image;
    public TextView member;
    public TextView msgCount;
    public TextView name;
    public TextView post;

    private TeamListViewHolder(TeamListAdapter teamListAdapter) {
        this.adapter = teamListAdapter;
    }

    TeamListViewHolder(TeamListAdapter teamListAdapter, byte b) {
        this(teamListAdapter);
    }
}
