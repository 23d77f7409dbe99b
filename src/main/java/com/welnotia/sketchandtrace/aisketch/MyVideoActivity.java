package com.welnotia.sketchandtrace.aisketch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the recordings (.mp4) in the video folder and plays the tapped one over the list. Back
 * closes the player first, then the screen.
 */
public class MyVideoActivity extends BaseActivity {
    private RecyclerView videoRecycler;
    private TextView noVideosText;
    private FrameLayout playerLayout;
    private FullVideoPlayer videoPlayer;
    private final ArrayList<File> videoFiles = new ArrayList<>();

    @Override
    public void onBackPressed() {
        if (playerLayout.getVisibility() == View.VISIBLE) {
            closePlayer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);

        videoRecycler = findViewById(R.id.rvVideos);
        noVideosText = findViewById(R.id.tvNoVideos);
        playerLayout = findViewById(R.id.flPlayer);
        videoPlayer = findViewById(R.id.videoPlayer);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivClosePlayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePlayer();
            }
        });

        // A null folder (storage not mounted) or a missing one leaves the list empty.
        String folder = AppUtils.getVideoFolderPath();
        File[] files = folder != null ? new File(folder).listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    videoFiles.add(file);
                }
            }
        }

        videoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        videoRecycler.setAdapter(new VideoAdapter());
        noVideosText.setVisibility(videoFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerLayout.getVisibility() == View.VISIBLE) {
            videoPlayer.pause();
        }
    }

    private void playVideo(File file) {
        playerLayout.setVisibility(View.VISIBLE);
        videoPlayer.setVideoPath(file.getAbsolutePath());
        videoPlayer.start();
    }

    private void closePlayer() {
        videoPlayer.stopPlayback();
        playerLayout.setVisibility(View.GONE);
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            final File file = videoFiles.get(position);
            holder.nameText.setText(file.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoFiles.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameText;

            VideoViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tvVideoName);
            }
        }
    }
}
