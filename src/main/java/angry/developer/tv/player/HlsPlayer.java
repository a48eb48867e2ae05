/*
 * Streams one HLS URL through an ExoPlayer into a given PlayerView and keeps a play/pause icon in
 * step with it. loadUrl stores the URL, shows the shared loading dialog, then preparePlayer builds
 * a fresh player on the long-lived track selector, so bitrate limits set through setCacheSize
 * survive each rebuild. A listener closes the dialog on error or when playback becomes ready, sets
 * the ready flag and clicks the container. pause and togglePlayPause do nothing until a player
 * exists, and one exists only after a URL has been loaded.
 */
package angry.developer.tv.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import online.tv.app.R;

public class HlsPlayer {

    private Context context;
    private SimpleExoPlayer player;
    private String url;
    private PlayerView playerView;
    private FrameLayout container;
    private ImageView playButton;
    /**
     * Kept for the object's whole life and handed to every new player, so parameters set on it
     * apply after each rebuild.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Set true only by the player listener once playback is ready; loadUrl clears it for each new
     * URL.
     */
    private boolean ready = false;

    @SuppressLint("CommitPrefEdits")
    public HlsPlayer(Context context, FrameLayout container, PlayerView playerView, ImageView playButton){
        this.context = context;
        this.container = container;
        this.playerView = playerView;
        this.playButton = playButton;

        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(ApiConfig.getFixedUserAgent(), null, 8000, 8000, true);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        trackSelector = new DefaultTrackSelector(
                new AdaptiveTrackSelection.Factory(bandwidthMeter));

        // No URL is set yet, so this only stores the lowest bitrate cap; preparePlayer returns
        // early and no player exists until loadUrl runs.
        setCacheSize(0);

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

    }



    private void updatePlayIcon(){
        // Needs a non-null player; every caller runs after a null check or from the player's own
        // listener.
        playButton.setImageDrawable(context.getResources().getDrawable(player.getPlayWhenReady() ? R.drawable.ic_pause : R.drawable.ic_play));
    }

    public void setCacheSize(int size){

        // Out-of-range levels wrap around, so stepping past either end cycles: 4 becomes 0 and -1
        // becomes 3.
        if(size > 3)
            size = 0;
        else if(size < 0)
            size = 3;

        // The value becomes a video bitrate cap in bits per second: level 0 gives 512 * 1024 =
        // 524288, level 3 gives 5120 * 1024 = 5242880.
        int mb = 0;
        if(size == 0)
            mb = 512 * 1024;
        else if(size == 1)
            mb = 1024 * 1024;
        else if(size == 2)
            mb = 2048 * 1024;
        else if(size == 3)
            mb = 5120 * 1024;


        DefaultTrackSelector.ParametersBuilder builder =
                trackSelector.buildUponParameters();
        builder.setMaxVideoBitrate(mb);
        builder.setForceHighestSupportedBitrate(true);
        DefaultTrackSelector.Parameters parameters = builder.build();
        trackSelector.setParameters(parameters);
        // Rebuilds the player so the new cap takes effect; the new instance starts the stream
        // afresh, so the current position is not kept.
        preparePlayer();
    }

    public void setResizeMode(int resize){
        // Anything outside 0..4 falls back to 0, the fit mode.
        if(resize > 4 || resize < 0)
            resize = 0;

        switch (resize){
            case 0:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case 1:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                break;
            case 2:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                break;
            case 3:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case 4:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
        }
    }

    public void releasePlayer(){
        if (player != null) {
            player.stop();
            player.release();

            // Clearing the field is what the null checks in the other methods rely on to tell that
            // no player is active.
            player = null;
        }
    }



    public boolean isReady(){
        if(player == null)
            return false;

        return ready;
    }

    public void pause(){
        if(player == null)
            return;

        player.setPlayWhenReady(false);
        updatePlayIcon();
    }

    public void loadUrl(String url){
        this.url = url;
        ready = false;
        // The dialog lives in a static field of LoadingDialog and is closed by the player listener
        // on readiness or on error.
        LoadingDialog dialog = new LoadingDialog(context, "Загрузка видео");
        releasePlayer();
        preparePlayer();
    }

    public void togglePlayPause(){
        if(player == null)
            return;

        player.setPlayWhenReady(!player.getPlayWhenReady());
        updatePlayIcon();
    }

    public void preparePlayer() {
        // Without a URL there is nothing to play, which is the case when setCacheSize runs from
        // the constructor.
        if(url == null){
            return;
        }


        // Any previous player is released first so its resources are freed before the new instance
        // takes over the view.
        releasePlayer();

        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector,
                new PlayerLoadControl());
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors show the message dialog and close the loading dialog; ready stays false.
                new MessageDialog(context, context.getString(R.string.arriv_error) + "\n" + error.getMessage());
                LoadingDialog.dismiss();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                //Detects start of video
                if(playWhenReady && playbackState == Player.STATE_READY){
                    // Runs whenever the player becomes ready while set to play, including after
                    // rebuffering, so these steps can repeat; callOnClick fires whatever click
                    // listener the container has.
                    updatePlayIcon();
                    LoadingDialog.dismiss();
                    ready = true;
                    container.callOnClick();
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

        });
        playerView.setPlayer(player);
        // Keeps the screen awake while the view is shown, since a watched video gets no touch
        // input.
        playerView.setKeepScreenOn(true);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, ApiConfig.getFixedUserAgent());

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        ConcatenatingMediaSource mediaSources = new ConcatenatingMediaSource(new MediaSource[]{mediaSource});

        player.prepare(mediaSources);
        // Starting with playWhenReady true is what lets the listener's ready branch run once
        // buffering finishes.
        player.setPlayWhenReady(true);
    }
}
