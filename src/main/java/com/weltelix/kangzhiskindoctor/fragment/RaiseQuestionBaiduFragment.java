/*
 * Question-submission screen: the user adds up to three photos and a description of at most 80
 * characters, then submits them through a multi-file upload task. onAttach launches either the
 * camera or the gallery, chosen by the "camera" argument. onActivityResult decodes the returned
 * picture, and addImageView shows it and saves a JPEG copy whose path becomes a key of imageMap.
 * On submit, this fragment is passed to the task as its ItemListener with the URL built by
 * getSubtitle, and showMessage handles the response text. A successful response is parsed into
 * questionInfo and doctors, which go to the result fragment. The helper listeners in this package
 * use the package-private fields directly.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.imageloader.MultiFileUploadTask;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.PopupHelper;
import com.weltelix.kangzhiskindoctor.views.RaiseQuestionPixFlagView;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.SignUtil;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问页面 fragment
 */
public final class RaiseQuestionBaiduFragment extends Fragment implements ItemListener {

    /**
     * Keys are saved JPEG paths in insertion order. Each value is a one-entry map from the image
     * container to that image's item layout. Its size gates submission, and its first key becomes
     * imagePath.
     */
    LinkedHashMap           imageMap;
    /**
     * Created on the first submit and reused afterwards. ContinueUploadListener shows it again
     * when the user keeps the upload going.
     */
    ProgressDialog          progressDialog;

    /**
     * Incremented for each added image and reset to 0 after a successful submit.
     */
    RaiseQuestionPixFlagView imageCountView;
    LinearLayout             imageContainer;
    EditText                 questionEdit;
    TextView                 desCountView;
    /**
     * Four slots filled from askInfo in the order ask_id, title, pub_time, pics. The array is
     * allocated in onCreateView and set to null after being handed to the result fragment.
     */
    public String[]         questionInfo;
    public ArrayList doctors;
    Activity                 activity;

    private PopupWindow        photoPopup;
    /**
     * The current upload. A new submit cancels any task still running, and ConfirmCancelListener
     * cancels its request.
     */
    MultiFileUploadTask     uploadTask;
    /**
     * Path of the first image in imageMap, set on submit and passed to the result fragment as
     * "image".
     */
    private String             imagePath;
    private String             doctorId;
    private String             doctorName;
    private String             doctorKeshi;
    /**
     * Names both saved copies and camera files as yyyyMMddHHmmss plus ".jpg", so names have
     * one-second resolution.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * Chosen just before the camera is launched. The request-17 result reads the picture back from
     * imageDir under this name.
     */
    private String           cameraFileName;
    private Spinner          posSpinner;
    /**
     * Display width in pixels, read in onCreateView and used to size the thumbnails.
     */
    private int              screenWidth;

    public RaiseQuestionBaiduFragment() {
        cameraFileName = null;
    }

