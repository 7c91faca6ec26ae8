/*
 * Request payload for the next feed page: how many items and comments to fetch, the cursor to go
 * on from, two flags and the ids of feed items already held. Every field is set once in the
 * constructor and none has a getter, so the object is only read by whatever turns it into JSON,
 * with the field names as keys.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.util.List;

/**
 * The "variables" of the web feed query for the next page, sent as JSON.
 */
public class Variables {

    private int fetch_media_item_count;
    private String fetch_media_item_cursor;
    private int fetch_comment_count;
    private int fetch_like;
    private boolean has_stories;
    private boolean has_threaded_comments;
    private List<String> cached_feed_item_ids;

    /**
     * Arguments follow the field order; cached_feed_item_ids is kept by reference.
     */
    public Variables(int fetch_media_item_count, String fetch_media_item_cursor, int fetch_comment_count, int fetch_like,
                     boolean has_stories, boolean has_threaded_comments, List<String> cached_feed_item_ids) {
        this.fetch_media_item_count = fetch_media_item_count;
        this.fetch_media_item_cursor = fetch_media_item_cursor;
        this.fetch_comment_count = fetch_comment_count;
        this.fetch_like = fetch_like;
        this.has_stories = has_stories;
        this.has_threaded_comments = has_threaded_comments;
        this.cached_feed_item_ids = cached_feed_item_ids;
    }
}
