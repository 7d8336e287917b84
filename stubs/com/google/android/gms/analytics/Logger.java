// Stand-in for Google Analytics' logger, which can't be had here: it keeps the level it is given.
package com.google.android.gms.analytics;

public class Logger
{
	int logLevel;
	
	public void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}
}
