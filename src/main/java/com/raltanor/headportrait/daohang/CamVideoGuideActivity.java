/*
 * Plays a bundled guide video on a SurfaceView with subtitles that follow the playback position.
 * The player is built when the surface is created and released when it is destroyed, when the
 * close button is pressed, or in onDestroy. A Timer task reads the position every 50 ms on its own
 * thread and posts the matching subtitle to the UI thread; the task and releasePlayer share the
 * activity's lock and the stopped flag, so the position is never read once release has begun. When
 * playback completes a cover and a replay button appear, and the replay button restarts playback;
 * leaving the screen finishes the activity.
 */
package com.raltanor.headportrait.daohang;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.Timer;
import java.util.TimerTask;

public class CamVideoGuideActivity extends BaseActivity {

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * The player's lifetime follows the surface: it is created once the surface exists and
     * released when the surface goes away.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            initPlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releasePlayer();
        }
    };
    MediaPlayer player;
    private View coverView;
    private ImageView replayButton;
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            replayButton.setVisibility(View.VISIBLE);
            // Rewinds to 1 ms so that start() on replay plays from the beginning.
            mediaPlayer.seekTo(1);
            coverView.setVisibility(View.VISIBLE);
        }
    };
    private TextView subtitleText;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_video_guide);
        coverView = findViewById(R.id.guide_surface_cover);

        // The timer is cancelled in releasePlayer, and a cancelled Timer cannot take new tasks.
        timer = new Timer();
        subtitleText = (TextView) findViewById(R.id.guide_video_text);
        View close = findViewById(R.id.guide_video_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases before finishing; releasePlayer can run again later from
                // surfaceDestroyed or onDestroy.
                releasePlayer();
                CamVideoGuideActivity.this.finish();
            }
        });
        replayButton = (ImageView) findViewById(R.id.guide_surface_replay);
        replayButton.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replayButton.setVisibility(View.GONE);
                // Resumes from the position the completion listener rewound to.
                player.start();
                coverView.setVisibility(View.GONE);
            }
        });
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        // Only registers the callback; the player is created after the surface is ready.
        surfaceHolder.addCallback(surfaceCallback);


    }

    private void initPlayer() {
        try {
            // Guards against building a second player if the surface is created again.
            if (player == null) {
                // If create returns null, the next call throws and the catch below only logs it,
                // so no video plays.
                player = MediaPlayer.create(CamVideoGuideActivity.this, R.raw.userguide_video);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDisplay(surfaceHolder);
                player.setOnCompletionListener(completionListener);
                MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Start is posted 100 ms later on the view's message queue instead of
                        // being called directly.
                        surfaceView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    player.start();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                    }
                };
                player.setOnPreparedListener(preparedListener);
                // MediaPlayer.create returns an already prepared player, so the listener is run here.
                preparedListener.onPrepared(player);
                // Subtitles are scheduled only together with the player's creation.
                scheduleSubtitles();
                float screenWidth = ScreenConstants.getScreenWidth();
                // Keeps the video's aspect ratio at full screen width, e.g. width 1080 with a
                // 640x360 video gives 1080*360/640 = 607.5, cast to 607 px high.
                float screenHeight = screenWidth * player.getVideoHeight() / player.getVideoWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) screenWidth, (int) screenHeight);
                surfaceView.setLayoutParams(layoutParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void scheduleSubtitles() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final int position;
                // Checking stopped under the same lock that releasePlayer holds ensures the
                // position is never read from a released player.
                synchronized (CamVideoGuideActivity.this) {
                    if (stopped)
                        return;
                    position = player.getCurrentPosition();
                }
                // The timer thread cannot touch views, so the text is set on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Positions are in milliseconds, e.g. 10000 falls in 9100..13930 and shows
                        // the second mistake; from 28000 on no branch matches and the last text
                        // stays.
                        if (position >= 0 && position < 4700) {
                            subtitleText.setText(getString(R.string.tutorialvideo_correctposture));
                        } else if (position >= 4700 && position < 9100) {
                            subtitleText.setText(getString(R.string.tutorialvideo_mistake1));
                        } else if (position >= 9100 && position < 13930) {
                            subtitleText.setText(getString(R.string.tutorialvideo_mistake2));
                        } else if (position >= 13930 && position < 16600) {
                            subtitleText.setText(getString(R.string.tutorialvideo_mistake3));
                        } else if (position >= 16600 && position < 21100) {
                            subtitleText.setText(getString(R.string.tutorialvideo_correctposture2));
                        } else if (position >= 21100 && position < 23800) {
                            subtitleText.setText(getString(R.string.tutorialvideo_mistake4));
                        } else if (position >= 23800 && position < 28000) {
                            subtitleText.setText(getString(R.string.tutorialvideo_correctposture2));
                        }
                    }
                });
            }
        };
        // Runs at once and then every 50 ms until the timer is cancelled.
        timer.schedule(task, 0, 50);
    }

    /**
     * Set only by releasePlayer and read by the timer task, both under the activity's lock.
     */
    private boolean stopped;

    @Override
    protected void onStop() {
        // Leaving the screen finishes the activity, so it is never resumed later.
        finish();
        super.onStop();
    }

    private void releasePlayer() {
        // Same lock as the timer task: once this block ends, later task runs return before
        // touching the player.
        synchronized (this) {
            stopped = true;
            if (player != null)
                player.release();
        }
        // Cancelling stops later runs; it is done outside the lock.
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
