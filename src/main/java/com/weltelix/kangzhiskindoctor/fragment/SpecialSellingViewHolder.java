/*
 * Holds the views of one special-selling row, so SpecialSellingAdapter can rebind a reused row
 * without looking the views up again.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class SpecialSellingViewHolder {
    final SpecialSellingAdapter adapter;
    TextView bookingLabel;
    TextView caseLabel;
    ImageView image;
    TextView marketPrice;
    TextView name;
    TextView shopPrice;

    SpecialSellingViewHolder(SpecialSellingAdapter specialSellingAdapter) {
        this.adapter = specialSellingAdapter;
    }
}
