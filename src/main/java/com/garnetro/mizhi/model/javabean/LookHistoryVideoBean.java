/*
 * Holds one watched video as ten public String fields with no logic; being Serializable, an
 * instance can pass through Java object serialization as is.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

public class LookHistoryVideoBean implements Serializable {
//    videoid	视频ID
//    pic	图片封面
//    alias	别名
//    title	作品名称

    public String videoid;
    public String pic;
    public String alias;
    public String title;
    public String systime;
    public String mixSex;
    public String mixRoleName;
    public String materialRole;
    public String type;
    public String is_script;
}
