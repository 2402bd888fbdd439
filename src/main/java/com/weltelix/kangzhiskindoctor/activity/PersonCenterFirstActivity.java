/*
 * Runs a two-mode profile screen: the launch extra "flag" picks the profile section (1) or the
 * settings section (2), and also fixes which request URL getSubtitle builds. In profile mode, each
 * field row opens an editor activity and the avatar opens a popup. Results come back through
 * onActivityResult, which writes each value to its view, to the UserSession singleton and to
 * BaseApplication.preferences with "isObtain" set. The avatar goes from camera or gallery to a
 * square crop, then to a JPEG file handed to ImageUploadTask, whose outcome returns through
 * updateItem or setItems. In settings mode the update row sends a RequestTask whose reply reaches
 * showMessage, which compares the server version with the installed one.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.ImageUploadTask;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.PopupHelper;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.ResponseParser;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** @des 个人中心,我的资料，设置
 */
public class PersonCenterFirstActivity extends Activity implements ItemListener
{

	/**
	 * Shown during the avatar upload and the version check; each callback that ends those requests
	 * dismisses it if it is still showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Avatar source popup, built on the first tap of the avatar and reused after that.
	 */
	private PopupWindow popupWindow;
	private TextView nicknameTextView, sexTextView, regionTextView, signatureTextView, ageTextView;
	private ImageView avatarImageView;
	/**
	 * Names saved photos by time to the second, as a fourteen-digit stamp plus ".jpg"; two photos
	 * taken in the same second share a name, and the later one overwrites the earlier.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
	private String photoPath = null;
	/**
	 * Name of the file the camera is asked to write; it is saved across recreation in
	 * onSaveInstanceState so the result of request 17 can still find it.
	 */
	private String cameraFileName = null;

	/**
	 * Installed versionCode, read in onCreate; it stays 0 if the package lookup fails, so any
	 * positive server version then counts as newer.
	 */
	private int currentVersionCode;
	/**
	 * Filled by parseVersionInfo from the server reply, together with updateUrl.
	 */
	private int latestVersionCode;
	String updateUrl;
	/**
	 * Set in onCreate from the launch flag and read only by getSubtitle.
	 */
	private String requestAction;

