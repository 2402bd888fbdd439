/*
 * Shows hospitals from a list of TagInfo items, inflating hosiptal_list rows and reusing them
 * through a HospitalViewHolder kept in each row's tag. Each bind copies four TagInfo strings into
 * text views, adding a label to two of them. It also loads an image when source is set.
 * setHospitals swaps the list and redraws.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.TagInfo;
import com.weltelix.library.base.util.ValidationUtils;

/**
 * 更新我的医院列表
 * 
 */
public final class HospitalListAdapter extends BaseAdapter  {
	private ArrayList hospitals;
	private TagInfo hospital;
	private Context context;
	private String officeName;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	int mode = 0;

	public HospitalListAdapter(Context context, ArrayList hospitals,
			String officeName) {
		this.hospitals = hospitals;
		this.context = context;
		this.officeName = officeName;
	}
	public final void setHospitals(ArrayList hospitals) {
		this.hospitals = hospitals;
		notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return hospitals.size();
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
		HospitalViewHolder hospitalViewHolder;
		// convertView is non-null only for a recycled row, whose holder was stored in its tag when
		// the row was first inflated.
		if (convertView != null) {
			// 如果不是第一次加载Adapter就利用 ViewHolder的缓存机制来显示列表
			hospitalViewHolder = (HospitalViewHolder) convertView.getTag();
		} else {
			// 如果是第一次加载Adapter就完成View的初始化
			View view = LayoutInflater.from(context).inflate(
					R.layout.hosiptal_list, parent, false);
			hospitalViewHolder = new HospitalViewHolder();
			hospitalViewHolder.imageView = ((ImageView) view
					.findViewById(R.id.iv_hosptial_headview));
			hospitalViewHolder.nameView = ((TextView) view
					.findViewById(R.id.tv_hosptial_name));
			hospitalViewHolder.levelView=(TextView)view.findViewById(R.id.tv_hospital_level);
			hospitalViewHolder.officeCountView=(TextView)view.findViewById(R.id.tv_office_count);
			hospitalViewHolder.addressView=(TextView)view.findViewById(R.id.tv_address);
			view.setTag(hospitalViewHolder);
			hospitalViewHolder = (HospitalViewHolder) view.getTag();
			convertView = view;
		}
		hospital = (TagInfo) hospitals.get(position);
		// Every text view is set or cleared on each bind, so a recycled row shows no text from its
		// previous hospital.
		if(!ValidationUtils.isEmpty(hospital.getCode())){
			hospitalViewHolder.nameView.setText(hospital.getCode());
		} else {
			hospitalViewHolder.nameView.setText("");
		}
		if(!ValidationUtils.isEmpty(hospital.getStatus())){
			// Adds labels to two values: getStatus "A" shows 资质：A, and getLevel "8" below shows
			// 科室:8. getCode and getType are shown without a label.
			hospitalViewHolder.levelView.setText("资质：" + hospital.getStatus());
		} else {
			hospitalViewHolder.levelView.setText("");
		}
		if(!ValidationUtils.isEmpty(hospital.getType())){
			hospitalViewHolder.addressView.setText(hospital.getType());
		} else {
			hospitalViewHolder.addressView.setText("");
		}
		//科室
		if(!ValidationUtils.isEmpty(hospital.getLevel())){
			hospitalViewHolder.officeCountView.setText("科室:"+hospital.getLevel());
		} else {
			hospitalViewHolder.officeCountView.setText("");
		}
		// 头像的问题
		if (hospital.source != null && !"".equals(hospital.source)) {
			// The image address is a fixed host prefix followed by source. The view's tag is set
			// to that same full address before the loader is called.
			hospitalViewHolder.imageView.setTag("http://www.clinic.example/"
					+ hospital.source);
			imageLoader.display(hospitalViewHolder.imageView,
					"http://www.clinic.example/" + hospital.source, true);
		} else {
			// Without a source, the tag is cleared and the tile_bg drawable is set, replacing any
			// image left from a previous bind of the recycled view.
			hospitalViewHolder.imageView.setTag(null);
			hospitalViewHolder.imageView.setImageResource(R.drawable.tile_bg);
		}
		return convertView;
	}
	

}
