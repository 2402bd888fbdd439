/*
 * Tests of the profile screen, reached from the main screen after logging in with the base class
 * helper. Each field edit opens PersonCenterSecondMyDataActivity from the intent the profile
 * started, and returnResult feeds the editor's result back into the still-open profile; the shown
 * text, the server's record for uid 101, the session and the preferences are then checked. The
 * avatar tests register test gallery providers, walk the popup, gallery and crop intents by hand
 * and hand back a bitmap, and one makes the upload fail with an expired token.
 */
package com.weltelix.kangzhiskindoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterSecondMyDataActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

/** My data: the profile, the avatar upload and the edits of each field. */
public class MyDataTest extends AppTestCase {

    /**
     * The same click leads to LoginActivity when logged out, so callers must log in first.
     */
    private static PersonCenterFirstActivity openMyData() {
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.findViewById(R.id.more_my_data_layout).performClick();
        return follow(PersonCenterFirstActivity.class);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no such view exists.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void returnResult(PersonCenterFirstActivity profile, PersonCenterSecondMyDataActivity editor,
            Intent started) {
        // The editor may finish only after a server reply, so the test waits before reading its
        // result code and data.
        waitUntil(editor::isFinishing);
        // The editor was built apart with launch, so its result is delivered by hand;
        // receiveResult matches it to the profile's request through the intent the profile
        // started.
        shadowOf(profile).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** The phone's gallery: a picked image's row holds its file path in the _data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before
         * setupContentProvider and is read on every query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection: every query returns one row holding the
            // stored path in the _data column.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks a photo from the gallery through the avatar popup and hands the cropped bitmap back. */
    private static void pickPhoto(PersonCenterFirstActivity profile) throws Exception {
        // A solid 160x160 bitmap serves both as the picked file's content and as the crop result.
        Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF8E44AD);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = file.getPath();
        // Registers the provider under the authority that the content uri handed back below names.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        profile.findViewById(R.id.person_center_inner_1_my_infor_photo_imageview).performClick();
        // The popup the photo click just showed; its gallery item starts the pick intent.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_xiangce_textview).performClick();
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The id 1 in the uri is ignored by Gallery, which answers any query with the file's path.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Shows the profile turned the content uri into the real file path through the provider's
        // _data row before asking to crop.
        assertEquals(file.getPath(), crop.getData().getPath());
        // The bitmap goes back in the "data" extra; the upload then runs in the background, so
        // callers wait for its outcome.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void profileShowsTheSessionAndEditsAreSavedAndShown() throws Exception {
        // login fills only uid, token, account and password, so nickname and sex are set directly
        // to give the profile something to show.
        login("13800000001", "123456");
        UserSession.getInstance().nickname = "小禾";
        UserSession.getInstance().sex = "女";
        PersonCenterFirstActivity profile = openMyData();
        assertEquals("小禾", text(profile, R.id.person_center_inner_1_my_infor_nickname_textview));
        assertEquals("女", text(profile, R.id.person_center_inner_1_my_infor_sex_textview));
        // No birthday is set yet, so the age line shows its empty-value text.
        assertEquals("无", text(profile, R.id.person_center_inner_1_my_infor_age_textview));

        profile.findViewById(R.id.person_center_inner_1_my_infor_nickname_relativelayout).performClick();
        Intent started = nextStarted();
        // Built from the very intent the profile started, so the editor gets its extras and shows
        // the current nickname.
        PersonCenterSecondMyDataActivity editor = launch(PersonCenterSecondMyDataActivity.class, started);
        assertEquals("小禾", ((EditText) editor.findViewById(R.id.person_center_inner_2_mydata_nickname_edittext)).getText().toString());
        ((EditText) editor.findViewById(R.id.person_center_inner_2_mydata_nickname_edittext)).setText("青禾");
        editor.findViewById(R.id.person_center_inner_2_mydata_save_nickname_button).performClick();
        returnResult(profile, editor, started);
        assertEquals("青禾", text(profile, R.id.person_center_inner_1_my_infor_nickname_textview));
        assertEquals("青禾", server.find("users", "uid", "101").getString("nickname"));
        assertEquals("青禾", BaseApplication.preferences.getString("nickName", null));

        // no birthday yet: the picker starts from today's date and its change is what is saved
        profile.findViewById(R.id.person_center_inner_1_my_infor_age_relativelayout).performClick();
        started = nextStarted();
        editor = launch(PersonCenterSecondMyDataActivity.class, started);
        ((DatePicker) editor.findViewById(R.id.person_center_inner_2_mydata_age_datepicker)).updateDate(1991, 2, 8);
        // DatePicker months count from 0, so updateDate(1991, 2, 8) means March and shows
        // 1991-03-08.
        assertEquals("1991-03-08", text(editor, R.id.person_center_inner_2_mydata_age_textview));
        editor.findViewById(R.id.person_center_inner_2_mydata_save_age_button).performClick();
        returnResult(profile, editor, started);
        assertEquals("1991-03-08", text(profile, R.id.person_center_inner_1_my_infor_age_textview));
        assertEquals("1991-03-08", server.find("users", "uid", "101").getString("birthday"));

        // region from the local table; an area left unchosen clears the one stored before
        UserSession.getInstance().area = "东城区";
        profile.findViewById(R.id.person_center_inner_1_my_infor_region_relativelayout).performClick();
        started = nextStarted();
        editor = launch(PersonCenterSecondMyDataActivity.class, started);
        Spinner province = (Spinner) editor.findViewById(R.id.person_center_inner_2_mydata_region_province_spinner);
        Spinner city = (Spinner) editor.findViewById(R.id.person_center_inner_2_mydata_region_city_spinner);
        editor.findViewById(R.id.person_center_inner_2_mydata_save_region_button).performClick();
        // A save before any province is chosen is answered with a toast only.
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        province.setSelection(2);
        // Choosing a province fills the city spinner later, so the test waits until it holds more
        // than its first entry.
        waitUntil(() -> city.getCount() > 1);
        city.setSelection(1);
        // The save waits until the city selection is reported, so it is not read before it takes
        // effect.
        waitUntil(() -> city.getSelectedItemPosition() == 1);
        editor.findViewById(R.id.person_center_inner_2_mydata_save_region_button).performClick();
        returnResult(profile, editor, started);
        assertEquals("上海 上海市", text(profile, R.id.person_center_inner_1_my_infor_region_textview));
        // The server record holds a code for the city, while the profile shows names.
        assertEquals("31", server.find("users", "uid", "101").getString("city"));
        // The area set before is cleared to an empty string, not null, in the session and the
        // preferences alike.
        assertEquals("", UserSession.getInstance().area);
        assertEquals("", BaseApplication.preferences.getString("area", null));

        // a restart with the saved login restores the edited profile from the prefs
        BaseApplication.preferences.edit().putString("account", "13800000001").commit();
        UserSession.getInstance().nickname = null;
        UserSession.getInstance().birthday = null;
        launch(FunctionActivity.class, null);
        assertEquals("青禾", UserSession.getInstance().nickname);
        assertEquals("1991-03-08", UserSession.getInstance().birthday);
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        login("13800000001", "123456");
        PersonCenterFirstActivity profile = openMyData();
        pickPhoto(profile);

        // The upload finishes in the background; its success toast is the signal to check the
        // results.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String path = server.find("users", "uid", "101").getString("headImg");
        // The server chooses the stored headImg path; the test checks only that the preferences
        // hold the same one.
        assertEquals(path, BaseApplication.preferences.getString("photoPath", null));
        assertNotNull(UserSession.getInstance().avatar);
    }

    @Test
    public void failedUploadOffersARetry() throws Exception {
        login("13800000001", "123456");
        // A token the server rejects makes the upload fail.
        UserSession.getInstance().token = "expired";
        PersonCenterFirstActivity profile = openMyData();
        pickPhoto(profile);
        // the progress dialog comes first; the retry question follows the failed upload
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "上传失败,请检查网络\n是否重新上传"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("", BaseApplication.preferences.getString("photoPath", ""));
    }

    /** A gallery whose rows hold no file path (no _data column), as a document picker hands a photo over. */
    public static class PathlessGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a display-name column, so no file path can be read from the row.
            MatrixCursor cursor = new MatrixCursor(new String[] {android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"photo.jpg"});
            return cursor;
        }
    }

    @Test
    public void aPhotoWithoutFilePathIsCroppedFromItsUri() throws Exception {
        login("13800000001", "123456");
        PersonCenterFirstActivity profile = openMyData();
        // A second authority keeps this provider apart from the Gallery registration.
        Robolectric.setupContentProvider(PathlessGallery.class, "test.documents");
        profile.findViewById(R.id.person_center_inner_1_my_infor_photo_imageview).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_xiangce_textview).performClick();
        Intent gallery = nextStarted();
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.documents/7")));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Without a file path, the crop intent carries the original content uri unchanged.
        assertEquals("content://test.documents/7", crop.getDataString());
    }
}
