/*
 * Covers the answers screen for one question. The title is built from the department name, and the
 * answer count and rows come from the stub server's doctor_answers. Tapping an answer opens the
 * doctor thread, further answers are paged in, and the question is saved to the local favourites
 * through the options-menu popup. open and rows are shared with DoctorThreadTest.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionMoreActivity;
import com.weltelix.kangzhiskindoctor.database.StoreDao;
import com.weltelix.kangzhiskindoctor.model.Product;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A question with its doctors' answers, paged, and saving it to the favourites. */
public class QuestionAnswersTest extends QuestionTestCase {

    /** With the extras the department's question list passes. */
    static QuestionComentActivity open(String id) {
        // title_name is cast so that the CharSequence overload of putExtra is used instead of the
        // String one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionComentActivity.class)
                .putExtra("name", "脸上反复长痘怎么办？").putExtra("asktime", "2026-11-01 21:40")
                .putExtra("officeId", "20").putExtra("title_name", (CharSequence) "痤疮").putExtra("id", id);
        return launch(QuestionComentActivity.class, intent);
    }

    static int rows(ListView list) {
        // Unlike MyQuestionsTest's version, this assumes an adapter is already set; callers poll
        // it only after launch.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theQuestionAndItsAnswersShowAndAnAnswerOpensTheThread() {
        QuestionComentActivity screen = open("q101");
        // The title is the department name passed in title_name followed by a fixed suffix.
        assertEquals("痤疮的提问", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.coment_list);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list) == 1);
        assertEquals("(1)", ((TextView) screen.findViewById(R.id.iv_comment_count)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_content)).getText().toString().startsWith("脸上反复长痘怎么办？"));
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("王明", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("2026-11-02 10:15", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        list.performItemClick(row, first, first);
        Intent thread = nextStarted();
        assertEquals(RaiseQuestionMoreActivity.class.getName(), thread.getComponent().getClassName());
        // The answer travels as a Product whose title holds the answer id and whose subtitle holds
        // the doctor uid.
        Product answer = (Product) thread.getSerializableExtra("answer");
        assertEquals("a1", answer.getTitle());
        assertEquals("d1", answer.getSubtitle());
        assertEquals("q101", thread.getStringExtra("id"));
    }

    @Test
    public void loadingTheNextPageAddsToTheAnswers() throws Exception {
        // Sixteen added answers for q103 plus the one already there give the "(17)" total; doctors
        // cycle through i % 6 + 1, so for example i = 7 gives d2.
        for (int i = 0; i < 16; i++) {
            server.table("doctor_answers").put(new JSONObject().put("id", "x" + i).put("doctor_uid", "d" + (i % 6 + 1))
                    .put("content", "<p>第" + i + "条回答</p>").put("ans_time", "2026-11-20 10:00").put("ask_id", "q103"));
        }
        QuestionComentActivity screen = open("q103");
        ListView list = (ListView) screen.findViewById(R.id.coment_list);
        // The first page shows 15 of the 17 answers.
        waitUntil(() -> rows(list) == 15);
        assertEquals("(17)", ((TextView) screen.findViewById(R.id.iv_comment_count)).getText().toString());
        // onRefreshStart loads the next page here, which brings in the remaining two rows.
        screen.onRefreshStart();
        waitUntil(() -> rows(list) == 17);
    }

    @Test
    public void theMenuKeySavesTheQuestionToTheFavourites() {
        QuestionComentActivity screen = open("q101");
        waitUntil(() -> rows((ListView) screen.findViewById(R.id.coment_list)) == 1);
        screen.openOptionsMenu();
        // The popup is shown through the main looper, so the looper is idled before the popup is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_store_textview).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The question is read back from the local database through StoreDao's helper: a row of
        // type 2 holding the question id and the department name.
        Cursor saved = StoreDao.dbHelper.getReadableDatabase().rawQuery("select qid, qtitlename from storetable where type = 2", null);
        assertTrue(saved.moveToFirst());
        assertEquals("q101", saved.getString(0));
        assertEquals("痤疮", saved.getString(1));
        saved.close();
    }
}
