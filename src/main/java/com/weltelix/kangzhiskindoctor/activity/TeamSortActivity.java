/*
 * Shows a hidden XListView with pull actions off, backed by an initially empty team list, and on
 * creation fires one asynchronous RequestTask for the "officeNewQuestions" action. getSubtitle
 * supplies the request URL and getRequestBody the JSON payload. Of the ItemListener callbacks,
 * only showMessage has a body here, and it reports connection or parse failures as toasts. TCAgent
 * is told of each resume and pause.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;
import com.weltelix.kangzhiskindoctor.adapter.TeamInfoAdapter;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室排行
 */
public class TeamSortActivity extends BaseListActivity implements ItemListener {
	/**
	 * 科室列表数据
	 */
	private List teamList = new ArrayList();
	/**
	 * 科室列表适配器
	 */
	private TeamInfoAdapter adapter;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_list);

		//初始化列表
		listView = (XListView) findViewById(R.id.teamsort_list);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(new TeamSortItemClickListener(this));
		// The list starts hidden with pull-to-refresh and load-more switched off, and nothing in
		// onCreate makes it visible again.
		listView.setVisibility(View.GONE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		//为列表设置适配器
		adapter = new TeamInfoAdapter(teamList, this);
		listView.setAdapter(adapter);

		//创建并执行请求
		RequestTask task = new RequestTask(this, "officeNewQuestions");
		// Argument order matters: the URL from getSubtitle comes first and the JSON body second.
		task.execute(new String[]{this.getSubtitle(), this.getRequestBody()});
	}

	@Override
	public final void updateItem(String action, String response) {

	}

	@Override
	public final String getRequestBody() {
		JSONObject jObject = null;
		JSONObject jsonData;
		try {
			jObject = new JSONObject();
			jsonData = new JSONObject();
			// The body is an empty object, so the payload looks like {"body":{},"header":...} and
			// only the header from AppConstants.getVersionInfo carries data.
			jObject.put("body", jsonData);
			jObject.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}

	@Override
	public final void showMessage(String action, String response) {
		// When action equals this fixed message text, that same text is toasted; any other value
		// is treated as a server reply.
		if ("\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5".equals(action)) {
			Toast.makeText(this, "\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5", Toast.LENGTH_SHORT).show();
		} else {
			// Here action is parsed as the reply and response is compared with the action name, so
			// callers must pass them in that order; a null parse result means the reply could not
			// be read.
			String result = ResponseParser.getMsg(action);
			if (result == null) {
				Toast.makeText(this, "\u89e3\u6790\u6570\u636e\u5931\u8d25,\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5", Toast.LENGTH_SHORT).show();
			} else {
				if ("officeNewQuestions".equals(response)) {
					if ("\u6210\u529f".equals(result)) {


					}

				}
			}
		}

	}

	@Override
	public final String getSubtitle() {
		// String.valueOf turns a null REQUEST_URL into "null". A base of "base?x=1" yields
		// "base?x=1&action=officeNewQuestions".
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(REQUEST_URL));
		urlBuilder.append("&");
		urlBuilder.append("action=officeNewQuestions");
		return urlBuilder.toString();
	}

	@Override
	public final void setItems(List items) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the TCAgent.onPause call below so the analytics agent sees when this page is
		// shown and hidden.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
