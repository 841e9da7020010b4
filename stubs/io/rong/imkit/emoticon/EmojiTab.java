// Stand-in for RongCloud IM's emoji tab (io.rong.imkit.emoticon.EmojiTab), part of an IM service
// that no registry here serves. Keeps the click listener for the chat screen's emoji panel.
package io.rong.imkit.emoticon;

public class EmojiTab implements IEmoticonTab {
    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }
}
