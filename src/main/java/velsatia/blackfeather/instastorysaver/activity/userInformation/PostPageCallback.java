/*
 * Parses one page of a user's posts for PostFragment. When status is "ok" and items is non-empty,
 * it builds a PostItem2 per entry with id, time, thumbnail, media type, owner and shortcode, and
 * passes the list with next_max_id to fragment.onPostsLoaded. fragment.firstPage acts as an
 * in-flight flag set by PostScrollListener; each failure path here clears it so scrolling can
 * request again. The success path leaves the flag unchanged in this class.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.PostOwner;
import unnamed.PostItem2;

class PostPageCallback implements Callback<String> {
    final PostFragment fragment;

    PostPageCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (t != null) {
            t.getMessage();
        }
        EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "信息获取失败=" + (t==null?"":t.getMessage()));
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            // ignore
        } else {
            // Clearing the flag lets the next scroll to the end retry.
            fragment.firstPage = false;
            fragment.showToast(fragment.getString(R.string.load_failed));
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "返回响应");

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            // ignore
        } else {
            if (response != null && !TextUtils.isEmpty(response.body())) {
                try{
                    JSONObject root = new JSONObject(response.body());
                    if ("ok".equals(root.getString("status"))) {
                        // A missing items array takes the failure path; an empty one calls
                        // nothing, logs success and leaves firstPage as it is.
                        JSONArray items = root.optJSONArray("items");
                        if (items != null) {
                            if (items.length() > 0) {
                                ArrayList<PostItem2> itemList = new ArrayList<>();
                                for (int i=0; i<items.length(); i++) {
                                    JSONObject child = items.optJSONObject(i);

                                    PostItem2 item = new PostItem2();
                                    // Keeps the part before the first underscore, so "123_456"
                                    // gives "123"; an id without one is kept whole.
                                    item.setId(child.getString("id").split("_")[0]);
                                    item.setTakenAt(child.getDouble("taken_at"));
                                    int type = child.getInt("media_type");
                                    String url;
                                    // Type 8 entries keep their images under carousel_media, so
                                    // the thumbnail is the first candidate of the first child;
                                    // other types use their own first candidate.
                                    if (type == 8) {
                                        url = child.getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url");
                                    } else {
                                        url = child.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url");
                                    }
                                    item.setImageUrl(url);
                                    item.setMediaType(type);

                                    PostOwner owner = new PostOwner();
                                    JSONObject user = child.getJSONObject("user");
                                    // The owner id is read from "pk".
                                    owner.setId(user.getString("pk"));
                                    owner.setUsername(user.getString("username"));
                                    owner.setProfilePicUrl(user.getString("profile_pic_url"));
                                    item.setOwner(owner);

                                    item.setShortcode(child.getString("code"));

                                    itemList.add(item);
                                }
                                // An absent next_max_id becomes the empty string.
                                fragment.onPostsLoaded(root.optString("next_max_id", ""), itemList);
                            }
                            EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "信息获取成功");
                        } else {
                            fragment.firstPage = false;
                            fragment.showToast(fragment.getString(R.string.load_failed));

                            EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "ITEM列表数据为空");
                        }
                    } else {
                        fragment.firstPage = false;
                        fragment.showToast(fragment.getString(R.string.load_failed));

                        EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "失败响应体 = " + response.body());
                    }
                }catch (Exception e){
                    // Any parse error, such as a missing status or item field, discards the whole
                    // page.
                    fragment.firstPage = false;
                    fragment.showToast(fragment.getString(R.string.load_failed));

                    EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "发生异常=" + (e != null ? e.getMessage() : ""));
                }
            } else {
                fragment.firstPage = false;
                fragment.showToast(fragment.getString(R.string.load_failed));

                EventLogger.logEvent(fragment.activity, "获取用户POST分页数据", "BODY为空");
            }
        }
    }
}
