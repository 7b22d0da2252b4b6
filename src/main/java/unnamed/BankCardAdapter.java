/*
 * List adapter that shows saved payment card tokens, each as a card with a background image, type,
 * card number and, for one set of bank names, a balance row. Each token carries its own unfold
 * flag: folded rows show a masked number and "****", unfolded rows show the grouped full number
 * and the balance. Tapping the expand icon flips that flag in the shared token list and redraws
 * just that row through refreshPosition, which calls getView on the visible child. When a card
 * with a balance row is unfolded, the registered CardSelectListener receives the position and card
 * id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zf.zfpay.bean.ChoosePayAndBankListBean;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and changed in place through setUnfold; null counts as empty in getCount.
     */
    private List<ChoosePayAndBankListBean.BankListBean.TokenBean> tokens;
    private CardSelectListener cardSelectListener;
    /**
     * Shown in the second balance view in both folded and unfolded states.
     */
    private String placeholder;
    /**
     * Used for single-row refreshes; if null, refreshPosition returns without redrawing.
     */
    private ListView listView;

    public BankCardAdapter(ListView listView, Context context, List<ChoosePayAndBankListBean.BankListBean.TokenBean> tokens, String placeholder) {
        this.context = context;
        this.tokens = tokens;
        this.placeholder = placeholder;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return tokens == null ? 0 : tokens.size();
    }

    @Override
    public Object getItem(int i) {
        // No bounds or null check; callers must pass 0..getCount()-1.
        return tokens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        // Holder pattern: a fresh row inflates the layout and caches its child views in the tag, a
        // recycled row reuses them.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R2.layout.zdgroup_zfpay_item_add_bank_card, null);
            viewHolder.cardNo = (TextView) view.findViewById(R2.id.zdgroup_zfpay_item_tv_bank_cardno);
            viewHolder.expandIcon = (ImageView) view.findViewById(R2.id.zdgroup_zfpay_item_iv_zhankai);
            viewHolder.backgroundIcon = (ImageView) view.findViewById(R2.id.zdgroup_zfpay_item_iv_backgroud);
            viewHolder.cardType = (TextView) view.findViewById(R2.id.zdgroup_zfpay_item_tv_card_type);
            viewHolder.balance = (TextView) view.findViewById(R2.id.zdgroup_zfpay_item_tv_balance);
            viewHolder.balance2 = (TextView) view.findViewById(R2.id.zdgroup_zfpay_item_tv_balance2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only these three exact bank names show the balance rows; the click handler repeats the
        // same test, so both must change together.
        boolean isSinoCard = "Sinopay".equals(tokens.get(position).getBankName()) || "sinopay".equals(tokens.get(position).getBankName()) || "SinoCard".equals(tokens.get(position).getBankName());
        viewHolder.balance.setVisibility(isSinoCard ? View.VISIBLE : View.GONE);
        viewHolder.balance2.setVisibility(isSinoCard ? View.VISIBLE : View.GONE);

        RequestOptions options2 = new RequestOptions().centerCrop();
        ViewHolder finalViewHolder = viewHolder;
        // The background image is reloaded by Glide on every bind; loading into a recycled
        // ImageView replaces its earlier request.
        Glide.with(this.context)
                    .load(tokens.get(position).getCardBgImage())
                    .apply(options2)
                    .into(finalViewHolder.backgroundIcon);

        viewHolder.cardType.setText(tokens.get(position).getCardType());

        // The unfold state lives on the token, not the view, so a recycled row shows the state of
        // whichever token it is bound to.
        if (tokens.get(position).isUnfold()) {
            viewHolder.expandIcon.setImageResource(R2.drawable.zdgroup_zfpay_icon_zhankai);
            viewHolder.cardNo.setText(CardFormatUtils.groupCardNumber(tokens.get(position).getCardId()));
            String balanceStr = "";
            // Currency and amount are joined with no separator, e.g. "$" and "12.00" give
            // "$12.00"; if either part is empty, "****" is shown.
            if (!TextUtils.isEmpty(tokens.get(position).getCurrency()) && !TextUtils.isEmpty(tokens.get(position).getMoney())){
                balanceStr = tokens.get(position).getCurrency() + tokens.get(position).getMoney();
            }
            viewHolder.balance.setText(TextUtils.isEmpty(balanceStr) ? "****" : balanceStr);
            viewHolder.balance2.setText(placeholder);
        } else {
            viewHolder.expandIcon.setImageResource(R2.drawable.zdgroup_zfpay_icon_yingcang);
            viewHolder.cardNo.setText(CardFormatUtils.maskCardNumber(tokens.get(position).getCardId()));
            viewHolder.balance.setText("****");
            viewHolder.balance2.setText(placeholder);
        }

        // A new listener is set on each bind and captures position, so it acts on the token bound
        // at that time.
        viewHolder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tokens.get(position).isUnfold()){
                    tokens.get(position).setUnfold(false);
                }else{
                    tokens.get(position).setUnfold(true);

                    // Only unfolding notifies the listener, and only for the balance-bearing bank
                    // names.
                    if (("Sinopay".equals(tokens.get(position).getBankName()) || "sinopay".equals(tokens.get(position).getBankName()) || "SinoCard".equals(tokens.get(position).getBankName()))
                            && cardSelectListener != null) {
                        cardSelectListener.onCardSelected(position, tokens.get(position).getCardId());
                    }
                }

                // Redraws just this row in place instead of notifying the whole list.
                refreshPosition(listView, position);
            }
        });

        return view;
    }

    /**
     * Replaces the list reference and redraws only the given row; other visible rows keep their
     * old content until the list view binds them again.
     */
    public void updateTokens(List<ChoosePayAndBankListBean.BankListBean.TokenBean> items, int position) {
        this.tokens = items;
        refreshPosition(listView, position);
    }

    public static class ViewHolder {
        public TextView cardNo, cardType;
        public ImageView expandIcon, backgroundIcon;
        public TextView balance;
        public TextView balance2;
    }

    public void setCardSelectListener(CardSelectListener listener) {
        this.cardSelectListener = listener;
    }

    public interface CardSelectListener {
        void onCardSelected(int position, String cardId);
    }

    /**
     * getView gets the existing child as its convert view, so the holder in the child's tag is
     * updated directly and nothing is inflated.
     */
    public void refreshPosition(ListView listView, int position) {
        if (listView == null)
            return;

        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        // Rows off screen are skipped; they pick up the new state when they are next bound.
        if( position < firstPos || position > lastPos ) {
            // 划出屏幕外的位置没必要刷新
            return;
        }

        // Child indexes count from the first visible row, e.g. first visible 3 and position 5 give
        // child 2.
        final int childIndex = position - firstPos;
        final View view = listView.getChildAt(childIndex);
        getView(position, view, listView);
    }
}
