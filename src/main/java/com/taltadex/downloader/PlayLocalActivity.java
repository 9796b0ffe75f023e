/*
 * Plays a video full screen from the URI string passed in the "url" extra, with the action bar
 * hidden, and closes when the cross icon is tapped. The "pos" extra is read into position.
 */
package com.taltadex.downloader;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class PlayLocalActivity extends AppCompatActivity {
	private ImageView cross;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_local);
		getSupportActionBar().hide();

		final VideoView videoView = findViewById(R.id.videoView1);
		cross = findViewById(R.id.cross);
		// The close icon starts hidden and shows once the video is ready.
		cross.setVisibility(View.GONE);
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		String videoSRC = getIntent().getStringExtra("url");
		position = getIntent().getIntExtra("pos",0);
		Log.d("URL",videoSRC);
		videoView.setVideoURI(Uri.parse(videoSRC));
		videoView.requestFocus();
		// start() is called before the prepared listener is set; the cross appears once onPrepared
		// fires.
		videoView.start();

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				cross.setVisibility(View.VISIBLE);
				// Playback controls are attached only once the player reports a video size, so
				// they show up after the video has dimensions. Each size change creates and
				// anchors a new MediaController.
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
						MediaController mc = new MediaController(PlayLocalActivity.this);
						videoView.setMediaController(mc);
						mc.setAnchorView(videoView);
					}
				});
			}
		});
	}
}
