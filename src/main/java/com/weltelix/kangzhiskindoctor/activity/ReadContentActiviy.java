/*
 * Shows one article, identified by the aid intent extra, and keeps a local favorite mark for it in
 * the storetable SQLite table. onCreate sends one readContent request and queries storetable to
 * set the favorite icon. showMessage parses the response into an ExtendedProfile, whose fields are
 * reused under other names, and fills the title, date, comment count and HTML body. The store
 * button inserts or deletes a type 1 row for the article and toggles favorited. The comment button
 * opens ReadCommmentActivity with the same aid.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.StoreDao;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.ExtendedProfile;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadContentActiviy extends Activity implements ItemListener {
	/**
	 * Display width in pixels, measured in onCreate.
	 */
	int screenWidth;
	private String categoryId;
	private String articleId;
	private String categoryName;
	private TextView titleView;
	private TextView dateView;
	private TextView categoryView;
	private TextView contentView;
	private TextView commentsView;
	private ImageView storeView;
	/**
	 * Tracks whether storetable holds a type 1 row for this aid. It is set in onCreate from a
	 * query and flipped by the store button.
	 */
	private boolean favorited;
	private int hasLoaded;
	/**
	 * The parsed article, null until a readContent response parses. The store button checks it
	 * before saving.
	 */
	private ExtendedProfile article;
	AsyncImageLoader manager;
	ProgressHelper loadingDialog;

	/**
	 * Maps body fields into ExtendedProfile fields under other names: aid to name, content to
	 * phone, title to avatar, pic to email, comments to nickname and publish_time to birthday. Any
	 * missing key returns null rather than a partial profile.
	 */
	private static ExtendedProfile parseArticle(String source) {
		JSONObject jsonObject = null;
		ExtendedProfile profile = null;
		try {
			profile = new ExtendedProfile();
			jsonObject = new JSONObject(source);
			jsonObject = jsonObject.getJSONObject("body");
			profile.name = jsonObject.getString("aid"); // id
			profile.phone = jsonObject.getString("content").trim();
			profile.avatar = jsonObject.getString("title").trim();
			profile.email = jsonObject.getString("pic"); // 图片路径
			profile.nickname = jsonObject.getString("comments"); // 评论数
			profile.birthday = jsonObject.getString("publish_time");
		} catch (JSONException e) {
			profile = null;
		}
		return profile;
	}

	@Override
	public final String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("version", "1.0");
			JSONObject jsonObject3 = new JSONObject();
			jsonObject3.put("aid", articleId);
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
		if ("请确认网络连接状况".equals(source)) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String message = null;
			message = ResponseParser.getMsg(source);
			if (message == null) {
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if ("readContent".equals(sourceType)) {
				if ("成功".equals(message)) {
					article = parseArticle(source);
					if (article == null) {
						Toast.makeText(this, "请确认网络连接状况",
								Toast.LENGTH_SHORT).show();
					} else {
						titleView.setText(article.avatar.trim());
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						// publish_time is read as seconds, and appending "000" turns it into
						// milliseconds; for example, "1500000000" becomes 1500000000000. It is
						// formatted as yyyy-MM-dd in the default time zone. A non-numeric value
						// throws NumberFormatException, which this method does not catch.
						long birthdayLong = Long.parseLong(article.birthday
								+ "000");
						String date = sdf.format(birthdayLong);
						dateView.setText(date);
						commentsView.setVisibility(View.VISIBLE);
						commentsView.setText(article.nickname);
						Html.ImageGetter imgGetter = null;
						// A body containing "img" is rendered with a ReadContentImageGetter for
						// inline images. Within this method, the loading indicator is hidden only
						// for bodies without "img".
						if (article.phone.contains("img")) {
							imgGetter = new ReadContentImageGetter(this, contentView, article.phone);
							contentView.setText(Html.fromHtml(article.phone,
									imgGetter, null));
						} else {
							contentView.setText(Html.fromHtml(article.phone));
							loadingDialog.hideRefreshLayout();
						}
					}
				} else {
					if ("没有更多".equals(message)) {
					}

					// Any message other than 成功 hides the indicator and is shown as a toast.
					loadingDialog.hideRefreshLayout();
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
		stringBuilder.append("action=readContent");
		return stringBuilder.toString();
	}

	@Override
	public final void updateItem(String source, String dialogText) {
	}

	@Override
	public void onClick(View clickedView) {
		boolean success = false;
		int id = clickedView.getId();
		if (id == R.id.title_back) {
			ReadContentActiviy.this.finish();
		} else if (id == R.id.read_content_bottom_store_imageview) {
			// Saving needs the parsed article for its title; without it, only a toast is shown.
			if (article == null) {
				Toast.makeText(this, "没有文章", Toast.LENGTH_SHORT).show();
			} else if (!favorited) {
				storeView.setImageResource(R.drawable.store_composer_pressed);
				favorited = true;
				// StoreDao.getInstance(this) is called before the static StoreDao.dbHelper is
				// used, and its return value is not kept.
				StoreDao.getInstance(this);
				String aId = articleId;
				String category = categoryName;
				String title = article.avatar;
				// 取得数据库对象
				SQLiteDatabase database = StoreDao.dbHelper
						.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				// A row is identified by type 1 and aid. aname holds the category name from the
				// intent and atitle holds the article title.
				contentValues.put("type", 1);
				contentValues.put("aid", aId);
				contentValues.put("aname", category);
				contentValues.put("atitle", title);
				long result = -1;
				// 插入一条数据
				result = database.insert("storetable", null, contentValues);
				// insert returns -1 on failure; the database is closed on both branches.
				if (result != -1) {
					success = true;
					database.close();
				} else {
					success = false;
					database.close();
				}
				if (success) {
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				StoreDao.getInstance(this);
				String aId = articleId;
				// 取得数据库对象
				SQLiteDatabase database = StoreDao.dbHelper
						.getWritableDatabase();
				int result = 0;
				String value = "1";
				// Deletes every type 1 row with this aid. favorited and the icon change only if at
				// least one row was removed.
				result = database.delete("storetable", "type=? and aid=?",
						new String[] { value, aId });
				if (result > 0) {
					success = true;
				} else {
					success = false;
				}
				if (success) {
					Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
					storeView.setImageResource(R.drawable.store_composer_normal);
					favorited = false;

				} else {
					Toast.makeText(this, "取消失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.read_content_bottom_comment_imageview) {
			// Passes the same aid so the comment screen loads this article's thread.
			Intent intent = new Intent(this, ReadCommmentActivity.class);
			intent.putExtra("aid", articleId);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_content_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Creates the image directory if it is missing; File.mkdir creates only the last path
		// segment.
		if (!AppConstants.imageDir.exists()) {
			AppConstants.imageDir.mkdir();
		}
		Intent intent = getIntent();

		categoryId = intent.getStringExtra("cid");
		articleId = intent.getStringExtra("aid");
		categoryName = intent.getStringExtra("cname");
		((TextView) findViewById(R.id.title_name)).setText(categoryName);
		View titleBack = findViewById(R.id.title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(this);
		findViewById(R.id.read_content_bottom_comment_imageview)
				.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.read_content_title_textview);
		dateView = (TextView) findViewById(R.id.read_content_date_textview);
		categoryView = (TextView) findViewById(R.id.read_content_category_textview);
		commentsView = (TextView) findViewById(R.id.read_content_comments_textview);
		contentView = (TextView) findViewById(R.id.read_content_content_textview);
		storeView = (ImageView) findViewById(R.id.read_content_bottom_store_imageview);
		storeView.setOnClickListener(this);
		if (hasLoaded == 0) {
			new RequestTask(this, "readContent").execute(getSubtitle(),
					getRequestBody());
			hasLoaded = 1;
		}

		loadingDialog = new ProgressHelper(this);
		// 检查是否收藏
		int result = 0;
		StoreDao.getInstance(this);
		String aId = articleId;
		// 取得数据库对象
		SQLiteDatabase database = StoreDao.dbHelper.getReadableDatabase();

		String table_name = "storetable";// 表名
		String[] columns = null;
		String selection = "type=1 and aid=?";// where
		String[] selectionArgs = new String[] { aId };// 参数值
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = database.query(table_name, columns, selection,
				selectionArgs, groupBy, having, orderBy);

		// Any matching row marks the article as a favorite and selects the pressed icon; no rows
		// selects the normal icon.
		if (cursor.getCount() != 0) {
			result = 1;
		}
		cursor.close();
		boolean isFavorite = false;
		if (result != 0) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
		if (isFavorite) {
			favorited = true;
			storeView.setImageResource(R.drawable.store_composer_pressed);
		} else {
			favorited = false;
			storeView.setImageResource(R.drawable.store_composer_normal);
		}
		manager = AsyncImageLoader.getInstance();
		// 注册千万不要忘记
		BaseApplication.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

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
}
