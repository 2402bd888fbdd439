/*
 * Opens DoctorCommentActivtiy for the answering doctor, titled with the activity's officeName and
 * carrying a Contact filled from six getters of the activity's answer object.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.model.Contact;

final class DoctorClickListener implements View.OnClickListener {

    final AnswerListAdapter adapter;
    DoctorClickListener(AnswerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(adapter.context, DoctorCommentActivtiy.class);
        intent.putExtra("titlename", adapter.activity.officeName);

        // The receiving screen reads these values by the Contact field names assigned here.
        // Contact must be Serializable or Parcelable for this putExtra call to compile.
        Contact contact = new Contact();
        contact.phone = adapter.activity.answer.getSubtitle();
        contact.address = adapter.activity.answer.getImageUrl();
        contact.email = adapter.activity.answer.getLink();
        contact.company = adapter.activity.answer.getCategory();
        contact.city = adapter.activity.answer.getRemark();
        contact.zip = adapter.activity.answer.getBrand();

        
        intent.putExtra("doctor", contact);
        adapter.activity.startActivity(intent);

    }
}
