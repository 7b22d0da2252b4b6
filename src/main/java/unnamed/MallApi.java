/*
 * Declares the mall service for Retrofit. Each method is one HTTP call, described only by its
 * annotations, that returns an RxJava Observable of its response model. Every path is a full
 * absolute URL under one host, port and beemall-services root, so Retrofit sends each request
 * there whatever base URL the building client holds. Arguments travel three ways: @Body maps or
 * lists in the request body, @QueryMap maps as query parameters, and a single multipart file part
 * for uploads. No scheduler is applied here, so callers pick the threads themselves, as LoginApi
 * does for its service.
 */
package unnamed;

import com.melneria.smallbee.entity.newresponse.CheckOrderBean;
import com.melneria.smallbee.entity.newresponse.NBaseRepModel;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;
import com.melneria.smallbee.entity.newresponse.NCartNumRespModel;
import com.melneria.smallbee.entity.newresponse.NCheckStockRespModel;
import com.melneria.smallbee.entity.newresponse.NCommentGoodsRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsAdListRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsComPgRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsFPageRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsGgRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsHotSeaRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsPurchaseInstItem;
import com.melneria.smallbee.entity.newresponse.NGoodsSearchRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsTypeRespModel;
import com.melneria.smallbee.entity.newresponse.NOcrBackRespModel;
import com.melneria.smallbee.entity.newresponse.NOcrFrontRespModel;
import com.melneria.smallbee.entity.newresponse.NOcrListRespModel;
import com.melneria.smallbee.entity.newresponse.NOrderCommitAppRespModel;
import com.melneria.smallbee.entity.newresponse.NOrderCountRespModel;
import com.melneria.smallbee.entity.newresponse.NOrderDetailRespModel;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.entity.newresponse.NOrderPrepayRespModel;
import com.melneria.smallbee.entity.newresponse.NRegionTreeRespModel;
import com.melneria.smallbee.entity.newresponse.NTopicInfoRespModel;
import com.melneria.smallbee.entity.newresponse.NTopicListRespModel;
import com.melneria.smallbee.entity.newresponse.NUploadPicRespModel;
import com.melneria.smallbee.entity.newresponse.NUserInfoRespModel;
import com.melneria.smallbee.entity.request.CommentAppendRequest;
import com.melneria.smallbee.entity.request.CommentNRequest;
import com.melneria.smallbee.entity.request.CommentRequest;
import com.melneria.smallbee.entity.response.AddressDetailRespModel;
import com.melneria.smallbee.entity.response.AddressListRespModel;
import com.melneria.smallbee.entity.response.AddressSaveRespModel;
import com.melneria.smallbee.entity.response.AppUpgradeRespModel;
import com.melneria.smallbee.entity.response.AuthCheckCodeRespModel;
import com.melneria.smallbee.entity.response.AuthGetCodeRespModel;
import com.melneria.smallbee.entity.response.AuthLoginRespModel;
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel;
import com.melneria.smallbee.entity.response.BaseRepModel;
import com.melneria.smallbee.entity.response.CartAddRespModel;
import com.melneria.smallbee.entity.response.CartCheckOutRespModel;
import com.melneria.smallbee.entity.response.CartFastAddRespModel;
import com.melneria.smallbee.entity.response.CartGoodsCountRespModel;
import com.melneria.smallbee.entity.response.CartListRespModel;
import com.melneria.smallbee.entity.response.CollectAddOrDeleteRespModel;
import com.melneria.smallbee.entity.response.CollectListRespModel;
import com.melneria.smallbee.entity.response.CommentAddCommentRespModel;
import com.melneria.smallbee.entity.response.CommentListRespModel;
import com.melneria.smallbee.entity.response.CommentOrderDetailRespModel;
import com.melneria.smallbee.entity.response.CountryCodeRespModel;
import com.melneria.smallbee.entity.response.FootPrListRespModel;
import com.melneria.smallbee.entity.response.GoodTypeRespModel;
import com.melneria.smallbee.entity.response.GoodsDetailRespModel;
import com.melneria.smallbee.entity.response.GoodsListRespModel;
import com.melneria.smallbee.entity.response.GoodsSpecInfoBean;
import com.melneria.smallbee.entity.response.NGoodsSpecInfoRespModel;
import com.melneria.smallbee.entity.response.OrderDetailRespModel;
import com.melneria.smallbee.entity.response.OrderListRespModel;
import com.melneria.smallbee.entity.response.OrderPrepayAppRespModel;
import com.melneria.smallbee.entity.response.OrderQueryTrackRespModel;
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel;
import com.melneria.smallbee.entity.response.SaveImgRepModel;
import com.melneria.smallbee.entity.response.SdkWalletInfoRespModel;
import com.melneria.smallbee.entity.response.UserInfoRespModel;
import com.melneria.smallbee.entity.response.WxBindPhoneRespModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Section comments group the methods by area (auth, app, collect, comment, footprint, address,
 * region, goods, cart, wallet, order, wx). Response types come from both entity.response and the
 * N-prefixed entity.newresponse packages. Several endpoints are declared twice with different
 * response types: wx/region/tree, wx/order/list, wx/order/detail, goods/detail/spec-info and
 * wx/comment/addComment. The method chosen therefore decides how the same reply is parsed. Bodies
 * typed Map<String, Object> can carry numbers, booleans and lists, while Map<String, String>
 * bodies carry text values only.
 */
