/*
 * Drives a record-and-playback screen: the buttons call start, play and stop on a RecMicToMp3,
 * which reports back through a Handler with integer message codes that set which buttons are
 * enabled and start or cancel a Timer. While recording, the Timer ticks into showRecordingTime,
 * which stores the elapsed seconds in time and blinks a red indicator; during playback it ticks
 * into showTimeLeft, which counts down from that stored time. Both tick methods post their view
 * updates through the flash view's handler and check the shared timer field first, so a tick that
 * lands after a stop does not show the time. A media button shows an interstitial ad when one is
 * ready, else opens MediaActivity directly.
 */
package ixdarix.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity
{
	
	final Context context = this;
	
	/**
	 * Built during construction, before onCreate runs, with the activity as its context; the
	 * Handler it reports to is attached later in onCreate.
	 */
	private RecMicToMp3 mRecMicToMp3 = new RecMicToMp3(context, null, 8000);
    private TextView statusTextView;
    /**
     * Non-null only while a recording or playback tick is scheduled; the posted view updates test
     * it, and each stop path cancels it and sets it back to null.
     */
    private Timer timer;
    private ImageView flash;
    
    /**
     * A System.nanoTime reading taken when recording or playing starts; both tick methods measure
     * whole elapsed seconds from it.
     */
    private long startTime;
    private long currentTime;
    
    ImageButton startButton;
    ImageButton playButton;
    ImageButton stopButton;
    
    /**
     * Holds only the most recent click-sound player; each press creates a new one through
     * MediaPlayer.create.
     */
    MediaPlayer buttonSound;
    
    /** Releases each button sound once it has played, so their players do not pile up. */
    final MediaPlayer.OnCompletionListener releaseWhenPlayed = new MediaPlayer.OnCompletionListener()
    {
    	@Override
    	public void onCompletion(MediaPlayer mp)
    	{
    		mp.release();
    	}
    };
    
    int width;
    int height;
        
    /**
     * Called from the Timer thread every 300 ms. Splits the elapsed seconds into hours, minutes
     * and seconds, each padded to two digits: 3725 s gives 1 h, 2 min, 5 s, shown as "01:02:05".
     * The change is posted with a 100 ms delay to the flash view's handler rather than made on the
     * Timer thread.
     */
    private void showRecordingTime() {
    	currentTime = System.nanoTime();
    	// elapsed recording time in seconds, kept for the playback countdown
    	time = (currentTime - startTime)/1000000000;
    	
    	final int hour = (int) time/3600;
    	long rest = time-hour*3600;
    	final int min = (int) rest/60;
    	rest = rest-min*60;
    	final int sec = (int) rest;
    	final String sHour = hour < 10 ? "0"+hour : ""+hour;
    	final String sMin = min < 10 ? "0"+min : ""+min;
    	final String sSec = sec < 10 ? "0"+sec : ""+sec;
    	
    	// The visibility read now decides which flip is posted, so the indicator alternates on
    	// every tick; the posted code re-checks timer so a tick queued before a stop neither
    	// re-shows the indicator nor restores the time.
    	if (flash.getVisibility() == View.VISIBLE)
    	{
    		flash.getHandler().postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				if (MainActivity.this.timer != null) {
	    				flash.setVisibility(View.INVISIBLE);
	    				statusTextView.setText(sHour+":"+sMin+":"+sSec);
    				}
    			}
    		}, 100);
    	}
    	else
    	{
    		flash.getHandler().postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				if (MainActivity.this.timer != null) {
	    				flash.setVisibility(View.VISIBLE);
	    				statusTextView.setText(sHour+":"+sMin+":"+sSec);
    				}
    			}
    		}, 100);
    	}
    }
    
    /**
     * Set by showRecordingTime during recording and left untouched by playback, so it holds the
     * recorded length that showTimeLeft counts down from.
     */
    long time;
    /**
     * Playback counterpart of showRecordingTime, run from the Timer thread every 300 ms, using
     * startTime as reset when playing started.
     */
    private void showTimeLeft() {
    	currentTime = System.nanoTime();
    	long t = (currentTime - startTime)/1000000000;
    	// Example: 10 s recorded and 3 s played leaves 7, shown as "00:00:07".
    	long timeLeft = -t + time;
    	
    	// Once playback passes the recorded length the timer is cancelled and cleared here, so
    	// this tick's posted update finds timer null and blanks the text instead of showing a
    	// negative value.
    	if (timeLeft < 0 && timer != null)
    	{
    		timer.cancel();
    		timer = null;
    	}
    	
    	final int hour = (int) timeLeft/3600;
    	timeLeft = timeLeft-hour*3600;
    	final int min = (int) timeLeft/60;
    	timeLeft = timeLeft-min*60;
    	final int sec = (int) timeLeft;
    	final String sHour = hour < 10 ? "0"+hour : ""+hour;
    	final String sMin = min < 10 ? "0"+min : ""+min;
    	final String sSec = sec < 10 ? "0"+sec : ""+sec;
    	
		flash.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.this.timer != null) {
    				statusTextView.setText(sHour+":"+sMin+":"+sSec);
    			}
    			else
    			{
    				statusTextView.setText("");
    			}
			}
		}, 100);
    }
    
    /**
     * Wires the banner and interstitial ads, analytics, the recorder's message handler and all the
     * buttons; play and stop start disabled, so start is the first action available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        statusTextView = (TextView) findViewById(R.id.StatusTextView);
        
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
        // get the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getTracker();
        
        // Set a screen name we will use this for tracking this part of your app.
        mTracker.setScreenName("Piano Tiles");
        // Send a screen view.
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger()
                .setLogLevel(0);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size in pixels, read from the default display's metrics.
        width = dm.widthPixels;
        height = dm.heightPixels;
        
    	// The interstitial is requested once, with the same AdRequest as the banner; onAdLoaded
    	// marks it ready and onAdClosed opens MediaActivity, so the list appears only after the ad
    	// is dismissed.
    	interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded()
			{
				if (interstitialAd.isLoaded()) {
					interstitialLoaded = true;
				}
			}
			public void onAdClosed()
			{
				// a shown interstitial is used up, so later presses open the list at once
				interstitialLoaded = null;
				Intent intent = new Intent(context, MediaActivity.class);
			    startActivity(intent);
			}
		});
		interstitialAd.loadAd(adRequest);
        
        mRecMicToMp3.setHandle(new Handler() 
        {
            public void handleMessage(Message msg) 
            {
            	// Codes 2 through 8 are failures that clear the status text and show a toast; any
            	// code not listed clears the text and hides the indicator.
            	switch (msg.what) 
            	{
            	case 0: // recording started
                    statusTextView.setText("00:00:00");
                    startTime = System.nanoTime();
                    // The first tick runs at once, then one every 300 ms until the timer is
                    // cancelled.
                    timer = new Timer();
					timer.schedule(new TimerTask() 
					{
						@Override
						public void run() 
						{
							showRecordingTime();
						}
					}, 0, 300);
	            	// Play stays disabled until the recording-stopped message turns it back on.
	            	playButton.setEnabled(false);
	            	stopButton.setEnabled(true);
	            	
            		break;
            	case 1: // recording stopped
	        		startButton.setEnabled(true);
	            	playButton.setEnabled(true);
	            	stopButton.setEnabled(false);
            		
            		// The null check lets a stop message arrive after the timer was already
            		// cleared without failing.
            		if (timer != null)
                    {
                    	timer.cancel();
                    	timer = null;
                    }
            		statusTextView.setText("");
            		// Hidden here because a tick posted before the stop may have left the
            		// indicator showing.
            		flash.setVisibility(View.INVISIBLE);
            		
            		break;
            	case 9: // playing started
            		statusTextView.setText("Playing started");
            		
            		// startTime is reset but time is kept, so showTimeLeft counts down from the
            		// length of the last recording.
            		startTime = System.nanoTime();
                    timer = new Timer();
					timer.schedule(new TimerTask() 
					{
						@Override
						public void run() 
						{
							showTimeLeft();
						}
					}, 0, 300);
					startButton.setEnabled(false);
	            	stopButton.setEnabled(true);
            			
            		break;
            	case 10: // playing stopped
            		startButton.setEnabled(true);
	            	stopButton.setEnabled(false);
            		statusTextView.setText("");
	            	
	            	// Same cancel-and-clear as in case 1; a later posted showTimeLeft update then
	            	// sees null and blanks the text.
	            	if (timer != null)
                    {
                    	timer.cancel();
                    	timer = null;
                    }
            		break;
            	case 2:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this,
                                    "Error getting min buffer size", Toast.LENGTH_LONG)
                                    .show();
                    break;
            	case 3:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this,
                                    "Error creating file", Toast.LENGTH_LONG)
                                    .show();
                    break;
            	case 4:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this, "Error starting",
                                    Toast.LENGTH_LONG).show();
                    break;
            	case 5:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this,
                                    "Error audio recording", Toast.LENGTH_LONG)
                                    .show();
                    break;
            	case 6:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this,
                                    "Error audio encoding", Toast.LENGTH_LONG)
                                    .show();
                    break;
            	case 7:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this, "Error writing file",
                                    Toast.LENGTH_LONG).show();
                    break;
            	case 8:
            		statusTextView.setText("");
                    Toast.makeText(MainActivity.this, "Error closing file",
                                    Toast.LENGTH_LONG).show();
                    break;
            	default:
            		statusTextView.setText("");
            		flash.setVisibility(View.INVISIBLE);
            		break;
            	}
            }
        });
        
        flash = (ImageView) findViewById(R.id.flash);
        flash.setImageResource(R.drawable.red);
        flash.setVisibility(View.INVISIBLE);
        
        startButton = (ImageButton) findViewById(R.id.StartButton);
        startButton.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
            public void onClick(View v) 
            {
                // Recording starts only when the device reports a microphone; otherwise a toast is
                // shown and the recorder is not touched.
                if (context.getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_MICROPHONE)) 
                {
                	// The click sound is looked up by name among raw resources at run time, not
                	// through a generated constant.
                	buttonSound = MediaPlayer.create(context, context.getResources().getIdentifier("tock", "raw", context.getPackageName()));
                    buttonSound.setOnCompletionListener(releaseWhenPlayed);
                    buttonSound.start();

                	mRecMicToMp3.start();
                } 
                else 
                {
                    Toast.makeText(MainActivity.this, "NO MICROPHONE AVAILABLE",Toast.LENGTH_LONG).show();
                }
            }
        });
                
        playButton = (ImageButton) findViewById(R.id.PlayButton);
        playButton.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
            public void onClick(View v) 
            {
            	// The button states for playback are set later by the handler's messages 9 and 10.
            	mRecMicToMp3.play();
            }
        });
        playButton.setEnabled(false);
            
        stopButton = (ImageButton) findViewById(R.id.StopButton);
        stopButton.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
            public void onClick(View v) 
            {
        		// The recorder is stopped first; the text and indicator are then cleared here
        		// directly, besides whatever the handler does on the stop message.
        		mRecMicToMp3.stop();
        		
        		buttonSound = MediaPlayer.create(context, context.getResources().getIdentifier("press", "raw", context.getPackageName()));
                buttonSound.setOnCompletionListener(releaseWhenPlayed);
                buttonSound.start();
   
                statusTextView.setText("");
                flash.setVisibility(View.INVISIBLE);
            }
        });
        stopButton.setEnabled(false);
        
        ImageButton mediaButton = (ImageButton) findViewById(R.id.MediaButton);
        mediaButton.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
            public void onClick(View v) 
            {
        		// The click sound starts before the ad or the next activity is shown.
        		buttonSound = MediaPlayer.create(context, context.getResources().getIdentifier("press", "raw", context.getPackageName()));
                buttonSound.setOnCompletionListener(releaseWhenPlayed);
                buttonSound.start();
   
                // interstitialLoaded stays null until onAdLoaded sets it true and is cleared when
                // the ad is closed, so non-null means a loaded ad that has not been shown.
                if (interstitialLoaded != null)
                {
		            interstitialAd.show();
                }
                else
                {
                	Intent intent = new Intent(context, MediaActivity.class);
        		    startActivity(intent);
                }
            }
        });
        
        Button appButton = (Button) findViewById(R.id.AppButton);
        appButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// This listener keeps its player in a local variable, so the buttonSound field is
				// left as it was.
				MediaPlayer buttonSound = MediaPlayer.create(context, context.getResources().getIdentifier("press", "raw", context.getPackageName()));
				buttonSound.setOnCompletionListener(releaseWhenPlayed);
				buttonSound.start();
				
		        Uri uri = Uri.parse("market://search?q=pub:EXAMPLEDEV");
		        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		        // Opens the store app through a market URI; if starting it throws any exception,
		        // the same search is opened as a web address instead.
		        try
		        {
		            startActivity(goToMarket);
		        }
		        catch (Exception e)
		        {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:EXAMPLEDEV")));
		        }
			}
        });
    }
    
    InterstitialAd interstitialAd;
	/**
	 * A Boolean rather than boolean so that null can mean not ready; only true and null are ever
	 * stored in it.
	 */
	Boolean interstitialLoaded;
	
	/**
	 * Reports the stop to analytics and calls stop on the recorder before cancelling any running
	 * timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		mRecMicToMp3.stop();
		// The views are detached after this, so a further tick would find no handler to post to.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
}
