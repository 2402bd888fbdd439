/*
 * Switches a screen between a loading indicator and its content by toggling the visibility of a
 * refresh container, a progress layout and a caller-supplied content layout. The constructors look
 * up the first three views by id in an activity, base activity or fragment view; contentLayout is
 * public and must be assigned by the caller. Each view is null-checked, so absent views are
 * skipped rather than failing.
 */
package com.weltelix.kangzhiskindoctor.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.activity.BaseActivity;
import com.kangzhikj.kangzhiskindoctor.R;

public final class ProgressHelper
    implements android.view.View.OnClickListener
{

    /**
     * Records only this owner; the base-activity and fragment fields stay null, and likewise each
     * other constructor sets just its own owner.
     */
    public ProgressHelper(Activity activity1)
    {
        activity = activity1;
        refreshLayout = (RelativeLayout)activity1.findViewById(R.id.rlt_progress_refresh);
        progressLayout = (LinearLayout)activity1.findViewById(R.id.llt_progress);
        infoText = (TextView)activity1.findViewById(R.id.tv_init_info);
    }

    public ProgressHelper(BaseActivity baseactivity)
    {
        baseActivity = baseactivity;
        refreshLayout = (RelativeLayout)baseactivity.findViewById(R.id.rlt_progress_refresh);
        progressLayout = (LinearLayout)baseactivity.findViewById(R.id.llt_progress);
        infoText = (TextView)baseactivity.findViewById(R.id.tv_init_info);
    }

    public ProgressHelper(View view, Fragment fragment1)
    {
        fragment = fragment1;
        refreshLayout = (RelativeLayout)view.findViewById(R.id.rlt_progress_refresh);
        progressLayout = (LinearLayout)view.findViewById(R.id.llt_progress);
        infoText = (TextView)view.findViewById(R.id.tv_init_info);
    }

    public final void onClick(View view)
    {
        view.getId();
    }

    /**
     * The refresh layout stays visible here; only
     * hideRefreshLayout removes it.
     */
    public final void showContent()
    {
        if(refreshLayout != null)
            refreshLayout.setVisibility(View.VISIBLE);
        if(progressLayout != null)
            progressLayout.setVisibility(View.GONE);
        if(contentLayout != null)
            contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress layout and hides content; the refresh container is made visible too,
     * undoing any earlier hideRefreshLayout.
     */
    public final void showLoading()
    {
        if(refreshLayout != null)
            refreshLayout.setVisibility(View.VISIBLE);
        if(progressLayout != null)
            progressLayout.setVisibility(View.VISIBLE);
        if(contentLayout != null)
            contentLayout.setVisibility(View.GONE);
    }

    public final void hideRefreshLayout()
    {
        if(refreshLayout != null)
            refreshLayout.setVisibility(View.GONE);
    }

    public RelativeLayout contentLayout;
    Activity activity;
    BaseActivity baseActivity;
    Fragment fragment;
    public TextView infoText;
    public LinearLayout progressLayout;
    public RelativeLayout refreshLayout;
}
