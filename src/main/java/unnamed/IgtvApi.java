/*
 * Retrofit GET calls whose whole target comes from the @Url argument, so an absolute URL there
 * replaces the client's base URL. Most return the raw body as a String for the caller to parse;
 * the two feed calls and the current-user call return converted types.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;
import velsatia.blackfeather.instastorysaver.bean.FeedListResponse;
import velsatia.blackfeather.instastorysaver.bean.UserModel;

/**
 * Instagram requests; each gets the whole URL, built from a template of the "Story" asset.
 */
public interface IgtvApi {

    @GET
    Call<String> getStoryUserList(@Url String url);

    @GET
    Call<FeedListResponse> getFeed(@Url String url);

    @GET
    Call<FeedListResponse> getFeedPage(@Url String url);

    @GET
    Call<String> getPosts(@Url String url);

    @GET
    Call<String> getNextPosts(@Url String url);

    @GET
    Call<String> getPostDetail(@Url String url);

    @GET
    Call<String> getHighlights(@Url String url);

    @GET
    Call<String> getStories(@Url String url);

    @GET
    Call<String> getIgtvPage(@Url String url);

    @GET
    Call<String> getHighlightDetail(@Url String url);

    @GET
    Call<String> searchUsers(@Url String url);

    @GET
    Call<UserModel> getCurrentUser(@Url String url);
}
