/*
 * Drives the shopping cart list. Each CartGoods row shows a checkbox, image, name, specification,
 * price, tax and postage, and offers plus, minus, typed quantity, delete, move-to-favourites and a
 * long-press panel. Row controls call changeCount, updateCount or updateChecked, which build a
 * TreeMap of parameters and send it through ShopApi. On a successful response these hand the
 * returned cart to CartActionListener or CartCheckListener. Long press and the panel's close
 * button change the czCheck flag of items in mList and redraw, so after a long press at most one
 * row shows the panel.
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

import unnamed.ConfirmDialog;
import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;
import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.ShopApi;
import unnamed.StringFormatter;
import unnamed.ToastUtil2;

public class BcCartAdapter extends BaseRecyclerAdapter<NCartInfoRespModel.CartGoods, RecyclerView.ViewHolder> {
   /**
    * Used as the context of every ProgressSubscriber in the request methods; holders keep their
    * own context from their item view.
    */
   private Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders come only from createHolder, which is what makes the cast in onBindViewHolder
        // valid.
        return  createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItem((ViewHolder) vh, position);
    }


    public BcCartAdapter(Context context) {
        this.context = context;
    }

    //监听增或减
    CartActionListener actionListener;
    public void setActionListener(CartActionListener actionListener){
        this.actionListener=actionListener;
    }
    /**
     * Callbacks from row controls. The three success and count methods receive the full cart
     * response returned by the request. onDeleteItem and onMoveToFavorites receive the item's cart
     * id, and onLongPressItem receives the bind position. onNeedLogin fires when plus or minus is
     * tapped while logged out.
     */
    public interface CartActionListener {
        /**
         * 删除单个商品
         *
         * @param cartId
         */
        void onDeleteItem(String cartId);
        //减少的时候
        void onDecreaseSuccess(NCartInfoRespModel respModel);
        //增加的时候
        void onIncreaseSuccess(NCartInfoRespModel respModel);
        //改变数量
        void onCountChanged(NCartInfoRespModel respModel);
        //移动到收藏
        void onMoveToFavorites(String cartId);
        //登录
        void onNeedLogin();
        //长按
        void onLongPressItem(int position);
    }

    /**
     * Told of a checkbox change only after the server accepts it and the list has been passed to
     * replace.
     */
    CartCheckListener checkListener;
    public void setmOnCheckGoodsListener(CartCheckListener checkListener) {
        this.checkListener = checkListener;
    }
    public interface CartCheckListener{
        void onCheckedChanged(NCartInfoRespModel respModel,boolean checked);
    }

    OnRecyclerViewItemClickListener<NCartInfoRespModel.CartGoods> itemClickListener;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener listener) {
        // Stores the raw listener into the typed field; it is called on row taps, both by the
        // constructor's listener and by the one bind installs.
        this.itemClickListener=listener;
    }

    public ViewHolder createHolder(ViewGroup parent,int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_shopcart, parent, false);
        return new ViewHolder(itemView);

    }
    public void bindItem(ViewHolder holder, int position) {
        NCartInfoRespModel.CartGoods item = (NCartInfoRespModel.CartGoods) getItem(position);
        holder.bind(item, position);
    }
    /**
     * One cart row. Its views are bound by ButterKnife in the constructor, and every bind attaches
     * its handlers again, each capturing the item and position of that bind.
     */
    public  class ViewHolder extends  RecyclerView.ViewHolder{
        Context context;

        @BindView(R.id.cb_spcart)
        CheckBox cb_spcart;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_gname)
        TextView tv_gname;//商品名字
        @BindView(R.id.tv_ggg)
        TextView tv_ggg;//商品规格
        @BindView(R.id.tv_gdw)
        TextView tv_gdw;//商品单位
        @BindView(R.id.tv_gje)
        TextView tv_gje;//商品价格
        @BindView(R.id.iv_jian)
        ImageView iv_jian;//减号
        @BindView(R.id.iv_jia)
        ImageView iv_jia;//加号
        @BindView(R.id.et_count)
        EditText et_count;//数量
        @BindView(R.id.tv_sf)//税费
        TextView tv_sf;
        @BindView(R.id.tv_yf)
        TextView tv_yf;//邮费
        @BindView(R.id.layout_bs)//保税
        LinearLayout layout_bs;
        @BindView(R.id.layout_by)//包邮
        LinearLayout layout_by;
        @BindView(R.id.layout_cz)//撤走
        LinearLayout layout_cz;
        @BindView(R.id.layout_yrsc)//移入收藏
        RelativeLayout layout_yrsc;
        @BindView(R.id.layout_delete)//删除
        RelativeLayout layout_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context=itemView.getContext();
            // This listener lasts only until the first bind, which replaces it with one that also
            // opens the goods detail screen.
            itemView.setOnClickListener((v)-> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                }
            });
        }
        public void bind(NCartInfoRespModel.CartGoods item, int postion) {
            //长按
            if (item.getCzCheck()){
                // czCheck marks the one row whose long-press panel is open; the long-press and
                // panel handlers below set and clear it.
                layout_cz.setVisibility(View.VISIBLE);
            }else{
                layout_cz.setVisibility(View.GONE);
            }

            //展示保税 包邮等
            if (item.getTaxFlag()){
                // layout_bs and tv_sf are shown one at a time. When taxFlag is true, layout_bs
                // shows and tv_sf is emptied. Otherwise tv_sf shows R.string.goodsmshe, then "HK$
                // ", then the formatted income tax.
                layout_bs.setVisibility(View.VISIBLE);
                tv_sf.setVisibility(View.GONE);
                tv_sf.setText("");
            }else{
                layout_bs.setVisibility(View.GONE);
                tv_sf.setVisibility(View.VISIBLE);
                tv_sf.setText(context.getResources().getString(R.string.goodsmshe)+"HK$ "+ StringFormatter.formatNumber(item.getIncomeTax()));
            }
            //是否包邮
            if (item.getFreeShipping()){
                // Same pattern as the tax block, using layout_by, tv_yf, R.string.goodsyf and the
                // postage.
                layout_by.setVisibility(View.VISIBLE);
                tv_yf.setVisibility(View.GONE);
                tv_yf.setText("");
            }else{
                layout_by.setVisibility(View.GONE);
                tv_yf.setVisibility(View.VISIBLE);
                tv_yf.setText(context.getResources().getString(R.string.goodsyf)+"HK$ "+StringFormatter.formatNumber(item.getPostage()));
            }

            //是否选中
            cb_spcart.setChecked(item.getChecked());
            //设置商品图
            GlideAppUtils.getInstance().loadWithPlaceholder(context,
                    item.getPicUrl(),iv_goods,R.drawable.img_place_holder,R.drawable.img_place_holder);

            //名称
            if (!TextUtils.isEmpty(item.getGoodsName())){
                tv_gname.setText(item.getGoodsName());
            }
            //规格
            StringBuffer sbf = new StringBuffer();
            // Non-empty specifications are joined, each followed by one space: ["Red", "", "L"]
            // gives "Red L ", and a null or empty list gives an empty string.
            if(item.getSpecifications()!=null&&item.getSpecifications().size()>0) {
                for (int i = 0; i < item.getSpecifications().size(); i++) {
                    if (!TextUtils.isEmpty((CharSequence) item.getSpecifications().get(i))){
                        sbf.append((String) item.getSpecifications().get(i) + " ");
                    }
                }
            }
            tv_ggg.setText(sbf.toString());
            // Currency and amount go in separate views: tv_gdw always gets "HK$" and tv_gje gets
            // the formatted retail price.
            tv_gdw.setText("HK$");
            tv_gje.setText(StringFormatter.formatNumber(item.getRetailPrice()));


            //数量
            et_count.setText(item.getNumber() + "");
            //获取原来的值 修改失败时恢复
            String oldCount = et_count.getText().toString().trim();
            //输入框输入内容监听事件
            et_count.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Action 1 is KeyEvent.ACTION_UP, so a single Enter press triggers one
                        // update rather than one for down and one for up.
                        if (event.getAction() == 1) {
                            // Assumes the row's context is an Activity; any other context makes
                            // this cast throw.
                            Activity activity = ((Activity) context);
                            // 获取InputMethodManager对象
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            //如果软键盘属性为显示状态，则隐藏
                            if (inputMethodManager != null
                                    && inputMethodManager.isActive()
                                    && activity.getCurrentFocus() != null) {
                                if (activity.getWindow() != null) {
                                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                        // The trimmed text is sent as typed. For example, with the item at 3,
                        // typing 10 and pressing Enter calls updateCount with "10" and "3". An
                        // empty field sends nothing.
                        String newCont=et_count.getText().toString().trim();
                        if (!TextUtils.isEmpty(newCont)){
                            updateCount(item,newCont,oldCount,et_count);
                        }
                              }
                    }
                    // Returning false lets the EditText still process the key itself.
                    return false;
                }
            });

            cb_spcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time the click arrives the checkbox has already toggled, so
                    // isChecked() is the requested state. setChecked during bind does not fire
                    // this listener, so only user taps send a request.
                    updateChecked(item,cb_spcart.isChecked());
                }
            });
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus needs a logged-in user; otherwise the host is asked to handle login and
                    // no request is sent.
                    if(LoginManager.getInstance().isLoggedIn()) {
                        changeCount(item, true);
                    }else{
                        if(actionListener!=null){
                            actionListener.onNeedLogin();
                        }
                    }
                }
            });

            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginManager.getInstance().isLoggedIn()) {
                    // Minus stops at 1: with number 1 a toast is shown and no request goes out,
                    // while with number 3 a -1 request is sent.
                    if(item.getNumber()<=1){
                        ToastUtil2.showShort(context.getString(R.string.gwc_zzyjs));
                    }else{
                        changeCount(item, false);
                    }
                    }else{
                        if(actionListener!=null){
                            actionListener.onNeedLogin();
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(actionListener!=null){
                        actionListener.onLongPressItem(postion);
                    }
                    // Opening the panel on this row and closing it on every other row, then
                    // redrawing all rows, keeps at most one panel open.
                    mList.get(postion).setCzCheck(true);
                    if(mList.size()>0){
                        for (int i = 0; i < mList.size(); i++) {
                            if (i!=postion){
                                mList.get(i).setCzCheck(false);
                            }
                        }
                    }
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            //删除
            layout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion itself is left to the host through onDeleteItem with the cart id
                    // captured at bind; cancelling the dialog does nothing.
                    new ConfirmDialog(context, true, context.getString(R.string.sffouadgz), context.getString(R.string.queren), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(View v) {
                            if (actionListener != null) {
                                actionListener.onDeleteItem(item.getId());
                            }
                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(View v) {
                        }
                    }).show();
                 }
            });
            //移入收藏
            layout_yrsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Moving to favourites is likewise left entirely to the host.
                        actionListener.onMoveToFavorites(item.getId());
                    }
                }
            });

            layout_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only this row's panel and redraws just that row.
                    mList.get(postion).setCzCheck(false);
                    notifyItemChanged(postion);
                }
            });
            //商品详情点击事件
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs the generic item listener first. It then opens GoodsDetailNActivity
                    // with the item's goods id under the to_goodsId extra, unless
                    // FastClickGuard.isFastClick() reports true.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, getItem(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                    }
                    if (!FastClickGuard.isFastClick()) {
                        Intent intent = new Intent(ViewHolder.this.context, GoodsDetailNActivity.class);
                        intent.putExtra("to_goodsId", item.getGoodsId());
                        ViewHolder.this.context.startActivity(intent);
                    }
                }
            });
            // An empty listener still makes the name clickable, so taps on it are consumed here
            // and do not reach the row's listener.
            tv_gname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * 加减
     * @param item
     * @param addOrReduce true 加1, false 减1
     */
    private void changeCount(NCartInfoRespModel.CartGoods item, boolean addOrReduce){
        // num carries a delta of +1 or -1, not a total, and goes with productId and returnCartInfo
        // true through fetchCartInfoByQuery.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("num", addOrReduce?1:-1);
        map.put("productId",item.getProductId());
        map.put("returnCartInfo",true);
        try {
            // Exceptions thrown while building or subscribing are only logged; request failures
            // arrive later in _onError and show as a toast.
            ShopApi.fetchCartInfoByQuery(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResponse((NCartInfoRespModel) o);
                }

                protected void handleResponse(NCartInfoRespModel respModel) {
                    // On success, the matching listener method gets the full response, and nothing
                    // in this adapter changes until the host acts on it. A non-OK response shows
                    // the server's message.
                    if(respModel.isOK()) {
                        if(actionListener!=null){
                            if(addOrReduce){
                                actionListener.onIncreaseSuccess(respModel);
                            }else{
                                actionListener.onDecreaseSuccess(respModel);
                            }
                        }
                    }else {
                        Logger.log("添加购物车失败", new Object[0]);
                        ToastUtil2.showShort(respModel.getMessage());
                    }
                }
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage(),new Object[0]);
        }
    }
    private void updateCount(NCartInfoRespModel.CartGoods item,String newCount,String oldCount,EditText et_count){
        TreeMap<String, Object> map = new TreeMap<>();
        // Unlike changeCount, num here is the absolute count as typed, sent as a string through
        // fetchNCartInfoByIds.
        map.put("num", newCount);
        map.put("productId",item.getProductId());
        map.put("returnCartInfo",true);
        try {
            ShopApi.fetchNCartInfoByIds(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResponse((NCartInfoRespModel) o);
                }

                protected void handleResponse(NCartInfoRespModel respModel) {
                    if(respModel.isOK()) {
                        // Clearing focus ends editing once the server has accepted the value.
                        et_count.clearFocus();
                        if(actionListener!=null){
                            actionListener.onCountChanged(respModel);
                        }
                    }else {
                        Logger.log("设置购物车数量失败", new Object[0]);
                        // A rejected value is replaced by the count shown at bind time: typing 10
                        // over 3 and being refused puts "3" back.
                        et_count.setText(oldCount);
                        et_count.clearFocus();
                        ToastUtil2.showShort(respModel.getMessage());
                    }
                }
                @Override
                protected void _onError(String message) {
                    // A network error only shows a toast; the typed value stays in the box.
                    ToastUtil2.showShort(""+message);
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage(),new Object[0]);
        }
    }

    /**
     * 修改商品选中状态
     * @param item
     */
    public void updateChecked(NCartInfoRespModel.CartGoods item, boolean isCheck) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("checked",isCheck);
        List<String> cartIds=new ArrayList<>();
        // The request takes a list of cart ids, so the single id is wrapped in an ArrayList.
        cartIds.add(item.getId());

        map.put("cartIds", cartIds);
        map.put("returnCartInfo", true);

        try {
            ShopApi.addNCartItems(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    handleResponse((NCartInfoRespModel) o);
                }

                protected void handleResponse(NCartInfoRespModel respModel) {
                    if (respModel.isOK()) {
                        Logger.log("修改购物车选中状态成功.", new Object[0]);
                        if(respModel!=null) {
                            // The response's getData().getBcGoods() list is passed to replace
                            // before checkListener runs.
                            replace(respModel.getData().getBcGoods());
                            if(checkListener!=null){

                                checkListener.onCheckedChanged(respModel,isCheck);
                            }
                        }

                    } else {
                        Logger.log("修改购物车选中状态失败", new Object[0]);
                        ToastUtil2.showShort(respModel.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage(), new Object[0]);
        }

    }

}
