/*
 * Opens an article screen the way the hot list does, with aid, cid and cname extras. It checks the
 * title, date, comment count and body, then the inline picture once it loads. The favourite button
 * toggles a local row that is read back through StoreDao, and the comment button starts the
 * comment screen for the same article. A second test uses an unknown id, so the article never
 * loads and the favourite is refused.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.ReadCommmentActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadContentActiviy;
import com.weltelix.kangzhiskindoctor.database.StoreDao;
import com.weltelix.kangzhiskindoctor.model.StoreItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/** Job 2: an article as the hot list opens it, its picture, and the local favourite. */
public class ReadContentTest extends ReadTestCase {

    private static String text(ReadContentActiviy screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getInstance runs before the static getStoreItems is read. Key 1 is the type that StoreTest
     * stores articles under.
     */
    private static ArrayList favourites(ReadContentActiviy screen) {
        StoreDao.getInstance(screen);
        SparseArray items = StoreDao.getStoreItems();
        return (ArrayList) items.get(1);
    }

    @Test
    public void showsTheArticleWithItsPictureAndTogglesTheFavourite() {
        Intent intent = new Intent().putExtra("aid", "a1").putExtra("cid", "1").putExtra("cname", "康知皮肤医生");
        ReadContentActiviy screen = launch(ReadContentActiviy.class, intent);
        // The article arrives asynchronously, so the test waits for a non-empty title before
        // reading any field.
        waitUntil(() -> text(screen, R.id.read_content_title_textview).length() > 0);
        assertEquals("康知皮肤医生", text(screen, R.id.title_name));
        assertEquals("春季皮肤过敏怎么办", text(screen, R.id.read_content_title_textview));
        // Formats with the same pattern in the default time zone, so the expected date matches
        // whatever zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1701036800000L), text(screen, R.id.read_content_date_textview));
        assertEquals("3", text(screen, R.id.read_content_comments_textview));
        assertTrue(text(screen, R.id.read_content_content_textview).contains("花粉季节皮肤容易泛红发痒"));
        // the picture arrives from the image host, the body is drawn again with it and the overlay goes
        waitUntil(() -> screen.findViewById(R.id.rlt_progress_refresh).getVisibility() == View.GONE);
        Spanned body = (Spanned) ((TextView) screen.findViewById(R.id.read_content_content_textview)).getText();
        ImageSpan[] images = body.getSpans(0, body.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // A positive width shows the drawable was sized from the loaded picture rather than left
        // empty.
        assertTrue(images[0].getDrawable().getBounds().width() > 0);

        View store = screen.findViewById(R.id.read_content_bottom_store_imageview);
        store.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ArrayList stored = favourites(screen);
        // The first tap stores exactly one favourite, holding the article id, the category name
        // from the intent and the title.
        assertEquals(1, stored.size());
        StoreItem item = (StoreItem) stored.get(0);
        assertEquals("a1", item.articleId);
        assertEquals("康知皮肤医生", item.categoryName);
        assertEquals("春季皮肤过敏怎么办", item.questionContent);

        // A second tap on the same article removes the favourite, leaving none.
        store.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites(screen).size());

        screen.findViewById(R.id.read_content_bottom_comment_imageview).performClick();
        Intent comments = nextStarted();
        assertEquals(ReadCommmentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("a1", comments.getStringExtra("aid"));
    }

    @Test
    public void favouriteBeforeTheArticleHasLoadedIsRefused() {
        ReadContentActiviy screen = launch(ReadContentActiviy.class, new Intent().putExtra("aid", "nope").putExtra("cname", "x"));
        waitUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.read_content_bottom_store_imageview).performClick();
        // The favourite is refused while no article is loaded, and nothing is stored.
        assertEquals("没有文章", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites(screen).size());
    }
}
