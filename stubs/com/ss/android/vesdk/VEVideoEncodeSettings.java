// Stand-in for the video-editing SDK, which can't be had here: export settings, made by a
// Builder for one usage type (the SDK's compile, record or export usage).
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {

    public static class Builder {
        protected final int usage;

        protected boolean hwEnc;
        protected int width;
        protected int height;
        protected int fps;

        public Builder(int usage) {
            this.usage = usage;
        }

        public Builder setSupportHwEnc(boolean hwEnc) {
            this.hwEnc = hwEnc;
            return this;
        }

        public Builder setVideoRes(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public VEVideoEncodeSettings build() {
            return new VEVideoEncodeSettings();
        }
    }
}
