/*
 * Handles the response to a next-page feed request. On an "ok" status with data and user present,
 * the user is handed to FeedFragment.appendFeed. Every other outcome ends the load-more animation,
 * with a toast for most cases and an analytics event naming the failed check. It mirrors
 * FeedFirstCallback but calls finishLoadMore rather than finishRefresh and dismisses no progress
 * dialog.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.bean.FeedListResponse;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

class FeedPageCallback implements Callback<FeedListResponse> {
    final FeedFragment fragment;
    FeedPageCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<FeedListResponse> call, Throwable t) {
        String exception = "";
        if(t!=null){
            exception = t.getMessage();
        }

        // The event is logged before the activity check, so it is recorded even after the screen
        // is gone; a null throwable logs an empty message.
        EventLogger.logEvent(fragment.activity,"获取用户FEED分页数据","信息获取失败="+(t==null?"":t.getMessage()));

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        fragment.showToast(fragment.getString(R.string.load_image_fail));

        fragment.refreshLayout.finishLoadMore();
    }

    @Override
    public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
        EventLogger.logEvent(fragment.activity,"获取用户FEED分页数据","返回响应");

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        if (response.body() != null) {
            FeedListResponse feedResponse = response.body();
            if (feedResponse.getStatus() != null && feedResponse.getStatus().equals("ok") && feedResponse.getData() != null && feedResponse.getData().getUser() != null) {
                // The success branch makes no finishLoadMore call of its own.
                fragment.appendFeed(feedResponse.getData().getUser());
                EventLogger.logEvent(fragment.activity, "获取用户FEED分页数据", "信息获取成功");
            } else {
                // This is called once, up front, for every failed check, so the branches below
                // only report the cause.
                fragment.refreshLayout.finishLoadMore();
                if (TextUtils.isEmpty(feedResponse.getStatus())) {
                    fragment.showToast(fragment.getString(R.string.unknown_error));
                    EventLogger.logEvent(fragment.activity, "获取用户FEED分页数据", "状态码为空");
                } else if (feedResponse.getStatus().equals("ok")) {
                    if (feedResponse.getData() == null) {
                        fragment.showToast(fragment.getString(R.string.unknown_error));
                        EventLogger.logEvent(fragment.activity, "获取用户FEED分页数据", "DATA为空");
                    } else if (feedResponse.getData().getUser() == null) {
                        if (AppConfig.isReLoginIfCookieExpired(fragment.activity)) {
                            AppUtils.showInfoDialog(fragment.activity);
                            // Marking no more data stops further load-more attempts after the info
                            // dialog. Without the re-login setting, the footer is finished but
                            // loading more stays enabled and no toast is shown.
                            fragment.refreshLayout.setNoMoreData(true);
                        }
                        EventLogger.logEvent(fragment.activity, "获取用户FEED分页数据", "USER为空");
                    }
                } else {
                    fragment.showToast(fragment.getString(R.string.unknown_error));
                    EventLogger.logEvent(fragment.activity, "获取用户FEED分页数据", "失败状态码=" + feedResponse.getStatus());
                }
            }
        } else {
            fragment.refreshLayout.finishLoadMore();
            fragment.showToast(fragment.getString(R.string.unknown_error));
            EventLogger.logEvent(fragment.activity, "获取用户FEED分页数据", "BODY为空");
        }
    }
}
