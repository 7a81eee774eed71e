package com.fentedex.photoedit.common.utils;

import android.os.SystemClock;

class DelayedReportTask implements Runnable
{
	final boolean primary;
	final int usedDay;
	final InstallStatsReporter owner;

	DelayedReportTask(InstallStatsReporter reporter, int i, boolean bool)
	{
		owner = reporter;
		usedDay = i;
		primary = bool;
	}

	@Override
	public void run()
	{
		if (usedDay == 0)
			SystemClock.sleep(15000L);
		owner.sendInstallStatsByType(Boolean.valueOf(primary));
	}
}
