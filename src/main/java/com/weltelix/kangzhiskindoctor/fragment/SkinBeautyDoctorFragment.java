/*
 * Shows a paged list of skin-beauty doctors inside SkinBeautyActivity, registering itself with
 * that activity on attach. The root view starts hidden, and onCount shows or hides it. Pages of
 * ten are fetched through RequestTask with action officeSkinList: onRefresh fetches only while the
 * list is empty, and f_ fetches the next page. showMessage appends each parsed page to doctorList
 * and then notifies the adapter.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.activity.SkinBeautyActivity;
import com.weltelix.kangzhiskindoctor.listener.CountListener;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinBeautyDoctorFragment extends Fragment implements CountListener, ItemListener,
		me.maxwin.view.c {

	/**
	 * Count of pages received so far; getRequestBody turns it into the "from" offset.
	 */
	private int pageIndex;
	DoctorListAdapter adapter;
	private View rootView;
	XListView listView;
	ArrayList<DetailedContact> doctorList;
	SkinBeautyActivity activity;
	private ProgressHelper loadingHelper;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.skin_beauty_doctor_fragment_layout, container, false);
		rootView = v;
		// Hidden until the activity calls onCount with a visible state.
		v.setVisibility(View.GONE);
		doctorList = new ArrayList<DetailedContact>();
		pageIndex = 0;
		adapter = new DoctorListAdapter(this, (byte) 0);
		loadingHelper = new ProgressHelper(v, this);
		listView = (XListView) v.findViewById(R.id.skin_beauty_doctor_xlistview);
		// Only loading more at the bottom is enabled; pull-to-refresh is turned off.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DoctorCommentClickListener(this));
		return v;
	}

	@Override
	public final String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		try {
			// Pages run from = 0, 10, 20… The index advances only when a reply succeeds, so a
			// failed page is requested again.
			jsonBody.put("from", pageIndex * 10);
			jsonBody.put("limit", 10);
			jsonBody.put("office", "20");
			jsonObject.put("body", jsonBody);
			jsonObject.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public final void onCount(int count) {
		// count goes straight to setVisibility, so callers must pass View.VISIBLE, View.INVISIBLE
		// or View.GONE.
		rootView.setVisibility(count);
	}

	@Override
	public final void onAttach(Activity activity) {
		// Casting requires the host to be a SkinBeautyActivity. The fragment registers itself
		// before super.onAttach runs.
		this.activity = (SkinBeautyActivity) activity;
		this.activity.setDoctorOption(this);
		super.onAttach(activity);
	}

	@Override
	public final void showMessage(String response, String type) {
		// Loading indicators are cleared first, so they stop on every reply, including errors.
		loadingHelper.hideRefreshLayout();
		listView.b();
		if ("请确认网络连接状况".equals(response)) {
			Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			final String answerCode = ResponseParser.getMsg(response);
			if (answerCode == null) {
				Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else if ("officeSkinList".equals(type)) {
				if ("成功".equals(answerCode)) {
					// The page advances before parsing, so a "成功" reply whose body fails to parse
					// still moves on to the next offset.
					pageIndex++;
					boolean parseResult = this.parseDoctorList(response);
					if (parseResult) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public final void setItems(List items) {
	}

	/**
	 * Appends to doctorList in place instead of replacing it. Returns false on any exception, and
	 * then showMessage skips notifying the adapter.
	 */
	private boolean parseDoctorList(String jsonString) {
		try {
			final JSONObject jsonObject = new JSONObject(jsonString);
			final JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("ItemList");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				DetailedContact doctor = new DetailedContact();
				final JSONObject item = ((JSONObject) jsonArray.opt(i)).getJSONObject("item");
				doctor.setPhone(item.getString("uid"));
				doctor.setPosition(item.getString("hospital_id"));
				doctor.setDepartment(item.getString("hospital_name"));
				doctor.setAddress(item.getString("name"));
				doctor.setCity(item.getString("answers"));
				doctor.setEmail(item.getString("avatar"));
				doctor.setCompany(item.getString("good_at"));
				doctor.setZip(item.getString("desc"));

				// Address and province are stored in the update-time and create-time fields of
				// DetailedContact.
				doctor.setUpdateTime(item.getString("hos_address"));
				doctor.setCreateTime(item.getString("province"));
				doctor.setRemark(item.getString("doctor_jobs"));
				doctorList.add(doctor);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public final String getSubtitle() {
		StringBuilder sBuilder = new StringBuilder(REQUEST_URL + "&");
		sBuilder.append("action=officeSkinList");
		return sBuilder.toString();
	}

	@Override
	public final void updateItem(String arg0, String arg1) {
	}

	@Override
	public final void f_() {
		// Requests the page at the current pageIndex.
		requestDoctors();
	}

	private void requestDoctors() {
		RequestTask task = new RequestTask(this, "officeSkinList");
		task.execute(new String[] { getSubtitle(), getRequestBody() });
	}

	@Override
	public final void e_() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void onRefresh() {
		// Fetches only while nothing has loaded, so repeated calls do not append the first page
		// again.
		if (doctorList.size() == 0)
			requestDoctors();
	}

}
