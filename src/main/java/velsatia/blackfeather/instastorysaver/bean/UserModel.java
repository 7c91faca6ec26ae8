/*
 * Maps the current-user answer: a status string and a UserBean with the numeric pk, username, full
 * name and profile picture URL. Only UserBean is Serializable, so it can travel whole in an Intent
 * or Bundle while the outer class cannot.
 */
package velsatia.blackfeather.instastorysaver.bean;

import java.io.Serializable;

/**
 * Answer of the current-user request: {"user":{...},"status":"ok"}.
 */
public class UserModel {

    private String status;
    private UserBean user;

    public String getStatus() {
        return status;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {

        /**
         * Numeric account id; a primitive long, so it has no null state.
         */
        private long pk;
        private String username;
        private String full_name;
        private String profile_pic_url;

        public long getPk() {
            return pk;
        }

        public String getUsername() {
            return username;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getProfile_pic_url() {
            return profile_pic_url;
        }
    }
}
