/*
 * Per-song outcome of a song selection, keyed by xid, room id and song id.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

public interface SelectSongListener {
    void onSelectSongSuccess(int xid,String rid,String songId,String songName,String singer);
    void onSelectSongFail(int xid,String rid,String songId);
}
