/*
 * Fills a RecyclerView of orders: each row shows status, amounts, a nested goods list and a set of
 * action buttons, and each button's visibility comes from the item's handle-option flags. Button
 * clicks open other screens, ask the host through OrderActionListener, or call one of the private
 * request methods. Those methods post the order id through ShopApi, and on success some of them
 * patch the item's flags and status in the shared items list and call notifyItemChanged, which
 * re-runs bindData for that row. Screens started for a result need the adapter's context to be an
 * Activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.google.gson.Gson;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NBaseRepModel;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel;
import com.melneria.smallbee.ui.activity.LogisticsDetailActivity;
import com.melneria.smallbee.ui.activity.MyOrderDetailNActivity;
import com.melneria.smallbee.ui.activity.OrderComAppendActivity;
import com.melneria.smallbee.ui.activity.OrderCommentNActivity;
import com.melneria.smallbee.ui.activity.OrderRefundActivity;

import java.util.ArrayList;
import java.util.TreeMap;

import unnamed.ConfirmDialog;
import unnamed.FastClickGuard;
import unnamed.Logger;
import unnamed.ShopApi;
import unnamed.StringFormatter;
import unnamed.ToastUtil2;

/**
 * 我的订单适配器
 */

public class MyOrderNAdapter extends EmptyWhiteAdapter<NOrderListRespModel.NorderListItem> {


    /**
     * Optional outside listener for taps on a whole row. It is called before the row opens the
     * detail screen, and it is skipped while null.
     */
    OnRecyclerViewItemClickListener<NOrderListRespModel.NorderListItem> itemClickListener;

    private OrderActionListener actionListener;
    /**
     * Field initializers run after super(context) returns, so the inflater is built from the
     * context the parent constructor leaves in place.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    /**
     * Stores the row-tap listener read by the itemView click handler in bindData. Passing null
     * turns that callback off.
     */
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NOrderListRespModel.NorderListItem> itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    /**
     * Host callbacks for actions the adapter does not handle itself, and for results of the
     * requests it makes. Any callback is skipped while this is null.
     */
    public void setListener(OrderActionListener listener) {
        this.actionListener = listener;
    }

