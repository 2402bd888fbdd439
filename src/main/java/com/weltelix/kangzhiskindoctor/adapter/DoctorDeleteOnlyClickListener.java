package com.weltelix.kangzhiskindoctor.adapter;

import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class DoctorDeleteOnlyClickListener implements View.OnClickListener {
    final DoctorDeleteListAdapter adapter;
    // The adapter's doctor changes with every bound row, so the row's own doctor is kept here.
    private final Contact doctor;

    DoctorDeleteOnlyClickListener(DoctorDeleteListAdapter adapter) {
        this.adapter = adapter;
        this.doctor = adapter.doctor;
    }

    @Override
    public final void onClick(View view) {
        adapter.doctor = doctor;
        adapter.doctorId = doctor.getName();
        // The action string must match what showMessage compares against, or the result is
        // ignored.
        RequestTask requestTask = new RequestTask(adapter, "delRegistration");
        requestTask.execute(adapter.getSubtitle(), adapter.getRequestBody());
    }
}
