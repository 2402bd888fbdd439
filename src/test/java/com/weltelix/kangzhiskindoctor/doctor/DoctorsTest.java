/*
 * Drives the doctor-finding screens against the in-process server's doctors, hospitals and
 * doctor_answers tables, which some tests extend before launching. The helpers at the end read
 * lists as a user sees them: rowsAdapter unwraps the header and footer adapter, rows builds every
 * data row and collects the text of one view, clickRow shifts the position by the header count,
 * and footer reads the load-more footer. Tab content hosted by an ActivityGroup is reached through
 * current. Most checks poll with waitUntil because the lists fill in after server replies.
 */
package com.weltelix.kangzhiskindoctor.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.CallDoctorActivity;
import com.weltelix.kangzhiskindoctor.activity.DoctorActivity;
import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.ExpertActivity;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.HosptialDetailActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.OfficeActivity;
import com.weltelix.kangzhiskindoctor.activity.OfficeCategoryActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitActivity;
import com.weltelix.kangzhiskindoctor.activity.TellPhoneActivity;
import com.weltelix.kangzhiskindoctor.activity.YuyueOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The doctors tab, hospitals, a doctor's page, doctors on duty, departments, phone consultation. */
public class DoctorsTest extends AppTestCase {

    // ---- the doctors tab

