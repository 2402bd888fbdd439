/*
 * Exercises the person centre's "my questions" screen, whose three tabs (all, unsettled, settled)
 * each have their own XListView filled from the stub server. The tests check row contents and that
 * opening a settled question shows its result screen with score rows and doctor answers. They also
 * check that paging on one tab leaves another tab starting at its first page, and that requests
 * overtaken by tab switches still fill their own lists. A last test checks that loading more
 * doctor answers on a result screen shows the next page.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstRaiseQuestionActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitBaiduActivity;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** "My questions" from the person centre: all, open and answered questions, and a question's result. */
public class MyQuestionsTest extends QuestionTestCase {

    private PersonCenterFirstRaiseQuestionActivity open() throws Exception {
        login("13800000001", "123456");
        FunctionActivity main = launch(FunctionActivity.class, null);
        // The person centre is the main screen's "fifth" tab, and more_question_layout inside it
        // opens the question list.
        main.tabHost.setCurrentTabByTag("fifth");
        click(main, R.id.more_question_layout);
        return follow(PersonCenterFirstRaiseQuestionActivity.class);
    }

    private static int rows(ListView list) {
        // Returns -1 until an adapter is set, so waits can poll before the first load without
        // throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int index, int id) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void theTabsListTheQuestionsAndARowOpensItsResult() throws Exception {
        PersonCenterFirstRaiseQuestionActivity screen = open();
        ListView all = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_all_xlistview);
        waitUntil(() -> rows(all) == 3);
        assertEquals("脸颊有淡褐色的斑", text(all, 0, R.id.question_content));
        assertEquals("王明", text(all, 1, R.id.tv_nickname));
        assertEquals("闭口粉刺不要挤，可用含水杨酸的产品。", text(all, 1, R.id.tv_content)); // the answer as plain text

