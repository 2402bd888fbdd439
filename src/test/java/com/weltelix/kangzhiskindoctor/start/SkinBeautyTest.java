/*
 * Drives the skin beauty screen from the home tab. It waits for the two-column post list to fill,
 * opens a post and checks that the intent carries the post the row shows. It then switches to the
 * doctor tab and checks a doctor row and the extras handed to the doctor page. A second case
 * empties the server's doctor table first and checks that an empty page leaves no data rows and
 * shows no toast.
 */
package com.weltelix.kangzhiskindoctor.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.activity.SkinBeautyActivity;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.ExtendedItem;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Skin beauty, from the home tab: its posts in two columns and its doctors page by page. */
public class SkinBeautyTest extends AppTestCase {

    /**
     * Every case enters through the main screen's skin entry, so the screen gets the extras that
     * entry sets. follow returns the activity that the click started.
     */
    private static SkinBeautyActivity open() {
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.findViewById(R.id.rl_hufu).performClick();
        return follow(SkinBeautyActivity.class);
    }

    @Test
    public void postsShowInColumnsAndDoctorsOpenTheirPage() {
        SkinBeautyActivity beauty = open();
        MultiColumnListView posts = (MultiColumnListView) beauty.findViewById(R.id.list);
        // The list's first child holds the columns and its first child is the left column. Rows
        // arrive asynchronously, so the test waits until that column has a child.
        ViewGroup firstColumn = (ViewGroup) ((ViewGroup) posts.getChildAt(0)).getChildAt(0);
        waitUntil(() -> firstColumn.getChildCount() > 0);
        View firstRow = firstColumn.getChildAt(0);
        firstRow.performClick();
        Intent postIntent = nextStarted();
        assertEquals(PostCommentReplysActivity.class.getName(), postIntent.getComponent().getClassName());
        ExtendedItem post = (ExtendedItem) postIntent.getSerializableExtra("post");
        // The serialized post must be the one whose title the tapped row shows, so rows and their
        // click data stay aligned.
        assertEquals(post.title, ((TextView) firstRow.findViewById(R.id.title)).getText().toString());

        beauty.findViewById(R.id.skin_beauty_doctor).performClick();
        ListView doctors = (ListView) beauty.findViewById(R.id.skin_beauty_doctor_xlistview);
        // Switching tabs changes the visibility of the two lists' parents, not of the lists
        // themselves.
        assertEquals(View.VISIBLE, ((View) doctors.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) posts.getParent()).getVisibility());
        // The first page of doctors comes from the server, so this waits for at least one row
        // beyond headers and footers.
        waitUntil(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > doctors.getHeaderViewsCount() + doctors.getFooterViewsCount());
        View row = doctors.getAdapter().getView(doctors.getHeaderViewsCount(), null, doctors);
        assertEquals("王明", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("问答128次", ((TextView) row.findViewById(R.id.tv_cishu)).getText().toString());

        doctors.performItemClick(row, doctors.getHeaderViewsCount(), 0);
        Intent doctorIntent = nextStarted();
        assertEquals(DoctorCommentActivtiy.class.getName(), doctorIntent.getComponent().getClassName());
        assertEquals("皮肤美容", doctorIntent.getStringExtra("titlename"));
        assertEquals("20", doctorIntent.getStringExtra("officeId"));
        Contact doctor = (Contact) doctorIntent.getSerializableExtra("doctor");
        // The doctor's name travels in Contact's address field and the hospital in department, so
        // the assertions read those fields.
        assertEquals("王明", doctor.getAddress());
        assertEquals("北京东城皮肤病医院", doctor.department);
    }

    @Test
    public void anEmptyDoctorsPageShowsNoRowsAndNoError() throws Exception {
        // The shared table is emptied in place, one element at a time, so the doctor request for
        // office "20" returns nothing.
        JSONArray doctors = server.table("doctors");
        while (doctors.length() > 0) {
            doctors.remove(0);
        }
        SkinBeautyActivity beauty = open();
        beauty.findViewById(R.id.skin_beauty_doctor).performClick();
        ListView list = (ListView) beauty.findViewById(R.id.skin_beauty_doctor_xlistview);
        // The test waits for the office "20" request, finishes pending requests and idles the main
        // looper. Only then has the empty answer been fully handled before the asserts.
        waitUntil(() -> server.received().stream()
                .anyMatch(r -> "officeSkinList".equals(r.action) && "20".equals(r.param("office"))));
        finishRequests();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // No toast means an empty page is not treated as an error.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
