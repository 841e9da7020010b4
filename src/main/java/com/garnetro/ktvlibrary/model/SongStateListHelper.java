/*
 * Merges song add/delete records keyed by mid. An incoming record overwrites the operation of an
 * existing entry with the same mid; otherwise it is appended.
 */
package com.garnetro.ktvlibrary.model;

import java.util.List;

public class SongStateListHelper {

    //按mid查找已存在的记录，找不到返回null
    public static SongStateInfo isExitsForMid(List<SongStateInfo> songStateInfoList,String mid){
        if(songStateInfoList!=null){
            for(SongStateInfo songStateInfo:songStateInfoList){
                // Calls equals on the stored mid, so every entry needs a non-null mid; the first
                // match is returned.
                if(songStateInfo.getMid().equals(mid)){
                    return songStateInfo;
                }
            }

        }
        return null;
    }

    /**
     * Example: sureList [(a,1)] merged with [(a,2),(b,1)] becomes [(a,2),(b,1)]. noSureList must
     * not be null.
     */
    public static void synData(List<SongStateInfo> sureList,List<SongStateInfo> noSureList) {
        for(SongStateInfo songStateInfo:noSureList){
            safeInsertData(sureList,songStateInfo);
        }

    }


    public static void safeInsertData(List<SongStateInfo> sureList, SongStateInfo songStateInfo) {
        SongStateInfo isExistSongInfo =isExitsForMid(sureList,songStateInfo.getMid());
        if(isExistSongInfo!=null){
            // Updates the existing object in place, so the incoming object itself is not added.
            isExistSongInfo.setOperation(songStateInfo.getOperation());
        }else{
            sureList.add(songStateInfo);
        }
    }
}
