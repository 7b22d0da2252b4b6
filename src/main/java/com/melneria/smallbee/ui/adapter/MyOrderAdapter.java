/*
 * Shows a list of orders and runs the actions offered on each one. ViewHolder.bind reads one
 * OrderListDataItem from the inherited items list and shows or hides each action button from the
 * item's handle options. It also fills a nested MyOrderGoodsAdpater with the order's goods and
 * wires the click handlers. Some handlers open other screens or pass the event to the
 * OrderActionListener set through setListener. Others call one of four private request methods,
 * which post the order id through ShopApi and react to the NBaseRepModel reply. Two of those
 * replies patch the item in place and refresh its row, finding it again with findOrderPosition.
 */
package com.melneria.smallbee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NBaseRepModel;
import com.melneria.smallbee.entity.response.BaseRepModel;
import com.melneria.smallbee.entity.response.OrderDetailRespModel;
import com.melneria.smallbee.entity.response.OrderListRespModel;
import com.melneria.smallbee.ui.activity.MyOrderDetailActivity;
import com.melneria.smallbee.ui.activity.OrderCommentActivity;

import java.util.TreeMap;

import unnamed.AppLogger;
import unnamed.ToastUtil2;
import unnamed.ShopApi;
import unnamed.ConfirmDialog;
import unnamed.FastClickGuard;

