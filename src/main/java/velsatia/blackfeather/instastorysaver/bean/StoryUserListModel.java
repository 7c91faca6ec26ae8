/*
 * Holds a parsed status-plus-data response that lists tray entries, reached through
 * data.user.feed_reels_tray.edge_reels_tray_to_reel.edges. Each edge wraps a node describing one
 * reel entry, with rank and seen numbers, an owner and a user. Each edge also carries an
 * isFavorite flag that sits outside that chain and changes only through setFavorite. The classes
 * carry no logic: reference fields start null and numbers start 0, so each getter along the chain
 * can return null and must be checked before the next call.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * status is kept as an uninterpreted string.
 */
public class StoryUserListModel implements Serializable {

    private DataBean data;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        private UserBeanX user;

        public UserBeanX getUser() {
            return user;
        }

        public void setUser(UserBeanX user) {
            this.user = user;
        }

        /**
         * This class and the two wrappers below each add one level to the path and hold one field.
         * Reaching the edges list takes four getters after getData, and any of them can return
         * null.
         */
        public static class UserBeanX {

            private FeedReelsTrayBean feed_reels_tray;

            public FeedReelsTrayBean getFeed_reels_tray() {
                return feed_reels_tray;
            }

            public void setFeed_reels_tray(FeedReelsTrayBean feed_reels_tray) {
                this.feed_reels_tray = feed_reels_tray;
            }

            public static class FeedReelsTrayBean {

                private EdgeReelsTrayToReelBean edge_reels_tray_to_reel;

                public EdgeReelsTrayToReelBean getEdge_reels_tray_to_reel() {
                    return edge_reels_tray_to_reel;
                }

                public void setEdge_reels_tray_to_reel(EdgeReelsTrayToReelBean edge_reels_tray_to_reel) {
                    this.edge_reels_tray_to_reel = edge_reels_tray_to_reel;
                }

                public static class EdgeReelsTrayToReelBean {
                    private List<EdgesBean> edges;

                    public List<EdgesBean> getEdges() {
                        return edges;
                    }

                    public void setEdges(List<EdgesBean> edges) {
                        this.edges = edges;
                    }

                    /**
                     * One tray entry. isFavorite starts false for each edge built through the
                     * constructor; its getter isFavorite and setter setFavorite make the bean
                     * property favorite. Nothing in this class derives it from the node.
                     */
                    public static class EdgesBean implements Serializable{

                        private boolean isFavorite;
                        private NodeBean node;

                        public NodeBean getNode() {
                            return node;
                        }

                        public boolean isFavorite() {
                            return isFavorite;
                        }

                        public void setFavorite(boolean favorite) {
                            isFavorite = favorite;
                        }

                        public void setNode(NodeBean node) {
                            this.node = node;
                        }

                        /**
                         * Unlike the reel class in StoryListResponse, the numeric fields here are
                         * int, so expiring_at, latest_reel_media and seen can hold values only up
                         * to 2,147,483,647. A value of 1,600,000,000 fits, but a larger one cannot
                         * be stored in these fields.
                         */
                        public static class NodeBean implements Serializable {

                            private String __typename;
                            /**
                             * can_reply and muted are primitive, so an unset value reads false.
                             */
                            private boolean can_reply;
                            private int expiring_at;
                            private String id;
                            private int latest_reel_media;
                            private boolean muted;
                            /**
                             * owner and user are separate objects; UserBean lacks the type string
                             * that OwnerBean carries.
                             */
                            private OwnerBean owner;

                            /**
                             * prefetch_count, ranked_position and seen_ranked_position are plain
                             * ints stored as given. No ordering is applied here, so edges with
                             * ranks 3, 1, 2 stay in that order in the list until a caller sorts
                             * them.
                             */
                            private int prefetch_count;
                            private int ranked_position;
                            private int seen;
                            private int seen_ranked_position;
                            private UserBean user;

                            public int getExpiring_at() {
                                return expiring_at;
                            }

                            public String getId() {
                                return id;
                            }

                            public int getLatest_reel_media() {
                                return latest_reel_media;
                            }

                            public OwnerBean getOwner() {
                                return owner;
                            }

                            public int getPrefetch_count() {
                                return prefetch_count;
                            }

                            public int getRanked_position() {
                                return ranked_position;
                            }

                            public int getSeen() {
                                return seen;
                            }

                            public int getSeen_ranked_position() {
                                return seen_ranked_position;
                            }

                            public UserBean getUser() {
                                return user;
                            }

                            public String get__typename() {
                                return __typename;
                            }

                            public boolean isCan_reply() {
                                return can_reply;
                            }

                            public boolean isMuted() {
                                return muted;
                            }

                            public void setCan_reply(boolean can_reply) {
                                this.can_reply = can_reply;
                            }

                            public void setExpiring_at(int expiring_at) {
                                this.expiring_at = expiring_at;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public void setLatest_reel_media(int latest_reel_media) {
                                this.latest_reel_media = latest_reel_media;
                            }

                            public void setMuted(boolean muted) {
                                this.muted = muted;
                            }

                            public void setOwner(OwnerBean owner) {
                                this.owner = owner;
                            }

                            public void setPrefetch_count(int prefetch_count) {
                                this.prefetch_count = prefetch_count;
                            }

                            public void setRanked_position(int ranked_position) {
                                this.ranked_position = ranked_position;
                            }

                            public void setSeen(int seen) {
                                this.seen = seen;
                            }

                            public void setSeen_ranked_position(int seen_ranked_position) {
                                this.seen_ranked_position = seen_ranked_position;
                            }

                            public void setUser(UserBean user) {
                                this.user = user;
                            }

                            public void set__typename(String __typename) {
                                this.__typename = __typename;
                            }

                            /**
                             * Owner with id, username, picture link and a type string. It is a
                             * different class from StoryListResponse's OwnerBean despite having
                             * the same fields, so values cannot be assigned across the two without
                             * copying.
                             */
                            public static class OwnerBean implements Serializable{

                                private String id;
                                private String profile_pic_url;
                                private String username;
                                private String __typename;

                                public String getId() {
                                    return id;
                                }

                                public String getProfile_pic_url() {
                                    return profile_pic_url;
                                }

                                public String getUsername() {
                                    return username;
                                }

                                public String get__typename() {
                                    return __typename;
                                }

                                public void setId(String id) {
                                    this.id = id;
                                }

                                public void setProfile_pic_url(String profile_pic_url) {
                                    this.profile_pic_url = profile_pic_url;
                                }

                                public void setUsername(String username) {
                                    this.username = username;
                                }

                                public void set__typename(String __typename) {
                                    this.__typename = __typename;
                                }
                            }

                            /**
                             * User with only id, username and picture link, and no viewer flags,
                             * unlike the user class in StoryListResponse.
                             */
                            public static class UserBean implements Serializable {

                                private String id;
                                private String profile_pic_url;
                                private String username;

                                public String getId() {
                                    return id;
                                }

                                public String getProfile_pic_url() {
                                    return profile_pic_url;
                                }

                                public String getUsername() {
                                    return username;
                                }

                                public void setId(String id) {
                                    this.id = id;
                                }

                                public void setProfile_pic_url(String profile_pic_url) {
                                    this.profile_pic_url = profile_pic_url;
                                }

                                public void setUsername(String username) {
                                    this.username = username;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
