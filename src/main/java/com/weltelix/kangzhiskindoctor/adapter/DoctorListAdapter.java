/*
 * Shows a list of doctors in a row style chosen by mode: the delete view appears for 1, the ask
 * view for 2, and both are hidden otherwise. getView fills each row from a Contact. It attaches a
 * DoctorDeleteClickListener and an AskQuestionClickListener, each of which captures the row's
 * Contact from the shared doctor field. A delete click sends delRegistration through RequestTask
 * using getSubtitle and getRequestBody. showMessage then removes the stored doctor from the list
 * when the reply is 成功.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltelix.kangzhiskindoctor.activity.BaseActivity;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.ValidationUtils;

/**
 * 更新我的医生列表
 * 
 */
public final class DoctorListAdapter extends BaseAdapter implements
		ItemListener {
	public static String TAG = "DoctorAdapter";
	private ArrayList doctors;
	/**
	 * Shared with both click listeners. It holds the row being bound during getView and, after a
	 * delete click, the row that showMessage removes.
	 */
	Contact doctor;
	/**
	 * Used to inflate rows and show toasts, and by AskQuestionClickListener to start activities.
	 */
	BaseActivity activity;
	private String officeName;
	/**
	 * Id for getRequestBody, filled from Contact.getName on each bind and again on a delete click.
	 */
	String doctorId;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	int mode = 0;// 1==>显示删除按钮，2==>显示提问按钮

	/**
	 * Leaves mode at 0, so rows show neither the delete view nor the ask view.
	 */
	public DoctorListAdapter(BaseActivity context, ArrayList doctors,
			String officeName) {
		this.doctors = doctors;
		this.activity = context;
		this.officeName = officeName;
	}

	// 显示提问按钮的模式
	public DoctorListAdapter(BaseActivity context, ArrayList doctors,
			String officeName, byte flag) {
		this.doctors = doctors;
		this.activity = context;
		this.officeName = officeName;
		// The flag's value is never read; choosing this constructor is what selects ask mode.
		this.mode = 2;
	}
	

	@Override
	public final String getRequestBody() {
		JSONObject res = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("id", doctorId);
			res.put("body", params);
			res.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res.toString();
	}

	@Override
	public final void onClick(View arg0) {

	}

	@Override
	public final void showMessage(String result, String action) {
		if ("请确认网络连接状况".equals(result)) {
			Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {

			// A null from ResponseParser.getMsg means the response could not be read.
			String ad = ResponseParser.getMsg(result);
			if (ad == null) {
				Toast.makeText(activity, "解析数据失败,请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("delRegistration".equals(action)) {
					// The list changes only on an exact 成功 message. Other messages are toasted,
					// and results for other actions are ignored.
					if ("成功".equals(ad)) {
						doctors.remove(doctor);
						notifyDataSetChanged();
						Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(activity, ad, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Swaps in the given list and redraws; later removals in showMessage apply to that list.
	 */
	public final void setDoctors(ArrayList doctors) {
		this.doctors = doctors;
		notifyDataSetChanged();
	}

	@Override
	public final void setItems(List items) {

	}

	@Override
	public final String getSubtitle() {
		// Gives REQUEST_URL + "&action=delRegistration".
		StringBuilder mb = new StringBuilder();
		mb.append(REQUEST_URL).append("&");
		mb.append("action=delRegistration");

		return mb.toString();
	}

	@Override
	public final void updateItem(String result, String action) {

	}

	@Override
	public final int getCount() {
		return doctors.size();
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
		DoctorViewHolder doctorViewHolder;
		if (convertView != null) {
			// 如果不是第一次加载Adapter就利用 ViewHolder的缓存机制来显示列表
			doctorViewHolder = (DoctorViewHolder) convertView.getTag();
		} else {
			// 如果是第一次加载Adapter就完成View的初始化
			View view = LayoutInflater.from(activity).inflate(
					R.layout.doctors_list, parent, false);
			// The holder caches every view lookup and is stored in the row's tag, so later binds
			// of a recycled row skip findViewById.
			doctorViewHolder = new DoctorViewHolder();
			doctorViewHolder.headImage = ((ImageView) view
					.findViewById(R.id.iv_doctor_headview));
			doctorViewHolder.nameView = ((TextView) view
					.findViewById(R.id.tv_doc_name));
			doctorViewHolder.countView=(TextView)view.findViewById(R.id.tv_cishu);
			doctorViewHolder.jobsView = (TextView) view
					.findViewById(R.id.doctor_jobs);
			doctorViewHolder.specialtyView = (TextView) view
					.findViewById(R.id.tv_specialty);
			doctorViewHolder.deleteView = (TextView) view
					.findViewById(R.id.tv_delete);
			doctorViewHolder.officeView = (TextView) view
					.findViewById(R.id.tv_office);
			doctorViewHolder.askView = (TextView) view
					.findViewById(R.id.doctor_raise_question);
			doctorViewHolder.levelView=(TextView)view.findViewById(R.id.tv_hospital_level);
			view.setTag(doctorViewHolder);
			doctorViewHolder = (DoctorViewHolder) view.getTag();
			convertView = view;
		}
		// Set before the listeners below are created, because their constructors copy this field.
		doctor = (Contact) doctors.get(position);
		if (mode == 1) {
			doctorViewHolder.deleteView.setVisibility(View.VISIBLE);
		} else {
			doctorViewHolder.deleteView.setVisibility(View.GONE);
		}
		if (mode == 2) {
			doctorViewHolder.askView.setVisibility(View.VISIBLE);
		} else {
			doctorViewHolder.askView.setVisibility(View.GONE);
		}
		if(!ValidationUtils.isEmpty(doctor.getAddress())){
			doctorViewHolder.nameView.setText(doctor.getAddress());

		} else {
			doctorViewHolder.nameView.setText("");
		}
		// officeView is written only when officeName has text; otherwise it keeps its previous
		// content.
		if (officeName != null && !"".equals(officeName)) {
			doctorViewHolder.officeView.setText(officeName);
		}
		if(!ValidationUtils.isEmpty(doctor.getCity())){
			// For example, getCity "3" shows 问答3次.
			doctorViewHolder.countView.setText("问答" + doctor.getCity() + "次");
		} else {
			doctorViewHolder.countView.setText("");
		}
		if(!ValidationUtils.isEmpty(doctor.getCompany())){
			doctorViewHolder.specialtyView.setText(doctor.getCompany());
		} else {
			doctorViewHolder.specialtyView.setText("");
		}
		if(!ValidationUtils.isEmpty(doctor.getDepartment())){
			doctorViewHolder.levelView.setText(doctor.getDepartment());
		} else {
			doctorViewHolder.levelView.setText("");
		}
		if(!ValidationUtils.isEmpty(doctor.getRemark())){
			doctorViewHolder.jobsView.setText(doctor.getRemark());

		} else {
			doctorViewHolder.jobsView.setText("");
		}
		// 头像的问题
		if (doctor.email != null && !"".equals(doctor.email)) {
			doctorViewHolder.headImage.setTag(doctor.email);
			// The tag holds the same email string that is given to the loader as the image source.
			imageLoader.display(doctorViewHolder.headImage, doctor.email, true);
		}
		//删除当前点击的常用医生
		doctorId = doctor.getName();
		// A new listener is made on each bind. It keeps this row's doctor.
		doctorViewHolder.deleteView
				.setOnClickListener(new DoctorDeleteClickListener(this));

		// 点击进入添加问题
		doctorViewHolder.askView
				.setOnClickListener(new AskQuestionClickListener(this));
		Log.i(TAG, position + ">>>>>" + doctor.email);
		return convertView;
	}

}
