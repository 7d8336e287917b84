/*
 * Robolectric tests that drive the main screen through its buttons, as a user would. Before each
 * test, setUp turns on the microphone feature, gives every media source a two-second length and
 * opens a fresh activity. Recording tests install a ToneSource as the microphone, then alternate
 * real sleeps with main-looper idling in waitFor. The sleeps let the recorder's own thread read
 * and encode, and the idling delivers its messages and timer ticks to the screen. Finished files
 * are decoded by a second MP3 decoder to check that the tone survived.
 */
package ixdarix.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	// two seconds of a 440 Hz tone at the recorder's 8000 Hz
	static final int TONE_SAMPLES = 16000;
	
	/** A microphone that hears the tone once, then silence that comes as slowly as a real one. */
	static class ToneSource implements ShadowAudioRecord.AudioRecordSource
	{
		/**
		 * Volatile because the recorder thread advances it while the test thread polls it in
		 * waitFor.
		 */
		volatile int fed;
		
		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking)
		{
			// size is in bytes and each 16-bit sample takes two, so a 4096-byte request yields
			// 2048 samples.
			int n = size / 2;
			for (int i = 0; i < n; i++)
			{
				// Sample index fed + i sets the tone's phase; for index 2, 8000 ×
				// sin(2π·440·2/8000) ≈ 5100. From TONE_SAMPLES on, only zeros are produced.
				short s = fed + i < TONE_SAMPLES ? (short) (8000 * Math.sin(2 * Math.PI * 440 * (fed + i) / 8000)) : 0;
				// Low byte first, matching the little-endian 16-bit PCM format the recorder gives
				// its encoder.
				data[offset + 2 * i] = (byte) s;
				data[offset + 2 * i + 1] = (byte) (s >> 8);
			}
			// Checked before fed grows, so a read that straddles the tone's end returns at once
			// and only pure silence is slowed.
			if (fed >= TONE_SAMPLES)
			{
				// n samples at 8000 Hz last n / 8 ms, so silence arrives no faster than a real
				// microphone would deliver it.
				pause(n / 8);
			}
			fed += n;
			// Reports every requested byte as read.
			return n * 2;
		}
	}
	
	ActivityController<MainActivity> controller;
	MainActivity activity;
	File music;
	
	@Before
	public void setUp()
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		// A duration of 2000 ms with no preparation delay, so each playback ends after two seconds
		// of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		music = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		// setup() carries the activity through create, start and resume, leaving its views ready
		// to click.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}
	
	static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/** Runs the main looper, as a phone would, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// At most 200 rounds of 25 ms, about five seconds in all; idleFor also moves the looper
		// clock, so delayed timer posts fire.
		for (int i = 0; i < 200 && !condition.call(); i++)
		{
			pause(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		// Fails the test if the condition still does not hold when the rounds run out.
		assertTrue(condition.call());
	}
	
	boolean enabled(int id)
	{
		return activity.findViewById(id).isEnabled();
	}
	
	String status()
	{
		return ((TextView) activity.findViewById(R.id.StatusTextView)).getText().toString();
	}
	
	void click(int id)
	{
		activity.findViewById(id).performClick();
		// Runs whatever the click posted, so button states are current when the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Taps Start with the tone at the microphone and waits until the recorder has heard it all. */
	ToneSource startRecording() throws Exception
	{
		final ToneSource source = new ToneSource();
		ShadowAudioRecord.setSource(source);
		click(R.id.StartButton);
		// Waits for both the recorder's start message and the whole tone being read, so the file
		// must contain all of it.
		waitFor(() -> enabled(R.id.StopButton) && source.fed >= TONE_SAMPLES);
		return source;
	}
	
	/** Decodes the MP3 file with another decoder: it holds the tone and about as many samples as were fed. */
	static void assertHoldsTone(File mp3, int fed) throws Exception
	{
		Bitstream bitstream = new Bitstream(new FileInputStream(mp3));
		Decoder decoder = new Decoder();
		int samples = 0;
		int peak = 0;
		Header header;
		while ((header = bitstream.readFrame()) != null)
		{
			SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, bitstream);
			// The frame's rate must match the recorder's 8000 Hz.
			assertEquals(8000, frame.getSampleFrequency());
			for (int i = 0; i < frame.getBufferLength(); i++)
			{
				peak = Math.max(peak, Math.abs(frame.getBuffer()[i]));
			}
			samples += frame.getBufferLength();
			bitstream.closeFrame();
		}
		bitstream.close();
		// the encoder adds its delay (1105 samples) and pads the last 576-sample frame
		assertTrue("decoded " + samples + " of " + fed, samples >= fed && samples < fed + 1105 + 2 * 576);
		// The tone's amplitude is 8000, so a peak above 6000 shows it survived 32 kbps encoding.
		assertTrue("peak " + peak, peak > 6000);
	}
	
	@Test
	public void opensMainScreenWithOnlyStartEnabled()
	{
		assertTrue(enabled(R.id.StartButton));
		assertFalse(enabled(R.id.PlayButton));
		assertFalse(enabled(R.id.StopButton));
		assertTrue(activity.findViewById(R.id.adView).isShown());
		assertTrue(activity.interstitialLoaded);
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("&cd=Piano Tiles"));
	}
	
	@Test
	public void startRecordsAndCountsUpAndStopLeavesAnMp3() throws Exception
	{
		ToneSource source = startRecording();
		// Kept so the player from the Start press can still be checked after Stop is pressed.
		MediaPlayer tock = activity.buttonSound;
		assertFalse(enabled(R.id.PlayButton));
		// The status counts up as hours, minutes and seconds.
		waitFor(() -> status().equals("00:00:01"));
		
		click(R.id.StopButton);
		waitFor(() -> enabled(R.id.PlayButton));
		assertTrue(enabled(R.id.StartButton));
		assertFalse(enabled(R.id.StopButton));
		assertEquals("", status());
		assertEquals(1, music.listFiles().length);
		assertHoldsTone(music.listFiles()[0], source.fed);
		
		// the button sounds let their players go once played
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tock).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.buttonSound).getState());
	}
	
	@Test
	public void playPlaysTheRecordingUntilItEndsOrIsStopped() throws Exception
	{
		startRecording();
		click(R.id.StopButton);
		waitFor(() -> enabled(R.id.PlayButton));
		click(R.id.PlayButton);
		assertEquals("Playing started", status());
		assertFalse(enabled(R.id.StartButton));
		assertTrue(enabled(R.id.StopButton));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(enabled(R.id.StartButton));
		assertFalse(enabled(R.id.StopButton));
		assertEquals("", status());
		
		// Stopping partway through playback must restore the same button states as playback
		// running to its end.
		click(R.id.PlayButton);
		click(R.id.StopButton);
		assertTrue(enabled(R.id.StartButton));
		assertFalse(enabled(R.id.StopButton));
	}
	
	@Test
	public void closingTheActivityWhileRecordingEndsTheFile() throws Exception
	{
		ToneSource source = startRecording();
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Records any exception thrown on any thread during teardown, including the recorder
		// thread, instead of letting it pass unseen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		controller.pause().stop().destroy();
		// longer than a tick of the count-up timer, before the recorder's last message is handled
		pause(400);
		// Puts the previous handler back before any assertion can fail, so other tests keep it.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(crash[0]);
		// The recorder thread still closes the file and reports it after the activity is gone.
		waitFor(() -> enabled(R.id.PlayButton));
		assertHoldsTone(music.listFiles()[0], source.fed);
		// The second log entry is the analytics report of the activity stop.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(1).msg.contains("stopped"));
	}
	
	@Test
	public void withoutAMicrophoneNothingRecords()
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
		click(R.id.StartButton);
		assertEquals("NO MICROPHONE AVAILABLE", ShadowToast.getTextOfLatestToast());
		assertFalse(enabled(R.id.StopButton));
		// No file may be created when the feature is missing.
		assertEquals(0, music.listFiles().length);
	}
	
	@Test
	public void aFileThatCannotBeMadeIsReported() throws Exception
	{
		// a plain file where the music folder should be
		music.delete();
		// The recorder's FileOutputStream then fails with FileNotFoundException, which the screen
		// must report by a toast.
		assertTrue(music.createNewFile());
		click(R.id.StartButton);
		waitFor(() -> "Error creating file".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(enabled(R.id.StartButton));
		assertFalse(enabled(R.id.PlayButton));
		assertFalse(enabled(R.id.StopButton));
	}
	
	@Test
	public void mediaButtonOpensTheRecordingsThroughTheInterstitialAndPlaysOne() throws Exception
	{
		// An empty file named in the recorder's time format, for the list to show.
		assertTrue(new File(music, "20260101_120000.mp3").createNewFile());
		click(R.id.MediaButton);
		// The first press goes through the interstitial, which reports closing straight away and
		// then opens the list.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
		// the interstitial is used up, and the next press opens the list directly
		click(R.id.MediaButton);
		assertEquals(MediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		
		// Opened with the very intent the main screen started.
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
		ListView list = media.getListView();
		assertEquals(1, list.getCount());
		assertEquals("20260101_120000.mp3", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		// Playback works only because setUp gives every data source a media length.
		assertTrue(media.player.isPlaying());
	}
	
	@Test
	public void moreAppsOpensTheMarketOrElseTheWebSearch()
	{
		click(R.id.AppButton);
		assertEquals(Uri.parse("market://search?q=pub:EXAMPLEDEV"), shadowOf(activity).getNextStartedActivity().getData());
		
		// where no app takes the market address, only a browser takes the web one
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:EXAMPLEDEV"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web address gets a resolving app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		click(R.id.AppButton);
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
