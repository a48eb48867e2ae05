package angry.developer.tv.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.q;

import d.a.b.a.a0;
import d.a.b.a.a1;
import d.a.b.a.k1.h0;
import d.a.b.a.k1.r;
import d.a.b.a.k1.y;
import d.a.b.a.m1.c_2;
import d.a.b.a.m1.h;
import d.a.b.a.n0;
import d.a.b.a.q0;
import d.a.b.a.z;
import d.a.b.a.z0;

import online.tv.app.R;

public class HlsPlayer {

    private Context context;
    private z0 player;
    private String url;
    private PlayerView playerView;
    private FrameLayout container;
    private ImageView playButton;
    private c_2 cache;
    private boolean ready = false;

    @SuppressLint("CommitPrefEdits")
    public HlsPlayer(Context context, FrameLayout container, PlayerView playerView, ImageView playButton){
        this.context = context;
        this.container = container;
        this.playerView = playerView;
        this.playButton = playButton;

        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(ApiConfig.getFixedUserAgent(), null, 8000, 8000, true);
        q httpDataSourceFactory = new q();

        cache = new c_2(
                new d.a.b.a.m1.a.d_2(httpDataSourceFactory));

        setCacheSize(0);

        playerView.setResizeMode(3);

    }



    private void updatePlayIcon(){
        playButton.setImageDrawable(context.getResources().getDrawable(player.l() ? R.drawable.ic_pause : R.drawable.ic_play));
    }

    public void setCacheSize(int size){

        if(size > 3)
            size = 0;
        else if(size < 0)
            size = 3;

        int mb = 0;
        if(size == 0)
            mb = 512 * 1024;
        else if(size == 1)
            mb = 1024 * 1024;
        else if(size == 2)
            mb = 2048 * 1024;
        else if(size == 3)
            mb = 5120 * 1024;


        c_2.e_2 builder =
                cache.l();
        builder.f(mb);
        builder.d(true);
        c_2.d_2 parameters = builder.a();
        cache.K(parameters);
        preparePlayer();
    }

    public void setResizeMode(int resize){
        if(resize > 4 || resize < 0)
            resize = 0;

        switch (resize){
            case 0:
                playerView.setResizeMode(0);
                break;
            case 1:
                playerView.setResizeMode(1);
                break;
            case 2:
                playerView.setResizeMode(2);
                break;
            case 3:
                playerView.setResizeMode(3);
                break;
            case 4:
                playerView.setResizeMode(4);
                break;
        }
    }

    public void releasePlayer(){
        if (player != null) {
            player.Z();
            player.D0();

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

        player.c(false);
        updatePlayIcon();
    }

    public void loadUrl(String url){
        this.url = url;
        ready = false;
        LoadingDialog dialog = new LoadingDialog(context, "Загрузка видео");
        releasePlayer();
        preparePlayer();
    }

    public void togglePlayPause(){
        if(player == null)
            return;

        player.c(!player.l());
        updatePlayIcon();
    }

    public void preparePlayer() {
        if(url == null){
            return;
        }


        releasePlayer();

        player = a0.e(context, cache,
                new PlayerLoadControl());
        player.z(new q0.a() {
            @Override
            public void p(z error) {
                new MessageDialog(context, context.getString(R.string.arriv_error) + "\n" + error.getMessage());
                LoadingDialog.dismiss();
            }

            @Override
            public void f(boolean playWhenReady, int playbackState) {
                //Detects start of video (state 3 is ready)
                if(playWhenReady && playbackState == 3){
                    updatePlayIcon();
                    LoadingDialog.dismiss();
                    ready = true;
                    container.callOnClick();
                }
            }

            @Override
            public void H(boolean isLoading) {

            }

            @Override
            public void m(a1 timeline, Object manifest, int reason) {

            }

            @Override
            public void d(int repeatMode) {

            }

            @Override
            public void u(a1 timeline, int reason) {

            }

            @Override
            public void E(h0 trackGroups, h trackSelections) {

            }

            @Override
            public void r() {

            }

            @Override
            public void g(boolean isLoading) {

            }

            @Override
            public void p0(int playbackState) {

            }

            @Override
            public void j(int repeatMode) {

            }

            @Override
            public void P(boolean shuffleModeEnabled) {

            }

            @Override
            public void c(n0 playbackParameters) {

            }

        });
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, ApiConfig.getFixedUserAgent());

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        r mediaSources = new r(new y[]{mediaSource});

        player.B0(mediaSources);
        player.c(true);
    }
}
