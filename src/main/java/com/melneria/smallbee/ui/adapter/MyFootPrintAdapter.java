/*
 * Lists goods records on top of EmptyWhiteAdapter, overriding its createItemHolder and
 * bindItemHolder and reading rows from its items list. Each row shows an image, the name in both
 * title and description, a price with an HK$ prefix, a selection checkbox, and a bottom block that
 * appears only on the last row. In select mode a row tap toggles the checkbox, whose listener
 * stores the flag in items and reports all, partial or none checked to checkStatusListener.
 * Otherwise a tap reports to itemClickListener5 and opens GoodsDetailNActivity.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.response.FootPrListRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;

/**
 * 功能：我的足迹Adapter
 */
public class MyFootPrintAdapter extends EmptyWhiteAdapter<FootPrListRespModel.FootPrListItem> {
    /**
     * Read during bind and in the click handler. setSelectMode does not notify the adapter, so
     * visible rows change only when they are rebound.
     */
    private boolean selectMode = false;
    /**
     * Set through setOnItemClickLitener and called on a row tap outside select mode, before the
     * detail screen opens.
     */
    OnRecyclerViewItemClickListener<FootPrListRespModel.FootPrListItem> itemClickListener5;

    public interface CheckStatusListener {
        void onAllChecked();

        void onPartialChecked();

        void onNoneChecked();
    }

    /**
     * Gets one callback per checkbox change: all checked, partly checked or none checked.
     */
    private CheckStatusListener checkStatusListener;

    public void setmCheckStatusListener(CheckStatusListener mCheckStatusListener) {
        this.checkStatusListener = mCheckStatusListener;
    }

    /**
     * Created once from the constructor's context and used for every row instead of the parent's
     * inflater.
     */
    private LayoutInflater inflater;


    public MyFootPrintAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<FootPrListRespModel.FootPrListItem> onItemClickLitener) {
        this.itemClickListener5 = onItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(2131427429, parent, false));
    }


    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    /**
     * Its view fields are filled by MyFootPrintAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        @BindView(R.id.iv_goodsimg)
        ImageView iv_goodsimg;//商品图片
        @BindView(R.id.tv_title)
        TextView tv_title;//商品标题
        @BindView(R.id.tv_ms)
        TextView tv_ms;//商品描述
        @BindView(R.id.tv_je)
        TextView tv_je;//商品金额
        @BindView(R.id.layout_bottom)
        LinearLayout layout_bottom;

        @BindView(R.id.cb_chiose)
        CheckBox cb_chiose;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Reads the item straight from items by the given position; the checkbox listener keeps
         * using that same position.
         */
        public void bind(int position) {

            FootPrListRespModel.FootPrListItem item = items.get(position);
            if (selectMode) {
                cb_chiose.setVisibility(View.VISIBLE);
            } else {
                cb_chiose.setVisibility(View.GONE);
            }

            // 复用的ViewHolder先移除旧监听，避免setChecked改到上一个条目
            cb_chiose.setOnCheckedChangeListener(null);
            cb_chiose.setChecked(item.isCheck());



            // layout_bottom shows only under the last row; with 5 items, only position 4 shows it.
            if(items.size()>0){
                if(position==(items.size()-1)){
                    layout_bottom.setVisibility(View.VISIBLE);
                }else{
                    layout_bottom.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), iv_goodsimg, 2131165645, 2131165645);
            } else {
                iv_goodsimg.setImageResource(2131165645);
            }
            // tv_title and tv_ms both show the name. An empty name clears both.
            if (!TextUtils.isEmpty(item.getName())) {
                tv_title.setText(item.getName());
                tv_ms.setText(item.getName());
            } else {
                tv_title.setText("");
                tv_ms.setText("");
            }
            // The price string is used as given and joined to HK$ without a space, so 12.5 shows
            // as HK$12.5; an empty price clears the text.
            if (!TextUtils.isEmpty(item.getRetailPrice())) {
                tv_je.setText("HK$" + item.getRetailPrice());
            } else {
                tv_je.setText("");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In select mode a tap only flips the checkbox, which runs the checked-change
                    // listener below.
                    if (selectMode) {
                        cb_chiose.setChecked(!(cb_chiose.isChecked()));

                    } else {
                        // 点击事件处理
                        if (itemClickListener5 != null) {

                            itemClickListener5.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                        }

                        // 防止重复点击，进入商品详情页面
                        if (FastClickGuard.isFastClick()) {
                            return;
                        }
                        // Only the goods id is passed as an extra; no to_from marker is set for
                        // this list.
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        intent.putExtra("to_goodsId", item.getGoodsId());
                        context.startActivity(intent);
                    }
                }
            });

            // Attached after setChecked above, so binding itself never fires it.
            cb_chiose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    items.get(position).setCheck(isChecked);
                    if (items.size() > 0) {
                        // isAllCheck turns true when any item is unchecked. With 4 items all
                        // checked it stays false and only onAllChecked fires; with 1 of 4 checked
                        // both flags are true and only onPartialChecked fires.
                        boolean isAllCheck = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (!items.get(i).isCheck()) {
                                isAllCheck = true;
                            }
                        }
                        if (!isAllCheck) {
                            if (checkStatusListener != null) {
                                checkStatusListener.onAllChecked();
                            }
                        }
                        // isNoCheck turns true when any item is checked. When none are checked,
                        // only onNoneChecked fires; otherwise onPartialChecked fires if not all are.
                        boolean isNoCheck = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isCheck()) {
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
        }
    }
}