	@Override
	@SuppressWarnings({"deprecation", "unchecked"})
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Request codes: 17 is the camera, 18 the gallery and 19 the crop; 1 to 5 are the
			// field editors, launched from onClick with the same numbers as their "flag" extra.
			if (requestCode == 18)
			{
				// 相册
				if (resultCode != Activity.RESULT_OK || data == null)
				{
					return;
				}
				Uri uri = data.getData();// 返回的是一个uri地址。
				// 查找uri对应的文件路径。因为ContentProvider管理着所有的图片。
				// managedQuery会返回一个指针指向媒体文件。媒体文件对应的地址被存到MediaStore.Image.Media.DATA字段里面
				try
				{
					String[] projection = {MediaStore.Images.Media.DATA};
					// Resolves the picked content uri to a file path through the DATA column; if
					// the cursor is null or the column is missing, the catch below crops the uri
					// directly instead.
					Cursor cursor = managedQuery(uri, projection, null, null, null);
					// 获得用户选择的图片的索引
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(columnIndex);
					startCrop(path);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Fallback for uris with no file path; startCrop(Uri) grants the cropper read
					// access to them.
					startCrop(uri);
				}
			}
			else if (requestCode == 17)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// The camera wrote to imageDir/cameraFileName as set in onClick; that path is
					// used only when external storage is mounted.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						startCrop(AppConstants.imageDir + "/" + cameraFileName);
					}
					else
					{
						Toast.makeText(PersonCenterFirstActivity.this, "sd卡不可用！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			else if (requestCode == 19)
			{
				if (data != null)
				{
					// The crop was asked for return-data, so the 160×160 bitmap arrives in the
					// extras under "data" rather than as a file.
					Bitmap bitmap = data.getExtras().getParcelable("data");
					// Only the view gets the rounded copy; the square bitmap is the one written to
					// disk and uploaded.
					avatarImageView.setImageBitmap(BitmapCodec.toRoundBitmap(bitmap));
					// 上传图片
					if (!AppConstants.imageDir.exists())
					{
						AppConstants.imageDir.mkdirs();
					}
					// Each upload gets a new timestamped name, so earlier crops stay in imageDir.
					photoPath = AppConstants.imageDir.getAbsolutePath() + "/" + dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
					FileOutputStream outputStream = null;
					try
					{
						outputStream = new FileOutputStream(photoPath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						// 写入SD卡
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						try
						{
							outputStream.flush();
							outputStream.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					// Stays up until updateItem or setItems is called with the upload result.
					progressDialog = ProgressDialog.show(PersonCenterFirstActivity.this, null, "正在上传，请稍后...");

					Map<String, String> imgMap = new HashMap<String, String>();
					imgMap.put("uploadhead", photoPath);
					// The task gets the headPicUpload URL, since requestAction is "headPicUpload"
					// in profile mode, and a list holding one local path; only the map's values
					// are passed on, not its key.
					new ImageUploadTask(getSubtitle(), PersonCenterFirstActivity.this).execute(new ArrayList[] { new ArrayList<String>(imgMap.values()) });
				}
			}
			else if (requestCode == 1)
			{
				// 昵称
				if (data != null)
				{
					// Each editor returns its value under "callback"; the text view, the session
					// and the preference are updated together so that all three agree.
					String result = data.getStringExtra("callback");
					nicknameTextView.setText(result);
					UserSession.getInstance().nickname = result ;
					// 更新持久化
					BaseApplication.preferences.edit().putString("nickName" , UserSession.getInstance().nickname).putBoolean("isObtain", true).commit();
				}
			}
			else if (requestCode == 2)
			{
				// 性别
				if (data != null)
				{
					String result = data.getStringExtra("callback");
					sexTextView.setText(result);
					UserSession.getInstance().sex = result ;
					// 更新持久化
					BaseApplication.preferences.edit().putString("sex" , UserSession.getInstance().sex).putBoolean("isObtain", true).commit();
				}
			}
			else if (requestCode == 3)
			{
				// 地区
				if (data != null)
				{
					// Trimmed for display only; the split below keeps an empty area ("P C ") as a
					// third, empty part, so the stored area is cleared.
					String result = data.getStringExtra("callback").trim();
					regionTextView.setText(result);
					SharedPreferences.Editor editor = BaseApplication.preferences.edit().putBoolean("isObtain", true);
					// 更新持久化
					String[] regionArray = data.getStringExtra("callback").split(" ", -1);
					switch (regionArray.length)
					{
					case 3:
						UserSession.getInstance().area = regionArray[2];
						editor.putString("area", UserSession.getInstance().area);
					case 2:
						UserSession.getInstance().city = regionArray[1];
						editor.putString("city", UserSession.getInstance().city);
					case 1:
						UserSession.getInstance().province = regionArray[0];
						// The preference key is spelled "provice" and must match wherever it is
						// read.
						editor.putString("provice", UserSession.getInstance().province);
					}
					editor.commit();
				}
			}
			else if (requestCode == 4)
			{
				// 个性签名
				if (data != null)
				{
					String result = data.getStringExtra("callback");
					signatureTextView.setText(result);
					UserSession.getInstance().signature = result ;

					// 更新持久化
					BaseApplication.preferences.edit().putString("sigture", UserSession.getInstance().signature).putBoolean("isObtain", true).commit();

				}
			}
			else if (requestCode == 5)
			{
				// 年龄
				if (data != null)
				{
					String result = data.getStringExtra("callback");
					ageTextView.setText(result);
					UserSession.getInstance().birthday = result ;

					// 更新持久化
					BaseApplication.preferences.edit().putString("birthday", UserSession.getInstance().birthday).putBoolean("isObtain", true).commit();
				}
			}
			// Closes the avatar popup once any result comes back, including a cancelled one.
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}
		}
		catch (Throwable throwable)
		{
			throw throwable;
		}
	}

	/**
	 * Turns a file path into a file uri for the cropper.
	 */
	private void startCrop(String path)
	{
		startCrop(Uri.fromFile(new File(path)));
	}

	private void startCrop(Uri uri)
	{
		// Asks the system crop action for a 1:1 area scaled to 160×160 and returned inline; the
		// result arrives as request 19.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 19);
	}

	/**
	 * Builds the fixed version-check payload, with header version "1.0" and body os 1 and app
	 * "skin". It returns null on a JSONException, because result is assigned only after the whole
	 * object is built.
	 */
	@Override
	public final String getRequestBody()
	{
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try
		{
			JSONObject header = new JSONObject();
			header.put("version", "1.0");

			JSONObject bodyObject = new JSONObject();
			bodyObject.put("os", 1);
			bodyObject.put("app", "skin");

			jsonObject.put("body", bodyObject);
			jsonObject.put("header", header);
			result = jsonObject.toString();
		}
		catch (JSONException e)
		{
			return result;
		}
		return result;
	}

	/**
	 * Reads body.versionInfo.version into latestVersionCode and its addr into updateUrl, and
	 * returns false if a key is missing or the text is not JSON. If only addr fails,
	 * latestVersionCode has already been overwritten.
	 */
	private boolean parseVersionInfo(String result)
	{
		boolean parsed = false;
		try
		{
			JSONObject bodyObject = new JSONObject(result).getJSONObject("body");
			JSONObject versionInfo = bodyObject.getJSONObject("versionInfo");
			latestVersionCode = versionInfo.getInt("version");
			updateUrl = versionInfo.getString("addr");
			parsed = true;
		}
		catch (JSONException e)
		{

		}
		return parsed;
	}

	/**
	 * Any progress dialog is closed first. The network-error sentinel and a null status both produce
	 * the same toast. Only the "updateVersion" reply is handled after that, and an update dialog
	 * appears only when the server's version is strictly higher.
	 */
	@Override
	public final void showMessage(String response, String action)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// A response equal to this exact text is treated as a network failure before any parsing.
		if ("请确认网络连接状况".equals(response))
		{
			Toast.makeText(PersonCenterFirstActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			// ResponseParser.getMsg supplies the status text; a null status is treated as an
			// unreadable reply.
			String status = ResponseParser.getMsg(response);
			if (status == null)
			{
				Toast.makeText(PersonCenterFirstActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}

			if ("updateVersion".equals(action))
			{
				// Any status other than "成功" is shown to the user as it is.
				if ("成功".equals(status))
				{
					if (!parseVersionInfo(response))
					{
						Toast.makeText(PersonCenterFirstActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Example: installed 5 and server 6 shows the update dialog; 6 and 6, or 7
						// and 6, shows the latest-version toast.
						if (currentVersionCode >= latestVersionCode)
						{
							Toast.makeText(PersonCenterFirstActivity.this, "当前版本为最新版本", Toast.LENGTH_SHORT).show();
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(PersonCenterFirstActivity.this);
							builder.setTitle("提示").setMessage("是否更新到最新版本");
							// UpdateClickListener receives the activity; the cancel button only
							// closes the dialog.
							builder.setPositiveButton("确定", new UpdateClickListener(PersonCenterFirstActivity.this));
							builder.setNegativeButton("取消", null);
							builder.create().show();
						}
					}
				}
				else
				{
					Toast.makeText(PersonCenterFirstActivity.this, status, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Called with the uploads that did not go through. An empty list only closes the dialog;
	 * otherwise the user is asked to retry, and BatchClickListener gets that same list.
	 */
	@Override
	public final void setItems(List items)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (!items.isEmpty())
		{
			new AlertDialog.Builder(this).setTitle("提示").setMessage("上传失败,请检查网络\n是否重新上传").setPositiveButton("确定", new BatchClickListener(this, items)).setNegativeButton("取消", null).create().show();
		}
	}

	/**
	 * The URL depends on requestAction, which onCreate sets from the launch flag: "headPicUpload"
	 * adds the session token, and "updateVersion" adds no token. For any other flag only
	 * REQUEST_URL plus "&" is returned.
	 */
	@Override
	public final String getSubtitle()
	{
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(REQUEST_URL).append("&");

		if ("headPicUpload".equals(requestAction))
		{
			urlBuilder.append("action=headPicUpload&");
			urlBuilder.append("token=" + UserSession.getInstance().token);
		}
		else if ("updateVersion".equals(requestAction))
		{
			urlBuilder.append("action=updateVersion");
		}
		return urlBuilder.toString();
	}

	/**
	 * Called after a successful upload with a colon-separated pair. The first part is decoded as a
	 * local file and becomes the rounded session avatar; the second part is persisted as
	 * "photoPath". The progress dialog closes only after the preference commit.
	 */
	@Override
	public final void updateItem(String pair, String callBackAction)
	{
		String[] paths = pair.split(":");
		Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
		UserSession.getInstance().avatar = BitmapCodec.toRoundBitmap(bitmap);
		// 持久化头像信息
		BaseApplication.preferences.edit().putString("photoPath", paths[1]).putBoolean("isObtain", true).commit();

		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		Toast.makeText(PersonCenterFirstActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		Intent intent = new Intent();
		// One handler serves both sections and the popup, and the branch is chosen by view id.
		if (id == R.id.title_back)
		{
			finish();
		}
		else if (id == R.id.person_center_inner_1_my_infor_photo_imageview)
		{
			// The popup is built once with this activity as its listener, so its buttons come back
			// here under the popup_* ids below.
			if (popupWindow == null)
			{
				PopupHelper popupHelper = new PopupHelper(PersonCenterFirstActivity.this);
				popupWindow = popupHelper.buildPopupWindow(true, true, false, false, false);
				popupHelper.setPopupListeners(this, this, null, null, null, this);
			}

			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		else if (id == R.id.person_center_inner_1_my_infor_nickname_relativelayout)
		{
			// Each field editor gets the value on screen as "param" and a flag equal to the
			// request code, so onActivityResult can tell which field returned.
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondMyDataActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("param", nicknameTextView.getText().toString());
			startActivityForResult(intent, 1);
		}
		else if (id == R.id.person_center_inner_1_my_infor_sex_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondMyDataActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("param", sexTextView.getText().toString());
			startActivityForResult(intent, 2);
		}
		else if (id == R.id.person_center_inner_1_my_infor_region_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondMyDataActivity.class);
			intent.putExtra("flag", 3);
			intent.putExtra("param", regionTextView.getText().toString());
			startActivityForResult(intent, 3);
		}
		else if (id == R.id.person_center_inner_1_my_infor_signure_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondMyDataActivity.class);
			intent.putExtra("flag", 4);
			intent.putExtra("param", signatureTextView.getText().toString());
			startActivityForResult(intent, 4);
		}
		else if (id == R.id.person_center_inner_1_my_infor_age_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondMyDataActivity.class);
			intent.putExtra("flag", 5);
			intent.putExtra("param", ageTextView.getText().toString());
			startActivityForResult(intent, 5);
		}
		else if (id == R.id.person_center_inner_1_setting_account_relativelayout)
		{
			// Account and password settings need a logged-in session; otherwise the login screen
			// opens and no result is awaited.
			if (!UserSession.getInstance().loggedIn)
			{
				intent.setClass(PersonCenterFirstActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondSettingActivity.class);
				intent.putExtra("flag", 7);
				intent.putExtra("token", UserSession.getInstance().token);
				intent.putExtra("nickname", UserSession.getInstance().nickname);
				startActivity(intent);
			}
		}
		else if (id == R.id.person_center_inner_1_setting_password_relativelayout)
		{
			if (!UserSession.getInstance().loggedIn)
			{
				intent.setClass(PersonCenterFirstActivity.this, LoginActivity.class);
				startActivity(intent);

			}
			else
			{
				intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondSettingActivity.class);
				intent.putExtra("flag", 8);
				startActivity(intent);
			}

		}
		else if (id == R.id.person_center_inner_1_setting_score_relativelayout)
		{
		}
		else if (id == R.id.person_center_inner_1_about_weltelix_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondSettingActivity.class);
			intent.putExtra("flag", 9);
			startActivity(intent);
		}
		else if (id == R.id.person_center_inner_1_update_relativelayout)
		{
			// The progress dialog is shown before the request starts, and showMessage dismisses it
			// when the reply or the network error comes back. getSubtitle yields the updateVersion
			// URL because requestAction is "updateVersion" in settings mode.
			progressDialog = ProgressDialog.show(PersonCenterFirstActivity.this, null, "正在检查版本，请稍后...");
			RequestTask requestTask = new RequestTask(PersonCenterFirstActivity.this, "updateVersion");
			requestTask.execute(getSubtitle(), getRequestBody());
		}
		else if (id == R.id.person_center_inner_1_callback_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondSettingActivity.class);
			intent.putExtra("flag", 16);
			startActivity(intent);
		}
		else if (id == R.id.person_center_inner_1_jifen_relativelayout)
		{

		}
		else if (id == R.id.person_center_inner_1_code_relativelayout)
		{
			intent.setClass(PersonCenterFirstActivity.this, PersonCenterSecondSettingActivity.class);
			intent.putExtra("flag", 112);
			startActivity(intent);
		}
		else if (id == R.id.person_center_inner_1_service_protocol)
		{
			intent.setClass(PersonCenterFirstActivity.this, DeclaredActivity.class);
			startActivity(intent);
		}
		// 弹出窗口的处理
		else if (id == R.id.popup_xiangji_textview)
		{
			// Creates imageDir if needed and picks a fresh timestamped name; the camera writes the
			// full-size photo there, and request 17 crops it.
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			if (!AppConstants.imageDir.exists())
			{
				AppConstants.imageDir.mkdirs();
			}
			cameraFileName = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConstants.imageDir, cameraFileName)));

			startActivityForResult(intent, 17);
		}
		else if (id == R.id.popup_xiangce_textview)
		{
			// 相册
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Accepts any image type from any content provider; the result comes back as request
			// 18.
			intent.setType("image/*");
			startActivityForResult(intent, 18);
		}
		else if (id == R.id.popup_cancel_textview)
		{
			// Reachable only from the popup, so popupWindow has already been built.
			popupWindow.dismiss();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the camera file name when the activity was recreated while the camera app was
		// in front.
		if (savedInstanceState != null)
		{
			cameraFileName = savedInstanceState.getString("cameraFileName");
		}
		setContentView(R.layout.person_center_inner_1_layout);

		Intent intent = getIntent();
		// 1 shows the profile section and 2 the settings section; any other value, including the
		// -1 default, leaves both hidden, the title blank and requestAction null.
		int flag = intent.getIntExtra("flag", -1);

		String headText = "";
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		switch (flag)
		{
		case 1:
		{
			// 我的资料
			findViewById(R.id.person_center_inner_1_my_infor_relativelayout).setVisibility(View.VISIBLE);
			headText = "我的资料";
			requestAction = "headPicUpload";
			avatarImageView = (ImageView) findViewById(R.id.person_center_inner_1_my_infor_photo_imageview);
			avatarImageView.setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_my_infor_nickname_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_my_infor_sex_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_my_infor_region_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_my_infor_signure_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_my_infor_age_relativelayout).setOnClickListener(this);

			// These views exist only in mode 1 and stay null in mode 2; result codes 1 to 5 come
			// only from this mode's editors.
			nicknameTextView = (TextView) findViewById(R.id.person_center_inner_1_my_infor_nickname_textview);
			sexTextView = (TextView) findViewById(R.id.person_center_inner_1_my_infor_sex_textview);
			regionTextView = (TextView) findViewById(R.id.person_center_inner_1_my_infor_region_textview);
			signatureTextView = (TextView) findViewById(R.id.person_center_inner_1_my_infor_signure_textview);
			ageTextView = (TextView) findViewById(R.id.person_center_inner_1_my_infor_age_textview);

			// 初始化
			UserSession session = UserSession.getInstance();
			// When logged out, the fields keep their layout text; blank values show "无".
			if (session.loggedIn)
			{
				if (session.avatar != null)
				{
					avatarImageView.setImageBitmap(session.avatar);
				}
				if (session.nickname != null)
				{
					nicknameTextView.setText("".equals(session.nickname.trim()) ? "无" : session.nickname);
				}

				if (session.sex != null)
				{
					sexTextView.setText("".equals(session.sex.trim()) ? "无" : session.sex);
				}

				// The region is shown only when all three parts are non-null, and "无" only when
				// all three are empty; otherwise the parts are joined with single spaces, the
				// format the region result splits on.
				if (session.province != null && session.city != null && session.area != null)
				{
					regionTextView.setText("".equals(session.province) && "".equals(session.city) && "".equals(session.area) ? "无" : session.province + " " + session.city + " " + session.area);
				}

				// A literal "null" signature is skipped and leaves the layout text.
				if (session.signature != null && !"null".equals(session.signature))
				{
					signatureTextView.setText("".equals(session.signature.trim()) ? "无" : session.signature);
				}

				if (session.birthday != null)
				{
					ageTextView.setText("".equals(session.birthday.trim()) ? "无" : session.birthday);
				}
			}

			break;
		}

		case 2:
		{
			// 设置
			findViewById(R.id.person_center_inner_1_setting_relativelayout).setVisibility(View.VISIBLE);
			headText = "设置";
			requestAction = "updateVersion";

			findViewById(R.id.person_center_inner_1_setting_account_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_setting_password_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_setting_score_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_about_weltelix_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_update_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_callback_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_jifen_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_code_relativelayout).setOnClickListener(this);
			findViewById(R.id.person_center_inner_1_service_protocol).setOnClickListener(this);
			
			
			break;
		}
		default:
			break;
		}

		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(headText);

		try
		{
			// Read once here for the version comparison in showMessage.
			currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// Registers this activity with BaseApplication after the UI is set up.
		BaseApplication.registerActivity(PersonCenterFirstActivity.this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the start of onCreate.
		outState.putString("cameraFileName", cameraFileName);
	}

	@Override
	protected void onDestroy()
	{
		// Both windows are dismissed before destruction so that neither outlives the activity's
		// window.
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}

		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// TCAgent is told of each pause, matching the call in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onResume(this);
	}

}
