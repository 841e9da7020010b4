/*
 * Public-field holder whose content and list start non-null; content and Opus are inner classes,
 * so a new Opus needs an enclosing content instance.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class HotRecOpusBean {
    
    public String flag;
    public content content=new content();
    
    public class content{
        public ArrayList<Opus> list=new ArrayList<HotRecOpusBean.content.Opus>();
        
        public class Opus{
            public String id,alias,pic,title,feelings_num,type,is_script, play_num;
        }
    }

}
