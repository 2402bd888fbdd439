package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.TabHost;

import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * Handles tab switches on FunctionActivity. Tags run "first" to "fifth", with the fourth spelled
 * "forth", and any other tag is ignored.
 */
final class FunctionTabListener implements TabHost.OnTabChangeListener
{

	FunctionTabListener(FunctionActivity functionactivity)
	{
		activity = functionactivity;
	}

	@Override
	public final void onTabChanged(String tabName)
	{
		
		// Each of the first four branches records the tab as current and shows the header. Only
		// when its flag is not yet set does it put every icon back to normal, press its own, and
		// leave exactly one selected flag true.
		if ("first".equals(tabName))
		{
			// Page start and end are sent back to back, so each switch counts as a single visit.
			TCAgent.onPageStart(activity, "fragment.FirstOfPageFragment");
			TCAgent.onPageEnd(activity, "fragment.FirstOfPageFragment");
			activity.currentTab = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			// Reselecting a tab that is already marked selected skips the icon reset and the
			// fragment refresh.
			if (!activity.firstTabSelected)
			{
				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_pressed);
				activity.firstTabSelected = true;
				activity.doctorTabIcon.setImageResource(R.drawable.function_doctor_normal);
				activity.doctorTabSelected = false;
				activity.teamTabIcon.setImageResource(R.drawable.function_team_normal);
				activity.teamTabSelected = false;
				activity.sellTabIcon.setImageResource(R.drawable.function_sell_nomal);
				activity.sellTabSelected = false;
				// The more icon has no selected flag here, so it is only ever reset.
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				FunctionActivity.access$1200(activity);
			}
		}
		else if ("second".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.ExpertDotorsFragment");
			TCAgent.onPageEnd(activity, "fragment.ExpertDotorsFragment");
			activity.currentTab = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			if (!activity.doctorTabSelected)
			{
				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_normal);
				activity.firstTabSelected = false;
				activity.doctorTabIcon.setImageResource(R.drawable.function_doctor_pressed);
				activity.doctorTabSelected = true;
				activity.teamTabIcon.setImageResource(R.drawable.function_team_normal);
				activity.teamTabSelected = false;
				activity.sellTabIcon.setImageResource(R.drawable.function_sell_nomal);
				activity.sellTabSelected = false;
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				FunctionActivity.access$1200(activity);
				// Runs after the icon state is updated, and only on a real switch to this tab.
				activity.expertDoctorsFragment.onTabSelected();
			}
		}
		else if ("third".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.TeamFragment");
			TCAgent.onPageEnd(activity, "fragment.TeamFragment");
			activity.currentTab = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			if (!activity.teamTabSelected)
			{
				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_normal);
				activity.firstTabSelected = false;
				activity.doctorTabIcon.setImageResource(R.drawable.function_doctor_normal);
				activity.doctorTabSelected = false;
				activity.teamTabIcon.setImageResource(R.drawable.function_team_pressed);
				activity.teamTabSelected = true;
				activity.sellTabIcon.setImageResource(R.drawable.function_sell_nomal);
				activity.sellTabSelected = false;
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				FunctionActivity.access$1200(activity);
				activity.teamFragment.onTabSelected();
			}
		}
		else if ("forth".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.SpecialSellingFragment");
			TCAgent.onPageEnd(activity, "fragment.SpecialSellingFragment");
			activity.currentTab = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			if (!activity.sellTabSelected)
			{

				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_normal);
				activity.firstTabSelected = false;
				activity.doctorTabIcon.setImageResource(R.drawable.function_doctor_normal);
				activity.doctorTabSelected = false;
				activity.teamTabIcon.setImageResource(R.drawable.function_team_normal);
				activity.teamTabSelected = false;
				activity.sellTabIcon.setImageResource(R.drawable.function_sell_pressed);
				activity.sellTabSelected = true;
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				FunctionActivity.access$1200(activity);
				activity.specialSellingFragment.onTabSelected();
			}
		}
		else if ("fifth".equals(tabName))
		{
			// The fifth tab only hides the header. It leaves currentTab, the icons and the flags
			// alone, so going back to the earlier tab finds its flag still true and skips its
			// refresh.
			TCAgent.onPageStart(activity, "fragment.MoreFragment");
			TCAgent.onPageEnd(activity, "fragment.MoreFragment");
			activity.headerView.setVisibility(View.GONE);
		}
		
	}

	final FunctionActivity activity;
	
}
