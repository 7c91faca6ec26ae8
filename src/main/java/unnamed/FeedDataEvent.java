package unnamed;

/**
 * The JSON of the first feed page (a FeedFirstBean).
 */
public class FeedDataEvent {
    private String json;
    private boolean first;

    public FeedDataEvent(String json, boolean first) {
        this.json = json;
        this.first = first;
    }

    public String getJson() {
        return json;
    }
}
