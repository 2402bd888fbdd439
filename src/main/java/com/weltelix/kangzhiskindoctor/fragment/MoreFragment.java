/*
 * Personal-centre tab that routes taps to the profile screens, keeps the message and question
 * badges in step with MessageDao, and logs in again when connectivity changes. onAttach registers
 * it as a MessageDao listener and registers a NetworkChangeReceiver on the host activity, which
 * onDetach unregisters, and onResume refreshes the avatar and both unread counts. As an
 * ItemListener it supplies the re-login URL and JSON body from saved credentials, and on a
 * successful reply it stores the new token and uid in UserSession.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstMessageActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstPostActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstRaiseQuestionActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstRecommandActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstStoreActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstTeamActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.listener.UnreadListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第五个标签页：个人中心入口、头像和未读消息数，网络恢复时重新登录取得 token
 */
public class MoreFragment extends Fragment implements ItemListener, UnreadListener {

	/**
	 * Set to the most recently attached instance and never cleared here.
	 */
	public static MoreFragment instance;

	ImageView avatarView;
	TextView messageCountView;
	TextView raiseQuestionCountView;

	private NetworkChangeReceiver networkReceiver;
	/**
	 * The activity the receiver was registered on, kept so that onDetach unregisters it from the
	 * same context.
	 */
	private Activity host;

	// 重新登录的地址
	final String buildLoginUrl() {
		// Rebuilt on every call, so the push client id is read fresh each time.
		return REQUEST_URL + "&cid=" + com.igexin.sdk.c.a().a(BaseApplication.appInstance) + "&action=login";
	}

	// 重新登录的请求内容
	static String buildLoginJson(String account, String password) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			body.put("user", account);
			body.put("password", password);
			body.put("type", 1);
			jsonObject.put("body", body);
			jsonObject.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	/** 设置未读数量，type 1 为消息，2 为提问 */
	public final void applyCounts(int count, int type) {
		Activity activity = getActivity();
		// While the fragment has no activity, the counts are dropped. The posted runnable changes
		// views, so it has to run on the UI thread.
		if (activity != null) {
			activity.runOnUiThread(new UnreadBadgeRunnable(this, count, type));
		}
	}

	@Override
	public final void onUnreadChanged(int count, int type) {
		applyCounts(count, type);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		instance = this;
		// The check stops a repeated attach from adding the same listener twice.
		if (!MessageDao.getInstance(activity).containsListener(this))
			MessageDao.getInstance(activity).addListener(this);
		networkReceiver = new NetworkChangeReceiver(this);
		host = activity;
		activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDetach() {
		host.unregisterReceiver(networkReceiver);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.more_fragment_layout, container, false);
		((TextView) v.findViewById(R.id.title_name)).setText("个人中心");
		avatarView = (ImageView) v.findViewById(R.id.more_avatar_imageview);
		messageCountView = (TextView) v.findViewById(R.id.more_message_count_textview);
		raiseQuestionCountView = (TextView) v.findViewById(R.id.more_question_count_textview);
		avatarView.setOnClickListener(this);
		v.findViewById(R.id.more_my_data_layout).setOnClickListener(this);
		v.findViewById(R.id.more_message_layout).setOnClickListener(this);
		v.findViewById(R.id.more_question_layout).setOnClickListener(this);
		v.findViewById(R.id.more_post_layout).setOnClickListener(this);
		v.findViewById(R.id.more_comment_layout).setOnClickListener(this);
		v.findViewById(R.id.more_store_layout).setOnClickListener(this);
		v.findViewById(R.id.more_team_layout).setOnClickListener(this);
		v.findViewById(R.id.more_setting_layout).setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		UserSession session = UserSession.getInstance();
		if (session.avatar != null) {
			// Run directly rather than posted, because onResume is already on the UI thread.
			new AvatarUpdateRunnable(this).run();
		}
		// Counts are read only when a session is logged in and has a uid; otherwise the badges
		// keep their last values.
		if (session.loggedIn && session.uid != null) {
			applyCounts(MessageDao.countUnread(1, session.uid), 1);
			applyCounts(MessageDao.countUnread(2, session.uid), 2);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Class<?> target = null;
		int flag = 0;
		// Settings and store open without a login, and every other entry goes to LoginActivity
		// while logged out; for example, tapping the message row while logged out opens
		// LoginActivity with no flag.
		if (id == R.id.more_setting_layout) {
			target = PersonCenterFirstActivity.class;
			// flag 2 here and flag 1 for my data both open PersonCenterFirstActivity, and 0 means
			// no extra is sent.
			flag = 2;
		} else if (id == R.id.more_store_layout) {
			target = PersonCenterFirstStoreActivity.class;
		} else if (!UserSession.getInstance().loggedIn) {
			// 其余入口需要先登录
			target = LoginActivity.class;
		} else if (id == R.id.more_my_data_layout || id == R.id.more_avatar_imageview) {
			target = PersonCenterFirstActivity.class;
			flag = 1;
		} else if (id == R.id.more_message_layout) {
			target = PersonCenterFirstMessageActivity.class;
		} else if (id == R.id.more_question_layout) {
			target = PersonCenterFirstRaiseQuestionActivity.class;
		} else if (id == R.id.more_post_layout) {
			target = PersonCenterFirstPostActivity.class;
		} else if (id == R.id.more_comment_layout) {
			target = PersonCenterFirstRecommandActivity.class;
		} else if (id == R.id.more_team_layout) {
			target = PersonCenterFirstTeamActivity.class;
		}
		if (target != null) {
			Intent intent = new Intent(getActivity(), target);
			if (flag != 0) {
				intent.putExtra("flag", flag);
			}
			startActivity(intent);
		}
	}

	@Override
	public final void showMessage(String response, String action) {
		// 重新登录成功后保存新的 token
		if ("login".equals(action) && "成功".equals(ResponseParser.getMsg(response))) {
			try {
				JSONObject body = new JSONObject(response).getJSONObject("body");
				UserSession.getInstance().token = body.getString("token");
				UserSession.getInstance().uid = body.getString("curUid");
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public final String getRequestBody() {
		// With org.json, putting a null removes the key, so a credential that was never saved is
		// left out of the body.
		return buildLoginJson(BaseApplication.preferences.getString("account", null),
				BaseApplication.preferences.getString("password", null));
	}

	@Override
	public final String getSubtitle() {
		return buildLoginUrl();
	}

	@Override
	public final void setItems(List items) {
	}

	@Override
	public final void updateItem(String value, String key) {
	}
}
