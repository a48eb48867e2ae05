// Stand-in for ExoPlayer (not served by a registry): the parameters are taken and kept by nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder();
    }

    /**
     * This stub ignores the parameters, unlike ExoPlayer, which applies them.
     */
    public void setParameters(Parameters parameters) {
    }

    public static class Parameters {
    }

    public static class ParametersBuilder {
        public ParametersBuilder setMaxVideoBitrate(int maxVideoBitrate) {
            return this;
        }

        public ParametersBuilder setForceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
            return this;
        }

        public Parameters build() {
            return new Parameters();
        }
    }
}
