/*
 * Turns each pass-through push broadcast into a stored MessageItem. The UTF-8 JSON payload is read
 * into the item's fields, the item is marked unread, and it is handed to MessageDao through one of
 * two insert calls chosen by ptype.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.model.MessageItem;

import org.json.JSONObject;

/**
 * 个推消息接收: the push service broadcasts com.igexin.sdk.action.<PUSH_APPID> with the int
 * extra "action"; GET_MSG_DATA carries the message as the byte[] extra "payload", a JSON object
 * whose keys are the messagestable columns (uid, image_url, identity, time, content, ptype, ctype).
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** 透传消息 */
	static final int GET_MSG_DATA = 10001;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || bundle.getInt("action") != GET_MSG_DATA) {
			return;
		}
		byte[] payload = bundle.getByteArray("payload");
		if (payload == null) {
			return;
		}
		try {
			// Any parse failure, including a missing uid (getString throws for it), goes to the
			// catch below, and the message is dropped without being stored.
			JSONObject json = new JSONObject(new String(payload, "UTF-8"));
			MessageItem item = new MessageItem();
			item.uid = json.getString("uid");
			item.imageUrl = json.optString("image_url");
			item.identity = json.optString("identity");
			// Missing fields fall back to defaults: empty strings for text fields, the receive
			// time in milliseconds for time, and 1 for both ptype and ctype.
			item.time = json.optString("time", String.valueOf(System.currentTimeMillis()));
			item.content = json.optString("content");
			item.isRead = 0;
			item.ptype = json.optInt("ptype", 1);
			item.ctype = json.optInt("ctype", 1);
			MessageDao dao = MessageDao.getInstance(context);
			// ptype 2 (提问) is an answer: the home tab shows it and the question badge counts it;
			// other messages count on the message badge and show a notification.
			if (item.ptype == 2) {
				dao.insertAndDispatch(item);
			} else {
				dao.insertAndNotify(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
