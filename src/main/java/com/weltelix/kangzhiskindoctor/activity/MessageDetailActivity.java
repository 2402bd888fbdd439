/*
 * Lists every stored message for the uid passed in the intent, newest first, then marks those
 * messages read and refreshes the type-1 unread badge in MoreFragment. The database read runs
 * synchronously in onCreate, between showing and hiding the loading view. Rows are copied into
 * MessageItem objects before the cursor and database are closed, so the adapter holds no live
 * cursor.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.fragment.MoreFragment;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.MessageItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class MessageDetailActivity extends Activity implements View.OnClickListener {
	/** 显示当前用户的消息项列表 XListView */
	private XListView messageList;
	/** 图片加载和存储单例实例 */
	private AsyncImageLoader messageStore;
	/** 加载进度视图控制 */
	private ProgressHelper progressHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		((TextView) findViewById(R.id.title_name)).setText("我的消息");
		View view = findViewById(R.id.title_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

		this.progressHelper = new ProgressHelper(this);
		// The message_linear_layout area stays hidden, and only the list is used.
		this.findViewById(R.id.message_linear_layout).setVisibility(View.GONE);
		this.messageList = (XListView) findViewById(R.id.message_layout_message_list);
		this.messageList.setPullLoadEnable(false);
		this.messageList.setPullRefreshEnable(false);
		this.messageStore = AsyncImageLoader.getInstance();
		
		progressHelper.showLoading();
		String uid = this.getIntent().getStringExtra("uid");
		
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
		// The readable database is opened directly from the DAO's helper and closed after the
		// query, not through a DAO query method.
		SQLiteDatabase database = MessageDao.getInstance(this).dbHelper.getReadableDatabase();
		// Selects the rows for the given uid, ordered by time descending.
		Cursor cursor = database
				.query("messagestable", null,
						"uid=?", new String[]{uid}, null, null,
						"time desc");
		while (cursor.moveToNext()) {
			// Each column is read by name, so column order in messagestable does not matter.
			// is_read keeps its stored value, because the read marking happens afterwards.
			MessageItem item = new MessageItem();
			item.id = cursor.getInt(cursor.getColumnIndex("id"));
			item.uid = cursor.getString(cursor
					.getColumnIndex("uid"));
			item.imageUrl = cursor
					.getString(cursor
							.getColumnIndex("image_url"));
			item.identity = cursor.getString(cursor
					.getColumnIndex("identity"));
			item.time = cursor.getString(cursor
					.getColumnIndex("time"));
			item.content = cursor.getString(cursor
					.getColumnIndex("content"));
			item.isRead = cursor.getInt(cursor
					.getColumnIndex("is_read"));
			item.ptype = cursor.getInt(cursor
					.getColumnIndex("ptype"));
			item.ctype = cursor.getInt(cursor
					.getColumnIndex("ctype"));

			messages.add(item);
		}
		cursor.close();
		database.close();
		this.messageList.setAdapter(new MessageAdapter(this, messages));
		progressHelper.hideRefreshLayout();
		
		// Marking read after the list is built leaves the displayed items with their earlier
		// is_read state. The badge is then recounted for UserSession's uid, not the intent's uid.
		MessageDao.getInstance(this).markReadByUid(uid);
		MoreFragment.instance.applyCounts(
				MessageDao.getInstance(this).countUnread(
				1, 
				UserSession.getInstance().uid), 1);
		BaseApplication.registerActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}
	
	/**
	 * 用来统计应用启动数据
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
