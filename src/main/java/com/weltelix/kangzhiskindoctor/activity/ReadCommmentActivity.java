/*
 * Shows the comment thread of one article, identified by the aid intent extra, in a paged
 * XListView, and lets a logged-in user post a new comment. The action field selects which request
 * getSubtitle and getRequestBody build, so it has to be set before either is called; loadComments,
 * f_ and the send button each set it and then start a RequestTask. showMessage branches on
 * sourceType. A readReplyList page is parsed into the shared comments list, with top-level replies
 * as Category rows and nested replies attached to a parent's children. A successful toReadReply
 * appends the new top-level comment. pageIndex and newItemCount carry the paging state between
 * requests.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Category;
import com.weltelix.kangzhiskindoctor.model.ReplyItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadCommmentActivity extends Activity implements
		ItemListener, me.maxwin.view.c {
	/**
	 * Top-level replies as Category objects. Both parsers append to it and notifyDataSetChanged
	 * follows each change; it is created in onCreate before any request is sent.
	 */
	ArrayList comments;
	private RecommendAdapter adapter;
	private String action;
	/**
	 * Count of pages loaded so far. It is multiplied by 10 for the from offset and reset to 0 when
	 * the list is reloaded.
	 */
	private int pageIndex;
	/**
	 * Top-level replies added by the latest page. parseReplyList counts them, and showMessage
	 * compares the count with the page size of 10 and then resets it.
	 */
	private int newItemCount = 0;
	String articleId;
	private ProgressHelper loadingDialog;
	/**
	 * Stays 0 until the first window focus triggers the initial load, then becomes 1 so later
	 * focus changes do not fetch again.
	 */
	private int hasLoaded;
	private EditText commentInput;
	AsyncImageLoader manager;
	XListView listView;

	/**
	 * Reads body.returnInfo of a toReadReply response and appends it as a top-level Category: rid
	 * to name, content to code, nickname to summary, headimg to owner and reply_time to icon. The
	 * add is the last step, so a missing key throws before anything is appended and false is
	 * returned.
	 */
	private boolean parseNewReply(String source) {
		JSONObject jsonObject = null;
		Category category;
		boolean success = false;
		try {
			jsonObject = new JSONObject(source);
			jsonObject = jsonObject.getJSONObject("body");
			jsonObject = jsonObject.getJSONObject("returnInfo");
			category = new Category();
			category.name = jsonObject.getString("rid").trim();
			category.code = jsonObject.getString("content").trim();
			category.summary = jsonObject.getString("nickname").trim();
			category.owner = jsonObject.getString("headimg");
			category.icon = jsonObject.getString("reply_time");
			comments.add(category);
			success = true;
		} catch (JSONException e) {
			// 解析失败时返回 false
		}
		return success;
	}

	/**
	 * Parses body.replyInfo of a readReplyList page. A reply_id of "0" marks a top-level reply.
	 * Any other reply_id is nested and is attached to the first Category whose name equals it or
	 * whose children already hold a reply with that rid. A nested reply whose parent is not in
	 * comments yet matches nothing and is skipped, so parents must come before their replies. A
	 * JSONException stops parsing midway, and entries already added stay in the list.
	 */
	private boolean parseReplyList(String source) {
		JSONObject jsonObject = null;
		String replyIdString;
		JSONArray replyInfo = null;
		Category category;
		boolean success = false;
		try {
			jsonObject = new JSONObject(source);
			jsonObject = jsonObject.getJSONObject("body");
			replyInfo = jsonObject.getJSONArray("replyInfo");
			int total = replyInfo.length();
			for (int i = 0; i < total; i++) {
				jsonObject = (JSONObject) replyInfo.get(i);
				replyIdString = jsonObject.getString("reply_id");
				// Example: reply_id "57" goes under the Category named "57", or under the Category
				// one of whose children has rid "57".
				if (!"0".equals(replyIdString)) { // 子回复
					for (Iterator iterator = comments.iterator(); iterator
							.hasNext();) {
						Category category2 = (Category) iterator.next();
						if (category2.name.equals(replyIdString)) {
							addSubReply(jsonObject, category2);
							break;
						} else if (category2.children != null) {
							boolean flag = false;
							for (Iterator iterator3 = category2.children
									.iterator(); iterator3.hasNext();) {
								ReplyItem replyItem = (ReplyItem) iterator3
										.next();
								if (replyItem.rid.equals(replyIdString)) {
									addSubReply(jsonObject, category2);
									flag = true;
									break;
								}
							}
							// Also leaves the outer loop once a match is found, so each nested
							// reply is attached only once.
							if (flag)
								break;
						}
					}

				} else // 父回复
				{
					category = new Category();
					category.name = jsonObject.getString("rid");
					category.code = jsonObject.getString("content").trim();
					category.summary = jsonObject.getString("nickname").trim();
					category.owner = jsonObject.getString("headimg");
					category.icon = jsonObject.getString("reply_time");
					comments.add(category);
					// Only top-level replies are counted; nested ones do not affect paging.
					newItemCount++;
				}
			}
			success = true;
		} catch (JSONException e) {
			// 解析失败时返回 false
		}
		return success;
	}

	/**
	 * Builds a ReplyItem tied to category from the nested reply and appends it to
	 * category.children, creating that list on first use. All nine keys are required, and a
	 * missing one throws before the item is added.
	 */
	private static void addSubReply(JSONObject jsonObject, Category category)
			throws JSONException {
		ReplyItem replyItem;
		if (category.children == null)
			category.children = new ArrayList();
		replyItem = new ReplyItem(category);
		replyItem.rid = jsonObject.getString("rid");
		replyItem.replyId = jsonObject.getString("reply_id");
		replyItem.content = jsonObject.getString("content");
		replyItem.replyTime = jsonObject.getString("reply_time");
		replyItem.nickname = jsonObject.getString("nickname");
		replyItem.headImg = jsonObject.getString("headimg");
		replyItem.replyContent = jsonObject.getString("reply_content");
		replyItem.replyUid = jsonObject.getString("reply_uid");
		replyItem.replyUser = jsonObject.getString("reply_user");
		category.children.add(replyItem);
	}

	/**
	 * Requests the page at pageIndex. action is set first because getSubtitle and getRequestBody
	 * read it.
	 */
	private void loadComments() {
		action = "readReplyList";
		new RequestTask(this, "readReplyList").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public final String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("version", "1.0");
			JSONObject jsonObject3 = new JSONObject();
			jsonObject3.put("aid", this.articleId);
			// Only the two known actions add fields; any other action value sends a body holding
			// just aid.
			if ("readReplyList".equals(this.action)) {
				// from = 10 * pageIndex: page 0 gives 0, page 1 gives 10, page 2 gives 20.
				// The index advances only after a page has been loaded and parsed.
				jsonObject3.put("from", 10 * this.pageIndex);
				jsonObject3.put("limit", 10);
			} else if ("toReadReply".equals(this.action)) {
				// The untrimmed input text is sent; trimming is used only for the empty check in
				// onClick.
				jsonObject3.put("content", this.commentInput.getText()
						.toString());
				jsonObject3.put("token", UserSession.getInstance().token);
			}
			jsonObject.put("body", jsonObject3);
			jsonObject.put("header", jsonObject2);
		} catch (JSONException e) {
			// A JSONException here makes the request body null.
			return null;
		}
		return jsonObject.toString();
	}

	@Override
	public final void showMessage(String source, String sourceType) {
		loadingDialog.hideRefreshLayout();
		if ("请确认网络连接状况".equals(source)) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		} else {
			String message = null;
			boolean success = true;
			message = ResponseParser.getMsg(source);
			if (message == null) {
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if ("readReplyList".equals(sourceType)) {
				if ("成功".equals(message)) {
					success = parseReplyList(source);
					if (!success) {
						Toast.makeText(this, "请确认网络连接状况",
								Toast.LENGTH_SHORT).show();
					} else {
						// A page with fewer than 10 new top-level replies is taken as the last
						// one. For example, 7 new items disables pull-to-load, and so does a page
						// of 10 entries where 4 are nested.
						if (newItemCount < 10) {
							listView.setPullLoadEnable(false);
						}
						newItemCount = 0;
						// pageIndex advances only after a successful parse, so a failed page is
						// requested again at the same offset.
						pageIndex++;
						adapter.notifyDataSetChanged();
					}
				} else {
					if ("没有更多".equals(message)) {
						listView.setPullLoadEnable(false);
					}
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
			} else if ("toReadReply".equals(sourceType)) {
				if ("成功".equals(message)) {
					success = parseNewReply(source);
					if (!success) {
						Toast.makeText(this, "请确认网络连接状况",
								Toast.LENGTH_SHORT).show();
					} else {
						adapter.notifyDataSetChanged();
						commentInput.setText("");
						// The scroll is posted so it runs after the current UI work. Selecting
						// position comments.size() moves to the end, where the new comment was
						// appended.
						listView.post(new Runnable() {
							public final void run()
                            {
                                listView.setSelection(comments.size());
                            }
						});
						// Transcript mode 1 keeps the list at the bottom when items are added
						// while it is already scrolled there.
						listView.setTranscriptMode(1);
					}
				} else {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public final void setItems(List list) {
	}

	@Override
	public final String getSubtitle() {
		StringBuilder stringBuilder = new StringBuilder(
				(new StringBuilder(String.valueOf(REQUEST_URL))).append("&")
						.toString());
		if ("readReplyList".equals(action)) {
			stringBuilder.append("action=readReplyList");
		} else if ("toReadReply".equals(action)) {
			stringBuilder.append("action=toReadReply");
		}
		return stringBuilder.toString();
	}

	@Override
	public final void updateItem(String source, String dialogText) {
	}

	@Override
	public final void e_() {
	}

	@Override
	public final void f_() {
		action = "readReplyList";
		new RequestTask(this, action).execute(getSubtitle(), getRequestBody());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the list and reloads it from the first page.
		if (requestCode == 1 && resultCode == 1) {
			loadingDialog.showLoading();
			comments.clear();
			adapter.notifyDataSetChanged();
			// pageIndex must be 0 before loadComments so the reload starts at from = 0.
			pageIndex = 0;
			loadComments();
		}
	}

	@Override
	public void onClick(View clickedView) {
		int id = clickedView.getId();
		if (id == R.id.title_back) {
			finish();
		} else if (id == R.id.read_comment_send_imageview) {
			action = "toReadReply";
			UserSession userSession = UserSession.getInstance();
			if (userSession.loggedIn) {
				boolean enable = true;
				String comment = this.commentInput.getText().toString().trim();
				enable = !"".equals(comment);
				if (!enable) {
					Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new RequestTask(this, "toReadReply").execute(
							getSubtitle(), getRequestBody());
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_comment_layout);

		Intent intent = getIntent();
		articleId = intent.getStringExtra("aid");
		((TextView) findViewById(R.id.title_name)).setText("评论");
		View titleBack = findViewById(R.id.title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(this);
		findViewById(R.id.read_comment_send_imageview).setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.read_comment_text_edittext);
		listView = (XListView) findViewById(R.id.person_center_inner_1_xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		loadingDialog = new ProgressHelper(this);
		manager = AsyncImageLoader.getInstance();
		comments = new ArrayList();
		adapter = new RecommendAdapter(this, this);
		listView.setAdapter(adapter);
		// 注册千万不要忘记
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && hasLoaded == 0) {
			loadComments();
			hasLoaded = 1;
		}
	}
}
