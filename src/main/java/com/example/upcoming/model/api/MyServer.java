/*
 * Declares a Retrofit service for an HTTP API. Retrofit builds its implementation at runtime from
 * the annotations, so each abstract method becomes a POST to a relative path. Calling a method
 * sends nothing yet; it returns a Call, or an RxJava Observable for upload, which the caller must
 * run before the reply is converted into the named bean. Most calls put a session value in a
 * "token" request header. The login, code, password-reset, catalogue, reply-list and share calls
 * send none. The string constants are absolute addresses on one host, and each relative path
 * resolves against whichever base URL the Retrofit instance was built with.
 */
package com.example.upcoming.model.api;

import com.example.upcoming.model.bean.AddCheckEventBean;
import com.example.upcoming.model.bean.AddUpComingEventBean;
import com.example.upcoming.model.bean.AddcomBean;
import com.example.upcoming.model.bean.BuyRecordBean;
import com.example.upcoming.model.bean.CblSettingAddBean;
import com.example.upcoming.model.bean.CblSettingBean;
import com.example.upcoming.model.bean.CebianlanBean;
import com.example.upcoming.model.bean.CheckEventBean;
import com.example.upcoming.model.bean.CheckInfoBean;
import com.example.upcoming.model.bean.CommentBean;
import com.example.upcoming.model.bean.CompleteCheckBean;
import com.example.upcoming.model.bean.DeleteCheckBean;
import com.example.upcoming.model.bean.DeleteCommandBean;
import com.example.upcoming.model.bean.DeleteHistoryBean;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.DetailEventBean;
import com.example.upcoming.model.bean.EditCheckBean;
import com.example.upcoming.model.bean.EditInfoBean;
import com.example.upcoming.model.bean.EventaddlabelSuccessBean;
import com.example.upcoming.model.bean.EventcomlistBean;
import com.example.upcoming.model.bean.EventxqBean;
import com.example.upcoming.model.bean.FeedBackBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.GetUserBean;
import com.example.upcoming.model.bean.GetUserInfoBean;
import com.example.upcoming.model.bean.GoodListBean;
import com.example.upcoming.model.bean.HistoryRecordBean;
import com.example.upcoming.model.bean.HolidayBean;
import com.example.upcoming.model.bean.IconlistBean;
import com.example.upcoming.model.bean.IncodeBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.IsLikeClickBean;
import com.example.upcoming.model.bean.LableEventBean;
import com.example.upcoming.model.bean.LikeBean;
import com.example.upcoming.model.bean.LoginBean;
import com.example.upcoming.model.bean.LoglistBean;
import com.example.upcoming.model.bean.MeassageBean;
import com.example.upcoming.model.bean.MessageInfoBean;
import com.example.upcoming.model.bean.MsgBean;
import com.example.upcoming.model.bean.NewCheckItemBean;
import com.example.upcoming.model.bean.NewsBean;
import com.example.upcoming.model.bean.PostCammandBean;
import com.example.upcoming.model.bean.ReleaseDutangBean;
import com.example.upcoming.model.bean.ReplyBean;
import com.example.upcoming.model.bean.SetPasswordBean;
import com.example.upcoming.model.bean.ShareBean;
import com.example.upcoming.model.bean.SlabelsBean;
import com.example.upcoming.model.bean.SoupBean;
import com.example.upcoming.model.bean.StopCheckBean;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.UnRegiestBean;
import com.example.upcoming.model.bean.UploadPicBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.bean.UserPicBean;
import com.example.upcoming.model.bean.UserlistBean;
import com.example.upcoming.model.bean.WriteSoupBean;
import com.example.upcoming.model.bean.WxPayBean;
import com.example.upcoming.model.bean.YfolderBean;
import com.example.upcoming.model.bean.ZhiFuBaoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Fields in an interface are implicitly public static final, so every address below is a
 * compile-time constant. Several of them hold identical strings under different names.
 */
public interface MyServer {

