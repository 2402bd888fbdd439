/*
 * Fills one single-text row per ContactInfo in a list, showing the trimmed value of getPhone. The
 * list is held by reference, and setItems swaps it and notifies. getView inflates team_info_list_3
 * once per row and reuses it through a TeamInfoViewHolder tag.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.ContactInfo;

import java.util.List;

public final class TeamInfoAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

    public TeamInfoAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Stores the caller's list directly, so its later changes appear after the next notify.
     */
    public final void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so selection handlers cannot
        // rely on them.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TeamInfoViewHolder holder;
        if (convertView != null) {
            holder = (TeamInfoViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.team_info_list_3, parent, false);
            holder = new TeamInfoViewHolder();
            holder.sortName = (TextView) convertView.findViewById(R.id.tv_sort_name);
            convertView.setTag(holder);
        }
        // Each element must be a ContactInfo, or the cast throws ClassCastException.
        ContactInfo contactInfo = (ContactInfo) items.get(position);
        contactInfo.getAddress();
        // A null phone value throws NullPointerException at trim.
        String sortName = contactInfo.getPhone().trim();
        contactInfo.getEmail();
        holder.sortName.setText(sortName);
        return convertView;
    }
}