        click(screen, R.id.person_center_inner_1_my_question_category_unsettled_textview);
        ListView open = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_unsettled_xlistview);
        waitUntil(() -> rows(open) == 1);
        assertEquals("脸颊有淡褐色的斑", text(open, 0, R.id.question_content));

        click(screen, R.id.person_center_inner_1_my_question_category_settled_textview);
        ListView answered = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_settled_xlistview);
        waitUntil(() -> rows(answered) == 2);
        assertEquals("额头很多闭口怎么处理？", text(answered, 0, R.id.question_content));
        // In the settled tab the tv_doc_position field shows the department name.
        assertEquals("痤疮", text(answered, 0, R.id.tv_doc_position));
        assertEquals("闭口粉刺不要挤，可用含水杨酸的产品。", text(answered, 0, R.id.tv_content));

        int second = answered.getHeaderViewsCount() + 1;
        // The second answered question is opened; its result screen loads from the server, so its
        // description is waited for before anything else is read.
        answered.performItemClick(answered.getAdapter().getView(second, null, answered), second, second);
        RaiseQuestionSubmitBaiduActivity result = follow(RaiseQuestionSubmitBaiduActivity.class);
        waitUntil(() -> "脸上反复长痘怎么办？".equals(text(result, R.id.raise_question_submit_baidu_response_layout_question_description)));
        assertEquals("回答(1)", text(result, R.id.raise_question_submit_baidu_response_layout_my_result_count));
        // The picture count reflects the two pictures stored for this question.
        assertEquals("2张图片", text(result, R.id.raise_question_submit_baidu_response_layout_question_pix_count));
        LinearLayout scores = (LinearLayout) result.findViewById(R.id.raise_question_submit_baidu_response_layout_baidu_result);
        assertEquals(3, scores.getChildCount());
        assertEquals("酒糟鼻", ((TextView) scores.getChildAt(0).findViewById(R.id.baidu_result_item_name)).getText().toString());
        ListView answers = (ListView) result.findViewById(R.id.raise_question_title_layout_xlistview);
        assertEquals("王明", text(answers, 0, R.id.tv_doc_name));
    }

    @Test
    public void aTabVisitedAfterLoadingMoreElsewhereStartsAtItsFirstPage() throws Exception {
        PersonCenterFirstRaiseQuestionActivity screen = open();
        ListView all = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_all_xlistview);
        waitUntil(() -> rows(all) == 3);
        // Asks the all tab for more after its only page; the no-more toast confirms the request
        // has finished before the switch, and the unsettled tab must still load its single row.
        screen.f_();
        waitUntil(() -> "没有更多".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        click(screen, R.id.person_center_inner_1_my_question_category_unsettled_textview);
        ListView open = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_unsettled_xlistview);
        waitUntil(() -> rows(open) == 1);
    }

    @Test
    public void tabsLeftBeforeTheirRepliesShowTheirQuestionsOnReturn() throws Exception {
        PersonCenterFirstRaiseQuestionActivity screen = open();
        XListView all = (XListView) screen.findViewById(R.id.person_center_inner_1_my_question_all_xlistview);
        waitUntil(() -> rows(all) == 3);
        // A new question for uid 101 is added only after the first load, so it shows up only where
        // a later request is actually applied.
        server.table("questions").put(new JSONObject().put("ask_id", "q199").put("uid", "101")
                .put("title", "新的提问").put("pub_time", "1793600000"));
        // each tab's request is still out when the next tab is tapped
        all.pullToRefresh();
        // Switching tabs right after the refresh leaves each tab's request outstanding while the
        // next tab is opened.
        click(screen, R.id.person_center_inner_1_my_question_category_unsettled_textview);
        click(screen, R.id.person_center_inner_1_my_question_category_settled_textview);
        ListView answered = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_settled_xlistview);
        waitUntil(() -> rows(answered) == 2);
        click(screen, R.id.person_center_inner_1_my_question_category_unsettled_textview);
        ListView open = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_unsettled_xlistview);
        // The unsettled tab now includes the new question as well.
        waitUntil(() -> rows(open) == 2);
        click(screen, R.id.person_center_inner_1_my_question_category_all_textview);
        // Back on the all tab, its refreshed result with the new question must appear: four rows.
        waitUntil(() -> rows(all) == 4);
    }

    @Test
    public void loadingMoreAnswersOnAQuestionThatShowedDoctorsShowsThem() throws Exception {
        PersonCenterFirstRaiseQuestionActivity screen = open();
        click(screen, R.id.person_center_inner_1_my_question_category_unsettled_textview);
        ListView open = (ListView) screen.findViewById(R.id.person_center_inner_1_my_question_unsettled_xlistview);
        waitUntil(() -> rows(open) == 1);
        int first = open.getHeaderViewsCount();
        open.performItemClick(open.getAdapter().getView(first, null, open), first, first);
        RaiseQuestionSubmitBaiduActivity result = follow(RaiseQuestionSubmitBaiduActivity.class);
        LinearLayout doctors = (LinearLayout) result.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout);
        // The question must first show recommended doctors, since that is the state this test
        // starts from.
        waitUntil(() -> doctors.getChildCount() > 0);

        // Meanwhile eleven doctors answer; the next page holds the eleventh.
        JSONArray answers = server.table("doctor_answers");
        for (int i = 0; i < 11; i++) {
            // Each copy is parsed from the first answer's JSON text so that row itself is left
            // unchanged; it gets a fresh id and is tied to q105.
            answers.put(new JSONObject(answers.getJSONObject(0).toString()).put("id", "n" + i).put("ask_id", "q105"));
        }
        XListView list = (XListView) result.findViewById(R.id.raise_question_title_layout_xlistview);
        list.pullToLoadMore();
        // The single row loaded next is the eleventh answer, the one beyond the first page.
        waitUntil(() -> rows(list) == 1);
        assertEquals("王明", text(list, 0, R.id.tv_doc_name));
    }
}
