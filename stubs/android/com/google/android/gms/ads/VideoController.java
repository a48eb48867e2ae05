// Stand-in for Google Mobile Ads (not served by a registry): the plain ad holds no video; a() = hasVideoContent.
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        // onVideoEnd
        public void a() {
        }
    }
}
