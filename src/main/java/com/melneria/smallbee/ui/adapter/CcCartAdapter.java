/*
 * Shows cart goods as RecyclerView rows and turns each row's controls into cart requests. Binding
 * fills tax, postage, price, specification and quantity views and attaches fresh listeners for
 * every action. Plus and minus taps and a typed count are sent through ShopApi with a
 * ProgressSubscriber, and the server's answer goes to CartActionListener. A checkbox tap is also
 * sent to the server; on success the adapter's data is replaced with the returned goods and
 * CheckGoodsListener is told. A long press sets the czCheck flag on one item and clears it on all
 * others, which decides which row shows its layout_cz panel. Delete and move-to-favourites only
 * report the item's id to the listener.
 */
package com.melneria.smallbee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import unnamed.GlideAppUtils;
import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.ShopApi;
import unnamed.ToastUtil2;
import unnamed.FastClickGuard;
import unnamed.StringFormatter;
import unnamed.ConfirmDialog;

public class CcCartAdapter extends BaseRecyclerAdapter<NCartInfoRespModel.CartGoods, RecyclerView.ViewHolder> {

    /**
     * Receives server results and row actions. Every call site checks it for null, so leaving it
     * unset silently drops those events.
     */
    CartActionListener actionListener;
    /**
     * Called only after a check toggle is accepted by the server, and only after the list has been
     * replaced.
     */
    CheckGoodsListener checkGoodsListener;
    /**
     * Used by the row click handlers, which skip the call when it is null.
     */
    OnRecyclerViewItemClickListener<NCartInfoRespModel.CartGoods> itemClickListener;
    private Context context;

    /**
     * The three methods that take a model receive the cart returned after a successful plus, minus
     * or typed-count request. The others carry the item's getId() value, the row's bound position,
     * or a signal that plus or minus was tapped while logged out.
     */
    public interface CartActionListener {

        void onCartAdded(NCartInfoRespModel cartTwoModel);

        void onCartReduced(NCartInfoRespModel cartTwoModel);

        void onQuantitySet(NCartInfoRespModel cartTwoModel);

        void onGoodsMovedToFavorites(String goodsId);

        void onItemLongPressed(int position);

        void onLoginRequired();

        void onGoodsDeleted(String goodsId);

    }

