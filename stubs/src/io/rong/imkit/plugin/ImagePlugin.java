// Stands in for RongCloud IM (IMKit): the image plug-in of the input bar (no picker here).
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