    /**
     * 保存bitmap 压缩成100%质量的jpg 放在图片目录下，并记录对应的布局
     * @return 图片路径
     */
    private String saveBitmap(Bitmap bitmap, LinearLayout linearLayout, RelativeLayout relativeLayout) {
        // Creates the image directory on first use so the FileOutputStream can open a file in it.
        if (!AppConstants.imageDir.exists()) {
            AppConstants.imageDir.mkdirs();
        }

        // Path is imageDir + "/" + timestamp + ".jpg".
        String absolutePath = (new StringBuilder(String.valueOf(AppConstants.imageDir.getAbsolutePath()))).append("/").append(timeFormat.format(new Date(System.currentTimeMillis()))).append(".jpg").toString();
        FileOutputStream out;
        out = null;
        try {
            out = new FileOutputStream(absolutePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // If opening the stream failed, out is still null; the exception thrown by flush is
            // caught and printed like any other.
            try {
                out.flush();
                out.close();
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
        }

        // The value map ties the saved path to its container and item layout.
        HashMap hashMap = new HashMap();
        hashMap.put(linearLayout, relativeLayout);
        imageMap.put(absolutePath, hashMap);
        return absolutePath;
    }


    /**
     * 向父布局中添加 image item
     */
    private void addImageView(Bitmap bitmap) {
        // At most three images are allowed, counted by the container's children.
        if (imageContainer.getChildCount() < 3) {
            View itemView = View.inflate(activity, R.layout.raise_question_add_image_layout, null);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.raise_question_add_image_relativelayout);
            ((ImageView) itemView.findViewById(R.id.raise_question_add_image_imageview)).setImageBitmap(bitmap);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Thumbnails share the screen width minus 22dp, split three ways, and keep the
            // bitmap's aspect ratio. For example, a width of 1080px and 66px for 22dp give
            // (1080-66)/3 = 338, and a 1000x750 bitmap then gets a height of 750*338/1000 = 253
            // after integer division.
            int width = (screenWidth - ResponseParser.dpToPx(22f, activity)) / 3;
            int height = (bitmapHeight * width) / bitmapWidth;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            relativeLayout.setLayoutParams(layoutParams);
            imageContainer.addView(relativeLayout);
            imageCountView.setCount(imageCountView.getCount() + 1);
            // Saved after the view is added. The returned path lets the delete button find this
            // image's imageMap entry.
            String absolutePath = saveBitmap(bitmap, imageContainer, relativeLayout);
            View pictureDeleteImageView = relativeLayout.findViewById(R.id.raise_question_delete_image_imageview);
            // The delete button gets a RecordRemoveListener carrying this fragment, this item and
            // the saved path.
            pictureDeleteImageView.setOnClickListener(new RecordRemoveListener(this, relativeLayout, absolutePath));
        } else {
            Toast.makeText(activity, "最多上传3张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将response数据转化成 2个model
     * @return response 是否是可解析的
     */
    private boolean parseResponse(String response) {
        boolean isSuccess = true;
        try {
            // Any missing key or wrong type throws JSONException and the method returns false.
            // Slots and doctors filled before the failure stay filled.
            JSONObject body = new JSONObject(response).getJSONObject("body");

            JSONObject askInfo = body.getJSONObject("askInfo");
            questionInfo[0] = askInfo.getString("ask_id");
            questionInfo[1] = askInfo.getString("title");
            questionInfo[2] = askInfo.getString("pub_time");
            questionInfo[3] = askInfo.getString("pics");

            JSONArray doctorJSONArray = body.getJSONArray("docinfo");
            int doctorCount = doctorJSONArray.length();
            for (int idx=0; idx < doctorCount; idx++) {
                JSONObject doctorJsonObj = doctorJSONArray.getJSONObject(idx);
                DetailedContact doctor = new DetailedContact();
                // Doctor data is stored in DetailedContact fields whose names differ from the JSON
                // keys (uid in phone, name in address, and so on). Readers of "doctors" must use
                // this same mapping.
                doctor.phone = doctorJsonObj.getString("uid");
                doctor.address = doctorJsonObj.getString("name");
                doctor.city = doctorJsonObj.getString("answers");
                doctor.email = doctorJsonObj.getString("avatar");
                doctor.company = doctorJsonObj.getString("good_at");
                doctor.zip = doctorJsonObj.getString("desc");
                doctor.position = doctorJsonObj.getString("hos_id");
                doctor.department = doctorJsonObj.getString("hos_name");
                doctor.nickname = doctorJsonObj.getString("office_name");
                doctor.avatarUrl = doctorJsonObj.getString("office_id");
                // doc_jobs may be JSON null, which is stored as an empty remark.
                String docJobs = doctorJsonObj.isNull("doc_jobs") ?
                        "" : doctorJsonObj.getString("doc_jobs");
                doctor.remark = docJobs;
                doctors.add(doctor);
            }

        } catch (JSONException jsonException) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     *  构造HashMap{
     *      "uid"
     *      "pkey"
     *      "pos" = "脸"
     *      "t" = 当前时间（秒）
     *      "tpl" = "medical"
     *      "sig" = 计算的签名
     *  }
     * @return HashMap
     */
    private static HashMap buildUploadParams() {
        String uid = UserSession.getInstance().uid;
        // The timestamp is in seconds, and the same value goes into both the signature and "t".
        String curTime = String.valueOf(System.currentTimeMillis() / 1000);
        String quoted = "";
        try {
            // The signature uses the percent-encoded position, while the map below holds the raw
            // text.
            quoted = java.net.URLEncoder.encode("脸", "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException1) {
            unsupportedEncodingException1.printStackTrace();
        }
        // The signature source lists the key=value pairs in alphabetical key order (pkey, pos, t,
        // tpl, uid), then psign; its SignUtil.md5 digest becomes sig.
        String signSrc = "pkey=" + "YOUR_PKEY" + "&" + "pos="
                + quoted + "&" + "t=" + curTime + "&" + "tpl="
                + "medical" +"&" + "uid=" + uid
                +"&" + "psign=YOUR_PSIGN";

        String sign = SignUtil.md5(signSrc);
        // Passed to the result fragment as "params". t and sig were computed together, so neither
        // may be changed alone.
        HashMap hashMap = new HashMap();
        hashMap.put("uid", uid);
        hashMap.put("pkey", "YOUR_PKEY");
        hashMap.put("pos", "脸");
        hashMap.put("t", curTime);
        hashMap.put("tpl", "medical");
        hashMap.put("sig", sign);
        return hashMap;
    }

    @Override
    public final String getRequestBody() {
        return null;
    }

    /**
     * 构造提交提问的请求地址：action、token、title、doctor_id（定向提问）、pos、f
     * @return 请求地址
     */
    @Override
    public final String getSubtitle() {
        // The title stays empty if encoding fails, and the question is then sent without text.
        String title = "";
        try {
            title = (java.net.URLEncoder.encode(questionEdit.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each parameter ends with "&", so the URL also ends with one. For example, the text "痘痘"
        // with doctorId "12" adds
        // "&action=askToSkinDoctorNew&token=…&title=%E7%97%98%E7%97%98&doctor_id=12&pos=2&f=android&".
        StringBuilder urlBuilder = new StringBuilder(REQUEST_URL + "&");
        urlBuilder.append("action=askToSkinDoctorNew&");
        urlBuilder.append("token=" + UserSession.getInstance().token + "&");/// 参数：用户token
        urlBuilder.append("title=" + title + "&");/// 参数：提问内容
        // doctor_id comes from the activity intent read in onCreateView(). It is sent only for a question
        // directed at one doctor.
        if (doctorId != null) {/// 参数：医生编号：定向提问使用
            urlBuilder.append("doctor_id=" + doctorId + "&");
        }
        // Here pos is fixed to "2", unlike the "pos" value in buildUploadParams.
        urlBuilder.append("pos=" + "2" + "&");
        urlBuilder.append("f=" + "android" + "&");/// 参数：请求来源
        return urlBuilder.toString();
    }

    /**
     * 处理提交提问的返回结果，成功后跳转到结果页面
     */
    @Override
    public final void showMessage(String errno, String msg) {
        // The dialog is dismissed first, for every outcome.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // This literal is compared against errno itself, before any ResponseParser.getMsg mapping.
        if ("请确认网络连接状况".equals(errno)) {
            Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
        } else {
            // errno carries the raw response text. ResponseParser.getMsg maps it to a status string, and on
            // "成功" the same text is parsed for the ask and doctor data.
            String errorString = ResponseParser.getMsg(errno);
            if (errorString == null) {
                Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            } else if ("成功".equals(errorString)) {
                // The form is reset and the result screen opened only if parsing succeeds, but the
                // success toast below is shown either way.
                if (parseResponse(errno)) {
                    questionEdit.setText(null);
                    imageCountView.setCount(0);
                    Fragment replyFragment = new RaiseQuestionBaiduResultFragment();
                    Bundle articleBundle = new Bundle();
                    articleBundle.putStringArray("question", questionInfo);
                    articleBundle.putSerializable("doctors", doctors);
                    // Built fresh here, so the result fragment gets a current timestamp and
                    // signature.
                    HashMap hashMap = buildUploadParams();
                    articleBundle.putSerializable("params", hashMap);
                    articleBundle.putString("image", imagePath);
                    articleBundle.putInt("flag", 1);
                    replyFragment.setArguments(articleBundle);
                    // Puts the result fragment into the container with id 1, the same container
                    // the entry fragment used.
                    getFragmentManager().beginTransaction().replace(1, replyFragment).commit();
                    // Cleared after handing over; they are only allocated again in onCreateView().
                    questionInfo = null;
                    doctors = null;
                }
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void setItems(List list) {}

    @Override
    public final void updateItem(String s, String s1) {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.raise_question_submit_layout, container, false);
        // Uses the full display width in pixels as the base for thumbnail sizing.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Re-allocated on every view creation, because showMessage sets both to null after a
        // successful submit.
        questionInfo = new String[4];
        doctors = new ArrayList();
        // The doctor extras come from the host activity's intent. A non-null doctorid makes the
        // question directed at that doctor: it adds doctor_id to the URL and sets the "@name" hint
        // below.
        doctorId = activity.getIntent().getStringExtra("doctorid");
        doctorName = activity.getIntent().getStringExtra("doctorname");
        doctorKeshi = activity.getIntent().getStringExtra("doctorkeshi");
        ImageView selectImage = (ImageView) contentView.findViewById(R.id.title_back);
        selectImage.setVisibility(View.VISIBLE);
        selectImage.setOnClickListener(this);
        View menuItemLeftView = contentView.findViewById(R.id.title_menu);
        menuItemLeftView.setOnClickListener(this);
        View cameraImage = contentView.findViewById(R.id.raise_question_submit_image_imageview);
        cameraImage.setOnClickListener(this);
        posSpinner = (Spinner) contentView.findViewById(R.id.raise_question_submit_pos_spinner);
        // The position spinner is hidden. The position is sent as fixed values instead.
        posSpinner.setVisibility(View.GONE);
        imageCountView = (RaiseQuestionPixFlagView) contentView.findViewById(R.id.raise_question_submit_image_count_view);
        desCountView = (TextView) contentView.findViewById(R.id.raise_question_submit_des_count_textview);
        questionEdit = (EditText) contentView.findViewById(R.id.raise_question_submit_question_edittext);
        imageContainer = (LinearLayout) contentView.findViewById(R.id.raise_question_submit_image_1_linearlayout);
        imageMap = new LinkedHashMap();
        // The watcher enforces the 80-character limit and updates desCountView.
        DescriptionLimitWatcher descriptionLimitWatcher = new DescriptionLimitWatcher(this);
        questionEdit.addTextChangedListener(descriptionLimitWatcher);
        if (doctorId != null) {
            questionEdit.setHint("@" + doctorName);
        }
        return contentView;
    }

    /**
     * 从相册或相机返回后，读取图片并添加到图片列表
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 18 is the gallery pick started with GET_CONTENT; -1 below is Activity.RESULT_OK.
        if (requestCode == 18) {
            if (resultCode == -1 && data != null) {
                Uri uri = data.getData();
                String absolutePath;
                try {
                    String columns[] = new String[1];
                    columns[0] = "_data";
                    // Asks the content provider for the "_data" column to get a file path. Any
                    // failure, such as a null cursor or a missing column, falls back to the URI's
                    // encoded path.
                    Cursor cursor = activity.managedQuery(uri, columns, null, null, null);
                    int key_MEDIA_TYPE = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    absolutePath = cursor.getString(key_MEDIA_TYPE);
                } catch (Exception e) {
                    absolutePath = uri.getEncodedPath();
                }
                Bitmap bitmap = absolutePath != null ? BitmapCodec.decodeScaledFile(absolutePath) : null;
                if (bitmap != null) {
                    addImageView(bitmap);
                } else {
                    // A null bitmap, from an unreadable path or a non-local source, only shows
                    // this toast.
                    Toast.makeText(activity, "请选择本地图库", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 17 && resultCode == -1) {
            // Needs mounted external storage, where imageDir is expected to be.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(activity, "sd卡不可用！", Toast.LENGTH_SHORT).show();
            } else {
                // cameraFileName must have been set by onAttach or the popup's camera branch
                // before this result arrives.
                File file = new File(AppConstants.imageDir, cameraFileName);
                String path = file.getAbsolutePath();
                Bitmap bitmap = BitmapCodec.decodeScaledFile(path);
                addImageView(bitmap);
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        // Stored before the picker is launched below, since later callbacks use activity.
        this.activity = activity;
        super.onAttach(activity);
        TCAgent.onPageStart(activity, "fragment.RaiseQuestionBaiduFragment");
        // The entry fragment always sets "camera"; a missing key reads as false, which opens the
        // gallery.
        Bundle args    = getArguments();
        boolean isCamera = args.getBoolean("camera");
        Intent  intent   = new Intent();
        if (isCamera) {
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            if (!AppConstants.imageDir.exists()) {
                AppConstants.imageDir.mkdirs();
            }
            cameraFileName = (new StringBuilder(String.valueOf(timeFormat.format(new Date(System.currentTimeMillis()))))).append(".jpg").toString();
            // "output" is the capture intent's extra for where the camera writes its picture.
            intent.putExtra("output", Uri.fromFile(new File(AppConstants.imageDir, cameraFileName)));
            // Request codes 17 (camera) and 18 (gallery) must match the branches in
            // onActivityResult.
            startActivityForResult(intent, 17);
        } else {
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            startActivityForResult(intent, 18);
        }
    }

    @Override
    public final void onStop() {
        TCAgent.onPageStart(activity, "fragment.RaiseQuestionBaiduFragment");
        // Dismisses the popup so it does not outlive the fragment's visible state.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
        super.onStop();
    }


    @Override
    public final void onClick(View view) {
        int     viewId = view.getId();
        Intent intent = new Intent();

        switch (viewId) {
            case R.id.title_back:
                activity.finish();
                break;
            case R.id.title_menu:
                boolean canCommit = false;
                // Whitespace-only text counts as empty.
                if ("".equals(questionEdit.getText().toString().trim())) {
                    canCommit = false;
                    Toast.makeText(activity, "描述不能为空", Toast.LENGTH_SHORT).show();
                } else if (imageMap.size() == 0) {
                    canCommit = false;
                    Toast.makeText(activity, "上传图片不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    canCommit = true;
                }
                if (canCommit) {
                    // 取第一张图片的路径
                    Iterator iterator = imageMap.keySet().iterator();
                    if (iterator.hasNext()) {
                        imagePath = (String) iterator.next();
                    }

                    // The dialog is built once. Cancelling it asks for confirmation through
                    // BaiduUploadCancelListener.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setTitle("提示");
                        progressDialog.setMessage("正在上传，请稍后...");
                        progressDialog.setCancelable(true);
                        progressDialog.setOnCancelListener(new BaiduUploadCancelListener(this));
                    }
                    progressDialog.show();
                    // An upload still running from an earlier submit is cancelled before a new one
                    // starts.
                    if (uploadTask != null && !uploadTask.isCancelled()) {
                        uploadTask.cancel(true);
                    }
                    // The URL is built now, so it carries the current text and token.
                    uploadTask = new MultiFileUploadTask(getSubtitle(), this, "askToSkinDoctorNew");
                    // Uploads a snapshot list of every saved path, in the order they were added.
                    uploadTask.execute(new Collection[]{new ArrayList(imageMap.keySet())});
                }
                break;
            case R.id.raise_question_submit_image_imageview:
                // Built on first use and reused, as in the entry fragment.
                if (photoPopup == null) {
                    PopupHelper popupHelper = new PopupHelper(activity);
                    photoPopup = popupHelper.buildPopupWindow(true, true, false, false, false);
                    popupHelper.setPopupListeners(this, this, null, null, null, this);
                }
                photoPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.popup_cancel_textview:
                // Reachable only from the popup, so photoPopup has already been built.
                photoPopup.dismiss();
                break;
            case R.id.popup_xiangji_textview:
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                if (!AppConstants.imageDir.exists()) {
                    AppConstants.imageDir.mkdirs();
                }
                // Same capture launch as onAttach; the new name replaces any earlier one before
                // the camera starts.
                cameraFileName = (new StringBuilder(String.valueOf(timeFormat.format(new Date(System.currentTimeMillis())))))
                                 .append(".jpg").toString();
                intent.putExtra("output", Uri.fromFile(new File(AppConstants.imageDir, cameraFileName)));
                startActivityForResult(intent, 17);
                break;
            case R.id.popup_xiangce_textview:
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, 18);
                break;
            default:
        }
    }
}
