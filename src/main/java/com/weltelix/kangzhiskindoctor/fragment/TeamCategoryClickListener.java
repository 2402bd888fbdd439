/*
 * Shows the groups of a tapped team category. It looks up the category's ContactInfo after
 * removing the header offset, clears the fragment's moreGroupList, and calls showGroupList.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.ContactInfo;

final class TeamCategoryClickListener implements AdapterView.OnItemClickListener {
    final TeamFragment fragment;

    TeamCategoryClickListener(TeamFragment teamFragment) {
        this.fragment = teamFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Header views are subtracted, and the bounds check against categories drops taps on
        // headers and footers.
        i -= this.fragment.categoryListView.getHeaderViewsCount();
        if (i >= 0 && i < this.fragment.categories.size()) {
            ContactInfo contactInfo = (ContactInfo) this.fragment.categories.get(i);
            // The list is cleared first, so the call below starts from an empty moreGroupList.
            this.fragment.moreGroupList.clear();
            TeamFragment.showGroupList(this.fragment, contactInfo);
        }
    }
}
