/*
 * AsyncTask that posts params[1] to the URL params[0] off the main thread, then hands the reply,
 * or a fixed network-error text on a null reply or any exception, to the listener on the main
 * thread together with the action given at construction. A caller cannot tell that error text from
 * a reply with the same content.
 */
package com.weltelix.kangzhiskindoctor.task;

import android.os.AsyncTask;

import com.weltelix.kangzhiskindoctor.imageloader.HttpUtil;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;

/**
 * 向服务器提交请求，并把应答交给监听者
 */
public class RequestTask extends AsyncTask<String, Void, String> {

	private final ItemListener listener;
	private final String action;

	public RequestTask(ItemListener listener, String action) {
		this.listener = listener;
		this.action = action;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String reply = HttpUtil.postRequest(params[0], params[1]);
			return reply != null ? reply : "请确认网络连接状况";
		} catch (Exception e) {
			return "请确认网络连接状况";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.showMessage(result, action);
	}
}
