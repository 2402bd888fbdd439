package com.weltelix.kangzhiskindoctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltelix.kangzhiskindoctor.fragment.FirstPageFragment;
import com.weltelix.kangzhiskindoctor.fragment.MoreFragment;
import com.weltelix.kangzhiskindoctor.listener.TextListener;
import com.weltelix.kangzhiskindoctor.listener.UnreadListener;
import com.weltelix.kangzhiskindoctor.model.MessageItem;
import com.weltelix.kangzhiskindoctor.model.SafeArrayList;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.NotificationHelper;

import java.util.List;

public final class MessageDao {
	public static RegionDbHelper dbHelper;
	private static MessageDao instance;
	
	private List listeners;
	private MessageDao(Context local) {
		if (dbHelper == null) {
			dbHelper = RegionDbHelper.getInstance(local);
		}
		if (listeners==null) {
			listeners = new SafeArrayList();
		}
	}

	public final void addListener(UnreadListener listener) {
		listeners.add(listener);
	}
	public final boolean containsListener(UnreadListener listener) {
		return listeners.contains(listener);
	}
	
	public static int countUnread(int ptype, String uid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.query("messagestable", null, "is_read=? and ptype=? and uid=?", new String[]{"0", ptype+"", uid}, null, null, null, null);
		int nums = query.getCount();
		query.close();
		db.close();
		return nums;
	}
	
	public static MessageDao getInstance(Context local) {
		if (instance == null) {
			instance = new MessageDao(local);
		}
		return instance;
	}
	
	public final void deleteOtherUsers(String uid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int delete = db.delete("messagestable", "uid!=?", new String[] {uid});
		if(delete > 0){
			for(Object obj : listeners){
			}
		}
		db.close();
	}
	
	public final void markReadByUid(String fromUid){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		int update = db.update("messagestable", values, "uid=?", new String[]{fromUid+""});
		if(update > 0){
			for(Object obj : listeners){
			}
		}
		db.close();
	}
	
	public final synchronized void insertAndNotify(MessageItem item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("image_url", item.imageUrl);
		values.put("identity", item.identity);
		values.put("time", item.time);
		values.put("content", item.content);
		values.put("is_read", item.isRead);
		values.put("ptype", item.ptype);
		values.put("ctype", item.ctype);
		values.put("uid", item.uid);
		long id = db.insert("messagestable", null, values);
		if(id != -1){
			if (UserSession.getInstance().loggedIn && UserSession.getInstance().account != null && UserSession.getInstance().uid.equals(item.uid)) {
				int tempCount = countUnread(item.ptype,item.uid);
				int size = listeners.size();
				for(int i=0; i<size; i++){
					UnreadListener listener = (UnreadListener) listeners.get(i);
					listener.onUnreadChanged(tempCount, item.ptype);
				}
				NotificationHelper.showNotification("您有新的消息", item.content);
			}
		}
		db.close();
	}
	
	public final synchronized void insertAndDispatch(MessageItem item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("image_url", item.imageUrl);
		values.put("identity", item.identity);
		values.put("time", item.time);
		values.put("content", item.content);
		values.put("is_read", item.isRead);
		values.put("ptype", item.ptype);
		values.put("ctype", item.ctype);
		values.put("uid", item.uid);
		long id = db.insert("messagestable", null, values);
		if(id != -1){
			int size = listeners.size();
			for(int i=0; i<size; i++){
				UnreadListener listener = (UnreadListener) listeners.get(i);
				if (listener instanceof FirstPageFragment) {
					((TextListener)listener).onTextMessage(item.identity, item.content);
				} else if(listener instanceof MoreFragment) {
					if (UserSession.getInstance().loggedIn && UserSession.getInstance().account != null && UserSession.getInstance().uid.equals(item.uid)) {
						int tempCount = countUnread(item.ptype,item.uid);
						listener.onUnreadChanged(tempCount, item.ptype);
					}
				}
			}
		}
		db.close();
	}
}
