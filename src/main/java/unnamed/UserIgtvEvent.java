/*
 * Holds a user's id, one page of PostItem entries and the maxId that came with that page, each set
 * once in the constructor and read back through getters.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The first page of the user's IGTV videos.
 */
public class UserIgtvEvent {
    private String userId;
    private String maxId;
    private ArrayList<PostItem> items;

    public UserIgtvEvent(String userId, String maxId, ArrayList<PostItem> items) {
        this.userId = userId;
        this.maxId = maxId;
        this.items = items;
    }

    public String getUserId() {
        return userId;
    }

    public String getMaxId() {
        return maxId;
    }

    public ArrayList<PostItem> getItems() {
        return items;
    }
}