public interface MallApi {
    //---------auth--------------
    /**
     * 获取短信验证码
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/fpCaptcha")
    Observable<AuthSendTelYzmRespModel> sendFpCaptcha(@Body Map<String, String> jsonMap);

    /**
     * 获取注册短信验证码
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/regCaptcha")
    Observable<AuthSendTelYzmRespModel> sendRegCaptcha(@Body Map<String, String> jsonMap);

    /**
     * 密码登录
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/login")
    Observable<AuthLoginRespModel> login(@Body Map<String, String> jsonMap);

    /**
     * 注册
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/register")
    Observable<AuthLoginRespModel> register(@Body Map<String, String> jsonMap);

    /**
     * 修改密码
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/modifyPassword")
    Observable<BaseRepModel> modifyPassword(@Body Map<String, String> jsonMap);

    /**
     * 忘记密码
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/forgetPassword")
    Observable<BaseRepModel> forgetPassword(@Body Map<String, String> jsonMap);

    /**
     * 检测验证码
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/checkCode")
    Observable<AuthCheckCodeRespModel> checkCode(@Body Map<String, String> jsonMap);

    /**
     * 检测验证码
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/authPhoneCode")
    Observable<AuthCheckCodeRespModel> checkAuthPhoneCode(@Body Map<String, String> jsonMap);
    /**
     * 获取手机区号
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/phoneAreaCode")
    Observable<CountryCodeRespModel> getPhoneAreaCodes(@Body Map<String, String> jsonMap);

    /**
     * Takes no arguments, so the request has neither query nor body. It is the only GET among the
     * auth captcha and login calls around it, and its reply is read as AuthGetCodeRespModel.
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/auth/getCode")
    Observable<AuthGetCodeRespModel> getAuthCode();

    /**
     * 上传身份证正面照、解析
     */
    @Multipart
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/ocr/id-card/front")
    Observable<NOcrFrontRespModel> uploadIdCardFront(@Part MultipartBody.Part file);

    /**
     * 上传身份证反面照、解析
     */
    @Multipart
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/ocr/id-card/back")
    Observable<NOcrBackRespModel> uploadIdCardBack(@Part MultipartBody.Part file);

    /**
     * 授权的身份证列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/auth/ocr/autherized/list")
    Observable<NOcrListRespModel> getAuthorizedIdCards();

    // ---------app-----------
    /**
     * app升级检查
     */
    @POST("http://203.0.113.10:8086/beemall-services//upgrade")
    Observable<AppUpgradeRespModel> checkAppUpgrade(@Body Map<String, String> jsonMap);

