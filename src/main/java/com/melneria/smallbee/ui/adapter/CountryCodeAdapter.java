/*
 * Lists country dialing codes for a picker, each row a single line of text built from the item at
 * its position. Rows come from the raw base adapter's list, which setData fills and getData
 * exposes. Items may be TlCountryRegionData or CountryCodeData, and bindViewHolder picks the text
 * format by runtime type. Clicks from every row go through the one itemClickListener field, which
 * either overload of setOnItemClickLitener replaces.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.response.CountryCodeRespModel;
import com.zf.login.entity.response.TlCountryRegionResponse;

import java.util.List;

import unnamed.OnItemClickListener;

public class CountryCodeAdapter extends BaseRecyclerAdapter {

    OnRecyclerViewItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener clickLitener) {
        itemClickListener = clickLitener;
    }

    /** The login module's picker: its rows are TlCountryRegionData, its listener unnamed.OnItemClickListener. */
    @SuppressWarnings("unchecked")
    public void setOnItemClickLitener(OnItemClickListener listener) {
        // Wraps the other listener type in an adapter listener that passes view, item and position
        // straight through. Both setters therefore share the same click path, and whichever was
        // called last wins.
        itemClickListener = new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                listener.onItemClick(view, data, position);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        // Hands the list to the base adapter's addItems, so getData later returns whatever
        // addItems left in mList.
        addItems(list);
    }

    public List getData() {
        // Returns the base adapter's list object itself, so changes made through it trigger no
        // adapter notification.
        return mList;
    }

    /** Told the calling code the user picked in ChoseCountyCodeFragment. */
    public interface CountryCodeSelectListener {
        void onCountryCodeSelected(TlCountryRegionResponse.TlCountryRegionData data);
    }

    public CountryCodeAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CountryCodeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427535, parent, false));
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(CountryCodeAdapter.ViewHolder h, int position) {
        // Region items are shown as name, space, plus sign and phone code: countryName "France"
        // with phoneCode "33" gives "France +33". The early return keeps them away from the cast
        // below. Every other item must be a CountryCodeData or that cast throws
        // ClassCastException.
        if (getItem(position) instanceof TlCountryRegionResponse.TlCountryRegionData) {
            TlCountryRegionResponse.TlCountryRegionData region = (TlCountryRegionResponse.TlCountryRegionData) getItem(position);
            h.tv_code.setText(region.getCountryName() + " +" + region.getPhoneCode());
            return;
        }
        h.bindItem((CountryCodeRespModel.CountryCodeData) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_code)
        TextView tv_code;

        Context context;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            // The field is read at click time, so a listener set after rows are built still
            // applies.
            itemView.setOnClickListener((v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getItem((getAdapterPosition())), getAdapterPosition());
                }
            });
        }

        public void bindItem(CountryCodeRespModel.CountryCodeData item) {
            // Country and area code are joined with no separator, so any space or plus sign must
            // already be in the data.
            tv_code.setText(item.getCountry() + item.getAreaCode());

        }
    }
}
