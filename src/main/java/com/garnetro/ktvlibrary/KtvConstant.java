/*
 * Shared string constants, mostly preference key names. UserModel prefixes the keys it uses with
 * the channel, so one key name holds a separate value for each channel.
 */
package com.garnetro.ktvlibrary;

public class KtvConstant {

    public static final String COOPUID             = "coopuid" ;
    public static final String ROOM_BG             = "room_bg" ;//用户所在房间背景图
    public static final String RID                  = "rid";
    public static final String LOGINSUCCESS         = "loginsuccess";
    public static final String UID                  = "uid";
    public static final String TICKET               = "ticket";
    public static final String USER_OPERATE_STATUS  = "user_operate_status";
    public static final String RONG_CLOUD_TOKEN     = "rong_cloud_token";
    public static final String IS_FORM_FLOAT        = "is_form_float";
    public static final String REGISTRATIONID       = "registrationid";   //推送注册id
    public static final String IS_FIRST_ENTER_XIANCHANG_ROOM            = "is_first_enter_xianchang_room";    //是否第一次进入现场房间
    public static final String CUR_SDK_MODE         = "cur_sdk_mode";
    public static final String IS_IMMEDIATE_SING    = "is_immediate_sing";//是否直接去唱歌
    /** 是否需要浮窗*/
    public static final String IS_NEED_FLOATWINDOW  = "is_need_floatwindow";

    /**
     * Keys behind UserModel's third uid, user name and user spic accessors.
     */
    public static final String THRID_UID = "thrid_uid";
    public static final String THRID_NAME = "thrid_name";
    public static final String THRID_SPIC = "thrid_spic";

    /**
     * This is a fixed value rather than a preference key name.
     */
    public static final String FROM_TINGJIAN="10001";//听见过来



}
