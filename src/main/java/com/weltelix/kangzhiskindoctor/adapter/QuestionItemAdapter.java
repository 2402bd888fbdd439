/*
 * Renders OwnedRecord entries in the same row layout as the mixed adapter but only fills type 1
 * records: question text, content, avatar, nickname, position and time. Visibility is fixed once
 * per inflated row, so every row shows the answered layout. Records of other types are bound as
 * blanks with the default icon. Data enters through appendItems or setItems, which copy into an
 * owned list and notify observers, and getView reuses rows through a holder in the view tag.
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

public final class QuestionItemAdapter extends BaseAdapter {
	private Context context;
    private ArrayList items = new ArrayList();
    private AsyncImageLoader imageLoader;
    /**
     * Shared formatter using the default locale and time zone. SimpleDateFormat is not
     * thread-safe, so it must only be used on the thread calling getView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public QuestionItemAdapter(Context context, AsyncImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /**
     * Appends without touching existing positions and redraws.
     */
    public final void appendItems(ArrayList newItems){
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Clears, then copies, so the adapter never shares its list object with the caller.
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
        QuestionItemViewHolder holder = null;
        if (convertView != null) {
            holder = (QuestionItemViewHolder) convertView.getTag();
        } else {
        	holder = new QuestionItemViewHolder(this);
            convertView = View.inflate(this.context, R.layout.no_solve_question, null);
            holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            // Visibility is set only here because no bind path below changes it; every row keeps
            // the answered layout with the question time hidden.
            holder.content.setVisibility(View.VISIBLE);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_headview);
            holder.headImage.setVisibility(View.VISIBLE);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.nickname.setVisibility(View.VISIBLE);
            holder.position = (TextView) convertView.findViewById(R.id.tv_doc_position);
            holder.position.setVisibility(View.VISIBLE);
            holder.questionTime = (TextView) convertView.findViewById(R.id.question_time);
            holder.questionTime.setVisibility(View.GONE);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.time.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }
        OwnedRecord record = (OwnedRecord) this.items.get(position);
        // Records of any other type clear the row's views.
        if (record.type == 1) {
        	holder.questionContent.setText(record.name);
        	holder.content.setText(record.deletedTime);
            // A null address or the literal string "null" falls back to the bundled icon.
            // Otherwise the full URL is stored as the tag before the loader is asked to display
            // it.
            if (record.ownerAddress != null && !"null".equals(record.ownerAddress)) {
            	holder.headImage.setTag("http://www.doctorapp.example/" + record.ownerAddress);
                imageLoader.display(holder.headImage, "http://www.doctorapp.example/" + record.ownerAddress, true);
            } else {
            	holder.headImage.setTag(null);
            	holder.headImage.setImageResource(R.drawable.yishengicon);
            }
            holder.nickname.setText(record.ownerEmail);
            holder.position.setText(record.updatedBy);
            // createdBy holds seconds, and appending "000" gives milliseconds, so "1500000000"
            // parses to 1500000000000. Non-numeric text throws NumberFormatException.
            holder.time.setText(this.dateFormat.format(new Date(Long.parseLong(record.createdBy + "000"))));;
        } else {
        	holder.questionContent.setText("");
        	holder.content.setText("");
        	holder.headImage.setTag(null);
        	holder.headImage.setImageResource(R.drawable.yishengicon);
        	holder.nickname.setText("");
        	holder.position.setText("");
        	holder.time.setText("");
        }
        return convertView;
    }
}
