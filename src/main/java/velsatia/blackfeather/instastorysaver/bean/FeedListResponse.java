/*
 * Wraps the feed answer's status and data; data.user reuses FeedFirstBean.UserBean, so timeline,
 * paging and post fields are read through the same classes as in FeedFirstBean.
 */
package velsatia.blackfeather.instastorysaver.bean;

/**
 * Answer of the web feed query: {"data":{"user":{...}},"status":"ok"}.
 */
public class FeedListResponse {

    private DataBean data;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public static class DataBean {

        private FeedFirstBean.UserBean user;

        public FeedFirstBean.UserBean getUser() {
            return user;
        }
    }
}
