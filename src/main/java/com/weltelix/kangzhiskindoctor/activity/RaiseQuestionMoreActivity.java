/*
 * Shows one question with a doctor's answers in a pull-to-refresh list, loads those answers with a
 * "redoctorAnswerList" request, and lets the user add text or picture entries to the list. The
 * action field picks both the URL action in getSubtitle and the JSON body in getRequestBody, so it
 * must be set before a RequestTask is built; replies come back through showMessage, which branches
 * on the caller token. Question metadata parsed from replies sits in static EntryList fields that
 * are shared across instances and cleared in onDestroy. Camera or gallery pictures are decoded,
 * rewritten as JPEG under AppConstants.imageDir and added as entries with count 2.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.EntryList;
import com.weltelix.kangzhiskindoctor.model.ListEntry;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.PopupHelper;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaiseQuestionMoreActivity extends Activity implements ItemListener, c {

	private ProgressHelper loadingDialog;

	/**
	 * Read only by firstAnswerId, which takes the key of its first element.
	 */
	ArrayList answerList;
	private AnswerListAdapter adapter;
	/**
	 * Number shown in the header as "回答(n)"; replaced from the parsed list on each load and raised
	 * by one for each entry added locally.
	 */
	private int answerCount;
	/**
	 * Starts at -1 so the first send makes it 0; sent as "index" in the toAskToAnswer body, and
	 * the index echoed in the reply is looked up in indexedImages.
	 */
	int replyIndex = -1;

	private View bottomDivider;
	private EditText answerEdit;
	private TextView answerCountView;
	private LinearLayout bottomLayout;
	String questionText;
	private EntryList askData;

	String doctorName;
	private RelativeLayout ownerLayout;
	String officeName;
	private String officeId;
	private PopupWindow popupWindow;
	/**
	 * Camera output file name, chosen before the camera starts and kept in the saved state,
	 * because the activity may be recreated while the camera app is in front and request 17
	 * rebuilds the file from this name.
	 */
	private String photoFileName = null;
	/**
	 * Full path of the last JPEG that saveBitmap tried to write; stored as the tag of the picture
	 * entry.
	 */
	private String photoPath = null;
	/**
	 * Formats the refresh time handed to the list header.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * File names have one-second resolution, so files created within the same second get the same
	 * name.
	 */
	private SimpleDateFormat fileNameFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss", Locale.CHINA);

	boolean firstLayout = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored first so that a camera result arriving after recreation can still find its
		// file.
		if (savedInstanceState != null) {
			photoFileName = savedInstanceState.getString("photoFileName");
		}
		setContentView(R.layout.raise_question_more_layout);

		Intent intent = getIntent();
		this.questionText = intent.getStringExtra("name");
		this.askId = intent.getStringExtra("id");
		askTime = intent.getStringExtra("asktime");
		officeId = intent.getStringExtra("officeId");
		officeName = intent.getStringExtra("titleName");
		// The "answer" extra is required: doctorName is read from it at once, and the other doctor
		// details passed on by onClick come from it.
		answer = (Product) intent.getSerializableExtra("answer");
		doctorName = answer.getLink();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// 初始化画笔
		Paint tp = new Paint();
		
		tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				getResources().getDisplayMetrics()));
		// Line height is measured at 22sp, the same size the question text gets below; for example
		// descent minus ascent of 26.4 px gives ceil 27 plus 2, so 29 px, and the collapsed
		// question is capped at 87 px.
		Paint.FontMetrics fm = tp.getFontMetrics();
		// 每行文字的高度
		lineHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
		
		
		
		((TextView) findViewById(R.id.title_name)).setText("问答");
		// The buttons here, and the popup items later, all route their clicks to onClick.
		findViewById(R.id.raise_question_more_picture_imageview)
				.setOnClickListener(this);
		findViewById(R.id.raise_question_more_send_imageview)
				.setOnClickListener(this);

		findViewById(R.id.txt_layout).setOnClickListener(this);
		findViewById(R.id.call_layout).setOnClickListener(this);
		findViewById(R.id.yuyue_layout).setOnClickListener(this);
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		this.ownerLayout = (RelativeLayout) findViewById(R.id.raise_question_more_question_dibu_relativelayout);
		this.bottomLayout = (LinearLayout) findViewById(R.id.raise_question_more_question_dibu_linearlayout);
		this.bottomDivider = findViewById(R.id.view1);

		configManager = AsyncImageLoader.getInstance();
		answerEdit = (EditText) findViewById(R.id.raise_question_more_text_edittext);
		listView = (XListView) findViewById(R.id.raise_question_more_question_detail_xlistview);
		XListView listView2 = this.listView;
		View inflate = View.inflate(this,
				R.layout.raise_question_more_head_layout, null);

		this.answerCountView = (TextView) inflate
				.findViewById(R.id.convertion_count);

		shrinkImageView = (ImageView) inflate
				.findViewById(R.id.raise_question_more_question_shrink_extend_imageview);
		shrinkImageView.setOnClickListener(this);
		questionTextView = (TextView) inflate
				.findViewById(R.id.raise_question_more_question_detail_text_textview);
		// 设置内容
		HtmlImageGetter myImGetter = new HtmlImageGetter(this);
		myImGetter.contentView = questionTextView;
		myImGetter.html = questionText;
		questionTextView.setText(Html.fromHtml(this.questionText, myImGetter, null));
		// The question starts collapsed to three line heights; onClick tells collapsed from
		// expanded by comparing the view's height with that same 3 * lineHeight.
		questionTextView.setMaxHeight(lineHeight * 3);

		questionTextView.setTextSize(22);
		questionTextView.setOnClickListener(this);

		// The listener is given this activity and calls refreshExpandState to stop its check after
		// the first pass.
		questionTextView.getViewTreeObserver().addOnGlobalLayoutListener(
				new RaiseQuestionExpandListener(this));

		TextView textView2 = (TextView) inflate
				.findViewById(R.id.raise_question_more_question_time_textview);

		textView2.setText(askTime);
		// The header is added before setAdapter, which older ListView versions require.
		listView2.addHeaderView(inflate);
		loadingDialog = new ProgressHelper(this);
		this.answerList = new ArrayList();
		this.adapter = new AnswerListAdapter(this, this);
		listView.setAdapter(this.adapter);
		// Only pull-to-refresh is enabled; it triggers e_, which repeats the initial request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// Both maps hold, per key, a one-entry HashMap from a ListEntry to its ImageView;
		// updateItem consumes pendingImages by string key and showMessage consumes indexedImages
		// by reply index.
		this.pendingImages = new LinkedHashMap();
		indexedImages = new HashMap();

		// action must be set before getSubtitle and getRequestBody run, since both branch on it.
		action = "redoctorAnswerList";
		new RequestTask(this, "redoctorAnswerList")
				.execute(new String[] { getSubtitle(), getRequestBody() });
		BaseApplication.registerActivity(this);
	}

	/**
	 * 解析全部回复
	 */
	private EntryList parseAnswerList(String body) {

		// Replaces askData even if parsing fails later. The body is an array of messages; only the
		// first supplies question metadata, each field copied only while still null. Every
		// ItemList item of every message becomes an entry, so two messages of three items give six
		// entries.
		this.askData = new EntryList();
		ArrayList items = this.askData.items;
		try {
			JSONObject jsonObject = new JSONObject(body);

			JSONArray jsonArry = jsonObject.getJSONArray("body");

			for (int i = 0, len = jsonArry.length(); i < len; i++) {
				JSONObject messageInfo = (JSONObject) jsonArry.opt(i);
				if (i == 0) {
					if (EntryList.askId == null) {
						if (!messageInfo.isNull("ask_id"))
							EntryList.askId = messageInfo.getString("ask_id");
					}
					if (EntryList.askContent == null) {
						if (!messageInfo.isNull("ask_content"))
							EntryList.askContent = messageInfo.getString("ask_content");
					}
					if (EntryList.askTime == null) {
						if (!messageInfo.isNull("ask_time"))
							EntryList.askTime = messageInfo.getString("ask_time");
					}
					if (EntryList.askUid == null) {
						if (!messageInfo.isNull("ask_uid"))
							EntryList.askUid = messageInfo.getString("ask_uid");
					}
					if (EntryList.askNickname == null) {
						if (!messageInfo.isNull("ask_nickname"))
							EntryList.askNickname = messageInfo.getString("ask_nickname");
					}
					if (EntryList.askAvatar == null) {
						if (!messageInfo.isNull("ask_avatar"))
							EntryList.askAvatar = messageInfo.getString("ask_avatar");
					}
					if (EntryList.answerUid == null) {
						if (!messageInfo.isNull("answer_uid"))
							EntryList.answerUid = messageInfo.getString("answer_uid");
					}
					if (EntryList.answerAvatar == null) {
						if (!messageInfo.isNull("answer_avatar"))
							EntryList.answerAvatar = messageInfo.getString("answer_avatar");
					}
				}
				JSONArray jsonArry2 = messageInfo.getJSONArray("ItemList");
				for (int j = 0, len2 = jsonArry2.length(); j < len2; j++) {
					ListEntry entry = new ListEntry();
					JSONObject info2 = (JSONObject) jsonArry2.opt(j);
					JSONObject itemObject = info2.getJSONObject("item");
					entry.key = itemObject.getString("answer_id");
					entry.value = itemObject.getString("answer_content");
					entry.label = itemObject.getString("ask_id");
					entry.extra = itemObject.getString("ask_content");
					// count 0 marks an entry loaded from the server; text entries added locally
					// use 1 and picture entries 2.
					entry.count = 0;
					entry.selected = true;
					items.add(entry);
				}
			}
		} catch (JSONException e) {
			// Any parse failure, including a missing key, returns null; the redoctorAnswerList
			// branch of showMessage checks for it.
			return null;
		} catch (Exception e) {
			return null;
		}
		return askData;
	}

	private EntryList parseAskDetail(String body) {

		// Here the body is one object, not an array; askId, askContent and askTime are kept if
		// already set, while the other five static fields are overwritten on every call.
		this.askData = new EntryList();
		ArrayList items = this.askData.items;

		try {
			JSONObject jsonObject = new JSONObject(body);
			JSONObject jsonObj = jsonObject.getJSONObject("body");
			if (EntryList.askId == null)
				EntryList.askId = jsonObj.getString("ask_id");
			if (EntryList.askContent == null)
				EntryList.askContent = jsonObj.getString("ask_content");
			if (EntryList.askTime == null)
				EntryList.askTime = jsonObj.getString("ask_time");
			EntryList.askUid = jsonObj.getString("ask_uid");
			EntryList.askNickname = jsonObj.getString("ask_nickname");
			EntryList.askAvatar = jsonObj.getString("ask_avatar");
			EntryList.answerUid = jsonObj.getString("answer_uid");
			EntryList.answerAvatar = jsonObj.getString("answer_avatar");

			JSONArray jsonArry = jsonObj.getJSONArray("ItemList");

			for (int i = 0; i < jsonArry.length(); i++) {
				ListEntry entry = new ListEntry();
				JSONObject obj = (JSONObject) jsonArry.opt(i);
				JSONObject itemObject = obj.getJSONObject("item");
				entry.key = itemObject.getString("answer_id");
				entry.value = itemObject.getString("answer_content");
				entry.label = itemObject.getString("ask_id");
				entry.extra = itemObject.getString("ask_content");
				entry.count = 0;
				entry.selected = true;
				items.add(entry);
			}
			this.askData.items = items;
		} catch (JSONException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		return askData;
	}

	/**
	 * Returns -1 if the body cannot be parsed or lacks "index"; the toAskToAnswer branch of
	 * showMessage treats -1 as a failed send.
	 */
	private static int parseIndex(String body) {

		int index = -1;
		try {
			JSONObject jsonObject = new JSONObject(body);
			JSONObject object = jsonObject.getJSONObject("body");
			index = object.getInt("index");
		} catch (JSONException e) {

		}
		return index;
	}

	/**
	 * saveBitmap returns null when writing fails, and then nothing is added and the count stays
	 * unchanged.
	 */
	private void addPictureAnswer(Bitmap bitmap) {
		Bitmap bitmap2 = saveBitmap(bitmap);
		if (bitmap2 != null) {
			ListEntry entry = new ListEntry();
			entry.icon = bitmap2;
			entry.tag = photoPath;
			entry.count = 2;
			entry.selected = false;
			adapter.addItem(entry);
			answerCountView.setText("回答(" + String.valueOf(++answerCount)
					+ ")");
			scrollToEnd();
		}
	}

	/**
	 * Writes at JPEG quality 100 and returns the same bitmap on success or null on a write
	 * exception; photoPath is set before writing, so it names the attempted file either way.
	 */
	private Bitmap saveBitmap(Bitmap bm) {
		if (!AppConstants.imageDir.exists()) {
			AppConstants.imageDir.mkdirs();
		}

		File dirFile = AppConstants.imageDir;

		photoPath = dirFile.getAbsolutePath() + "/"
				+ fileNameFormat.format(new Date(System.currentTimeMillis()))
				+ ".jpg";

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photoPath);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			bm = null;
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	/**
	 * answerList must be non-empty, or get(0) throws IndexOutOfBoundsException.
	 */
	final String firstAnswerId() {
		ArrayList arrayList = this.answerList;
		arrayList.size();
		return ((ListEntry) this.answerList.get(0)).key;
	}

	// 上传图片回答的请求地址
	final String getPictureUploadUrl() {
		// Uses firstAnswerId, so it has the same non-empty precondition on answerList.
		return new StringBuilder(REQUEST_URL + "&")
				.append("action=toAskPicUpload")
				.append("&token=" + UserSession.getInstance().token
						+ "&answer_id=" + firstAnswerId()).toString();
	}

	/**
	 * Only the three known actions add an action parameter; for example "toAskToAnswer" gives
	 * REQUEST_URL + "&action=toAskToAnswer", and any other value gives just REQUEST_URL + "&".
	 */
	@Override
	public final String getSubtitle() {
		StringBuilder builder = new StringBuilder(REQUEST_URL + "&");
		if ("answerReplyList".equals(action)) {
			builder.append("action=answerReplyList");
		} else if ("toAskToAnswer".equals(action)) {
			builder.append("action=toAskToAnswer");
		} else if ("redoctorAnswerList".equals(action)) {
			builder.append("action=redoctorAnswerList");
		}
		return builder.toString();
	}

	/**
	 * Wraps the per-action fields as "body" next to a version "header"; answerReplyList sends an
	 * empty body, and both redoctorAnswerList branches send the same doctor_id and ask_id. A
	 * JSONException is only printed, and whatever was built so far is returned.
	 */
	@Override
	public final String getRequestBody() {
		JSONObject object = new JSONObject();
		JSONObject object2 = new JSONObject();
		try {
			if ("answerReplyList".equals(action)) {

			} else if ("redoctorAnswerList".equals(action)) {
				if (!refreshing) {
					object2.put("doctor_id", answer.getSubtitle());
					object2.put("ask_id", askId);
				} else {

					object2.put("doctor_id", answer.getSubtitle());
					object2.put("ask_id", askId);
				}
			} else if ("toAskToAnswer".equals(action)) {
				object2.put("token", UserSession.getInstance().token);
				object2.put("answer_id", firstAnswerId());
				object2.put("title", answerEdit.getText().toString());
				object2.put("index", replyIndex);
			}
			
			object.put("body", object2);
			object.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();

	}

	/**
	 * Has an empty body, so this callback has no effect here.
	 */
	@Override
	public final void f_() {

	}

	@Override
	public void onClick(View v) {
		boolean flag = false;
		switch (v.getId()) {
		
		case R.id.title_back:
			finish();
			break;
		case R.id.raise_question_more_picture_imageview:
			
			// The popup is built once and reused; its camera, gallery and cancel items call back
			// into this method.
			if (popupWindow == null) {
				PopupHelper helper = new PopupHelper(this);
				popupWindow = helper.buildPopupWindow(true, true, false,
						false, false);
				helper.setPopupListeners(this, this, null, null, null, this);
			}
			
			popupWindow.showAtLocation(this.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;

		case R.id.raise_question_more_send_imageview:
			
			// Blank or whitespace-only input shows a toast and adds nothing.
			if ("".equals(this.answerEdit.getText().toString().trim())) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				flag = false;
			} else {
				flag = true;
			}
			
			if (flag) {
				// The entry keeps the text in extra with count 1; the edit box is cleared only
				// after a successful toAskToAnswer reply in showMessage.
				++replyIndex;
				action = "toAskToAnswer";
				ListEntry entry = new ListEntry();
				entry.count = 1;
				entry.extra = this.answerEdit.getText().toString();
				
				adapter.addItem(entry);
				this.answerCountView.setText("回答("
						+ String.valueOf(++answerCount) + ")");
				scrollToEnd();
			}
			break;
			
		case R.id.raise_question_more_question_shrink_extend_imageview:
		case R.id.raise_question_more_question_detail_text_textview:
			
			// A height of exactly 3 * lineHeight means collapsed, so the line limit is lifted; a
			// greater height means expanded, so the cap returns. Text shorter than three lines
			// matches neither and the click does nothing, e.g. 58 px with lineHeight 29.
			if (questionTextView.getHeight() == 3 * lineHeight) {
				questionTextView.setMaxLines(Integer.MAX_VALUE);
				shrinkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.text_shrink));

			} else if (questionTextView.getHeight() > 3 * lineHeight) {
				questionTextView.setMaxHeight(3 * lineHeight);
				shrinkImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.text_expand));
			}
			break;
			
		case R.id.txt_layout:
			Intent intent = new Intent();
			// Asking a new question needs a login; otherwise the login screen opens instead.
			if (UserSession.getInstance().loggedIn) {
				intent.setClass(this, RaiseQuestionSubmitActivity.class);
				intent.putExtra("doctorid", answer.getSubtitle());
				intent.putExtra("doctorname", answer.getImageUrl());
				intent.putExtra("doctorkeshi", answer.getSize());
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
			
		case R.id.call_layout:
			intent = new Intent(this, CallDoctorActivity.class);
			Contact contact = new Contact();
			contact.avatarBytes = answer.getImage();
			contact.zip = answer.getColor();
			contact.address = answer.getImageUrl();
			contact.phone = answer.getSubtitle();
			contact.company = answer.getCategory();
			contact.zip = answer.material;
			intent.putExtra("avatar", answer.getLink());
			intent.putExtra("type", "1");
			intent.putExtra("officeId", officeId);
			intent.putExtra("office", officeName);
			intent.putExtra("doctor", contact);
			startActivity(intent);
			break;
			
		case R.id.yuyue_layout:
			// Booking likewise needs a login first.
			if (!UserSession.getInstance().loggedIn) {
				intent = new Intent(RaiseQuestionMoreActivity.this,
						LoginActivity.class);
			} else {
				intent = new Intent(RaiseQuestionMoreActivity.this,
						YuyueOrderActivity.class);
				intent.putExtra("answer", answer);
				intent.putExtra("officeId", officeId);
				intent.putExtra("office", officeName);
			}
			startActivity(intent);
			break;
			
		case R.id.popup_xiangji_textview:
			Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
			if (!AppConstants.imageDir.exists()) {
				AppConstants.imageDir.mkdirs();
			}
			// The name is stored in photoFileName before launch because EXTRA_OUTPUT makes the
			// camera write to this file, and request 17 reopens it by that name.
			photoFileName = fileNameFormat.format(new Date(System
					.currentTimeMillis())) + ".jpg";
			File file = new File(AppConstants.imageDir, photoFileName);
			Uri u = Uri.fromFile(file);
			it.putExtra(MediaStore.EXTRA_OUTPUT, u);

			startActivityForResult(it, 17);
			break;
			
		case R.id.popup_xiangce_textview:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

			startActivityForResult(intent, 18);
			break;
			
		case R.id.popup_cancel_textview:
			// This item belongs to the popup, so popupWindow has already been built.
			popupWindow.dismiss();
			break;
			
		default:

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

		// Gallery pick: a cancelled pick or a missing intent is ignored. The path comes from the
		// DATA column of the content query, and if the query throws, the URI's encoded path is
		// used instead.
		if (requestCode == 18) {
			if (resultCode != RESULT_OK || imageReturnedIntent == null) {
				return;
			}
			Uri uri = imageReturnedIntent.getData();
			String path;
			try {
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} catch (Exception e) {
				path = uri.getEncodedPath();
			}
			if (path != null) {
				Bitmap bitmap =
				BitmapCodec.decodeScaledFile(path);
				addPictureAnswer(bitmap);
			} else {
				Toast.makeText(this, "请选择本地图库",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 17
				&& resultCode == RESULT_OK) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "sd卡不可用！", Toast.LENGTH_SHORT)
						.show();
			} else {

				File f = new File(AppConstants.imageDir, photoFileName);
				Bitmap bitmap =
				BitmapCodec.decodeScaledFile(f
						.getAbsolutePath());
				addPictureAnswer(bitmap);

			}
		}
	}

	@Override
	public final void showMessage(String message, String callerToken) {

		// The loading layout is hidden before any branch, so it also hides on failures.
		loadingDialog.hideRefreshLayout();
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(RaiseQuestionMoreActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT)
					.show();
		} else {
			String status = ResponseParser.getMsg(message);
			// A reply whose message cannot be read gets the same network toast as a failed
			// connection.
			if (status == null) {
				Toast.makeText(RaiseQuestionMoreActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT)
						.show();
			} else if ("answerReplyList".equals(callerToken)) {
				refreshTime = timeFormat.format(new Date());
				if ("成功".equals(status)) {
					EntryList response = parseAskDetail(message);
					ArrayList items = response.items;
					int size = items.size();
					if (size > 0) {
						// The owner layout shows when the logged-in uid matches the question's
						// askUid; otherwise the bottom bar and its divider show. Neither is hidden
						// again here.
						if (UserSession.getInstance().uid != null
								&& UserSession.getInstance().uid.equals(EntryList.askUid)) {
							ownerLayout
									.setVisibility(View.VISIBLE);
						} else {
							bottomLayout
									.setVisibility(View.VISIBLE);
							bottomDivider.setVisibility(View.VISIBLE);
						}
						answerCount = response.countFilled();

						adapter.replaceItems(items);
						answerCountView.setText("回答("
								+ String.valueOf(answerCount) + ")");
					}
				} else {
					Toast.makeText(RaiseQuestionMoreActivity.this, status, Toast.LENGTH_SHORT)
							.show();
				}
			} else if ("redoctorAnswerList".equals(callerToken)) {
				if ("成功".equals(status)) {
					EntryList response = parseAnswerList(message);
					if (response == null)
						return;
					ArrayList items = response.items;
					int size = items.size();
					if (size > 0) {
						if (UserSession.getInstance().uid != null
								&& UserSession.getInstance().uid.equals(EntryList.askUid)) {
							ownerLayout
									.setVisibility(View.VISIBLE);
						} else {
							bottomLayout
									.setVisibility(View.VISIBLE);
							bottomDivider.setVisibility(View.VISIBLE);
						}
						// askData is the same object as response here, because parseAnswerList
						// assigned it.
						answerCount = askData.countFilled();

						adapter.replaceItems(items);
						answerCountView.setText("回答("
								+ String.valueOf(answerCount) + ")");
					} else {
						Toast.makeText(RaiseQuestionMoreActivity.this, "没有数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RaiseQuestionMoreActivity.this, status,
							Toast.LENGTH_SHORT).show();
				}
				// On a pull refresh the header first gets the previous refreshTime, which the
				// first non-refresh load set at the end of this branch, and only then is
				// refreshTime updated; so the header shows the time of the load before.
				if (refreshing) {
					listView.a();
					if (refreshTime != null) {
						listView.setRefreshTime(refreshTime);
						refreshTime = timeFormat.format(new Date());
					} else {
						refreshTime = timeFormat.format(new Date());
						listView.setRefreshTime(refreshTime);
					}
					scrollToEnd();
				} else {
					refreshTime = timeFormat.format(new Date());
				}
			} else if ("toAskToAnswer".equals(callerToken)) {
				if ("成功".equals(status)) {
					// On success with a known index, the first entry of its map is marked selected
					// and its ImageView hidden; the key is then kept with a null value rather than
					// removed.
					int index = parseIndex(message);
					if (index == -1) {
						Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
					} else {
						if (indexedImages.containsKey(index)) {
							HashMap item = (HashMap) indexedImages.get(index);
							Iterator iterator = item.keySet().iterator();
							if (iterator.hasNext()) {
								ListEntry entry = (ListEntry) iterator.next();
								entry.selected = true;
								ImageView imageView = (ImageView) item
										.get(entry);
								imageView.setVisibility(View.GONE);
							}
							indexedImages.put(index, null);
						}
					}
					answerEdit.setText(null);
				} else {
					Toast.makeText(RaiseQuestionMoreActivity.this, status,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Doctor details come from this object's getters and are passed as extras to the question,
	 * call and booking screens.
	 */
	Product answer;

	int lineHeight;

	/**
	 * The static EntryList fields are cleared because the parse methods fill several of them only
	 * while null, and otherwise the next question would inherit this one's values.
	 */
	@Override
	public void onDestroy() {
		EntryList.askTime = null;
		EntryList.askId = null;
		EntryList.askContent = null;
		EntryList.askUid = null;
		EntryList.askNickname = null;
		EntryList.askAvatar = null;
		EntryList.answerUid = null;
		EntryList.answerAvatar = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFileName", photoFileName);
	}

	/**
	 * TCAgent is told of each pause and resume so its tracking follows the activity's lifecycle.
	 */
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

	int screenWidth;
	/**
	 * Set by e_; in showMessage it decides whether the header time is updated and the list
	 * scrolled after a load.
	 */
	private boolean refreshing;
	private String refreshTime;

	XListView listView;
	ImageView shrinkImageView;
	TextView questionTextView;
	private String askId;
	private String askTime;

	AsyncImageLoader configManager;

	Map indexedImages;

	Map pendingImages;
	/**
	 * One of "redoctorAnswerList", "toAskToAnswer" or "answerReplyList"; read by getSubtitle and
	 * getRequestBody.
	 */
	String action;

	@Override
	public final void e_() {
		refreshing = true;
		action = "redoctorAnswerList";
		new RequestTask(this, "redoctorAnswerList")
				.execute(new String[] { getSubtitle(), getRequestBody() });
	}

	@Override
	public final void setItems(List list) {
		if (!list.isEmpty())
			;
	}

	@Override
	public final synchronized void updateItem(String key,
			String response) {
		HashMap item = (HashMap) pendingImages.get(key);
		Iterator iterator = item.keySet().iterator();
		if (iterator.hasNext()) {
			ListEntry entry = (ListEntry) iterator.next();
			entry.selected = true;
			ImageView imageView = (ImageView) item.get(entry);
			imageView.setVisibility(View.GONE);
		}
		pendingImages.remove(key);
	}
	/**
	 * Ends the one-shot check of RaiseQuestionExpandListener once it has run.
	 */
	final void refreshExpandState() {
		firstLayout = false;
	}

	private void scrollToEnd() {
		
		// Posted so the scroll runs after the list has laid out the newly added row.
		listView.post(new RaiseQuestionScrollToBottomRunnable(this));
	}
}
