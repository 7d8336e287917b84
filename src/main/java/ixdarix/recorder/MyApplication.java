package ixdarix.recorder;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application
{
	private Tracker mTracker;
	
	/**
	 * Makes the analytics tracker on first use and hands back the same one from then on.
	 */
	synchronized public Tracker getTracker()
	{
		if (mTracker == null)
		{
			mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return mTracker;
	}
}
