/*
 * Binds UserAccount entries to my_yuyue_item rows, each with a delete control, and also serves as
 * the ItemListener for the delete request. A tap goes through RegistrationDeleteClickListener,
 * which stores the target record and its id on this adapter and then runs a RequestTask with
 * getSubtitle as the URL and getRequestBody as the body. showMessage handles the delRegistration
 * result and removes selectedRegistration from items on success. The selected record and id are
 * single fields, so they describe the row that was clicked most recently.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltelix.kangzhiskindoctor.activity.BaseActivity;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserAccount;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;

public final class RegistrationAdapter extends BaseAdapter implements ItemListener {
	
	/**
	 * The successful delete in showMessage removes entries from this same ArrayList object, so any
	 * caller holding it sees the removal.
	 */
	ArrayList items;
	BaseActivity activity;
	/**
	 * Set by the click listener; showMessage removes this record when the server reports success.
	 */
	UserAccount selectedRegistration;
	/**
	 * Sent as "id" in the delete body and taken from the record's getAvatar value.
	 */
	String registrationId;
	
	public RegistrationAdapter(ArrayList items,BaseActivity activity){
		this.items=items;
		this.activity = activity;

	}
	
	@Override
	public int getCount() {
		return items.size();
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
		RegistrationViewHolder holder = null;
		if (convertView != null) {
			holder = (RegistrationViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_yuyue_item,parent, false);
			holder=new RegistrationViewHolder();
			holder.timeText=(TextView) convertView.findViewById(R.id.tv_yuyue_time);
			holder.keshiText=(TextView) convertView.findViewById(R.id.tv_keshi);
			holder.doctorText=(TextView) convertView.findViewById(R.id.tv_doctor_name);
			holder.nameText=(TextView) convertView.findViewById(R.id.tv_yuyue_name);
			holder.hospitalText=(TextView) convertView.findViewById(R.id.tv_hosptial);
			holder.deleteLayout=(LinearLayout) convertView.findViewById(R.id.ll_delete);
			
			convertView.setTag(holder);
		}
		UserAccount regist=(UserAccount) items.get(position);
		// getUid is split on a space into a date part and a time part. For example, "d 09:30"
		// gives descr[0]="d" and the hour "09", which gets the morning label, while "00:15" and
		// "12:00" both get the afternoon label. A value without a space, or with a time part
		// shorter than two characters, throws.
		String[]descr=regist.getUid().split(" ");
		
		// hours strictly between "00" and "12" count as morning
		if(descr[1].substring(0, 2).compareTo("00") > 0 && descr[1].substring(0, 2).compareTo("12") < 0){
			holder.timeText.setText(descr[0] + " 上午" );
		} else {
			holder.timeText.setText(descr[0] + " 下午" );
		}
		
		holder.hospitalText.setText(regist.getLastLogin());
		holder.keshiText.setText(regist.getToken());
		holder.doctorText.setText(regist.getSignature());
		holder.nameText.setText(regist.getPassword());
		// A new listener is attached on every bind, so a recycled row deletes the record it
		// currently shows.
		holder.deleteLayout.setOnClickListener(new RegistrationDeleteClickListener(this, regist));
		return convertView;
	}

	@Override
	public void setItems(List items) {
		
	}

	/**
	 * This overload is chosen when the argument's static type is ArrayList; an argument typed as
	 * List goes to the empty override above and changes nothing.
	 */
	public void setItems(ArrayList items) {
		this.items=items;
		this.notifyDataSetChanged();
	}
	@Override
	public String getRequestBody() {
		// Builds {"body":{"id":registrationId},"header":version info}; a JSONException is only
		// logged, and whatever was built so far is returned.
		JSONObject map=new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", registrationId);
			map.put("body", obj);
			map.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map.toString();
	}

	@Override
	public String getSubtitle() {
		StringBuilder sb=new StringBuilder();
		// REQUEST_URL comes from ItemListener, and the action parameter selects the delete
		// operation.
		sb.append(REQUEST_URL).append("&");
		sb.append("action="+"delRegistration");
		return sb.toString();
	}

	@Override
	public void updateItem(String data, String action) {
		
	}

	@Override
	public void showMessage(String message, String action) {
		// This exact text is treated as a network failure and shown without being parsed.
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String result=ResponseParser.getMsg(message);
			// A null from getMsg is reported as a parse failure; replies for any action other than
			// delRegistration cause no change.
			if(result==null){
				Toast.makeText(activity, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				if ("delRegistration".equals(action)) {
					// Only a message equal to 成功 counts as success; remove uses equals and drops
					// the first matching record.
					if ("成功".equals(result)) {
						items.remove(selectedRegistration);
						notifyDataSetChanged();
						Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}
				}
			}
		}
	
	@Override
	public void onClick(View v) {
		
		
	}

}
