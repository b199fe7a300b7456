// Stands in for RongCloud IM (IMKit): one plug-in of the input bar.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
