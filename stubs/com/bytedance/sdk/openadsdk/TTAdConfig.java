// Stand-in for the Pangle ad SDK's TTAdConfig: the app id, app name and the extra data (personalised
// ads setting) given at init.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private final String appId, appName, data;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        data = b.data;
    }

    public String getData() {
        return data;
    }

    public static final class Builder {
        private String appId, appName, data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
