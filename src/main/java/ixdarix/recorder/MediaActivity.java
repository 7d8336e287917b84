package ixdarix.recorder;

import android.app.ListActivity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the recordings in the folder where RecMicToMp3 saves them; tapping one plays it.
 */
public class MediaActivity extends ListActivity
{
	private File[] recordings;
	MediaPlayer player;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		recordings = getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles();
		if (recordings == null)
		{
			recordings = new File[0];
		}
		// The files are named by the time they were recorded, so this is the order they were made.
		Arrays.sort(recordings);
		String[] names = new String[recordings.length];
		for (int i = 0; i < recordings.length; i++)
		{
			names[i] = recordings[i].getName();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		if (player != null)
		{
			player.release();
		}
		player = MediaPlayer.create(this, Uri.fromFile(recordings[position]));
		if (player != null)
		{
			player.start();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (player != null)
		{
			player.release();
		}
	}
}
