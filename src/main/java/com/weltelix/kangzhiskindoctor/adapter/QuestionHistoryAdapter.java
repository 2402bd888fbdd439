/*
 * Lists Record entries as question text plus a formatted time, using Record.value for the text and
 * Record.unit as a seconds timestamp. appendItems and setItems copy into an owned list and notify
 * observers. getView looks the two views up on every call instead of keeping a holder.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.Record;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class QuestionHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = new ArrayList();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public QuestionHistoryAdapter(Context context) {
		this.context = context;
	}

    public final void appendItems(ArrayList newItems){
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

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

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Both branches bind the same two fields; only a missing row needs inflating first. unit +
		// "000" turns seconds into milliseconds, so "1500000000" becomes 1500000000000, and a
		// non-numeric unit throws NumberFormatException.
		if (convertView != null) {
			((TextView) convertView.findViewById(R.id.question_content)).setText(((Record) items.get(position)).value);
			((TextView) convertView.findViewById(R.id.question_time)).setText(dateFormat.format(new Date(Long.parseLong(((Record) items.get(position)).unit + "000"))));
		} else {
			convertView = View.inflate(context, R.layout.no_solve_question, null);
			((TextView) convertView.findViewById(R.id.question_content)).setText(((Record) items.get(position)).value);
			((TextView) convertView.findViewById(R.id.question_time)).setText(dateFormat.format(new Date(Long.parseLong(((Record) items.get(position)).unit + "000"))));
		}
		return convertView;
	}
}
