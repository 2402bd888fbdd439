/*
 * Reopens ReadCategoryActivity for a tapped category, passing its id as cid and the current
 * categoryMap as cmap. It then finishes the current screen, so the new screen replaces it instead
 * of stacking on it.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final ReadCategoryActivity activity;
    private final CategoryAdapter adapter;
    CategoryItemClickListener(ReadCategoryActivity activity, CategoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // An id of -1 is ignored; other ids are categoryItems indexes, because CategoryAdapter
        // returns the position as the id.
        if (id != -1L) {
            Category category = (Category)adapter.getItem((int)id);
            Intent intent = new Intent(activity, ReadCategoryActivity.class);
            intent.putExtra("cid", category.id);
            intent.putExtra("cmap", activity.categoryMap);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
