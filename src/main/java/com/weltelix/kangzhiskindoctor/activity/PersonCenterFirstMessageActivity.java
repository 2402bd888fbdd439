package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.MessageItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 我的消息activity
 * 
 */
public class PersonCenterFirstMessageActivity extends Activity implements
		me.maxwin.view.c, View.OnClickListener {
	private LinearLayout unreadContainer;
	private TextView unreadCountView;
	XListView listView;
	ArrayList messages;
	PersonCenterMessageAdapter messageAdapter;
	private AsyncImageLoader configManager;
	private ProgressHelper loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		((TextView) findViewById(R.id.title_name)).setText("我的消息");
		
		View backView = findViewById(R.id.title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		
		loading = new ProgressHelper(this);
		unreadCountView = (TextView) findViewById(R.id.message_layout_unread_message_count);
		listView = (XListView) findViewById(R.id.message_layout_message_list);
		unreadContainer = (LinearLayout) findViewById(R.id.message_linear_layout);

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new PersonCenterFirstMessageItemClickListener(this));

		configManager = AsyncImageLoader.getInstance();

		messages = new ArrayList();
		messageAdapter = new PersonCenterMessageAdapter(this, (byte) 0);
		listView.setAdapter(messageAdapter);
		
		loadMessages();
		BaseApplication.registerActivity(this);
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
	
	private void loadMessages() {
		loading.showLoading();
		
		MessageDao dao = MessageDao.getInstance(PersonCenterFirstMessageActivity.this);
		// The LinkedHashMap keeps the cursor order. A repeated uid would replace the earlier
		// item's value but keep its first position.
		Map<String, MessageItem> messageMap = new LinkedHashMap<String, MessageItem>();
		SQLiteDatabase db = dao.dbHelper.getReadableDatabase();
		// 每个uid一条,按时间倒序
		String sql = "messagestable";
		String[] cols = null;
		String selection = null;
		String[] selectionArgs = null;
		// Grouping by uid yields one row per uid, and "time desc" orders those groups by time, so
		// the list shows one conversation per sender.
		String groupBy = "uid";
		String orderBy = "time desc";
		Cursor cursor = db.query(sql,cols,selection,selectionArgs,groupBy,null,orderBy);
		
		// Each field is looked up by column name. Column order in the table does not matter, but
		// each name must exist.
		while(cursor.moveToNext()) {
			MessageItem messageItem = new MessageItem();
			messageItem.id = cursor.getInt(cursor.getColumnIndex("id"));
			messageItem.uid = cursor.getString(cursor.getColumnIndex("uid"));
			messageItem.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
			messageItem.identity = cursor.getString(cursor.getColumnIndex("identity"));
			messageItem.time = cursor.getString(cursor.getColumnIndex("time"));
			messageItem.content = cursor.getString(cursor.getColumnIndex("content"));
			messageItem.isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
			messageItem.ptype = cursor.getInt(cursor.getColumnIndex("ptype"));
			messageItem.ctype = cursor.getInt(cursor.getColumnIndex("ctype"));
			messageMap.put(messageItem.uid, messageItem);
		}
		cursor.close();
		db.close();
		
		// This rebinds the field to a fresh list instead of clearing and refilling the old one.
		messages = new ArrayList(messageMap.values());
		dao = MessageDao.getInstance(PersonCenterFirstMessageActivity.this);
		String myId = UserSession.getInstance().uid;
		// 计算未读消息的数量
		int unreadCount = dao.countUnread(1, myId);

		// Zero hides the whole unread area. The count text is only written when it is non-zero, so
		// a hidden view keeps the last number it showed.
		if (unreadCount == 0) {
			unreadContainer.setVisibility(View.GONE);
		} else {
			unreadContainer.setVisibility(View.VISIBLE);
			unreadCountView.setText(unreadCount + "");
		}

		loading.hideRefreshLayout();
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void f_() {
	}

	@Override
	public void e_() {
		loadMessages();
		listView.a();
	}

	@Override
	protected void onPause() {
		// TCAgent.onPause here and TCAgent.onResume in onResume are kept as a pair.
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 reloads. resultCode and data are ignored, so every return with that
		// code reloads whatever the result was.
		switch (requestCode) {
		case 1:
			loadMessages();
			break;

		default:
			break;
		}
	}

}
