/*
 * Tests the ask-a-doctor form as a doctor's page opens it, using inherited helpers for login,
 * clicks, gallery picks and the server. openForDoctor logs in and launches the form with doctor
 * extras. The tests then set the description, body position and photos and press title_menu to
 * submit. The first test follows a valid question to the result screen and into the questions
 * table, including the recognition scores saved for the first photo. The second meets each refusal
 * in turn, and the third answers the gallery with a content Uri that has no file behind it.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;


/** Asking a doctor: the form, its refusals, the photo upload and the result screen. */
public class AskDoctorTest extends QuestionTestCase {

    /** Opened from a doctor's page, with the extras DoctorCommentActivtiy passes. */
    private RaiseQuestionSubmitActivity openForDoctor() throws Exception {
        // The login makes the saved question carry uid 101, which the first test checks on the
        // server record.
        login("13800000001", "123456");
        // The extras name the doctor; the name becomes the description hint @王明, and the id
        // becomes the record's doctor_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiseQuestionSubmitActivity.class)
                .putExtra("doctorid", "d1").putExtra("doctorname", "王明").putExtra("doctorkeshi", "痤疮");
        return launch(RaiseQuestionSubmitActivity.class, intent);
    }

    /**
     * Unlike OrderScreens.text, a missing view reads as an empty string, so a wait can poll result
     * views before they exist.
     */
    private static String text(android.app.Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void askingWithPhotosUploadsThemAndShowsTheResult() throws Exception {
        RaiseQuestionSubmitActivity screen = openForDoctor();
        EditText description = (EditText) screen.findViewById(R.id.raise_question_submit_question_edittext);
        assertEquals("@王明", description.getHint().toString());
        // The eight characters typed, comma included, show up on the counter as 8/80.
        description.append("脸上起红疹，很痒");
        assertEquals("8/80", text(screen, R.id.raise_question_submit_des_count_textview));
        Spinner position = (Spinner) screen.findViewById(R.id.raise_question_submit_pos_spinner);
        // Spinner index 2 is 脸, and the server record stores the index "2" rather than the label.
        position.setSelection(2);
        assertEquals("脸", position.getSelectedItem());

        LinearLayout tiles = (LinearLayout) screen.findViewById(R.id.raise_question_submit_image_1_linearlayout);
        click(screen, R.id.raise_question_submit_image_imageview);
        pickFromGallery(screen, "first.png");
        // The sleep moves the clock past a whole second, so the two photos get different names and
        // both tiles stay.
        Thread.sleep(1100); // saved photos are named by the second
        click(screen, R.id.raise_question_submit_image_imageview);
        pickFromGallery(screen, "second.png");
        assertEquals(2, tiles.getChildCount());
        // Removing the second tile leaves one photo, so the submit carries one <img> tag and the
        // result says 1张图片.
        tiles.getChildAt(1).findViewById(R.id.raise_question_delete_image_imageview).performClick();
        assertEquals(1, tiles.getChildCount());

        // On success the same activity switches to the result layout, which is why the waits and
        // reads that follow use this screen.
        click(screen, R.id.title_menu);
        waitUntil(() -> "脸上起红疹，很痒".equals(text(screen, R.id.raise_question_submit_baidu_response_layout_question_description)));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的提问", text(screen, R.id.title_name));
        assertEquals("1张图片", text(screen, R.id.raise_question_submit_baidu_response_layout_question_pix_count));
        LinearLayout doctors = (LinearLayout) screen.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout);
        assertEquals(1, doctors.getChildCount());
        assertEquals("王明", ((TextView) doctors.getChildAt(0).findViewById(R.id.tv_doc_name)).getText().toString());

        JSONArray questions = server.table("questions");
        JSONObject asked = questions.getJSONObject(questions.length() - 1);
        assertEquals("101", asked.getString("uid"));
        assertEquals("d1", asked.getString("doctor_id"));
        assertEquals("2", asked.getString("pos"));
        // Splitting on <img gives one more piece than there are tags, so subtracting one counts
        // them: one tag gives two pieces.
        assertEquals(1, asked.getString("pics").split("<img").length - 1);

        // The first photo goes to the recognition service; its scores are shown and saved.
        LinearLayout scores = (LinearLayout) screen.findViewById(R.id.raise_question_submit_baidu_response_layout_baidu_result);
        // The scores come after the submit, so the wait covers both the three rows on screen and
        // the three bd_answer entries on the record.
        waitUntil(() -> scores.getChildCount() == 3 && asked.optJSONArray("bd_answer").length() == 3);
        // The first saved score's name must match the first row shown, which ties the screen's
        // order to the saved order.
        String name = asked.getJSONArray("bd_answer").getJSONObject(0).getString("name");
        assertEquals(name, ((TextView) scores.getChildAt(0).findViewById(R.id.baidu_result_item_name)).getText().toString());
        assertTrue(((TextView) scores.getChildAt(0).findViewById(R.id.baidu_result_item_des)).getText().length() > 0);
    }

    @Test
    public void anEmptyDescriptionNoPositionOrNoPhotoIsRefused() throws Exception {
        RaiseQuestionSubmitActivity screen = openForDoctor();
        // With nothing typed, the first refusal is about the empty description.
        click(screen, R.id.title_menu);
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.raise_question_submit_question_edittext)).setText("   ");
        // Spaces alone are refused like an empty field, so the description is judged after
        // trimming.
        click(screen, R.id.title_menu);
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.raise_question_submit_question_edittext)).setText("手背脱皮");
        click(screen, R.id.title_menu);
        // With a description but no body position chosen, the position is refused next.
        assertEquals("请选择部位", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.raise_question_submit_pos_spinner)).setSelection(7);
        // Once a position is chosen, the only thing left missing is a photo.
        click(screen, R.id.title_menu);
        assertEquals("上传图片不能为空", ShadowToast.getTextOfLatestToast());

        // A photo added and removed again leaves none.
        click(screen, R.id.raise_question_submit_image_imageview);
        pickFromGallery(screen, "removed.png");
        LinearLayout tiles = (LinearLayout) screen.findViewById(R.id.raise_question_submit_image_1_linearlayout);
        tiles.getChildAt(0).findViewById(R.id.raise_question_delete_image_imageview).performClick();
        // The refusal repeats after the tile is removed, so deleting a tile also drops its photo
        // from what is submitted.
        click(screen, R.id.title_menu);
        assertEquals("上传图片不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The table still holds five rows after idling, so none of the refused submits reached the
        // server.
        assertEquals(5, server.table("questions").length());
    }

    @Test
    public void aGalleryPictureGivenAsContentUriThatIsNoFileIsRefused() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no file, no bitmap
        RaiseQuestionSubmitActivity screen = openForDoctor();
        click(screen, R.id.raise_question_submit_image_imageview);
        // The photo button opens a popup, and its popup_xiangce_textview entry starts a picker for
        // a result, which the test then answers itself.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_xiangce_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(screen);
        // receiveResult delivers RESULT_OK with a media content Uri to the form's result handling.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
        // No bitmap can be decoded from the Uri, so the form shows a toast and adds no tile.
        assertEquals("请选择本地图库", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.raise_question_submit_image_1_linearlayout)).getChildCount());
    }
}
