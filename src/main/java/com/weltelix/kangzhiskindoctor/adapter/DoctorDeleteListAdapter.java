/*
 * Shows the user's saved doctors with a delete control and removes a doctor through a
 * delRegistration request. Binding a row in getView stores that row's Contact in the shared doctor
 * and doctorId fields. It also gives the delete view a DoctorDeleteOnlyClickListener that holds
 * that Contact. On click, the listener writes its Contact back into those fields and runs a
 * RequestTask with getSubtitle and getRequestBody. The result returns through showMessage, which
 * removes the stored doctor from the list on success and redraws.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltelix.kangzhiskindoctor.activity.BaseActivity;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.ValidationUtils;

/**
 * 更新我的医生列表
 *
 */
public final class DoctorDeleteListAdapter extends BaseAdapter implements
        ItemListener {
    public static String TAG = "DoctorAdapter";
    private ArrayList doctors;
    /**
     * Shared with DoctorDeleteOnlyClickListener. getView sets it to each bound row, a click sets
     * it to the clicked row, and showMessage reads it to know which entry to remove.
     */
    Contact doctor;
    private BaseActivity activity;
    private String officeName;
    /**
     * Id sent by getRequestBody; it holds the Contact's getName value.
     */
    String doctorId;
    private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
    /**
     * Any value other than 1 hides the delete view.
     */
    int mode = 0;// 1==>显示删除按钮
    private Context context;

    /**
     * Keeps the given list object itself, so removals in showMessage also change the caller's
     * list.
     */
    public DoctorDeleteListAdapter(Context context, ArrayList doctors,
                                   String officeName) {
        this.doctors = doctors;
        this.context=context;
        this.officeName = officeName;
    }

    @Override
    public final String getRequestBody() {
        JSONObject res = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("id", doctorId);
            res.put("body", params);
            res.put("header", AppConstants.getVersionInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    @Override
    public final void onClick(View arg0) {

    }

    @Override
    public final void showMessage(String result, String action) {
        // A result equal to the connection-check text is shown directly instead of being parsed.
        if ("请确认网络连接状况".equals(result)) {
            Toast.makeText(context, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
        } else {

            // A null from ResponseParser.getMsg means the response could not be read.
            String ad = ResponseParser.getMsg(result);
            if (ad == null) {
                Toast.makeText(context, "解析数据失败,请确认网络连接状况",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only delRegistration results are acted on; a readable message for any other
                // action is ignored.
                if ("delRegistration".equals(action)) {
                    // The doctor is removed only when the parsed message is exactly 成功. Any other
                    // message is toasted and the list is left unchanged.
                    if ("成功".equals(ad)) {
                        // Removes, by equality, the Contact that the click listener wrote to
                        // doctor just before sending the request.
                        doctors.remove(doctor);
                        notifyDataSetChanged();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context, ad, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public final void setDoctors(ArrayList doctors) {
        this.doctors = doctors;
        notifyDataSetChanged();
    }

    @Override
    public final void setItems(List items) {

    }

    @Override
    public final String getSubtitle() {
        StringBuilder mb = new StringBuilder();
        mb.append(REQUEST_URL).append("&");
        mb.append("action=delRegistration");

        return mb.toString();
    }

    @Override
    public final void updateItem(String result, String action) {

    }

    @Override
    public final int getCount() {
        return doctors.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView,
                              final ViewGroup parent) {
        DoctorSimpleViewHolder doctorViewHolder;
        if (convertView != null) {
            // 如果不是第一次加载Adapter就利用 ViewHolder的缓存机制来显示列表
            doctorViewHolder = (DoctorSimpleViewHolder) convertView.getTag();
        } else {
            // 如果是第一次加载Adapter就完成View的初始化
            View view = LayoutInflater.from(this.context).inflate(
                    R.layout.doctors_list, parent, false);
            doctorViewHolder = new DoctorSimpleViewHolder();
            doctorViewHolder.headImage = ((ImageView) view
                    .findViewById(R.id.iv_doctor_headview));
            doctorViewHolder.nameView = ((TextView) view
                    .findViewById(R.id.tv_doc_name));
            doctorViewHolder.countView=(TextView)view.findViewById(R.id.tv_cishu);
            doctorViewHolder.jobsView = (TextView) view
                    .findViewById(R.id.doctor_jobs);
            doctorViewHolder.specialtyView = (TextView) view
                    .findViewById(R.id.tv_specialty);
            doctorViewHolder.deleteView = (TextView) view
                    .findViewById(R.id.tv_delete);
            doctorViewHolder.officeView = (TextView) view
                    .findViewById(R.id.tv_office);
            doctorViewHolder.levelView=(TextView)view.findViewById(R.id.tv_hospital_level);
            view.setTag(doctorViewHolder);
            doctorViewHolder = (DoctorSimpleViewHolder) view.getTag();
            convertView = view;
        }
        // Set before any field is filled, because the click listener created below copies this
        // field in its constructor.
        doctor = (Contact) doctors.get(position);
        if (mode == 1) {
        	    doctorViewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
        	doctorViewHolder.deleteView.setVisibility(View.GONE);
        }
        // Every text field except officeView is set or cleared on each bind, so a recycled row
        // shows none of the previous doctor's text.
        if(!ValidationUtils.isEmpty(doctor.getAddress())){
        	doctorViewHolder.nameView.setText(doctor.getAddress());
			
		} else {
			doctorViewHolder.nameView.setText("");
		}
        // officeView is left untouched when officeName is null or empty, so it keeps whatever the
        // layout or an earlier bind gave it.
        if (officeName != null && !"".equals(officeName)) {
            doctorViewHolder.officeView.setText(officeName);
        }
        if(!ValidationUtils.isEmpty(doctor.getCity())){
        	// Wraps the value as a count; for example, getCity "12" shows 问答12次.
        	doctorViewHolder.countView.setText("问答" + doctor.getCity() + "次");
		} else {
			doctorViewHolder.countView.setText("");
		}
        if(!ValidationUtils.isEmpty(doctor.getCompany())){
        	doctorViewHolder.specialtyView.setText(doctor.getCompany());
		} else {
			doctorViewHolder.specialtyView.setText("");
		}
        if(!ValidationUtils.isEmpty(doctor.getDepartment())){
        	doctorViewHolder.levelView.setText(doctor.getDepartment());
		} else {
			doctorViewHolder.levelView.setText("");
		}
        if(!ValidationUtils.isEmpty(doctor.getRemark())){
        	doctorViewHolder.jobsView.setText(doctor.getRemark());
			
		} else {
			doctorViewHolder.jobsView.setText("");
		}
        // 头像的问题
        if (doctor.email != null && !"".equals(doctor.email)) {
            // The tag is set to the same email string that is passed to the loader as the image
            // source. Rows without an email get a null tag and the yishengicon drawable, so a
            // recycled view drops the previous picture.
            doctorViewHolder.headImage.setTag(doctor.email);
            imageLoader.display(doctorViewHolder.headImage,
                                     doctor.email, true);
        }else{
        	doctorViewHolder.headImage.setTag(null);
			doctorViewHolder.headImage
					.setImageResource(R.drawable.yishengicon);
        }
        //删除当前点击的常用医生
        doctorId = doctor.getName();
        // A new listener is made on each bind. It keeps this row's doctor.
        doctorViewHolder.deleteView
                .setOnClickListener(new DoctorDeleteOnlyClickListener(this));
        Log.i(TAG, position + ">>>>>" + doctor.email);
        return convertView;
    }

}