    /**
     * 用户详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/oauth/mallUserInfo")
    Observable<UserInfoRespModel> getMallUserInfo();

    /**
     * 用户个人信息
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/auth/user/info")
    Observable<NUserInfoRespModel> getUserInfo();


    /**
     * 商城用户注销
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/auth/dropout")
    Observable<NBaseRepModel> dropout();

    /**
     * 用户信息修改
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/user/update")
    Observable<OrderSubmitAppRespModel> updateUserInfo(@Body Map<String, String> jsonMap);

    /**
     * 获取订单数量
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/orderCount")
    Observable<NOrderCountRespModel> getOrderCount();
    // --------collect------------

    /**
     * 收藏 删除 操作
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/collect/add-or-delete")
    Observable<CollectAddOrDeleteRespModel> addOrDeleteCollect(@Body Map<String, String> jsonMap);

    /**
     * 收藏 删除 操作
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/collect/addordelete")
    Observable<CollectAddOrDeleteRespModel> addOrDeleteCollectAlt(@Body Map<String, String> jsonMap);

    /**
     * 用户收藏列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/collect/list")
    Observable<CollectListRespModel> getCollectList(@QueryMap  Map<String, String> jsonMap);


    /**
     * 清空收藏
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/collect/clean")
    Observable<OrderSubmitAppRespModel> cleanCollect(@QueryMap Map<String, String> jsonMap);

    /**
     * 批量删除收藏
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/collect/batch-delete")
    Observable<OrderSubmitAppRespModel> batchDeleteCollect(@Body Map<String, Object> jsonMap);
    // --------comment-----------

    /**
     * 获取评论列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/goods/commentList")
    Observable<CommentListRespModel> getCommentList(@QueryMap Map<String, String> jsonMap);


    /**
     * 用户发表评论
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/comment/addComment")
    Observable<CommentAddCommentRespModel> addComment(@Body List<CommentRequest> jsonModel);

    /**
     * 用户发表评论
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/comment/addComment")
    Observable<OrderSubmitAppRespModel> addCommentN(@Body List<CommentNRequest> jsonList);

    /**
     * 用户追加评论
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/comment/appendComment")
    Observable<OrderSubmitAppRespModel> appendComment(@Body List<CommentAppendRequest> jsonModel);

    //----------footprint - --------------

    /**
     * 足迹列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/footprint/list")
    Observable<FootPrListRespModel> getFootprintList(@QueryMap Map<String, String> jsonMap);

    /**
     * 足迹删除
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/footprint/delete")
    Observable<BaseRepModel> deleteFootprints(@Body List<Integer> jsonMap);


    //----------address - --------------

    /**
     * 获取地址列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/address/list")
    Observable<AddressListRespModel> getAddressList();

    /**
     * 获取地址详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/address/detail")
    Observable<AddressDetailRespModel> getAddressDetail(@QueryMap Map<String, String> jsonMap);

    /**
     * 保存地址
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/address/save")
    Observable<AddressSaveRespModel> saveAddress(@Body Map<String, Object> jsonMap);

    /**
     * 删除地址
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/address/delete")
    Observable<AddressSaveRespModel> deleteAddress(@QueryMap Map<String, String> jsonMap);


    //----------region - -----------

    /**
     * 获取省市区街道树
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/region/tree")
    Observable<BaseRepModel> getRegionTree();

    /**
     * 获取省市区街道树
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/region/tree")
    Observable<NRegionTreeRespModel> getRegionTreeNew();

    //----------goods - -----------

    /**
     * 商品分类列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/classify/all")
    Observable<GoodTypeRespModel> getGoodTypes();

    /**
     * 商品列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/goods/list")
    Observable<GoodsListRespModel> getGoodsList(@QueryMap Map<String, String> jsonMap);

    /**
     * 商品规格列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/detail/spec-info")
    Observable<GoodsSpecInfoBean> getGoodsSpecInfoBean(@QueryMap Map<String, String> jsonMap);

    /**
     * 商品规格信息
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/detail/spec-info")
    Observable<NGoodsSpecInfoRespModel> getGoodsSpecInfo(@QueryMap Map<String, String> jsonMap);
    /**
     * 商品详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/goods/detail")
    Observable<GoodsDetailRespModel> getGoodsDetail(@QueryMap Map<String, String> jsonMap);

    /**
     * 商品详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/detail")
    Observable<NGoodsDetailRespModel> getGoodsDetailNew(@QueryMap Map<String, String> jsonMap);

    /**
     * 获取所有启用分类
     */
    @GET("http://203.0.113.10:8086/beemall-services/classify/enable/list")
    Observable<NGoodsTypeRespModel> getEnabledGoodsTypes();

