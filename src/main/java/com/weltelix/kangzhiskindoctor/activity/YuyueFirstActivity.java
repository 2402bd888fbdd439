/*
 * Appointment start screen: the user picks a department, a region, a date and a time period, and
 * the find-doctor button forwards those choices to FindYuyuedoctorActivity. Department entries
 * come from a raw "name=id" resource that is parsed once into BaseApplication.extraMap and reused
 * afterwards, while regions and time periods come from AppConstants arrays. Spinner, picker and
 * Handler listeners are separate classes that each receive this Activity; the package-private
 * fields, such as year, month, officeId and selectedTime, are the state they can reach. Managed
 * dialogs 1 and 3 are a date picker and a 24-hour time picker, both seeded from those fields.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.adapter.DepartmentListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.StringArrayAdapter;
import com.weltelix.kangzhiskindoctor.adapter.StringListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.model.SkinItem;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 预约挂号开始
 */
public class YuyueFirstActivity extends Activity implements View.OnClickListener {

    /**
     * 科室
     */
    private Spinner officeSpinner;
    private Spinner areaSpinner;
    /**
     * 时间
     */
    TextView dateText;
    Spinner daySpinner;
    DepartmentListAdapter officeAdapter;
    /**
     * 查找医生
     */
    private Button findButton;

    private ImageView backButton;
    /**
     * year, month, day, hour and minute start at the current time in onCreate; month is 0-based as
     * in Calendar.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    /**
     * Filled in onCreate with one SkinItem per office entry, in file order.
     */
    ArrayList officeList = new ArrayList();
    private String selectedDate;
    private StringArrayAdapter areaAdapter;
    private StringListAdapter dayAdapter;
    String areaName;
    String areaId;
    String officeName;
    String officeId;
    int selectedTime;
    /**
     * Created with the instance, so it already exists when onCreate wires the date text's click.
     */
    Handler handler = new YuyueFirstHandler(YuyueFirstActivity.this);

