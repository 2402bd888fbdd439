/*
 * Shows one comment on an article with its replies, and lets a logged-in user answer either the
 * comment or one of its replies. The comment arrives as the "command" extra and the article id as
 * "aid". The header shows the commenter, time and text, and the list shows the comment's children.
 * A send click checks login, reply mode and text, builds pendingReply, and posts a
 * toReadReplyReply request. showMessage appends pendingReply to the list once the server's answer
 * fills in its id, time and nickname. After that, hasReplied makes the screen finish with result
 * code 1.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Category;
import com.weltelix.kangzhiskindoctor.model.ReplyItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCommentReplyActivity extends Activity implements
		ItemListener {

	XListView replyListView;
	ReplyListAdapter replyAdapter;
	ArrayList replyItems;// 所有的回复

	// 帖子评论显示的类型，1代表显示评论者的信息，2：代表显示回复者的消息
	int replyMode = 0;

	// 回复的目标
	ReplyItem replyTarget = null;

	// 准备提交的回复
	private ReplyItem pendingReply = null;

	EditText replyInput;// 回复输入框
	TextView replyTargetView;// 回复的目标

	private ImageView avatarView;// 回复者的图像
	private TextView contentView;// 回复者的内容

	private Category commentItem;// 评论的信息
	private String articleId;// 文章的id

	private AsyncImageLoader dataManager;

	private ProgressDialog progressDialog;

	/**
	 * Set by the first successful reply. After that, leaving by either the back button or system
	 * back sets result code 1.
	 */
	private boolean hasReplied;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_post_comment_layout);

		// Category fields act as comment slots here. summary is the commenter's nickname, icon a
		// time in seconds, owner an avatar path and code the text. name is the id sent as
		// reply_id, and children holds the replies.
		commentItem = (Category) getIntent().getSerializableExtra("command");
		articleId = getIntent().getStringExtra("aid");

		((TextView) findViewById(R.id.title_name)).setText("评论页");
		View backView = (ImageView) findViewById(R.id.title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);

		View sendView = findViewById(R.id.team_post_comment_send_imageview);
		sendView.setOnClickListener(this);

		// 准备列表
		replyListView = (XListView) findViewById(R.id.team_post_comment_reply_container_listview);

		// 准备列表的头部
		XListView listView = replyListView;
		// The header is built from commentItem. Its time is icon in seconds, and appending "000"
		// turns it into milliseconds for Date, so "1500000000" becomes 1500000000000.
		View headerLayout = View.inflate(this,
				R.layout.team_post_comment_header_layout, null);
		avatarView = (ImageView) headerLayout
				.findViewById(R.id.team_post_comment_reply_photo_imageview);
		((TextView) headerLayout
				.findViewById(R.id.team_post_comment_reply_nickname_textview))
				.setText(commentItem.summary);
		((TextView) headerLayout
				.findViewById(R.id.team_post_comment_replytime_textview))
				.setText(dateFormat.format(new Date(Long
						.parseLong(commentItem.icon + "000"))));
		contentView = (TextView) headerLayout
				.findViewById(R.id.team_post_comment_content_textview);

		View replyView = headerLayout
				.findViewById(R.id.team_post_comment_send_reply_textview);
		replyView.setOnClickListener(this);

		// The header scrolls with the list as its first row, so list positions count it.
		listView.addHeaderView(headerLayout);

		// 回复框
		replyInput = (EditText) findViewById(R.id.team_post_comment_text_edittext);
		replyTargetView = (TextView) findViewById(R.id.team_post_comment_text_textview);

		replyListView.setPullLoadEnable(false);
		replyListView.setPullRefreshEnable(false);
		replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
		dataManager = AsyncImageLoader.getInstance();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交，请稍后...");
		progressDialog.setCancelable(false);

		if (commentItem != null) {
			// An avatar is loaded only when owner is neither empty nor the text "null". The view's
			// tag is set to the same address the loader gets.
			if (commentItem.owner != null && !"".equals(commentItem.owner)
					&& !"null".equals(commentItem.owner)) {
				avatarView.setTag("http://www.clinic-app.example/" + commentItem.owner);
				dataManager.display(avatarView, "http://www.clinic-app.example/" + commentItem.owner, true);
			}
			contentView.setText(commentItem.code);
			// The comment's own children list is used directly, not copied, so replies added later
			// also land in commentItem.children.
			replyItems = commentItem.children == null ? new ArrayList()
					: commentItem.children;
			replyAdapter = new ReplyListAdapter(this, this);
			replyListView.setAdapter(replyAdapter);
		}
		BaseApplication.registerActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (hasReplied) {
				setResult(1);
			}
			finish();
			break;
		case R.id.team_post_comment_send_reply_textview:
			replyMode = 1;
			replyTargetView.setText("回复给   " + commentItem.summary + ":");
			replyInput.requestFocus();
			break;
		case R.id.team_post_comment_send_imageview:
			// A user who is not logged in is sent to LoginActivity and nothing is sent; the typed
			// text stays in the box.
			if (!UserSession.getInstance().loggedIn) {
				startActivity(new Intent(ReadCommentReplyActivity.this,
						LoginActivity.class));
				return;
			}
			// replyMode 0 means no target has been picked yet. The header's reply button sets 1
			// and prepareReply sets 2. The mode stays set after a send, so the next reply goes to
			// the same target.
			if (replyMode == 0) {
				Toast.makeText(this, "请选择回复人", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the trimmed text is checked for emptiness; the untrimmed text is what gets
			// stored and sent.
			String text = replyInput.getText().toString().trim();
			if ("".equals(text)) {
				Toast.makeText(this, "回复不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			pendingReply = new ReplyItem(Objects.requireNonNull(commentItem));

			if (replyMode == 1) {
				pendingReply.replyUser = commentItem.summary;
			} else if (replyMode == 2) {
				// Mode 2 reads replyTarget, so it must already hold the tapped reply.
				pendingReply.replyUser = replyTarget.nickname;
			}
			pendingReply.content = replyInput.getText().toString();

			// The dialog cannot be cancelled, so the user waits until showMessage dismisses it.
			progressDialog.show();
			new RequestTask(this, "toReadReplyReply").execute(new String[] {
					getSubtitle(), getRequestBody() });

			break;
		}
	}

	/**
	 * Called when a reply row is tapped: the next send answers that reply (mode 2).
	 */
	void prepareReply() {
		replyMode = 2;
	}

	@Override
	public final String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// 构造header
			JSONObject header = new JSONObject();
			header.put("version", "1.0");

			// 构造body
			JSONObject body = new JSONObject();
			body.put("aid", articleId);
			// In mode 1 reply_id is the comment's name, and in mode 2 it is the target reply's
			// own rid.
			if (replyMode == 1) {
				body.put("reply_id", commentItem.name);
			} else if (replyMode == 2) {
				body.put("reply_id", replyTarget.rid);
			}
			body.put("content", replyInput.getText().toString());
			body.put("token", UserSession.getInstance().token);

			jsonObject.put("body", body);
			jsonObject.put("header", header);
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	@Override
	public void setItems(List list) {

	}

	@Override
	public final String getSubtitle() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_URL);
		sb.append("&");
		sb.append("action=toReadReplyReply");
		return sb.toString();
	}

	@Override
	public void updateItem(String item, String type) {

	}

	@Override
	public final void showMessage(String message, String action) {
		// The dialog is dismissed before any check, so the screen is released on every path.
		// Non-success replies for this action leave the list and the input as they are.
		progressDialog.dismiss();
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String msg = ResponseParser.getMsg(message);
		if (msg == null) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("toReadReplyReply".equals(action)) {
			if ("成功".equals(msg)) {
				// A success counts only after parseReplyResponse has copied rid, time and nickname
				// into pendingReply. Otherwise the network toast is shown and nothing is added.
				if (parseReplyResponse(message) == null) {
					Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!hasReplied) {
					hasReplied = true;
				}
				// 回复成功
				replyItems.add(pendingReply);
				replyAdapter.notifyDataSetChanged();
				replyInput.setText("");
				// The scroll is posted so it runs after the list has laid out the new row.
				// Transcript mode 1 (normal) keeps the list pinned to the bottom while it is
				// already there.
				replyListView.post(new ReplyScrollToBottomRunnable(this));
				replyListView.setTranscriptMode(1);
				Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns "" when body.returnInfo held all three fields, and null on any JSON error. Fields
	 * set before the error stay on pendingReply.
	 */
	private String parseReplyResponse(String data) {
		String msg = null;
		try {
			JSONObject topJsonObject = new JSONObject(data);
			JSONObject jsonObject = topJsonObject.getJSONObject("body");
			JSONObject returnInfoObject = jsonObject
					.getJSONObject("returnInfo");
			pendingReply.rid = returnInfoObject.getString("rid");
			pendingReply.replyTime = returnInfoObject.getString("reply_time");
			pendingReply.nickname = returnInfoObject.getString("nickname");
			msg = "";
		} catch (JSONException e) {
			// 解析失败时返回 null
		}
		return msg;
	}

	@Override
	public void onBackPressed() {
		if (hasReplied) {
			setResult(1);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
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

}
