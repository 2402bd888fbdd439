/*
 * Binds an activity-supplied list of Product objects to answer rows, one inflated row per product,
 * reusing rows through a view holder stored as the row's tag. The list is held by reference, so
 * replaceItems swaps it and triggers a redraw. getView casts each element to Product and copies
 * its fields into the holder's views, starting an image load for the head picture when a link is
 * present.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.Product;

import java.util.ArrayList;

public final class AnswerListAdapter extends BaseAdapter {
	Activity activity;
	ArrayList items;

	AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

	public AnswerListAdapter(Activity activity, ArrayList items) {
		this.items = items;
		this.activity = activity;
	}

    /**
     * Empties the currently held list, which is the same object any caller passed in earlier,
     * before switching to the new one. It then notifies observers so visible rows are rebound.
     */
    public final void replaceItems(ArrayList items){
        this.items.clear();
        this.items = items;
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
		AnswerViewHolder holder;

		// A recycled row already carries its holder in its tag, so the view lookups below run only
		// once per inflated row.
		if (convertView != null) {
			// Reuse
			holder = (AnswerViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.question_answer_list, parent, false);
			holder = new AnswerViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_doctor_headview);
			holder.docName = (TextView) convertView.findViewById(R.id.tv_doc_name);
			holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.answerContent = (TextView) convertView.findViewById(R.id.tv_answer_content);
			convertView.setTag(holder);
		}

		Product product = (Product) items.get(position);
		
		holder.docName.setText(product.getImageUrl());
		if (product.getLink()!=null && !"".equals(product.getLink())) {
			holder.headImage.setTag(product.getLink());
			imageLoader.display(holder.headImage, product.getLink(), true);
		}
		holder.time.setText(product.getDescription());
		holder.answerContent.setText(Html.fromHtml(product.getPrice().trim()));
		
		return convertView;
	}
}