   //创建日程
   String event_url="http://api.server.example/event/";
   /**
    * Same value as event_url, so changing one does not change the other.
    */
   String eventseach_url="http://api.server.example/event/";
   //标签添加事件
   String eventaddlabel_url="http://api.server.example/babel/";
   //获取文件夹列表
   String folderlist_url="http://api.server.example/folder/";
   //获取文件夹列表
   String db_url="http://api.server.example/folder/";
   //邀请加入文件夹
   String hezuo_url="http://api.server.example/index/foldergx?incode=";
   /**
    * Also equal to ISMESSAGE; the two are separate constants.
    */
   String index_url = "http://api.server.example/index/";
   /**
    * Same value as eventaddlabel_url and labeladd_url.
    */
   String slabels_url="http://api.server.example/babel/";
   String labeladd_url="http://api.server.example/babel/";
   //侧边栏 获取列表
   String sidebar_url="http://api.server.example/folder/";
   /**
    * A fourth constant for the same babel path.
    */
   String babel_url="http://api.server.example/babel/";
   /**
    * Shares its value with folderlist_url, db_url, sidebar_url and INCODE_URL.
    */
   String userlist_URL="http://api.server.example/folder/";
   /**
    * Same value as event_url and eventseach_url.
    */
   String ADD_UPEVENT="http://api.server.example/event/";
   //消息页面
   String noticelist_url="http://api.server.example/notice/";
   /**
    * Path for the check catalogue and check-related endpoints.
    */
   String CHECK ="http://api.server.example/fixed/";//检查地址
   /**
    * Base for the compile paths, such as compileadd, compilelist and upcompile, if the Retrofit
    * instance is built on it.
    */
   String EVENT_INFO="http://api.server.example/compile/";
   /**
    * Same value as FEED_CAMMAND and USER_INFO.
    */
   String MSG_URL="http://api.server.example/user/";//验证码地址
   /**
    * Identical to MSG_URL.
    */
   String FEED_CAMMAND="http://api.server.example/user/";
   /**
    * Identical to the folder addresses above.
    */
   String INCODE_URL="http://api.server.example/folder/";//邀请码地址
   /**
    * Identical to MSG_URL.
    */
   String USER_INFO="http://api.server.example/user/";//获取用户信息地址
   //点赞
   String THUMBS_URL="http://api.server.example/thumbs/";

   /**
    * Identical to index_url.
    */
   String ISMESSAGE="http://api.server.example/index/";//是否有新消息地址

   /**
    * Payment base used alongside getWxPay.
    */
   String WXPAY_URL="http://api.server.example/wxpay/";//微信支付地址

    /**
     * Payment base used alongside getZhiFuBao; its path segment differs from the "alipay" endpoint
     * name.
     */
    String ZHIFUBAO_URL="http://api.server.example/pay/";//支付宝支付地址

   /**
    * Base for the soup-related endpoints.
    */
   String SOUP_URL="http://api.server.example/soup/";//日程汤圆地址
   /**
    * Base for the comment endpoints.
    */
   String COMMENT_URL="http://api.server.example/comment/";
   /**
    * Base for the product list endpoint.
    */
   String GOOP_LIST="http://api.server.example/iospay/";


   @FormUrlEncoded
   @POST("login")
   Call<LoginBean> getLogin(@Field("phone")String phone,@Field("code")String code,@Field("idfa")String idfa);//登录获取token

   /**
    * Like getLogin, it sends no token header and posts only device fields.
    */
   @FormUrlEncoded
   @POST("useridfa")
   Call<GetUserBean> getUserIdfa(@Field("idfa")String idfa, @Field("phonemodel") String phonemodel);

   @POST("userinfo")
   Call<GetUserInfoBean> getUserInfo(@Header("token")String token);//获取当月用户日程数据

   /**
    * Retrofit converts the int finish to its string form before encoding it, for example 1 becomes
    * "finish=1".
    */
   @FormUrlEncoded
   @POST("userinfo")
   Call<GetUserInfoBean> getUserInfo(@Header("token")String token, @Field("finish") int finish);//获取当月用户日程数据

   /**
    * The token header is the last parameter here, but header and field order in the signature does
    * not affect the request. Here finish is a String, which sets this overload apart from the int
    * one.
    */
   @FormUrlEncoded
   @POST("userinfo")
   Call<GetUserInfoBean> getUserInfo(@Field("date")String date, @Field("finish") String finish, @Header("token")String token);//获取当日日程数据

   @POST("sidebar")
   Call<CebianlanBean> sidebar(@Header("token") String token);//获取侧边栏列表

   /**
    * Posts to the same "userinfo" path as getUserInfo but parses the reply into UserInfoBean, so
    * both beans must fit that response.
    */
   @POST("userinfo")
   Call<UserInfoBean> getUserAllInfo(@Header("token") String token);//获取全部用户信息


