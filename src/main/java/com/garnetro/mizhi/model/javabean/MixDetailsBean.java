package com.garnetro.mizhi.model.javabean;

public class MixDetailsBean {

    public String flag;
    public content content = new content();

    /**
     * Non-static inner class: each content keeps a reference to its MixDetailsBean, and the role
     * classes in turn need a content instance.
     */
    public class content {

        public String id;
        public String uid;
        public String title;
        public String pic;
        public String describes;
        public String type;
        public String scopeurl;
        public String material_video_id;
        public String use_num;
        public String duration;
        public String createtm;
        public String alias;
        public String spic;
        public String verify;
        public String material_uid;
        public String material_title;
        public String material_alias;
        public String todorolename;
        public String todorolesex;
        public String donerolename;
        public String donerolesex;
        public String coopopusid;
        public String coop_num;
        public String coop_opus_num;
        public String cooptype;
        public String coopstatus;
        public String endtm;
        public String enduserpic;
        public String effective;

        public DoRole doRole = new DoRole();
        public TodoRole todoRole = new TodoRole();

        public class TodoRole {
            public String alias;
            public String verify;
            public String uid;
            public String role;
        }

        public class DoRole {
            public String alias;
            public String verify;
            public String uid;
            public String role;
        }
    }
}
