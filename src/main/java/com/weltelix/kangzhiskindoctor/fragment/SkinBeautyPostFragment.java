/*
 * Shows posts in a multi-column list loaded page by page from the server. onCreateView builds the
 * list, its adapter and its click listener, then sends the first request through RequestTask. The
 * reply comes back through showMessage, which checks the server message, parses the posts into
 * postList (shared with PostListAdapter) and refreshes the adapter. onAttach must run first,
 * because it stores the hosting activity that the toasts and the back button use, and registers
 * this fragment with it.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huewu.pla.lib.MultiColumnListView;
import com.weltelix.kangzhiskindoctor.activity.SkinBeautyActivity;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.CountListener;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.ExtendedItem;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 肤美丽 帖子
 */
public class SkinBeautyPostFragment extends Fragment implements CountListener, ItemListener {

	/**
	 * Posts accumulated across pages; each successful reply appends to it, and the adapter reads
	 * from it.
	 */
	List postList;
	AsyncImageLoader dataCenter;
	SimpleDateFormat dateFormat;
	private RequestTask requestTask;
	PostListAdapter postAdapter;
	/**
	 * Number of pages already requested; getRequestBody reads it and then increments it.
	 */
	private int page = 0;
	SkinBeautyActivity activity;
	private ProgressHelper loadingHelper;
	private View rootView;
	
	/**
	 * Fills postList from body.posts_list and returns false on bad JSON or any missing key. Posts
	 * added before the failing entry stay in the list.
	 */
	private boolean parsePostList(String result){
		boolean parsed = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject body = jsonObject.getJSONObject("body");
			JSONArray joArray = body.getJSONArray("posts_list");
			int len = joArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = joArray.getJSONObject(i);
				ExtendedItem postItem = new ExtendedItem();
				postItem.postId = json.getString("posts_id");
				postItem.title = json.getString("title");
				postItem.replys = json.getString("replys");
				postItem.content = json.getString("content");
				// The post time is stored in label and the avatar value in detail.
				postItem.label = json.getString("time");
				postItem.uid = json.getString("uid");
				postItem.nickname = json.getString("nickname");
				postItem.pic = json.getString("pic");
				postItem.detail = json.getString("headimg");
				postList.add(postItem);
			}
			parsed = true;
		} catch (JSONException e) {
		}
		return parsed;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.skin_beauty_post_fragment_layout, container, false);
		
		rootView = v;
		
		v.setVisibility(View.VISIBLE);
		dataCenter = AsyncImageLoader.getInstance();
		requestTask = new RequestTask(this, "pifuGroupPosts");
		
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		postList = new ArrayList();
		loadingHelper = new ProgressHelper(v, this);
		MultiColumnListView list = (MultiColumnListView) v
				.findViewById(R.id.list);
		postAdapter = new PostListAdapter(this);
		list.setAdapter(postAdapter);

		list.setOnItemClickListener(new PostCommentClickListener(this));

		requestTask = new RequestTask(this, "pifuGroupPosts");
		// Building this body moves page from 0 to 1, so the first request asks for posts 0 to 9.
		requestTask.execute(getSubtitle(), getRequestBody());
		
		return v;
	}
	@Override
	public void updateItem(String result, String action) {
	}

	@Override
	public void setItems(List list) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public String getSubtitle() {
		return REQUEST_URL + "&" + "action=pifuGroupPosts";
	}

	@Override
	public String getRequestBody() {
		JSONObject request = new JSONObject();
		JSONObject header = new JSONObject();
		try {
			header.put("version", "1.0");
			JSONObject body = new JSONObject();
			// The offset uses page before the increment: the first call sends from 0, the second
			// from 10, each with a limit of 10.
			body.put("from", 10 * (this.page++));
			body.put("limit", 10);
			request.put("body", body);
			request.put("header", header);
			return request.toString();
		} catch (JSONException e) {
		}
		// Reached only if building the JSON fails, in which case the request gets a null body.
		return null;
	}

	@Override
	public void showMessage(String message, String action) {
		loadingHelper.hideRefreshLayout();
		// The network-error text itself is toasted directly. Any other reply goes through
		// ResponseParser.getMsg, and a null result from it is treated as the same error.
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String result = ResponseParser.getMsg(message);
			if (result == null) {
				Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Only a success reply to the post request is parsed. Other messages and actions
				// end here with no feedback.
				if ("pifuGroupPosts".equals(action) && "成功".equals(result)) {
					boolean parsed = parsePostList(message);
					if(parsed){
						postAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.title_back:
			activity.finish();
			break;
		}
	}

	@Override
	public void onCount(int visibility) {
		// Applies the given visibility to the whole fragment view.
		rootView.setVisibility(visibility);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails if the host is not a SkinBeautyActivity; the stored activity is used
		// later for toasts and for finishing.
		this.activity = (SkinBeautyActivity) activity;
		this.activity.setPostOption(this);
	}
}
