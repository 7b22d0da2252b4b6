/*
 * Shows recommended goods as cards and lets the user add a good to the cart from its card. Binding
 * reads the adapter's items list to fill each card's prices, badges and cart icon, and tapping the
 * card opens the goods detail screen. The cart icon either adds one unit at once or, for grouped
 * goods, fetches spec info and opens a spec dialog whose confirmation returns through
 * dialogListener. Both paths end in addToCart, which on success raises the row's cached cart
 * count, rebinds the row and tells the adapter's listener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;
import com.melneria.smallbee.entity.newresponse.NGoodsSearchRespModel;
import com.melneria.smallbee.entity.response.GoodsSpecInfoBean;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import java.util.TreeMap;

import unnamed.GlideAppUtils;
import unnamed.LogUtils;
import unnamed.LoginManager;
import unnamed.ShopApi;
import unnamed.SpecSelectDialog2;
import unnamed.FastClickGuard;
import unnamed.StringFormatter;
import unnamed.ToastUtil2;

public class HomeRecommendAdapter extends EmptyWhiteAdapter<NGoodsSearchRespModel.NGoodsSearch> {

    private LayoutInflater inflater;


    OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickListener4;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickListener) {
        itemClickListener4 = itemClickListener;
    }

    /**
     * Handles the spec dialog's outcome: a confirmed choice adds buyNumber units of the chosen
     * product, a login request is passed to the adapter's listener, and a resolved goods id is
     * ignored.
     */
    private SpecSelectDialog2.QrListener dialogListener = new SpecSelectDialog2.QrListener() {
        @Override
        public void onConfirm(String goodsSpecIds, int buyNumber, String productId,int rvPosition) {
            // productId arrives as a string and is parsed into the int that addToCart sends.
            addToCart(buyNumber, Integer.parseInt(productId),rvPosition);
        }

        @Override
        public void onLoginRequired() {
            if (listener != null) {
                listener.onLoginRequired();
            }
        }

        @Override
        public void onGoodsIdResolved(String goodsId) {
        }
    };

    public HomeRecommendAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new HomeRecommendAdapter.ViewHolder(inflater.inflate(R.layout.item_home_recommend3, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        HomeRecommendAdapter.ViewHolder h = (HomeRecommendAdapter.ViewHolder) holder;
        h.bindGoods(position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        @BindView(R.id.iv_gimgpath)
        ImageView iv_gimgpath;
        @BindView(R.id.iv_addgwc)
        ImageView iv_addgwc;
        @BindView(R.id.tv_gname)
        TextView tv_gname;
        @BindView(R.id.tv_dw)
        TextView tv_dw;
        @BindView(R.id.tv_je)
        TextView tv_je;
        @BindView(R.id.layout_bs)
        LinearLayout layout_bs;
        @BindView(R.id.layout_by)
        LinearLayout layout_by;
        @BindView(R.id.layout_xl)
        LinearLayout layout_xl;
        @BindView(R.id.tv_xl)
        TextView tv_xl;


        @BindView(R.id.tv_ydwjg)
        TextView tv_ydwjg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
        }


        /**
         * rvPosition indexes items; the click handlers below capture it and pass it on to the spec
         * dialog and to addToCart, which updates that row's count.
         */
        public void bindGoods(int rvPosition) {

            final NGoodsSearchRespModel.NGoodsSearch goods = items.get(rvPosition);

            tv_dw.setText("HK$");

            // An empty URL shows the default banner at once; a non-empty one uses it as
            // placeholder and error image while loading.
            if (!TextUtils.isEmpty(goods.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, goods.getPicUrl(), iv_gimgpath, R.drawable.default_banner, R.drawable.default_banner);
            } else {
                iv_gimgpath.setImageResource(R.drawable.default_banner);
            }

            // Without the else branch a recycled card would keep the previous good's name.
            if (!TextUtils.isEmpty(goods.getGoodsName())){
                tv_gname.setText(goods.getGoodsName());
            } else {
                tv_gname.setText("");
            }

            tv_je.setText(StringFormatter.formatNumber(goods.getRetailPrice()));

            // The retail price in tv_je has no prefix because tv_dw holds the currency label,
            // while the struck-through counter price carries its own.
            tv_ydwjg.setText("HK$ " + StringFormatter.formatNumber(goods.getCounterPrice()));
            // setFlags replaces all paint flags with these two, which is why anti-aliasing is set
            // again along with the strikethrough.
            tv_ydwjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线
            layout_xl.setVisibility(View.VISIBLE);
            // Prefixing the empty string hands setText a String, so a numeric count is never read
            // as a resource id.
            tv_xl.setText("" + goods.getSalesNum());

            // Each badge is set both ways because a recycled card may still show the previous
            // good's badge.
            if (goods.getTaxFlag()){
                layout_bs.setVisibility(View.VISIBLE);
            }else {
                layout_bs.setVisibility(View.GONE);
            }

            if (goods.getFreeShipping()){
                layout_by.setVisibility(View.VISIBLE);
            }else {
                layout_by.setVisibility(View.GONE);
            }

            // After addToCart raises a count from 0 to 1 and rebinds the row, the icon switches
            // from cart5 to cart6.
            if (goods.getCartNum() > 0){
                iv_addgwc.setImageDrawable(context.getResources().getDrawable(R.drawable.cart6));
            }else{
                iv_addgwc.setImageDrawable(context.getResources().getDrawable(R.drawable.cart5));
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rapid repeat taps are dropped so only one detail screen opens; the goods id
                    // travels in the to_goodsId extra.
                    if (!FastClickGuard.isFastClick()){
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        intent.putExtra("to_goodsId", goods.getGoodsId());
                        context.startActivity(intent);
                    }

                }
            });

            iv_addgwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Grouped goods need a spec choice first, so no login check runs here; the
                    // dialog reports a login need through onLoginRequired.
                    if (goods.isGroupGoods()) {
                        loadGoodsSpec(goods.getGoodsId(),rvPosition);
                    } else {
                        // Plain goods add one unit of their productId when logged in; otherwise
                        // the adapter's listener is asked to handle login.
                        if (LoginManager.getInstance().isLoggedIn()) {
                            //加入购物车
                            HomeRecommendAdapter.this.addToCart(1, Integer.parseInt(goods.getProductId()),rvPosition);
                        } else {
                            if (listener != null) {
                                listener.onLoginRequired();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载商品规格
     *
     * @param goodsId
     */
    private void loadGoodsSpec(String goodsId, int rvPosition) {

        TreeMap<String, String> goodsIfoMapInit = new TreeMap<>();
        goodsIfoMapInit.put("goodsId", goodsId);

        try {
            // _onNext gets the raw response and casts it to GoodsSpecInfoBean before handling it.
            ShopApi.fetchSpecInfo(goodsIfoMapInit).subscribe(new ProgressSubscriber(context) {

                @Override
                protected void _onNext(Object o) {
                    handleSpecInfo((GoodsSpecInfoBean) o);
                }

                //处理商品信息
                protected void handleSpecInfo(GoodsSpecInfoBean bean) {
                    // The code is compared as the string "200"; any other code is only logged, so
                    // no dialog opens and no message is shown.
                    if (bean.getCode().equals("200")) {
                        LogUtils.log("获取商品货品与规格信息成功.");

                        Log.d("gggggggggggg",""+bean.getData());
                        // The dialog gets the fetched spec data, the goods id and rvPosition, and
                        // its onConfirm hands a position back to addToCart.
                        SpecSelectDialog2 dialog = new SpecSelectDialog2(HomeRecommendAdapter.this.context, bean, goodsId,rvPosition);
                        dialog.setmQrListener(dialogListener);
                        dialog.show();
                    } else {
                        LogUtils.log("获取商品货品与规格信息失败");
                    }
                }

                @Override
                protected void _onError(String s) {
                    // Errors the subscriber reports are shown as a short toast.
                    ToastUtil2.showShort("" + s);
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while building or subscribing the request are only logged.
            LogUtils.log(e.getMessage());
        }
    }


    /*** 添加到购物车* @param num* @param productId*/
    private void addToCart(int num, int productId, int rvPosition) {
        // num is 1 from the cart icon or buyNumber from the dialog; the parsed NCartInfoRespModel
        // reply is what listener.onCartAdded receives.
        TreeMap<String, Object> mapAdd = new TreeMap<>();
        mapAdd.put("num", num);
        mapAdd.put("productId", productId);
        mapAdd.put("returnCartInfo", true);

        try {
            ShopApi.fetchCartInfoByQuery(mapAdd).subscribe(new ProgressSubscriber(context) {

                @Override
                protected void _onNext(Object o) {
                    handleCartInfo((NCartInfoRespModel) o);
                }

                //处理购物车信息
                protected void handleCartInfo(NCartInfoRespModel info) {
                    if (info.isOK()) {
                        LogUtils.log("添加购物车成功.");

                        if (!TextUtils.isEmpty(info.getMessage())) {
                            ToastUtil2.showShort(info.getMessage());
                        }
                        //修改内部缓存数据商品的购物车数量
                        if (rvPosition >= 0 && rvPosition < items.size()) {
                            // The bounds check skips positions no longer in items; the new count
                            // is the cached count plus num, so 2 in the cart plus 3 added gives 5,
                            // without reading a count from the reply.
                            int remoteCartNum = items.get(rvPosition).getCartNum();
                            int localCartNum = num + remoteCartNum;
                            items.get(rvPosition).setCartNum(localCartNum);

                            // Rebinding the row redraws its cart icon from the new count.
                            notifyItemChanged(rvPosition);
                        }

                        if (listener != null) {
                            listener.onCartAdded(info, "", -1);
                        }

                    } else {
                        LogUtils.log("添加购物车失败");
                        // On failure the message is shown without the empty check used on success.
                        ToastUtil2.showShort(info.getMessage());
                    }
                }

                @Override
                protected void _onError(String s) {
                    ToastUtil2.showShort("" + s);
                }
            });

        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }
}
