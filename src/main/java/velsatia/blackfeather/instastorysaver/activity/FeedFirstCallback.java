/*
 * Handles the response to the first-page feed request. On an "ok" status with data and user
 * present, it wraps the user in a FeedFirstBean, serializes it with Gson and posts it as a
 * FeedDataEvent on the default EventBus. Every other outcome dismisses the progress dialog,
 * finishes the pull-to-refresh and usually shows an error toast, with an analytics event recording
 * which check failed. Both callbacks log first, then return without touching the UI if the
 * fragment's activity is gone or finishing.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.text.TextUtils;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean;
import velsatia.blackfeather.instastorysaver.bean.FeedListResponse;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.FeedDataEvent;

class FeedFirstCallback implements Callback<FeedListResponse> {
    final FeedFragment fragment;

    FeedFirstCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<FeedListResponse> call, Throwable t) {
        // A null throwable logs an empty message instead of calling getMessage on null.
        EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        fragment.activity.dismissProgressDialog();
        fragment.showToast(fragment.getString(R.string.load_image_fail));
        fragment.refreshLayout.finishRefresh();
    }

    @Override
    public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
        EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        if (response.body() != null) {
            FeedListResponse feedResponse = response.body();
            if (feedResponse.getStatus() != null && feedResponse.getStatus().equals("ok") && feedResponse.getData() != null && feedResponse.getData().getUser() != null) {
                FeedFirstBean feedFirstBean = new FeedFirstBean();
                feedFirstBean.setUser(response.body().getData().getUser());
                String json = new Gson().toJson(feedFirstBean);
                // The success branch neither dismisses the progress dialog nor finishes the
                // refresh here; it only posts the JSON with the flag set to true.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FeedDataEvent(json, true));

                EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "信息获取成功");
            } else {
                fragment.activity.dismissProgressDialog();
                fragment.refreshLayout.finishRefresh();
                // This is reached when any of the four success checks fails. For example, status
                // "fail" skips both tests below and ends in the last else, which toasts
                // unknown_error and logs the status.
                if (TextUtils.isEmpty(feedResponse.getStatus())) {
                    fragment.showToast(fragment.getString(R.string.unknown_error));
                    EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "状态码为空");
                } else if (feedResponse.getStatus().equals("ok")) {
                    if (feedResponse.getData() == null) {
                        fragment.showToast(fragment.getString(R.string.unknown_error));
                        EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "DATA数据为空");
                    } else if (feedResponse.getData().getUser() == null) {
                        if (AppConfig.isReLoginIfCookieExpired(fragment.activity)) {
                            AppUtils.showInfoDialog(fragment.activity);
                        }
                        EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "USER数据为空");
                    }
                } else {
                    fragment.showToast(fragment.getString(R.string.unknown_error));
                    EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "失败状态码=" + feedResponse.getStatus());
                }
            }
        } else {
            fragment.activity.dismissProgressDialog();
            fragment.refreshLayout.finishRefresh();
            fragment.showToast(fragment.getString(R.string.unknown_error));
            EventLogger.logEvent(fragment.activity, "获取用户FEED数据", "BODY为空");
        }
    }
}
