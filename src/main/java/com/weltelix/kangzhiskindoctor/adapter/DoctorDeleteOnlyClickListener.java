package com.weltelix.kangzhiskindoctor.adapter;

import android.view.View;

import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class DoctorDeleteOnlyClickListener implements View.OnClickListener {
    final DoctorDeleteListAdapter adapter;

    DoctorDeleteOnlyClickListener(DoctorDeleteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The action string must match what showMessage compares against, or the result is
        // ignored.
        RequestTask requestTask = new RequestTask(adapter, "delRegistration");
        requestTask.execute(adapter.getSubtitle(), adapter.getRequestBody());
    }
}