    /**
     * 商品搜索
     */
    @POST("http://203.0.113.10:8086/beemall-services/goods/search")
    Observable<NGoodsSearchRespModel> searchGoods(@Body Map<String, Object> json);

    /**
     * 商品规格
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/goods-product-spec")
    Observable<NGoodsGgRespModel> getGoodsSpec(@QueryMap  Map<String, String> jsonMap);

    /**
     * 购买说明
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/detail/purchase-instructions")
    Observable<NGoodsPurchaseInstItem> getPurchaseInstructions(@QueryMap Map<String, String> jsonMap);

    /**
     * 商品评价
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/goods/comment/page")
    Observable<NGoodsComPgRespModel> getGoodsCommentPage(@QueryMap Map<String, String> jsonMap);

    /**
     * 热搜
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/goods/hot-search")
    Observable<NGoodsHotSeaRespModel> getHotSearch();

    /**
     * 广告列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/ad/list")
    Observable<NGoodsAdListRespModel> getAdList();

    /**
     * 首页推荐
     */
    @POST("http://203.0.113.10:8086/beemall-services/goods/first-page-recommend")
    Observable<NGoodsFPageRespModel> getFirstPageRecommend();

    //----------cart - -----------

    /**
     * 获取购物车列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/cart/index")
    Observable<CartListRespModel> getCartIndex();

    /**
     * 获取购物车商品数量
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/cart/goodscount")
    Observable<CartGoodsCountRespModel> getCartGoodsCount();

    /**
     * 加入购物车
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/cart/add")
    Observable<CartAddRespModel> addCart(@Body Map<String, String> jsonMap);

    /**
     * 更新购物车
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/cart/update")
    Observable<NCartInfoRespModel> updateCart(@Body Map<String, Object> jsonMap);

    /**
     * 购物车结算
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/cart/checkout")
    Observable<CartCheckOutRespModel> checkoutCart(@QueryMap  Map<String, String> jsonMap);


    /**
     * 立即购买
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/cart/fastadd")
    Observable<CartFastAddRespModel> fastAddToCart(@Body Map<String, String> jsonMap);

    /**
     * 设置购物车是否选中
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/cart/checked")
    Observable<CartListRespModel> setCartChecked(@Body Map<String, Object> jsonMap);

    /**
     * 删除购物车
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/cart/delete")
    Observable<CartListRespModel> deleteCart(@Body Map<String, Object> jsonMap);

    // ---------wallet-----------

    /**
     * 获取sdk钱包信息
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/wallet/sdk-wallet-info")
    Observable<SdkWalletInfoRespModel> getSdkWalletInfo();

    // ---------order-----------

    /**
     * 新订单提交
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/orderSubmitApp")
    Observable<OrderSubmitAppRespModel> submitOrderApp(@Body Map<String, Object> jsonMap);

    /**
     * 订单预支付
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/prepayApp")
    Observable<OrderPrepayAppRespModel> prepayOrderApp(@Body Map<String, String> jsonMap);

    /**
     * 获取订单列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/list")
    Observable<OrderListRespModel> getOrderListAlt(@QueryMap Map<String, String> jsonMap);


    /**
     * 获取订单列表
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/list")
    Observable<NOrderListRespModel> getOrderList(@QueryMap Map<String, String> jsonMap);
    /**
     * 获取订单详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/detail")
    Observable<OrderDetailRespModel> getOrderDetail(@QueryMap Map<String, String> jsonMap);
    /**
     * 获取订单详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/detail")
    Observable<NOrderDetailRespModel> getOrderDetailNew(@QueryMap Map<String, String> jsonMap);

    /**
     * Sends its parameters as a query string on a GET, like deleteOrder and getRemainOrder below.
     * The reply is parsed as OrderSubmitAppRespModel, a generic result type shared by many order,
     * collect, comment and user calls in this interface, such as cleanCollect, appendComment and
     * updateOrderAddress.
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/extendConfirm")
    Observable<OrderSubmitAppRespModel> extendConfirmOrder(@QueryMap Map<String, String> jsonMap);

    /**
     * 获取订单物流信息
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/queryTrack")
    Observable<OrderQueryTrackRespModel> queryOrderTrack(@QueryMap Map<String, String> jsonMap);

    /**
     * 删除订单
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/deleteOrder")
    Observable<OrderSubmitAppRespModel> deleteOrder(@QueryMap Map<String, String> jsonMap);

    /**
     * 订单评论详情
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/comment/orderDetail")
    Observable<CommentOrderDetailRespModel> getCommentOrderDetail(@QueryMap Map<String, String> jsonMap);

    /**
     * 获取评论商品
     */
    @GET("http://203.0.113.10:8086/beemall-services/goods/goods/comment-goods")
    Observable<NCommentGoodsRespModel> getCommentGoods(@QueryMap Map<String, String> jsonMap);