   //获取点击事件详情
   @FormUrlEncoded
   @POST("eventxq")
   Call<EventxqBean> eventxq(@Field("id") String id, @Header("token") String token);

   @Multipart
   @POST("upload")
   Observable<UploadPicBean> upload(@Part("key") RequestBody key,@Part MultipartBody.Part file);


   //获取侧边栏日历列表
   @POST("yfolder")
   Call<YfolderBean> yfolder(@Header("token") String mToken);

   //获取日历列表
   @FormUrlEncoded
   @POST("userlist")
   Call<UserlistBean> userlist(@Field("folderid")String folderid,@Header("token") String mToken);

   @POST("qingdanadd")
   Call<CblSettingAddBean> qingdanadd(@Header("token") String token);


   //获取文件夹列表
   @POST("folderlist")
   Call<CblSettingBean> folderlist(@Header("token") String mToken);

   //获取通知列表
   @FormUrlEncoded
   @POST("noticelist")
   Call<NewsBean> noticelist(@Field("state")String str,@Header("token") String mToken);


   /**
    * Sends both id and str as form fields alongside the token.
    */
   @FormUrlEncoded
   @POST("folderxq")
   Call<FolderxqBean> folderxq(@Field("id")String id,@Field("str")String str, @Header("token")String token);


   /**
    * The Java parameter is named id, but it goes out as the "folderid" field.
    */
   @FormUrlEncoded
   @POST("qingdandel")
   Call<SuccessBean> qingdandel(@Field("folderid")String id, @Header("token")String token);

   /**
    * The parameter named name is sent as "phone"; no token header is attached.
    */
   @FormUrlEncoded
   @POST("pwdlogin")
   Call<LoginBean> pwdlogin(@Field("phone")String name, @Field("password")String password);


   /**
    * No token: the request carries only the phone number.
    */
   @FormUrlEncoded
   @POST("sendcode")
   Call<MsgBean> getMsg(@Field("phone")String phone);

   /**
    * The search text goes out as "upevent". The reply is parsed with the same bean as getUserInfo.
    */
   @FormUrlEncoded
   @POST("eventseach")
   Call<GetUserInfoBean> eventseach(@Field("upevent")String val ,@Header("token") String mToken);

   /**
    * The content parameter is sent under the key "conmm".
    */
   @FormUrlEncoded
   @POST("eventup")
   Call<SuccessBean> eventup(@Field("id")String id,@Field("conmm") String content ,@Field("type") String type,@Header("token") String mToken);

   //修改文件夹标题和图标
   @FormUrlEncoded
   @POST("folderxg")
   Call<SuccessBean> folderxg(@Field("id")String id,@Field("title")String title,@Field("photo")String photo,@Header("token") String mToken);

   //删除文件夹
   @FormUrlEncoded
   @POST("folderdel")
   Call<SuccessBean> folderdel(@Field("id")String id,@Header("token") String mToken);

   //标签列表
   @POST("slabels")
   Call<SlabelsBean> slabels(@Header("token") String mToken);

   //标签添加
   @FormUrlEncoded
   @POST("labeladd")
   Call<SuccessBean> labeladd(@Field("title")String title,@Header("token") String mToken);

   //批量打标签
   @FormUrlEncoded
   @POST("eventaddlabel")
   Call<EventaddlabelSuccessBean> eventaddlabel(@Field("labelid")String labelid, @Field("eventid")String eventid, @Header("token") String mToken);

   //标签删除
   @FormUrlEncoded
   @POST("labeldel")
   Call<SuccessBean> labeldel(@Field("id")String id,@Header("token") String mToken);

   //标签日程显示
   @FormUrlEncoded
   @POST("labellist")
   Call<LableEventBean> labellist(@Field("id")String id, @Header("token") String mToken);

   //标签修改
   @FormUrlEncoded
   @POST("labelup")
   Call<SuccessBean> labelup(@Field("id")String id,@Field("title") String title, @Header("token") String mToken);


   //邀请链接
   @FormUrlEncoded
   @POST("incode")
   Call<IncodeBean> incode(@Field("incode") String incode, @Header("token") String mToken);

