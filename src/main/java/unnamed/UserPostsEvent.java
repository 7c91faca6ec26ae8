/*
 * Carries a user's posts together with that user's id and the maxId cursor that came with them;
 * all three are set once in the constructor and only read back.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The first page of the user's posts.
 */
public class UserPostsEvent {
    private String userId;
    private String maxId;
    private ArrayList<PostItem2> posts;

    public UserPostsEvent(String userId, String maxId, ArrayList<PostItem2> posts) {
        this.userId = userId;
        this.maxId = maxId;
        this.posts = posts;
    }

    public String getUserId() {
        return userId;
    }

    public String getMaxId() {
        return maxId;
    }

    public ArrayList<PostItem2> getPosts() {
        return posts;
    }
}
