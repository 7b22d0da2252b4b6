/*
 * Feeds a list of payment types into a list view. Each row shows a name, an icon loaded by Glide
 * and a checkbox that reflects the single selected index. At most two rows show until
 * setShowAll(true) is called, and both setters redraw through notifyDataSetChanged.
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
import com.zf.zfpay.bean.PayTypeBean;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

    /**
     * -1 matches no position, so no row starts checked.
     */
    private int  selectedIndex=-1;
    private List<PayTypeBean> payTypes;
    private Context context;

    boolean showAll;

    public PayTypeAdapter(List<PayTypeBean> payTypes, Context context) {
        this.payTypes = payTypes;
        this.context = context;
    }






    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count. With 5 types it returns 2 while showAll is false and 5 when it is
        // true; with 2 or fewer types all are shown either way; a null list gives 0.
        if (payTypes == null) {
            return 0;
        } else {

            if(payTypes.size()>2){
                if(showAll){
                    return payTypes.size();
                }else {
                    return 2;
                }
            }else {
                return payTypes.size();
            }

        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;

        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycles rows: a row is inflated only when none is passed in, and its views are cached
        // in a ViewHolder tag so later calls skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(AppResources2.Layout.zdgroup_zfpay_item_choose_pay, null);

            holder.titleView = (TextView) convertView.findViewById(AppResources2.Id.zdgroup_zfpay_item_tv_title);
            holder.checkBox = (CheckBox) convertView.findViewById(AppResources2.Id.zdgroup_zfpay_item_ck);
            holder.payIcon = (ImageView) convertView.findViewById(AppResources2.Id.zdgroup_zfpay_iv_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(payTypes.get(position).getPayName());
        Glide.with(context).load(payTypes.get(position).getImgUrl()).into(holder.payIcon);
        // The checkbox is set in both branches because a recycled row may still carry the previous
        // row's checked state.
        if (selectedIndex == position) {
            holder.checkBox.setChecked(true);

        }else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }


    public static class ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
        public ImageView payIcon;
    }

}
