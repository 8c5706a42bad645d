/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one server path to an
 * RxJava 1 Observable of a typed response object. Most calls send their parameters in the URL
 * query string through a Map. Calls other than login, the work-number lookup, the version check
 * and the phone prompt also take a second Map whose entries are sent as request headers. Some save
 * paths are declared several times with different encodings (query only, form fields, multipart
 * parts, raw body), so callers choose how one endpoint receives its data. No state lives here; a
 * Retrofit instance with an RxJava 1 call adapter builds the implementation.
 */
package com.belbetia.hlqh.network;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public
interface NetworkService
{
    /**
     * The only GET, and one of the few calls with no parameters and no header map, so it can run
     * before any login.
     */
    @GET("f/user/login/prompt")
    Observable<PhoneResponse> getPhone();

    //人才市场
    @POST("f/market/talentMarket/form")
    Observable<TalentMarketResponse> getTalentMarket(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * As with the other POSTs that have only a QueryMap, the body is empty and every entry goes
     * into the URL: a map of {a=1, b=2} gives "...?a=1&b=2". Retrofit throws
     * IllegalArgumentException if the map, a key or a value is null.
     */
    @POST("f/market/talentMarket/list")
    Observable<TalentMarketListResponse> getTalentMarketList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * The list of grabbed projects uses its own response type, separate from
     * TalentMarketListResponse above.
     */
    @POST("f/market/talentGrabSingle/list")
    Observable<MyTalentMarketListResponse> getMyTalentMarket(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Only the shared BaseResponse is parsed, so callers learn only whether the grab was accepted.
     */
    @POST("f/market/talentGrabSingle/grabSingle")
    Observable<BaseResponse> catchProject(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);


    //登陆
    @POST("f/user/login/login")
    Observable<LoginResponse> login(@QueryMap Map<String, String> map);

    /**
     * Sent without a header map, like login, so it works before a session exists.
     */
    @POST("f/user/login/getByIdCard")
    Observable<IDCardResponse> findWorkNumber(@QueryMap Map<String, String> map);


    //个人信息
    @POST("f/resume/userDetails/form")
    Observable<PersonalInformationResponse> getAllInformation(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Seven methods post to this same save path; this one hands the list to the Retrofit
     * instance's request-body converter as the whole body, not as form fields.
     */
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation(@QueryMap Map<String, String> map, @Body ArrayList<FormBody.Builder> bodyList, @HeaderMap Map<String, String> tokenMap);

    /**
     * The variant where all data travels in the query string and the body is empty.
     */
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation1(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * A MultipartBody is already a RequestBody, so it is sent as built, including the multipart
     * type chosen on its builder.
     */
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation2(@QueryMap Map<String, String> map, @Body MultipartBody multiPart, @HeaderMap Map<String, String> tokenMap);

    @FormUrlEncoded
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation3(@QueryMap Map<String, String> map, @Field("experiences[]") List<FormBody.Builder> builderList, @HeaderMap Map<String, String> tokenMap);

    /**
     * Each map key becomes a form field name; each list value is converted to text through the
     * string converter. A null key or value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation4(@QueryMap Map<String, String> map, @FieldMap Map<String, ArrayList<FormBody.Builder>> formBodyBuilderList, @HeaderMap Map<String, String> tokenMap);

    /**
     * The Object values are turned into strings for the form body; null keys or values throw, as
     * with the QueryMap.
     */
    @FormUrlEncoded
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation5(@QueryMap Map<String, String> map, @FieldMap Map<String, Object> fields, @HeaderMap Map<String, String> tokenMap);

    /**
     * The most general variant: the caller builds the whole RequestBody, including its content
     * type, and Retrofit sends it unchanged.
     */
    @POST("f/resume/userDetails/save")
    Observable<BaseResponse> submitAllInformation6(@QueryMap Map<String, String> map, @Body RequestBody body, @HeaderMap Map<String, String> tokenMap);

    /**
     * The part name carries the file name: Retrofit puts it inside the Content-Disposition quotes,
     * giving form-data; name="file"; filename="multipartFile.jpg", so the server sees an uploaded
     * file.
     */
    @Multipart
    @POST("f/resume/userDetails/changeImage")
    Observable<UploadHeadImageBean> uploadHeadImage(
            @Part("file\"; filename=\"multipartFile.jpg")
                    RequestBody file, @QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * The returned BaseResponse only reports success or failure; the caller must refresh any list
     * that shows the experiences.
     */
    @POST("f/resume/userDetailsExperience/detele ")
    Observable<BaseResponse> deleteExperience(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Uses the same header map as the other calls, so the server can tell which session to end.
     */
    @POST("f/user/login/loginOut")
    Observable<BaseResponse> loginOut(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * The parameters ride in the URL query string like every other QueryMap call here.
     */
    @POST("f/user/user/editPassword")
    Observable<BaseResponse> modifyPassword(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Only BaseResponse comes back, so the caller keeps track of the new number itself.
     */
    @POST("f/user/user/saveMobile")
    Observable<BaseResponse> saveMobile(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Sent without headers, so it can run before login.
     */
    @POST("f/parameter/getVersion")
    Observable<VersionBean> checkUpdate(@QueryMap Map<String, String> map);


    /**
     * Returns the category list; categoryId in submitData2 is an id from this list.
     */
    @POST("f/speciality/speciality/findCategory")
    Observable<SpecialityTypeResponse> getMySpecialityType(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Three methods share this save path: this one with no file, submitData1 with a query map plus
     * a file, submitData2 with separate query values plus a file.
     */
    @POST("f/speciality/speciality/save")
    Observable<BaseResponse> submitData(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    /**
     * The map takes params, like the other speciality calls, instead of map.
     */
    @POST("f/speciality/speciality/list")
    Observable<MySpecialityListResponse> getMySpecialityList(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    /**
     * Only success or failure comes back; the caller must update its list.
     */
    @POST("f/speciality/speciality/delete")
    Observable<BaseResponse> deleteSpeciality(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    @Multipart
    @POST("f/speciality/speciality/save")
    Observable<BaseResponse> submitData2(
            @Part("file0\"; filename=\"image0.jpg")
                    RequestBody file, @Query("userId") String userId, @Query("name") String name, @Query("descripe") String descripe, @Query("categoryId") String categoryId, @HeaderMap Map<String, String> tokenMap);

    /**
     * Same upload as submitData2, but the query values come from one map, so extra keys can be
     * sent without changing this signature.
     */
    @Multipart
    @POST("f/speciality/speciality/save")
    Observable<BaseResponse> submitData1(@QueryMap Map<String, String> params,
                                         @Part("file0\"; filename=\"image0.jpg")
                                                 RequestBody file, @HeaderMap Map<String, String> tokenMap);

    /**
     * Fetches one speciality, by the id the caller puts in the map.
     */
    @POST("f/speciality/speciality/get")
    Observable<SpecialityDetailResponse> getSpecialityDetail(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);


    //精英成就
    @POST("f/elites/save")
    Observable<BaseResponse> submitAchievementData(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Multipart twin of submitAchievementData: same path, plus one file part named "file" with
     * file name "image.jpg".
     */
    @Multipart
    @POST("f/elites/save")
    Observable<BaseResponse> submitAchievementData1(@QueryMap Map<String, String> map,
                                                    @Part("file\"; filename=\"image.jpg")
                                                            RequestBody file, @HeaderMap Map<String, String> tokenMap);


    /**
     * Achievement list; like most calls here, paging or filter values must be in params.
     */
    @POST("f/elites/list")
    Observable<MyAchievementResponse> getMyAchievementList(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    /**
     * Lives under the achievement path but returns its own response type.
     */
    @POST("f/elites/getByUserId")
    Observable<MyRestDayResponse> getMyRestDay(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    /**
     * Ranking data from the same achievement path group.
     */
    @POST("f/elites/getRanking")
    Observable<RankingResponse> getRanking(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);


//我的积分
    @POST("f/integration/integrationAccount/getMyscore")
    Observable<MyScoreResponse> getMyScore(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    /**
     * Uses the account's bills path; the response type is the exchange list.
     */
    @POST("f/integration/integrationAccount/findBills")
    Observable<MyExchangeResponse> getMyExchange(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);

    /**
     * Unlike the two calls above it, this one lives under the goods path.
     */
    @POST("f/goods/goods/getTransInfo")
    Observable<MyExchangeDetailResponse> getTransDetail(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> tokenMap);



    //首页文章列表
    @POST("f/article/articleCompany/list")
    Observable<ArticleListResponse> getMessageList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);
    //首页文章内容
    @POST("f/article/articleCompany/get")
    Observable<ArticleResponse> getArticleContent(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);
    //未读消息数量
    @POST("f/article/articleCompany/count")
    Observable<UnReadCountResponse> getUnreadCount(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);
    //项目消息
    @POST("f/pushmessage/pushMessage/list")
    Observable<ProjectPushListResponse> getProjectPushList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);


//人脉圈
    @POST("f/postbar/postbar/list")
    Observable<TalkListResponse> getTalkList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * getTalkList, getMyTalkList and getFocusList all return TalkListResponse, so one parser
     * handles all three lists.
     */
    @POST("f/postbar/postbar/getMyUpPostBar")
    Observable<TalkListResponse> getMyTalkList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Saved posts share the list format of the other post lists.
     */
    @POST("f/postbar/postbar/getMyCollPostBar")
    Observable<TalkListResponse> getFocusList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Loads one post; its comments come from getPostBarCommentList.
     */
    @POST("f/postbar/postbar/getPostbar")
    Observable<PostDetailResponse> getPostDetail(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Liking and saving both return PraiseResponse, so one handler can read the new state for
     * either action.
     */
    @POST("f/postbar/postbar/userUpvates")
    Observable<PraiseResponse> praiseClick(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Same response type as praiseClick.
     */
    @POST("f/postbar/postbar/collectionData")
    Observable<PraiseResponse> collectClick(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * One of two token calls that both return TokenResponse; this one uses the post path, while
     * getToken uses the file path.
     */
    @POST("f/postbar/postbar/getToken")
    Observable<TokenResponse> getToken1(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Only success or failure comes back, so the caller reloads comments through
     * getPostBarCommentList to show the new reply.
     */
    @POST("f/postbar/postbar/saveReplies")
    Observable<BaseResponse> saveReplies(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Comment list for one post, by the id the caller puts in the map.
     */
    @POST("f/postbar/postbar/findComment")
    Observable<PostBarCommentListResponse> getPostBarCommentList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Post text and other fields go in the query string; no body or file part is declared.
     */
    @POST("f/postbar/postbar/addPostbar")
    Observable<BaseResponse> post(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Deletes one of the user's own posts; only success or failure comes back.
     */
    @POST("f/postbar/postbar/deleteMyPostbar")
    Observable<BaseResponse> deletePostBarList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);


//货物列表
    @POST("f/goods/goods/list")
    Observable<GoodsListResponse> getGoodsList(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Detail for one item, by the id the caller puts in the map.
     */
    @POST("f/goods/goods/getInfo")
    Observable<GoodsDetailResponse> getGoodsDetail(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Saving and reading an address both return AddressResponse, so the same parsing serves both.
     */
    @POST("f/goods/goods/saveAddress")
    Observable<AddressResponse> addAddress(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Shares AddressResponse with addAddress.
     */
    @POST("f/goods/goods/findAddress")
    Observable<AddressResponse> getAddress(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Uses the goods save path and returns ChangeResponse.
     */
    @POST("f/goods/goods/save")
    Observable<ChangeResponse> clickChange(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Reads the score under the score path, apart from getMyScore above, which uses the account
     * path.
     */
    @POST("f/score/score/getScore")
    Observable<IntegralResponse> getScore(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

    /**
     * Only success or failure comes back; callers reread the score to show the new amount.
     */
    @POST("f/score/score/transScore")
    Observable<BaseResponse> transScore(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);


//仓库
    @POST("f/elites/listCategory")
    Observable<WarehouseTypeResponse> getAllWarehouseType(@HeaderMap Map<String, String> tokenMap);

    /**
     * Same TokenResponse type as getToken1, but from the file path.
     */
    @POST("f/file/getToken")
    Observable<TokenResponse> getToken(@QueryMap Map<String, String> map, @HeaderMap Map<String, String> tokenMap);

}
