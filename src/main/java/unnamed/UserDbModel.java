/*
 * Row model of one saved account, mapped to a greenDAO table. Instances come from either the
 * all-fields constructor or the no-arg one, and findByUsername reads one row through the generated
 * UserDbModelDao. The other members are plain getters and setters with no checks.
 */
package unnamed;

import velsatia.blackfeather.instastorysaver.database.greenDao.db.UserDbModelDao;

/**
 * A logged-in Instagram account (table USER_DB_MODEL).
 */
public class UserDbModel {
    /**
     * Boxed row key, null until set; userId is a separate numeric field.
     */
    private Long id;
    private String username;
    private String fullName;
    private String profilePicUrl;
    /**
     * Stored as plain text and returned as is by getCookie.
     */
    private String cookie;
    /**
     * Primitive long, so it is 0 when unset, unlike the nullable id.
     */
    private long userId;
    private boolean isCheck;
    private long lastLoginTime;
    /**
     * JSON text stored as a plain string; nothing here parses it.
     */
    private String userModelJson;
    /**
     * by1 to by4 are four String fields with plain accessors and no rule on their content.
     */
    private String by1;
    private String by2;
    private String by3;
    private String by4;

    /**
     * The argument order matches the field order; swapping two String arguments still compiles and
     * silently stores values in the wrong fields.
     */
    public UserDbModel(Long id, String username, String fullName, String profilePicUrl, String cookie, long userId,
                       boolean isCheck, long lastLoginTime, String userModelJson, String by1, String by2, String by3,
                       String by4) {
        this.id = id;
        this.username = username;
        this.fullName = fullName;
        this.profilePicUrl = profilePicUrl;
        this.cookie = cookie;
        this.userId = userId;
        this.isCheck = isCheck;
        this.lastLoginTime = lastLoginTime;
        this.userModelJson = userModelJson;
        this.by1 = by1;
        this.by2 = by2;
        this.by3 = by3;
        this.by4 = by4;
    }

    /**
     * Leaves every field at its default: null for objects, 0 for numbers, false for isCheck.
     */
    public UserDbModel() {
    }

    /**
     * @return the stored account with this user name, or null
     */
    public static UserDbModel findByUsername(UserDbModelDao dao, String username) {
        // Matches the column through UserDbModelDao.Properties.userName with eq, an exact match;
        // unique returns null when no row matches and throws when more than one does.
        return dao.queryBuilder().where(UserDbModelDao.Properties.userName.eq(username)).unique();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getUserModelJson() {
        return userModelJson;
    }

    public void setUserModelJson(String userModelJson) {
        this.userModelJson = userModelJson;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy3() {
        return by3;
    }

    public void setBy3(String by3) {
        this.by3 = by3;
    }

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }
}
