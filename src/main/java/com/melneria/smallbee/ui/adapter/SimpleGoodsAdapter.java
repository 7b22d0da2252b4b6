/*
 * Shows goods search results as rows with image, prices, cart count and badges, and lets the user
 * change the cart count from the row. The plus button asks the shop API for spec info. Goods with
 * no spec data are added one unit at a time, while goods with specs open SpecSelectDialog2, whose
 * confirm comes back through dialogListener to addToCart. The minus button checks spec info the
 * same way and only reduces goods without spec data. Successful changes update the item's cart
 * count in items and redraw that row, and login and spec-choice needs are reported to the
 * adapter's listener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.melneria.smallbee.entity.response.NGoodsSpecInfoRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import java.util.TreeMap;

import unnamed.AppLogger;
import org.greenrobot.eventbus.EventBus;
import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;
import unnamed.LoginManager;
import unnamed.MessageItem;
import unnamed.ShopApi;
import unnamed.SpecSelectDialog2;
import unnamed.StringFormatter;
import unnamed.ToastUtil2;

public class SimpleGoodsAdapter extends EmptyWhiteAdapter<NGoodsSearchRespModel.NGoodsSearch> {

    OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickListener12;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NGoodsSearchRespModel.NGoodsSearch> itemClickLitener) {
        this.itemClickListener12 = itemClickLitener;
    }

    private int initialCartNum = 0;
    /**
     * Set by each successful add to the row's previous count plus the amount added; for example, 2
     * in the cart plus 3 gives 5.
     */
    private int currentCartNum = 0;

    private LayoutInflater inflater;

    public SimpleGoodsAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = this.inflater.inflate(R.layout.goods_sample, parent, false);
        return new SimpleGoodsAdapter.ViewHolder(view);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gimgpath)
        ImageView iv_gimgpath;
        @BindView(R.id.tv_gname)
        TextView tv_gname;
        @BindView(R.id.tv_dw)
        TextView tv_dw;
        @BindView(R.id.tv_je)
        TextView tv_je;
        @BindView(R.id.layout_jia)
        LinearLayout layout_jia;
        @BindView(R.id.layout_jian)
        LinearLayout layout_jian;

        @BindView(R.id.tv_count)
        TextView tv_count;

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

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            ButterKnife.bind(this, view);
        }

        Context context;
        /**
         * Reassigned on every bind. The click listeners read this field when tapped, so they act
         * on the item the holder shows at that moment, while position is the value captured at
         * bind.
         */
        private NGoodsSearchRespModel.NGoodsSearch goods;

        public void bind(final int position) {
            goods = items.get(position);

            tv_dw.setText("HK$");

            // The placeholder is shown when getPicUrl() is empty. When it is set, the image comes
            // from getSimplifyPicUrl().
            if (!TextUtils.isEmpty(goods.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithAspect16x9(context, goods.getSimplifyPicUrl(), iv_gimgpath, R.mipmap.batch_list_load, R.mipmap.batch_list_load);
            } else {
                iv_gimgpath.setImageResource(R.mipmap.batch_list_load);
            }

            if (!TextUtils.isEmpty(goods.getGoodsName())) {
                tv_gname.setText(goods.getGoodsName());
            }
            tv_je.setText(StringFormatter.formatNumber(goods.getRetailPrice()));

            tv_ydwjg.setText("HK$ " + StringFormatter.formatNumber(goods.getCounterPrice()));
            // setFlags replaces the paint's flags, so only strike-through and anti-aliasing stay
            // on for the counter price.
            tv_ydwjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Shown as a plain integer; this count is what the minus button and the cart callbacks
            // read and change.
            tv_count.setText("" + goods.getCartNum());


            layout_xl.setVisibility(View.VISIBLE);
            tv_xl.setText("" + goods.getSalesNum());

            // Visibility of both badges is set on every bind because holders are reused: layout_bs
            // follows getTaxFlag() and layout_by follows getFreeShipping().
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

            // No login check happens here. The spec request runs either way, and login is checked
            // only when the response carries no spec data.
            layout_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoodsSpec(goods.getProductId(), goods.getGoodsId(), position);
                }
            });

            // A zero count always gives the no-goods toast. When logged in, a positive count goes
            // to checkGoodsSpec; when logged out, a nonzero count asks the listener for login. A
            // logged-in negative count does nothing.
            layout_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        if (goods.getCartNum() == 0) {
                            ToastUtil2.showShort(context.getString(R.string.prompt_nogoods));
                        } else if (goods.getCartNum() > 0) {
                            checkGoodsSpec(goods.getProductId(), goods, position);
                        }
                    } else {
                        if (goods.getCartNum() == 0) {
                            ToastUtil2.showShort(context.getString(R.string.prompt_nogoods));
                        } else {
                            if (listener != null) {
                                listener.onLoginRequired();
                            }
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped by FastClickGuard, and the detail screen gets
                    // the goods id under "to_goodsId".
                    if (!FastClickGuard.isFastClick()) {
                        Intent i = new Intent(context, GoodsDetailNActivity.class);
                        i.putExtra("to_goodsId", goods.getGoodsId());
                        context.startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Requests spec info for goodsId, keeping productId and position for the callback. A response
     * that is not OK shows its message. An OK response with null data adds one unit directly when
     * logged in, or else requests login. An OK response with data opens SpecSelectDialog2. Request
     * errors are shown as a toast, and an exception thrown while subscribing is only logged.
     */
    private void showGoodsSpec(String productId, String goodsId, int position) {
        TreeMap<String, String> mapResponse = new TreeMap<String, String>();
        mapResponse.put("goodsId", goodsId);
        try {
            ShopApi.fetchSpecInfo(mapResponse).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object t) {
                    GoodsSpecInfoBean model = (GoodsSpecInfoBean) t;
                    handleSpecInfo(model);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleSpecInfo(GoodsSpecInfoBean model) {
                    if (!model.isOK()) {
                        ToastUtil2.showShort(model.getMessage());
                    } else if (model.getData() == null) {
                        if (LoginManager.getInstance().isLoggedIn()) {
                            addToCart(1, Integer.parseInt(productId), position, goodsId);
                        } else {
                            if (listener != null) {
                                listener.onLoginRequired();
                            }
                        }

                    } else {
                        // The dialog gets the row position so its confirm can hand it back as
                        // selectPosition to addToCart.
                        SpecSelectDialog2 specSelectDialog2 = new SpecSelectDialog2(context, model, goodsId, position);
                        specSelectDialog2.setmQrListener(dialogListener);
                        specSelectDialog2.show();
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.log(e.getMessage(), new Object[0]);
        }
    }

    //检查商品货品与规格信息
    private void checkGoodsSpec(String productId, NGoodsSearchRespModel.NGoodsSearch goods, int position) {
        // Runs before a decrease. Null spec data leads to decreaseCart(-1) for the row's
        // productId. Non-null data only notifies the listener through onSpecChoiceRequired and
        // leaves the cart unchanged.
        TreeMap<String, String> mapResponse = new TreeMap<String, String>();
        mapResponse.put("goodsId", goods.getGoodsId());
        try {
            ShopApi.fetchGoodsSpecInfo(mapResponse).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object t) {
                    NGoodsSpecInfoRespModel model = (NGoodsSpecInfoRespModel) t;
                    handleGoodsSpecInfo(model);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleGoodsSpecInfo(NGoodsSpecInfoRespModel model) {
                    if (model.isOK()) {
                        AppLogger.log("获取商品货品与规格信息成功.", new Object[0]);
                        if (model.getData() == null) {
                            decreaseCart(-1, Integer.parseInt(productId), position, goods.getGoodsId());
                        } else {
                            if (listener != null) {
                                listener.onSpecChoiceRequired();
                            }
                        }

                    } else {
                        AppLogger.log("获取商品货品与规格信息失败", new Object[0]);
                        ToastUtil2.showShort(model.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.log(e.getMessage(), new Object[0]);
        }
    }

    //加入购物车
    private void addToCart(int num, int productId, int position, String goodsId) {
        // Sends num, productId and returnCartInfo=true to fetchCartInfoByQuery. Local state
        // changes only when the response is OK and carries a non-empty message. In that case the
        // message is toasted, the row's count grows by num and is redrawn, and MessageItem(123) is
        // posted on the default EventBus. An OK response with an empty message changes nothing
        // locally.
        TreeMap<String, Object> mapResponse = new TreeMap();
        mapResponse.put("num", num);
        mapResponse.put("productId", productId);
        mapResponse.put("returnCartInfo", true);
        try {
            ShopApi.fetchCartInfoByQuery(mapResponse).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object t) {
                    NCartInfoRespModel model = (NCartInfoRespModel) t;
                    handleCartInfo(model);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleCartInfo(NCartInfoRespModel model) {
                    if (model.isOK()) {
                        AppLogger.log("添加购物车成功.", new Object[0]);
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            ToastUtil2.showShort(model.getMessage());
                            // The position came from bind or the dialog, and the list may have
                            // changed while the request ran, so it is range-checked before the
                            // count is written.
                            if (position >= 0 && position < items.size()) {
                                int x = items.get(position).getCartNum();
                                currentCartNum = x + num;

                                items.get(position).setCartNum(currentCartNum);
                                notifyItemChanged(position);
                            }
                            // Posted after the local count, if its row still exists, has been updated.
                            EventBus.getDefault().post(new MessageItem(123));
                        }
                    } else {
                        AppLogger.log("添加购物车失败", new Object[0]);
                        ToastUtil2.showShort(model.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.log(e.getMessage(), new Object[0]);
        }
    }

    //-1  减一
    private void decreaseCart(int num, int productId, int position, String goodsId) {
        // Sends the same request as addToCart, but with num negative, here -1. On an OK response
        // the row's count is adjusted, for example from 3 to 2, and the row is redrawn. The
        // listener then gets the response, goodsId and the new count. If position is out of range,
        // the count passed is 0, not the item's count.
        TreeMap<String, Object> mapResponse = new TreeMap();
        mapResponse.put("num", num);
        mapResponse.put("productId", productId);
        mapResponse.put("returnCartInfo", true);
        try {
            ShopApi.fetchCartInfoByQuery(mapResponse).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object t) {
                    NCartInfoRespModel model = (NCartInfoRespModel) t;
                    handleCartInfo(model);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleCartInfo(NCartInfoRespModel model) {
                    if (model.isOK()) {
                        AppLogger.log("数量减一成功.", new Object[0]);
                        int x = 0;
                        if (position >= 0 && position < items.size()) {
                            x = items.get(position).getCartNum();
                            x += num;
                            items.get(position).setCartNum(x);
                            notifyItemChanged(position);
                        }

                        if (listener != null) {
                            listener.onCartUpdated(model, goodsId, x);
                        }

                    } else {
                        AppLogger.log("数量减一失败", new Object[0]);
                        ToastUtil2.showShort(model.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.log(e.getMessage(), new Object[0]);
        }
    }

    /**
     * Receives SpecSelectDialog2 events. onGoodsIdResolved is ignored, onConfirm adds the chosen
     * amount of the chosen product at selectPosition through addToCart, and onLoginRequired is
     * passed on to the adapter's listener.
     */
    private SpecSelectDialog2.QrListener dialogListener = new SpecSelectDialog2.QrListener() {
        @Override
        public void onGoodsIdResolved(String goodsId) {
        }

        @Override
        public void onConfirm(String goodsId, int amount, String productId, int selectPosition) {
            // productId arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException.
            addToCart(amount, Integer.parseInt(productId), selectPosition, goodsId);
        }

        @Override
        public void onLoginRequired() {
            if (listener != null) {
                listener.onLoginRequired();
            }
        }
    };
}
