/*
 * Holds one page of club members with the page number and total pages as text. Each member entry
 * carries a local checked flag next to its server fields.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 一页社团成员；第一个总是创建者。checked 只在本地用于管理时的选择。
 */
public class ClubMemberBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page;
        private String page_total;
        private List<ListBean> list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String uid;
            private String alias;
            private String spic;
            /**
             * A primitive boolean, so it starts as false on each entry unless the answer supplies
             * a value. setChecked changes it, and the state is lost once the page is reloaded into
             * new objects.
             */
            private boolean checked;

            public String getUid() {
                return uid;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
