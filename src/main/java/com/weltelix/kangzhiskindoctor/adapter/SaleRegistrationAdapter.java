/*
 * Binds SkinInfo entries to my_sell_yuyue_item rows, showing a morning or afternoon label derived
 * from getDescription plus three text fields, with a delete control on each row.
 * SaleDeleteClickListener writes the clicked record and its id into selectedSale and saleId before
 * the request starts, so these fields describe the most recent click. A success reply removes
 * selectedSale from the shared items list and refreshes the view.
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
import com.weltelix.kangzhiskindoctor.model.SkinInfo;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;

/**
 * Adapter for sale registration rows. It is also the ItemListener for the delete request:
 * getSubtitle gives the URL, getRequestBody gives the JSON body, and showMessage handles the reply.
 */
public final class SaleRegistrationAdapter extends BaseAdapter implements ItemListener {
	
	/**
	 * The successful delete in showMessage removes entries from this same ArrayList object, so a
	 * caller holding it sees the change.
	 */
	ArrayList items;
	BaseActivity activity;
	SkinInfo selectedSale;
	/**
	 * Sent as "id" in the delete body and taken from the record's getTitle value.
	 */
	String saleId;
	
	public SaleRegistrationAdapter(ArrayList items,BaseActivity activity){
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
		SaleViewHolder holder = null;
		if (convertView != null) {
			holder = (SaleViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_sell_yuyue_item,parent, false);
			holder=new SaleViewHolder();
			holder.timeText=(TextView) convertView.findViewById(R.id.tv_yuyue_time);
			holder.doctorText=(TextView) convertView.findViewById(R.id.tv_doctor_name);
			holder.nameText=(TextView) convertView.findViewById(R.id.tv_yuyue_name);
			holder.hospitalText=(TextView) convertView.findViewById(R.id.tv_hosptial);
			holder.deleteButton=(LinearLayout) convertView.findViewById(R.id.ll_delete);
			
			convertView.setTag(holder);
		}
		SkinInfo sale=(SkinInfo) items.get(position);
		// getDescription is split on a space, e.g. "d 14:00" gives descr[0]="d" and the hour "14",
		// which gets the afternoon label. A value without a space, or with a time part shorter
		// than two characters, throws.
		String[]descr=sale.getDescription().split(" ");
		
		// hours strictly between "00" and "12" count as morning
		if(descr[1].substring(0, 2).compareTo("00") > 0 && descr[1].substring(0, 2).compareTo("12") < 0){
			holder.timeText.setText(descr[0] + " 上午" );
		} else {
			holder.timeText.setText(descr[0] + " 下午" );
		}
		
		holder.doctorText.setText(sale.getImageUrl());
		
		holder.hospitalText.setText(sale.getTag());
		holder.nameText.setText(sale.getSubtitle());
		
		// The listener is rebuilt on every bind, so a recycled row deletes the record it currently
		// displays.
		holder.deleteButton.setOnClickListener(new SaleDeleteClickListener(this, sale));

		return convertView;
	}

	@Override
	public void setItems(List items) {
		
	}

	/**
	 * This overload is chosen only when the argument's static type is ArrayList; a List-typed call
	 * reaches the empty override above.
	 */
	public void setItems(ArrayList items) {
		this.items=items;
		this.notifyDataSetChanged();
	}
	@Override
	public String getRequestBody() {
		// Builds {"body":{"id":saleId,"uid":UserSession uid},"header":version info}; unlike the
		// registration delete, this body also carries the session uid. A JSONException is only
		// logged.
		JSONObject map=new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", saleId);
			obj.put("uid", UserSession.getInstance().uid);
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
		// REQUEST_URL is inherited through ItemListener, and the action parameter names the delete
		// operation.
		sb.append(REQUEST_URL).append("&");
		sb.append("action="+"delSaleRegistration");
		return sb.toString();
	}

	@Override
	public void updateItem(String data, String action) {
	
		
	}

	@Override
	public void showMessage(String message, String action) {
		// This exact text marks a network failure and is shown directly without being parsed.
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String result=ResponseParser.getMsg(message);
			// A null from getMsg is treated as a parse failure; replies for any action other than
			// delSaleRegistration cause no change.
			if(result==null){
				Toast.makeText(activity, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				if ("delSaleRegistration".equals(action)) {
					// Only a message of exactly 成功 removes the record; remove uses equals and
					// drops the first match.
					if ("成功".equals(result)) {
						items.remove(selectedSale);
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
