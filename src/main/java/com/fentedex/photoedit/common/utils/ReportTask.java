/*
 * Runnable that runs the reporter's untyped install report on whichever thread executes it.
 */
package com.fentedex.photoedit.common.utils;

class ReportTask implements Runnable
{

	final InstallStatsReporter owner;

	ReportTask(InstallStatsReporter reporter)
	{
		owner = reporter;
	}

	@Override
	public void run()
	{
		owner.sendInstallStats();
	}
}
