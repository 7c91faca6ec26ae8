/*
 * Holds a parsed status-plus-data response as a tree of plain getter/setter classes with no logic
 * of their own. From the root, data.user leads two ways. One is edge_highlight_reels.edges, where
 * each node is a titled reel with an id, two cover links and an owner. The other is
 * edge_chaining.edges, where each node is a user profile with flags about how it relates to the
 * viewer. Every reference field starts null and every boolean starts false, so a reader walking
 * the chain must check each level before calling the next getter, and getters hand back the stored
 * objects themselves, so edits made through them change this tree.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. status is kept as a raw string and is never compared to any value here, so
 * deciding success from it is left to the caller.
 */
public class StoryLightListresponse implements Serializable {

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

    /**
     * Two branches sit under data: user carries both edge lists, while viewer is a class with no
     * fields.
     */
    public static class DataBean {

        private UserBean user;
        private ViewerBean viewer;

        public UserBean getUser() {
            return user;
        }

        public ViewerBean getViewer() {
            return viewer;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setViewer(ViewerBean viewer) {
            this.viewer = viewer;
        }

        /**
         * Groups two independent edge lists. Either one is null until its setter runs, and filling
         * one says nothing about the other.
         */
        public static class UserBean {

            /**
             * Field names are spelled in snake_case to match the getter and setter names. A mapper
             * that fills fields by name depends on that exact spelling, so renaming a field would
             * stop it being filled.
             */
            private EdgeChainingBean edge_chaining;
            private EdgeHighlightReelsBean edge_highlight_reels;

            public EdgeChainingBean getEdge_chaining() {
                return edge_chaining;
            }

            public EdgeHighlightReelsBean getEdge_highlight_reels() {
                return edge_highlight_reels;
            }

            public void setEdge_chaining(EdgeChainingBean edge_chaining) {
                this.edge_chaining = edge_chaining;
            }

            public void setEdge_highlight_reels(EdgeHighlightReelsBean edge_highlight_reels) {
                this.edge_highlight_reels = edge_highlight_reels;
            }

            /**
             * Wrapper whose only content is the edges list, one element per highlight reel. The
             * list is stored and returned by reference, so a caller that changes the returned list
             * changes this object.
             */
            public static class EdgeHighlightReelsBean {
                private List<EdgesBeanX> edges;

                public List<EdgesBeanX> getEdges() {
                    return edges;
                }

                public void setEdges(List<EdgesBeanX> edges) {
                    this.edges = edges;
                }

                /**
                 * One edge of the highlight list; it only wraps its node. It and every class
                 * nested in it implement Serializable, so a single edge or node can be written
                 * with Java serialization on its own.
                 */
                public static class EdgesBeanX implements Serializable {

                    private NodeBeanX node;

                    public NodeBeanX getNode() {
                        return node;
                    }

                    public void setNode(NodeBeanX node) {
                        this.node = node;
                    }

                    /**
                     * A single highlight reel. id and title identify it, cover_media and
                     * cover_media_cropped_thumbnail give two separate links, and owner names the
                     * account it belongs to. Any of these can be null, and the two cover holders
                     * are separate objects, so one may be present without the other.
                     */
                    public static class NodeBeanX implements Serializable {

                        private CoverMediaBean cover_media;
                        private CoverMediaCroppedThumbnailBean cover_media_cropped_thumbnail;
                        private String id;
                        private OwnerBean owner;
                        private String title;
                        /**
                         * __typename is a plain string that is never checked here, so nodes
                         * carrying any type string are held the same way.
                         */
                        private String __typename;

                        public CoverMediaBean getCover_media() {
                            return cover_media;
                        }

                        public CoverMediaCroppedThumbnailBean getCover_media_cropped_thumbnail() {
                            return cover_media_cropped_thumbnail;
                        }

                        public String getId() {
                            return id;
                        }

                        public OwnerBean getOwner() {
                            return owner;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public String get__typename() {
                            return __typename;
                        }

                        public void setCover_media(CoverMediaBean cover_media) {
                            this.cover_media = cover_media;
                        }

                        public void setCover_media_cropped_thumbnail(CoverMediaCroppedThumbnailBean cover_media_cropped_thumbnail) {
                            this.cover_media_cropped_thumbnail = cover_media_cropped_thumbnail;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setOwner(OwnerBean owner) {
                            this.owner = owner;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public void set__typename(String __typename) {
                            this.__typename = __typename;
                        }

                        /**
                         * Owner of the reel, with its own id, username, picture link and type
                         * string. No link is kept between this object and the profile nodes in
                         * edge_chaining.
                         */
                        public static class OwnerBean implements Serializable {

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
                         * Holds one link under url; getUrl returns null when url was never set.
                         */
                        public static class CoverMediaCroppedThumbnailBean implements Serializable {

                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }

                        /**
                         * Holds one link under thumbnail_src. It is a different class from the
                         * cropped-thumbnail holder, so code that needs a cover must choose which
                         * of the two fields to read.
                         */
                        public static class CoverMediaBean implements Serializable {

                            private String thumbnail_src;

                            public String getThumbnail_src() {
                                return thumbnail_src;
                            }

                            public void setThumbnail_src(String thumbnail_src) {
                                this.thumbnail_src = thumbnail_src;
                            }
                        }
                    }
                }
            }

            /**
             * Second edge list under user, where each node is a profile rather than a reel. As
             * with the highlight list, the edges list is returned by reference and can be null.
             */
            public static class EdgeChainingBean {
                private List<EdgesBean> edges;

                public List<EdgesBean> getEdges() {
                    return edges;
                }

                public void setEdges(List<EdgesBean> edges) {
                    this.edges = edges;
                }

                public static class EdgesBean {

                    private NodeBean node;

                    public NodeBean getNode() {
                        return node;
                    }

                    public void setNode(NodeBean node) {
                        this.node = node;
                    }

                    /**
                     * A profile with two identity strings (id, username), a display name, a
                     * picture link, two account flags (is_private, is_verified) and six booleans
                     * about how this profile and the viewer relate. Primitive booleans default to
                     * false, so an unset flag reads the same as an explicit false.
                     */
                    public static class NodeBean {

                        private String full_name;
                        private String id;
                        private boolean is_private;
                        private boolean is_verified;
                        private String profile_pic_url;
                        private String username;
                        /**
                         * These flags come in opposite-direction pairs: followed_by_viewer with
                         * follows_viewer, blocked_by_viewer with has_blocked_viewer, and
                         * requested_by_viewer with has_requested_viewer. Each is set on its own,
                         * and nothing here keeps a pair consistent.
                         */
                        private boolean blocked_by_viewer;
                        private boolean followed_by_viewer;
                        private boolean follows_viewer;
                        private boolean has_blocked_viewer;
                        private boolean has_requested_viewer;
                        private boolean requested_by_viewer;

                        public String getFull_name() {
                            return full_name;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getProfile_pic_url() {
                            return profile_pic_url;
                        }

                        public String getUsername() {
                            return username;
                        }

                        public boolean isBlocked_by_viewer() {
                            return blocked_by_viewer;
                        }

                        public boolean isFollowed_by_viewer() {
                            return followed_by_viewer;
                        }

                        public boolean isFollows_viewer() {
                            return follows_viewer;
                        }

                        public boolean isHas_blocked_viewer() {
                            return has_blocked_viewer;
                        }

                        public boolean isHas_requested_viewer() {
                            return has_requested_viewer;
                        }

                        /**
                         * The getter name doubles the is because the field itself already starts
                         * with is_; the same pattern gives isIs_verified below.
                         */
                        public boolean isIs_private() {
                            return is_private;
                        }

                        public boolean isIs_verified() {
                            return is_verified;
                        }

                        public boolean isRequested_by_viewer() {
                            return requested_by_viewer;
                        }

                        public void setBlocked_by_viewer(boolean blocked_by_viewer) {
                            this.blocked_by_viewer = blocked_by_viewer;
                        }

                        public void setFollowed_by_viewer(boolean followed_by_viewer) {
                            this.followed_by_viewer = followed_by_viewer;
                        }

                        public void setFollows_viewer(boolean follows_viewer) {
                            this.follows_viewer = follows_viewer;
                        }

                        public void setFull_name(String full_name) {
                            this.full_name = full_name;
                        }

                        public void setHas_blocked_viewer(boolean has_blocked_viewer) {
                            this.has_blocked_viewer = has_blocked_viewer;
                        }

                        public void setHas_requested_viewer(boolean has_requested_viewer) {
                            this.has_requested_viewer = has_requested_viewer;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setIs_private(boolean is_private) {
                            this.is_private = is_private;
                        }

                        public void setIs_verified(boolean is_verified) {
                            this.is_verified = is_verified;
                        }

                        public void setProfile_pic_url(String profile_pic_url) {
                            this.profile_pic_url = profile_pic_url;
                        }

                        public void setRequested_by_viewer(boolean requested_by_viewer) {
                            this.requested_by_viewer = requested_by_viewer;
                        }

                        public void setUsername(String username) {
                            this.username = username;
                        }
                    }
                }
            }
        }

        /**
         * Has no fields, so an instance carries no data and nothing under the viewer key can be
         * stored in it.
         */
        public static class ViewerBean {
        }
    }

}
