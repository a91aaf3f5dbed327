/*
 * Full-screen video player page. initView builds a black frame with a centered VideoView.
 * initValues reads the "title" and "url" extras, attaches playback controls and starts playing.
 * onPause pauses playback.
 */
package com.zenvirix.opendoor.ui;

import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 播放视频：extra "url"为视频地址（网络或本地），"title"为标题
 */
public class VideoPlayActivity extends HHBaseActivity {
    private VideoView videoView;

    @Override
    public View initView() {
        FrameLayout layout = new FrameLayout(getPageContext());
        videoView = new VideoView(getPageContext());
        // Width fills the frame while height wraps the video, so Gravity.CENTER keeps the picture
        // vertically centered on the black background.
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setBackgroundColor(0xFF000000);
        return layout;
    }

    @Override
    public void initValues() {
        setPageTitle(getIntent().getStringExtra("title"));
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing after super.onPause stops playback when the page leaves the foreground; nothing
        // here resumes it, so the user restarts it from the MediaController.
        videoView.pause();
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
