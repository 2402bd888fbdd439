/*
 * Tests the reading screen. open launches it and keeps the hot and category lists in fields once
 * the hot list shows. The first test checks the title, the hot list, the banner pages and the
 * category tabs. It then covers refresh, loading more, opening a category tab and an article from
 * it, and switching back. The second test loads past the end of the hot list and of one category
 * list, and expects the "没有更多" toast with the rows unchanged.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.ReadActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadContentActiviy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/** Job 1: the reading screen (banner, category tabs, hot list) and the ends of its lists. */
public class ReadingTest extends ReadTestCase {

    /**
     * These fields are set by open, which every test calls first; tab and the assertions rely on
     * them.
     */
    private ReadActivity read;
    private XListView hot;
    private XListView category;

    private void open() {
        read = launch(ReadActivity.class, null);
        hot = (XListView) read.findViewById(R.id.read_composer_hot_xlistview);
        category = (XListView) read.findViewById(R.id.read_composer_category_xlistview);
        // Tests proceed only once the hot list is visible.
        waitUntil(() -> hot.getVisibility() == View.VISIBLE);
    }

    private RadioButton tab(String name) {
        LinearLayout tabs = (LinearLayout) read.findViewById(R.id.read_category_linearlayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only RadioButton children count as tabs; any other child of the layout is skipped.
            if (tabs.getChildAt(i) instanceof RadioButton && name.equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                return (RadioButton) tabs.getChildAt(i);
            }
        }
        // Throwing AssertionError makes a missing tab a test failure rather than an error.
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void hotListBannerTabsRefreshMoreAndCategories() {
        open();
        assertEquals("阅读", ((android.widget.TextView) read.findViewById(R.id.title_name)).getText().toString());
        // The first page of the hot list holds 10 rows.
        assertEquals(10, rows(hot).size());
        assertEquals("春季皮肤过敏怎么办|花粉季节皮肤容易泛红发痒，先找出过敏原。", rows(hot).get(0));
        ViewPager banner = (ViewPager) read.findViewById(R.id.read_viewpager);
        assertEquals(2, banner.getAdapter().getCount());
        // Instantiating position 1 builds the second banner page, whose only text is that
        // article's title.
        assertEquals("防晒霜的正确用法", texts((View) banner.getAdapter().instantiateItem(banner, 1)));
        List<String> names = new ArrayList<>();
        LinearLayout tabs = (LinearLayout) read.findViewById(R.id.read_category_linearlayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof RadioButton) {
                names.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(List.of("康知皮肤医生", "护肤知识", "皮肤病防治"), names);
        assertTrue(tab("康知皮肤医生").isChecked());

        hot.pullToRefresh();
        // Refresh replaces the first page rather than adding to it, so the count is 10 again.
        waitUntil(() -> rows(hot).size() == 10);
        hot.pullToLoadMore();
        // Loading more appends a short page of 2 rows: 10 + 2 = 12.
        waitUntil(() -> rows(hot).size() == 12);
        assertEquals("如何在线向医生提问|上传清晰照片并描述症状，医生会尽快回复。", rows(hot).get(11));

        tab("护肤知识").performClick();
        waitUntil(() -> rows(category).size() == 5);
        // A category tab hides the hot list and shows the category list in its place.
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals(View.VISIBLE, category.getVisibility());
        assertTrue(rows(category).get(0).startsWith("洗脸水温多少合适|"));
        // Row 1 of this category is article a3, and the tab's category name goes along as cname.
        tapRow(category, 1);
        Intent article = nextStarted();
        assertEquals(ReadContentActiviy.class.getName(), article.getComponent().getClassName());
        assertEquals("a3", article.getStringExtra("aid"));
        assertEquals("护肤知识", article.getStringExtra("cname"));

        tab("康知皮肤医生").performClick();
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, category.getVisibility());
        // Switching back shows the hot list with its 12 rows kept, not reloaded to 10.
        assertEquals(12, rows(hot).size());
    }

    @Test
    public void loadingPastTheEndOfEitherListSaysNoMore() {
        open();
        hot.pullToLoadMore();
        waitUntil(() -> rows(hot).size() == 12);
        hot.pullToLoadMore();
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        // A load past the end only shows the toast; the list stays at 12 rows.
        assertEquals(12, rows(hot).size());

        tab("皮肤病防治").performClick();
        waitUntil(() -> rows(category).size() == 4);
        // Clears the earlier toast so it cannot satisfy the next wait.
        ShadowToast.reset();
        category.pullToLoadMore();
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(category).size());
    }
}
