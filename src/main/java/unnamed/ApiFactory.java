package unnamed;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import velsatia.blackfeather.instastorysaver.bean.Cookies;

public class ApiFactory {
    /**
     * Java system property: a base URL (e.g. http://127.0.0.1:8080) that receives every API request
     * instead of the host named in the "Story" asset.
     */
    public static final String API_PROPERTY = "instastorysaver.api";

    public static IgtvApi create(Context context) {
        final String userAgent = velsatia.blackfeather.instastorysaver.util.AppConfig.getUserAgent(context);
        final HttpUrl api = HttpUrl.parse(System.getProperty(API_PROPERTY, ""));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (api != null) {
                request.url(redirect(chain.request().url(), api));
            }
            if (Cookies.getCook() != null) {
                request.header("Cookie", Cookies.getCook());
            }
            if (!TextUtils.isEmpty(userAgent)) {
                request.header("User-Agent", userAgent);
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl("https://i.instagram.com/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IgtvApi.class);
    }

    // same path and query on the configured host; the query values are re-encoded because a strict
    // server refuses the raw '{' '}' of the JSON "variables"
    private static HttpUrl redirect(HttpUrl url, HttpUrl api) {
        HttpUrl.Builder builder = url.newBuilder().scheme(api.scheme()).host(api.host()).port(api.port()).query(null);
        for (int i = 0; i < url.querySize(); i++) {
            builder.addQueryParameter(url.queryParameterName(i), url.queryParameterValue(i));
        }
        return builder.build();
    }
}
