/*
 * Lets the user write a group post with a title, body text and up to nine pictures from the
 * gallery or camera, then sends everything in one MultiFileUploadTask. Each picture is decoded,
 * placed in the first of three rows that holds fewer than three tiles, and saved again as a JPEG
 * in AppConstants.imageDir. imagePaths maps each saved path to its row and delete panel, and its
 * key set is the file list for the upload. getSubtitle puts the post fields into the URL, and the
 * reply returns through showMessage, which closes the screen with result 1 on success.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.MultiFileUploadTask;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class SendPostActivity extends Activity implements ItemListener {

	/** 输入标题EditText */
	private EditText titleEdit;

	/** 输入内容EditText */
	private EditText contentEdit;

	/** 上传图片的第一行 */
	LinearLayout imageRow1;

	/** 上传图片的第二行 */
	LinearLayout imageRow2;

	/** 上传图片的第三行 */
	LinearLayout imageRow3;

	/**
	 * 键为上传图片的路径，值为该图片被添加到ImageView上存储所在LinearLayout和该图片上的删除控件RelativeLayout
	 */
	Map imagePaths;

	/** 手机屏幕宽度 */
	private int screenWidth;

	/** 临时存储图片地址 */
	private String pendingPhotoName = null;

	/** 上传等待ProgressDialog */
	ProgressDialog progressDialog;

	/** 保存图片的日期格式 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

	/** 帖子所属群组 */
	private String groupId;

	/** 执行上传任务类 */
	MultiFileUploadTask uploadTask;

	/**
	 * Saves the bitmap as a quality-100 JPEG named after the current time to the second. Two
	 * pictures saved in the same second share one path, so the later one overwrites the file and
	 * replaces the map entry.
	 */
	@SuppressWarnings("unchecked")
	private String saveBitmap(Bitmap bitmap, LinearLayout layout, RelativeLayout deletePanel) {

		if (!AppConstants.imageDir.exists()) {

			AppConstants.imageDir.mkdirs();
		}

		String photoName = AppConstants.imageDir.getAbsolutePath() + "/" + dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";

		FileOutputStream out = null;

		try {
			out = new FileOutputStream(photoName);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			try {

				out.flush();

				out.close();

			} catch (Exception e2) {

				e2.printStackTrace();
			}
		}

		// The value is a one-entry map from the row layout to the tile's delete panel, so a
		// removal can find both again from the path.
		Map panels = new HashMap();

		panels.put(layout, deletePanel);

		imagePaths.put(photoName, panels);

		return photoName;

	}

	/**
	 * @param bitmap
	 *            把图片添加到群组中，最多添加9张图片，3行，每行3张
	 */
	private void addImage(Bitmap bitmap) {

		View imageView;

		// Rows fill in order. A tile removed from an earlier row frees a slot there, and the next
		// picture goes back into that row.
		if (imageRow1.getChildCount() < 3) {

			RelativeLayout relativeLayout = createImageItem(bitmap);

			imageRow1.addView(relativeLayout);

			String photoName = saveBitmap(bitmap, imageRow1, relativeLayout);

			imageView = relativeLayout.findViewById(R.id.raise_question_delete_image_imageview);

			imageView.setOnClickListener(new RemoveFirstImageListener(this, relativeLayout, photoName));

		} else if (imageRow2.getChildCount() < 3) {

			RelativeLayout relativeLayout = createImageItem(bitmap);

			imageRow2.addView(relativeLayout);

			String photoName = saveBitmap(bitmap, imageRow2, relativeLayout);

			imageView = relativeLayout.findViewById(R.id.raise_question_delete_image_imageview);

			imageView.setOnClickListener(new RemoveSecondImageListener(this, relativeLayout, photoName));

		} else if (imageRow3.getChildCount() < 3) {

			RelativeLayout relativeLayout = createImageItem(bitmap);

			imageRow3.addView(relativeLayout);

			String photoName = saveBitmap(bitmap, imageRow3, relativeLayout);

			imageView = relativeLayout.findViewById(R.id.raise_question_delete_image_imageview);

			imageView.setOnClickListener(new RemoveThirdImageListener(this, relativeLayout, photoName));

		} else {

			// All three rows already hold three tiles, so nothing is saved or added.
			Toast.makeText(this, "最多上传九张图片", Toast.LENGTH_SHORT).show();

		}
	}

	private RelativeLayout createImageItem(Bitmap bitmap) {

		View inflate = View.inflate(this, R.layout.raise_question_add_image_layout, null);

		RelativeLayout linearlayout = (RelativeLayout) inflate.findViewById(R.id.raise_question_add_image_relativelayout);

		ImageView imageView = (ImageView) inflate.findViewById(R.id.raise_question_add_image_imageview);

		imageView.setImageBitmap(bitmap);

		// Each tile is one third of the screen width minus 38 dp. Its height keeps the bitmap's
		// aspect ratio.
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();

		/*
		 * 计算上传图片合适比例
		 */
		int imageWidth = (screenWidth - ResponseParser.dpToPx(38F, this)) / 3;
		// Example: on a 1080 px screen where dpToPx gives 114, the width is (1080-114)/3 = 322. An
		// 800 by 600 bitmap then gets a height of 600*322/800 = 241 after integer division.
		int imageHeight = bitmapHeight * imageWidth / bitmapWidth;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

		linearlayout.setLayoutParams(layoutParams);

		return linearlayout;
	}

	/**
	 * No JSON body is supplied; all post fields travel in the URL from getSubtitle.
	 */
	@Override
	public String getRequestBody() {
		return null;
	}

	@Override
	public void setItems(List data) {
	}

	@Override
	public void updateItem(String item, String type) {
	}

	@Override
	public void showMessage(String msg, String location) {

		// The upload is over whatever the reply, so its progress dialog goes away.
		progressDialog.dismiss();

		// The network warning text and a null parse result both produce the same network toast.
		if ("请确认网络连接状况".equals(msg)) {

			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();

		} else {

			String result = ResponseParser.getMsg(msg);

			if (result == null) {

				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();

			} else {
				/*
				 * 发帖成功后，进行相关操作
				 */
				if ("成功".equals(result)) {

					// On success the fields are cleared, result code 1 is set for the caller, and
					// the screen closes.
					Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();

					titleEdit.setText(null);

					contentEdit.setText("");

					progressDialog.dismiss();

					setResult(1);

					finish();

				} else {

					Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public String getSubtitle() {

		// If encoding fails, title and content stay empty instead of breaking the URL.
		String title = "";

		String hd = "";

		try {
			// UTF-8 URL encoding keeps spaces, ampersands and Chinese text from breaking the query
			// string.
			title = URLEncoder.encode(titleEdit.getText().toString(), "UTF-8");

			hd = URLEncoder.encode(contentEdit.getText().toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		StringBuilder red = new StringBuilder(REQUEST_URL + "&");

		red.append("action=addPost&");

		red.append("token=" + UserSession.getInstance().token + "&");

		// groupId comes from the intent. If that extra was missing, string concatenation writes
		// the text null.
		red.append("group_id=" + groupId + "&");

		red.append("title=" + title + "&");

		red.append("answerContent=" + hd + "&");

		// The URL ends with an empty posts_id value.
		red.append("posts_id=");

		return red.toString();
	}

	/**
	 * 处理拍照和相册返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Request code 18 is the gallery pick and 17 is the camera capture, matching the calls in
		// onClick.
		switch (requestCode) {

		/*
		 * 从相册选择图片的结果
		 */

		case 18:

			if (resultCode == RESULT_OK && intent != null) {

				Uri uri = intent.getData();

				Cursor cursor = null;

				String path = null;

				try {
					// Turns the returned content URI into a file path through the media store. If
					// the lookup throws, the URI's encoded path is used instead.
					cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					path = cursor.getString(column_index);

				} catch (Exception e) {

					path = uri.getEncodedPath();
				}

				if (path == null) {

					Toast.makeText(this, "请选择本地图库", Toast.LENGTH_SHORT).show();

					return;
				}

				// A null bitmap means the file could not be decoded, which gets the same message
				// as a missing path.
				Bitmap bitmap = BitmapCodec.decodeScaledFile(path);

				if (bitmap == null) {

					Toast.makeText(this, "请选择本地图库", Toast.LENGTH_SHORT).show();

					return;
				}

				addImage(bitmap);
			}

			break;
		/*
		 * 相机拍照
		 */
		case 17:

			if (resultCode == RESULT_OK) {

				if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {

					Toast.makeText(this, "sd卡不可用！", Toast.LENGTH_SHORT).show();

				} else {

					// The camera wrote to the name chosen when it was launched. onCreate restores
					// that name from saved state when the activity was recreated while the camera
					// was open.
					String resultPath = new File(AppConstants.imageDir, pendingPhotoName).getAbsolutePath();

					Bitmap bitmap = BitmapCodec.decodeScaledFile(resultPath);

					addImage(bitmap);
				}
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.title_back) {

			finish();

		} else if (id == R.id.send_post_picture_imageview) {

			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);

			innerIntent.setType("image/*");

			startActivityForResult(innerIntent, 18);

		} else if (id == R.id.send_post_camera_imageview) {

			Intent innerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			if (!AppConstants.imageDir.exists()) {

				AppConstants.imageDir.mkdirs();
			}

			// The name is taken from the time to the second and kept in pendingPhotoName until
			// onActivityResult reads it.
			pendingPhotoName = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";

			File file = new File(AppConstants.imageDir, pendingPhotoName);

			innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

			startActivityForResult(innerIntent, 17);

		} else if (id == R.id.send_post_send_button) {

			// Only the title is required; the content and the pictures may be empty.
			boolean flag = true;

			if ("".equals(titleEdit.getText().toString().trim())) {

				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();

				flag = false;
			}

			if (flag) {

				// The dialog is built once and reused for later sends. Cancelling it goes through
				// SendPostCancelListener.
				if (progressDialog == null) {

					progressDialog = new ProgressDialog(this);

					progressDialog.setTitle("提示");

					progressDialog.setMessage("正在上传，请稍后...");

					progressDialog.setCancelable(true);

					progressDialog.setOnCancelListener(new SendPostCancelListener(this));
				}

				progressDialog.show();

				// An upload still running is cancelled first, so repeated taps leave only the
				// newest task.
				if (uploadTask != null && !uploadTask.isCancelled()) {

					uploadTask.cancel(true);
				}

				uploadTask = new MultiFileUploadTask(getSubtitle(), this, "addPost");

				// A new list is built from the current paths, so adding or removing pictures
				// afterwards does not change the list passed to this task.
				uploadTask.execute(new Collection[] { new ArrayList(imagePaths.keySet()) });
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Restores the camera file name so a capture that finishes after recreation can still be
		// found.
		if (savedInstanceState != null) {

			pendingPhotoName = savedInstanceState.getString("pendingPhotoName");
		}

		setContentView(R.layout.send_post_layout);

		// The screen width must be known before any picture arrives, because createImageItem sizes
		// tiles from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		Intent innerIntent = getIntent();

		groupId = innerIntent.getStringExtra("group_id");

		TextView titleView = (TextView) findViewById(R.id.title_name);

		titleView.setText("发表帖子");

		View backButton = findViewById(R.id.title_back);

		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);

		findViewById(R.id.send_post_picture_imageview).setOnClickListener(this);

		findViewById(R.id.send_post_camera_imageview).setOnClickListener(this);

		findViewById(R.id.send_post_send_button).setOnClickListener(this);

		titleEdit = (EditText) findViewById(R.id.send_post_title_edittext);

		contentEdit = (EditText) findViewById(R.id.send_post_content_edittext);

		imageRow1 = (LinearLayout) findViewById(R.id.send_post_image_1_linearlayout);

		imageRow2 = (LinearLayout) findViewById(R.id.send_post_image_2_linearlayout);

		imageRow3 = (LinearLayout) findViewById(R.id.send_post_image_3_linearlayout);

		// The map must exist before addImage runs, since saveBitmap writes into it.
		imagePaths = new HashMap();

		BaseApplication.registerActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file name across recreation.
		outState.putString("pendingPhotoName", pendingPhotoName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent is told of every pause and the matching resume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
