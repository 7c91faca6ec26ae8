/*
 * Handles the response to a user's post-list request for UserInformationActivity and hands the
 * parsed page to subscribers through EventBus instead of filling a list directly. Each JSON item
 * becomes a PostItem2 that shares one PostOwner built from activity.user2. The page is posted as a
 * UserPostsEvent carrying the user id and the next_max_id cursor. An empty page posts the same
 * event with an empty list and cursor, and an empty body posts a LoadingEvent. A network failure
 * offers a retry Snackbar wired through RetryClickListener.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.LoadingEvent;
import unnamed.PostItem2;
import unnamed.PostOwner;
import unnamed.UserPostsEvent;

class UserPostsCallback implements Callback<String> {
    /**
     * The activity supplying user2, popupMenu, viewPager and the requestPosts method used for
     * retries.
     */
    final UserInformationActivity activity;

    UserPostsCallback(UserInformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked for a received HTTP response.
     * <p>
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(this.activity.activity, "获取用户POST数据","返回响应");
        if (activity.isFinishing()) return;
        // Dismissed before parsing, so every branch below runs with the dialog already closed.
        activity.dismissBlockingDialog();
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                JSONObject jsonObj = new JSONObject(response.body());
                String status = jsonObj.getString("status");
                if ("ok".equals(status)) {
                    JSONArray itemArr = jsonObj.optJSONArray("items");
                    ArrayList<PostItem2> datas = new ArrayList<>();
                    if (itemArr != null && itemArr.length() > 0) {
                        // One owner object is built from the activity's user and shared by every
                        // item on the page.
                        PostOwner owner = new PostOwner();
                        owner.setId(activity.user2.getUserId());
                        owner.setUsername(activity.user2.getUsername());
                        owner.setProfilePicUrl(activity.user2.getProfilePicUrl());
                        for (int i = 0; i < itemArr.length(); i++) {
                            JSONObject itemObj = itemArr.optJSONObject(i);
                            PostItem2 item = new PostItem2();
                            // Keeps only the text before the first underscore of the id.
                            item.setId(itemObj.getString("id").split("_")[0]);
                            item.setTakenAt(itemObj.getDouble("taken_at"));
                            int mediaType = itemObj.getInt("media_type");
                            // For media_type 8, the preview comes from the first carousel_media
                            // entry's first image candidate; other types read image_versions2
                            // directly.
                            if(mediaType==8){
                                item.setImageUrl(itemObj.getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                            }else{
                                item.setImageUrl(itemObj.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                            }
                            item.setMediaType(mediaType);
                            item.setOwner(owner);
                            item.setShortcode(itemObj.getString("code"));
                            datas.add(item);
                        }
                        // next_max_id is carried in the event as the paging cursor and becomes ""
                        // when absent.
                        String maxId = jsonObj.optString("next_max_id", "");
                        EventBus.getDefault().post(new UserPostsEvent(activity.user2.getUserId(), maxId, datas));
                        // The menu entries are wired to the activity only once a non-empty page
                        // arrives.
                        activity.popupMenu.getContent().findViewById(R.id.overflow_menu_reload).setOnClickListener(activity);
                        activity.popupMenu.getContent().findViewById(R.id.overflow_menu_multi_download).setOnClickListener(activity);
                        EventLogger.logEvent(this.activity.activity, "获取用户POST数据","信息获取成功");
                    } else {
                        // Subscribers still receive an event, with no items and an empty cursor; a
                        // missing items array is logged, but an empty one is not.
                        EventBus.getDefault().post(new UserPostsEvent(activity.user2.getUserId(), "", datas));
                        if(itemArr==null){
                            EventLogger.logEvent(this.activity.activity, "获取用户POST数据","ITEM列表数据为空");
                        }
                    }
                } else {
                    activity.showToast(activity.activity.getString(R.string.err_common));
                    EventLogger.logEvent(this.activity.activity, "获取用户POST数据","失败响应体 = "+response.body());
                }
            } catch (Exception e) {
                activity.showToast(activity.activity.getString(R.string.err_common));
                EventLogger.logEvent(this.activity.activity, "获取用户POST数据","发生异常="+(e!=null?e.getMessage():""));
            }
        } else {
            // With no body, a LoadingEvent is posted instead of a UserPostsEvent, and no toast is
            // shown.
            EventBus.getDefault().post(new LoadingEvent());
            EventLogger.logEvent(this.activity.activity, "获取用户POST数据","BODY为空");
        }
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        String errMsg = t!=null?t.getMessage():"";
        EventLogger.logEvent(this.activity.activity, "获取用户POST数据","信息获取失败="+(t==null?"":t.getMessage()));
        if (activity.isFinishing()) return;
        activity.dismissBlockingDialog();
        // Also returns, showing nothing, when the activity's activity reference is null or
        // finishing.
        if (activity.activity == null || activity.activity.isFinishing()) {
            return;
        }
        try {
            // The Snackbar is anchored on viewPager, and its action re-requests posts through
            // RetryClickListener.
            Snackbar snackbar =Snackbar.make(
                    activity.viewPager,activity.getString(R.string.network_error), Snackbar.LENGTH_LONG);
            snackbar.setAction(activity.getString(R.string.try_again), new RetryClickListener(this));
            snackbar.show();
        } catch (Exception e) {
            activity.showToast(activity.activity.getString(R.string.network_error));
        }
    }
}
