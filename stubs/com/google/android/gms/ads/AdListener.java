// Stand-in for Google's ad listener, which can't be had here: the events an ad reports.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
	
	public void onAdClosed()
	{
	}
}
