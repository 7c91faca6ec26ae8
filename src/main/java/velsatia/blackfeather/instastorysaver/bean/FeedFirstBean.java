/*
 * Maps the viewer's feed answer: the viewer's username and one timeline page of edges, each of
 * which may hold a post node with its owner, caption and, for carousels, a SidecarBean of
 * children. Paging sits in PageInfoBean, where has_next_page says whether more exists and
 * end_cursor marks where to go on. Only the outer user has a setter; every nested class is
 * read-only, so its private fields are filled by whatever builds it from the JSON. Fields and
 * getters keep the JSON's snake_case key names, underscores included.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.util.List;

/**
 * The "data" object of the web feed query: the viewer and his timeline.
 */
public class FeedFirstBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        private String username;
        private EdgeWebFeedTimelineBean edge_web_feed_timeline;

        public String getUsername() {
            return username;
        }

        public EdgeWebFeedTimelineBean getEdge_web_feed_timeline() {
            return edge_web_feed_timeline;
        }

        public static class EdgeWebFeedTimelineBean {

            private PageInfoBean page_info;
            private List<EdgesBeanXX> edges;

            public PageInfoBean getPage_info() {
                return page_info;
            }

            public List<EdgesBeanXX> getEdges() {
                return edges;
            }

            public static class PageInfoBean {

                private boolean has_next_page;
                /**
                 * Kept as an opaque string and never parsed here; the next-page Variables take a
                 * cursor string.
                 */
                private String end_cursor;

                public boolean isHas_next_page() {
                    return has_next_page;
                }

                public String getEnd_cursor() {
                    return end_cursor;
                }
            }

            /**
             * One timeline entry; an entry without a node is an ad slot.
             */
            public static class EdgesBeanXX {

                private NodeBeanXX node;

                public NodeBeanXX getNode() {
                    return node;
                }

                public static class NodeBeanXX {

                    private String id;
                    /**
                     * Post kind as the JSON names it; nothing here ties it to which of video_url
                     * and edge_sidecar_to_children is set, so readers must allow for either being
                     * null.
                     */
                    private String __typename;
                    private String display_url;
                    private String video_url;
                    /**
                     * A primitive long, so it never reads as null; its unit is whatever the JSON
                     * sends.
                     */
                    private long taken_at_timestamp;
                    private OwnerBeanX owner;
                    private EdgeMediaToCaptionBean edge_media_to_caption;
                    /**
                     * Carousel children, mapped by the same SidecarBean class used on its own.
                     */
                    private SidecarBean edge_sidecar_to_children;

                    public String getId() {
                        return id;
                    }

                    public String get__typename() {
                        return __typename;
                    }

                    public String getDisplay_url() {
                        return display_url;
                    }

                    public String getVideo_url() {
                        return video_url;
                    }

                    public long getTaken_at_timestamp() {
                        return taken_at_timestamp;
                    }

                    public OwnerBeanX getOwner() {
                        return owner;
                    }

                    public EdgeMediaToCaptionBean getEdge_media_to_caption() {
                        return edge_media_to_caption;
                    }

                    public SidecarBean getEdge_sidecar_to_children() {
                        return edge_sidecar_to_children;
                    }

                    /**
                     * The post's owner; unlike the outer UserBean it also carries id, profile
                     * picture and full name.
                     */
                    public static class OwnerBeanX {

                        private String id;
                        private String username;
                        private String profile_pic_url;
                        private String full_name;

                        public String getId() {
                            return id;
                        }

                        public String getUsername() {
                            return username;
                        }

                        public String getProfile_pic_url() {
                            return profile_pic_url;
                        }

                        public String getFull_name() {
                            return full_name;
                        }
                    }

                    public static class EdgeMediaToCaptionBean {

                        /**
                         * The caption is nested as edges, then node, then text; a reader must walk
                         * that path and cope with an empty or null list.
                         */
                        private List<EdgesBean> edges;

                        public List<EdgesBean> getEdges() {
                            return edges;
                        }

                        public static class EdgesBean {

                            private NodeBean node;

                            public NodeBean getNode() {
                                return node;
                            }

                            public static class NodeBean {

                                private String text;

                                public String getText() {
                                    return text;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
