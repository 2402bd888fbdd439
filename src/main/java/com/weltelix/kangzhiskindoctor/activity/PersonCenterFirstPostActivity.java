/*
 * Lists posts fetched with the session token in pages of ten; each request asks for type 1 posts
 * starting at page*10, and the reply comes back through showMessage. The page counter is shared
 * state: getRequestBody advances it on every request, and showMessage steps it back when no usable
 * reply arrives. parsePosts appends each post to posts and counts them in postCount, which
 * showMessage reads to decide whether more pages can be loaded and then resets. The first page is
 * fetched from onCreate; each later page is fetched from f_.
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
import com.weltelix.kangzhiskindoctor.model.Post;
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

/**
 * 我的帖子
 * 
 */
public class PersonCenterFirstPostActivity extends Activity implements
		ItemListener, me.maxwin.view.c {
	/**
	 * Grows across pages, since parsePosts only appends to it, so earlier pages stay in the list.
	 */
	ArrayList posts;
	PostAdapter adapter;
	private XListView listView;// 我的帖子列表
	/**
	 * page:翻页 postCount:帖子数量
	 */
	private int page;
	/**
	 * Number of posts parsed from the latest reply; showMessage zeroes it after each successful
	 * parse, so every page is counted from 0.
	 */
	public int postCount;
	AsyncImageLoader configManager;
	private ProgressHelper loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_inner_1_other_layout);
		((TextView) findViewById(R.id.title_name)).setText("我的帖子");
		ImageView backView = (ImageView) findViewById(R.id.title_back);
		backView.setVisibility(View.VISIBLE);

		backView.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.person_center_inner_1_xlistview);
		loading = new ProgressHelper(this);
		posts = new ArrayList();
		adapter = new PostAdapter(this, this);
		// Only loading further pages is enabled; pull-to-refresh is switched off, so this code
		// never reloads the list from offset 0.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new PostItemClickListener(this));
		listView.setAdapter(adapter);
		configManager = AsyncImageLoader.getInstance();

		// The first page is requested here. getRequestBody is evaluated at this point, which moves
		// page to 1.
		new RequestTask(this, "myPosts").execute(new String[] { getSubtitle(),
				getRequestBody() });
		BaseApplication.registerActivity(this);
	}

	@Override
	public void setItems(List list) {
	}

	@Override
	public String getSubtitle() {
		return REQUEST_URL + "&" + "action=myPosts";
	}

	@Override
	public String getRequestBody() {
		JSONObject jobj = new JSONObject();
		JSONObject header = null;
		JSONObject body = null;
		try {
			// header字段
			header = new JSONObject();
			header.put("version", "1.0");

			// body字段
			body = new JSONObject();
			body.put("token", UserSession.getInstance().token);
			body.put("type", 1);
			// Post-increment: the first call sends from=0 and leaves page at 1, and the next sends
			// from=10. showMessage steps page back when the request gets no reply.
			body.put("from", page++ * 10);// 翻页
			body.put("limit", 10);

			jobj.put("body", body);
			jobj.put("header", header);
		} catch (JSONException e) {
			return null;
		}
		return jobj.toString();
	}

	@Override
	public void updateItem(String result, String action) {
	}

	@Override
	public void showMessage(String result, String action) {
		// The progress layout is hidden before any branch, so it clears on success and on failure
		// alike.
		loading.hideRefreshLayout();
		listView.b();
		// A reply equal to this fixed string, or one ResponseParser cannot read, counts as no
		// reply, and page is stepped back so the next request repeats the same offset. Example:
		// after the first request page is 1; a failed reply sets it to 0, so the retry sends
		// from=0 again.
		if ("\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5".equals(result)) {
			page--;
			Toast.makeText(PersonCenterFirstPostActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String parsedString = ResponseParser.getMsg(result);
		if (parsedString == null) {
			page--;
			Toast.makeText(PersonCenterFirstPostActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			if ("myPosts".equals(action)) {
				if("成功".equals(parsedString)) {
					int returnCode = parsePosts(result);//解析JSON,保存到posts列表
					if(returnCode == 0) {
						Toast.makeText(PersonCenterFirstPostActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
					} else if(returnCode == 1) {
						// A page holding fewer than ten posts is taken as the last one. Example: a
						// reply with 7 posts leaves postCount at 7, so loading more is turned off.
						if(postCount < 10) {
							listView.setPullLoadEnable(false);
						}
						postCount = 0;
						adapter.notifyDataSetChanged();
					}
				}else {
					// The server message "没有更多" also ends paging; any other message is only shown
					// as a toast.
					if("没有更多".equals(parsedString)){
						listView.setPullLoadEnable(false);
					}
					Toast.makeText(PersonCenterFirstPostActivity.this, parsedString, Toast.LENGTH_SHORT).show();
				}
			} 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void f_() {
		// Builds the body at call time, so each call advances page and asks for the next ten
		// posts.
		new RequestTask(this, "myPosts").execute(new String[] { getSubtitle(),
				getRequestBody() });
	}

	@Override
	public void e_() {
	}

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
	
	private int parsePosts(String responseString) {
		try {
			JSONObject receivedJobj = new JSONObject(responseString);
			JSONArray array = receivedJobj.getJSONArray("body");
			// An empty body array returns 1 with postCount still 0, which showMessage treats as a
			// short last page.
			int postArrayLength = array.length();
			for (int i = 0; i < postArrayLength; i++) {
				JSONObject object = (JSONObject) array.get(i);
				// Every field is required: a missing one throws, and parsePosts returns 0, but
				// posts added from earlier entries stay in posts and remain counted in postCount.
				String posts_id = object.getString("posts_id");
				String title = object.getString("title");
				String content = object.getString("content");
				String postImages = object.getString("pic");
				String nickname = object.getString("nickname");
				String replyCount = object.getString("replys");
				String userId = object.getString("uid");
				
				Post post = new Post();
				post.postId = posts_id;
				post.title = title;
				post.content = content;
				post.nickname = nickname;
				post.replys = replyCount;
				post.uid = userId ;
				post.pic = postImages;
				posts.add(post);
				postCount++;
			}
		} catch (JSONException e) {
			return 0;
		} 
		return 1;
	}
}
