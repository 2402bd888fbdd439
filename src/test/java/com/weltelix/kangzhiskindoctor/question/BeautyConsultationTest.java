/*
 * Drives the beauty-consultation screen from start to finish: from the main screen's tile a photo
 * is picked in the gallery and a description is typed, and the title menu submits both. The test
 * then reads back the new row in the stub server's questions table, the recommended doctors, the
 * three score rows, and where tapping a score or a picture leads. Two further tests check that
 * submission is refused without a description or without a photo. They also check that a gallery
 * result given as a content URI with no file behind it adds no tile.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.ImageScanMultipleActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitBaiduActivity;
import com.weltelix.kangzhiskindoctor.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** The beauty consultation: a skin photo, the question, then the recognition scores and the doctors. */
public class BeautyConsultationTest extends QuestionTestCase {

    /**
     * Returns "" when the id is not in the current layout, so it can be polled inside waitUntil
     * before the response layout exists instead of throwing a NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void aPhotoAndAQuestionGiveScoresDoctorsAndTopicPages() throws Exception {
        login("13800000001", "123456");
        FunctionActivity main = launch(FunctionActivity.class, null);
        // The iv_meirongdingzhi tile is how the app reaches this screen; follow then takes the
        // started activity of the named class.
        click(main, R.id.iv_meirongdingzhi);
        RaiseQuestionSubmitBaiduActivity screen = follow(RaiseQuestionSubmitBaiduActivity.class);
        assertEquals("定制美容", text(screen, R.id.title_name));

        click(screen, R.id.add_image_onclick);
        pickFromGallery(screen, "face.png");
        LinearLayout tiles = (LinearLayout) screen.findViewById(R.id.raise_question_submit_image_1_linearlayout);
        // One picked photo must give exactly one tile in the image row.
        assertEquals(1, tiles.getChildCount());
        ((EditText) screen.findViewById(R.id.raise_question_submit_question_edittext)).setText("两颊发红有血丝");
        click(screen, R.id.title_menu);

        // Submission is asynchronous, and the description appears in the response layout only
        // after the reply, so this wait marks the point where the question row exists on the
        // server.
        waitUntil(() -> "两颊发红有血丝".equals(text(screen, R.id.raise_question_submit_baidu_response_layout_question_description)));
        JSONArray questions = server.table("questions");
        JSONObject asked = questions.getJSONObject(questions.length() - 1);
        // The newest row of the questions table is the one just submitted; from this entry point
        // its pos field is expected to be "2".
        assertEquals("2", asked.getString("pos"));
        LinearLayout doctors = (LinearLayout) screen.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout);
        assertEquals(3, doctors.getChildCount());

        LinearLayout scores = (LinearLayout) screen.findViewById(R.id.raise_question_submit_baidu_response_layout_baidu_result);
        // Scores can arrive after the question itself, so their count is waited for rather than
        // asserted at once.
        waitUntil(() -> scores.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((TextView) scores.getChildAt(i).findViewById(R.id.baidu_result_item_des)).getText().length() > 0);
        }
        scores.getChildAt(0).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // Only the prefix of the loaded page address is compared, because the topic part depends
        // on which score is first.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.clinicsite.example/baike/topic/"));

        GridView pictures = (GridView) screen.findViewById(R.id.raise_question_submit_baidu_response_layout_question_submit_gridview);
        pictures.performItemClick(pictures, 0, 0);
        Intent viewer = nextStarted();
        assertEquals(ImageScanMultipleActivity.class.getName(), viewer.getComponent().getClassName());
        // The picture viewer receives the same pics string the server stored for the question, so
        // the grid and the table must agree.
        assertEquals(asked.getString("pics"), viewer.getStringExtra("imagepaths"));

        click(screen, R.id.title_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyDescriptionOrNoPhotoIsRefused() throws Exception {
        login("13800000001", "123456");
        RaiseQuestionSubmitBaiduActivity screen = launch(RaiseQuestionSubmitBaiduActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RaiseQuestionSubmitBaiduActivity.class).putExtra("flag", 1));
        click(screen, R.id.add_image_onclick_2);
        pickFromGallery(screen, "face.png");
        click(screen, R.id.title_menu);
        // A photo is present but the text is empty, so the description check is the one that
        // fires.
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.raise_question_submit_question_edittext)).setText("鼻翼发红");
        LinearLayout tiles = (LinearLayout) screen.findViewById(R.id.raise_question_submit_image_1_linearlayout);
        // Deleting the only tile through its delete icon empties the row, so the next submit fails
        // on the picture check instead.
        tiles.getChildAt(0).findViewById(R.id.raise_question_delete_image_imageview).performClick();
        assertEquals(0, tiles.getChildCount());
        click(screen, R.id.title_menu);
        assertEquals("上传图片不能为空", ShadowToast.getTextOfLatestToast());
        // The table must still hold five rows, which shows that neither refused submit wrote
        // anything.
        assertEquals(5, server.table("questions").length());
    }

    @Test
    public void aGalleryPictureGivenAsContentUriThatIsNoFileIsRefused() throws Exception {
        // Without this, Robolectric would decode any data into a bitmap; with it off, a URI that
        // has no file behind it yields no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no file, no bitmap
        login("13800000001", "123456");
        RaiseQuestionSubmitBaiduActivity screen = launch(RaiseQuestionSubmitBaiduActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RaiseQuestionSubmitBaiduActivity.class).putExtra("flag", 1));
        click(screen, R.id.add_image_onclick_2);
        // The popup is tapped by hand instead of through pickFromGallery, because that helper
        // always answers with a file URI.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_xiangce_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(screen);
        // The gallery request is answered with a content URI that has nothing stored behind it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择本地图库", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.raise_question_submit_image_1_linearlayout)).getChildCount());
    }
}
