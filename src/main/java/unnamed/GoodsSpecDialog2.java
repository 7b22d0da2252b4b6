/*
 * A bottom sheet dialog for choosing a product's specifications and quantity and then adding it to
 * the cart or buying it, with collect and customer-service shortcuts. initViews binds the views,
 * and buildSpecs adds a title and a RadioGroup for each specification. One shared listener reads
 * the checked button of every group, finds the product whose specifications match, shows its
 * price, image, stock and tax, and stores its goodsId and productId. The add-to-cart and buy-now
 * buttons pass those ids and the quantity text to the ActionListener given to setmQrListener.
 * setSelectedValues rebuilds the groups with chosen values preselected.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.utils.DensityUtils;
import com.google.gson.Gson;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.UnitBean;
import com.melneria.smallbee.entity.response.CollectAddOrDeleteRespModel;
import com.melneria.smallbee.entity.response.GoodsDetailRespModel;
import com.melneria.smallbee.ui.activity.LocalWebVActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;

public class GoodsSpecDialog2 extends Dialog implements View.OnClickListener{
    private Context context;
    private GoodsDetailRespModel.GoodsDetailData goodsDetail;
    private LinearLayout specContainer;
    private ImageView productImage;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private TextView currencyText;
    private TextView priceText;
    private TextView stockText;
    private TextView quantityText;
    private TextView selectedSpecText;
    private TextView addToCartButton;
    private TextView buyNowButton;
    private TextView soldOutText;
    private TextView collectText;
    private ImageView collectIcon;
    private LinearLayout collectLayout;
    private TextView taxText;
    private TextView closeButton;
    private LinearLayout serviceLayout;
    /**
     * Value texts to preselect; null until setSelectedValues is called, in which case buildSpecs
     * checks the first value of each group.
     */
    private List<String> selectedValues;
    private String goodsId;
    private String productId;

    /*规格类型与动态创建RadioGroup*/
    List<RadioGroup> specGroups = new ArrayList<RadioGroup>();

    /**
     * 加入购物车
     * 立即购买
     * 关闭
     */
    public interface ActionListener {
        /**
         * number is the quantity text as shown, and goodsId and productId are null when the
         * current selection matches no product.
         */
        void onAddToCart(String goodsId, String number, String productId);
        void onBuyNow(String goodsId, String number, String productId);
        void onCancel();
    }

    /**
     * Unit name appended to the stock count; stays empty when the goods has no unit code or
     * unit.json has no matching entry.
     */
    private String unitText = "";

    public GoodsSpecDialog2(Context context, GoodsDetailRespModel.GoodsDetailData goodsDetailData) {
        super(context, 2131755229);
        this.context = context;
        this.goodsDetail = goodsDetailData;
        setContentView(2131427499);
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // Full screen width and content height, anchored to the bottom edge.
        p.width = ScreenUtils2.getScreenWidth(context);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131755206);
        initViews();
    }

    /**
     * 已选规格的值列表，用于默认选中对应的规格
     */
    public void setSelectedValues(List<String> selectedIds) {
        // An empty list, like null, makes buildSpecs check each group's first value.
        this.selectedValues = selectedIds;
        // The old titles and groups must go first, otherwise buildSpecs would append a second set
        // and the listener would also read the stale groups in specGroups.
        specContainer.removeAllViews();
        specGroups.clear();
        buildSpecs(specContainer);
    }

    private ActionListener listener;
    /**
     * The listener is read only at click time, so it can be set after construction; without it the
     * purchase buttons do nothing and close only dismisses.
     */
    public void setmQrListener(ActionListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // Resolved before buildSpecs runs at the end of this method, since the spec listener
        // appends it to the stock text.
        unitText = getUnitName();
        specContainer = (LinearLayout) findViewById(R.id.ll_spec_container);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectText = (TextView) findViewById(R.id.tv_collect);
        productImage = (ImageView) findViewById(R.id.iv_product);
        increaseButton = (ImageView) findViewById(R.id.iv_increase);
        decreaseButton = (ImageView) findViewById(R.id.iv_decrease);
        currencyText = (TextView) findViewById(R.id.tv_currency);
        priceText = (TextView) findViewById(R.id.tv_price);
        stockText = (TextView) findViewById(R.id.tv_stock);
        quantityText = (TextView) findViewById(R.id.tv_quantity);
        selectedSpecText = (TextView) findViewById(R.id.tv_selected_spec);
        addToCartButton = (TextView) findViewById(R.id.tv_add_to_cart);
        buyNowButton = (TextView) findViewById(R.id.tv_buy_now);
        soldOutText = (TextView) findViewById(R.id.tv_sold_out);
        taxText = (TextView) findViewById(R.id.tv_tax);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);

        closeButton = (TextView) findViewById(R.id.tv_close);

        // 加号减号+1 -1
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        // 加入购物车  立即购买
        addToCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        // 收藏  客服
        collectLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        // 关闭
        closeButton.setOnClickListener(this);

        // Logged-out users get the close button in place of the purchase buttons; the spec
        // listener later toggles the purchase buttons only for logged-in users.
        if (LoginManager.getInstance().isLoggedIn()) {
            addToCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            addToCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }

        // Only collect flags 0 and 1 change the collect view; any other value leaves it as the
        // layout defines.
        if (goodsDetail != null) {
            // 0 未收藏  1 已收藏
            if (goodsDetail.getUserHasCollect() == 0) {
                updateCollectState(false);
            } else if (goodsDetail.getUserHasCollect() == 1) {
                updateCollectState(true);
            }
        }
        // 规格
        buildSpecs(specContainer);
    }

    @Override
    public void onClick(View view) {
        // Read on every click, but only the plus and minus cases parse it.
        String qty = quantityText.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                if (listener != null ) {
                    listener.onCancel();
                }
                break;
            case R.id.iv_increase: {
                int number = Integer.parseInt(qty);
                // Caps the quantity at 5: at 5 a toast is shown and nothing changes, 1 to 4 go up
                // by one (3 becomes 4), and 0 or below is written back unchanged.
                if (number >= 5) {
                    ToastUtil2.showShort(context.getString(2131689914));
                    return;
                }
                if (number > 0 && number < 5) {
                    number += 1;
                }
                quantityText.setText("" + number);
                break;
            }
            case R.id.iv_decrease: {
                int number = Integer.parseInt(qty);
                // At 1 a toast is shown and nothing changes; 2 to 5 go down by one (4 becomes 3);
                // any other number is written back unchanged.
                if (number == 1) {
                    ToastUtil2.showShort(context.getString(2131689918));
                    return;
                }
                if (number > 1 && number < 6) {
                    number -= 1;
                }
                quantityText.setText("" + number);
                break;
            }
            // 收藏和取消收藏
            case R.id.ll_collect:
                // A logged-out tap closes the dialog and reports a cancel instead of calling the
                // server.
                if (LoginManager.getInstance().isLoggedIn()) {
                    // The request is sent only when the goods info carries a non-empty id.
                    if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.getInfo().getId())) {
                        collectGoods(goodsDetail.getInfo().getId());
                    }
                } else {
                    dismiss();
                    if (listener != null ) {
                        listener.onCancel();
                    }
                }
                break;
            case R.id.ll_service:
                // Opens an in-app web page, passing a title string resource and the chat page
                // address as extras.
                Intent intent = new Intent(context, LocalWebVActivity.class);
                intent.putExtra("title", context.getResources().getString(2131689948));
                intent.putExtra("path", "https://im.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID");
                context.startActivity(intent);
                break;
            case R.id.tv_add_to_cart:
                if (listener != null) {
                    // The dialog closes only when a listener is present to take the action.
                    listener.onAddToCart(goodsId, quantityText.getText().toString().trim(), productId);
                    dismiss();
                }
                break;
            case R.id.tv_buy_now:
                if (listener != null) {
                    listener.onBuyNow(goodsId, quantityText.getText().toString().trim(), productId);
                    dismiss();
                }
                break;
            default:

                break;
        }
    }

    private void collectGoods(String goodsId) {
        // The request carries type "0" and the goods id; the TreeMap keeps the keys in sorted
        // order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", "0");
        params.put("valueId", goodsId);
        try {
            ShopApi.addOrDeleteCollect(params)
                    .subscribe(new ProgressSubscriber(context) {
                        @Override
                        protected void _onNext(Object o) {
                            // ProgressSubscriber hands over an untyped object, which is cast to
                            // the collect response model here.
                            handleCollectResult((CollectAddOrDeleteRespModel) o);
                        }

                        protected void handleCollectResult(CollectAddOrDeleteRespModel model) {
                            if (model.isOK()) {
                                Logger.debug("收藏/取消收藏成功.", new Object[0]);
                                if (model.getData() != null) {
                                    // The server reports which toggle it performed: "delete" shows
                                    // the item as not collected, "add" as collected, and any other
                                    // type leaves the view unchanged.
                                    String type = model.getData().getType();
                                    if (!TextUtils.isEmpty(type)) {
                                        if ("delete".equals(type)) {
                                            updateCollectState(false);
                                        } else if ("add".equals(type)) {
                                            updateCollectState(true);
                                        }
                                    }
                                }
                            } else {
                                // A response that is not OK shows its own message as a toast.
                                Logger.debug("快速购买请求失败", new Object[0]);
                                ToastUtil2.showShort(model.getMessage());
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            ToastUtil2.showShort("" + message);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing to the request are only logged, and
            // the collect view keeps its state.
            Logger.debug(e.getMessage(), new Object[0]);
        }
    }

    /**
     * Switches the label and icon between the collected and not-collected string and drawable
     * resources.
     */
    private void updateCollectState(boolean collect) {
        if (collect) {
            collectText.setText(context.getResources().getString(2131689903));
            collectIcon.setImageDrawable(context.getResources().getDrawable(2131165399));
        } else {
            collectText.setText(context.getResources().getString(2131689894));
            collectIcon.setImageDrawable(context.getResources().getDrawable(2131165398));
        }
    }

    private void buildSpecs(LinearLayout specLayout) {
        // Each specification adds a title TextView and then its RadioGroup to specLayout, so
        // titles and groups alternate in list order.
        for(int i=0; i<goodsDetail.getSpecificationList().size(); i++){
            /*创建RadioGroup，设置属性*/
            RadioGroup rg = new RadioGroup(context);
            // Group ids are 1111 plus the specification index, with a fixed row height of 40 dp.
            rg.setId(1111 + i);
            rg.setOrientation(RadioGroup.HORIZONTAL);
            ViewGroup.LayoutParams rgLP = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40));
            rg.setLayoutParams(rgLP);

            TextView specTitle = new TextView(context);
            String specTitleStr = goodsDetail.getSpecificationList().get(i).getName();
            // title样式
            styleSpecTitle(specTitle, specTitleStr);
            specLayout.addView(specTitle);
            /*将创建的RadioGroup添加到自定义布局文件中的线性布局下,有序的*/
            specLayout.addView(rg);

            /*根据有多少商品规格创建多少个RadioButton，并设置属性*/
            if (goodsDetail.getSpecificationList().get(i).getValueList().size() > 0) {
                // Each value becomes one styled button; buttons after the first get a 10 dp left
                // margin to space them within the row.
                for(int j=0; j<goodsDetail.getSpecificationList().get(i).getValueList().size(); j++){
                    RadioButton rb = new RadioButton(context);
                    String value = goodsDetail.getSpecificationList().get(i).getValueList().get(j).getValue();
                    // The button id is its index j, so the same ids repeat in every group; the
                    // listener therefore reads isChecked on each button rather than the checkedId
                    // it is given.
                    styleSpecButton(rb, value, j);
                    rg.addView(rb);
                    /*获取属性 */
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
                    /*除第一个外设置横向间距*/
                    if(j != 0){
                        layoutParams.setMargins(DensityUtils.dip2px(context, 10), 0, 0, 0);
                    }
                    rb.setLayoutParams(layoutParams);
                }
            }
            // specGroups holds one group per specification in list order, and the listener walks
            // it in that order.
            specGroups.add(rg);
        }

        // 规格之间切换的时候也需要多容器做变化

        final RadioGroup.OnCheckedChangeListener specListener = new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // {"黑色","8G","64G"}
                    List<String> selectedNames = new ArrayList<String>();
                    // Gathers the checked button's text from each group in group order; a group
                    // with nothing checked adds nothing, so the list can be shorter than
                    // specGroups.
                    for(int i=0; i<specGroups.size(); i++) {
                        RadioGroup g = specGroups.get(i);
                        for(int j=0; j<g.getChildCount(); j++){
                            RadioButton rb=(RadioButton) g.getChildAt(j);
                            if (rb.isChecked()) {
                                selectedNames.add(rb.getText().toString());
                            }
                        }
                    }
                    Logger.info("SfDialog:" + selectedNames.toString(), new Object[0]);
                    // Cleared before the search so that a selection matching no product leaves
                    // both ids null for the purchase callbacks.
                    goodsId = null;
                    productId = null;
                    for (int i=0; i<goodsDetail.getProductList().size(); i++) {
                        // Matching ignores order, so names ["Black", "64G"] match product
                        // specifications ["64G", "Black"]; if several products match, the last
                        // one's values remain.
                        if (sameElements(goodsDetail.getProductList().get(i).getSpecifications(), selectedNames)) {
                            // price stock number
                            GoodsDetailRespModel.ProductList product = goodsDetail.getProductList().get(i);
                            goodsId = product.getGoodsId();
                            productId = product.getId();
                            currencyText.setText("HK$");
                            priceText.setText(product.getPrice());
                            GlideAppUtils.getInstance().loadWithPlaceholder(
                                    context,
                                    product.getUrl(),
                                    productImage,
                                    2131165645,
                                    2131165645);
                            // Stock text is a label resource, then the count, then the unit name;
                            // a count of 12 and unit "box" gives the label followed by "12box".
                            stockText.setText(context.getString(2131689905) + product.getNumber() + unitText);
                            // For logged-in users a count of 0 or less swaps the purchase buttons
                            // for the sold-out text; for others they stay hidden from initViews.
                            if (LoginManager.getInstance().isLoggedIn()) {
                                if (product.getNumber() > 0) {
                                    addToCartButton.setVisibility(View.VISIBLE);
                                    buyNowButton.setVisibility(View.VISIBLE);
                                    soldOutText.setVisibility(View.GONE);
                                } else {
                                    addToCartButton.setVisibility(View.GONE);
                                    buyNowButton.setVisibility(View.GONE);
                                    soldOutText.setVisibility(View.VISIBLE);
                                }
                            }

                            StringBuffer sb = new StringBuffer();
                            for (int p = 0; p < selectedNames.size(); p++) {
                                sb.append(selectedNames.get(p) + " ");
                            }
                            // The names follow a label resource, each with a trailing space, e.g.
                            // "Black 64G ".
                            selectedSpecText.setText(context.getResources().getString(2131689913) + sb.toString());

                            // Tax flag 0 shows the income tax with the currency, flag 1 clears it,
                            // and any other flag keeps the previous text.
                            if (product.getTaxFlag() == 0) {
                                taxText.setText(context.getResources().getString(2131689895) + "HK$ " + product.getIncomeTax());
                            } else if (product.getTaxFlag() == 1) {
                                taxText.setText("");
                            }
                        }
                    }
                    // With no match the price and stock are cleared and, for logged-in users,
                    // sold-out replaces the purchase buttons; the image, currency and tax keep
                    // what the last match set.
                    if (productId == null) {
                        priceText.setText("");
                        stockText.setText("");
                        if (LoginManager.getInstance().isLoggedIn()) {
                            addToCartButton.setVisibility(View.GONE);
                            buyNowButton.setVisibility(View.GONE);
                            soldOutText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        // Attached before any preselection below, because setChecked on a grouped button fires
        // this listener and so fills in price and stock for the initial choice.
        for(int k=0; k<specGroups.size(); k++){
            specGroups.get(k).setOnCheckedChangeListener(specListener);
        }
        // With no specifications there is no group to fire the listener, so it runs once directly;
        // the empty name list then matches a product whose specification list is empty.
        if (specGroups.isEmpty()) {
            specListener.onCheckedChanged(null, -1);
        }

        if (selectedValues != null) {
            if (selectedValues.size() > 0) {
                if (specGroups.size() > 0) {
                    for (int k = 0; k < specGroups.size(); k++) {
                        RadioGroup radioGroup = specGroups.get(k);
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                            for (int j = 0; j < selectedValues.size(); j++) {
                                // Checks every button whose trimmed text equals any preselected
                                // value; within one group the last match wins, and a group with no
                                // match stays unchecked, so its name is missing from the
                                // selection.
                                if (rb.getText().toString().trim().equals(selectedValues.get(j))) {
                                    rb.setChecked(true);
                                }
                            }
                        }
                    }
                }
            } else {
                if (specGroups.size() > 0) {
                    for (int i = 0; i < specGroups.size(); i++) {
                        RadioGroup g = specGroups.get(i);
                        if (g.getChildCount() > 0) {
                            // An empty preselection list, like a null one below, checks the first
                            // value of each group.
                            RadioButton rb = (RadioButton) g.getChildAt(0);
                            rb.setChecked(true);
                        }
                    }
                }
            }
        } else {
            if (specGroups.size() > 0) {
                for (int i = 0; i < specGroups.size(); i++) {
                    RadioGroup g = specGroups.get(i);
                    if (g.getChildCount() > 0) {
                        RadioButton rb = (RadioButton) g.getChildAt(0);
                        rb.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * duplicateId becomes the button id; clearing the button drawable hides the radio circle, so
     * only the background resource and text show, with 11 dp by 8 dp padding and 40 dp height.
     */
    private void styleSpecButton(RadioButton button, String text, int duplicateId) {
        if (button != null) {
            button.setBackgroundResource(2131165624);
            button.setTextColor(context.getResources().getColorStateList(2131165638));
            button.setButtonDrawable(null);
            /*设置button的id*/
            button.setId(duplicateId);
            button.setText(text);//设置button上显示的文字内容
            button.setGravity(Gravity.CENTER);//设置button上显示的文字内容位置居中
            /*设置内边距*/
            button.setPadding(
                    DensityUtils.dip2px(context, 11),
                    DensityUtils.dip2px(context, 8),
                    DensityUtils.dip2px(context, 11),
                    DensityUtils.dip2px(context, 8));
            /*创建关于RadioButton属性对象params*/
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,//根据内容定设置的宽高
                    DensityUtils.dip2px(context, 40));//把dp值转为px值
            /*给RadioButton设置属性*/
            button.setLayoutParams(params);
        }
    }

    /**
     * Title text is 15 sp with 30 dp above and 12 dp below.
     */
    private void styleSpecTitle(TextView textView, String text) {
        if (textView != null) {
            textView.setTextColor(context.getResources().getColor(2131034341));
            textView.setTextSize(15f);
            textView.setText(text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    0,
                    DensityUtils.dip2px(context, 30),// 设置间距
                    0,
                    DensityUtils.dip2px(context, 12));// 设置间距对象params的上下左右距离
            textView.setLayoutParams(params);
        }
    }


    // 判读 a 和 b 里是不是包含相同的元素（按 hashCode 比较）
    private <T> boolean sameElements(List<T> a, List<T> b) {
        // Returns false for a null first list or different sizes, then requires each hash code in
        // b to occur among a's, so ["a", "b"] and ["b", "a"] match.
        boolean ret = false;
        if (a == null) {
            return ret;
        }
        if(a.size()!=b.size()) return false;
        Set<Integer> set = new HashSet<Integer>();
        for(T it: a)
            set.add(it.hashCode());
        for(T it:b)
            if(!set.contains(it.hashCode()))
                return false;
        return true;
    }

    /**
     * Returns "" when the goods, its info or its unit code is missing, or when no entry matches;
     * otherwise reads unit.json from assets and returns the name of the first entry whose code
     * equals the unit code.
     */
    private String getUnitName() {
        String unitName = "";
        if (goodsDetail == null) {
            return unitName;
        }
        if (goodsDetail.getInfo() == null) {
            return unitName;
        }
        if (TextUtils.isEmpty(goodsDetail.getInfo().getUnit())) {
            return unitName;
        }
        String unitJson = new AssetReader().readAssetLines(context, "unit.json");
        List<UnitBean> units = parseUnitList(unitJson);
        if (units != null && units.size() > 0) {
            for (int i=0; i<units.size(); i++) {
                if (units.get(i).getCode().equals(goodsDetail.getInfo().getUnit())) {
                    return units.get(i).getName();
                }
            }
        }
        return unitName;
    }

    /**
     * Parses the JSON array text into UnitBean objects with Gson; on any exception the items
     * parsed before it are returned, so unparsable text gives an empty list.
     */
    private ArrayList<UnitBean> parseUnitList(String unitStr) {
        ArrayList<UnitBean> list=new ArrayList<>();
        try {
            // 转化为JSONArray数组
            JSONArray jsonArray=new JSONArray(unitStr);
            // 解析
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), UnitBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
