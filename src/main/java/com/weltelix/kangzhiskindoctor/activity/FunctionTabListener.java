/*
 * Reacts to tab switches by tag: "first" to "forth" each report the page to TCAgent, store the tag
 * in activity.currentTabTag and show the header, while "fifth" hides it. Each of those four tabs
 * has a selection flag on the activity. Only when its own flag is false does the branch repaint
 * all five icons, clear the other flags, call onTabSwitched and, for "second" to "forth", call
 * that tab's refresh listener. A tag outside these five does nothing.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.TabHost;

import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

final class FunctionTabListener implements TabHost.OnTabChangeListener
{

	FunctionTabListener(FunctionActivity functionactivity)
	{
		activity = functionactivity;
	}

	/**
	 * Page start and end are sent back to back on every call, before the flag check, so
	 * reselecting a tab is still reported.
	 */
	@Override
	public final void onTabChanged(String tabName)
	{
		
		// Unlike the other three flagged tabs, the first tab has no refresh listener to call.
		if ("first".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.FirstOfPageFragment");
			TCAgent.onPageEnd(activity, "fragment.FirstOfPageFragment");
			activity.currentTabTag = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			// Example: choosing "second" twice in a row repaints and refreshes once; the second
			// time doctorTabSelected is already true, so only the report, the tag and the header
			// run.
			if (!activity.firstTabSelected)
			{
				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_pressed);
				activity.firstTabSelected = true;
				activity.secondTabIcon.setImageResource(R.drawable.function_doctor_normal);
				activity.doctorTabSelected = false;
				activity.thirdTabIcon.setImageResource(R.drawable.function_team_normal);
				activity.teamTabSelected = false;
				activity.forthTabIcon.setImageResource(R.drawable.function_sell_nomal);
				activity.sellTabSelected = false;
				// moreTabIcon has no flag and is reset to its normal image in every flagged
				// branch, so it never shows a pressed state from here.
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				activity.onTabSwitched();
			}
		}
		else if ("second".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.ExpertDotorsFragment");
			TCAgent.onPageEnd(activity, "fragment.ExpertDotorsFragment");
			activity.currentTabTag = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			if (!activity.doctorTabSelected)
			{
				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_normal);
				activity.firstTabSelected = false;
				activity.secondTabIcon.setImageResource(R.drawable.function_doctor_pressed);
				activity.doctorTabSelected = true;
				activity.thirdTabIcon.setImageResource(R.drawable.function_team_normal);
				activity.teamTabSelected = false;
				activity.forthTabIcon.setImageResource(R.drawable.function_sell_nomal);
				activity.sellTabSelected = false;
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				activity.onTabSwitched();
				// The refresh runs after onTabSwitched and only on an actual change of tab, so a
				// repeat tap does not call it again.
				activity.secondTabRefresh.onRefresh();
			}
		}
		else if ("third".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.TeamFragment");
			TCAgent.onPageEnd(activity, "fragment.TeamFragment");
			activity.currentTabTag = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			if (!activity.teamTabSelected)
			{
				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_normal);
				activity.firstTabSelected = false;
				activity.secondTabIcon.setImageResource(R.drawable.function_doctor_normal);
				activity.doctorTabSelected = false;
				activity.thirdTabIcon.setImageResource(R.drawable.function_team_pressed);
				activity.teamTabSelected = true;
				activity.forthTabIcon.setImageResource(R.drawable.function_sell_nomal);
				activity.sellTabSelected = false;
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				activity.onTabSwitched();
				activity.thirdTabRefresh.onRefresh();
			}
		}
		else if ("forth".equals(tabName))
		{
			TCAgent.onPageStart(activity, "fragment.SpecialSellingFragment");
			TCAgent.onPageEnd(activity, "fragment.SpecialSellingFragment");
			activity.currentTabTag = tabName;
			activity.headerView.setVisibility(View.VISIBLE);
			if (!activity.sellTabSelected)
			{

				activity.firstTabIcon.setImageResource(R.drawable.function_first_page_normal);
				activity.firstTabSelected = false;
				activity.secondTabIcon.setImageResource(R.drawable.function_doctor_normal);
				activity.doctorTabSelected = false;
				activity.thirdTabIcon.setImageResource(R.drawable.function_team_normal);
				activity.teamTabSelected = false;
				activity.forthTabIcon.setImageResource(R.drawable.function_sell_pressed);
				activity.sellTabSelected = true;
				activity.moreTabIcon.setImageResource(R.drawable.function_more_normal);
				activity.onTabSwitched();
				activity.forthTabRefresh.onRefresh();
			}
		}
		else if ("fifth".equals(tabName))
		{
			// The fifth tab only hides the header. It leaves currentTabTag, the icons and the flags
			// alone, so going back to the earlier tab finds its flag still true and skips its
			// refresh.
			TCAgent.onPageStart(activity, "fragment.MoreFragment");
			TCAgent.onPageEnd(activity, "fragment.MoreFragment");
			activity.headerView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Owning activity whose fields this listener reads and writes; it is set once at construction.
	 */
	final FunctionActivity activity;
	
}
