/*
 * Shows a paged list of doctors for one office, using the intent's officeId for the request and
 * passing title_name on to the list adapter. onCreate wires the XListView to this activity as its
 * listener and calls onLoadMore, which resets to page 0 in mode 1; onRefreshStart moves page
 * forward in mode 2. Both start an officeSkinList RequestTask built from getSubtitle and
 * getRequestBody, and the reply comes back through showMessage, which reads the shared mode field
 * to decide whether to replace doctors or append to it. Because getRequestBody and showMessage
 * read mode, page and offset later, these fields must be set before the task is started.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.DoctorListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorActivity extends BaseListActivity implements ItemListener {

    /**
     * Sent as limit and used to find the last page: a reply with fewer than 10 items is treated as
     * the end of the list.
     */
    private static final int pageSize = 10;
    String officeId;
    String titleName;
    /**
     * Backing list shared with the adapter; mode-2 replies append to it, while a successful mode-1
     * reply replaces it with the newly parsed list.
     */
    ArrayList doctors = new ArrayList();
    /**
     * Reset to 0 by onLoadMore and incremented by onRefreshStart; showMessage steps it back when a
     * mode-2 request fails, so the next attempt asks for the same page again.
     */
    private int page = 0;
    /**
     * 1 for a load from the start and 2 for the next page; getRequestBody and showMessage both
     * read it, so it must match the request in flight.
     */
    private int mode;
    /**
     * String form of page * pageSize, sent as from in mode 2.
     */
    private String offset;
    private DoctorListAdapter adapter;
    private ProgressHelper progressHelper;
    /**
     * Set in onCreate and on each mode-1 reply; loadData formats it for the list header.
     */
    private Long lastRefreshTime;
    private TextView noResultView;

    /**
     * Reads body.ItemList and maps each entry's item fields into a Contact through unrelated
     * setters: uid goes to phone, name to address, answers to city, good_at to company, avatar to
     * email, hospital_name to department, and so on. A missing key or malformed JSON throws, and
     * the whole result becomes null rather than a partial list; callers treat null as a parse
     * failure.
     */
    private static ArrayList parseDoctors(String response) {
        ArrayList array = new ArrayList();
        JSONArray jsons = null;

        try {
            JSONObject jobject = new JSONObject(response);
            jsons = (jobject.getJSONObject("body")).getJSONArray("ItemList");
            for (int i = 0; i < jsons.length(); i++) {
                Contact item = new Contact();
                JSONObject jobj = (JSONObject) jsons.opt(i);
                JSONObject jitem = jobj.getJSONObject("item");
                String uid = jitem.getString("uid");
                String hospitalid = jitem.getString("hospital_id");
                String hospitalname = jitem.getString("hospital_name");
                String name = jitem.getString("name");
                String answers = jitem.getString("answers");
                String url = jitem.getString("avatar");
                String goodat = jitem.getString("good_at");
                String desc = jitem.getString("desc");
                String hosaddr = jitem.getString("hos_address");
                String provice = jitem.getString("province");
                String doctor_jobs = jitem.getString("doctor_jobs");

                item.setPhone(uid);
                item.setCreateTime(provice);
                item.setUpdateTime(hosaddr);
                item.setAddress(name);
                item.setCity(answers);
                item.setCompany(goodat);
                item.setRemark(doctor_jobs);
                item.setZip(desc);
                item.setEmail(url);
                item.setPosition(hospitalid);
                item.setDepartment(hospitalname);
                array.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            array = null;
        }
        return array;
    }

    @Override
    public final String getSubtitle() {
        // Appends the action query parameter to the shared request URL; the same action name is
        // passed to RequestTask and checked in showMessage.
        String params = REQUEST_URL + "&";
        params = params + "action=officeSkinList";
        return params;
    }

    @Override
    public final String getRequestBody() {
        JSONObject json = new JSONObject();
        JSONObject subitems = new JSONObject();
        try {

            // In mode 1 from is page, which onLoadMore has just set to 0; in mode 2 it is offset,
            // so page 2 sends from "20". With any other mode no from key is sent.
            if (mode == 1) { //refresh
                subitems.put("from", page + "");
            } else if (mode == 2) { //LoadMore
                subitems.put("from", offset + "");
            }
            subitems.put("limit", pageSize + "");
            subitems.put("office", officeId);

            json.put("body", subitems);
            json.put("header", AppConstants.getVersionInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public final void showMessage(String message, String action) {

        // Mode-2 reply: every failure path decrements page so that page is requested again next
        // time, and a successful page is appended to doctors.
        if (mode == 2) {
            // A failed request is recognised by this exact message text, not by a status code.
            if ("请确认网络连接状况".equals(message)) {
                --page;
                Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                return;
            }
            String info = ResponseParser.getMsg(message);
            if (info == null) {
                --page;
                Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("officeSkinList".equals(action)) {

                if ("成功".equals(info)) {
                    ArrayList array = parseDoctors(message);
                    if (array == null) {
                        --page;
                        Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (array.size() > 0) {
                        doctors.addAll(array);
                        adapter.setDoctors(doctors);
                    }
                    // A short page, such as 7 of 10, means the server has no more items.
                    if (array.size() < pageSize) {
                        this.listView.h();
                    }
                } else {
                    --page;
                    return;
                }

            }

            stopLoading();
        } else if (mode == 1) {
            // Mode-1 reply: records the refresh time first, then replaces the list and picks
            // between the list view and the no-result view.
            lastRefreshTime = Long.valueOf(System.currentTimeMillis());
            if ("请确认网络连接状况".equals(message)) {
                progressHelper.showContent();
                Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                return;
            }
            String info = ResponseParser.getMsg(message);
            if (info == null) {
                progressHelper.showContent();
                Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("officeSkinList".equals(action)) {

                if ("成功".equals(info)) {
                    ArrayList parsed = parseDoctors(message);
                    // On a parse failure the previous doctors list is kept and shown again.
                    if (parsed == null) {
                        Toast.makeText(DoctorActivity.this, "网络繁忙，请稍候重试",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        doctors = parsed;
                    }
                    if (doctors.size() > 0)
                        adapter.setDoctors(doctors);
                } else {
                    progressHelper.hideRefreshLayout();
                }
                // A non-empty list shows the list view and hides the no-result text; an empty one
                // does the reverse.
                if ((doctors != null) && (doctors.size() > 0)) {
                    progressHelper.hideRefreshLayout();
                    noResultView.setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);

                    if (doctors.size() < pageSize) {
                        this.listView.h();
                    } else {
                        this.listView.i();
                    }
                } else {
                    progressHelper.showContent();
                    if (doctors == null) {
                        this.listView.setVisibility(View.VISIBLE);
                    } else {
                        this.noResultView.setVisibility(View.VISIBLE);
                        this.listView.setVisibility(View.GONE);
                    }
                }

                stopLoading();
                if (this.listView != null)
                    this.listView.a();
            }
        }
    }

    @Override
    public final void setItems(List items) {
    }

    @Override
    public final void onRefreshStart() {
        // Sets up the next-page request: page 0 becomes 1, so offset is "10" and the server is
        // asked for items starting at 10.
        mode = 2;
        ++page;
        offset = String.valueOf(page * pageSize);
        new RequestTask(this, "officeSkinList")
                .execute(new String[]{getSubtitle(), getRequestBody()});
    }

    @Override
    public final void updateItem(String action, String message) {
    }

    @Override
    public final void onLoadMore() {
        // Starts over at page 0; showMessage will replace the list rather than append to it.
        mode = 1;
        page = 0;
        new RequestTask(this, "officeSkinList")
                .execute(new String[]{getSubtitle(), getRequestBody()});
    }

    @Override
    public final void loadData() {
        // Shows the time of the last mode-1 reply, or of onCreate if none has arrived, in the list
        // header.
        this.listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime.longValue()));
    }

    @Override
    public void onClick(View view) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctors);
        Intent intent = getIntent();
        officeId = intent.getStringExtra("officeId");
        titleName = intent.getStringExtra("title_name");

        this.progressHelper = new ProgressHelper(this);
        this.listView = ((XListView) findViewById(R.id.doc_list));
        this.noResultView = ((TextView) findViewById(R.id.doctor_no_result));
        this.noResultView.setVisibility(View.GONE);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setOnItemClickListener(new DoctorItemClickListener(this));
        // The list stays hidden until a mode-1 reply with doctors makes it visible.
        this.listView.setVisibility(View.GONE);
        this.listView.setPullLoadEnable(true);
        // Pull-to-refresh is off; the list is first loaded by the onLoadMore call at the end of
        // onCreate.
        this.listView.setPullRefreshEnable(false);
        this.listView.setXListViewListener(this);

        // The adapter gets the same doctors list object; when the field is later replaced, the new
        // list is passed to it again through setDoctors.
        this.adapter = new DoctorListAdapter(this, this.doctors, titleName, (byte) 0);
        this.listView.setAdapter(adapter);

        lastRefreshTime = Long.valueOf(System.currentTimeMillis());
        this.listView
                .setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime.longValue()));
        // Runs after the adapter and listener are set, because showMessage uses both when the
        // reply arrives.
        onLoadMore();
        BaseApplication.registerActivity(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

}
