/*
 * From ReadCategorySelecteActivity, opens ReadCategoryActivity for the tapped SelectedCategory,
 * with its id as cid and the activity's categoryMap as cmap. It then finishes the selection
 * screen.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategorySelectItemClickListener implements AdapterView.OnItemClickListener {

    final ReadCategorySelecteActivity activity;
    CategorySelectItemClickListener(ReadCategorySelecteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // An id of -1 is skipped; otherwise the id indexes into the activity's categoryAdapter.
        if (id != -1L) { 
            
            SelectedCategory category = (SelectedCategory)activity.categoryAdapter.getItem((int)id);
            Intent intent = new Intent(activity, ReadCategoryActivity.class);
            intent.putExtra("cid", category.id);
            intent.putExtra("cmap", activity.categoryMap);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
