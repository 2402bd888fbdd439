/*
 * Tests the favourites screen over the local storetable. Rows are written straight into the
 * database, type 1 for articles and type 2 for questions. The screen then shows the question tab
 * first, and the article tab once its label is tapped. Tapping a row starts the article or
 * question screen for a result, with extras mapped from the stored columns.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstStoreActivity;
import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadContentActiviy;
import com.weltelix.kangzhiskindoctor.database.RegionDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import me.maxwin.view.XListView;

/** Job 7: "我的收藏" from the fifth tab: the question and article tabs of the local storetable, and opening a row. */
public class StoreTest extends ReadTestCase {

    /**
     * Writes through the helper's writable database on the application context, and must run
     * before the screen is launched.
     */
    private static void store(ContentValues row) {
        SQLiteDatabase db = RegionDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("storetable", null, row);
    }

    @Test
    public void showsBothTabsAndOpensTheStoredArticleAndQuestion() {
        ContentValues article = new ContentValues();
        // Type 1 marks an article row; when it is opened, aid goes out as aid and aname as cname.
        article.put("type", 1);
        article.put("aid", "a3");
        article.put("aname", "护肤知识");
        article.put("atitle", "防晒霜的正确用法");
        store(article);
        ContentValues question = new ContentValues();
        // Type 2 marks a question row; qname, qasktime, qtitlename and qid go out as name,
        // asktime, title_name and id.
        question.put("type", 2);
        question.put("qid", "q7");
        question.put("qname", "脸上起红疹怎么办");
        question.put("qasktime", "1700000000");
        question.put("qtitlename", "皮肤过敏");
        store(question);

        PersonCenterFirstStoreActivity screen = launch(PersonCenterFirstStoreActivity.class, null);
        XListView questions = (XListView) screen.findViewById(R.id.store_wenda_xlistview);
        XListView articles = (XListView) screen.findViewById(R.id.store_article_xlistview);
        assertEquals(View.VISIBLE, questions.getVisibility());
        assertEquals(View.GONE, articles.getVisibility());
        // A question row shows only the question's text.
        assertEquals(List.of("脸上起红疹怎么办"), rows(questions));

        // Tapping the article label swaps which of the two lists is visible.
        screen.findViewById(R.id.store_article_textview).performClick();
        assertEquals(View.GONE, questions.getVisibility());
        assertEquals(View.VISIBLE, articles.getVisibility());
        assertEquals(List.of("防晒霜的正确用法"), rows(articles));

        tapRow(articles, 0);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReadContentActiviy.class.getName(), opened.intent.getComponent().getClassName());
        // Articles are opened with request code 2.
        assertEquals(2, opened.requestCode);
        assertEquals("a3", opened.intent.getStringExtra("aid"));
        assertEquals("护肤知识", opened.intent.getStringExtra("cname"));

        // The question list is hidden at this point, but tapRow still works because it goes
        // through the adapter and performItemClick directly.
        tapRow(questions, 0);
        opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QuestionComentActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("脸上起红疹怎么办", opened.intent.getStringExtra("name"));
        assertEquals("1700000000", opened.intent.getStringExtra("asktime"));
        assertEquals("皮肤过敏", opened.intent.getStringExtra("title_name"));
        assertEquals("q7", opened.intent.getStringExtra("id"));
    }
}
