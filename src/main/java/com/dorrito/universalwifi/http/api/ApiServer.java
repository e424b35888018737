/*
 * Declares the Retrofit endpoints the app calls. Each path is relative to the client's base URL,
 * and each answer arrives as an RxJava Observable of a BaseModel wrapping the response bean. Most
 * are form-encoded POSTs keyed by the channal field. The button list and update check are GET
 * requests with query parameters instead.
 */
package com.dorrito.universalwifi.http.api;

import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.bean.ButtonBean;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;
import com.dorrito.universalwifi.bean.ControlConfigBean;
import com.dorrito.universalwifi.bean.SearchBean;
import com.dorrito.universalwifi.bean.ShortcutConfBean;
import com.dorrito.universalwifi.bean.UserHomeEntity;
import com.dorrito.universalwifi.bean.VideoPlayListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 接口全路径
 */
public interface ApiServer {

    /**
     * requestConfig and requestShortcutConfig post the same field and parse into the same
     * ShortcutConfBean type, differing only in path.
     */
    @FormUrlEncoded
    @POST("api/api_wifiwn/getUrlConf.html")
    Observable<BaseModel<ShortcutConfBean>> requestConfig(@Field("channal") String channal);

    @FormUrlEncoded
    @POST("api/api_wifiwn/getShortcutConf.html")
    Observable<BaseModel<ShortcutConfBean>> requestShortcutConfig(@Field("channal") String channal);

    /**
     * page, limit and type are passed straight through as form values; nothing here checks their
     * range.
     */
    @FormUrlEncoded
    @POST("api/api_wifiwn/getVideoList.html")
    Observable<BaseModel<VideoPlayListBean>> getVideoList(@Field("channal") String channal,@Field("page") int page ,@Field("limit")int limit,@Field("type")int type);

    @FormUrlEncoded
    @POST("api/api_wifiwn/getPushList.html")
    Observable<BaseModel<VideoPlayListBean>> getPushList(@Field("channal") String channal,@Field("vid") int vid );

    /**
     * getControlConfig and getConfigFile both parse into ControlConfigBean; getConfigFile also
     * sends vname and vcode as strings.
     */
    @FormUrlEncoded
    @POST("api/api_wifiwn/getControlconfig.html")
    Observable<BaseModel<ControlConfigBean>> getControlConfig(@Field("channal") String channal);

    @FormUrlEncoded
    @POST("api/api_wifiwn/getConfigFile.html")
    Observable<BaseModel<ControlConfigBean>> getConfigFile(@Field("channal") String channal,@Field("vname") String vname,@Field("vcode")String vcode );


    //游客登录
    @FormUrlEncoded
    @POST("api/api_wifiwn/visitorLogin.html")
    Observable<BaseModel<UserHomeEntity>> visitorLogin(@Field("channal") String channal, @Field("androidid") String androidid, @Field("system") String system, @Field("version") String version, @Field("imei") String imei, @Field("mac") String mac, @Field("oaid") String oaid);

    @FormUrlEncoded
    @POST("api/api_wifiwn/getSearchUrl.html")
    Observable<BaseModel<SearchBean>> getSearchUrl(@Field("channal") String channal);

    /**
     * channal and vname are appended to the URL as query parameters rather than sent in a form
     * body.
     */
    @GET("api/api_wifiwn/getButtonList.html")
    Observable<BaseModel<ButtonBean>> getButtonList(@Query("channal") String channal, @Query("vname") String vname);

    /**
     * Sends only the version string, as a query parameter.
     */
    @GET("api/api_wifiwn/checkAppUpdate.html")
    Observable<BaseModel<CheckAppUpdateBean>> checkAppUpdate(@Query("version") String version);
}
