/*
 * Gson type token for a list of feed edges. Subclassing TypeToken with the concrete type argument
 * keeps the list's element type available at runtime through getType().
 */
package velsatia.blackfeather.instastorysaver.activity;

import java.util.List;

import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean;

import com.google.gson.reflect.TypeToken;

class FeedListTypeToken extends TypeToken<List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX>> {
    final FeedFragment fragment;

    FeedListTypeToken(FeedFragment fragment) {
        this.fragment = fragment;
    }
}
