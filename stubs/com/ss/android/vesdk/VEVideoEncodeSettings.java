// Stand-in for the video-editing SDK, which can't be had here: export settings, made by a
// Builder for one usage type (the SDK's compile, record or export usage).
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {

    public static class Builder {
        protected final int usage;

        public Builder(int usage) {
            this.usage = usage;
        }
    }
}