   //修改排序
   @FormUrlEncoded
   @POST("foldersort")
   Call<SuccessBean> foldersort(@Field("folderid") String folderid, @Header("token") String mToken);

   //判断是否完成
   @FormUrlEncoded
   @POST("unfinish")
   Call<IsFinishBean> isFinish(@Field("id") String id,@Field("finish") String finish, @Header("token") String mToken);

   //是否显示
   @FormUrlEncoded
   @POST("folderhide")
   Call<SuccessBean> folderhide(@Field("folderid") String folderid,@Field("hide") String hide, @Header("token") String mToken);

   /**
    * Posts only the folder id and token.
    */
   @FormUrlEncoded
   @POST("foldershelist")
   Call<SuccessBean> foldershelist(@Field("folderid") String folderid, @Header("token") String mToken);

   //标签用户排序
   @FormUrlEncoded
   @POST("lotsizeyx")
   Call<SuccessBean> lotsizeyx(@Field("id") String id,@Field("priority") String priority, @Header("token") String mToken);

   //用户排序
   @FormUrlEncoded
   @POST("lotsize")
   Call<SuccessBean> lotsize(@Field("id") String id,@Field("folderid") String folderid, @Header("token") String mToken);

   /**
    * Besides the id, it sends a "fen" field.
    */
   @FormUrlEncoded
   @POST("eventzfdel")
   Call<SuccessBean> eventzfdel(@Field("id") String id, @Field("fen") String fen,@Header("token") String mToken);

   //重置密码
   @FormUrlEncoded
   @POST("disspw")
   Call<SetPasswordBean> disspw(@Field("phone") String phone, @Field("code") String code, @Field("newpassword") String newpassword);

   //设置密码
   @FormUrlEncoded
   @POST("setuppw")
   Call<SetPasswordBean> setuppw(@Field("newpassword") String newpassword, @Header("token") String mToken);

   //修改密码
   @FormUrlEncoded
   @POST("uppassword")
   Call<SetPasswordBean> uppassword(@Field("oldpassword") String oldpassword, @Field("newpassword") String newpassword, @Header("token") String mToken);

   /**
    * Same three fields as eventziadd, posted to a different path.
    */
   @FormUrlEncoded
   @POST("eventzfedt")
   Call<SuccessBean> eventzfedt(@Field("id") String id, @Field("substance") String substance, @Field("complete") String complete,@Header("token") String mToken);

   /**
    * The signature matches eventzfedt; only the path differs.
    */
   @FormUrlEncoded
   @POST("eventziadd")
   Call<SuccessBean> eventziadd(@Field("id") String id, @Field("substance") String substance, @Field("complete") String complete,@Header("token") String mToken);

   /**
    * A single id plus the token.
    */
   @FormUrlEncoded
   @POST("deleventchedi")
   Call<SuccessBean> deleventchedi(@Field("id") String id,@Header("token") String mToken);

   //添加复制日程
   @FormUrlEncoded
   @POST("eventfuadd")
   Call<SuccessBean> eventfuadd(@Field("id") String id,@Field("conurl") String conurl, @Field("typelei")String typelei, @Field("size") String size, @Field("duration")String duration, @Header("token")String mToken);

   //添加复制重复日程
   @FormUrlEncoded
   @POST("eventixingtime")
   Call<SuccessBean> eventixingtime(@Field("id")String id, @Field("date") String date,
                                    @Field("time")String time, @Field("state")String state,
                                    @Field("unrepeat")String unrepeat, @Field("unclosure")String unclosure,
                                    @Field("concre")String concre, @Header("token")String mToken);



   //文件夹添加
   @FormUrlEncoded
   @POST("folderadd")
   Call<SuccessBean> folderadd(@Field("title")String title, @Field("photo")String photo, @Header("token")String mToken);

