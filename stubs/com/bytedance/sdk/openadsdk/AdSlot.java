package com.bytedance.sdk.openadsdk;

/** Plain stand-in of the Pangle ad request (see TTAdSdk). */
public final class AdSlot {
    private AdSlot() {
    }

    public static class Builder {
        /**
         * Each setter ignores its value, which Pangle's builder keeps on the slot.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