    @Test
    public void doctorsTabFiltersByDepartmentAndRegionSortsAndOpensADoctor() {
        FunctionActivity main = launch(FunctionActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("second");
        ListView doctors = (ListView) main.findViewById(R.id.doctor_xlistview);
        // The default data gives six doctors on the doctors tab.
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 6);

        // In the department picker row 0 is the "all" entry, so the first real department is row
        // 1.
        main.findViewById(R.id.tv_sel_keshi).performClick();
        ListView departments = (ListView) main.findViewById(R.id.doctor_keshi_listview);
        assertEquals("痤疮", rows(departments, R.id.office_name1).get(1));
        clickRow(departments, 1);
        // Filtering by that department leaves a single doctor.
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("王明")));
        // The picker label takes the name of the chosen department.
        assertEquals("痤疮", text(main, R.id.tv_sel_keshi));

        main.findViewById(R.id.tv_sel_keshi).performClick();
        clickRow(departments, 0); // 全部
        // Choosing the "all" entry lifts the department filter and restores all six.
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 6);
        main.findViewById(R.id.tv_sel_diqu).performClick();
        clickRow((ListView) main.findViewById(R.id.doctor_diqu_listview), 2); // 天津
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("赵磊", "孙悦")));

        main.findViewById(R.id.tv_sel_zhineng).performClick(); // most answers first
        // Sorting keeps the region filter and only changes the order of the two doctors.
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("孙悦", "赵磊")));

        // Row 0 is taken after the sort, and the title of the opened page shows that the click
        // used the sorted order.
        clickRow(doctors, 0);
        DoctorCommentActivtiy page = follow(DoctorCommentActivtiy.class);
        assertEquals("孙悦", text(page, R.id.title_name));
    }

    @Test
    public void doctorsTabPagesOnAndStopsAtTheEnd() throws Exception {
        // Seven extra doctors plus the six default ones make thirteen, more than the first page of
        // ten holds.
        for (int i = 0; i < 7; i++) {
            server.table("doctors").put(doctor("x" + i, "h1", "医生" + i, "20", ""));
        }
        FunctionActivity main = launch(FunctionActivity.class, null);
        ListView doctors = (ListView) main.findViewById(R.id.doctor_xlistview);
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 10);

        ((me.maxwin.view.XListView) doctors).pullToLoadMore();
        // The second page adds the remaining three, with the last added doctor at index 12.
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 13);
        assertEquals("医生6", rows(doctors, R.id.tv_doc_name).get(12));

        // a later page past the end is refused as "没有更多", and the footer goes
        ((me.maxwin.view.XListView) doctors).pullToLoadMore();
        waitUntil(() -> footer(doctors).getVisibility() == View.GONE);
        // The refused page adds no rows.
        assertEquals(13, rows(doctors, R.id.tv_doc_name).size());

        main.findViewById(R.id.tv_sel_zhineng).performClick(); // sorting starts again from the first page
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 10);
        // Added doctors each have "answers" set to 1, so sorting by most answers puts a default
        // doctor first.
        assertEquals("周强", rows(doctors, R.id.tv_doc_name).get(0));
    }

    @Test
    public void hospitalsTabFiltersByRegionAndStaysOnHospitalsAfterAHospitalPage() {
        // A controller is used instead of launch so the test can pause, stop, restart and resume
        // the main screen around the hospital page.
        ActivityController<FunctionActivity> controller = Robolectric.buildActivity(FunctionActivity.class).setup();
        FunctionActivity main = controller.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("second");
        // find_hospital switches the tab from doctors to hospitals.
        main.findViewById(R.id.find_hospital).performClick();
        ListView hospitals = (ListView) main.findViewById(R.id.hosiptal_xlistview);
        // The default data holds three hospitals.
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 3);

        main.findViewById(R.id.tv_hos_diqu).performClick();
        clickRow((ListView) main.findViewById(R.id.hosiptal_diqu_xlistview), 6); // 江苏
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).equals(Arrays.asList("南京江岸皮肤病防治院")));

        main.findViewById(R.id.tv_hos_tuijianyiyuan).performClick(); // the filters cleared
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 3);
        main.findViewById(R.id.tv_hos_zhineng).performClick(); // smart sort: most departments first
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name)
                .equals(Arrays.asList("北京东城皮肤病医院", "南京江岸皮肤病防治院", "天津滨河皮肤专科医院")));

        // The main screen is paused and stopped the way Android does while another activity covers
        // it.
        clickRow(hospitals, 2);
        controller.pause().stop();
        HosptialDetailActivity detail = follow(HosptialDetailActivity.class);
        detail.onBackPressed();
        // After back, the main screen is restarted and resumed, and the main looper runs posted
        // work before the checks.
        controller.restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // On return, the hospitals panel, its list and all three rows are still shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hosptial).getVisibility());
        assertEquals(View.VISIBLE, hospitals.getVisibility());
        assertEquals(3, rows(hospitals, R.id.tv_hosptial_name).size());
    }

    // ---- a hospital's page

    @Test
    public void hospitalPageShowsTheHospitalAndPagesItsDoctorsByFifteen() throws Exception {
        // Fifteen doctors are added to h1, so its list needs more than one page of fifteen.
        for (int i = 0; i < 15; i++) {
            server.table("doctors").put(doctor("y" + i, "h1", "大夫" + i, "29", ""));
        }
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.findViewById(R.id.find_hospital).performClick();
        ListView hospitals = (ListView) main.findViewById(R.id.hosiptal_xlistview);
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 3);
        clickRow(hospitals, 0);
        HosptialDetailActivity detail = follow(HosptialDetailActivity.class);

        assertEquals("北京东城皮肤病医院", text(detail, R.id.tv_hosptial_name));
        assertEquals("资质：三级甲等", text(detail, R.id.tv_hospital_level));
        // The header shows the level and department count from the hospital row.
        assertEquals("科室：6", text(detail, R.id.tv_office_count));
        ListView list = (ListView) detail.findViewById(R.id.hosp_list);
        // The first page holds fifteen rows and the second adds two, so h1 has seventeen doctors:
        // fifteen added plus two from the default data.
        waitUntil(() -> rows(list, R.id.tv_doc_name).size() == 15);
        ((me.maxwin.view.XListView) list).pullToLoadMore();
        waitUntil(() -> rows(list, R.id.tv_doc_name).size() == 17);
        assertEquals(17, new java.util.HashSet<String>(rows(list, R.id.tv_doc_name)).size()); // no row twice

        // Row 1 is one of the default doctors.
        clickRow(list, 1);
        DoctorCommentActivtiy page = follow(DoctorCommentActivtiy.class);
        assertEquals("李静", text(page, R.id.tv_doc_name));
    }

    // ---- a doctor's page

    @Test
    public void doctorPageShowsTheDoctorAndPagesAnswersAndAsksBooksAndCalls() throws Exception {
        // Fifteen answers are added for doctor d1, so together with its existing answer they fill
        // more than one page.
        for (int i = 0; i < 15; i++) {
            server.table("doctor_answers").put(new JSONObject().put("id", "n" + i).put("doctor_uid", "d1")
                    .put("content", "<b>回答" + i + "</b>").put("ans_time", "2026-10-" + (10 + i))
                    .put("ask_id", "q" + i).put("ask_content", "问" + i).put("ask_time", "2026-10-01").put("answer_count", "1"));
        }
        // Opens the first doctor of department "20", which is d1.
        DoctorCommentActivtiy page = openDoctorOfDepartment("20", "痤疮", 0);
        assertEquals("王明", text(page, R.id.tv_doc_name));
        assertEquals("北京东城皮肤病医院", text(page, R.id.tv_hospital_level));
        assertEquals("痤疮", text(page, R.id.tv_office));
        assertEquals("答题128次", text(page, R.id.tv_cishu));
        ListView answers = (ListView) page.findViewById(R.id.docanswer_list);
        waitUntil(() -> rows(answers, R.id.tv_content).size() == 15);
        // Row 0 is an answer d1 already had in the default data.
        assertEquals("闭口粉刺不要挤，可用含水杨酸的产品。", rows(answers, R.id.tv_content).get(0));
        ((me.maxwin.view.XListView) answers).pullToLoadMore();
        // The next page adds two rows, for seventeen in all, and the set check shows that none
        // repeats.
        waitUntil(() -> rows(answers, R.id.tv_content).size() == 17);
        assertEquals(17, new java.util.HashSet<String>(rows(answers, R.id.tv_content)).size());

        page.findViewById(R.id.txt_layout).performClick(); // not logged in
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Booking while logged out shows a toast and also starts the login screen.
        page.findViewById(R.id.yuyue_layout).performClick();
        assertEquals("请先登录，然后预约", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After logging in, the same buttons start asking and booking, passing the doctor id and
        // either the department name or the office id.
        login("13800000001", "123456");
        page.findViewById(R.id.txt_layout).performClick();
        Intent ask = nextStarted();
        assertEquals(RaiseQuestionSubmitActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("d1", ask.getStringExtra("doctorid"));
        assertEquals("痤疮", ask.getStringExtra("doctorkeshi"));
        page.findViewById(R.id.yuyue_layout).performClick();
        Intent book = nextStarted();
        assertEquals(YuyueOrderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("d1", book.getStringExtra("doctorid"));
        assertEquals("20", book.getStringExtra("officeId"));
        // The call button is not tied to the login; it opens the call screen showing the doctor.
        page.findViewById(R.id.call_layout).performClick();
        CallDoctorActivity call = follow(CallDoctorActivity.class);
        assertEquals("王明", text(call, R.id.doc_name));
    }

    // ---- doctors on duty

    @Test
    public void expertListShowsTodayTomorrowAndAllDoctorsOnDuty() throws Exception {
        // weekday gives 1 for Monday through 7 for Sunday, and duty strings are these digits run
        // together.
        String today = weekday(0), tomorrow = weekday(1);
        // All duties are cleared, so only the three set below are on duty.
        for (JSONObject d : all(server.table("doctors"))) {
            d.put("duty", ""); // nobody on duty but those set here
        }
        server.find("doctors", "uid", "d2").put("duty", today);
        server.find("doctors", "uid", "d3").put("duty", tomorrow);
        // d4 is on duty on both days, so it shows in both today's and tomorrow's lists.
        server.find("doctors", "uid", "d4").put("duty", today + tomorrow);
        Intent intent = new Intent().putExtra("title", "专家列表"); // as the home tab starts it
        ExpertActivity experts = launch(ExpertActivity.class, intent);
        assertEquals("专家列表", text(experts, R.id.title_name));
        // Today's list holds d2 and d4.
        waitUntil(() -> rows(meetingList(experts), R.id.tv_doc_name).equals(Arrays.asList("李静", "孙悦")));

        experts.findViewById(R.id.tomorrow_hospital).performClick();
        waitUntil(() -> rows(meetingList(experts), R.id.tv_doc_name).equals(Arrays.asList("赵磊", "孙悦")));
        experts.findViewById(R.id.all_hospital).performClick();
        // The all tab shows the three doctors on duty.
        waitUntil(() -> rows(meetingList(experts), R.id.tv_doc_name).size() == 3);

        // "1234567" puts d6 on duty every day.
        server.find("doctors", "uid", "d6").put("duty", "1234567");
        experts.findViewById(R.id.all_hospital).performClick(); // the current tab again: reloaded
        waitUntil(() -> rows(meetingList(experts), R.id.tv_doc_name).size() == 4);

        // The fourth row is d6, newly on duty.
        clickRow(meetingList(experts), 3);
        assertEquals("吴芳", text(follow(DoctorCommentActivtiy.class), R.id.tv_doc_name));
    }

    // ---- departments

    @Test
    public void skinProblemsOpenADepartmentWhoseDoctorsTabAsksThatDoctor() throws Exception {
        // A doctor in department 33 at h2 is added, so the department has two doctors.
        server.table("doctors").put(doctor("z1", "h2", "郑新", "33", ""));
        OfficeCategoryActivity categories = launch(OfficeCategoryActivity.class,
                new Intent().putExtra("officeId", "20")); // as the home tab starts it
        clickRow((ListView) find(categories.getWindow().getDecorView(), ListView.class), 13); // 白癜风, id 33
        OfficeActivity office = follow(OfficeActivity.class);
        assertEquals("白癜风", text(office, R.id.title_name));

        // The doctors radio button shows DoctorActivity inside the group, and current returns it.
        office.findViewById(R.id.radio_doctor).performClick();
        ListView doctors = (ListView) current(office).findViewById(R.id.doc_list);
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("李静", "郑新")));
        View row = row(doctors, 0);
        row(doctors, 1); // the list binds the rows below it too
        // Each doctor row carries a visible raise-question button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.doctor_raise_question).getVisibility());

        login("13800000001", "123456");
        // Once logged in, the row's button starts asking with that row's doctor id and name.
        row.findViewById(R.id.doctor_raise_question).performClick();
        Intent ask = nextStarted();
        assertEquals(RaiseQuestionSubmitActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("d2", ask.getStringExtra("doctorid"));
        assertEquals("李静", ask.getStringExtra("doctorname"));
    }

    @Test
    public void departmentWithoutDoctorsShowsTheEmptyText() {
        DoctorActivity doctors = launch(DoctorActivity.class,
                new Intent().putExtra("officeId", "21").putExtra("title_name", "胎记")); // as OfficeActivity passes
        // Department 21 has no doctors, so the empty-result view is shown and the list is hidden.
        waitUntil(() -> doctors.findViewById(R.id.doctor_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, doctors.findViewById(R.id.doc_list).getVisibility());
    }

    @Test
    public void hospitalWithoutDoctorsStillShowsItsHeader() throws Exception {
        // A hospital with no doctors is added as the fourth row.
        server.table("hospitals").put(new JSONObject().put("hospital_uid", "h9").put("name", "新开诊所")
                .put("headimg", "hospital1.png").put("level", "一级").put("address", "河南郑州").put("phone", "0")
                .put("desc", "新诊所").put("office_sum", "1").put("reg_id", "11"));
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.findViewById(R.id.find_hospital).performClick();
        ListView hospitals = (ListView) main.findViewById(R.id.hosiptal_xlistview);
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 4);
        clickRow(hospitals, 3);
        HosptialDetailActivity detail = follow(HosptialDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.hosp_list);
        // With no doctors the footer shows its no-more text, but the list stays visible, so its
        // header with the hospital name still shows.
        waitUntil(() -> footer(list).getText().toString().equals("没有更多了"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("新开诊所", text(detail, R.id.tv_hosptial_name));
    }

    // ---- phone consultation

    @Test
    public void phoneConsultationAsksForLoginChecksTheNumberAndDials() throws Exception {
        TellPhoneActivity phone = launch(TellPhoneActivity.class, null);
        phone.findViewById(R.id.tell_bt).performClick();
        // While logged out, the call button starts the login screen first.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000001", "123456");
        ((TextView) phone.findViewById(R.id.et_phonenum)).setText("13812345678");
        phone.findViewById(R.id.tell_bt).performClick();
        // A valid number is refused while the spinner is still at position 0, with no department
        // chosen.
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());

        ((Spinner) phone.findViewById(R.id.keshi_spinner)).setSelection(1);
        ((TextView) phone.findViewById(R.id.et_phonenum)).setText("+8613812345678");
        // A number with the "+86" prefix is accepted.
        phone.findViewById(R.id.tell_bt).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent goes to the fixed service line, not to the typed number.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void phoneConsultationRefusesAWrongNumber() throws Exception {
        login("13800000001", "123456");
        TellPhoneActivity phone = launch(TellPhoneActivity.class, null);
        ((Spinner) phone.findViewById(R.id.keshi_spinner)).setSelection(3);
        ((TextView) phone.findViewById(R.id.et_phonenum)).setText("2381234567");
        phone.findViewById(R.id.tell_bt).performClick();
        // A number the app rejects gets a toast, and no activity is started.
        assertEquals("请输入正确电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void callingADoctorAsksForLoginThenDialsTheExpertLine() throws Exception {
        DoctorCommentActivtiy page = openDoctorOfDepartment("20", "痤疮", 0);
        page.findViewById(R.id.call_layout).performClick();
        Intent callIntent = nextStarted();
        ActivityController<CallDoctorActivity> controller = Robolectric.buildActivity(CallDoctorActivity.class, callIntent).setup();
        // Window focus is given by hand; the popup is asserted as showing right after.
        controller.get().onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_zhuanjia_textview).performClick();
        // While logged out, tapping the expert entry starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000001", "123456");
        popup.getContentView().findViewById(R.id.popup_zhuanjia_textview).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Once logged in, the same entry dials the expert line.
        assertEquals("tel:400-555-0100", dial.getDataString());
    }

    // ---- helpers

    /** Opens the department's doctors (as OfficeActivity embeds them) and the doctor in the given row. */
    private DoctorCommentActivtiy openDoctorOfDepartment(String officeId, String name, int row) {
        DoctorActivity doctors = launch(DoctorActivity.class,
                new Intent().putExtra("officeId", officeId).putExtra("title_name", name));
        ListView list = (ListView) doctors.findViewById(R.id.doc_list);
        // Waits until the list holds the requested row.
        waitUntil(() -> rows(list, R.id.tv_doc_name).size() > row);
        clickRow(list, row);
        return follow(DoctorCommentActivtiy.class);
    }

    private static ListView meetingList(ExpertActivity experts) {
        // The duty list sits in the child activity that ExpertActivity shows.
        return (ListView) current(experts).findViewById(R.id.find_doctors_list);
    }

    /**
     * The tab activity that the group shows. The test host's ActivityGroup answers getCurrentActivity() from a field
     * of its own, which is pointed here at the one that the group's LocalActivityManager resumed.
     */
    private static Activity current(ActivityGroup group) {
        Activity shown = group.getLocalActivityManager().getCurrentActivity();
        ((org.robolectric.shadows.ShadowActivityGroup) org.robolectric.shadow.api.Shadow.extract(group))
                .setCurrentActivity(shown);
        // The shadow now agrees with the LocalActivityManager, so later getCurrentActivity calls
        // return the same child.
        return shown;
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The adapter rows of a list (its own header and footer rows left out). */
    private static Adapter rowsAdapter(ListView list) {
        Adapter a = list.getAdapter();
        // Lists with headers or footers wrap their data adapter, so it is unwrapped and positions
        // then count data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row the list shows for a data position. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter bind a fresh row instead of reusing one.
        return rowsAdapter(list).getView(position, null, list);
    }

    /** The text each data row shows in the view with this id, when the list is on screen. */
    private static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<String>();
        // A hidden list or one without an adapter gives an empty result, so waits on its size or
        // contents keep polling until the list is shown and filled.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return out;
        Adapter a = rowsAdapter(list);
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString().trim());
        }
        return out;
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick counts header rows, so the data position is shifted by the header
        // count, and the item id is read from the wrapping adapter at that shifted position.
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
    }

    private static TextView footer(ListView list) {
        // The last item of the wrapping adapter is the load-more footer, and its first child holds
        // the text. The cast limits this helper to lists with headers or footers.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return (TextView) ((android.view.ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        waitUntil(() -> activity.findViewById(id) != null); // list headers are attached on layout
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String weekday(int daysAhead) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives Wednesday
        // 4-1=3, and Sunday's 1-1=0 becomes 7.
        int d = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return String.valueOf(d == 0 ? 7 : d);
    }

    private static List<JSONObject> all(org.json.JSONArray rows) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        // optJSONObject gives null for any entry that is not an object.
        for (int i = 0; i < rows.length(); i++) out.add(rows.optJSONObject(i));
        return out;
    }

    /**
     * Builds a doctors-table row. "answers" is set to 1, so these doctors sort after the default
     * ones by most answers.
     */
    private static JSONObject doctor(String uid, String hospital, String name, String office, String duty) throws Exception {
        return new JSONObject().put("uid", uid).put("hospital_id", hospital).put("hospital_name", "医院" + hospital)
                .put("name", name).put("answers", "1").put("avatar", "").put("good_at", "皮肤").put("desc", "医师")
                .put("doctor_jobs", "医师").put("hos_address", "地址").put("province", "2").put("office", office)
                .put("reg_id", "2").put("duty", duty);
    }
}
