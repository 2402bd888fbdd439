/*
 * Caches the single text view of a team contact row for reuse.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.TextView;

public final class TeamInfoViewHolder {
    TextView sortName;
}
