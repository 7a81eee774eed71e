/*
 * Runnable that sends one typed install report; when no success day was stored yet (0), it first
 * sleeps 15 seconds on its own worker thread.
 */
package com.fentedex.photoedit.common.utils;

import android.os.SystemClock;

class DelayedReportTask implements Runnable
{
	final boolean primary;
	final int usedDay;
	final InstallStatsReporter owner;

	DelayedReportTask(InstallStatsReporter reporter, int usedDay, boolean primary)
	{
		owner = reporter;
		this.usedDay = usedDay;
		this.primary = primary;
	}

	@Override
	public void run()
	{
		if (usedDay == 0)
			SystemClock.sleep(15000L);
		owner.sendInstallStatsByType(Boolean.valueOf(primary));
	}
}
