package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GroMore mediation SDK's per-network slot options (GDT, Baidu, AdMob): accepted and kept. */
public class GMAdOptionUtil {
    public static GDTOption.Builder getGMAdSlotGDTOption() {
        return new GDTOption.Builder();
    }

    public static BaiduOption.Builder getGMAdSlotBaiduOption() {
        return new BaiduOption.Builder();
    }

    public static AdmobNativeAdOptions getAdmobNativeAdOptions() {
        return new AdmobNativeAdOptions();
    }

    public static class GDTOption {
        public int downAppConfirmPolicy;

        public static class Builder {
            private final GDTOption option = new GDTOption();

            public Builder setDownAPPConfirmPolicy(int policy) {
                option.downAppConfirmPolicy = policy;
                return this;
            }

            public GDTOption build() {
                return option;
            }
        }
    }

    public static class BaiduOption {
        public int downloadAppConfirmPolicy;

        public static class Builder {
            private final BaiduOption option = new BaiduOption();

            public Builder setDownloadAppConfirmPolicy(int policy) {
                option.downloadAppConfirmPolicy = policy;
                return this;
            }

            public BaiduOption build() {
                return option;
            }
        }
    }

    public static class AdmobNativeAdOptions {
    }
}
