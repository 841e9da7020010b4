package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

/**
 * 类描述：首页关注
 */

public class AttentionFragmentListBean {
    /**
     * Every nested type here is a non-static inner class. Each instance keeps a reference to its
     * enclosing object and must be created from one, e.g. outer.new content().
     */
    public String flag;
    public content content=new content();

    public class content
    {
        public String lastid;
        public  String page;
        public  String page_total_number;
        /**
         * On a freshly built bean this list starts empty rather than null. Code that assigns the
         * field can still replace it with null.
         */
        public ArrayList<AttentionBean> list=new ArrayList<>();//获取全部
        public class AttentionBean{
            public String id;//作品ID
            public String uid;//作者ID
            public String createtm;//作品时间戳
            public String title;//作品名称
            public String alias;//作者名称
            public  String duration;//时长
            /**
             * Counts such as this are text. Parse them before doing arithmetic: Integer.parseInt
             * throws NumberFormatException on empty or non-numeric values.
             */
            public String play_num;//播放数量
            public String feelings_num;//感动数
            public String love_num;//喜欢数
            public String comment_num;//评论数
            public String barrage_num;//弹幕数
            public String share_num;//分享数
            public String is_script;//作品类型 0配音1解说
            public String pic;//作品封面
            public  String spic;//作品封面小图
            public String status;//作品状态
            public String m_uid;//合作人作者id
            public String m_alias;//合作人作者名称
            public String type;//作品推送类型
            public String is_love;//当前用户是否对此作品点> 0=否，1=是
            public String m_spic;//合作人头像
            public String m_is_follow;//合作人是否关注1=关注，0=未关注默认0
            public String scopeurl;//配音解说对应的音频相对日志
            /**
             动漫全部信息
             */
            public ArrayList<Role> roles=new ArrayList<>();
            public class Role{
                public String uid;//角色所有者ID 目前只有动漫有
                public String alias;//角色所有者姓名 目前只有动漫有
                public String rolename;//角色名称（动漫，对应昵称）
                public String coopnum;//和角色合作次数（动漫）
                public String spic;//头像
                public String is_follow;//用户是否关注该角色（动漫）是1否0
                public String aac;//角色音频地址，相对目录
                public String bgmvol;//背景音乐建议音量0-99
                public String rolesex;//角色性别女为1
            }
            public ArrayList<Label> labels=new ArrayList<>();
            public class Label{
                public String name;//标签名
                public String id;//标签id
                public String type;//标签类型
            }
        }

    }
}
