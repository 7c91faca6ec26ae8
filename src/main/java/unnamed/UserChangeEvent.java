package unnamed;

/**
 * The id of the user whose profile is shown.
 */
public class UserChangeEvent {
    private String userId;

    public UserChangeEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
