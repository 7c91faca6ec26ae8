/*
 * Holds a parsed status-plus-data response whose data is a list of reels, each listing its media
 * items. The path runs data.reels_media[i] for one reel, with its owner, user and timing numbers,
 * then items[j] for one picture or video. An item carries a display link, a size, image and video
 * variants, and tag objects. Every class in the tree implements Serializable, so the whole
 * response or any piece of it can go through Java serialization as long as the lists it holds can.
 * The only field with an initializer and a camelCase name is isDownload, a per-item flag changed
 * only through setDownload.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * status is stored as a raw string and is not interpreted anywhere in this class.
 */
public class StoryListResponse implements Serializable {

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
     * reels_media is null until set. A null list and an empty list are different states, so a
     * caller iterating it must check for null first.
     */
    public static class DataBean implements Serializable {
        private List<ReelsMediaBean> reels_media;

        public List<ReelsMediaBean> getReels_media() {
            return reels_media;
        }

        public void setReels_media(List<ReelsMediaBean> reels_media) {
            this.reels_media = reels_media;
        }

        /**
         * One reel. owner and user are two separate objects with overlapping fields (id, username,
         * profile_pic_url); the class keeps both and does not check that they agree.
         */
        public static class ReelsMediaBean implements Serializable {

            /**
             * expiring_at, latest_reel_media and seen are doubles, so whole numbers up to 2^53
             * (9,007,199,254,740,992) are held exactly. A value such as 1,600,000,000 is held as
             * 1.6E9, and string concatenation prints it in that exponent form rather than as plain
             * digits.
             */
            private double expiring_at;
            private String id;
            private double latest_reel_media;
            private OwnerBean owner;
            private double seen;
            private UserBean user;
            private String __typename;
            /**
             * items keeps the reel's media in the order they were set. The class never sorts or
             * filters them, so any ordering comes from whoever filled the list.
             */
            private List<ItemsBean> items;

            public double getExpiring_at() {
                return expiring_at;
            }

            public String getId() {
                return id;
            }

            public double getLatest_reel_media() {
                return latest_reel_media;
            }

            public OwnerBean getOwner() {
                return owner;
            }

            public double getSeen() {
                return seen;
            }

            public UserBean getUser() {
                return user;
            }

