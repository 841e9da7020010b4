/*
 * Trims the chat input extension down to an image plugin and one emoji tab whose clicks edit the
 * attached input field directly. The field reference is set in onAttachedToExtension and cleared
 * in onDetachedFromExtension, so the emoji handlers rely on being called between those two.
 */
package com.garnetro.mizhi.model.extra.rongcloud.extension;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CustomExtensionModule extends DefaultExtensionModule {
    /**
     * Input field of the extension this module is attached to; null before attach and after
     * detach.
     */
    private EditText inputEditText;

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A fresh list on each call, holding the same single plugin for every conversation type.
        List<IPluginModule> pluginModules = new ArrayList();
        //插件：只保留图片
        pluginModules.add(new ImagePlugin());
        return pluginModules;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        inputEditText = extension.getInputEditText();
    }

    @Override
    public void onDetachedFromExtension() {
        inputEditText = null;
    }

    //表情面板只保留 Emoji 标签页，并自定义点击处理
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        EmojiTab myEmoticonTab = new EmojiTab();
        myEmoticonTab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String s) {//自定义添加表情
                // The emoji goes in at the selection start; a selected range is not replaced, and
                // the emoji lands before it.
                int index = inputEditText.getSelectionStart();
                Editable editable = inputEditText.getText();
                editable.insert(index, s);
            }

            @Override
            public void onDeleteClick() {//自定义删除按钮
                inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        List<IEmoticonTab> list = new ArrayList();
        list.add(myEmoticonTab);
        return list;
    }
}
