/*
 * Turns a list of delivery address items into RecyclerView rows built from recealist_item. Each
 * bind reads the item at its position and shows its name, phone and badges. It also turns the
 * stored province, city and area ids into names, using a JSON list cached in shared preferences,
 * and writes the resulting full address back into that same item. Row taps go to the listener set
 * through setOnItemClickLitener, and taps on the edit icon open AddAddressActivity for a result.
 */
package com.melneria.smallbee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.google.gson.Gson;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.citymodel.JsonBean;
import com.melneria.smallbee.entity.response.AddressListRespModel;
import com.melneria.smallbee.ui.activity.AddAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.SharedPrefsUtil;

public class ReceAddressAdapter extends EmptyReceAddressAdapter<AddressListRespModel.AddressListItem> {
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickLitener is called; row taps check it at click time and do nothing
     * while it is null.
     */
    OnRecyclerViewItemClickListener<AddressListRespModel.AddressListItem> itemClickListener11;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<AddressListRespModel.AddressListItem> itemClickLitener) {
        this.itemClickListener11 = itemClickLitener;
    }

    public ReceAddressAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.recealist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder here only ever returns this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_edit)
        ImageView iv_edit;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_tel)
        TextView tv_tel;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_mr)
        TextView tv_mr;
        @BindView(R.id.tv_rz)
        TextView tv_rz;
        /**
         * Taken from the row view. The edit click casts it to Activity, so the list must be
         * inflated with an Activity context.
         */
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bind(final int position) {

            final AddressListRespModel.AddressListItem address = items.get(position);
            String str = "", strProvince = "", strCity = "", strArea = "";
            // Both badge states are set on every bind because holders are reused. tv_mr shows only
            // for the default address, and tv_rz further down shows only when the address is not
            // verified.
            if (address.isDefault()) {
                tv_mr.setVisibility(View.VISIBLE);
            } else {
                tv_mr.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(address.getName())) {
                tv_name.setText(address.getName());
            }
            if (!TextUtils.isEmpty(address.getMobile())) {
                tv_tel.setText(address.getMobile());
            }

            // cached province/city/area list as JSON; its ids are resolved to names below
            String cityAreaListStr = SharedPrefsUtil.getInstance().getString("prefer_pcityarea_data");
            // Without a cached list, strProvince, strCity and strArea stay empty and the row shows
            // getAddress() alone.
            if (!TextUtils.isEmpty(cityAreaListStr)) {
                ArrayList<JsonBean> options1Items = parseCityList(cityAreaListStr);

                // Three nested searches run in turn: the province entry whose code equals
                // getProvinceId(), then, inside its childs, the city matching getCityId(), then
                // the area matching getAreaId(). Only the area search stops at its first match.
                // The province and city loops keep scanning, so when codes repeat the last
                // matching entry's name wins. A level with no match leaves its name empty and its
                // deeper levels unsearched.
                if (options1Items.size() > 0) {
                    for (int i = 0; i < options1Items.size(); i++) {
                        if (address.getProvinceId().equals(options1Items.get(i).getCode())) {
                            strProvince = options1Items.get(i).getPickerViewText();
                            List<JsonBean.CityBean> tcityList = options1Items.get(i).getChilds();
                            if (tcityList.size() > 0) {
                                for (int j = 0; j < tcityList.size(); j++) {
                                    if (address.getCityId().equals(tcityList.get(j).getCode())) {
                                        strCity = tcityList.get(j).getName();
                                        List<JsonBean.AreaBean> tareaList = tcityList.get(j).getChilds();
                                        if (tareaList.size() > 0) {
                                            for (int k = 0; k < tareaList.size(); k++) {
                                                if (address.getAreaId().equals(tareaList.get(k).getCode())) {
                                                    strArea = tareaList.get(k).getName();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The text is stored on the item itself, so the address object later passed to
            // AddAddressActivity carries the same string the row shows.
            if (position >= 0 && position < items.size()) {
                items.get(position).setFullAddress(strProvince + strCity + strArea + address.getAddress());
            }

            // Parts are joined without separators: province "A", city "B", area "C" and address
            // "Rd 5" give "ABCRd 5".
            str = strProvince + strCity + strArea + address.getAddress();
            tv_address.setText(str);

            if (address.getVerified()) {
                tv_rz.setVisibility(View.GONE);
            } else {
                tv_rz.setVisibility(View.VISIBLE);
            }

            // The click reads getAdapterPosition() when tapped rather than the bound position, so
            // it reports where the row sits at that moment even if items moved since bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener11 != null) {
                        itemClickListener11.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            // Sends the bound address object under "to_address" and starts AddAddressActivity with
            // request code 999, so the result arrives in the host Activity's onActivityResult.
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AddAddressActivity.class);
                    i.putExtra("to_address", address);
                    ((Activity) context).startActivityForResult(i, 999);
                }
            });
        }
    }

    /**
     * Parses the cached JSON array one element at a time: each object is turned back into a string
     * and read by Gson as a JsonBean. Any exception, such as bad JSON or a non-object element, is
     * printed, and the entries parsed so far are returned. A failure therefore gives an empty or
     * shorter list rather than an error.
     */
    private ArrayList<JsonBean> parseCityList(String result) {
        ArrayList<JsonBean> cLlist = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                cLlist.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cLlist;
    }

}
