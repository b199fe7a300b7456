// Stand-in for RePlugin's RePluginConfig (com.qihoo360.replugin, RePlugin host library): the host's
// plug-in settings, kept as given.
package com.qihoo360.replugin;

public class RePluginConfig {

    private boolean useHostClassIfNotFound;
    private boolean verifySign;
    private RePluginEventCallbacks eventCallbacks;

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }

    public RePluginConfig setVerifySign(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }

    RePluginEventCallbacks getEventCallbacks() {
        return eventCallbacks;
    }
}