    /**
     * 取消订单
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/cancel")
    Observable<NBaseRepModel> cancelOrder(@QueryMap Map<String, String> jsonMap);

    /**
     * 取消退款
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/cancelRefund")
    Observable<NBaseRepModel> cancelRefund(@QueryMap Map<String, String> jsonMap);

    /**
     * 订单确认
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/confirm")
    Observable<NBaseRepModel> confirmOrder(@QueryMap Map<String, String> jsonMap);

    /**
     * Has no status-specific response model. The reply is parsed as the bare NBaseRepModel, the
     * same type returned by cancelOrder, cancelRefund, confirmOrder, refundOrder and dropout, so
     * callers read it through that base model.
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/queryOrderStatus")
    Observable<NBaseRepModel> queryOrderStatus(@QueryMap Map<String, String> jsonMap);

    /**
     * 查询剩余订单
     */
    @GET("http://203.0.113.10:8086/beemall-services/wx/order/remain")
    Observable<OrderSubmitAppRespModel> getRemainOrder(@QueryMap Map<String, String> jsonMap);


    /**
     * 更新下单信息内嵌地址
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/updateOrderAddress")
    Observable<OrderSubmitAppRespModel> updateOrderAddress(@Body Map<String, String> jsonMap);

    // ---------wx------------------

    /**
     * 新订单提交
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/commitApp")
    Observable<NOrderCommitAppRespModel> commitOrderApp(@Body Map<String, Object> jsonMap);

    /**
     * 快速下单
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/fastAddOrder")
    Observable<NOrderCommitAppRespModel> fastAddOrder(@Body Map<String, Object> jsonMap);

    /**
     * 清空购物车
     */
    @POST("http://203.0.113.10:8086/beemall-services/cart/clean")
    Observable<NCartInfoRespModel> cleanCart(@Body Map<String, Object> jsonMap);

    /**
     * 删除购物车并收藏
     */
    @POST("http://203.0.113.10:8086/beemall-services/cart/delete-cart-and-add-collect")
    Observable<NCartInfoRespModel> deleteCartAndAddCollect(@Body Map<String, Object> jsonMap);

    /**
     * 设置购物车选中状态
     */
    @POST("http://203.0.113.10:8086/beemall-services/cart/check")
    Observable<NCartInfoRespModel> checkCart(@Body Map<String, Object> jsonMap);


    /**
     * 订单预支付
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/prepay-app")
    Observable<NOrderPrepayRespModel> prepayOrderNew(@Body Map<String, String> jsonMap);

    /**
     * Unlike cancelRefund above, which sends its parameters as a GET query, this posts a body map
     * typed Map<String, Object>. Values keep their own types in the body instead of being
     * flattened to query text. The reply is the same NBaseRepModel as the other order actions.
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/order/refund")
    Observable<NBaseRepModel> refundOrder(@Body Map<String, Object> jsonMap);

    /**
     * Posts to the newer cart/add path, not the wx/cart/add path that addCart uses. It answers
     * with NCartInfoRespModel, the cart model also returned by updateCart, cleanCart, checkCart,
     * deleteCartAndAddCollect, queryCartInfo and setCartAdd. Screens calling any of these get back
     * the same cart shape.
     */
    @POST("http://203.0.113.10:8086/beemall-services/cart/add")
    Observable<NCartInfoRespModel> getcartinfo(@Body Map<String, Object> jsonMap);

