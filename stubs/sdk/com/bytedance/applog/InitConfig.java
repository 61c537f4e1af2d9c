// Stand-in for the analytics SDK class com.bytedance.applog.InitConfig (not on Maven Central).
// Holds the values the app gives it, so AppLog and tests can read them.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public int getUriConfig() {
        return uriConfig;
    }

    public boolean isEnablePlay() {
        return enablePlay;
    }
}
