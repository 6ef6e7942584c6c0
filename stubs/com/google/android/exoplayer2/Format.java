// Stands in for ExoPlayer 2's media format (com.google.android.exoplayer2.Format); ExoPlayer is not
// served by the registry here. Only the builder's id is kept.
package com.google.android.exoplayer2;

public final class Format {
    public final String id;

    private Format(Builder builder) {
        this.id = builder.id;
    }

    public static final class Builder {
        private String id;

        public Builder setId(int id) {
            this.id = Integer.toString(id);
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
