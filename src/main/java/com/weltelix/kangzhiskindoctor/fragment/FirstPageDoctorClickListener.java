/*
 * Per-item click handler on the first page: each instance captures one Contact and passes it as
 * the "doctor" extra to DoctorCommentActivtiy.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.Contact;

/**
 * Opens the comment screen for the doctor captured at construction.
 */
final class FirstPageDoctorClickListener implements View.OnClickListener {
    final FirstPageFragment fragment;
    private final Contact doctor;

    FirstPageDoctorClickListener(FirstPageFragment firstPageFragment, Contact contact) {
        this.fragment = firstPageFragment;
        this.doctor = contact;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built from the fragment's activity field.
        Intent intent = new Intent(this.fragment.activity, DoctorCommentActivtiy.class);
        intent.putExtra("doctor", this.doctor);
        // Started through the fragment rather than its activity, so the fragment must still be
        // attached when the click arrives.
        this.fragment.startActivity(intent);
    }
}
