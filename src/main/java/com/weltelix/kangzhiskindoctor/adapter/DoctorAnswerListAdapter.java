/*
 * Adapter over a raw list of Product objects that stand for doctor answers. getView reuses rows
 * through a DoctorAnswerViewHolder kept in the view's tag, shows each Product's price field as
 * HTML content with its description as the time text, and attaches a fresh AnswerClickListener for
 * that row's item. setAnswers swaps in a whole new list and asks the list view to redraw. context
 * is the activity used to inflate the rows.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

import com.weltelix.kangzhiskindoctor.activity.BaseActivity;
import com.weltelix.kangzhiskindoctor.model.Product;

/**
 * Lists answers as Product rows. Tapping a row opens its comment page.
 */
public final class DoctorAnswerListAdapter extends BaseAdapter {
	private ArrayList answers;
	BaseActivity context;
	String titleName;

	public DoctorAnswerListAdapter(ArrayList answers, String titleName,
			BaseActivity context) {
		this.titleName = titleName;
		this.answers = answers;
		this.context = context;
	}

	/**
	 * The list is held, not copied.
	 */
	public final void setAnswers(ArrayList answers) {
		this.answers = answers;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// answers must be non-null.
		return answers.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		DoctorAnswerViewHolder answerViewHolder;
		if (convertView != null) {
			// 如果不是第一次加载Adapter就利用 ViewHolder的缓存机制来显示列表
			answerViewHolder = (DoctorAnswerViewHolder) convertView.getTag();
		} else {
			// 如果是第一次加载Adapter就完成View的初始化
			View view = LayoutInflater.from(context).inflate(
					R.layout.doctors_answers_list, parent, false);
			answerViewHolder = new DoctorAnswerViewHolder();
			answerViewHolder.itemLayout = ((RelativeLayout) view
					.findViewById(R.id.rl_doc_answer_item));
			answerViewHolder.contentView = (TextView) view
					.findViewById(R.id.tv_content);
			answerViewHolder.timeView = (TextView) view
					.findViewById(R.id.tv_time);
			view.setTag(answerViewHolder);
			answerViewHolder = (DoctorAnswerViewHolder) view.getTag();
			convertView = view;
		}
		// Every element must be a Product or this cast throws.
		Product answer = (Product) answers.get(position);
		// The listener captures this row's answer, so a recycled view opens the item it currently
		// shows.
		answerViewHolder.itemLayout.setOnClickListener(new AnswerClickListener(
				this, answer));
		// The time text is shown only when the content is non-empty.
		if (answer.getPrice() != null && !"".equals(answer.getPrice())) {
			// The value is trimmed and then rendered as HTML, so markup in it is shown as
			// formatting.
			answerViewHolder.contentView.setText(Html.fromHtml((answer
					.getPrice()).trim()));
			answerViewHolder.timeView.setText(answer.getDescription());
		} else {
			// Both texts are cleared so that a recycled row does not keep the previous answer's
			// content.
			answerViewHolder.contentView.setText("");
			answerViewHolder.timeView.setText("");
		}
		return convertView;
	}

}
