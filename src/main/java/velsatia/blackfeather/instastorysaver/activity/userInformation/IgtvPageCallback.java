package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.PostItem;
import unnamed.PostOwner;

/**
 * Retrofit callback for one page of a user's IGTV items. Every failure path clears
 * fragment.firstLoad, so the scroll listener can ask for a page again.
 */
class IgtvPageCallback implements Callback<String> {
    final IgtvFragment fragment;

    IgtvPageCallback(IgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (t != null) {
            t.getMessage();
        }
        EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        // The failure is logged first. UI work is skipped once the host activity is gone or
        // finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.firstLoad = false;
        fragment.showToast(fragment.getString(R.string.load_failed));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "返回响应");

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // A missing or empty body counts as a failed load, the same as a network failure.
        if (response == null || TextUtils.isEmpty(response.body())) {
            fragment.firstLoad = false;
            fragment.showToast(fragment.getString(R.string.load_failed));
            EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "BODY为空");
            return;
        }

        try {
            JSONObject json = new JSONObject(response.body());
            // getString throws when "status" is absent, so such a body ends in the catch below and
            // is treated as a failure.
            if ("ok".equals(json.getString("status"))) {
                JSONArray items = json.getJSONArray("items");
                if (items != null) {
                    JSONObject item = null;
                    if (items.length() > 0) {
                        ArrayList<PostItem> allPostItems = new ArrayList<>();
                        for (int i = 0; i < items.length(); i++) {
                            item = items.getJSONObject(i);
                            PostItem postItem = new PostItem();
                            // Only the text before the first underscore is kept as the media id.
                            // An id with no underscore is kept whole.
                            postItem.setMediaId(item.getString("id").split("_")[0]);
                            postItem.setTakenAt(item.getDouble("taken_at"));
                            // Takes the first image candidate and the first video version. A
                            // missing or empty array throws and drops the whole page, not just
                            // this item.
                            postItem.setImageUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                            postItem.setVideoUrl(item.getJSONArray("video_versions").getJSONObject(0).optString("url"));
                            // A null caption becomes an empty string rather than failing the item.
                            postItem.setCaption(item.isNull("caption") ? "" : item.getJSONObject("caption").optString("text", ""));

                            PostOwner owner = new PostOwner();
                            JSONObject userJson = item.getJSONObject("user");
                            owner.setId(userJson.getString("pk"));
                            owner.setUsername(userJson.getString("username"));
                            owner.setProfilePicUrl(userJson.getString("profile_pic_url"));

                            postItem.setOwner(owner);
                            allPostItems.add(postItem);
                        }
                        // A missing max_id is passed on as "", which LoadMoreScrollListener treats
                        // as having no further pages.
                        fragment.onPageLoaded(json.optString("max_id", ""), allPostItems);
                    }
                    EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "信息获取成功");
                } else {
                    EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "ITEM列表数据为空");
                }

            } else {
                fragment.firstLoad = false;
                fragment.showToast(fragment.getString(R.string.load_failed));
                EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "失败响应体 = " + response.body());
            }
        } catch (Exception e) {
            fragment.firstLoad = false;
            fragment.showToast(fragment.getString(R.string.load_failed));
            EventLogger.logEvent(fragment.activity, "获取用户IGTV分页数据", "发生异常=" + (e == null ? "" : e.getMessage()));
        }
    }
}
