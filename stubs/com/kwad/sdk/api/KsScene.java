package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's ad request: the position id and orientation. */
public class KsScene {
    public final long posId;
    public int screenOrientation;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder screenOrientation(int orientation) {
            scene.screenOrientation = orientation;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
