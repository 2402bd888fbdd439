package com.weltelix.kangzhiskindoctor.activity;

import java.util.TimerTask;

/**
 * Runs once. cancel() follows the first run whatever timerState holds, and the call is made only
 * when timerState is 1.
 */
final class FunctionStartTask extends TimerTask
{

	FunctionStartTask(FunctionActivity functionactivity)
	{
		super();
		activity = functionactivity;
	}

	@Override
	public final void run()
	{
		if (activity.timerState == 1)
			FunctionActivity.access$2000(activity);
		cancel();
	}

	final FunctionActivity activity;
}