    /**
     * Posts the phone binding as a string map and reads a WxBindPhoneRespModel. It shares the
     * wx/auth/bind prefix with sendBindPhoneCode just below, which returns the same captcha model
     * as sendFpCaptcha and sendRegCaptcha.
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/bind/phone")
    Observable<WxBindPhoneRespModel> bindPhone(@Body Map<String, String> jsonMap);

    /**
     * Reuses AuthSendTelYzmRespModel, the reply type of the registration and forgotten-password
     * captcha calls in the auth section, so one parsing path serves all three code-sending
     * endpoints.
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/auth/bind/captcha")
    Observable<AuthSendTelYzmRespModel> sendBindPhoneCode(@Body Map<String, String> jsonMap);

    /**
     * A GET with a query map whose reply is parsed as CheckOrderBean from the newresponse package.
     * CheckOrderBean is the only response type imported here whose name does not end in RespModel
     * or Item.
     */
    @GET("http://203.0.113.10:8086/beemall-services//wx/order/checkOrder")
    Observable<CheckOrderBean> checkOrder(@QueryMap Map<String, String> jsonMap);

    @Multipart
    @POST("http://203.0.113.10:8086/beemall-services/uploadPic")
    Observable<NUploadPicRespModel> uploadPic(@Part MultipartBody.Part file);

    /**
     * Takes no arguments and reads the list of topics as NTopicListRespModel. The detail of a
     * single topic comes from getTopicInfo below.
     */
    @GET("http://203.0.113.10:8086/beemall-services/topic/list")
    Observable<NTopicListRespModel> getTopicList();

    /**
     * Selects the topic only through the query map, so the parameter names the server expects are
     * set by the caller. The reply is NTopicInfoRespModel.
     */
    @GET("http://203.0.113.10:8086/beemall-services/topic/info")
    Observable<NTopicInfoRespModel> getTopicInfo(@QueryMap Map<String, String> jsonMap);

    /**
     * Newer cart count at cart/num, read as NCartNumRespModel. It sits beside the older
     * getCartGoodsCount at wx/cart/goodscount, which answers with CartGoodsCountRespModel. Callers
     * showing a badge count use one or the other depending on which cart family they work with.
     */
    @GET("http://203.0.113.10:8086/beemall-services/cart/num")
    Observable<NCartNumRespModel> getCartNum();

    /**
     * 获取购物车信息
     */
    @GET("http://203.0.113.10:8086/beemall-services/cart/info")
    Observable<NCartInfoRespModel> queryCartInfo();

    /**
     * Posts the cart items to be checked as an Object-typed body and reads NCheckStockRespModel.
     * It is the only call here that returns a stock-check model rather than a cart model.
     */
    @POST("http://203.0.113.10:8086/beemall-services/cart/check-stock")
    Observable<NCheckStockRespModel> checkCartStock(@Body Map<String, Object> jsonMap);

    /**
     * Posts to cart/add/set, a separate path from cart/add used by getcartinfo. It answers with
     * the same NCartInfoRespModel, so the cart view can be refreshed from either reply.
     */
    @POST("http://203.0.113.10:8086/beemall-services/cart/add/set")
    Observable<NCartInfoRespModel> setCartAdd(@Body Map<String, Object> jsonMap);

    /**
     * Sends the image as string values in a body map, not as a multipart file like uploadPic. The
     * reply is parsed as SaveImgRepModel.
     */
    @POST("http://203.0.113.10:8086/beemall-services/wx/storage/save-img")
    Observable<SaveImgRepModel> saveImage(@Body Map<String, String> jsonMap);

    /**
     * StartPageResponse is not imported, so Java resolves it in this interface's own package,
     * unnamed. It is the only response type here outside the entity packages.
     */
    @GET("http://203.0.113.10:8086/beemall-services/startPage/getStartPage")
    Observable<StartPageResponse> getStartPage();

}
