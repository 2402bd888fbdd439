/*
 * Opens ReadContentActiviy for a tapped article row. It passes the article's name as aid, its
 * signature as cid, and the string that categoryMap holds for that signature as cname.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.UserProfile;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ReadCategoryActivity activity;
    ArticleItemClickListener(ReadCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // An id of -1 is ignored. Any other id is a readItems index, because ArticleAdapter uses
        // the position as the id, which keeps the lookup correct even when the list has header
        // rows.
        if (id != -1) { 
            
            UserProfile profile = (UserProfile)activity.readAdapter.getItem((int)id);
            Intent intent = new Intent(activity, ReadContentActiviy.class);
            intent.putExtra("aid", profile.name);
            intent.putExtra("cid", profile.signature);
            intent.putExtra("cname", (String)activity.categoryMap.get(profile.signature));
            activity.startActivity(intent);
        }
    }
}
