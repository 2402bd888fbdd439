/*
 * Tests the home tab of FunctionActivity. Recommended doctors load as rows in a LinearLayout, and
 * tapping a doctor row starts the doctor page with a Contact extra. Banner pages and shortcut
 * views either switch the TabHost tab or start a screen. The ask button goes to login until a user
 * is logged in, and to the question form afterwards.
 */
package com.weltelix.kangzhiskindoctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.ExpertActivity;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitActivity;
import com.weltelix.kangzhiskindoctor.activity.SkinBeautyActivity;
import com.weltelix.kangzhiskindoctor.model.Contact;

import org.junit.Test;

import android.content.Intent;

/** The home tab: banner, shortcuts and the recommended doctors. */
public class HomeTabTest extends AppTestCase {

    /**
     * The recommended doctor rows are this layout's children, and it stays empty until the doctors
     * load.
     */
    private LinearLayout doctorRows(FunctionActivity main) {
        return (LinearLayout) main.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout);
    }

    @Test
    public void recommendedDoctorsShowAndOpenTheDoctorsPage() {
        FunctionActivity main = launch(FunctionActivity.class, null);
        waitUntil(() -> doctorRows(main).getChildCount() > 0);
        // The recommended-doctors block is visible once rows are present.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tuijianyisheng).getVisibility());
        View row = doctorRows(main).getChildAt(0);
        assertEquals("王明", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("主任医师", ((TextView) row.findViewById(R.id.tv_doctor_pos)).getText().toString());

        row.performClick();
        Intent intent = nextStarted();
        assertEquals(DoctorCommentActivtiy.class.getName(), intent.getComponent().getClassName());
        // The doctor travels in Contact's fields: getPhone holds the id d1, getAddress the name,
        // getCity 128 and getZip the title, while department is a field set directly.
        Contact doctor = (Contact) intent.getSerializableExtra("doctor");
        assertEquals("d1", doctor.getPhone());
        assertEquals("王明", doctor.getAddress());
        assertEquals("128", doctor.getCity());
        assertEquals("三级甲等主任医师", doctor.getZip());
        assertEquals("北京东城皮肤病医院", doctor.department);
    }

    @Test
    public void bannerAndShortcutsOpenTheirTabsAndScreens() throws Exception {
        FunctionActivity main = launch(FunctionActivity.class, null);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // The pager starts at item 200. Items 200 and 201 are instantiated here and must switch to
        // the "forth" and "second" tabs.
        assertEquals(200, banner.getCurrentItem());
        ((View) banner.getAdapter().instantiateItem((View) banner, 200)).performClick();
        assertEquals("forth", tabs.getCurrentTabTag());
        ((View) banner.getAdapter().instantiateItem((View) banner, 201)).performClick();
        assertEquals("second", tabs.getCurrentTabTag());
        // Returns to the "first" tab before the shortcuts are clicked.
        tabs.setCurrentTabByTag("first");

        main.findViewById(R.id.rl_expert).performClick();
        assertEquals(ExpertActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.rl_hufu).performClick();
        assertEquals(SkinBeautyActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.iv_question).performClick();
        // While logged out, the ask button starts login instead of the question form.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("13800000001", "123456");
        main.findViewById(R.id.iv_question).performClick();
        // After login, the same button opens the question form.
        assertEquals(RaiseQuestionSubmitActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.special_selling_textview).performClick();
        assertEquals("forth", tabs.getCurrentTabTag());
        // The special-selling link switches to the "forth" tab, and the header view stays visible.
        assertTrue(main.findViewById(R.id.function_header_view).getVisibility() == View.VISIBLE);
    }
}
