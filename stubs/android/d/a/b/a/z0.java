// Stand-in for ExoPlayer (not served by a registry): z0 = SimpleExoPlayer; it reads the HLS playlist at its
// source's URL and reports ready (state 3) or an error; it decodes and draws nothing.
package d.a.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import d.a.b.a.k1.y;

public class z0 implements q0 {

    private final List<q0.a> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private boolean playWhenReady;
    private boolean pending;
    private boolean ready;
    private int session;

    // addListener
    public void z(q0.a listener) {
        listeners.add(listener);
    }

    // getPlayWhenReady
    public boolean l() {
        return playWhenReady;
    }

    // prepare
    public void B0(y source) {
        session++;
        url = source.uri() == null ? null : source.uri().toString();
        ready = false;
        pending = true;
        read();
    }

    // setPlayWhenReady
    public void c(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (ready) {
            if (changed)
                for (q0.a listener : listeners)
                    listener.f(playWhenReady, 3);
        } else {
            read();
        }
    }

    // stop
    public void Z() {
        session++;
        pending = false;
        ready = false;
        listeners.clear();
    }

    // release
    public void D0() {
        Z();
    }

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
                for (q0.a listener : listeners) {
                    if (ready)
                        listener.f(playWhenReady, 3);
                    else
                        listener.p(new z(error));
                }
            });
        }, "z0-playlist").start();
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