   /**
    * Posts one id with the token.
    */
   @FormUrlEncoded
   @POST("fuifuevent")
   Call<SuccessBean> fuifuevent(@Field("id")String  id, @Header("token")String mToken);
   /**
    * Sends the two range fields "syue" and "tyue".
    */
   @FormUrlEncoded
   @POST("datelist")
   Call<DetailEventBean> detailEvent(@Field("syue")String syue, @Field("tyue")String tyue, @Header("token")String mToken);
   //添加事件
   @FormUrlEncoded
   @POST("addevent")
   Call<AddUpComingEventBean> addComingEvent(@FieldMap Map<String,String> nameValues,@Header("token")String mToken);
   /**
    * Each map entry becomes one form field. A null key or null value in the map makes Retrofit
    * throw IllegalArgumentException when the request is built, so callers must filter nulls out
    * first.
    */
   @FormUrlEncoded
   @POST("compileadd")
   Call<AddCheckEventBean> addCheckEvent(@FieldMap Map<String,String> nameValues,@Header("token")String mToken);
   /**
    * Sends no header and no fields, so there is no form encoding.
    */
   @POST("fixedlist")
   Call<NewCheckItemBean> getNewCheck();//新建检查，获取检查分类目录
   /**
    * The day field is required by the endpoint, per the trailing note.
    */
   @FormUrlEncoded
   @POST("souplist")
   Call<SoupBean> getSoup(@Field("day") String day);//定义日期：day（必填）
   /**
    * Needs no token or fields.
    */
   @POST("iconlist")
   Call<IconlistBean> iconlist();//获取头像列表
   /**
    * Also parameterless and untokened.
    */
   @POST("holiday")
   Call<HolidayBean> holiday();//获取节假日
   /**
    * Map-driven like addComingEvent, so the same no-null-entries rule applies. It posts to
    * "upevent".
    */
   @FormUrlEncoded
   @POST("upevent")
   Call<EditInfoBean> upUserInfo(@FieldMap Map<String,String> info,@Header("token")String mToken);
   /**
    * Only the token header is sent.
    */
   @POST("withdraw")
   Call<UnRegiestBean> getUnregiest(@Header("token") String mToken);//注销账户
   /**
    * The reply is parsed into DeleteCheckBean.
    */
   @FormUrlEncoded
   @POST("compilend")
   Call<DeleteCheckBean> deleteCheck(@Field("id") String id, @Header("token") String   mToken);
   /**
    * Posts to the same "combination" path as getNickName and getHead, but sends only the "mini"
    * field.
    */
   @FormUrlEncoded
   @POST("combination")
   Call<UserPicBean> getJijian(@Field("mini") String mini,@Header("token") String mToken);
   /**
    * Same path as getJijian, and it sends only "nickname"; each call changes whichever field it
    * carries.
    */
   @FormUrlEncoded
   @POST("combination")
   Call<UserPicBean> getNickName(@Field("nickname") String nickname, @Header("token") String mToken);
   /**
    * The page number travels as a String field.
    */
   @FormUrlEncoded
   @POST("history")
   Call<HistoryRecordBean> getHistoryRecord(@Field("page") String page, @Header("token") String mToken);
   /**
    * Sends the id plus a month field.
    */
   @FormUrlEncoded
   @POST("details")
   Call<CheckInfoBean> getCheckInfo(@Field("id") String id, @Field("month") String month, @Header("token") String mToken);
   /**
    * Posts only the day alongside the token.
    */
   @FormUrlEncoded
   @POST("compilelist")
   Call<CheckEventBean> getCheckEventList(@Field("day") String day, @Header("token") String mToken);
   /**
    * Sends the id with the token.
    */
   @FormUrlEncoded
   @POST("signin")
   Call<CompleteCheckBean> getCompleteCheck(@Field("id") String id, @Header("token") String mToken);
   /**
    * A third "combination" variant whose fields come from the map; null entries in the map are
    * rejected when the request is built.
    */
   @FormUrlEncoded
   @POST("combination")
   Call<UserPicBean> getHead(@FieldMap Map<String,String> data, @Header("token") String mToken);//更新头像
   /**
    * The content field is the only form field.
    */
   @FormUrlEncoded
   @POST("dcwms")
   Call<FeedBackBean> getFeedBack(@Field("content") String content, @Header("token") String mToken);
   Call<FeedBackBean> getFeedB(@Header("token") String mToken);
   /**
    * Sends the comment text with the token.
    */
   @FormUrlEncoded
   @POST("write")
   Call<WriteSoupBean> getWriteSoup(@Field("comment") String comment, @Header("token") String mToken);
   /**
    * Sends the id and the desired state.
    */
   @FormUrlEncoded
   @POST("suspend")
   Call<StopCheckBean> stopCheck(@Field("id") String id, @Field("state") String state, @Header("token") String  mToken);//暂停检查
   /**
    * Map-driven, so entries must be non-null.
    */
   @FormUrlEncoded
   @POST("upcompile")
   Call<EditCheckBean> editCheck(@FieldMap Map<String,String> data, @Header("token") String mToken);//编辑检查


