package com.bytedance.msdk.api.v2;

/** Stand-in for the GroMore mediation SDK's Pangle options: accepted, only the paid flag is kept. */
public class GMPangleOption {
    public final boolean isPaid;

    GMPangleOption(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public static class Builder {
        private boolean isPaid;

        public Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            return this;
        }

        /**
         * These setters ignore their argument in this stub, while the GroMore SDK passes them into
         * the Pangle configuration.
         */
        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            return this;
        }

        public Builder setNeedClearTaskReset(String... activities) {
            return this;
        }

        public Builder setKeywords(String keywords) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(isPaid);
        }
    }
}
