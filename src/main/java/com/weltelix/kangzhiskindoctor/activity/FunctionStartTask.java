package com.weltelix.kangzhiskindoctor.activity;

import java.util.TimerTask;

/**
 * Runs once. cancel() follows the first run whatever backPressCount holds, and the count is reset only
 * when backPressCount is 1.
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
		if (activity.backPressCount == 1)
			activity.backPressCount = 0;
		cancel();
	}

	final FunctionActivity activity;
}
