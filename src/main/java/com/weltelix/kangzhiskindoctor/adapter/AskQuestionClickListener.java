/*
 * Handles the ask button of a DoctorListAdapter row. A user whom UserSession reports as logged in
 * goes to RaiseQuestionSubmitActivity with the row's doctor; anyone else goes to LoginActivity.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitActivity;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.UserSession;

final class AskQuestionClickListener implements View.OnClickListener {
    final DoctorListAdapter adapter;
    // The adapter's doctor changes with every bound row, so the row's own doctor is kept here.
    private final Contact doctor;

    AskQuestionClickListener(DoctorListAdapter adapter) {
        this.adapter = adapter;
        // Must be constructed while the adapter is binding this row, because adapter.doctor holds
        // that row's Contact only at that moment.
        this.doctor = adapter.doctor;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // 判断用户是否登陆，如果没有登陆则进入登陆页面
        if (UserSession.getInstance().loggedIn) {
            intent.setClass(adapter.activity, RaiseQuestionSubmitActivity.class);
            intent.putExtra("doctorid", doctor.getPhone());
            intent.putExtra("doctorname", doctor.getAddress());
            // An empty department extra is always sent; doctorid comes from getPhone and
            // doctorname from getAddress.
            intent.putExtra("doctorkeshi", "");
        } else {
            intent.setClass(adapter.activity, LoginActivity.class);
        }
        adapter.activity.startActivity(intent);
    }
}