            public String get__typename() {
                return __typename;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setExpiring_at(double expiring_at) {
                this.expiring_at = expiring_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLatest_reel_media(double latest_reel_media) {
                this.latest_reel_media = latest_reel_media;
            }

            public void setOwner(OwnerBean owner) {
                this.owner = owner;
            }

            public void setSeen(double seen) {
                this.seen = seen;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public void set__typename(String __typename) {
                this.__typename = __typename;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Owner of the reel with a type string. UserBean below lacks __typename but adds two
             * viewer flags, and ItemsBean.OwnerBeanX has only the three shared strings, so these
             * three owner-like classes cannot be assigned to one another.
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
             * Primitive booleans here default to false, so an unset followed_by_viewer or
             * requested_by_viewer reads as false rather than unknown.
             */
            public static class UserBean implements Serializable {

                private boolean followed_by_viewer;
                private String id;
                private String profile_pic_url;
                private boolean requested_by_viewer;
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

                public boolean isFollowed_by_viewer() {
                    return followed_by_viewer;
                }

                public boolean isRequested_by_viewer() {
                    return requested_by_viewer;
                }

                public void setFollowed_by_viewer(boolean followed_by_viewer) {
                    this.followed_by_viewer = followed_by_viewer;
                }

                public void setId(String id) {
                    this.id = id;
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

            /**
             * One media item. is_video and the two variant lists are set independently; nothing
             * here ties video_resources to is_video being true, so a reader should check both the
             * flag and whether the list is null.
             */
            public static class ItemsBean implements Serializable{

                private String __typename;
                private DimensionsBean dimensions;
                private String display_url;
                /**
                 * The timestamps and video_duration are doubles like the reel's numbers, so an
                 * unset value reads 0.0 and cannot be told apart from an explicit zero.
                 */
                private double expiring_at_timestamp;
                private String id;
                private boolean is_video;
                /**
                 * media_preview and tracking_token are kept as opaque strings and are not decoded
                 * here.
                 */
                private String media_preview;
                private OwnerBeanX owner;
                private boolean should_log_client_event;
                private double taken_at_timestamp;
                private String tracking_token;
                private double video_duration;
                /**
                 * Starts false for every item built through the constructor, while Java
                 * deserialization restores whatever value was written. Because the getter is
                 * isDownload and the setter is setDownload, bean naming treats the property as
                 * download, not isDownload.
                 */
                private boolean isDownload=false;
                /**
                 * Each of these three lists is null until its setter runs and is returned by
                 * reference, so adding to a returned list changes the item itself.
                 */
                private List<DisplayResourcesBean> display_resources;
                private List<TappableObjectsBean> tappable_objects;
                private List<VideoResourcesBean> video_resources;

                public DimensionsBean getDimensions() {
                    return dimensions;
                }

                public List<DisplayResourcesBean> getDisplay_resources() {
                    return display_resources;
                }

                public String getDisplay_url() {
                    return display_url;
                }

                public double getExpiring_at_timestamp() {
                    return expiring_at_timestamp;
                }

                public String getId() {
                    return id;
                }

                public String getMedia_preview() {
                    return media_preview;
                }

                public OwnerBeanX getOwner() {
                    return owner;
                }

                public double getTaken_at_timestamp() {
                    return taken_at_timestamp;
                }

                public List<TappableObjectsBean> getTappable_objects() {
                    return tappable_objects;
                }

                public String getTracking_token() {
                    return tracking_token;
                }

                public double getVideo_duration() {
                    return video_duration;
                }

                public List<VideoResourcesBean> getVideo_resources() {
                    return video_resources;
                }

                public String get__typename() {
                    return __typename;
                }

                /**
                 * Returns the flag last passed to setDownload; an item that never had it set
                 * reports false.
                 */
                public boolean isDownload() {
                    return isDownload;
                }

                public boolean isIs_video() {
                    return is_video;
                }

                public boolean isShould_log_client_event() {
                    return should_log_client_event;
                }

                public void setDimensions(DimensionsBean dimensions) {
                    this.dimensions = dimensions;
                }

                public void setDisplay_resources(List<DisplayResourcesBean> display_resources) {
                    this.display_resources = display_resources;
                }

                public void setDisplay_url(String display_url) {
                    this.display_url = display_url;
                }

                public void setDownload(boolean download) {
                    isDownload = download;
                }

                public void setExpiring_at_timestamp(double expiring_at_timestamp) {
                    this.expiring_at_timestamp = expiring_at_timestamp;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_video(boolean is_video) {
                    this.is_video = is_video;
                }

                public void setMedia_preview(String media_preview) {
                    this.media_preview = media_preview;
                }

                public void setOwner(OwnerBeanX owner) {
                    this.owner = owner;
                }

                public void setShould_log_client_event(boolean should_log_client_event) {
                    this.should_log_client_event = should_log_client_event;
                }

                public void setTaken_at_timestamp(double taken_at_timestamp) {
                    this.taken_at_timestamp = taken_at_timestamp;
                }

                public void setTappable_objects(List<TappableObjectsBean> tappable_objects) {
                    this.tappable_objects = tappable_objects;
                }

                public void setTracking_token(String tracking_token) {
                    this.tracking_token = tracking_token;
                }

                public void setVideo_duration(double video_duration) {
                    this.video_duration = video_duration;
                }

                public void setVideo_resources(List<VideoResourcesBean> video_resources) {
                    this.video_resources = video_resources;
                }

                public void set__typename(String __typename) {
                    this.__typename = __typename;
                }

                /**
                 * Size held as two ints, where 0 means the value was never set. With ints, width /
                 * height throws ArithmeticException when height is 0, and 1080 / 1920 gives 0, so
                 * cast to double first: 1080.0 / 1920 = 0.5625.
                 */
                public static class DimensionsBean implements Serializable{

                    private int height;
                    private int width;

                    public int getHeight() {
                        return height;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }
                }

                /**
                 * The owner as seen from an item, holding only id, username and picture link, with
                 * no type string.
                 */
                public static class OwnerBeanX implements Serializable{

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

                /**
                 * One image variant: src plus its config_width and config_height. The list keeps
                 * whatever order it was filled in, so picking the widest means comparing
                 * config_width; for entries of 640 and 1080, that picks the 1080 entry.
                 */
                public static class DisplayResourcesBean implements Serializable{

                    private int config_height;
                    private int config_width;
                    private String src;

                    public int getConfig_height() {
                        return config_height;
                    }

                    public int getConfig_width() {
                        return config_width;
                    }

                    public String getSrc() {
                        return src;
                    }

                    public void setConfig_height(int config_height) {
                        this.config_height = config_height;
                    }

                    public void setConfig_width(int config_width) {
                        this.config_width = config_width;
                    }

                    public void setSrc(String src) {
                        this.src = src;
                    }
                }

                /**
                 * A tag placed on the item. x, y, width, height and rotation are doubles stored as
                 * given, with no unit or range checks.
                 */
                public static class TappableObjectsBean implements Serializable{

                    private String full_name;
                    private double height;
                    private boolean is_private;
                    private double rotation;
                    private String username;
                    private double width;
                    private double x;
                    private double y;
                    private String __typename;

                    public String getFull_name() {
                        return full_name;
                    }

                    public double getHeight() {
                        return height;
                    }

                    public double getRotation() {
                        return rotation;
                    }

                    public String getUsername() {
                        return username;
                    }

                    public double getWidth() {
                        return width;
                    }

                    public double getX() {
                        return x;
                    }

                    public double getY() {
                        return y;
                    }

                    public String get__typename() {
                        return __typename;
                    }

                    public boolean isIs_private() {
                        return is_private;
                    }

                    public void setFull_name(String full_name) {
                        this.full_name = full_name;
                    }

                    public void setHeight(double height) {
                        this.height = height;
                    }

                    public void setIs_private(boolean is_private) {
                        this.is_private = is_private;
                    }

                    public void setRotation(double rotation) {
                        this.rotation = rotation;
                    }

                    public void setUsername(String username) {
                        this.username = username;
                    }

                    public void setWidth(double width) {
                        this.width = width;
                    }

                    public void setX(double x) {
                        this.x = x;
                    }

                    public void setY(double y) {
                        this.y = y;
                    }

                    public void set__typename(String __typename) {
                        this.__typename = __typename;
                    }
                }

                /**
                 * One video variant, shaped like DisplayResourcesBean but with added mime_type and
                 * profile strings, which are stored as given and not parsed.
                 */
                public static class VideoResourcesBean implements Serializable {

                    private int config_height;
                    private int config_width;
                    private String mime_type;
                    private String profile;
                    private String src;

                    public int getConfig_height() {
                        return config_height;
                    }

                    public int getConfig_width() {
                        return config_width;
                    }

                    public String getMime_type() {
                        return mime_type;
                    }

                    public String getProfile() {
                        return profile;
                    }

                    public String getSrc() {
                        return src;
                    }

                    public void setConfig_height(int config_height) {
                        this.config_height = config_height;
                    }

                    public void setConfig_width(int config_width) {
                        this.config_width = config_width;
                    }

                    public void setMime_type(String mime_type) {
                        this.mime_type = mime_type;
                    }

                    public void setProfile(String profile) {
                        this.profile = profile;
                    }

                    public void setSrc(String src) {
                        this.src = src;
                    }
                }
            }
        }
    }
}
