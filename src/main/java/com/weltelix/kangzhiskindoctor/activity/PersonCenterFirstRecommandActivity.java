/*
 * Lists the user's comments ten at a time in one XListView and handles replies both to loading
 * them (myComments) and to deleting one (delComment). The action field is set before each
 * RequestTask because getSubtitle and getRequestBody both read it to build the URL and the body;
 * the reply then comes back to showMessage with the task's type. Loading only moves forward:
 * refresh is disabled and e_ does nothing, while f_ asks for the next page. Load-more is switched
 * off once a page is short or the server reports no more, and a successful delete removes
 * commentToDelete from the adapter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.AddressInfo;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFirstRecommandActivity extends Activity  implements ItemListener, me.maxwin.view.c {
	
	private XListView listView;
	ArrayList comments;
	private RecommandListAdapter commentAdapter;
	/**
	 * Starts at 0 and is never reset, so requests ask from 0, then 10, then 20. The index advances
	 * when the body is built, and a myComments request that gets no reply steps it back.
	 */
	private int pageIndex;
	private int loaded;
	
	/**
	 * Selects both the URL action and the body contents. It must be set before getSubtitle and
	 * getRequestBody are called.
	 */
	String action;
	/**
	 * The comment a delComment request targets: its city field is sent as rid, and a successful
	 * reply removes this object from the adapter.
	 */
	AddressInfo commentToDelete;
	
	private ProgressHelper loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.person_center_inner_2_other_layout);
	    TextView titleText = (TextView)findViewById(R.id.title_name);
	    titleText.setText("我的评论");
	    ImageView backIcon = (ImageView)findViewById(R.id.title_back);
	    backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.person_center_inner_1_xlistview);
		
		loadingDialog = new ProgressHelper(this);
		
		comments = new ArrayList();
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is off, so the list only grows; e_ is left empty to match.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		commentAdapter = new RecommandListAdapter(this, this);
		listView.setAdapter(commentAdapter);
		
		// loaded is 0 in a new instance, so the first page, from offset 0, is requested here.
		if(loaded == 0){
			action = "myComments";
			new RequestTask(this, "myComments").execute(new String[]{getSubtitle(), getRequestBody()});
			loaded = 1;
		}
		
		BaseApplication.registerActivity(this);
	}
	
	/**
	 * Expects body to be a JSON array; each element's content, reply_time and rid go into the
	 * AddressInfo fields province, district and city. Returns null on any JSON error and an empty
	 * list for an empty array.
	 */
	private static ArrayList parseComments(String result){
		ArrayList comments = new ArrayList();		
		try{
			JSONObject responseJsonObject = new JSONObject(result);
			JSONArray array = responseJsonObject.getJSONArray("body");	
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject jEvent = (JSONObject) array.get(i);
				AddressInfo comment = new AddressInfo();
				comment.province = jEvent.getString("content");
				comment.district = jEvent.getString("reply_time");
				comment.city = jEvent.getString("rid");
				comments.add(comment);
			}
			return comments;
		}catch (JSONException e) {
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.title_back){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void setItems(List items) {
		
	}

	@Override
	public final String getRequestBody() {
		JSONObject params = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			
			JSONObject queryObject = new JSONObject();
			queryObject.put("token", UserSession.getInstance().token);
			queryObject.put("type", 1);
			
			if("myComments".equals(action)){
				// Post-increment: the offset uses the current index and the index advances at
				// once, so index 1 sends from 10 and leaves 2.
				queryObject.put("from", 10 * pageIndex++);
				queryObject.put("limit", 10);
			}else if("delComment".equals(action)){
				// A delete sends only rid, with no offset or limit.
				queryObject.put("rid", commentToDelete.city);
			}
			params.put("body", queryObject);
			params.put("header", header);
			return params.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public final void showMessage(String result, String type) {
		loadingDialog.hideRefreshLayout();
		// b is called on the list for every reply, whatever its type or outcome.
		listView.b();
		if("请确认网络连接状况".equals(result)){
			if("myComments".equals(type)){
				// The index already advanced when the body was built, so stepping it back makes
				// the next f_ ask for the same offset again.
				pageIndex--;
			}
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		}else{
			String state = ResponseParser.getMsg(result);
			if(state == null){
				if("myComments".equals(type)){
					pageIndex--;
				}
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				if("myComments".equals(type)){
					if("成功".equals(state)){
						ArrayList comments = parseComments(result);
						if(comments == null){
							Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
						}else{
							commentAdapter.addRecommands(comments);
							// A page shorter than the 10 asked for is taken as the last one: 7
							// items turn load-more off, while exactly 10 leave it on, and the next
							// request may get the no-more reply.
							if(comments.size() < 10){
								listView.setPullLoadEnable(false);
							}
						}
					}else if("没有更多".equals(state)){
						listView.setPullLoadEnable(false);
						Toast.makeText(this, state, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, state, Toast.LENGTH_SHORT).show();
					}
				}else if("delComment".equals(type)){
					if("成功".equals(state)){
						// Removes whatever commentToDelete holds now, so it must still be the
						// comment the request named.
						commentAdapter.removeRecommand(commentToDelete);
						Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, state, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public final String getSubtitle() {
		// The URL action comes from the action field; with any other value the URL ends in a bare
		// &.
		StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(REQUEST_URL);
        stringBuilder.append("&");
        
        if("myComments".equals(action))
			stringBuilder.append("action=myComments");
        else if("delComment".equals(action))
			stringBuilder.append("action=delComment");
		
		return stringBuilder.toString();
	}

	@Override
	public final void updateItem(String type, String value) {
		
	}
	
	@Override
	public final void e_() {
	}
	
	@Override
	public final void f_() {
		// action is set back to myComments before building because it may still hold delComment.
		action = "myComments";
		new RequestTask(this, "myComments").execute(new String[]{getSubtitle(), getRequestBody()});
	}
	
	/**
	 * TCAgent receives the resume here and the matching pause in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
