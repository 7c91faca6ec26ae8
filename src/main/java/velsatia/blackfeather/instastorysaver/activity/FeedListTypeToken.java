package velsatia.blackfeather.instastorysaver.activity;

import java.util.List;

import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean;

import unnamed.TypeCapture;

class FeedListTypeToken extends TypeCapture<List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX>> {
    final FeedFragment fragment;

    FeedListTypeToken(FeedFragment fragment) {
        this.fragment = fragment;
    }
}
