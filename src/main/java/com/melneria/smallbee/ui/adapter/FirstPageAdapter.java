/*
 * Home page goods list that shows each item with its image, prices, badges and a cart icon, and
 * lets the user open the detail page or add the item to the cart. For plain goods, tapping the
 * cart icon checks login and then adds one unit directly. For group goods, showGoodsSpec fetches
 * spec data and opens a spec dialog whose confirm callback feeds addToCart. On success, addToCart
 * raises the row's cart count so the rebound row shows the in-cart icon, then informs the host
 * listener. An empty result falls back to the base class placeholder row.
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

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;
import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.ShopApi;
import unnamed.SpecSelectDialog2;
import unnamed.StringFormatter;
import unnamed.ToastUtil2;

public class FirstPageAdapter extends EmptyWhiteAdapter<NGoodsSearchRespModel.NGoodsSearch> {
    /**
     * Field initializers run after super(context) has set context, so the inflater is built from
     * the caller's context.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    /**
     * Receives the listener passed to setOnItemClickLitener instead of the base class field.
     */
    OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickListener3;
    /**
     * Carries spec dialog events back into the adapter: a login request goes to the host, and a
     * confirmed choice becomes a cart add for the row the dialog was opened for.
     */
    private SpecSelectDialog2.QrListener dialogListener = new SpecSelectDialog2.QrListener() {
        @Override
        public void onLoginRequired() {
            if (listener != null) listener.onLoginRequired();
        }

        @Override
        public void onConfirm(String goodsId, int count, String productId, int position) {
            // The product id arrives as text and is parsed to an int for the cart request.
            addToCart(count, Integer.parseInt(productId), position);
        }

        @Override
        public void onGoodsIdResolved(String goodsId) {

        }
    };

    /**
     * Stores the listener in itemClickListener3 and leaves the base class itemClickListener
     * untouched.
     */
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> onRecyclerViewItemClickListener) {
        itemClickListener3 = onRecyclerViewItemClickListener;
    }

    public FirstPageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Every data row uses the first_page layout; viewType is not consulted.
        return new ViewHolder(inflater.inflate(R.layout.first_page, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).bind(position);
    }

    // 显示指定商品的货品与规格信息
    private void showGoodsSpec(String goodsId, int postion) {
        TreeMap<String, String> params = new TreeMap<>();
        // The request carries only the goods id.
        params.put("goodsId", goodsId);

        try {
            // Errors from the request become a toast with their message; successful responses are
            // cast to GoodsSpecInfoBean.
            ShopApi.fetchSpecInfo(params).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                @Override
                protected void _onNext(Object o) {
                    handleResult((GoodsSpecInfoBean) o);
                }

                protected void handleResult(GoodsSpecInfoBean result) {
                    // Only code "200" opens the dialog. It passes the spec data, goods id and row
                    // position, so onConfirm can update the same row. Any other code is only
                    // logged.
                    if (result.getCode().equals("200")) {
                        Logger.debug("获取商品货品与规格信息成功.");
                        Log.d("gggggggggggg",result.getData()+"");
                        SpecSelectDialog2 dialog = new SpecSelectDialog2(context, result, goodsId, postion);
                        dialog.setmQrListener(dialogListener);
                        dialog.show();
                    } else {
                        Logger.debug("获取商品货品与规格信息失败");
                    }
                }
            });
        } catch (Exception ex) {
            // Exceptions thrown while building or subscribing to the request are logged and not
            // rethrown, so the row stays unchanged.
            Logger.debug(ex.getMessage());
        }
    }

    // 添加商品到购物车
    private void addToCart(int count, int productId, int positon) {
        TreeMap<String, Object> params = new TreeMap<>();
        // The request carries the quantity, the product id and returnCartInfo set to true; the
        // parsed response is later passed to the host through onCartAdded.
        params.put("num", count);
        params.put("productId", productId);
        params.put("returnCartInfo", true);
        try {
            ShopApi.fetchCartInfoByQuery(params).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                @Override
                protected void _onNext(Object o) {
                    handleResult((NCartInfoRespModel) o);
                }

                protected void handleResult(NCartInfoRespModel result) {
                    // On success a non-empty server message is shown as a toast; on failure the
                    // message is shown whatever it holds.
                    if (result.isOK()) {
                        Logger.debug("添加购物车成功.");
                        if (!TextUtils.isEmpty(result.getMessage()))
                            ToastUtil2.showShort(result.getMessage());
                        // The position comes from getAdapterPosition at tap time and can be -1 or
                        // beyond the list if it changed since; in that case the row count is left
                        // alone. Example: cartNum 0 plus count 1 gives 1, and notifyItemChanged
                        // rebinds the row so it shows the in_addgwc icon.
                        if (positon >= 0 && positon < items.size()) {
                            int oldCartNum = items.get(positon).getCartNum();
                            int newCartNum = oldCartNum + count;
                            items.get(positon).setCartNum(newCartNum);
                            notifyItemChanged(positon);

                        }
                        // The host gets an empty tag and position -1, not the row index.
                        if (listener != null)
                            listener.onCartAdded(result, "", -1);
                    } else {
                        Logger.debug("添加购物车失败");
                        ToastUtil2.showShort(result.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Logger.debug(ex.getMessage());
        }
    }

    /**
     * Row holder for one goods item; Butter Knife fills the view fields in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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

        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder uses the row's own context for resources, image loading and starting the
            // detail activity.
            context = itemView.getContext();
        }

        public void bind(int position) {
            // The click listeners below capture this bind-time item and read the row's current
            // position when tapped. They are replaced on every bind.
            final NGoodsSearchRespModel.NGoodsSearch goods = items.get(position);
            // The currency prefix is fixed; tv_je gets only the formatted retail price.
            tv_dw.setText("HK$");

            // With an empty URL or name, the recycled view shows the default image or no name.
            if (!TextUtils.isEmpty(goods.getPicUrl()))
                GlideAppUtils.getInstance().loadWithPlaceholder(context, goods.getPicUrl(), iv_gimgpath, R.mipmap.app_default_img, R.mipmap.app_default_img);
            else
                iv_gimgpath.setImageResource(R.mipmap.app_default_img);
            if (!TextUtils.isEmpty(goods.getGoodsName()))
                tv_gname.setText(goods.getGoodsName());
            else
                tv_gname.setText("");
            tv_je.setText(StringFormatter.formatNumber(goods.getRetailPrice()));
            // The counter price is drawn struck through. setFlags replaces the paint's flags with
            // exactly strike-through and anti-alias.
            tv_ydwjg.setText("HK$ " + StringFormatter.formatNumber(goods.getCounterPrice()));
            tv_ydwjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            // The sales row is always shown, with the raw sales count.
            layout_xl.setVisibility(View.VISIBLE);
            tv_xl.setText("" + goods.getSalesNum());

            // The tax and free-shipping badges are shown or hidden on every bind, so a recycled
            // row never keeps the previous item's badges.
            if (goods.getTaxFlag()) {
                layout_bs.setVisibility(View.VISIBLE);
            } else {
                layout_bs.setVisibility(View.GONE);
            }
            if (goods.getFreeShipping()) {
                layout_by.setVisibility(View.VISIBLE);
            } else {
                layout_by.setVisibility(View.GONE);
            }
            //加入购物车状态
            if (goods.getCartNum() > 0) {
                // Any cartNum above 0 shows the in-cart icon; addToCart relies on this when it
                // raises the count and rebinds the row.
                iv_addgwc.setImageDrawable(context.getResources().getDrawable(R.mipmap.in_addgwc));
            } else {
                iv_addgwc.setImageDrawable(context.getResources().getDrawable(R.mipmap.add_gwc));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When FastClickGuard reports a fast click, the tap is ignored; otherwise the
                    // detail page opens with the goods id under the extra to_goodsId.
                    if (!FastClickGuard.isFastClick()) {
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        intent.putExtra("to_goodsId", goods.getGoodsId());
                        context.startActivity(intent);
                    }
                }
            });
            //添加购物车
            iv_addgwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Group goods need a spec choice first, so no login check happens here; the
                    // spec dialog can ask for login through dialogListener.
                    if (goods.isGroupGoods()) {
                        showGoodsSpec(goods.getGoodsId(), getAdapterPosition());
                        Log.d("aaaaaaaa", "1111111111111");
                    } else {
                        // Plain goods add exactly one unit with their own product id, and only for
                        // a logged-in user; otherwise the host is asked to handle login.
                        if (LoginManager.getInstance().isLoggedIn()) {
                            addToCart(1, Integer.parseInt(goods.getProductId()), getAdapterPosition());
                        } else {
                            if (listener != null) listener.onLoginRequired();
                        }


                    }

                }
            });

        }
    }

}
