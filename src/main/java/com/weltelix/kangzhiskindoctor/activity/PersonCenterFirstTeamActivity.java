/*
 * Lists the groups the signed-in user belongs to, fetched from the server ten at a time. onCreate
 * builds the empty list state and sends the first myGroup request through RequestTask, using
 * getSubtitle for the URL and getRequestBody for the JSON, and f_ sends the same request again for
 * the next page. showMessage handles each reply by its action: myGroup replies are parsed into
 * groups and groupsById, and a successful joinOrOut reply removes the named group from the adapter
 * and the map. pageIndex is shared between request building and reply handling, so a page that
 * never arrives is asked for again.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFirstTeamActivity extends Activity implements ItemListener, me.maxwin.view.c {

	private XListView groupListView;
	private ProgressHelper loadingDialog;
	private int pageIndex;

	/**
	 * Parsed groups in server order; groupsById maps the same Notice objects by their group id.
	 */
	ArrayList groups;
	Map groupsById;

	TeamListAdapter groupAdapter;
	AsyncImageLoader dataManager;

	/**
	 * Returns body.group_id of a joinOrOut reply, or null if the JSON lacks it or is malformed.
	 */
	private static String parseGroupId(String message) {
		String groupId = null;
		try {
			JSONObject mainJsonObject = new JSONObject(message);
			groupId = mainJsonObject.getJSONObject("body").getString("group_id");
		} catch (JSONException e) {
			groupId = null;
		}
		return groupId;
	}

	/**
	 * Appends each entry of the body array to groups and groupsById and returns how many were
	 * added, or -1 on a JSON error; entries parsed before the error stay in both collections.
	 */
	private int parseGroupList(String message) {
		int count = 0;
		try {
			JSONObject mainJsonObject = new JSONObject(message);
			JSONArray jsonArray = mainJsonObject.getJSONArray("body");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// Group fields go into the generic Notice slots: name holds group_id, summary the
				// group name, url the image URL, extraInfo the members value and time the posts
				// value.
				Notice teamInfo = new Notice();
				teamInfo.name = jo.getString("group_id");
				teamInfo.summary = jo.getString("name");
				teamInfo.url = jo.getString("imgUrl");
				teamInfo.extraInfo = jo.getString("members");
				teamInfo.time = jo.getString("posts");
				teamInfo.type = 1;
				groups.add(teamInfo);
				groupsById.put(teamInfo.name, teamInfo);
				count++;
			}
		} catch (JSONException e) {
			count = -1;
		}
		return count;
	}

	@Override
	public final String getRequestBody() {
		JSONObject mainObject = new JSONObject();
		String text = null;
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");

			JSONObject body = new JSONObject();
			body.put("token", UserSession.getInstance().token);
			body.put("type", 1);
			// The post-increment moves to the next page on every call; showMessage steps it back
			// when a myGroup request gets no reply. The first three calls send from = 0, 10 and 20. Calling this anywhere
			// other than a real request would skip a page.
			body.put("from", pageIndex++ * 10);
			body.put("limit", 10);

			mainObject.put("body", body);
			mainObject.put("header", header);

			text = mainObject.toString();
		} catch (JSONException e) {
			return text;
		}

		return text;
	}

	@Override
	public final void showMessage(String message, String action) {
		loadingDialog.hideRefreshLayout();
		groupListView.b();

		if ("请确认网络连接状况".equals(message)) {
			if ("myGroup".equals(action)) {
				// Undoes the increment made by getRequestBody, so the next load asks for the same
				// page.
				pageIndex--;
			}
			Toast.makeText(PersonCenterFirstTeamActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String result = ResponseParser.getMsg(message);
		if (null == result) {
			if ("myGroup".equals(action)) {
				pageIndex--;
			}
			Toast.makeText(PersonCenterFirstTeamActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("myGroup".equals(action)) {
			if ("成功".equals(result)) {
				int count = parseGroupList(message);
				if (-1 == count) {
					Toast.makeText(PersonCenterFirstTeamActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT)
							.show();
				} else {
					groupAdapter.notifyDataSetChanged();
					// A short page is the last one: with 23 groups the pages hold 10, 10 and 3,
					// and the third turns further loading off.
					if (count < 10) {
						groupListView.setPullLoadEnable(false);
					}
				}
			} else if ("没有更多".equals(result)) {
				groupListView.setPullLoadEnable(false);
				Toast.makeText(PersonCenterFirstTeamActivity.this, result, Toast.LENGTH_SHORT)
						.show();
			}
		} else if ("joinOrOut".equals(action)) {
			if ("成功".equals(result)) {
				String groupId = parseGroupId(message);
				// groupsById is keyed by the name field, which holds the group id, so the reply's
				// group_id finds the same Notice shown in the list.
				Notice teamInfo = (Notice) groupsById.get(groupId);
				groupAdapter.removeTeam(teamInfo);
				groupsById.remove(groupId);
			} else {
				Toast.makeText(PersonCenterFirstTeamActivity.this, result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void setItems(List listContainter) {

	}

	@Override
	public final String getSubtitle() {
		// Appends the myGroup action as a query parameter to REQUEST_URL.
		return new StringBuilder(String.valueOf(REQUEST_URL)).append("&").append("action=myGroup").toString();
	}

	@Override
	public final void updateItem(String action, String groupId) {

	}

	@Override
	public final void e_() {

	}

	// "我的小组"加载下一页
	@Override
	public final void f_() {
		new RequestTask(this, "myGroup").execute(this.getSubtitle(), this.getRequestBody());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_inner_1_other_layout);
		// 加载标题
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("我的小组");
		ImageView backbtn = (ImageView) findViewById(R.id.title_back);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);

		// 加载界面view
		groupListView = (XListView) findViewById(R.id.person_center_inner_1_xlistview);
		groupListView.setOnItemClickListener(new TeamItemClickListener(PersonCenterFirstTeamActivity.this));

		loadingDialog = new ProgressHelper(this);

		// 加载数据，
		groups = new ArrayList();
		groupListView.setPullLoadEnable(true);
		// Only paging forward is enabled; pull-to-refresh stays off, so the list is never reloaded
		// from page 0.
		groupListView.setPullRefreshEnable(false);
		groupListView.setXListViewListener(PersonCenterFirstTeamActivity.this);

		groupAdapter = new TeamListAdapter(this, PersonCenterFirstTeamActivity.this);

		groupListView.setAdapter(groupAdapter);

		dataManager = AsyncImageLoader.getInstance();

		// Both collections must exist before the first request below, because its reply is parsed
		// into them.
		groupsById = new HashMap();

		new RequestTask(this, "myGroup").execute(this.getSubtitle(), this.getRequestBody());

		BaseApplication.registerActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
