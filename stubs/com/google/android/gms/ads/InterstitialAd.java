// Stand-in for Google's interstitial ad, which can't be had here: loading it always succeeds and
// reports onAdLoaded; showing it shows nothing, uses the ad up and reports onAdClosed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;
	
	public InterstitialAd(Context context)
	{
	}
	
	public void setAdUnitId(String adUnitId)
	{
	}
	
	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}
	
	public void loadAd(AdRequest request)
	{
		loaded = true;
		if (listener != null)
		{
			listener.onAdLoaded();
		}
	}
	
	public boolean isLoaded()
	{
		return loaded;
	}
	
	public void show()
	{
		if (loaded && listener != null)
		{
			loaded = false;
			listener.onAdClosed();
		}
	}
}