    public MyOrderNAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates the row with parent for layout params but without attaching it, since RecyclerView
     * attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_myorder1, parent, false));
    }

    /**
     * The cast holds because createItemHolder is the only creator of holders for this adapter.
     */
    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).bindData(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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

        /*显示申请退款理由*/
        @BindView(R.id.tv_jjtkyy)
        TextView tv_jjtkyy;

        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        /**
         * The holder's own context, taken from the row view. Inside the holder it hides the
         * adapter's context of the same name.
         */
        Context context;

        @BindView(R.id.tv_sf)
        TextView tv_sf;

        @BindView(R.id.tv_yf)
        TextView tv_yf;

        @BindView(R.id.tv_mfht)
        TextView tv_mfht;

        @BindView(R.id.tv_mfgj)
        TextView tv_mfgj;

        @BindView(R.id.bt_xgdz)
        Button bt_xgdz;
        @BindView(R.id.bt_txfh)
        Button bt_txfh;
        @BindView(R.id.bt_ycsh)
        Button bt_ycsh;
        @BindView(R.id.bt_ckwl)
        Button bt_ckwl;
        @BindView(R.id.bt_zjpj)
        Button bt_zjpj;
        @BindView(R.id.bt_bcsfxx)
        Button bt_bcsfxx;
        @BindView(R.id.ll_xxwz)
        LinearLayout ll_xxwz;
        @BindView(R.id.ll_bcsfxx)
        LinearLayout ll_bcsfxx;


        /**
         * Binding comes first so every view field is set before bindData can run.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Called for each bind. It sets texts and visibilities, rebuilds the nested goods list,
         * and attaches new click listeners that capture this item and this bind-time position.
         */
        public void bindData(final int position) {


            // position comes from bindItemHolder and must be a valid index into items.
            final NOrderListRespModel.NorderListItem item = items.get(position);


            tv_sf.setText(context.getString(R.string.orderlist_sfje));

            //降价邮费处理
            if (0.0 == item.getFreightPrice() || item.getFreightPrice() == 0.0) {
                // A freight price of exactly 0.0 hides the line, and the text is cleared too, so a
                // reused row cannot show the previous order's freight.
                tv_yf.setVisibility(View.GONE);
                tv_yf.setText("");

            } else {
                // The text is the string resource, then the formatted price, then a closing
                // bracket. For a freight of 12.5, that is the resource text, followed by whatever
                // formatNumber returns for 12.5, followed by ")".
                tv_yf.setVisibility(View.VISIBLE);
                tv_yf.setText(context.getString(R.string.freight_jjyf) + StringFormatter.formatNumber(item.getFreightPrice()) + ")");
            }

            // Order type 1 shows tv_mfgj and type 2 shows tv_mfht. The two labels are never both
            // visible from these branches.
            if (item.getOrderType() == 1) {
                tv_mfgj.setVisibility(View.VISIBLE);
                tv_mfht.setVisibility(View.GONE);

            } else if (item.getOrderType() == 2) {
                tv_mfgj.setVisibility(View.GONE);
                tv_mfht.setVisibility(View.VISIBLE);
            }

            /*最后一条数据添加占位*/
            if (position == items.size() - 1) {
                // Only the final row shows the placeholder. With 5 items, only position 4 shows it
                // and positions 0 to 3 hide it.
                layout_last.setVisibility(View.VISIBLE);
            } else {
                layout_last.setVisibility(View.GONE);
            }


            /*取消订单*/
            if (item.getHandleOption().getCancel()) {
                // Every action flag from getHandleOption below is applied both ways, visible or
                // gone, so a reused row never keeps another order's buttons.
                bt_cancel.setVisibility(View.VISIBLE);
            } else {
                bt_cancel.setVisibility(View.GONE);
            }

            if (item.getHandleOption().getPay()) {
                // The pay flag also sets the status colour: red when payment is offered, the dark
                // text colour otherwise.
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
                bt_qfk.setVisibility(View.VISIBLE);
            } else {
                tv_status.setTextColor(context.getResources().getColor(R.color.text_black_41));
                bt_qfk.setVisibility(View.GONE);
            }

            if(item.getHandleOption().getRefund()){
                bt_sqtk.setVisibility(View.VISIBLE);
            }else{
                bt_sqtk.setVisibility(View.GONE);
            }

            if(item.getHandleOption().getComment()){
                bt_qpj.setVisibility(View.VISIBLE);
            }else{
                bt_qpj.setVisibility(View.GONE);
            }

            if(item.getHandleOption().getConfirm() ){
                bt_qrsh.setVisibility(View.VISIBLE);
            }else{
                bt_qrsh.setVisibility(View.GONE);
            }


            if(item.getHandleOption().getCancelRefund()){
                bt_qxtk.setVisibility(View.VISIBLE);
            }else{
                bt_qxtk.setVisibility(View.GONE);
            }


            if(item.getHandleOption().getUpdateAddress()){
                bt_xgdz.setVisibility(View.VISIBLE);
            }else{
                bt_xgdz.setVisibility(View.GONE);
            }
            if(item.getHandleOption().getRemind()){
                bt_txfh.setVisibility(View.VISIBLE);
            }else{
                bt_txfh.setVisibility(View.GONE);
            }
            if(item.getHandleOption().getExtendConfirm()){
                bt_ycsh.setVisibility(View.VISIBLE);
            }else{
                bt_ycsh.setVisibility(View.GONE);
            }
            if(item.getHandleOption().getQueryTrack()){
                bt_ckwl.setVisibility(View.VISIBLE);
            }else{
                bt_ckwl.setVisibility(View.GONE);
            }
            if(item.getHandleOption().getAppendComment()){
                bt_zjpj.setVisibility(View.VISIBLE);
            }else{
                bt_zjpj.setVisibility(View.GONE);
            }


            if(item.getHandleOption().getDelete()){
                // The delete icon follows the delete flag. cancelOrder sets that flag to true
                // after a successful cancel, so the icon appears once the row is rebound.
                iv_delete.setVisibility(View.VISIBLE);
            }else{
                iv_delete.setVisibility(View.GONE);
            }



            // A fresh goods adapter is made on every bind, so goods from a previous order in this
            // reused row are not carried over.
            final MyOrderGoodsNAdpater adpater = new MyOrderGoodsNAdpater();
            rv_goods.setLayoutManager(new LinearLayoutManager(context));
            rv_goods.setAdapter(adpater);
            // With nested scrolling off, the inner goods list does not scroll by itself and the
            // outer order list handles the scrolling.
            rv_goods.setNestedScrollingEnabled(false);
            // Not focusable, so the inner list cannot take focus from the outer list when it is
            // laid out.
            rv_goods.setFocusable(false);
            // Fills the new goods adapter with this order's goods.
            adpater.appendToList(item.getGoodsList());


            /**
             * 订单状态显示，保持一致
             */


            tv_status.setText(StringFormatter.getStatusText(item.getOrderStatus()));

            //显示实际金额
            tv_je.setText("HK$" + StringFormatter.formatNumber(item.getActualPrice()));


            // Orders flagged old show ll_bcsfxx and hide ll_xxwz, and the reverse holds otherwise.
            if (item.getOldFlag()) {
                ll_xxwz.setVisibility(View.GONE);
                ll_bcsfxx.setVisibility(View.VISIBLE);

            } else {
                ll_xxwz.setVisibility(View.VISIBLE);
                ll_bcsfxx.setVisibility(View.GONE);
            }


            //跳转订单详情
            adpater.setOnItemClickLitener(new OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, Object data, int position) {
                    // The goods adapter hands data as Object. It is cast to a goods item, but the
                    // handler only uses the captured order item.
                    handleItemClick(view, (NOrderListRespModel.NOrderListGoodsItem) data, position);
                }

                public void handleItemClick(View view, NOrderListRespModel.NOrderListGoodsItem data, int position) {


                    // isFastClick drops rapid repeat taps, so a double tap does not open two
                    // detail screens.
                    if (!FastClickGuard.isFastClick()) {
                        Intent intent = new Intent(context, MyOrderDetailNActivity.class);
                        intent.putExtra("to_orderId", item.getId());
                        // The detail screen gets the order id and the same status text shown in
                        // tv_status.
                        intent.putExtra("to_ordertitle", StringFormatter.getStatusText(item.getOrderStatus()));
                        context.startActivity(intent);
                    }

                }


            });

            //跳转订单详情
            itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                // The outside listener gets the item at the holder's
                                                // current adapter position. The detail screen below
                                                // still opens even when a listener is set.
                                                if (itemClickListener != null) {
                                                    itemClickListener.onItemClick(itemView,
                                                            getItem(getAdapterPosition()), getAdapterPosition());
                                                }
                                                if (!FastClickGuard.isFastClick()) {
                                                    Intent intent = new Intent(context, MyOrderDetailNActivity.class);
                                                    intent.putExtra("to_orderId", item.getId());
                                                    intent.putExtra("to_ordertitle", StringFormatter.getStatusText(item.getOrderStatus()));
                                                    context.startActivity(intent);
                                                }
                                            }


                                        }

            );


            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancelling goes through a confirm dialog. Only its confirm callback does
                    // anything, and the cancel callback is empty.
                    final ConfirmDialog dialog = new ConfirmDialog(context, true, context.getString(R.string.dialog_title_cancel),
                            context.getString(R.string.btn_cancel), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(final View v) {

                            if (!TextUtils.isEmpty(item.getId())) {
                                // indexOf finds the item's index at confirm time, not at bind
                                // time. It returns -1 if the item is no longer in items, and
                                // cancelOrder's bounds check then skips the local update.
                                cancelOrder(item.getId(), items.indexOf(item));
                            }

                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(View v) {


                        }
                    });
                    // Message and cancel text are set before updateButtons and show. The same
                    // order is used for each two-button dialog in this adapter.
                    dialog.setMessage(context.getResources().getString(R.string.dialog_content));
                    dialog.setCancelText(context.getResources().getString(R.string.btn_golog));
                    dialog.updateButtons();
                    dialog.show();

                }
            });

            bt_sqtk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*申请退款*/


                    if (!FastClickGuard.isFastClick()) {
                        // The refund screen gets the order id, the actual price and the mobile
                        // number.
                        Intent intent = new Intent(context, OrderRefundActivity.class);
                        intent.putExtra("to_tkorderId", item.getId());
                        intent.putExtra("to_tkje", item.getActualPrice());
                        intent.putExtra("to_tktel", item.getMobile());
                        ((Activity) context).startActivityForResult(intent, 891);
                    }
                }
            });


            bt_qrsh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*确认收货,调起评价界面*/


                    final ConfirmDialog dialog = new ConfirmDialog(context, true, context.getString(R.string.dialog_title_qrsh),
                            context.getString(R.string.btn_confirm), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(final View v) {

                            if (!TextUtils.isEmpty(item.getId())) {
                                confirmReceipt(item.getId(), item);
                            }

                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(View v) {


                        }
                    });
                    dialog.setMessage(context.getResources().getString(R.string.dialog_content));
                    dialog.setCancelText(context.getResources().getString(R.string.btn_golog));
                    dialog.updateButtons();
                    dialog.show();
                }
            });

            bt_qpj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*评价*/

                    if (!FastClickGuard.isFastClick()) {
                        Intent intent = new Intent(context, OrderCommentNActivity.class);
                        // The goods list is passed as a JSON string, so the comment screen has to
                        // parse it back with Gson.
                        intent.putExtra("tolist_json", new Gson().toJson(item.getGoodsList()));

                        ((Activity) context).startActivityForResult(intent, 889);
                    }

                }
            });

            //append comment
            bt_zjpj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*评价*/

                    if (!FastClickGuard.isFastClick()) {
                        // Appending a comment uses the same 889 request code as the first comment,
                        // so the host cannot tell the two apart by code alone.
                        Intent intent = new Intent(context, OrderComAppendActivity.class);
                        intent.putExtra("tolist_json", new Gson().toJson(item.getGoodsList()));

                        ((Activity) context).startActivityForResult(intent, 889);
                    }

                }
            });

            bt_qfk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!FastClickGuard.isFastClick()) {
                        // Payment is left to the host. The adapter only passes it the whole item.
                        if (actionListener != null) {
                            actionListener.onPayRequested(item);
                        }
                    }
                }
            });


            bt_qxtk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickGuard.isFastClick()) {
                        // Uses the position captured at bind time, which cancelRefund checks
                        // against items.size() before patching.
                        cancelRefund(item.getId(),position);
                    }
                }
            });


            //提醒发货
            bt_txfh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!FastClickGuard.isFastClick()) {
                        // Uses the bind-time position as well. On success remindShipment only
                        // shows a dialog and does not change the list.
                        remindShipment(item.getId(),position);
                    }

                }
            });

            //修改地址
            bt_xgdz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!FastClickGuard.isFastClick()) {
                        // Address editing is delegated to the host with the order id only.
                        if (actionListener != null) {
                            actionListener.onUpdateAddress(item.getId());
                        }
                    }

                }
            });

            //延长收货
            bt_ycsh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!FastClickGuard.isFastClick()) {
                        // On success extendReceipt hides the extend button for this bind-time
                        // position.
                        extendReceipt(item.getId(),position);
                    }

                }
            });


            //删除订单
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  // Deleting is only confirmed here. The adapter does not remove the item itself;
                  // onDeleteOrder gets the id and the bind-time position so the host can do it.
                  final ConfirmDialog dialog = new ConfirmDialog(context, true, context.getString(R.string.orderlist_delete),
                        context.getString(R.string.btn_cancel), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(final View v) {
                        if (actionListener != null) {
                            actionListener.onDeleteOrder(item.getId(),position);

                        }

                    }
                }, new ConfirmDialog.OnCancelListener() {
                    @Override
                    public void onCancel(View v) {


                    }
                });
                dialog.setMessage(context.getResources().getString(R.string.dialog_content));
                dialog.setCancelText(context.getResources().getString(R.string.btn_golog));
                dialog.updateButtons();
                dialog.show();


                }
            });


            //查看物流
            bt_ckwl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty order id makes the tap do nothing. This handler has no fast-click
                    // guard.
                    if (!TextUtils.isEmpty(item.getId())) {


                        ArrayList<String> imagesList = new ArrayList<>();
                        // Collects only non-empty picture URLs. For 3 goods where one URL is
                        // empty, the list holds 2 URLs, and a null or empty goods list gives an
                        // empty list.
                        if(null!=item.getGoodsList()&&item.getGoodsList().size()>0){
                            for(int i = 0;i<item.getGoodsList().size();i++){
                                if(!TextUtils.isEmpty(item.getGoodsList().get(i).getPicUrl())){
                                    imagesList.add(item.getGoodsList().get(i).getPicUrl());
                                }
                            }

                        }


                        // The logistics screen gets the order id, ship channel, ship number,
                        // address and the image list under these keys.
                        Intent intent = new Intent(context, LogisticsDetailActivity.class);
                        intent.putExtra("to_orderid", item.getId());
                        intent.putExtra("mWlgs", item.getShipChannel());
                        intent.putExtra("mWlbh", item.getShipSn());
                        intent.putExtra("mAddress", item.getAddress());
                        intent.putStringArrayListExtra("to_imgList", imagesList);


                        context.startActivity(intent);
                        // The host is told after the screen has been started.
                        if (actionListener != null) {
                            actionListener.onLogisticsViewed(item.getId());
                        }
                    }

                }
            });

            //补充收货信息
            bt_bcsfxx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!FastClickGuard.isFastClick()) {
                        // Delegated to the host with the order id and the bind-time position.
                        if (actionListener != null) {
                            actionListener.onUpdateShippingInfo(item.getId(), position);
                        }
                    }

                }
            });


        }
    }


    /**
     * 取消订单*
     */

    private void cancelOrder(final String orderId,final int position) {
        // The request body is the single pair orderId → id, in a TreeMap.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);


        try {
            // ProgressSubscriber is given the adapter's context. Results come back through
            // _onNext, and failures through _onError.
            ShopApi.requestNBase(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    // The result is cast to NBaseRepModel. A different response type would throw
                    // ClassCastException here.
                    handleResult((NBaseRepModel) o);
                }

                protected void handleResult(NBaseRepModel resp) {

                    // On success the row at the confirm-time index is patched locally, and then
                    // the host is told. On failure only the server message is toasted and nothing
                    // is changed.
                    if (resp.isOK()) {
                        Logger.log("订单取消成功.");


                        /*更新列表对应数据*/



                        if(position >= 0 && position < items.size()){


                            // The bounds check only skips the local patch when the list has shrunk
                            // below the confirm-time position.
                            items.get(position).getHandleOption().setCancel(false);
                            // After a cancel, the pay, cancel and address actions go away, delete
                            // becomes available, and the status is set to 102.
                            items.get(position).getHandleOption().setPay(false);
                            items.get(position).getHandleOption().setUpdateAddress(false);
                            items.get(position).getHandleOption().setDelete(true);
                            items.get(position).setOrderStatus(102);
                            // Re-runs bindData for this row, so the buttons and status text
                            // reflect the patched flags.
                            notifyItemChanged(position);

                        }


                        // Called even when the bounds check skipped the local update, so the host
                        // learns of every successful cancel.
                        if (actionListener != null) {
                            actionListener.onOrderCancelled(orderId);
                        }
                    } else {
                        Logger.log("订单取消失败");
                        ToastUtil2.showShort(resp.getMessage());

                    }
                }

                @Override
                protected void _onError(String message) {

                    // The concatenation turns a null message into the text "null" instead of
                    // passing null to the toast.
                    ToastUtil2.showShort("" + message);


                }
            });
        } catch (Exception e) {
            // An exception thrown while building or subscribing the request is only logged, and no
            // toast is shown.
            Logger.log(e.getMessage());

        }


    }


    /**
     * 确认收货*
     */
    private void confirmReceipt(final String orderId, final NOrderListRespModel.NorderListItem item) {


        // Does not touch the list. A successful confirmation leads straight to the comment screen.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);

        try {
            ShopApi.requestNBaseTwo(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResult((NBaseRepModel) o);
                }

                protected void handleResult(NBaseRepModel resp) {

                    // On success, the comment screen opens with the goods as JSON and request code
                    // 890, which is distinct from 889 for a plain comment.
                    if (resp.isOK()) {
                        Logger.log("确认收货请求成功.");

                        /*评价*/

                        Intent intent = new Intent(context, OrderCommentNActivity.class);
                        intent.putExtra("tolist_json", new Gson().toJson(item.getGoodsList()));
                        // Extra "to_from" with value "to_qrsh" lets the comment screen see that it
                        // was opened right after confirming receipt.
                        intent.putExtra("to_from", "to_qrsh");
                        ((Activity) context).startActivityForResult(intent, 890);

                    } else {
                        Logger.log("确认收货请求失败");
                        ToastUtil2.showShort(resp.getMessage());
                        // Only the code "403" on a failed response triggers onAuthExpired, after
                        // the message toast. Any other code just shows the toast.
                        if ("403".equals(resp.getCode()) && actionListener != null) {
                            actionListener.onAuthExpired();
                        }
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
     * 取消退款*
     */

    private void cancelRefund(final String orderId,final int positon) {
        // Same request shape as cancelOrder, but sent through requestNBaseThree, with the
        // bind-time position.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);

        try {
            ShopApi.requestNBaseThree(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResult((NBaseRepModel) o);
                }

                protected void handleResult(NBaseRepModel resp) {

                    if (resp.isOK()) {
                        Logger.log("取消退款申请成功.");

                        // An out-of-range position, for example after the list shrank, skips the
                        // patch but still notifies the host and shows the dialog.
                        if(positon >= 0 && positon < items.size()){

                            // Status becomes 201, refund, address and remind actions are offered
                            // again, and cancel-refund is hidden.
                            items.get(positon).setOrderStatus(201);
                            items.get(positon).getHandleOption().setRefund(true);
                            items.get(positon).getHandleOption().setUpdateAddress(true);
                            items.get(positon).getHandleOption().setCancelRefund(false);
                            items.get(positon).getHandleOption().setRemind(true);
                            notifyItemChanged(positon);

                        }

                        if (actionListener != null) {
                            actionListener.onRefundCancelled(orderId);
                        }



                        // An information-only dialog: both of its callbacks are empty, so it only
                        // reports the result.
                        final ConfirmDialog dialog = new ConfirmDialog(context, false, context.getString(R.string.dialog_title_qtkszd),
                                context.getString(R.string.graphical_identitying_cancel), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(final View v) {


                            }
                        }, new ConfirmDialog.OnCancelListener() {
                            @Override
                            public void onCancel(View v) {

                            }
                        });
                        dialog.setMessage(context.getResources().getString(R.string.dialog_qtkcg));
                        dialog.updateButtons();
                        dialog.show();




                    } else {
                        Logger.log("取消退款申请失败");
                        ToastUtil2.showShort(resp.getMessage());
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
     * 提醒发货*
     */
    private void remindShipment(final String orderId,final int position) {


        // The request is sent through submitCheckoutOrder and its result is read as
        // OrderSubmitAppRespModel. The position argument is not used in this method.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);

        try {
            ShopApi.submitCheckoutOrder(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResult((OrderSubmitAppRespModel) o);
                }

                protected void handleResult(OrderSubmitAppRespModel resp) {

                    if (resp.isOK()) {
                        Logger.log("提醒发货请求成功.");

                        // Success only shows a confirmation dialog. No item flag changes, so the
                        // remind button stays visible.
                        final ConfirmDialog dialog = new ConfirmDialog(context, false, context.getString(R.string.dialog_title_txfh),
                                context.getString(R.string.btn_confirm), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(final View v) {


                            }
                        }, new ConfirmDialog.OnCancelListener() {
                            @Override
                            public void onCancel(View v) {

                            }
                        });
                        dialog.setMessage(context.getResources().getString(R.string.dialog_content));
                        dialog.updateButtons();
                        dialog.show();


                    } else {
                        Logger.log("提醒发货请求失败");
                        ToastUtil2.showShort(resp.getMessage());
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


    //延长收货
    private void extendReceipt(final String orderId,final int position) {
        // The request is sent through submitReturnOrder with the same single orderId pair.
        TreeMap<String, String> map = new TreeMap<>();



        map.put("orderId", orderId);
        try {
            ShopApi.submitReturnOrder(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResult((OrderSubmitAppRespModel) o);
                }

                protected void handleResult(OrderSubmitAppRespModel resp) {


                    if (resp.isOK()) {
                        Logger.log("用户延长收货请求成功.");

                        // Hides the extend button for this row on success, so a second extension
                        // cannot be sent from it.
                        if(position >= 0 && position < items.size()){

                            items.get(position).getHandleOption().setExtendConfirm(false);
                            notifyItemChanged(position);

                        }

                        if (actionListener != null) {
                            actionListener.onReceiptExtended(orderId);
                        }

                        // The success toast is shown after the host callback.
                        ToastUtil2.showShort(context.getString(R.string.order_confirmed1));
                    } else {
                        Logger.log("用户延长收货请求失败");

                        // The code "222" shows a dialog instead of a toast. Any other failure
                        // toasts the server message, and only when that message is non-empty.
                        if ("222".equals(resp.getCode())) {

                            final ConfirmDialog dialog = new ConfirmDialog(context, true, context.getString(R.string.orderlist_ycsh),
                                    context.getString(R.string.btn_confirm), new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(final View v) {



                                }
                            }, new ConfirmDialog.OnCancelListener() {
                                @Override
                                public void onCancel(View v) {


                                }
                            });
                            dialog.setMessage(context.getResources().getString(R.string.dialog_content));
                            dialog.setCancelText(context.getResources().getString(R.string.btn_golog));
                            dialog.updateButtons();
                            dialog.show();

                        } else {
                            if (!TextUtils.isEmpty(resp.getMessage())) {
                                ToastUtil2.showShort(resp.getMessage());
                            }
                        }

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
     * Host side of the adapter: some methods are called after a successful request, others hand
     * off an action the adapter does not perform itself.
     */
    public interface OrderActionListener {
        /**
         * Called after a successful cancel, whether or not the row was patched locally.
         */
        void onOrderCancelled(String orderId);

        void onReceiptExtended(String orderId);

        void onPayRequested(NOrderListRespModel.NorderListItem item);

        void onRefundCancelled(String orderId);

        /**
         * Receives the bind-time position along with the order id.
         */
        void onUpdateShippingInfo(String orderId, int position);

        void onUpdateAddress(String orderId);

        /**
         * Called only after the delete dialog is confirmed. Removing the row is left to the host.
         */
        void onDeleteOrder(String orderId,int position);

        void onLogisticsViewed(String orderId);

        /**
         * Called only from confirmReceipt, when a failed response carries the code "403".
         */
        void onAuthExpired();
    }
}
