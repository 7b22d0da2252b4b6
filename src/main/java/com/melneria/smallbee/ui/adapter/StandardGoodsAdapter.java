/*
 * Shows goods search results and lets the user add them to the cart from the list. bind fills each
 * row from the inherited items list: picture, name, HK$ prices, sales count, the layout_bs and
 * layout_by badges, and a cart icon picked by getCartNum. A row tap opens GoodsDetailNActivity.
 * The cart icon either calls loadGoodsSpec, whose SpecSelectDialog2 reaches addToCart through
 * viewListener's onConfirm, or, for a logged-in user, calls addToCart directly. On success
 * addToCart raises the row's cart count, redraws the row and tells listener.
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
import unnamed.LogHelper;
import unnamed.LoginManager;
import unnamed.ShopApi;
import unnamed.SpecSelectDialog2;
import unnamed.StringFormatter;
import unnamed.ToastUtil2;

public class StandardGoodsAdapter extends EmptyWhiteAdapter<NGoodsSearchRespModel.NGoodsSearch> {
    /**
     * Receives the callbacks of each spec dialog that loadGoodsSpec opens; onGoodsIdResolved does
     * nothing.
     */
    private SpecSelectDialog2.QrListener viewListener = new SpecSelectDialog2.QrListener() {

        @Override
        public void onGoodsIdResolved(String goodsId) {

        }

        @Override
        public void onConfirm(String goodsId, int productId, String productName, int itemCount) {
            // productName goes through Integer.parseInt, so a value that is not a decimal integer
            // throws NumberFormatException inside this callback.
            addToCart(productId,Integer.parseInt(productName),itemCount);
        }

        @Override
        public void onLoginRequired() {
            // The dialog's login request is passed on only when the adapter's listener is set.
            if (listener != null) listener.onLoginRequired();
        }
    };

    private LayoutInflater inflater;

    OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public StandardGoodsAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_search_goods, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    /**
     * 加载商品规格信息
     */
    private void loadGoodsSpec(String goodsId, int position) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goodsId", goodsId);
        try {
            // The try block catches only exceptions thrown while building or subscribing; request
            // failures arrive in _onError instead.
            ShopApi.fetchSpecInfo(params)
                    .subscribe(new ProgressSubscriber<GoodsSpecInfoBean>(context) {
                        @Override
                        protected void _onNext(GoodsSpecInfoBean bean) {
                            handleSpecInfo(bean);
                        }

                        protected void handleSpecInfo(GoodsSpecInfoBean bean) {
                            // The code is compared as a string, so a null code throws
                            // NullPointerException. Any other value only logs: no dialog opens and
                            // the user sees no toast.
                            if (bean.getCode().equals("200")) {
                                LogHelper.log("获取商品货品与规格信息成功.");
                                Log.d("gggggggggggg",bean.getData()+"");
                                // The dialog uses the adapter's context, not the row's, and gets
                                // goodsId and the position that loadGoodsSpec received.
                                SpecSelectDialog2 specDialog = new SpecSelectDialog2(StandardGoodsAdapter.this.context, bean, goodsId, position);
                                specDialog.setmQrListener(viewListener);
                                specDialog.show();
                            } else {
                                LogHelper.log("获取商品货品与规格信息失败");
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            // Concatenation turns a null message into the text "null" instead of
                            // failing.
                            ToastUtil2.showShort(message + "");
                        }

                    });
        } catch (Exception e) {
            LogHelper.log(e.getMessage());
        }
    }

    private void addToCart(int number, int productId, int position) {
        // returnCartInfo is sent as true, and the response model is passed on whole to
        // listener.onCartAdded.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("num", number);
        params.put("productId", productId);
        params.put("returnCartInfo", true);
        try {
            ShopApi.fetchCartInfoByQuery(params)
                    .subscribe(new ProgressSubscriber<NCartInfoRespModel>(context) {
                        @Override
                        protected void _onNext(NCartInfoRespModel respModel) {
                            handleCartResponse(respModel);
                        }
                        protected void handleCartResponse(NCartInfoRespModel responseData) {
                            if (responseData.isOK()) {
                                LogHelper.log("添加购物车成功.");
                                if (!TextUtils.isEmpty(responseData.getMessage())){
                                    ToastUtil2.showShort(responseData.getMessage());
                                }
                                // The range check skips the count update when position no longer
                                // fits items, for example position 3 once items holds 3 entries.
                                // Otherwise cartNum 2 plus number 1 stores 3, and
                                // notifyItemChanged re-runs bind, which picks the icon from
                                // getCartNum() > 0.
                                if (position >= 0 && position < items.size()) {
                                    int cartNum = items.get(position).getCartNum();
                                    items.get(position).setCartNum(cartNum + number);
                                    notifyItemChanged(position);
                                }
                                if (listener != null) {
                                    listener.onCartAdded(responseData, "", -1);
                                }
                            } else {
                                LogHelper.log("添加购物车失败");
                                // On failure the server message is shown and neither the row nor
                                // listener is touched.
                                ToastUtil2.showShort(responseData.getMessage());
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            ToastUtil2.showShort(message + "");
                        }

                    });
        } catch (Exception e) {
            LogHelper.log(e.getMessage());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.iv_gimgpath)
        ImageView iv_gimgpath;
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
        @BindView(R.id.iv_addgwc)
        ImageView iv_addgwc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
        }

        public void bind(int position) {
            final NGoodsSearchRespModel.NGoodsSearch goods = items.get(position);
            // tv_je carries no prefix because tv_dw shows it, while the counter price below builds
            // its own "HK$ " prefix.
            tv_dw.setText("HK$");
            // An empty picture URL skips loading and shows the placeholder image instead.
            if (!TextUtils.isEmpty(goods.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, goods.getPicUrl(), iv_gimgpath, 2131165368, 2131165368);
            } else {
                iv_gimgpath.setImageResource(2131165368);
            }

            if (!TextUtils.isEmpty(goods.getGoodsName())) {
                tv_gname.setText(goods.getGoodsName());
            }
            tv_je.setText(StringFormatter.formatNumber(goods.getRetailPrice()));

            tv_ydwjg.setText("HK$" + " " + StringFormatter.formatNumber(goods.getCounterPrice()));

            // setFlags replaces every paint flag with anti-alias plus strike-through, so the
            // counter price is drawn struck out on every bind.
            tv_ydwjg.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            // layout_xl is shown on every bind, so the sales count appears even when it is 0.
            layout_xl.setVisibility(View.VISIBLE);
            tv_xl.setText(goods.getSalesNum() + "");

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

            // A cart count of 0 or below picks the other drawable, so the icon changes after
            // addToCart raises the count and redraws the row.
            if (goods.getCartNum() > 0) {
                iv_addgwc.setImageDrawable(context.getResources().getDrawable(2131165487));
            } else {
                iv_addgwc.setImageDrawable(context.getResources().getDrawable(2131165486));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When FastClickGuard.isFastClick() is true the tap is dropped and no detail
                    // screen opens.
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, GoodsDetailNActivity.class);
                    intent.putExtra("to_goodsId", goods.getGoodsId());
                    context.startActivity(intent);
                }
            });


            iv_addgwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods with isGroupGoods() true fetch specs and open the dialog without a
                    // login check here. Other goods add one unit only when logged in and otherwise
                    // ask listener to handle login.
                    if (goods.isGroupGoods()){
                        loadGoodsSpec(goods.getGoodsId(),position);
                    }else {
                        if (LoginManager.getInstance().isLoggedIn()) {
                            // getProductId is parsed with Integer.parseInt, so a non-numeric id
                            // throws NumberFormatException. position is the one bind received, not
                            // the row's position at tap time.
                            addToCart(1, Integer.parseInt(goods.getProductId()), position);
                        } else {
                            if (listener != null) listener.onLoginRequired();
                        }
                    }


                }
            });
        }
    }
}
