// Stand-in for RongCloud IM's emoji click listener (io.rong.imkit.emoticon.IEmojiItemClickListener),
// part of an IM service that no registry here serves.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
