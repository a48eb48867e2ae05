// Stand-in for ExoPlayer (not served by a registry): it reads the HLS playlist at its source's URL and
// reports ready or an error; it decodes and draws nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {

    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private boolean playWhenReady;
    private boolean pending;
    private boolean ready;
    private int session;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource source) {
        session++;
        url = source.uri() == null ? null : source.uri().toString();
        ready = false;
        pending = true;
        read();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (ready) {
            if (changed)
                for (Player.EventListener listener : listeners)
                    listener.onPlayerStateChanged(playWhenReady, STATE_READY);
        } else {
            read();
        }
    }

    /**
     * Unlike ExoPlayer, whose stop() keeps its listeners, this stub clears them, so a stopped
     * player reports nothing further.
     */
    public void stop() {
        session++;
        pending = false;
        ready = false;
        listeners.clear();
    }

    public void release() {
        stop();
    }

    /**
     * Unlike ExoPlayer, which starts loading on prepare and passes through buffering, this stub
     * fetches the playlist only once playWhenReady is true and reports only STATE_READY or an
     * error.
     */
    private void read() {
        if (!pending || !playWhenReady)
            return;
        pending = false;
        final int id = session;
        final String address = url;
        new Thread(() -> {
            final String error = fetch(address);
            main.post(() -> {
                if (id != session)
                    return;
                ready = error == null;
                for (Player.EventListener listener : listeners) {
                    if (ready)
                        listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                    else
                        listener.onPlayerError(new ExoPlaybackException(error));
                }
            });
        }, "player-playlist").start();
    }

    // Returns null when the URL answers 200 with an HLS playlist, otherwise what went wrong.
    private static String fetch(String address) {
        if (address == null)
            return "No media URL";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            if (code != 200)
                return "HTTP " + code + " for " + address;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String first = in.readLine();
                if (first != null && first.replace("\uFEFF", "").trim().startsWith("#EXTM3U"))
                    return null;
            }
            return "Not an HLS playlist: " + address;
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
