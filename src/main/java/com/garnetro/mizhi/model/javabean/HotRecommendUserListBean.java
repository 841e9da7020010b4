/*
 * Public-field holder with an eager non-null content and an empty list; isfollow starts as "0"
 * while the other user fields start null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class HotRecommendUserListBean {
    
    public String flag;
    public content content=new content();
    
    public class content{
        public ArrayList<UserListBean> list= new ArrayList<HotRecommendUserListBean.content.UserListBean>();
        
        public class UserListBean{
            public String uid,alias,fansnum,spic,verify,videonum;
            public String isfollow="0";
        }
    }

}
