/*
 * Shows collected goods in a RecyclerView, each row with an image, name, prices, sales count,
 * free-shipping and tax badges, a selection checkbox and a cart button. onCreateViewHolder and
 * onBindViewHolder delegate to inflateViewHolder and bindViewHolder, and ViewHolder.bind fills the
 * row and installs its listeners. In select mode a row tap toggles the checkbox, whose listener
 * writes the flag into mList and reports all, partial or none checked to checkStatusListener.
 * Otherwise a tap reports to itemClickListener and opens GoodsDetailNActivity. The cart button
 * either fetches spec info and opens SpecSelectDialog2, whose confirm reaches addToCart through
 * qrListener, or calls addToCart directly; on success addToCart raises the row's cart count and
 * rebinds it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;
import com.melneria.smallbee.entity.response.CollectListRespModel;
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

public class MyCollectAdapter extends BaseRecyclerAdapter<CollectListRespModel.CollectListItem, RecyclerView.ViewHolder> {

    /**
     * Receives onLoginRequired when a logged-out user taps the cart button of a non-group item,
     * and onCartAdded with the server reply after each successful add.
     */
    public EmptyWhiteAdapter.AdapterListener emptyListener;
    /**
     * Read in bind and in the click handlers. setSelectMode does not notify the adapter, so rows
     * already on screen change checkbox visibility only when they are rebound.
     */
    private boolean selectMode = false;
    /**
     * Context for the progress subscribers of the spec and cart requests and for the spec dialog;
     * the row views use their own context.
     */
    private Context context;


    public void setEmptyListener(EmptyWhiteAdapter.AdapterListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public MyCollectAdapter(Context activity) {
        this.context = activity;
    }

    public interface CheckStatusListener {
        void onAllChecked();

        void onPartialChecked();

        void onNoneChecked();
    }

    /**
     * Gets exactly one callback per checkbox change while the list is non-empty: all checked,
     * partly checked or none checked.
     */
    private CheckStatusListener checkStatusListener;


    public void setmCheckStatusListener(CheckStatusListener mCheckStatusListener) {
        this.checkStatusListener = mCheckStatusListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Called on a row tap outside select mode, just before the detail screen opens.
     */
    OnRecyclerViewItemClickListener<CollectListRespModel.CollectListItem> itemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener mOnItemClickLitener) {
        this.itemClickListener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new
                ViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(2131427407, parent, false));

    }

    /**
     * Casts the item returned by getItem and passes the bind position, which the checkbox and cart
     * handlers capture to index mList later.
     */
    public void bindViewHolder(final ViewHolder holder, int position) {
        holder.bind((CollectListRespModel.CollectListItem) getItem(position), position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        ImageView goodsImage;
        TextView goodsName;
        TextView retailPrice;
        TextView priceLabel;
        CheckBox checkBox;
        LinearLayout taxLayout;
        LinearLayout shippingLayout;
        LinearLayout infoLayout;
        TextView salesNum;
        TextView counterPrice;
        ImageView cartButton;

        /**
         * Looks up every row view by id once, so bind only has to set values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goodsimg);
            goodsName = (TextView) itemView.findViewById(R.id.tv_title);
            priceLabel = (TextView) itemView.findViewById(R.id.textView22);
            retailPrice = (TextView) itemView.findViewById(R.id.tv_je);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_chiose);
            taxLayout = (LinearLayout) itemView.findViewById(2131231172);
            shippingLayout = (LinearLayout) itemView.findViewById(2131231175);
            infoLayout = (LinearLayout) itemView.findViewById(2131231300);
            salesNum = (TextView) itemView.findViewById(2131231883);
            counterPrice = (TextView) itemView.findViewById(2131231886);
            cartButton = (ImageView) itemView.findViewById(2131231058);
            context = itemView.getContext();

            // 点击事件处理
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }


        public void bind(CollectListRespModel.CollectListItem item, int position) {
            // The cart icon switches to another drawable once the item has any units in the cart.
            // addToCart raises cartNum and rebinds the row, so adding 1 to an item at 0 swaps the
            // icon.
            if (item.getCartNum() > 0) {
                cartButton.setImageDrawable(context.getResources().getDrawable(2131165487));
            } else {
                cartButton.setImageDrawable(context.getResources().getDrawable(2131165486));
            }
            // 是否免运费
            if (item.getFreeShipping()) {
                shippingLayout.setVisibility(View.VISIBLE);
            } else {
                shippingLayout.setVisibility(View.GONE);
            }

            // 是否含税
            if (item.getTaxFlag()) {
                taxLayout.setVisibility(View.VISIBLE);
            } else {
                taxLayout.setVisibility(View.GONE);
            }

            infoLayout.setVisibility(View.VISIBLE);

            // Prefixing an empty string turns the numeric count into text; a count of 12 shows as
            // 12.
            salesNum.setText("" + item.getSalesNum());

            counterPrice.setText("HK$ " + StringFormatter.formatNumber(item.getCounterPrice()));
            // setFlags replaces all of the paint's flags, leaving only antialiasing and the
            // strike-through drawn across the counter price.
            counterPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            if (selectMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // 复用的ViewHolder先移除旧监听，避免setChecked改到上一个条目
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isCheck());

            // With an empty URL or name, the reused view shows the placeholder image or an empty name.
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), goodsImage, 2131165368, 2131165368);
            } else {
                goodsImage.setImageResource(2131165368);
            }
            if (!TextUtils.isEmpty(item.getGoodsName())) {
                goodsName.setText(item.getGoodsName());
            } else {
                goodsName.setText("");
            }
            // The formatted retail price goes in retailPrice, while priceLabel carries the fixed
            // HK$ prefix.
            retailPrice.setText(StringFormatter.formatNumber(item.getRetailPrice()));
            priceLabel.setText("HK$");


            // Installed on every bind and replaces the listener set in the constructor, so it acts
            // on the item bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In select mode a tap only flips the checkbox, which then runs the
                    // checked-change listener below.
                    if (selectMode) {
                        checkBox.setChecked(!(checkBox.isChecked()));
                    } else {
                        // 点击事件处理
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                        }

                        // 防止重复点击，进入商品详情页面
                        if (FastClickGuard.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        // Passes the goods id and a from_collect source marker to the detail
                        // screen as extras.
                        intent.putExtra("to_goodsId", item.getGoodsId());
                        intent.putExtra("to_from","from_collect");
                        context.startActivity(intent);
                    }
                }
            });

            // Attached only after setChecked above, so binding itself never fires it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Stores the new state in the item at the position captured at bind time, then
                    // rescans the whole list to choose the callback.
                    mList.get(position).setCheck(isChecked);
                    if (mList.size() > 0) {
                        // isAllCheck turns true when any item is unchecked, so false means every
                        // item is checked and onAllChecked fires. With 3 items and 2 checked it is
                        // true and isNoCheck below is true, so only onPartialChecked fires.
                        boolean isAllCheck = false;
                        for (int i = 0; i < mList.size(); i++) {
                            if (!mList.get(i).isCheck()) {
                                isAllCheck = true;
                            }
                        }
                        if (!isAllCheck) {
                            if (checkStatusListener != null) {
                                checkStatusListener.onAllChecked();
                            }
                        }
                        // isNoCheck turns true when any item is checked. With 3 items all
                        // unchecked, only onNoneChecked fires.
                        boolean isNoCheck = false;
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isCheck()) {
                                isNoCheck = true;
                            }
                        }
                        if (!isNoCheck) {
                            if (checkStatusListener != null) {
                                checkStatusListener.onNoneChecked();
                            }
                        } else if (isAllCheck) {
                            if (checkStatusListener != null) {
                                checkStatusListener.onPartialChecked();
                            }
                        }
                    }
                }
            });

            // Group goods need a spec choice first, so they go to showGoodsSpec with no login
            // check here. Other goods add one unit of the item's product id when logged in, or
            // else hand login to emptyListener.
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isGroupGoods()) {
                        showGoodsSpec(item.getGoodsId(), position);
                    } else {
                        if (LoginManager.getInstance().isLoggedIn()) {
                            addToCart(1, Integer.parseInt(item.getProductId()), position);
                        } else {
                            if (emptyListener != null) {
                                emptyListener.onLoginRequired();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests spec info for the goods and opens SpecSelectDialog2 for that goods and row only
     * when the reply code is "200". Confirming in the dialog calls qrListener.onConfirm, which
     * adds the chosen quantity. Any other code is only logged, request errors show a toast, and
     * exceptions thrown while subscribing are logged.
     */
    private void showGoodsSpec(String goodsId, final int position) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goodsId", goodsId);
        try {
            ShopApi.fetchSpecInfo(params).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleSpecInfo((GoodsSpecInfoBean) o);
                }

                protected void handleSpecInfo(GoodsSpecInfoBean model) {
                    if (model.getCode().equals("200")) {
                        Logger.debug("获取商品货品与规格信息成功.");

                        Log.d("gggggggggggg",model.getData()+"");

                        SpecSelectDialog2 specDialog = new SpecSelectDialog2(context, model, goodsId,position);
                        specDialog.setmQrListener(qrListener);
                        specDialog.show();
                    } else {
                        Logger.debug("获取商品货品与规格信息失败");
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * Connects the spec dialog back to this adapter. Only onConfirm acts: it adds num units of the
     * chosen product id for the row the dialog was opened from.
     */
    private SpecSelectDialog2.QrListener qrListener = new SpecSelectDialog2.QrListener() {
        @Override
        public void onLoginRequired() {

        }

        @Override
        public void onConfirm(String goodsId, int num, String productId,int position) {
            addToCart(num, Integer.parseInt(productId),position);
        }

        @Override
        public void onGoodsIdResolved(String goodsId) {

        }
    };

    /**
     * Adds num2 units of productId and asks for cart info in the reply. On success it shows any
     * server message, raises the row's cartNum by num2, rebinds that row and passes the reply to
     * emptyListener. On failure it shows the server message, and request errors show a toast.
     */
    private void addToCart(int num2, int productId, int position) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("num", num2);
        params.put("productId", productId);
        params.put("returnCartInfo", true);

        try {
            ShopApi.fetchCartInfoByQuery(params).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleCartInfo((NCartInfoRespModel) o);
                }

                protected void handleCartInfo(NCartInfoRespModel model) {
                    if (model.isOK()) {
                        Logger.debug("添加购物车成功.");
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            ToastUtil2.showShort(model.getMessage());
                        }

                        // The list may change while the request runs, so the stored position is
                        // range-checked. Out of range, the count update is skipped but
                        // emptyListener is still notified. Adding 2 to a cartNum of 1 stores 3.
                        if (position >= 0 && position < mList.size()) {
                            int currNum = mList.get(position).getCartNum();
                            currNum += num2;
                            mList.get(position).setCartNum(currNum);
                            notifyItemChanged(position);
                        }

                        if (emptyListener != null) {
                            // Sends the reply with an empty string and -1 as the remaining
                            // arguments.
                            emptyListener.onCartAdded(model, "", -1);
                        }
                    } else {
                        Logger.debug("添加购物车失败");
                        ToastUtil2.showShort(model.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

}
