/*
 * Gives the rest of the app one shared gateway to the hlqh HTTP API. A lazily built singleton
 * makes a single OkHttp client and Retrofit instance and generates a NetworkService proxy from
 * them. Each public method takes the caller's request maps, which are usually options plus a
 * session map, asks that proxy for a typed Observable, and hands it to toSubscribe together with
 * the caller's Subscriber. toSubscribe runs the request on the io scheduler and delivers the
 * result or the error on the Android main thread. Callers get the shared object through
 * getInstance, and results arrive only through their Subscriber.
 */
package com.belbetia.hlqh.network;

import android.util.Log;

import com.belbetia.hlqh.oss.response.TokenResponse;
import com.belbetia.hlqh.response.AddressResponse;
import com.belbetia.hlqh.response.ArticleListResponse;
import com.belbetia.hlqh.response.ArticleResponse;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.ChangeResponse;
import com.belbetia.hlqh.response.GoodsDetailResponse;
import com.belbetia.hlqh.response.GoodsListResponse;
import com.belbetia.hlqh.response.IDCardResponse;
import com.belbetia.hlqh.response.IntegralResponse;
import com.belbetia.hlqh.response.LoginResponse;
import com.belbetia.hlqh.response.MyAchievementResponse;
import com.belbetia.hlqh.response.MyExchangeDetailResponse;
import com.belbetia.hlqh.response.MyExchangeResponse;
import com.belbetia.hlqh.response.MyRestDayResponse;
import com.belbetia.hlqh.response.MyScoreResponse;
import com.belbetia.hlqh.response.MySpecialityListResponse;
import com.belbetia.hlqh.response.MyTalentMarketListResponse;
import com.belbetia.hlqh.response.PersonalInformationResponse;
import com.belbetia.hlqh.response.PhoneResponse;
import com.belbetia.hlqh.response.PostBarCommentListResponse;
import com.belbetia.hlqh.response.PostDetailResponse;
import com.belbetia.hlqh.response.PraiseResponse;
import com.belbetia.hlqh.response.ProjectPushListResponse;
import com.belbetia.hlqh.response.RankingResponse;
import com.belbetia.hlqh.response.SpecialityDetailResponse;
import com.belbetia.hlqh.response.SpecialityTypeResponse;
import com.belbetia.hlqh.response.TalentMarketListResponse;
import com.belbetia.hlqh.response.TalentMarketResponse;
import com.belbetia.hlqh.response.TalkListResponse;
import com.belbetia.hlqh.response.UnReadCountResponse;
import com.belbetia.hlqh.response.UploadHeadImageBean;
import com.belbetia.hlqh.response.VersionBean;
import com.belbetia.hlqh.response.WarehouseTypeResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpMethods {

    /**
     * Passed only to connectTimeout, in seconds, so a connection attempt gives up after 20
     * seconds. Read and write timeouts are never set here and stay at the client's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * hlqh; the system property hlqh.base.url points it at another server
     */
    public static final String HLQH_BASE_URL = System.getProperty("hlqh.base.url", "http://203.0.113.10:9093/hlqh/");
    /**
     * the object store (OSS) endpoint; the system property hlqh.oss.endpoint points it at another store
     */
    public static final String OSS_ENDPOINT = System.getProperty("hlqh.oss.endpoint", "http://oss-cn-shanghai.aliyuncs.com");
    /**
     * where the stored pictures (avatars, post pictures) are read from; the system property hlqh.files.url
     * points it at another store
     */
    public static final String FILES_URL = System.getProperty("hlqh.files.url", "http://files.example/");
    /**
     * 阿里云oss 图片地址
     */
    public static final String ALIYUN_PIC_URL = "http://img.example/";
    /**
     * 我优趣oss 图片地址
     */
    public static final String I_YOU_QU_PIC_URL = "http://img.example/";
    /**
     * 我优趣oss 图片地址后缀
     */
    public static final String I_YOU_QU_PIC_SUFFIX_URL = "?x-oss-process=style/min_w_400";
    /**
     * oss 图片样式 200
     */
    public static final String X_OSS_PROCESS_STYLE_200 = "?x-oss-process=style/200";
    /**
     * oss 图片样式 600
     */
    public static final String X_OSS_PROCESS_STYLE_600 = "?x-oss-process=style/600";

    /**
     * Kept only to create networkService in the constructor. Every request goes through that proxy
     * and not through this field.
     */
    private final Retrofit retrofit;
    /**
     * Retrofit's generated implementation of the NetworkService interface. It is created once and
     * shared by every call, so all requests use the same client, converters and timeout.
     */
    private final NetworkService networkService;

    /**
     * Private, so the only instance is the one that SingletonHolder creates when getInstance is
     * first called.
     */
    private HttpMethods() {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Util.isOpenLog() is checked only here, during the single construction. Switching logging
        // on or off afterwards does not add or remove the interceptor.
        if (Util.isOpenLog()) {
            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // Every line the interceptor produces goes to logcat under the tag "fan",
                    // prefixed with "retrofitBack = ".
                    Log.d("fan", "retrofitBack = " + message);
                }
            });
            // BODY level writes request and response headers and full bodies. That includes the
            // login options and session values that the methods below send.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(interceptor);
        }
        // Only the connect timeout is configured on the builder before build() is called, so it is
        // the only setting besides the optional logger.
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Gson turns each JSON reply into the response class named in NetworkService. The RxJava
        // call adapter lets those interface methods return Observable, and the request runs only
        // when something subscribes.
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HLQH_BASE_URL)
                .build();
        // Built after retrofit is fully configured. Every public method below calls this proxy, so
        // a failure here surfaces on the first getInstance call.
        networkService = retrofit.create(NetworkService.class);
    }

    /**
     * 登录接口
     *
     * @param subscriber
     * @param options
     */
    public void login(Subscriber subscriber, Map<String, String> options) {
        // Takes no session map, because this request is the one made before the caller holds a
        // session. The same holds for checkUpdate and findWorkNumber.
        Observable<LoginResponse> observable = networkService.login(options);
        toSubscribe(observable, subscriber);
    }

    /**
     * 商品列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getGoodsList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // The pattern is the same for most methods here: options and sessionMap go to the proxy as
        // they were given, and the result is a GoodsListResponse delivered through toSubscribe.
        Observable<GoodsListResponse> observable = networkService.getGoodsList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 商品详情
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getGoodsDetail(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<GoodsDetailResponse> observable = networkService.getGoodsDetail(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 点击兑换
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void clickChange(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<ChangeResponse> observable = networkService.clickChange(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 兑换列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMyExchange(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<MyExchangeResponse> observable = networkService.getMyExchange(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 退出登录
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void loginOut(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Typed as the plain BaseResponse, like every submit, save and delete call here, so the
        // Subscriber only sees the common reply fields.
        Observable<BaseResponse> observable = networkService.loginOut(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改密码
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void modifyPassword(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.modifyPassword(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 兑换列表详情
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getTransDetail(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Returns the detail of one exchange record as a MyExchangeDetailResponse, separate from
        // the list type that getMyExchange returns.
        Observable<MyExchangeDetailResponse> observable = networkService.getTransDetail(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的积分
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMyScore(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Uses networkService.getMyScore and yields a MyScoreResponse. getScore, further down,
        // calls a different service method and yields an IntegralResponse, so a Subscriber must be
        // written for whichever one is used.
        Observable<MyScoreResponse> observable = networkService.getMyScore(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 物流电话
     *
     * @param subscriber
     */
    public void getPhone(Subscriber subscriber) {
        // Sends no parameters and no session map at all, so the proxy's getPhone method is called
        // with no arguments.
        Observable<PhoneResponse> observable = networkService.getPhone();
        toSubscribe(observable, subscriber);
    }

    /**
     * 物流地址
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getAddress(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Shares AddressResponse with addAddress, so one Subscriber type can handle both the
        // lookup reply and the add reply.
        Observable<AddressResponse> observable = networkService.getAddress(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加物流地址
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void addAddress(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<AddressResponse> observable = networkService.addAddress(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 版本更新
     *
     * @param subscriber
     * @param options
     */
    public void checkUpdate(Subscriber subscriber, Map<String, String> options) {
        // Decoded into a VersionBean in place of a Response class. Like login, it sends only
        // options.
        Observable<VersionBean> observable = networkService.checkUpdate(options);
        toSubscribe(observable, subscriber);
    }

    /**
     * 保存用户的手机号码
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void saveMobile(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.saveMobile(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询身份证号是否可以绑定工号
     *
     * @param subscriber
     * @param options
     */
    public void findWorkNumber(Subscriber subscriber, Map<String, String> options) {
        Observable<IDCardResponse> observable = networkService.findWorkNumber(options);
        toSubscribe(observable, subscriber);
    }

    /**
     * 消息通知列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMessageList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Fetches the notification list and decodes it as an ArticleListResponse.
        // getArticleContent then fetches a single article as an ArticleResponse.
        Observable<ArticleListResponse> observable = networkService.getMessageList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 消息文章
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getArticleContent(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<ArticleResponse> observable = networkService.getArticleContent(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的绝技类型
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMySpecialityType(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<SpecialityTypeResponse> observable = networkService.getMySpecialityType(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的绝技列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMySpecialityList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<MySpecialityListResponse> observable = networkService.getMySpecialityList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Form-style submit with only maps. submitData1 adds a file body, and submitData2 passes its
     * fields as separate strings.
     */
    public void submitData(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitData(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * The file body is the second argument here, but it is handed to the proxy after options.
     * Changes to either signature must keep this reordering.
     */
    public void submitData1(Subscriber subscriber, RequestBody fileBody, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitData1(options, fileBody, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Passes userId, name, descripe and categoryId individually next to the file body, in place of
     * an options map. The proxy receives them in the same order.
     */
    public void submitData2(Subscriber subscriber, RequestBody fileBody, String userId, String name, String descripe, String categoryId, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitData2(fileBody, userId, name, descripe, categoryId, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 绝技详情
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getSpecialityDetail(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<SpecialityDetailResponse> observable = networkService.getSpecialityDetail(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取项目上传的所有类别
     *
     * @param subscriber
     * @param sessionMap
     */
    public void getAllWarehouseType(Subscriber subscriber, Map<String, String> sessionMap) {
        // Takes only the session map, because the list of types does not depend on request
        // options.
        Observable<WarehouseTypeResponse> observable = networkService.getAllWarehouseType(sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的成果列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMyAchievementList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<MyAchievementResponse> observable = networkService.getMyAchievementList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    public void submitAchievementData(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAchievementData(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Same argument reordering as submitData1: fileBody comes second here and third for the proxy.
     */
    public void submitAchievementData1(Subscriber subscriber, RequestBody fileBody, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAchievementData1(options, fileBody, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 排行榜列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getRanking(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<RankingResponse> observable = networkService.getRanking(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的轮休
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMyRestDay(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<MyRestDayResponse> observable = networkService.getMyRestDay(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 未读消息
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getUnreadCount(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<UnReadCountResponse> observable = networkService.getUnreadCount(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 全部人才市场列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getTalentMarketList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<TalentMarketListResponse> observable = networkService.getTalentMarketList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 人才市场详情
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getTalentMarket(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<TalentMarketResponse> observable = networkService.getTalentMarket(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 捕捉项目
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void catchProject(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.catchProject(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * The list of unbuilt FormBody.Builder objects is forwarded exactly as given. Nothing in this
     * class builds or converts them.
     */
    public void submitAllInformation(Subscriber subscriber, Map<String, String> options, ArrayList<FormBody.Builder> list, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation(options, list, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取简历信息
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getAllInformation(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<PersonalInformationResponse> observable = networkService.getAllInformation(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    public void submitAllInformation1(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation1(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * The multipart body is built here, on the caller's thread, before subscription. OkHttp's
     * MultipartBody.Builder.build() throws IllegalStateException if no part was added, so the
     * caller must add at least one part and pass a non-null builder.
     */
    public void submitAllInformation2(Subscriber subscriber, Map<String, String> options, MultipartBody.Builder bodyBuilder, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation2(options, bodyBuilder.build(), sessionMap);
        toSubscribe(observable, subscriber);
    }

    public void submitAllInformation3(Subscriber subscriber, Map<String, String> options, List<FormBody.Builder> list, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation3(options, list, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards a map of lists of unbuilt form builders. The keys and values reach the proxy
     * unchanged.
     */
    public void submitAllInformation4(Subscriber subscriber, Map<String, String> options, Map<String, ArrayList<FormBody.Builder>> experience, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation4(options, experience, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Fields are typed as Object, so any values may be placed in the map. How they are serialized
     * is decided by the proxy, not here.
     */
    public void submitAllInformation5(Subscriber subscriber, Map<String, String> options, Map<String, Object> fields, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation5(options, fields, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Takes a body that the caller has already built and passes it through between options and the
     * session map.
     */
    public void submitAllInformation6(Subscriber subscriber, Map<String, String> options, RequestBody body, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.submitAllInformation6(options, body, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传头像
     *
     * @param subscriber
     * @param fileBody
     * @param options
     * @param sessionMap
     */
    public void uploadHeadImage(Subscriber subscriber, RequestBody fileBody, Map<String, String> options, Map<String, String> sessionMap) {
        // Unlike the submit methods, the file body stays first when passed to the proxy. The reply
        // is decoded into an UploadHeadImageBean.
        Observable<UploadHeadImageBean> observable = networkService.uploadHeadImage(fileBody, options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的项目验收列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMyTalentMarket(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<MyTalentMarketListResponse> observable = networkService.getMyTalentMarket(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 发帖
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void post(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.post(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 帖子列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getTalkList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // The full list, getMyTalkList and getFocusList all decode into TalkListResponse, so the
        // same Subscriber and adapter code can show any of the three.
        Observable<TalkListResponse> observable = networkService.getTalkList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 贴吧详情
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getPostDetail(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<PostDetailResponse> observable = networkService.getPostDetail(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 保存点赞信息
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void praiseClick(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Shares PraiseResponse with collectClick, so both toggles report their result through the
        // same response class.
        Observable<PraiseResponse> observable = networkService.praiseClick(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取我的帖子列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getMyTalkList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<TalkListResponse> observable = networkService.getMyTalkList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取关注列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getFocusList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<TalkListResponse> observable = networkService.getFocusList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 收藏
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void collectClick(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<PraiseResponse> observable = networkService.collectClick(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取评论列表
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getPostBarCommentList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<PostBarCommentListResponse> observable = networkService.getPostBarCommentList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取oss的 文件签名接口
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getToken(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Fetches the signature needed for object store uploads through the hlqh server, using the
        // same base URL and session map as every other call. The OSS endpoint constant is not
        // involved.
        Observable<TokenResponse> observable = networkService.getToken(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 保存评论
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void saveReplies(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.saveReplies(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除经历
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void deleteExperience(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.deleteExperience(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的积分
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getScore(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        // Returns an IntegralResponse from networkService.getScore. This is not the
        // MyScoreResponse that getMyScore returns.
        Observable<IntegralResponse> observable = networkService.getScore(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 转赠积分
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void transScore(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.transScore(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 项目推送接口
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void getProjectPushList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<ProjectPushListResponse> observable = networkService.getProjectPushList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除贴吧
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void deletePostBarList(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.deletePostBarList(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除绝技
     *
     * @param subscriber
     * @param options
     * @param sessionMap
     */
    public void deleteSpeciality(Subscriber subscriber, Map<String, String> options, Map<String, String> sessionMap) {
        Observable<BaseResponse> observable = networkService.deleteSpeciality(options, sessionMap);
        toSubscribe(observable, subscriber);
    }

    /**
     * Holder-class idiom: the JVM initializes SingletonHolder only on the first getInstance call
     * and runs that initialization once, even when threads race. If the constructor throws, the
     * first call fails with ExceptionInInitializerError and later calls fail with
     * NoClassDefFoundError.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * Each call returns the same instance, so every caller shares one OkHttp client and its
     * connection pool.
     */
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Raw types let every typed Observable and any Subscriber pass through one helper. The
     * Subscriber's type must match the response class, or it fails with a ClassCastException when
     * onNext is delivered. subscribeOn(io) runs the request off the main thread, unsubscribeOn(io)
     * keeps cancelling the call off the main thread, and observeOn(mainThread) delivers onNext,
     * onError and onCompleted on the main thread where views can be updated. The request starts
     * only at subscribe. The returned Subscription is dropped, so cancelling means unsubscribing
     * the Subscriber itself.
     */
    private void toSubscribe(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
