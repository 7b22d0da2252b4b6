/*
 * Static gateway from the app's screens to the mall back end: each method gets the MallApi service
 * from the HttpEngine singleton, makes one MallApi call and applies the
 * RxSchedulersHelper.io_main() transformer to the Observable it returns. The methods come in two
 * shapes. Methods without input build the call at once, when they are invoked. Methods with a map,
 * list or multipart part wrap the call in Observable.just(...).flatMap(...), so the service lookup
 * and the call happen only on subscription, once per subscriber. No state is shared between
 * methods, so they can be called in any order; the order of requests comes only from how callers
 * chain the returned Observables.
 */
package unnamed;

import com.axl.android.frameworkbase.net.HttpEngine;
import com.axl.android.frameworkbase.net.utils.RxSchedulersHelper;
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

/**
 * Has no fields and only static methods, so each call hands back its own Observable and nothing
 * carries over from one request to the next.
 */
public class ShopApi {

    //------------------------------ Goods Module ------------------------------

    /**
     * 获取商品分类
     */
    public static Observable<GoodTypeRespModel> fetchGoodTypes() {
        // Eager shape: the singleton lookup, createServices and getGoodTypes all run while this
        // method runs, not at subscribe time. An exception thrown by any of them leaves this
        // method as a plain throw rather than reaching a subscriber's onError. Subscribing twice
        // to the returned Observable reuses the one call object built here.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodTypes()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 获取商品列表
     */
    public static Observable<GoodsListRespModel> fetchGoodsList(Map<String, String> map) {
        // Deferred shape: just emits the map once on subscribe, and only then does the flatMap
        // lambda look up MallApi and call getGoodsList. The lambda ignores its value argument and
        // passes the captured map, which is the same reference. A null map makes RxJava's just
        // throw a NullPointerException here, before anything is sent. An exception thrown inside
        // the lambda reaches the subscriber as onError.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsList(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取商品详情
     */
    public static Observable<GoodsDetailRespModel> fetchGoodsDetail(Map<String, String> map) {
        // The io_main transformer is applied only to the inner getGoodsDetail stream. The outer
        // just and flatMap run on whatever thread subscribes, so the service lookup happens on
        // that thread.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsDetail(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Cart Module ------------------------------

    /**
     * 获取购物车数量
     */
    public static Observable<CartGoodsCountRespModel> fetchCartGoodsCount() {
        // No parameters, so the eager shape is used: getCartGoodsCount is called as soon as this
        // method runs.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getCartGoodsCount()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 添加商品到购物车
     */
    public static Observable<CartAddRespModel> addToCart(Map<String, String> map) {
        // The map goes to addCart unchanged. Nothing here checks its keys or values, so the caller
        // must add every parameter the endpoint needs.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .addCart(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 快速添加商品到购物车
     */
    public static Observable<CartFastAddRespModel> fastAddToCart(Map<String, String> map) {
        // Same deferred shape as addToCart, but the map goes to MallApi.fastAddToCart and the
        // result is typed CartFastAddRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .fastAddToCart(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Sends the caller's map to MallApi.checkoutCart and emits the CartCheckOutRespModel that the
     * call returns.
     */
    public static Observable<CartCheckOutRespModel> checkOutCart(Map<String, String> map) {
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkoutCart(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Order Module ------------------------------

    public static Observable<OrderListRespModel> fetchOrderList(Map<String, String> map){
        // Calls getOrderListAlt. fetchNOrderList further down reaches getOrderList instead, and
        // returns NOrderListRespModel rather than OrderListRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getOrderListAlt(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取订单详情
     */

    public static Observable<OrderDetailRespModel> fetchOrderDetail(Map<String, String> map){
        // Goes to getOrderDetail. The N-model detail method, fetchNOrderDetail, goes to
        // getOrderDetailNew.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getOrderDetail(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 查询订单跟踪
     */

    public static Observable<OrderQueryTrackRespModel> queryOrderTrack(Map<String, String> map){
        // Passes the map to MallApi.queryOrderTrack and emits the OrderQueryTrackRespModel that
        // comes back.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .queryOrderTrack(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 提交订单
     */

    public static Observable<OrderSubmitAppRespModel> submitOrder(Map<String,String> map){
        // The request made here is MallApi.updateUserInfo with the given map, and its result is
        // typed OrderSubmitAppRespModel. The method that reaches submitOrderApp is
        // submitOrderObject, which takes a Map<String, Object>.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .updateUserInfo(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Comment Module ------------------------------

    /**
     * 获取评论
     */

    public static Observable<CommentListRespModel> fetchCommentList(Map<String, String> map){
        // Forwards the map to getCommentList; any paging or filter keys come entirely from the
        // caller.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getCommentList(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取评论订单详情
     */

    public static Observable<CommentOrderDetailRespModel> fetchCommentOrderDetail (Map<String,String> map){
        // Passes the map to getCommentOrderDetail. The lambda does not read its value argument, so
        // the captured map is what is sent.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getCommentOrderDetail(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Shipping Module ------------------------------

    /**
     * 获取配送地址列表
     */

    public static Observable<AddressListRespModel> fetchAddressList(){
        // Eager call to getAddressList with no input; the address list depends on no parameter
        // from this side.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getAddressList()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 获取地区树
     */

    public static Observable<BaseRepModel> fetchBaseStatus(){
        // Calls getRegionTree and types the result as the plain BaseRepModel. fetchRegionTree
        // reaches getRegionTreeNew and returns the typed NRegionTreeRespModel instead.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getRegionTree()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 获取配送地址详情
     */

    public static Observable<AddressDetailRespModel> fetchAddressDetail(Map<String, String> map){
        // Deferred lookup of one address: the map goes to getAddressDetail only when a subscriber
        // arrives.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getAddressDetail(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 保存配送地址
     */

    public static Observable<AddressSaveRespModel> saveAddress(Map<String, Object> map){
        // Takes Map<String, Object>, so values that are not strings can be passed through to
        // MallApi.saveAddress as they are.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .saveAddress(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Forwards the string map to MallApi.deleteAddress and emits the AddressSaveRespModel that
     * call returns; the response type is the same one saveAddress uses.
     */
    public static Observable<AddressSaveRespModel> updateAddress(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .deleteAddress(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Auth Module ------------------------------

    /**
     * 获取登录信息
     */

    public static Observable<AuthLoginRespModel> login(Map<String,String> map){
        // Passes the map to MallApi.login. loginWithCode emits the same AuthLoginRespModel type
        // but reaches register.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .login(map)
                .compose(RxSchedulersHelper.io_main()));

    }

    /**
     * Reaches getGoodsSpecInfoBean and emits GoodsSpecInfoBean. fetchGoodsSpecInfo, further down,
     * reaches getGoodsSpecInfo and returns NGoodsSpecInfoRespModel.
     */
    public static Observable<GoodsSpecInfoBean> fetchSpecInfo(Map<String, String> map) {
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsSpecInfoBean(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Eager, input-free call to getAuthCode; the request object exists as soon as this method
     * returns.
     */
    public static Observable<AuthGetCodeRespModel> fetchAuthCode() {
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getAuthCode()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 发送忘记密码的信息
     */

    public static Observable<AuthSendTelYzmRespModel> sendPhoneCode(Map<String, String> map)
    {
        // The map goes to sendFpCaptcha. resendPhoneCode returns the same AuthSendTelYzmRespModel
        // type but reaches sendRegCaptcha.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .sendFpCaptcha(map)
                .compose(RxSchedulersHelper.io_main()));
    }


    /**
     * 检查验证码
     */

    public static Observable<AuthCheckCodeRespModel> checkPhoneCode(Map<String, String> map)
    {
        // Sends the map to checkCode. verifyPhoneCode has the same result type but reaches
        // checkAuthPhoneCode, so the endpoint is what tells the two apart.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkCode(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 发送其余的信息
     */

    public static Observable<BaseRepModel> sendBaseRequest(Map<String, String> map)
    {
        // Passes the map to forgetPassword and emits only the generic BaseRepModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .forgetPassword(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 重新发送验证码
     */

    public static Observable<AuthSendTelYzmRespModel> resendPhoneCode(Map<String, String> map)
    {
        // Deferred call to MallApi.sendRegCaptcha; each new subscription sends another request.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .sendRegCaptcha(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 检验验证码
     */

    public static Observable<AuthCheckCodeRespModel> verifyPhoneCode(Map<String, String> map)
    {
        // Forwards the map to checkAuthPhoneCode and emits an AuthCheckCodeRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkAuthPhoneCode(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 注册
     */

    public static Observable<AuthLoginRespModel> loginWithCode(Map<String, String> map)
    {
        // The call made is MallApi.register, and its result is typed AuthLoginRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .register(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Sends the map to getPhoneAreaCodes and emits a CountryCodeRespModel.
     */
    public static Observable<CountryCodeRespModel> fetchCountryCodes(Map<String,String> map) {
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getPhoneAreaCodes(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    // -------------------------------- User Module ------------------------------

    /**
     * 获取收藏列表
     */

    public static Observable<CollectListRespModel> fetchCollectList(Map<String, String> map){
        // Passes the map to getCollectList; page or filter values are whatever the caller put in.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getCollectList(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 添加或删除商品收藏
     */

    public static Observable<CollectAddOrDeleteRespModel> addOrDeleteCollect(Map<String,String> map){
        // Goes to addOrDeleteCollectAlt. addOrDeleteNCollect takes the same map type but reaches
        // addOrDeleteCollect.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .addOrDeleteCollectAlt(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取我的足迹
     */

    public static Observable<FootPrListRespModel> fetchFootprintList(Map<String,String> map){
        // Forwards the map to getFootprintList and emits FootPrListRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getFootprintList(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 删除我的足迹
     */

    public static Observable<BaseRepModel> deleteByIds(List<Integer> list){
        // The cast to Object makes just produce an Observable<Object>. The lambda never reads that
        // value and sends the captured id list to deleteFootprints. Nothing here skips an empty
        // list, and a null list makes just throw before any request.
        return Observable.just((Object) list).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .deleteFootprints(list)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 取消订单
     */

    public static Observable<NBaseRepModel> requestNBase(Map<String,String> map){
        // Calls cancelOrder. requestNBaseTwo and requestNBaseThree emit the same NBaseRepModel but
        // reach confirmOrder and cancelRefund, so only the endpoint tells the three apart.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .cancelOrder(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 请求退款
     */

    public static Observable<NBaseRepModel> requestNBaseObject(Map<String,Object> map){
        // Same deferred steps written with trailing dots: the object-valued map goes to
        // refundOrder, and the result is transformed by io_main.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance().
                createServices(MallApi.class).
                refundOrder(map).
                compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取个人信息
     */

    public static Observable<UserInfoRespModel> fetchUserInfo(){
        // Eager call to getMallUserInfo. fetchNUserInfo reaches getUserInfo and returns
        // NUserInfoRespModel.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getMallUserInfo()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 上传图片
     */

    public static Observable<SaveImgRepModel> saveImage(Map<String,String> map){
        // Takes Map<String, String>, so everything sent to MallApi.saveImage travels as String
        // values.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .saveImage(map)
                .compose(RxSchedulersHelper.io_main()));

    }

    //修改密码
    public static Observable<BaseRepModel> requestBase(Map<String,String> map){
        // Forwards the map to modifyPassword and emits a BaseRepModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .modifyPassword(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 确认订单
     */

    public static Observable<NBaseRepModel> requestNBaseTwo(Map<String,String> map){
        // Deferred call to confirmOrder, split over more lines but otherwise the same as the other
        // map-based methods.
        return Observable.just(map)
                .flatMap(value -> HttpEngine.getInstance()
                        .createServices(MallApi.class)
                        .confirmOrder(map)
                        .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 添加评论
     */

    public static Observable<CommentAddCommentRespModel> addComments(List<CommentRequest> list){
        // The CommentRequest list is widened to Object for just. The captured list, not the
        // emitted value, is what addComment receives.
        return Observable.just((Object) list).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .addComment(list)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 提交订单
     */

    public static Observable<OrderSubmitAppRespModel> submitOrderObject(Map<String,Object> map){
        // The object-valued map goes to submitOrderApp, and the result is typed
        // OrderSubmitAppRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .submitOrderApp(map)
                .compose(RxSchedulersHelper.io_main()));

    }

    /**
     * 订单预付款
     */
    
    public static Observable<OrderPrepayAppRespModel> prepayOrder (Map<String,String> map){

        // Passes the string map to prepayOrderApp. prepayNOrder further down reaches
        // prepayOrderNew and returns NOrderPrepayRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .prepayOrderApp(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Takes no input, so the eager shape is used: getSdkWalletInfo is called while this method
     * runs.
     */
    public static Observable<SdkWalletInfoRespModel> fetchSdkWalletInfo(){

        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getSdkWalletInfo()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * app升级检测
     */

    public static Observable<AppUpgradeRespModel> checkAppUpgrade(Map<String,String> map){

        // The lambda parameter m is never used; checkAppUpgrade receives the captured map.
        return Observable.just(map).flatMap(m-> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkAppUpgrade(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 发送绑落实绑定手机验证码
     */
    public static Observable<AuthSendTelYzmRespModel> sendBindPhoneCode(Map<String,String> map){
        // Forwards the map to sendBindPhoneCode and emits AuthSendTelYzmRespModel, the type the
        // other captcha senders use.
        return Observable.just(map).flatMap(m->HttpEngine.getInstance()
                .createServices(MallApi.class)
                .sendBindPhoneCode(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 绑定手机
     */
    public static Observable<WxBindPhoneRespModel> bindWxPhone(Map<String,String> map){
        // Sends the map to MallApi.bindPhone and emits a WxBindPhoneRespModel.
        return Observable.just(map).flatMap(m->HttpEngine.getInstance()
                .createServices(MallApi.class)
                .bindPhone(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 取消退款
     */

    public static Observable<NBaseRepModel> requestNBaseThree(Map<String,String> map){
        // Calls cancelRefund with the map and emits a generic NBaseRepModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .cancelRefund(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    
    // ------------------------------ Home Module ----------------------------------

    /**
     * 获取商品分类
     */

    public static Observable<NGoodsTypeRespModel> fetchNGoodsTypes(){
        // Eager call to getEnabledGoodsTypes; it returns NGoodsTypeRespModel, while fetchGoodTypes
        // reaches getGoodTypes.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getEnabledGoodsTypes()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 搜索商品
     */

    public static Observable<NGoodsSearchRespModel> searchNGoods(Map<String, Object> map){
        // Takes Map<String, Object>, so search values that are not strings reach searchGoods as
        // they are.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .searchGoods(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取商品规格
     */

    public static Observable<NGoodsGgRespModel> fetchNGoodsSpecs(Map<String, String> map){
        // Forwards the map to getGoodsSpec and emits NGoodsGgRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsSpec(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取商品详情
     */

    public static Observable<NGoodsDetailRespModel> fetchNGoodsDetail(Map<String, String> map){
        // Calls getGoodsDetailNew. fetchGoodsDetail reaches getGoodsDetail with
        // GoodsDetailRespModel instead.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsDetailNew(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取商品评论
     */

    public static Observable<NGoodsComPgRespModel> fetchNGoodsCommentPage(Map<String, String> map){
        // Sends the map to getGoodsCommentPage; paging keys, if any, come from the caller.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsCommentPage(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 获取商品广告列表
     */

    public static Observable<NGoodsAdListRespModel> fetchNGoodsAds(){
        // Eager, input-free call to getAdList.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getAdList()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 获取商品推荐列表
     */

    public static Observable<NGoodsFPageRespModel>
        fetchNGoodsFeaturedPage(){
        // Eager call to getFirstPageRecommend with no parameters.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getFirstPageRecommend()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 获取热门搜索
     */
    public static Observable<NGoodsHotSeaRespModel> fetchNHotSea(){
        // Eager call to getHotSearch; the request is built before anyone subscribes.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getHotSearch()
                .compose(RxSchedulersHelper.io_main());
    }

    // -------------------------------- Cart Module --------------------------------------

    /**
     * 获取当前账号购物车的商品
     */

    public static Observable<NCartInfoRespModel> fetchCartInfo(){
        // Eager call to queryCartInfo. Several cart methods below also emit NCartInfoRespModel, so
        // callers can handle their results the same way.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .queryCartInfo()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * Forwards the object-valued map to updateCart and emits the NCartInfoRespModel it returns.
     */
    public static Observable<NCartInfoRespModel> updateNCartItems(Map<String,Object> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .updateCart(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * 批量删除商品数量为0收藏
     */
    public static Observable<NCartInfoRespModel> moveNCartItemsToCollect(Map<String,Object> map){
        // Sends the map to deleteCartAndAddCollect, one call whose result is a cart model.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .deleteCartAndAddCollect(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     *清空购物车
     */
    public static Observable<NCartInfoRespModel> updateNCartInfo(Map<String,Object> map){
        // Calls cleanCart with the object-valued map; written with trailing dots but the same
        // deferred steps.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance().
                createServices(MallApi.class).
                cleanCart(map).
                compose(RxSchedulersHelper.io_main()));
    }
    /**
     * 获取当前购物车的商品数量
     */

    public static Observable<NCartNumRespModel> fetchNCartNum(){
        // Eager call to getCartNum. It returns NCartNumRespModel, while fetchCartGoodsCount
        // reaches getCartGoodsCount.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getCartNum()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * 将商品加入购物车
     */

    public static Observable<NCartInfoRespModel> addNCartItems(Map<String, Object> map){
        // The map goes to MallApi.checkCart, and the result is typed NCartInfoRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkCart(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Adds num (negative: takes away) of a product to the cart (cart/add); returnCartInfo asks for the cart back.
     */
    public static Observable<NCartInfoRespModel> fetchCartInfoByQuery(Map<String, Object> map){
        // Calls MallApi.getcartinfo with the object-valued map and emits NCartInfoRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getcartinfo(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * ------------------------------ Check ---------------------------------
     */

    public static Observable<NCartInfoRespModel> fetchNCartInfoByIds(Map<String, Object> map){
        // Forwards the map to setCartAdd and emits the NCartInfoRespModel that comes back.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .setCartAdd(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    // 提交订单
    public static Observable<OrderSubmitAppRespModel> submitPendingOrder(Map<String, String> map){
        // The call made here is MallApi.cleanCollect with a string map, and its result is typed
        // OrderSubmitAppRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .cleanCollect(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    // 批量删除收藏
    public static Observable<OrderSubmitAppRespModel> submitGiftOrder(Map<String, Object> map){
        // Sends the object-valued map to MallApi.batchDeleteCollect; the result is typed
        // OrderSubmitAppRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .batchDeleteCollect(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * Passes the map to getPurchaseInstructions and emits a single NGoodsPurchaseInstItem per
     * response.
     */
    public static Observable<NGoodsPurchaseInstItem> fetchPurchaseInstructions(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getPurchaseInstructions(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * No argument. dropout is called at once.
     */
    public static Observable<NBaseRepModel> fetchNBaseStatus(){
        // Emits NBaseRepModel, the same type used by the order-action methods, so the same result
        // check can apply.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .dropout()
                .compose(RxSchedulersHelper.io_main());
    }
    /**
     * 查询订单状态
     */
    public static Observable<NBaseRepModel> sendNBaseForm(Map<String, String> map){
        // Forwards the map to queryOrderStatus and emits only the generic NBaseRepModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .queryOrderStatus(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * Sends the map to MallApi.updateOrderAddress and emits the OrderSubmitAppRespModel that call
     * returns.
     */
    public static Observable<OrderSubmitAppRespModel> submitPrepaidOrder(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .updateOrderAddress(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /** ------------------------------ Order Module ------------------------------------------- */

    public static Observable<NOrderListRespModel> fetchNOrderList(Map<String, String> map){
        // Calls getOrderList with the map and emits NOrderListRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getOrderList(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * Forwards the map to getOrderDetailNew and emits NOrderDetailRespModel.
     */
    public static Observable<NOrderDetailRespModel> fetchNOrderDetail(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getOrderDetailNew(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * ----------------------------- Collect Module ------------------------------------------
     */

    public static Observable<CollectAddOrDeleteRespModel> addOrDeleteNCollect(Map<String, String> map){
        // Passes the map to addOrDeleteCollect and emits CollectAddOrDeleteRespModel, the same
        // type as addOrDeleteCollect's older counterpart.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .addOrDeleteCollect(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * Eager, input-free call to getAuthorizedIdCards, emitting NOcrListRespModel.
     */
    public static Observable<NOcrListRespModel> fetchOcrList(){
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getAuthorizedIdCards()
                .compose(RxSchedulersHelper.io_main());
    }

    /** -------------------------------- User Module ---------------------------------------- */

    public static Observable<NUserInfoRespModel> fetchNUserInfo(){
        // Eager call to getUserInfo, built as soon as this method runs.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getUserInfo()
                .compose(RxSchedulersHelper.io_main());
    }
    /**
     * Wraps the multipart part in just so uploadIdCardFront is called only on subscription. A null
     * part makes just throw, and each extra subscription uploads again.
     */
    public static Observable<NOcrFrontRespModel> uploadIdFront(MultipartBody.Part part){
        return Observable.just(part).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .uploadIdCardFront(part)
                .compose(RxSchedulersHelper.io_main()));
    }
    /** -------------------------------- Comment Module --------------------------------------- */

    public static Observable<NCommentGoodsRespModel> fetchNGoodsComments(Map<String,String> map){
        // Sends the map to getCommentGoods and emits NCommentGoodsRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getCommentGoods(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Eager, input-free call to getOrderCount, emitting NOrderCountRespModel.
     */
    public static Observable<NOrderCountRespModel> fetchNOrderCount(){
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getOrderCount()
                .compose(RxSchedulersHelper.io_main());
    }

    /** ------------------------------ Shipping Module ------------------------------------- */

    public static Observable<NOrderCommitAppRespModel> commitNOrder(Map<String,Object> map){
        // Forwards the object-valued map to fastAddOrder.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .fastAddOrder(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Same signature and result type as commitNOrder, but the map goes to commitOrderApp; choosing
     * between the two decides which endpoint is hit.
     */
    public static Observable<NOrderCommitAppRespModel> commitNOrderObject(Map<String,Object> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .commitOrderApp(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Deferred upload of the part through uploadIdCardBack, the counterpart of uploadIdFront; a
     * null part makes just throw.
     */
    public static Observable<NOcrBackRespModel> uploadIdBack(MultipartBody.Part part){
        return Observable.just(part).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .uploadIdCardBack(part)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Passes the map to getGoodsSpecInfo and emits NGoodsSpecInfoRespModel.
     */
    public static Observable<NGoodsSpecInfoRespModel> fetchGoodsSpecInfo(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getGoodsSpecInfo(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * 检测库存
     */
    public static Observable<NCheckStockRespModel> checkStock(Map<String,Object> map){
        // Sends the object-valued map to checkCartStock and emits NCheckStockRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkCartStock(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    //------------------------------ Home Module ------------------------------

    public static Observable<NTopicListRespModel> fetchNTopicList(){
        // Eager call to getTopicList with no input.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getTopicList()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * Forwards the map to getTopicInfo, called only when a subscriber arrives.
     */
    public static Observable<NTopicInfoRespModel> fetchNTopicInfo(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getTopicInfo(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Order Module ------------------------------

    public static Observable<NOrderPrepayRespModel> prepayNOrder(Map<String,String> map){
        // Calls prepayOrderNew with the map and emits NOrderPrepayRespModel.
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .prepayOrderNew(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    /**
     * Passes the map to MallApi.checkOrder and emits a CheckOrderBean.
     */
    public static Observable<CheckOrderBean> fetchCheckOrder(Map<String, String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .checkOrder(map)
                .compose(RxSchedulersHelper.io_main()));
    }
    //------------------------------ Shipping Module ------------------------------

    /**
     * 获取地区树
     */

    public static Observable<NRegionTreeRespModel> fetchRegionTree(){
        // Eager call to getRegionTreeNew, emitting the typed NRegionTreeRespModel.
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getRegionTreeNew()
                .compose(RxSchedulersHelper.io_main());
    }

    /**
     * Sends the map to MallApi.getRemainOrder and emits OrderSubmitAppRespModel.
     */
    public static Observable<OrderSubmitAppRespModel> submitCheckoutOrder(Map<String,String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getRemainOrder(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Forwards the map to MallApi.extendConfirmOrder and emits OrderSubmitAppRespModel.
     */
    public static Observable<OrderSubmitAppRespModel> submitReturnOrder(Map<String,String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .extendConfirmOrder(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * Calls MallApi.deleteOrder with the map and types the result as OrderSubmitAppRespModel.
     */
    public static Observable<OrderSubmitAppRespModel> submitExchangeOrder(Map<String,String> map){
        return Observable.just(map).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .deleteOrder(map)
                .compose(RxSchedulersHelper.io_main()));
    }

    //------------------------------ Comment Module ------------------------------

    public static Observable<NUploadPicRespModel> uploadPic(MultipartBody.Part part){
        // Deferred multipart upload through uploadPic; each subscription sends the same part
        // again.
        return Observable.just(part).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .uploadPic(part)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 添加评论
     */

    public static Observable<OrderSubmitAppRespModel> submitNComments(List<CommentNRequest> list){
        // The CommentNRequest list is widened to Object for just, and the captured list is what
        // addCommentN receives.
        return Observable.just((Object) list).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .addCommentN(list)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * 追加新的评论
     */

    public static Observable<OrderSubmitAppRespModel> submitAppendComments(List<CommentAppendRequest> list){
        // Same list-wrapping steps as submitNComments, but the list goes to appendComment.
        return Observable.just((Object) list).flatMap(value -> HttpEngine.getInstance()
                .createServices(MallApi.class)
                .appendComment(list)
                .compose(RxSchedulersHelper.io_main()));
    }

    /**
     * StartPageResponse and MallApi carry no import, so Java resolves them in this package.
     * getStartPage is called eagerly with no input.
     */
    public static Observable<StartPageResponse> fetchDefaultInfo(){
        return HttpEngine.getInstance()
                .createServices(MallApi.class)
                .getStartPage()
                .compose(RxSchedulersHelper.io_main());
    }


}
