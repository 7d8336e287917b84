// Stand-in for Google Analytics, which can't be had here: it makes trackers that write their hits
// to the Android log, and logs the activity stops it is told of.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics
{
	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();
	
	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GoogleAnalytics();
		}
		return instance;
	}
	
	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
	
	public Logger getLogger()
	{
		return logger;
	}
	
	public void reportActivityStop(Activity activity)
	{
		Log.i(Tracker.TAG, "activity stopped: " + activity.getClass().getName());
	}
}
