/*
 * Builds the article rows of ReadCategoryActivity from its readItems, each read as a UserProfile
 * that supplies an image path, a title and a summary. Rows reuse a cached ArticleViewHolder, reset
 * the icon to a default drawable, and then ask the activity's dataManager for a resized image when
 * a path is present.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.UserProfile;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

final class ArticleAdapter extends BaseAdapter {

    final ReadCategoryActivity activity;
    private Context context;

    public ArticleAdapter(ReadCategoryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public int getCount() {
        return activity.readItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.readItems.get(position);
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View view, ViewGroup parent) {

        ArticleViewHolder holder = null;
        if (view == null) {

            holder = new ArticleViewHolder(this, (byte) 0);
            // With a null parent nothing is attached, and the ListView supplies the row's layout
            // params.
            view = View.inflate(this.context, R.layout.read_composer_item_layout, null);
            holder.image = (ImageView)view.findViewById(R.id.read_composer_item_icon_imageview);
            holder.title = (TextView)view.findViewById(R.id.read_composer_item_title_textview);
            holder.content = (TextView)view.findViewById(R.id.read_composer_item_content_textview);
            view.setTag(holder);
        } else { 

            holder = (ArticleViewHolder)view.getTag();
        }

        UserProfile profile = (UserProfile)activity.readItems.get(row);
        // Setting the default first keeps a recycled row from showing the previous article's image
        // while a new one loads, or when none loads.
        holder.image.setImageResource(R.drawable.read_article_normal);
        
        // Loading is skipped when email is null, empty or the text "null", and the default icon
        // stays.
        if (profile.email != null && !"null".equals(profile.email) && !"".equals(profile.email)) {
            
            holder.image.setTag("http://www.app-server.example/" + profile.email);
            // The URL is set as the view's tag before the request, and the size arguments are
            // dpToPx of 113 and 90 for this context.
            activity.dataManager.displayResized(
                    holder.image, 
                    "http://www.app-server.example/" + profile.email, 
                    false, 
                    ResponseParser.dpToPx(113.0f, context), 
                    ResponseParser.dpToPx(90.0f, context), 
                    7);
        }

        // The title comes from avatar and the body text from phone.
        holder.title.setText(profile.avatar);
        holder.content.setText(profile.phone);

        return view;
    }
}
