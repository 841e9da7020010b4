// Stand-in for RongCloud IM's extension module (io.rong.imkit.IExtensionModule), part of an IM
// service that no registry here serves: what a module adds to the chat screen's input bar (plugins
// and emoticon tabs) and its attach/detach calls.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();

    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();
}
