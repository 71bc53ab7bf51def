package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GroMore mediation SDK's native slot: image size and ad count are kept. */
public class GMAdSlotNative {
    public int width;
    public int height;
    public int adCount = 1;
    public int adStyleType;

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        /**
         * Both option setters only return the builder here, so the slot carries neither; the SDK's
         * builder records them.
         */
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.BaiduOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdOptionUtil.AdmobNativeAdOptions options) {
            return this;
        }

        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}
