package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GroMore mediation SDK's splash slot: image size and time-out are kept. */
public class GMAdSlotSplash {
    public int width;
    public int height;
    public int timeOut = 3500;

    public static class Builder {
        private final GMAdSlotSplash slot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            slot.timeOut = timeOut;
            return this;
        }

        /**
         * The button type, download type, network options and bid flag are dropped here; the SDK's
         * builder records them on the slot.
         */
        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.GDTOption option) {
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.BaiduOption option) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public GMAdSlotSplash build() {
            return slot;
        }
    }
}
