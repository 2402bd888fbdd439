/*
 * Binds a list of OwnedRecord entries to question rows in a ListView. getView inflates
 * question_list only when no recycled view is passed in, caches its child views in a
 * QuestionViewHolder stored as the view's tag, then fills them from the record at that position.
 * setQuestions swaps the list and triggers a redraw. Avatars load asynchronously through the
 * shared AsyncImageLoader, and the image view's tag remembers which URL was last requested for it.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import com.weltelix.kangzhiskindoctor.activity.BaseActivity;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.OwnedRecord;
import com.weltelix.library.base.util.TimeFormatter;

public final class QuestionAdapter extends BaseAdapter {
	
	/**
	 * Holds OwnedRecord objects; getCount reads its size directly, so it must be non-null before
	 * the list is shown.
	 */
	private List questions;
	private BaseActivity activity;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	
	public QuestionAdapter(List questions, BaseActivity activity){
		this.questions=questions;
		this.activity=activity;
	}
	
	public void setQuestions(List questions){
		this.questions=questions;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder = null;
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.question_list, parent, false);
			// 查找控件
			holder.itemLayout= (RelativeLayout) convertView.findViewById(R.id.rl_question_item);
			// 头像
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_headview);
			// 昵称
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			// 回答/提问
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			// 问题内容
			holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
			// 医生职称
			holder.doctorPositionView = (TextView) convertView.findViewById(R.id.tv_doc_position);
			// 时间
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.replyCountView = (TextView) convertView.findViewById(R.id.reply_count);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		OwnedRecord o=(OwnedRecord) questions.get(position);
		String desc = o.getDeletedTime();
		String images=o.getOwnerAddress();
		String replyCount = o.getCode();
		
		// A null or empty getDeletedTime value collapses itemLayout and skips all the binding
		// below; otherwise that value becomes the row's content text.
		if ("".equals(desc)|| desc == null) {
			setItemVisibility(View.GONE, holder);
		} else {
			setItemVisibility(View.VISIBLE, holder);
			
			holder.questionContent.setText(o.getValue().trim());
			if (images != null && !"".equals(images) && !"null".equals(images)) {
				// The tag holds the URL last requested for this ImageView: if it is null the load
				// starts; if it differs, the placeholder is shown first so a recycled row does not
				// keep the previous avatar while loading; if it is equal, nothing is reloaded.
				if (holder.avatarView.getTag() == null) {
					holder.avatarView.setTag(images);
					imageLoader.display(holder.avatarView, ""+images,true);
				} else if (!holder.avatarView.getTag().equals(images)) {
					holder.avatarView.setTag(images);
					holder.avatarView.setImageResource(R.drawable.yishengicon);
					imageLoader.display(holder.avatarView, ""+images,true);
				}

			}else{
				// Without a usable URL the placeholder is shown and the tag is cleared, so the
				// next valid URL triggers a load.
				holder.avatarView.setImageResource(R.drawable.yishengicon);
				holder.avatarView.setTag(null);
			}
			holder.nicknameView.setText(o.getOwnerEmail());
			// Html.fromHtml renders markup in the text instead of showing the tags literally.
			holder.contentView.setText(Html.fromHtml(o.getDeletedTime().trim()));
			holder.doctorPositionView.setText(o.getUpdatedBy());
			// getCreatedBy is parsed as yyyy-MM-dd HH:mm and turned into epoch seconds as a
			// string, e.g. 1,500,000,000,123 ms becomes "1500000000", which formatRelativeTime
			// receives.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			java.util.Date dt;
			try {
				dt = df.parse(o.getCreatedBy());
				String ctime = dt.getTime() / 1000 + "";
				holder.timeView.setText(TimeFormatter.formatRelativeTime(ctime));
			} catch (ParseException e) {
				// When parsing fails, the time view is not updated for this bind.
				e.printStackTrace();
			}
			
			holder.replyCountView.setText(replyCount);
			
			
			}
		
		return convertView;
	}
	/**
	 * Only the inner itemLayout is toggled; convertView itself still occupies its list slot.
	 */
	private static void setItemVisibility(int visibility, QuestionViewHolder holder){
		holder.itemLayout.setVisibility(visibility);
	}

}
