/*
 * Holds my emblems as two lists, growth and event, each entry with its id, name, icon and two
 * "1"/"0" flags kept as text.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * My emblems: the growth ones (normal) and the event ones; owner and current are "1" or "0".
 */
public class EmblemBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<NormalBean> normal;
        private List<EventBean> event;

        public List<NormalBean> getNormal() {
            return normal;
        }

        public List<EventBean> getEvent() {
            return event;
        }

        public static class NormalBean {
            private String id;
            private String name;
            private String icon;
            private String owner;
            private String current;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getOwner() {
                return owner;
            }

            public String getCurrent() {
                return current;
            }

            /**
             * current is the only field that can be changed. setCurrent affects only this entry;
             * no other entry in either list is touched.
             */
            public void setCurrent(String current) {
                this.current = current;
            }
        }

        /**
         * An empty subclass: it gives the event list its own element type while reading the same
         * five fields, so code written for NormalBean also works on event emblems.
         */
        public static class EventBean extends NormalBean {
        }
    }
}
