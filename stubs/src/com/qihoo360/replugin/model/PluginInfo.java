// Stand-in for RePlugin's PluginInfo (com.qihoo360.replugin.model, RePlugin host library): what is
// known of an installed plug-in, read from its plug-in file by the RePlugin stand-in.
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String name;
    private final int version;
    private final int lowInterfaceApi;
    private final int highInterfaceApi;

    public PluginInfo(String name, int version, int lowInterfaceApi, int highInterfaceApi) {
        this.name = name;
        this.version = version;
        this.lowInterfaceApi = lowInterfaceApi;
        this.highInterfaceApi = highInterfaceApi;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public int getLowInterfaceApi() {
        return lowInterfaceApi;
    }

    public int getHighInterfaceApi() {
        return highInterfaceApi;
    }

    /** The newer version waiting to replace this one at the next start; null when there is none. */
    public PluginInfo getPendingUpdate() {
        return null;
    }

    @Override
    public String toString() {
        return "PluginInfo{" + name + " v" + version + " api " + lowInterfaceApi + "-" + highInterfaceApi + "}";
    }
}
