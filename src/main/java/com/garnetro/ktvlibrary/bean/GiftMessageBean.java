/*
 * Message shape of a flag, then a content with a typeID and an inner content naming the gift, its
 * sender and its receiver. The gift id, like every field, is kept as a string, so the values in
 * the class comment must be compared as text. Sender and receiver have their own nested types with
 * the same fields. A missing level at any depth gives null from its getter.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 210: a gift (flower 1000, like 2000).
 */
public class GiftMessageBean {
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
         * Groups what was given with who gave it and who got it.
         */
        public static class ContentBean {
            private GiftBean gift;
            private FromBean from;
            private ToBean to;

            public GiftBean getGift() {
                return gift;
            }

            public FromBean getFrom() {
                return from;
            }

            public ToBean getTo() {
                return to;
            }

            /**
             * The id is a string such as "1000", so check it with equals("1000") rather than a
             * numeric comparison.
             */
            public static class GiftBean {
                private String id;

                public String getId() {
                    return id;
                }
            }

            /**
             * FromBean and ToBean have identical fields but are separate types, so a sender can't
             * be passed where a receiver is expected without copying.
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
