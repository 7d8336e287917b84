// Stand-in for Google Analytics' tracker, which can't be had here: it writes each hit, with its
// tracking id and the screen name set, to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker
{
	static final String TAG = "GoogleAnalytics";
	private final String trackingId;
	private String screenName;
	
	Tracker(String trackingId)
	{
		this.trackingId = trackingId;
	}
	
	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}
	
	public void send(Map<String, String> params)
	{
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		hit.put("&cd", screenName);
		Log.i(TAG, "hit: " + hit);
	}
}
