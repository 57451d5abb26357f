/*
 * Declares the server endpoints as a Retrofit interface; each method names a path relative to
 * LinkBaseAPIManager.BASE_LINK_URL and returns an RxJava 1 Observable. Instances come from
 * LinkBaseAPIManager.getAPIService, so every call goes through the shared client's cache, token
 * interceptor and cookie jar. With RxJavaCallAdapterFactory the request is sent only when the
 * Observable is subscribed, and the Gson converter turns the body into the declared JsonObject or
 * JsonArray. Form endpoints take a caller-built FormBody, so field names are fixed by the caller,
 * not here.
 */
package com.quavovo.base;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

import org.json.JSONArray;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LinkEventAPIService {

    /**
     * A FormBody is sent as-is with its url-encoded form content type; this interface adds no
     * fields.
     */
    @POST("meeting/user/update")
    Observable<JsonObject> updateuser(@Body FormBody body);

    @POST("lottery/lottery")
    Observable<JsonObject> postlottery(@Body FormBody body);

    @POST("suggestion/save")
    Observable<JsonObject> postsuggestion(@Body FormBody body);

    @POST("meeting/unsignuserlist")
    Observable<JsonObject> unsignuserlist(@Body FormBody body);

    /**
     * POST with no body; meetingId travels only in the query string.
     */
    @POST("meeting/signcount")
    Observable<JsonObject> signcount(@Query("meetingId") int meetingId);

    @POST("meeting/user/sign")
    Observable<JsonObject> sign(@Body FormBody body);

    @GET("user/get/{userId}")
    Observable<JsonObject> getTuser(@Path("userId") int userId);

    @GET("push/get/{userId}")
    Observable<JsonObject> getTrends(@Path("userId") int userId);

    @GET("meeting/user/list")
    Observable<JsonArray> getuserlist(@Query("meetingId") int meetingId);

    /**
     * Same endpoint and parameter as getuserlist.
     */
    @GET("meeting/user/list")
    Observable<JsonArray> getstrokeuserlist(@Query("meetingId") int meetingId);

    @GET("meeting/agenda/list")
    Observable<JsonArray> getAgendaList(@Query("meetingId") long meetingId);

    /**
     * Declares org.json's JSONArray as the result type, unlike getAgendaList's Gson JsonArray on
     * the same path.
     */
    @GET("meeting/agenda/list")
    Observable<JSONArray> getagendalistu(@Query("meetingId") int meetingId);

    @POST("meeting/traffic/save")
    Observable<JsonObject> savesurejd(@Body FormBody body);

    @GET("lottery/award/{agendaId}")
    Observable<JsonObject> getaward(@Path("agendaId") int agendaId);

    @GET("lottery/lotteryusers/{awardId}")
    Observable<JsonObject> getlotteryusers(@Path("awardId") String awardId);

    /**
     * Both values go into the query, e.g. lottery/readcache?agendaId=3&meetingId=7.
     */
    @GET("lottery/readcache")
    Observable<JsonObject> getreadcache(@Query("agendaId") int agendaId, @Query("meetingId") int meetingId);

    @POST("lottery/writecache")
    Observable<JsonObject> postwritecache(@Body FormBody body);

    @POST("meeting/enroll")
    Observable<JsonObject> getenroll(@Body FormBody body);

    @GET("meeting/get/{meetingId}")
    Observable<JsonObject> getOperative(@Path("meetingId") int meetingId);

    /**
     * Paging uses currpage and pagesize, while getlotteryList uses pageNo and pageSize.
     */
    @GET("meeting/list")
    Observable<JsonObject> getmeetList(@Query("userId") int userId, @Query("currpage") int currpage, @Query("pagesize") int pagesize, @Query("range") String range);

    @GET("meeting/recommendlist")
    Observable<JsonObject> getrecommendlist(@Query("userId") int userId);

    @GET("sys/getdict/{pid}")
    Observable<JsonObject> getdict(@Path("pid") String pid);

    @Multipart
    @POST("file/uploadimage")
    Observable<JsonObject> uploadimage(@Query("userId") int userId, @Query("fileType") String fileType, @Part MultipartBody.Part file);

    /**
     * Deletion is issued as a GET, so the Observable must be subscribed to send it.
     */
    @GET("lottery/delete/{lotteryId}")
    Observable<JsonObject> delete(@Path("lotteryId") int lotteryId);

    @GET("lottery/lotterylist")
    Observable<JsonObject> getlotteryList(@Query("meetingId") int meetingId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("user/checklogin")
    Observable<JsonObject> checklogin(@Body FormBody body);

    @POST("user/resetpassword")
    Observable<JsonObject> resetpassword(@Body FormBody body);

    @POST("user/updateuserinfo")
    Observable<JsonObject> updateuserinfo(@Body FormBody body);

    @POST("log/insert")
    Observable<JsonObject> insetlog(@Body FormBody body);

    /**
     * The phone string is URL-encoded into the path segment.
     */
    @GET("user/checkphoneexist/{phone}")
    Observable<JsonObject> checkphoneexist(@Path("phone") String phone);

    @GET("user/getvalidatecode/{mobile}")
    Observable<JsonObject> getvalidatecode(@Path("mobile") String mobile);

    @POST("user/registuser")
    Observable<JsonObject> registuser(@Body FormBody body);

    @POST("user/wechatlogin")
    Observable<JsonObject> wechatlogin(@Body FormBody body);

    @POST("user/weixinlogin")
    Observable<JsonObject> weixinlogin(@Body FormBody body);

    @POST("meeting/agenda/playstatus")
    Observable<JsonObject> playstatus(@Body FormBody body);

    @GET("meeting/traffic/responselist")
    Observable<JsonArray> getresponselist(@Query("meetingId") long meetingId);

    @POST("user/checkloginlog")
    Observable<JsonObject> checkloginlog(@Body FormBody body);

    @POST("log/meetingdetailsbrowse")
    Observable<JsonObject> meetingdetailsbrowse(@Body FormBody body);

    @POST("user/unionidjoin")
    Observable<JsonObject> unionidjoin(@Body FormBody body);

    /**
     * Platform is fixed in the path, so this takes no parameters.
     */
    @GET("sys/getVersion/Android")
    Observable<JsonObject> getAndroidup();

}
