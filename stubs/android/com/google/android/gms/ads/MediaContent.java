// Stand-in for Google Mobile Ads (not served by a registry): a native ad's media, without video.
package com.google.android.gms.ads;

public class MediaContent {

    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
