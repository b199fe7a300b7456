/*
 * Customizes the Rong input extension. Emoticon tabs are the base set unchanged. The plugin panel
 * offers only the image plugin, and only in group, discussion and private conversations.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class IDefaultExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> emotionTabs = super.getEmoticonTabs();
        return emotionTabs;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Any other conversation type gets an empty list, so the panel has no plugins there. A
        // fresh ImagePlugin is built on every call.
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        IPluginModule imagePlugin = new ImagePlugin();

        if (conversationType.equals(Conversation.ConversationType.GROUP) || conversationType.equals(Conversation.ConversationType.DISCUSSION) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(imagePlugin);
        }

        return pluginModules;
    }
}