   /**
    * The product id and source are form fields; the token travels as a header.
    */
   @FormUrlEncoded
   @POST("alipay")
   Call<ZhiFuBaoBean> getZhiFuBao(@Field("productid")String productid, @Field("source") String source, @Header("token") String  mToken);//支付宝

   @POST("unmsg")
   Call<MeassageBean> isMessage(@Header("token") String  mToken);//是否有消息

   /**
    * Also header-only.
    */
   @POST("hfmsg")
   Call<MessageInfoBean> getMessage(@Header("token") String  mToken);

   /**
    * Sends the same type and gatherid fields as isLikeClick, but to "click".
    */
   @FormUrlEncoded
   @POST("click")
   Call<LikeBean> getLike(@Field("type")String type,@Field("gatherid") String gatherid,@Header("token") String mToken);//点赞
   /**
    * Mirrors getLike in its fields and posts to "unthumbs".
    */
   @FormUrlEncoded
   @POST("unthumbs")
   Call<IsLikeClickBean> isLikeClick(@Field("type")String type, @Field("gatherid")String gatherid, @Header("token") String  mToken);//取消点赞

   //获取汤圆评论列表
   @FormUrlEncoded
   @POST("commentlist")
   Call<CommentBean> getCommentList(@Field("jtid")String jtid, @Field("page")String page, @Header("token")String mToken);
   /**
    * This overload builds the "addcomment" form from a map. The other overload sends fixed jtid
    * and comment fields to the same path.
    */
   @FormUrlEncoded
   @POST("addcomment")
   Call<PostCammandBean> getPostCommand(@FieldMap Map<String,String> map,@Header("token")String mToken);
   //删除汤圆评论
   @FormUrlEncoded
   @POST("delcomment")
   Call<DeleteCommandBean> getDelete(@Field("id")String id,@Header("token")String mToken);
   /**
    * There is no token header, so the request identifies only the comment and the page.
    */
   @FormUrlEncoded
   @POST("replylist")
   Call<ReplyBean> getReply(@Field("comid")String comid,@Field("page")String page);

   /**
    * A fixed-field overload of getPostCommand: id goes out as "jtid". Java picks this overload or
    * the map overload by argument types.
    */
   @FormUrlEncoded
   @POST("addcomment")
   Call<PostCammandBean> getPostCommand(@Field("jtid")String id,@Field("comment")String comment,@Header("token")String mToken);//发布评论

   /**
    * Has the same field layout as getZhiFuBao but posts to "wxpay".
    */
   @FormUrlEncoded
   @POST("wxpay")
   Call<WxPayBean> getWxPay(@Field("productid")String productid, @Field("source") String source, @Header("token") String   mToken);
   //微信支付
   @POST("goodlist")
   Call<GoodListBean> getGoodList();
   //商品列表
   @POST("usersouplist")
   Call<ReleaseDutangBean> usersouplist(@Header("token") String mToken);
   //获取用户发布的汤圆列表
   @POST("orderlist")
   Call<BuyRecordBean> getBuyRecord(@Header("token") String   mToken);
   //获取用户购买记录列表
   @FormUrlEncoded
   @POST("share")
   Call<ShareBean> getShare(@Field("jtid")String jtid);
   //分享接口

   //添加事件评论
   @FormUrlEncoded
   @POST("addcom")
   Call<AddcomBean> addcom(@Field("eventid")String eventid, @Field("content")String content, @Header("token")String mToken);

   //事件评论列表
   @FormUrlEncoded
   @POST("eventcomlist")
   Call<EventcomlistBean> eventcomlist(@Field("eventid")String eventid, @Header("token")String mToken);

   //日志列表
   @FormUrlEncoded
   @POST("loglist")
   Call<LoglistBean> loglist(@Field("id")String id, @Header("token")String mToken);

   //删除日程
   @FormUrlEncoded
   @POST("delevent")
   Call<DeleteRecordBean> deleteUserInfo(@Field("id")String id, @Header("token")String mToken);

   //删除历史记录
   @FormUrlEncoded
   @POST("delhistory")
   Call<DeleteHistoryBean> deletHistory(@Field("id")String id, @Header("token")String mToken);

}