    /**
     * Parses only while the shared static map is null; afterwards the cached map is returned, even
     * to a new Activity. Each line must contain "=": "Name=12" gives key "Name" and value "12",
     * any text after a second "=" is dropped, and a line without "=" throws
     * ArrayIndexOutOfBoundsException. An IOException stops reading and keeps the lines already
     * read.
     */
    private HashMap loadOfficeMap() {
        if (BaseApplication.extraMap == null) {
            // LinkedHashMap keeps the file's line order, which becomes the spinner order.
            BaseApplication.extraMap = new LinkedHashMap();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.office),
                    Charset.forName("GBK")));
            String inline;
            String str[];
            try {
                while ((inline = reader.readLine()) != null) {
                    str = inline.split("=");
                    BaseApplication.extraMap.put(str[0], str[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return BaseApplication.extraMap;

    }

    // 更新日期显示
    void updateDate() {
        // Pads month+1 and day to two digits, so month 8 and day 5 show as year-09-05.
        dateText.setText(new StringBuilder()
                // Month is 0 based so add 1
                .append(year).append("-")
                .append(month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)).append("-")
                .append(day < 10 ? "0" + day : String.valueOf(day)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.et_time_years:
                Message message = new Message();
                // For this id, v is dateText, so what is set to 0, which is also the default for a
                // new Message.
                if (dateText.equals((TextView) v)) {
                    message.what = 0;
                }
                handler.sendMessage(message);
                break;
            case R.id.find_doctor:
                boolean canskip = true;
                selectedDate = dateText.getText().toString();
                // Position 0 in each spinner is treated as the unchosen prompt. Checks run in the
                // order department, region, date, time, and only the first failure shows its
                // toast.
                if (officeSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "\u8bf7\u9009\u62e9\u79d1\u5ba4", Toast.LENGTH_SHORT)
                            .show();
                    canskip = false;
                } else if ((areaSpinner.getSelectedItemPosition() == 0)) {
                    Toast.makeText(this, "\u8bf7\u9009\u62e9\u5730\u533a", Toast.LENGTH_SHORT)
                            .show();
                    canskip = false;
                } else if ((selectedDate == null || "".equals(selectedDate))) {
                    Toast.makeText(this, "\u8bf7\u9009\u62e9\u9884\u7ea6\u65e5\u671f", Toast.LENGTH_SHORT)
                            .show();
                    canskip = false;
                } else {
                    if (daySpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(this, "\u8bf7\u9009\u62e9\u65f6\u95f4", Toast.LENGTH_SHORT)
                                .show();
                        canskip = false;
                    }
                }
                if (canskip) {
                    Intent intent = new Intent(this,
                            FindYuyuedoctorActivity.class);
                    // The "year" extra carries the whole date text, and "time" carries
                    // selectedTime as an int.
                    intent.putExtra("year", selectedDate);
                    intent.putExtra("officename", officeName);
                    intent.putExtra("officeId", officeId);
                    intent.putExtra("areaName", areaName);
                    intent.putExtra("areaId", areaId);
                    intent.putExtra("time", selectedTime);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue_first);
        backButton = (ImageView) findViewById(R.id.title_back);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText("\u9884\u7ea6\u6302\u53f7");
        backButton.setVisibility(View.VISIBLE);

        officeSpinner = (Spinner) findViewById(R.id.tv_office);
        areaSpinner = (Spinner) findViewById(R.id.et_area);
        dateText = (TextView) findViewById(R.id.et_time_years);
        daySpinner = (Spinner) findViewById(R.id.et_time_day);
        findButton = (Button) findViewById(R.id.find_doctor);

        backButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        findButton.setOnClickListener(this);
        officeSpinner
                .setOnItemSelectedListener(new YuyueFirstDoctorSelectListener(
                        this));
        areaSpinner
                .setOnItemSelectedListener(new YuyueFirstDeptSelectListener(
                        this));
        daySpinner
                .setOnItemSelectedListener(new YuyueFirstCountSelectListener(
                        this));
        Set entries = loadOfficeMap().entrySet();
        SkinItem skin;
        // The loop's update clause adds each SkinItem after the body fills it, so each map key
        // becomes skinName and each value becomes skinId.
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); officeList
                .add(skin)) {
            Map.Entry entry = (Map.Entry) iterator.next();
            skin = new SkinItem();
            skin.skinName = (String) entry.getKey();
            skin.skinId = (String) entry.getValue();
        }

        officeAdapter = new DepartmentListAdapter(officeList, this);
        officeSpinner.setAdapter(officeAdapter);
        officeAdapter.setDepartments(officeList);
        areaAdapter = new StringArrayAdapter(this,
                AppConstants.provincesWithPrompt,
                AppConstants.regionCodesWithEmpty);
        areaSpinner.setAdapter(areaAdapter);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Month is 0 based
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        dayAdapter = new StringListAdapter(this,
                AppConstants.timePeriods);
        daySpinner.setAdapter(dayAdapter);

    }

    /**
     * Field initializers run at construction, before onCreate, even though they appear below it.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new YuyueFirstDateListener(
            this);

    private TimePickerDialog.OnTimeSetListener timeSetListener = new YuyueFirstTimeListener(
            this);

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 1 and 3, including 0, produce no dialog.
        Dialog ret = null;
        switch (id) {
            case 0:
                break;
            case 1:
                ret = new DatePickerDialog(this, dateSetListener, year, month,
                        day);
                break;

            case 3:
                // The final true selects 24-hour mode.
                ret = new TimePickerDialog(this, timeSetListener, hour, minute,
                        true);
                break;
        }
        return ret;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                break;
            case 1:
                ((DatePickerDialog) dialog).updateDate(year, month, day);
                break;

            case 3:
                ((TimePickerDialog) dialog).updateTime(hour, minute);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

}
