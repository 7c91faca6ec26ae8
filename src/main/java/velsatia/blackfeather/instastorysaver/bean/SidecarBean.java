/*
 * Maps the children of a carousel post: each edge holds a node with is_video, a video_url, a
 * display_url and a list of display_resources, each of which gives one src. The classes are
 * read-only and their field names follow the JSON keys.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.util.List;

/**
 * The children of a carousel post (edge_sidecar_to_children).
 */
public class SidecarBean {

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

            /**
             * Tells a reader which of video_url and display_url to treat as the media; the bean
             * itself picks neither.
             */
            private boolean is_video;
            private String video_url;
            private String display_url;
            /**
             * Several image sources for one child, in the order sent; nothing here chooses between
             * them.
             */
            private List<DisplayResourcesBean> display_resources;

            public boolean isIs_video() {
                return is_video;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getDisplay_url() {
                return display_url;
            }

            public List<DisplayResourcesBean> getDisplay_resources() {
                return display_resources;
            }

            public static class DisplayResourcesBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }
    }
}
