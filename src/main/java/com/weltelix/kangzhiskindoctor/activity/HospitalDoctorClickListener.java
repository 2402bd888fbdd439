/*
 * Opens DoctorCommentActivtiy for the tapped doctor in the hospital detail list, passing the
 * Contact as the "doctor" extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Contact;

final class HospitalDoctorClickListener implements AdapterView.OnItemClickListener
{

    HospitalDoctorClickListener(HosptialDetailActivity hosptialdetailactivity)
    {
        activity = hosptialdetailactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Positions count header views. With one header, a tap at 0 becomes -1 and is ignored, and
        // a tap at 3 opens doctors[2]; footer positions land at or past size() and are ignored
        // too.
        i -= activity.listView.getHeaderViewsCount();
        if(i >= 0 && i < activity.doctors.size())
        {
            Contact contact = (Contact)activity.doctors.get(i);
            Intent intent = new Intent(activity, DoctorCommentActivtiy.class);
            intent.putExtra("doctor", contact);
            activity.startActivity(intent);
        }
    }

    final HosptialDetailActivity activity;
}
