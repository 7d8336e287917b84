package ixdarix.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone to an MP3 file and plays the last recording back. Each step is reported
 * to the handler by its code: 0 recording started, 1 recording stopped, 2 to 8 errors, 9 playing
 * started, 10 playing stopped.
 */
public class RecMicToMp3
{
	private final Context context;
	private final String filePath;
	private final int sampleRate;
	private Handler handler;
	
	private volatile boolean isRecording = false;
	private Thread recordThread;
	private volatile File lastFile;
	private MediaPlayer player;
	
	/**
	 * With a null filePath each recording gets a new file, named by the time it starts, in the
	 * app's music folder, which MediaActivity lists.
	 */
	public RecMicToMp3(Context context, String filePath, int sampleRate)
	{
		this.context = context;
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}
	
	public void setHandle(Handler handler)
	{
		this.handler = handler;
	}
	
	/**
	 * Starts recording on a thread of its own; ignored while recording or playing.
	 */
	public void start()
	{
		if ((recordThread != null && recordThread.isAlive()) || player != null)
		{
			return;
		}
		isRecording = true;
		recordThread = new Thread()
		{
			@Override
			public void run()
			{
				record();
			}
		};
		recordThread.start();
	}
	
	/**
	 * Ends a recording, whose thread then finishes the file and sends 1, or a playback.
	 */
	public void stop()
	{
		isRecording = false;
		if (player != null)
		{
			player.release();
			player = null;
			handler.sendEmptyMessage(10);
		}
	}
	
	/**
	 * Plays the last recording; nothing happens while recording or before the first recording.
	 */
	public void play()
	{
		if (isRecording || player != null || lastFile == null)
		{
			return;
		}
		player = MediaPlayer.create(context, Uri.fromFile(lastFile));
		if (player == null)
		{
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				stop();
			}
		});
		player.start();
		handler.sendEmptyMessage(9);
	}
	
	private void record()
	{
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minBufferSize < 0)
		{
			isRecording = false;
			handler.sendEmptyMessage(2);
			return;
		}
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
		
		File file = filePath != null ? new File(filePath) : new File(
				context.getExternalFilesDir(Environment.DIRECTORY_MUSIC),
				new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp3");
		FileOutputStream output;
		try
		{
			output = new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			audioRecord.release();
			isRecording = false;
			handler.sendEmptyMessage(3);
			return;
		}
		
		try
		{
			audioRecord.startRecording();
		}
		catch (IllegalStateException e)
		{
			audioRecord.release();
			try
			{
				output.close();
			}
			catch (IOException ignored)
			{
			}
			file.delete();
			isRecording = false;
			handler.sendEmptyMessage(4);
			return;
		}
		handler.sendEmptyMessage(0);
		
		// 16-bit little-endian mono PCM in, mono MP3 at 32 kbps out
		LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1,
				true, false), 32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] buffer = new byte[minBufferSize];
		byte[] mp3buffer = new byte[encoder.getMP3BufferSize()];
		try
		{
			while (isRecording)
			{
				int readSize = audioRecord.read(buffer, 0, buffer.length);
				if (readSize < 0)
				{
					handler.sendEmptyMessage(5);
					break;
				}
				int encResult;
				try
				{
					encResult = encoder.encodeBuffer(buffer, 0, readSize, mp3buffer);
				}
				catch (RuntimeException e)
				{
					handler.sendEmptyMessage(6);
					break;
				}
				output.write(mp3buffer, 0, encResult);
			}
			int flushResult = encoder.encodeFinish(mp3buffer);
			if (flushResult < 0)
			{
				handler.sendEmptyMessage(6);
			}
			else
			{
				output.write(mp3buffer, 0, flushResult);
			}
		}
		catch (IOException e)
		{
			handler.sendEmptyMessage(7);
		}
		encoder.close();
		
		try
		{
			output.close();
		}
		catch (IOException e)
		{
			handler.sendEmptyMessage(8);
		}
		audioRecord.release();
		lastFile = file;
		isRecording = false;
		handler.sendEmptyMessage(1);
	}
}
