/*
 * Shared room constants: role codes 1 to 4 matching the role values described in
 * IRoomViewListener, gift ids, and timing and progress values.
 */
package com.garnetro.ktvlibrary.util;

/***
 * 房间常量数据
 */

public class RoomConstant {
    //当前用户业务角色
    public static final int ROLE_OWENER = 1;
    public static final int ROLE_SINGER = 2;
    public static final int ROLE_ANCHOR = 3;
    public static final int ROLE_AUDIENCE = 4;

    //取消上麦的请求的倒计时
    public static final int TIME_COUNTDOWN = 10000;
    /**
     * 1000 * 20 gives 20000, twice TIME_COUNTDOWN's 10000.
     */
    public static final long TIME_PRIVATECHATWAIT = 1000 * 20;
    //礼物ID
    public static final String ROLE_GIFT_LOVE = "2000";
    public static final String ROLE_GIFT_FLOWER = "1000";


    /**
     * MV最大进度
     */
    public static final int MVMAXPROGRESS = 1000;


}
