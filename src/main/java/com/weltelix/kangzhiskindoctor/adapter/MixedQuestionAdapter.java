/*
 * Renders OwnedRecord entries in one shared row layout whose views are shown or hidden by record
 * type. Type 1 shows an answered entry with avatar, name, position and time, and type 2 shows only
 * the question text and its time. Callers feed data through appendItems or setItems, which copy
 * into the adapter's own list and notify observers. getView reuses rows through a holder kept in
 * the view tag, and times arrive as second counts in strings that are turned into milliseconds
 * before formatting.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.OwnedRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class MixedQuestionAdapter extends BaseAdapter {
	private Context context;
    private ArrayList items = new ArrayList();
    private AsyncImageLoader imageLoader;
    /**
     * Formats with the device's default locale and time zone. SimpleDateFormat is not thread-safe,
     * so this shared instance must stay on the thread that calls getView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MixedQuestionAdapter(Context context, AsyncImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /**
     * Adds to the end, so positions of existing rows do not change.
     */
    public final void appendItems(ArrayList newItems){
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to newItems's membership
     * do not reach the adapter.
     */
    public final void setItems(ArrayList newItems){
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MixedQuestionViewHolder holder = null;
        if (convertView != null) {
            holder = (MixedQuestionViewHolder) convertView.getTag();
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(((OwnedRecord) items.get(position)).name);
        } else {
        	holder = new MixedQuestionViewHolder(this);
            convertView = View.inflate(this.context, R.layout.no_solve_question, null);
            holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_headview);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.position = (TextView) convertView.findViewById(R.id.tv_doc_position);
            holder.questionTime = (TextView) convertView.findViewById(R.id.question_time);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        OwnedRecord record = (OwnedRecord) this.items.get(position);
        // Each case sets the visibility of every view it touches, so a recycled row of one type
        // renders correctly when rebound to the other.
        switch (record.type) {
            case 1:
                holder.questionContent.setText(record.name);
                holder.content.setText(record.deletedTime);
                holder.content.setVisibility(View.VISIBLE);
                // A missing address and the literal text "null" are both treated as absent and
                // fall back to the bundled default icon.
                if (record.ownerAddress != null && !"null".equals(record.ownerAddress)) {
                    holder.headImage.setTag("http://www.doctorapp.example/" + record.ownerAddress);
                    imageLoader.display(holder.headImage, "http://www.doctorapp.example/" + record.ownerAddress, true);
                } else {
                    holder.headImage.setTag(null);
                    holder.headImage.setImageResource(R.drawable.yishengicon);
                } 
                holder.headImage.setVisibility(View.VISIBLE);
                holder.nickname.setText(record.ownerEmail);
                holder.nickname.setVisibility(View.VISIBLE);
                holder.position.setText(record.updatedBy);
                holder.position.setVisibility(View.VISIBLE);
                holder.questionTime.setVisibility(View.GONE);
                // Appending "000" multiplies the seconds string by 1000, so "1500000000" becomes
                // 1500000000000 ms. A non-numeric or null createdBy makes parseLong throw
                // NumberFormatException.
                holder.time.setText(this.dateFormat.format(new Date(Long.parseLong(record.createdBy + "000"))));
                holder.time.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.questionContent.setText(record.name);
                // Same seconds-to-milliseconds step, read from record.value for question-only
                // rows.
                holder.questionTime.setText(this.dateFormat.format(new Date(Long.parseLong(record.value + "000"))));
                holder.content.setVisibility(View.GONE);
                holder.headImage.setVisibility(View.GONE);
                holder.nickname.setVisibility(View.GONE);
                holder.position.setVisibility(View.GONE);
                holder.questionTime.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }
}
