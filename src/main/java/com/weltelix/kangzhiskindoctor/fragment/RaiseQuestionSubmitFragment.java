/*
 * Runs the form for asking a skin question: the user types up to 80 characters, picks a body
 * position from a spinner and attaches one to nine images from the camera or gallery, shown three
 * per tile row in three rows. Each attached image is saved as a JPEG and keyed by its path in
 * selectedImages, whose insertion order gives the upload order and the first image; addImage and
 * the three RemoveImage listeners keep that map, the rows and imageCountView in step. Submitting
 * validates the form, shows a cancelable progress dialog and starts MultiFileUploadTask with the
 * URL from getSubtitle, passing this fragment as its listener. showMessage takes the response
 * text, parses the question and doctor list and replaces this screen with
 * RaiseQuestionBaiduResultFragment.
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

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RaiseQuestionSubmitFragment extends Fragment implements
        ItemListener {
    /**
     * Host activity, set in onAttach before onCreateView runs; the helper listeners also reach it
     * for toasts and dialogs.
     */
    Activity activity;
    private Spinner positionSpinner;
    private PopupWindow photoPopup;
    EditText questionEditText;
    TextView descCountTextView;
    RaiseQuestionPixFlagView imageCountView;
    /**
     * Three rows of up to three image tiles each; addImage fills them in order, which caps the
     * form at nine images.
     */
    LinearLayout imageRow1;
    LinearLayout imageRow2;
    LinearLayout imageRow3;
    /**
     * Second-resolution timestamps, used for both saved JPEG names and camera file names.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private int screenWidth;
    /**
     * Name of the file the camera app is asked to write into imageDir; kept in the saved state so
     * a recreated fragment can still read the photo in onActivityResult.
     */
    private String cameraFileName = null;
    /**
     * Maps each saved image path to a one-entry map from its row to its tile; a LinkedHashMap so
     * keys iterate in the order images were added.
     */
    LinkedHashMap selectedImages;
    ProgressDialog progressDialog;
    /**
     * Current upload; onClick cancels a running one before starting another, and
     * ConfirmCancelClickListener calls cancelRequest on it.
     */
    MultiFileUploadTask uploadTask;
    /**
     * Filled by parseResponse with ask_id, title, pub_time and pics at indexes 0 to 3, then passed
     * to the result fragment.
     */
    public String[] question;
    /**
     * DetailedContact entries, one per docinfo item, appended by parseResponse and passed to the
     * result fragment.
     */
    public ArrayList doctors;
    private String doctorId;
    private String doctorName;
    private String doctorDepartment;
    /**
     * Path of the earliest image still attached at submit time, handed to the result fragment
     * under the key "image".
     */
    private String firstImagePath;

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current second in
     * AppConstants.imageDir, records the path with its row and tile in selectedImages, and returns
     * the path for the tile's remove listener. Two saves within the same second share one path, so
     * the later file and map entry replace the earlier ones.
     */
    private String saveImage(Bitmap bitmap, LinearLayout linearLayout, RelativeLayout relativeLayout) {
        FileOutputStream fileOutputStream = null;
        // Created on demand so the save also works when the directory does not exist yet.
        if (!AppConstants.imageDir.exists()) {
            AppConstants.imageDir.mkdirs();
        }
        String imagePath = String.valueOf(AppConstants.imageDir.getAbsolutePath()) + "/"
                + this.dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        try {
            fileOutputStream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
            throw th;
        }
        HashMap hashMap = new HashMap();
        hashMap.put(linearLayout, relativeLayout);
        this.selectedImages.put(imagePath, hashMap);
        return imagePath;
    }

    /**
     * Places the bitmap in the first row with fewer than three tiles, bumps the count view and
     * wires the tile's delete button to the remove listener for that row; saveImage runs while the
     * listener is built, after the tile is already shown. For example, with rows holding 3, 1 and
     * 0 tiles the image becomes the second tile of imageRow2. Removing a tile from an earlier row
     * reopens a slot there, so later images fill that gap first. With all nine slots taken it only
     * shows a toast and saves nothing.
     */
    private void addImage(Bitmap bitmap) {
        if (this.imageRow1.getChildCount() < 3) {
            RelativeLayout imageLayout = createImageLayout(bitmap);
            this.imageRow1.addView(imageLayout);
            this.imageCountView.setCount(this.imageCountView.getCount() + 1);
            imageLayout.findViewById(R.id.raise_question_delete_image_imageview).setOnClickListener(
                    new RemoveImage1ClickListener(this,
                            imageLayout,
                            saveImage(bitmap, this.imageRow1, imageLayout)));
        } else if (this.imageRow2.getChildCount() < 3) {
            RelativeLayout imageLayout2 = createImageLayout(bitmap);
            this.imageRow2.addView(imageLayout2);
            this.imageCountView.setCount(this.imageCountView.getCount() + 1);
            imageLayout2.findViewById(R.id.raise_question_delete_image_imageview).setOnClickListener(
                    new RemoveImage2ClickListener(this,
                            imageLayout2,
                            saveImage(bitmap, this.imageRow2, imageLayout2)));
        } else if (this.imageRow3.getChildCount() < 3) {
            RelativeLayout imageLayout3 = createImageLayout(bitmap);
            this.imageRow3.addView(imageLayout3);
            this.imageCountView.setCount(this.imageCountView.getCount() + 1);
            imageLayout3.findViewById(R.id.raise_question_delete_image_imageview).setOnClickListener(
                    new RemoveImage3ClickListener(this,
                            imageLayout3,
                            saveImage(bitmap, this.imageRow3, imageLayout3)));
        } else {
            Toast.makeText(this.activity, "最多上传九张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads body.askInfo into question and each body.docinfo entry into a DetailedContact appended
     * to doctors, storing the response keys in the fields named here as they stand. Any missing
     * key or wrong type throws JSONException and gives false, but entries already written to
     * question and doctors stay. Only doc_jobs may be null, in which case it becomes an empty
     * string.
     */
    private boolean parseResponse(String response) {
        try {
            JSONObject body = new JSONObject(response).getJSONObject("body");
            JSONObject askInfo = body.getJSONObject("askInfo");
            this.question[0] = askInfo.getString("ask_id");
            this.question[1] = askInfo.getString("title");
            this.question[2] = askInfo.getString("pub_time");
            this.question[3] = askInfo.getString("pics");
            JSONArray doctorArray = body.getJSONArray("docinfo");
            int length = doctorArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject doctorJson = doctorArray.getJSONObject(i);
                DetailedContact detailedContact = new DetailedContact();
                detailedContact.phone = doctorJson.getString("uid");
                detailedContact.address = doctorJson.getString("name");
                detailedContact.city = doctorJson.getString("answers");
                detailedContact.email = doctorJson.getString("avatar");
                detailedContact.company = doctorJson.getString("good_at");
                detailedContact.zip = doctorJson.getString("desc");
                detailedContact.position = doctorJson.getString("hos_id");
                detailedContact.department = doctorJson.getString("hos_name");
                detailedContact.nickname = doctorJson.getString("office_name");
                detailedContact.avatarUrl = doctorJson.getString("office_id");
                detailedContact.remark = doctorJson.isNull("doc_jobs") ? "" : doctorJson.getString("doc_jobs");
                this.doctors.add(detailedContact);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Inflates a tile showing the bitmap and sizes it to one third of the screen width less
     * ResponseParser.dpToPx(22), with the height scaled to keep the bitmap's aspect ratio.
     */
    private RelativeLayout createImageLayout(Bitmap bitmap) {
        View inflate = View.inflate(this.activity, R.layout.raise_question_add_image_layout, null);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.raise_question_add_image_relativelayout);
        ((ImageView) inflate.findViewById(R.id.raise_question_add_image_imageview)).setImageBitmap(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Example: with a 1080-pixel screen and 66 returned for the margin, itemWidth is (1080 -
        // 66) / 3 = 338, and a 400 by 300 bitmap gets height 300 * 338 / 400 = 253 after integer
        // division.
        int itemWidth = (this.screenWidth - ResponseParser.dpToPx(22.0f, this.activity)) / 3;
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                (height * itemWidth) / width));
        return relativeLayout;
    }

    /**
     * Builds the parameter map handed to the result fragment: user id, the fixed pkey, the
     * spinner's position label, a timestamp in seconds, the template name and a signature over
     * them.
     */
    private HashMap buildSubmitParams() {
        String uid = UserSession.getInstance().uid;
        String position = (String) this.positionSpinner.getSelectedItem();
        // Seconds rather than milliseconds, e.g. 12345678 ms becomes 12345.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String encodedPosition = "";
        try {
            // The signed text uses the URL-encoded label while the map keeps the raw label; UTF-8
            // is a required charset in Java, so the empty fallback is not reached in practice.
            encodedPosition = URLEncoder.encode(position, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signed text lists pkey, pos, t, tpl and uid in alphabetical key order with psign
        // appended last; psign appears only here, not in the returned map.
        String sig = SignUtil.md5("pkey=PKEY_PLACEHOLDER&pos=" + encodedPosition + "&t=" + timestamp + "&tpl=medical&uid=" + uid + "&psign=PSIGN_PLACEHOLDER");
        HashMap hashMap = new HashMap();
        hashMap.put("uid", uid);
        hashMap.put("pkey", "PKEY_PLACEHOLDER");
        hashMap.put("pos", position);
        hashMap.put("t", timestamp);
        hashMap.put("tpl", "medical");
        hashMap.put("sig", sig);
        return hashMap;
    }

    /**
     * Inflates the form, binds the views, attaches the length watcher and creates fresh question,
     * doctors and selectedImages, so each new view starts with no attached images. Needs activity
     * from onAttach for the screen width and for the launching intent's doctorid, doctorname and
     * doctorkeshi extras.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.raise_question_submit_layout, viewGroup, false);
        this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.question = new String[4];
        this.doctors = new ArrayList();
        if (savedInstanceState != null) {
            // Restores the name stored by onSaveInstanceState so a photo taken before recreation
            // can still be read in onActivityResult.
            this.cameraFileName = savedInstanceState.getString("cameraFileName");
        }
        this.doctorId = this.activity.getIntent().getStringExtra("doctorid");
        this.doctorName = this.activity.getIntent().getStringExtra("doctorname");
        this.doctorDepartment = this.activity.getIntent().getStringExtra("doctorkeshi");
        ImageView imageView = (ImageView) inflate.findViewById(R.id.title_back);
        imageView.setVisibility(View.VISIBLE);
        // The back button, submit menu and image picker all route to onClick, which tells them
        // apart by view id.
        imageView.setOnClickListener(this);
        inflate.findViewById(R.id.title_menu).setOnClickListener(this);
        inflate.findViewById(R.id.raise_question_submit_image_imageview).setOnClickListener(this);
        this.positionSpinner = (Spinner) inflate.findViewById(R.id.raise_question_submit_pos_spinner);
        this.imageCountView = (RaiseQuestionPixFlagView) inflate.findViewById(R.id.raise_question_submit_image_count_view);
        this.descCountTextView = (TextView) inflate.findViewById(R.id.raise_question_submit_des_count_textview);
        this.questionEditText = (EditText) inflate.findViewById(R.id.raise_question_submit_question_edittext);
        this.imageRow1 = (LinearLayout) inflate.findViewById(R.id.raise_question_submit_image_1_linearlayout);
        this.imageRow2 = (LinearLayout) inflate.findViewById(R.id.raise_question_submit_image_2_linearlayout);
        this.imageRow3 = (LinearLayout) inflate.findViewById(R.id.raise_question_submit_image_3_linearlayout);
        this.selectedImages = new LinkedHashMap();
        this.questionEditText.addTextChangedListener(new InputLengthWatcher(this));
        // With a target doctor the hint addresses that doctor, and getSubtitle adds doctor_id to
        // the request.
        if (this.doctorId != null) {
            this.questionEditText.setHint("@" + this.doctorName);
        }
        return inflate;
    }

    /**
     * Builds the upload URL from REQUEST_URL as query parameters: the action, the session token,
     * the URL-encoded question text, doctor_id when one was given, the position code and the
     * platform, each followed by '&'.
     */
    @Override
    public final String getSubtitle() {
        String encode;
        try {
            encode = URLEncoder.encode(this.questionEditText.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encode = "";
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(REQUEST_URL) + "&");
        stringBuilder.append("action=askToSkinDoctorNew&");
        stringBuilder.append("token=" + UserSession.getInstance().token + "&");
        stringBuilder.append("title=" + encode + "&");
        if (this.doctorId != null) {
            stringBuilder.append("doctor_id=" + this.doctorId + "&");
        }
        // The position sent here is the value BaseApplication.dataMap holds for the spinner's
        // label, whereas buildSubmitParams uses the label itself.
        stringBuilder.append("pos=" + ((String) BaseApplication.dataMap.get((String) this.positionSpinner.getSelectedItem())) + "&");
        stringBuilder.append("f=android&");
        return stringBuilder.toString();
    }

    /**
     * Returns no body; the question text and position are carried in the URL built by getSubtitle.
     */
    @Override
    public final String getRequestBody() {
        return null;
    }

    /**
     * Handles the two picker results started in onClick: code 18 for a gallery pick and 17 for a
     * camera shot, each only when resultCode is -1 (RESULT_OK); every other combination returns
     * without change.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 18) {
            if (resultCode == -1 && intent != null) {
                Uri data = intent.getData();
                String path;
                try {
                    // Resolves the content URI to a file path through the media _data column; any
                    // failure there, such as a null cursor or a missing column, falls back to the
                    // URI's encoded path.
                    String[] projection = new String[]{"_data"};
                    Cursor managedQuery = this.activity.managedQuery(data, projection, null, null, null);
                    int columnIndexOrThrow = managedQuery.getColumnIndexOrThrow("_data");
                    managedQuery.moveToFirst();
                    path = managedQuery.getString(columnIndexOrThrow);
                } catch (Exception e) {
                    path = data.getEncodedPath();
                }
                // An unresolved path or undecodable image shows a toast instead of being added.
                Bitmap bitmap = path != null ? BitmapCodec.decodeScaledFile(path) : null;
                if (bitmap == null) {
                    Toast.makeText(this.activity, "请选择本地图库", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    addImage(bitmap);
                    return;
                }
            } else {
                return;
            }
        } else if (requestCode != 17 || resultCode != -1) {
            return;
        }
        // The camera wrote its photo to cameraFileName in imageDir, as asked through the output
        // extra, so the result intent's data is not used; the file is only read when external
        // storage is mounted.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(this.activity, "sd卡不可用！", Toast.LENGTH_SHORT).show();
        } else {
            addImage(BitmapCodec.decodeScaledFile(new File(AppConstants.imageDir, this.cameraFileName).getAbsolutePath()));
        }
    }

    /**
     * Keeps the host activity for toasts, dialogs and intents, and starts the TCAgent page that
     * onStop() ends.
     */
    @Override
    public final void onAttach(Activity activity) {
        this.activity = activity;
        TCAgent.onPageStart(this.activity, "fragment.RaiseQuestionSubmitFragment");
        super.onAttach(activity);
    }

    /**
     * Closes the progress dialog, then sorts the response: the network-failure text itself, or a
     * response from which ResponseParser.getMsg gets null, shows the network toast; a message
     * equal to the success text parses the reply and opens the result screen; any other message
     * shows the failure toast.
     */
    @Override
    public final void showMessage(String response, String extra) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if ("请确认网络连接状况".equals(response)) {
            Toast.makeText(this.activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        String parseErrno = ResponseParser.getMsg(response);
        if (parseErrno == null) {
            Toast.makeText(this.activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
        } else if ("成功".equals(parseErrno)) {
            // The success toast shows even when parseResponse fails, but only a successful parse
            // builds the params, resets the text, spinner and count, and replaces this fragment.
            if (parseResponse(response)) {
                HashMap params = buildSubmitParams();
                this.questionEditText.setText(null);
                this.positionSpinner.setSelection(0);
                this.imageCountView.setCount(0);
                RaiseQuestionBaiduResultFragment resultFragment = new RaiseQuestionBaiduResultFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArray("question", this.question);
                bundle.putSerializable("doctors", this.doctors);
                bundle.putSerializable("params", params);
                bundle.putString("image", this.firstImagePath);
                bundle.putInt("flag", 1);
                resultFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(1, resultFragment).commit();
                // Both are dropped after being put in the bundle, so this fragment keeps no
                // references to them.
                this.question = null;
                this.doctors = null;
            }
            Toast.makeText(this.activity, "提交成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void setItems(List list) {
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Stores cameraFileName for onCreateView to read back after recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFileName", this.cameraFileName);
    }

    /**
     * Ends the TCAgent page started in onAttach() and closes the photo popup if it is showing.
     */
    @Override
    public final void onStop() {
        TCAgent.onPageEnd(this.activity, "fragment.RaiseQuestionSubmitFragment");
        if (this.photoPopup != null && this.photoPopup.isShowing()) {
            this.photoPopup.dismiss();
        }
        super.onStop();
    }

    /**
     * Dispatches by view id: back finishes the activity, the submit menu validates and uploads,
     * the image button opens the photo popup, and the popup's camera, gallery and cancel items
     * start the matching picker or close the popup.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        if (id == R.id.title_back) {
            this.activity.finish();
        } else if (id == R.id.title_menu) {
            boolean valid = true;
            // Checks run in order and stop at the first failure: blank text after trimming, the
            // spinner still on position 0, then no attached images.
            if ("".equals(this.questionEditText.getText().toString().trim())) {
                Toast.makeText(this.activity, "描述不能为空", Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (this.positionSpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(this.activity, "请选择部位", Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (this.selectedImages.size() == 0) {
                Toast.makeText(this.activity, "上传图片不能为空", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (valid) {
                // The first key of the LinkedHashMap is the earliest image still attached, e.g.
                // after adding A, B and C and removing A it is B.
                Iterator it = this.selectedImages.keySet().iterator();
                if (it.hasNext()) {
                    this.firstImagePath = (String) it.next();
                }
                // The dialog and its cancel listener are built once and reused; canceling it asks
                // through UploadCancelListener whether to stop the upload.
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(this.activity);
                    this.progressDialog.setTitle("提示");
                    this.progressDialog.setMessage("正在上传，请稍后...");
                    this.progressDialog.setCancelable(true);
                    this.progressDialog.setOnCancelListener(new UploadCancelListener(this));
                }
                ProgressDialog progressDialog = this.progressDialog;
                progressDialog.show();
                // A previous task still running is cancelled so uploadTask tracks only the newest
                // upload.
                if (this.uploadTask != null && !this.uploadTask.isCancelled()) {
                    this.uploadTask.cancel(true);
                }
                this.uploadTask = new MultiFileUploadTask(getSubtitle(), this, "askToSkinDoctorNew");
                // The task gets a copy of the paths in insertion order, so later removals in the
                // form do not change this upload's list.
                this.uploadTask.execute(new Collection[]{new ArrayList(this.selectedImages.keySet())});
            }
        } else if (id == R.id.raise_question_submit_image_imageview) {
            // The popup is built once and this fragment is passed as three of its listeners, so
            // its items also arrive in this onClick.
            if (this.photoPopup == null) {
                PopupHelper popupHelper = new PopupHelper(this.activity);
                this.photoPopup = popupHelper.buildPopupWindow(true, true, false, false, false);
                popupHelper.setPopupListeners(this, this, null, null, null, this);
            }
            // Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom of the window.
            this.photoPopup.showAtLocation(this.activity.getWindow().getDecorView(), 80, 0, 0);
        } else if (id == R.id.popup_xiangji_textview) {
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            if (!AppConstants.imageDir.exists()) {
                AppConstants.imageDir.mkdirs();
            }
            // The name is remembered so onActivityResult can open the same file after the camera
            // returns with request code 17.
            this.cameraFileName = new StringBuilder(String.valueOf(this.dateFormat.format(new Date(System.currentTimeMillis())))).append(".jpg").toString();
            // "output" is MediaStore.EXTRA_OUTPUT, asking the camera to write the full photo to
            // this file.
            intent.putExtra("output", Uri.fromFile(new File(AppConstants.imageDir, this.cameraFileName)));
            startActivityForResult(intent, 17);
        } else if (id == R.id.popup_xiangce_textview) {
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            // Request code 18 routes the result to the gallery branch of onActivityResult.
            startActivityForResult(intent, 18);
        } else if (id == R.id.popup_cancel_textview) {
            this.photoPopup.dismiss();
        }
    }

    @Override
    public final void updateItem(String response, String extra) {
    }

}