public class MyOrderAdapter extends EmptyWhiteAdapter<OrderListRespModel.OrderListDataItem> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater layoutInflater;
    /**
     * Host callback for the actions the adapter does not finish itself. It may stay null, and each
     * call site checks for null first.
     */
    private OrderActionListener actionListener;
    /**
     * Optional outer row-click callback, read by the row click handler each time a row is tapped.
     */
    OnRecyclerViewItemClickListener<OrderListRespModel.OrderListDataItem> itemClickListener6;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<OrderListRespModel.OrderListDataItem> itemClickListener) {
        // Overrides the base setter to keep the listener in this class's own field, the one the
        // row click handler in ViewHolder reads.
        this.itemClickListener6 = itemClickListener;
    }
    public void setListener(OrderActionListener listener) {
        this.actionListener = listener;
    }

    public MyOrderAdapter(Context context) {
        super(context);
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from the same layout whatever viewType is.
        return new ViewHolder(layoutInflater.inflate(2131427432, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // 把绑定数据的任务交给各个view type的holder类去处理
        ((ViewHolder) holder).bind(position);
    }

    /**
     * Inner, not static, so that bind and its handlers can reach the adapter's items, listeners
     * and request methods.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_orderno)
        TextView tv_orderno;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_je)
        TextView tv_je;
        @BindView(R.id.rv_goods)
        RecyclerView rv_goods;
        @BindView(R.id.bt_cancel)
        Button bt_cancel;
        @BindView(R.id.bt_qfk)
        Button bt_qfk;
        @BindView(R.id.bt_sqtk)
        Button bt_sqtk;
        @BindView(R.id.bt_qpj)
        Button bt_qpj;
        @BindView(R.id.bt_qrsh)
        Button bt_qrsh;
        @BindView(R.id.bt_qxtk)
        Button bt_qxtk;
        @BindView(R.id.layout_last)
        LinearLayout layout_last;
        @BindView(R.id.tv_jjtkyy)
        TextView tv_jjtkyy;

        /**
         * Context of the row view. The comment button's handler casts it to Activity, so the list
         * must sit in an Activity.
         */
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before any field is read; it fills the @BindView fields through
            // MyOrderAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Runs on every rebind, including after notifyItemChanged. That is why each visibility and
         * text is set in both branches: a recycled row would otherwise keep the previous order's
         * state. The handlers created here capture item and position, and position is later passed
         * as a hint to findOrderPosition.
         */
        public void bind(final int position) {
            final OrderListRespModel.OrderListDataItem item = items.get(position);
            // Only the final row shows layout_last; in a list of 5 orders, only position 4 gets
            // it.
            if (position==items.size()-1){
                layout_last.setVisibility(View.VISIBLE);
            }else{
                layout_last.setVisibility(View.GONE);
            }
            //取消按钮
            if (item.getHandleOption().getCancel()){
                bt_cancel.setVisibility(View.VISIBLE);
            }else{
                bt_cancel.setVisibility(View.GONE);
            }
            //去付款按钮
            if (item.getHandleOption().getPay()){
                // The status text colour follows the pay option: one colour when the order can be
                // paid, another otherwise.
                tv_status.setTextColor(context.getResources().getColor(2131034335));
                bt_qfk.setVisibility(View.VISIBLE);
            }else{
                tv_status.setTextColor(context.getResources().getColor(2131034348));
                bt_qfk.setVisibility(View.GONE);
            }
            //申请退款按钮
            if (item.getHandleOption().getRefund()){
                bt_sqtk.setVisibility(View.VISIBLE);
            }else{
                bt_sqtk.setVisibility(View.GONE);
            }
            //取去评价按钮
            if (item.getHandleOption().getComment()){
                bt_qpj.setVisibility(View.VISIBLE);
            }else{
                bt_qpj.setVisibility(View.GONE);
            }
            //确认收货按钮
            if (item.getHandleOption().getConfirm()){
                bt_qrsh.setVisibility(View.VISIBLE);
            }else{
                bt_qrsh.setVisibility(View.GONE);
            }
            //取消申请
            if (item.getHandleOption().getCancelRefund()){
                bt_qxtk.setVisibility(View.VISIBLE);
            }else{
                bt_qxtk.setVisibility(View.GONE);
            }

            // A fresh goods adapter on each bind means no goods from the previously bound order
            // remain in a recycled row.
            MyOrderGoodsAdpater myOrderGoodsAdpater = new MyOrderGoodsAdpater();
            rv_goods.setLayoutManager(new LinearLayoutManager(context));
            rv_goods.setAdapter(myOrderGoodsAdpater);
            // Nested scrolling is turned off so the goods list does not scroll by itself inside
            // the outer list. It is also made not focusable.
            rv_goods.setNestedScrollingEnabled(false);
            rv_goods.setFocusable(false);
            myOrderGoodsAdpater.appendToList(item.getGoodsList());
            if (!TextUtils.isEmpty(item.getOrderSn())){
                // A prefix string resource is followed by the order number; an empty or null
                // number clears the text.
                tv_orderno.setText(context.getString(2131689972)+item.getOrderSn());
            }else{
                tv_orderno.setText("");
            }

            if (!TextUtils.isEmpty(item.getOrderStatusText())){
                tv_status.setText(item.getOrderStatusText());
            }else{
                tv_status.setText("");
            }
            // The remark line is visible only when the order carries a remark, and it is cleared
            // otherwise.
            if (!TextUtils.isEmpty(item.getRemark())){
                tv_jjtkyy.setVisibility(View.VISIBLE);
                tv_jjtkyy.setText(context.getString(2131689732)+item.getRemark());
            }else{
                tv_jjtkyy.setVisibility(View.GONE);
                tv_jjtkyy.setText("");
            }
            if (!TextUtils.isEmpty(item.getActualPrice())){
                // The amount is built as prefix + "HK$" + the price string as received; for a
                // price "120.50" the text ends in HK$120.50.
                tv_je.setText(context.getString(2131689976)+"HK$"+ item.getActualPrice());
            }else{
                tv_je.setText("");
            }
            // Goods lines have their own click listener, so taps on them stay in the nested list.
            // This gives them the same detail-screen launch as tapping the row.
            myOrderGoodsAdpater.setOnItemClickLitener(new OnRecyclerViewItemClickListener<OrderDetailRespModel.OrderGoods>() {
                @Override
                public void onItemClick(View view, OrderDetailRespModel.OrderGoods goods, int goodsPosition) {
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    // Extras carry the order id, the status text for the detail screen, and
                    // whether refund is currently offered.
                    Intent intent = new Intent(context,MyOrderDetailActivity.class);
                    intent.putExtra("to_orderId",item.getId());
                    intent.putExtra("to_ordertitle",item.getOrderStatusText());
                    intent.putExtra("to_refund",item.getHandleOption().getRefund());
                    context.startActivity(intent);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer callback runs before the fast-click check, so it fires even on a
                    // tap whose navigation the guard then drops.
                    if (itemClickListener6 != null)
                        itemClickListener6.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context,MyOrderDetailActivity.class);
                    intent.putExtra("to_orderId",item.getId());
                    intent.putExtra("to_ordertitle",item.getOrderStatusText());
                    intent.putExtra("to_refund",item.getHandleOption().getRefund());
                    context.startActivity(intent);
                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling asks for confirmation first. The request is sent only on confirm,
                    // and only when the order has an id.
                    ConfirmDialog confirm = new ConfirmDialog(context
                            , true
                            , context.getString(2131689960)
                            , context.getString(2131689957)
                            , new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            if (!TextUtils.isEmpty(item.getId())){
                                cancelOrder(item.getId());
                            }
                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(View view) {

                        }
                    });

                    // The refund dialog below uses the same confirm and cancel label resources.
                    confirm.setConfirmText(context.getResources().getString(2131689912));
                    confirm.setCancelText(context.getResources().getString(2131689880));
                    confirm.updateButtons();
                    confirm.show();
                }
            });

            bt_sqtk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog confirm = new ConfirmDialog(context
                            , true
                            , context.getString(2131689979)
                            , context.getString(2131689978)
                            , new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            if (!TextUtils.isEmpty(item.getId())){
                                // position is passed along so the reply handler can find this row
                                // again cheaply.
                                applyRefund(item.getId(),position);
                            }
                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(View view) {

                        }
                    });
                    confirm.setConfirmText(context.getResources().getString(2131689912));
                    confirm.setCancelText(context.getResources().getString(2131689880));
                    confirm.updateButtons();
                    confirm.show();
                }
            });

            bt_qrsh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.getId())){
                        // No dialog and no fast-click check at tap time; the guard is consulted
                        // only once the reply arrives.
                        confirmReceipt(item.getId());
                    }
                }
            });

            bt_qpj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    // Request code 889 is what the host Activity receives for this comment screen;
                    // confirmReceipt opens the same screen with 890.
                    Intent intent = new Intent(context,OrderCommentActivity.class);
                    intent.putExtra("to_orderId",item.getId());
                    ((Activity)context).startActivityForResult(intent, 889);
                }
            });
            bt_qfk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    // Payment itself is left to the host; the adapter only hands over the whole
                    // item.
                    if (actionListener != null) {
                        actionListener.onPayRequested(item);
                    }
                }
            });

            bt_qxtk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    // Unlike applying for a refund, cancelling one asks for no confirmation.
                    cancelRefund(item.getId(),position);
                }
            });
        }
    }

    /**
     * Posts the order id through ShopApi.requestNBase. On success, refreshing is left to the host
     * through onOrderCancelled, and the row is not changed here. An exception thrown while
     * building or subscribing the request is logged and dropped.
     */
    private void cancelOrder(String orderId){
        TreeMap<String, String> params= new TreeMap<String, String>();
        params.put("orderId", orderId);
        try {
            // Uses the inherited context. A reply goes to _onNext and a failure message to
            // _onError.
            ShopApi.requestNBase(params).subscribe(new ProgressSubscriber<NBaseRepModel>(context) {
                @Override
                protected void _onNext(NBaseRepModel baseRepModel) {
                    handleModel(baseRepModel);
                }

                // Only isOK and getMessage of the NBaseRepModel response are used.
                protected void handleModel(NBaseRepModel model) {
                    if (model.isOK()) {
                        AppLogger.b("订单取消成功.");
                        if (actionListener != null) actionListener.onOrderCancelled();
                    }else{
                        AppLogger.b("订单取消失败");
                        ToastUtil2.showShort(model.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    // Concatenating with "" turns a null message into the text "null".
                    ToastUtil2.showShort(""+message);
                }
            });
        }catch (Exception e){
            AppLogger.b(e.getMessage());
        }
    }



    /**
     * Unlike cancelOrder, a success updates the row locally. It changes the status text, swaps the
     * refund option for cancel-refund, then shows a notice whose confirm calls onRefundConfirmed
     * on the host.
     */
    private void applyRefund(String orderId,final int position){
        // The map is Object-valued for requestNBaseObject, but its only entry is still the id
        // string.
        TreeMap<String, Object> params= new TreeMap<String, Object>();
        params.put("orderId",orderId);
        try {
            ShopApi.requestNBaseObject(params).subscribe(new ProgressSubscriber<NBaseRepModel>(context) {
                @Override
                protected void _onNext(NBaseRepModel baseRepModel) {
                    handleModel(baseRepModel);
                }

                protected void handleModel(NBaseRepModel model) {
                    if (model.isOK()) {
                        AppLogger.b("订单退款申请请求成功.");
                        // The list may have changed while the request was running, so the row
                        // is looked up again by order id before use.
                        final int index = findOrderPosition(orderId, position);
                        // -1 means the order is no longer in the list. The row update is skipped,
                        // but the notice is still shown.
                        if (index>=0){
                            items.get(index).setOrderStatusText(context.getResources().getString(2131690021));
                            items.get(index).getHandleOption().setRefund(false);
                            // Refund is switched off and cancel-refund on, so the next bind shows
                            // bt_qxtk instead of bt_sqtk.
                            items.get(index).getHandleOption().setCancelRefund(true);
                            // Rebinds only the changed row rather than the whole list.
                            notifyItemChanged(index);
                        }

                        ConfirmDialog alert = new ConfirmDialog(context,false,
                                context.getString(2131690020),
                                context.getString(2131690019), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(View view) {
                                if(actionListener != null) actionListener.onRefundConfirmed();
                            }
                        }, new ConfirmDialog.OnCancelListener() {
                            @Override
                            public void onCancel(View view) {

                            }
                        });
                        alert.setConfirmText(context.getResources().getString(2131690022));
                        alert.updateButtons();
                        alert.show();

                    }else{
                        AppLogger.b("订单退款申请请求失败");
                        ToastUtil2.showShort(model.getMessage());
                    }
                }
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        }catch (Exception e){
            AppLogger.b(e.getMessage());
        }
    }


    /**
     * On success, opens the comment screen for this order with to_from set to "to_qrsh", using
     * request code 890. On failure, shows the server message and may report an expired login.
     */
    private void confirmReceipt(String orderId){
        TreeMap<String, String> params= new TreeMap<String, String>();
        params.put("orderId",orderId);
        try {
            ShopApi.requestNBaseTwo(params).subscribe(new ProgressSubscriber<NBaseRepModel>(context) {
                @Override
                protected void _onNext(NBaseRepModel baseRepModel) {
                    handleModel(baseRepModel);
                }

                protected void handleModel(NBaseRepModel model) {
                    if (model.isOK()) {
                        AppLogger.b("确认收货请求成功.");
                        // This check happens at reply time, not at tap time. If it reports a fast
                        // click, the comment screen is not opened even though receipt was
                        // confirmed.
                        if (FastClickGuard.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context,OrderCommentActivity.class);
                        intent.putExtra("to_orderId",orderId);
                        intent.putExtra("to_from","to_qrsh");
                        ((Activity)context).startActivityForResult(intent, 890);
                    }else{
                        AppLogger.b("确认收货请求失败");
                        ToastUtil2.showShort(model.getMessage());
                        // code is compared as the string "403". Only this request reports auth
                        // expiry to the host.
                        if("403".equals(model.getCode())){
                            if (actionListener != null) actionListener.onAuthExpired();
                        }
                    }
                }
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        }catch (Exception e){
            AppLogger.b(e.getMessage());
        }
    }

    /**
     * Reverses applyRefund: on success the row gets the refund option back, loses cancel-refund
     * and gets a new status text. Then a notice is shown whose buttons do nothing further.
     */
    private void cancelRefund(String orderId, final int position){
        TreeMap<String, String> params= new TreeMap<String, String>();
        params.put("orderId",orderId);
        try {
            ShopApi.requestNBaseThree(params).subscribe(new ProgressSubscriber<NBaseRepModel>(context) {
                @Override
                protected void _onNext(NBaseRepModel baseRepModel) {
                    handleModel(baseRepModel);
                }

                protected void handleModel(NBaseRepModel model) {
                    if (model.isOK()) {
                        AppLogger.b("取消退款申请成功.");
                        final int index = findOrderPosition(orderId, position);
                        if (index>=0){
                            items.get(index).setOrderStatusText(context.getResources().getString(2131690025));
                            items.get(index).getHandleOption().setRefund(true);
                            items.get(index).getHandleOption().setCancelRefund(false);
                            notifyItemChanged(index);
                        }
                        // The message resource is the same as in the refund-applied notice, shown
                        // under a different title.
                        String tips = context.getString(2131690019);
                        ConfirmDialog alert = new ConfirmDialog(context,false,context.getString(2131689739),
                                tips, new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(View view) {

                            }
                        }, new ConfirmDialog.OnCancelListener() {
                            @Override
                            public void onCancel(View view) {

                            }
                        });
                        alert.setConfirmText(context.getResources().getString(2131690022));
                        alert.updateButtons();
                        alert.show();

                    }else{
                        AppLogger.b("取消退款申请失败");
                        ToastUtil2.showShort(model.getMessage());
                    }
                }
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        }catch (Exception e){
            AppLogger.b(e.getMessage());
        }
    }


    /**
     * Returns the current index of orderId in items, trying the remembered position first and
     * falling back to a scan. For example, with ids [A,B,C] and a call for B with hint 1, it
     * returns 1 at once. If A was removed meanwhile, the list [B,C] has C at 1, which fails, and
     * the scan then finds B at 0. An id that is not present gives -1.
     */
    private int findOrderPosition(String orderId, int position) {
        // The range check comes first, so a stale position past the end cannot throw.
        if (position >= 0 && position < items.size() && TextUtils.equals(orderId, items.get(position).getId())) {
            return position;
        }
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(orderId, items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Implemented by the host; the adapter calls each method only after checking that the listener
     * is not null.
     */
    public interface OrderActionListener {
        /**
         * Called after a successful cancel; the adapter itself leaves the row unchanged.
         */
        void onOrderCancelled();
        void onPayRequested(OrderListRespModel.OrderListDataItem orderInfo);
        /**
         * Called when the user confirms the notice shown after a successful refund request.
         */
        void onRefundConfirmed();
        void onAuthExpired();
    }

}
