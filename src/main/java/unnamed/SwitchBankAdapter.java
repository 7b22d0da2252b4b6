/*
 * Lists bank cards for selection, showing each card's name with its last four digits, its image
 * and a checked state. When there are more than five cards, the list shows only the first five
 * until setExpanded(true) is called. Rows reuse a holder stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zf.zfpay.bean.SwitchBankBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 更换银行卡数据适配器
 */
public class SwitchBankAdapter extends BaseAdapter {
    private Context context;
    private List<SwitchBankBean> banks = new ArrayList<>();
    private boolean expanded;

    public SwitchBankAdapter(Context context, List<SwitchBankBean> banks) {
        this.context = context;
        this.banks = banks;
    }

    /**
     * notifyDataSetChanged makes the list re-query getCount, so the hidden rows appear or
     * disappear.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (banks == null) {
            return 0;
        }
        // With 8 cards the count is 5 collapsed and 8 expanded; with 3 cards it is 3 either way.
        // Shown positions are always a leading slice of banks, so a position indexes it directly.
        if (banks.size() > 5) {
            if (!expanded) {
                return 5;
            } else {
                return banks.size();
            }
        } else {
            return banks.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new PayTypeAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(AppResources2.Layout.zdgroup_zfpay_item_choose_pay, null);
            holder.titleView = convertView.findViewById(AppResources2.Id.zdgroup_zfpay_item_tv_title);
            holder.checkBox = convertView.findViewById(AppResources2.Id.zdgroup_zfpay_item_ck);
            holder.payIcon = convertView.findViewById(AppResources2.Id.zdgroup_zfpay_iv_pay);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeAdapter.ViewHolder) convertView.getTag();
        }
        // Shows text such as "BankName(1234)" from the card's name and last four digits.
        holder.titleView.setText(banks.get(position).getBankName() + "("
                + banks.get(position).getLastFour() +")");
        Glide.with(context).load(banks.get(position).getBankImg()).into(holder.payIcon);
        // Set in both branches because a reused row would otherwise keep the previous card's
        // checked state.
        if (banks.get(position).isCheck()){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public CheckBox checkBox;
    }
}