    public void setActionListener(CartActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * check is the state the checkbox showed when the user tapped it. The callback fires only once
     * the server has accepted that state.
     */
    public interface CheckGoodsListener {

        void onCheckChanged(NCartInfoRespModel cartTwoModel, boolean check);

    }

    public void setmOnCheckGoodsListener(CheckGoodsListener listener) {
        this.checkGoodsListener = listener;
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NCartInfoRespModel.CartGoods> itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    /**
     * Passed to each request's ProgressSubscriber. Each holder uses its own row view's context for
     * text, images and navigation.
     */
    public CcCartAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCartViewHolder((ViewHolder) holder, position);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
     * so the root's layout parameters apply.
     */
    public ViewHolder createCartViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_goods_listview_item_layout_xybt_cc, parent, false));
    }

    /**
     * The bound position is captured by the long-press and layout_cz handlers, which index mList
     * with it directly.
     */
    public void bindCartViewHolder(ViewHolder holder, int position) {
        NCartInfoRespModel.CartGoods twoGoods = getItem(position);
        holder.bindGoods(twoGoods, position);
    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated binding class. The context
     * comes from the row view and is cast to Activity when the keyboard is hidden, so rows must be
     * hosted in an Activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_spcart)
        CheckBox cb_spcart;

        @BindView(R.id.iv_goods)
        ImageView iv_goods;

        @BindView(R.id.tv_gname)
        TextView tv_gname;

        @BindView(R.id.tv_ggg)
        TextView tv_ggg;

        @BindView(R.id.tv_gdw)
        TextView tv_gdw;

        @BindView(R.id.tv_gje)
        TextView tv_gje;

        @BindView(R.id.iv_jia)
        ImageView iv_jia;

        @BindView(R.id.et_count)
        EditText et_count;

        @BindView(R.id.iv_jian)
        ImageView iv_jian;

        @BindView(R.id.tv_sf)
        TextView tv_sf;

        @BindView(R.id.tv_yf)
        TextView tv_yf;

        @BindView(R.id.layout_bs)
        LinearLayout layout_bs;

        @BindView(R.id.layout_by)
        LinearLayout layout_by;

        @BindView(R.id.layout_cz)
        LinearLayout layout_cz;

        @BindView(R.id.layout_yrsc)
        RelativeLayout layout_yrsc;

        @BindView(R.id.layout_delete)
        RelativeLayout layout_delete;

        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // Every bindGoods call sets a new itemView click listener, so this one only applies
            // before the first bind.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        /**
         * Holders are recycled, so each branch sets both the shown and the hidden state to avoid
         * carrying over the previous item's look. The exception is the name: when the new name is
         * empty, the old text stays.
         */
        public void bindGoods(NCartInfoRespModel.CartGoods goods, final int position) {

            // Only the row whose czCheck flag the long-press handler left true shows this panel.
            if (goods.getCzCheck()) {

                layout_cz.setVisibility(View.VISIBLE);

            } else {

                layout_cz.setVisibility(View.GONE);

            }

            // A tax-free item shows the layout_bs badge and hides the amount. The amount text is
            // also emptied so a recycled row keeps no old figure. Otherwise the amount shows the
            // label, "HK$ " and the formatted income tax.
            if (goods.getTaxFlag()) {
                //免税
                layout_bs.setVisibility(View.VISIBLE);
                tv_sf.setVisibility(View.GONE);
                tv_sf.setText("");

            } else {
                //不免税
                layout_bs.setVisibility(View.GONE);
                tv_sf.setVisibility(View.VISIBLE);
                tv_sf.setText(context.getResources().getString(R.string.cc_gwc_fgsf) + "HK$ " + StringFormatter.formatNumber(goods.getIncomeTax()));


            }

            // Follows the same pattern as the tax block: free shipping shows layout_by and empties
            // the postage text, and otherwise the postage amount is shown.
            if (goods.getFreeShipping()) {

                //免邮费
                layout_by.setVisibility(View.VISIBLE);
                tv_yf.setVisibility(View.GONE);
                tv_yf.setText("");

            } else {

                //不免邮费
                layout_by.setVisibility(View.GONE);
                tv_yf.setVisibility(View.VISIBLE);
                tv_yf.setText(context.getResources().getString(R.string.cc_gwc_btmyf) + "HK$ " + StringFormatter.formatNumber(goods.getPostage()));
            }


            //是否选中
            cb_spcart.setChecked(goods.getChecked());

            //图片
            GlideAppUtils.getInstance().loadWithPlaceholder(context, goods.getPicUrl(), iv_goods, R.drawable.bg_default, R.drawable.bg_default);

            //名称
            if (!TextUtils.isEmpty(goods.getGoodsName())) {
                tv_gname.setText(goods.getGoodsName());
            }

            //规格
            StringBuffer guige = new StringBuffer();
            if (goods.getSpecifications() != null && goods.getSpecifications().size() > 0) {
                for (int i = 0; i < goods.getSpecifications().size(); i++) {
                    if (!TextUtils.isEmpty(goods.getSpecifications().get(i))) {
                        guige.append(goods.getSpecifications().get(i) + " ");
                    }
                }
            }
            tv_ggg.setText(guige.toString());

            tv_gdw.setText("HK$");
            tv_gje.setText(StringFormatter.formatNumber(goods.getRetailPrice()));

            // goodsCount is read back from the field right after this line, so it matches exactly
            // what the user saw before editing.
            et_count.setText("" + goods.getNumber());

            // count shown before editing, restored if the server rejects the new one
            String goodsCount = et_count.getText().toString().trim();


            // Acts only on the release of Enter and returns false, so the EditText still handles
            // the key itself. It hides the soft keyboard, then sends the trimmed text as the new
            // count. An empty field sends nothing.
            et_count.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // When the "enter" key is released
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

                        // Throws ClassCastException if the row's context is not an Activity.
                        Activity activity = (Activity) context;
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        if (null != inputManager && inputManager.isActive() && activity.getCurrentFocus() != null && activity.getWindow() != null) {
                            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        }

                        String inputCount = et_count.getText().toString().trim();
                        if (!TextUtils.isEmpty(inputCount)) {
                            //设置商品数量
                            setGoodsNum(goods, inputCount, goodsCount, et_count);
                        }


                    }
                    return false;
                }
            });

            // A click listener runs only on user taps, so the setChecked call above during binding
            // sends no request. CheckBox toggles before calling the listener, so isChecked already
            // gives the new state.
            cb_spcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGoodsChecked(goods, cb_spcart.isChecked());
                }
            });

            // A logged-out user gets onLoginRequired and no request is sent.
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        changeGoodsNum(goods, true);
                    } else {
                        if (actionListener != null) {
                            actionListener.onLoginRequired();
                        }
                    }
                }
            });

            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        // Minus is refused locally at a count of 1 or less, so the server is never
                        // asked to go below one. For example, a count of 1 shows a toast, while a
                        // count of 3 sends a -1 change.
                        if (goods.getNumber() <= 1) {
                            ToastUtil2.showShort(context.getString(R.string.cc_gwc_spsl1));
                        } else {
                            changeGoodsNum(goods, false);
                        }
                    } else {
                        if (actionListener != null) {
                            actionListener.onLoginRequired();
                        }
                    }
                }
            });

            // Sets czCheck on the captured position and clears it everywhere else, then redraws
            // all rows so only one panel is open. It returns false, leaving the long press
            // unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemLongPressed(position);
                    }

                    mList.get(position).setCzCheck(true);
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (i != position) {
                                mList.get(i).setCzCheck(false);
                            }
                        }
                    }
                    notifyDataSetChanged();

                    return false;
                }
            });

            // Nothing happens until the user confirms. Confirm reports the item's id and cancel
            // does nothing. The adapter never removes the row itself.
            layout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new ConfirmDialog(context, true, context.getString(R.string.cc_gwc_tishi), context.getString(R.string.cc_gwc_dqrsc), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            if (actionListener != null) {
                                actionListener.onGoodsDeleted(goods.getId());
                            }

                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(View view) {

                        }
                    }).show();
                }
            });

            // Reports the id at once, with no confirmation and no change to the local list.
            layout_yrsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移入收藏
                    if (actionListener != null) {
                        actionListener.onGoodsMovedToFavorites(goods.getId());
                    }

                }
            });

            // Clears the flag only for this row and redraws only that row.
            layout_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mList.get(position).setCzCheck(false);
                    notifyItemChanged(position);

                }
            });

            // Replaces the constructor's listener. The item-click listener is notified first, even
            // on a rapid repeat tap. The goods detail screen opens with the item's goods id under
            // "to_goodsId" only when FastClickGuard does not flag a repeat tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }

                    if (!FastClickGuard.isFastClick()) {
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        intent.putExtra("to_goodsId", goods.getGoodsId());
                        context.startActivity(intent);
                    }
                }
            });

            // The empty listener makes the name view clickable, so it takes taps on the name and
            // the row's detail navigation does not run.
            tv_gname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

        }

    }

    /**
     * Sends a relative change of +1 or -1 for the item's product id, with returnCartInfo true so
     * the updated cart comes back. An OK response calls onCartAdded or onCartReduced according to
     * isPlus; any other response toasts the server's message. The adapter's list is not touched
     * here, so the shown count changes only if the listener reloads the data. Exceptions thrown
     * while building or subscribing are only logged.
     */
    private void changeGoodsNum(NCartInfoRespModel.CartGoods goods, final boolean isPlus) {

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("num", isPlus ? 1 : -1);
        map.put("productId", goods.getProductId());
        map.put("returnCartInfo", true);
        try {
            ShopApi.fetchCartInfoByQuery(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    NCartInfoRespModel cartTwoModel = (NCartInfoRespModel) o;
                    handleCartResponse(cartTwoModel);

                }

                protected void handleCartResponse(NCartInfoRespModel cartTwoModel) {

                    if (cartTwoModel.isOK()) {
                        if (actionListener != null) {
                            if (isPlus) {
                                actionListener.onCartAdded(cartTwoModel);
                            } else {
                                actionListener.onCartReduced(cartTwoModel);
                            }

                        }
                    } else {
                        Logger.log("添加购物车失败");
                        ToastUtil2.showShort(cartTwoModel.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }


    }

    /**
     * Sends the typed text unparsed as an absolute count. On success the field loses focus and
     * onQuantitySet is called. If the server rejects it, num is put back: typing 50 over a shown 3
     * that is refused restores 3. A network error only shows a toast and leaves the typed text.
     */
    private void setGoodsNum(NCartInfoRespModel.CartGoods goods, String number, final String num, final EditText editText) {

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("num", number);
        map.put("productId", goods.getProductId());
        map.put("returnCartInfo", true);
        try {
            ShopApi.fetchNCartInfoByIds(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {

                    NCartInfoRespModel cartTwoModel = (NCartInfoRespModel) o;
                    handleCartResponse(cartTwoModel);

                }

                protected void handleCartResponse(NCartInfoRespModel cartTwoModel) {
                    if (cartTwoModel.isOK()) {
                        editText.clearFocus();
                        if (actionListener != null) {
                            actionListener.onQuantitySet(cartTwoModel);

                        }
                    } else {
                        Logger.log("设置购物车数量失败");
                        editText.setText(num);
                        editText.clearFocus();
                        ToastUtil2.showShort(cartTwoModel.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }


    }

    /**
     * Sends the checked state for one cart id, wrapped in a single-element list. On success the
     * returned cart's getCcGoods list is passed to replace before the listener is told. A failed
     * response or error only shows a toast.
     */
    public void setGoodsChecked(NCartInfoRespModel.CartGoods goods, final boolean check) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("checked", check);
        List<String> cartIds = new ArrayList<>();
        cartIds.add(goods.getId());
        map.put("cartIds", cartIds);
        map.put("returnCartInfo", true);
        try {
            ShopApi.addNCartItems(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {

                    NCartInfoRespModel cartTwoModel = (NCartInfoRespModel) o;
                    handleCartResponse(cartTwoModel);

                }

                protected void handleCartResponse(NCartInfoRespModel cartTwoModel) {
                    if (cartTwoModel.isOK()) {
                        Logger.log("修改购物车选中状态成功.");
                        if (cartTwoModel != null) {

                            replace(cartTwoModel.getData().getCcGoods());

                            if (checkGoodsListener != null) {
                                checkGoodsListener.onCheckChanged(cartTwoModel, check);
                            }
                        }

                    } else {
                        Logger.log("修改购物车选中状态失败");
                        ToastUtil2.showShort(cartTwoModel.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }
}
