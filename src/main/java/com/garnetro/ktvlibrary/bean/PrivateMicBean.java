/*
 * Message shape of a flag, then a content with a typeID and an inner content describing one step.
 * The step is the act string, paired with a uniqueid string, a sender and a receiver. The step is
 * told apart only by comparing act as text. Sender and receiver use separate but identical types,
 * and any missing level gives null from its getter.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 222: a private chat step (apply, agree, refuse, close).
 */
public class PrivateMicBean {
    private String flag;
    private ContentBeanX content;

    public ContentBeanX getContent() {
        return content;
    }

    public static class ContentBeanX {
        private String typeID;
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        /**
         * Pairs the act string with a uniqueid and both parties of the step.
         */
        public static class ContentBean {
            private String act;
            private String uniqueid;
            private FromBean from;
            private ToBean to;

            public String getAct() {
                return act;
            }

            public String getUniqueid() {
                return uniqueid;
            }

            public FromBean getFrom() {
                return from;
            }

            public ToBean getTo() {
                return to;
            }

            /**
             * FromBean and ToBean share fields but not a type, so code handling both sides must
             * treat each one separately.
             */
            public static class FromBean {
                private String uid;
                private String coopuid;
                private String spic;
                private String alias;

                public String getUid() {
                    return uid;
                }

                public String getCoopuid() {
                    return coopuid;
                }

                public String getSpic() {
                    return spic;
                }

                public String getAlias() {
                    return alias;
                }
            }

            public static class ToBean {
                private String uid;
                private String coopuid;
                private String spic;
                private String alias;

                public String getUid() {
                    return uid;
                }

                public String getCoopuid() {
                    return coopuid;
                }

                public String getSpic() {
                    return spic;
                }

                public String getAlias() {
                    return alias;
                }
            }
        }
    }
}
