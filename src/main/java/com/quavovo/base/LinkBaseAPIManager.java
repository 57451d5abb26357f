/*
 * Builds one HTTP stack per process and hands it to Retrofit services and a few direct calls. The
 * lazily created singleton keeps the application context and, at construction, builds an
 * OkHttpClient with a 250 MB disk cache, a connectivity-driven cache-header interceptor, a network
 * interceptor that attaches and refreshes the token kept in shared preferences, and a persistent
 * cookie jar. getAPIService wraps that shared client in Retrofit with Gson and RxJava adapters.
 * The static helpers build a fresh plain client instead, read the token from
 * NetUtils.getUserObject(), and enqueue asynchronously.
 */
package com.quavovo.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavovo.LinkEventApplication;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LinkBaseAPIManager {

    /**
     * Every Retrofit relative path and every helper URL is appended to this; the trailing slash is
     * required, since Retrofit rejects a base URL that does not end in "/".
     */
    public final static String BASE_LINK_URL = "http://" + EventUtils.HOST + ":8088/link-event-service/";
    /**
     * Shared preferences file in which AuthTokenRequestInterceptor reads and stores the token.
     */
    public final static String LINK_CONFIG_NAME = "linkevent.xml";
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static String token;

    private Context mContext;
    private static LinkBaseAPIManager gAPIManager;
    private static OkHttpClient mOkHttpClient;
    private OkHttpClient mClient;

    /**
     * 获取实例
     */
    public static LinkBaseAPIManager getInstance(Context context) {

        // Only the first call creates the instance; later calls ignore their context. Keeping the
        // application context stops the long-lived singleton from holding a short-lived Activity.
        if (null == gAPIManager) {
            context = context.getApplicationContext();
            gAPIManager = new LinkBaseAPIManager(context);
        }
        return gAPIManager;
    }

    private LinkBaseAPIManager(Context context) {

        // Must be set before initHttpClient, because the cache directory and both interceptors
        // read mContext.
        mContext = context;
        initHttpClient();
    }

    /**
     * Application interceptor. Offline, FORCE_CACHE makes OkHttp answer from the cache only, with
     * a 504 when nothing is cached. The response headers are then rewritten for the caller: online
     * max-age=0 makes a stored copy stale at once, offline max-stale accepts old copies.
     */
    Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            if (!EventUtils.isNetworkAvailable(mContext)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);

            if (EventUtils.isNetworkAvailable(mContext)) {
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时
                response = response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma")// 清除头信息
                        .build();
            } else {
                // 60*60*24*28 = 2,419,200 seconds.
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                // 无网络时，设置超时为4周
                response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        }
    };

    /**
     * 初始化HttpClient，包括 ：缓存策略，连接超时时间，cookie管理等
     */
    private void initHttpClient() {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        File cacheFile = new File(mContext.getCacheDir(), "HttpCache");
        // 1024*1024*250 = 262,144,000 bytes.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 250);
        clientBuilder.cache(cache);

        // Network interceptors run only for requests that reach the network, so cache hits neither
        // send nor refresh the token.
        clientBuilder.addNetworkInterceptor(new LinkBaseAPIManager.AuthTokenRequestInterceptor());

        // Application interceptors run once per call, before the cache is consulted, so the
        // FORCE_CACHE rewrite takes effect.
        clientBuilder.addInterceptor(interceptor);

        clientBuilder.cookieJar(new CookiesManager());
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        // 60 s to connect, versus 30 s per read above.
        clientBuilder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        mClient = clientBuilder.build();
    }

    /**
     * Reads the token on every request, so a value saved by one response is sent with the next.
     */
    final class AuthTokenRequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();
            SharedPreferences pref = mContext.getSharedPreferences(LINK_CONFIG_NAME, Context.MODE_PRIVATE);
            // The empty default stands for no stored token.
            String token = pref.getString("token", "");

            Response resp;
            // 如果token为空，直接请求
            if (token.isEmpty()) {

                resp = chain.proceed(originalRequest);

            } else {

                // header() replaces any token header the caller already set.
                Request authRequest = originalRequest.newBuilder()
                        .header("token", token)
                        .build();
                resp = chain.proceed(authRequest);
            }


            // 如果token不为空，保存最新token
            token = resp.header("token");
            if (token != null) {
                pref.edit().putString("token", token).commit();
            }

            return resp;
        }
    }

    /**
     * 根据传入的api接口类创建retrofit服务
     */
    public <T> T getAPIService(Class<T> clazz) {

        // A new Retrofit is built per call, but all share mClient, so cache, cookies and token
        // handling apply to every service.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_LINK_URL)
                .client(mClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(clazz);
    }

    /**
     * 获取会议议程列表
     */
    public static void addParamGetClick(int meetingId, Callback callback) {

        // Unlike getAPIService, this client has no cache, cookie jar or token interceptor. The
        // user object must hold a "token" member, and the callback runs on OkHttp's background
        // thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .addHeader("token", NetUtils.getUserObject().get("token").getAsString())
                .url(BASE_LINK_URL + "meeting/agenda/list?meetingId=" + meetingId)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public static void getlottery(int awardId, int number, int meetingId, Callback callback) {

        OkHttpClient okHttpClient = new OkHttpClient();
        // Parameters are concatenated straight into the query string, e.g.
        // lottery/lottery?awardId=3&number=5&meetingId=7.
        Request request = new Request.Builder()
                .addHeader("token", NetUtils.getUserObject().get("token").getAsString())
                .url(BASE_LINK_URL + "lottery/lottery?awardId=" + awardId
                        + "&number=" + number
                        + "&meetingId=" + meetingId)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public static void getreadlottery(int meetingId, Callback callback) {

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .addHeader("token", NetUtils.getUserObject().get("token").getAsString())
                .url(BASE_LINK_URL + "lottery/readlotterycache/" + meetingId)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    private class CookiesManager implements CookieJar {

        /**
         * Cookies outlive the process because they are kept in PersistentCookieStore rather than
         * in memory.
         */
        private final PersistentCookieStore cookieStore = new PersistentCookieStore(LinkEventApplication.getContext().getApplicationContext());

        @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // A null or empty list leaves the store untouched.
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(url, item);
                }
            }
        }

        @Override public List<Cookie> loadForRequest(HttpUrl url) {
            // Whatever the store holds for the URL is attached to the outgoing request.
            return cookieStore.get(url);
        }
    }
}
