/*
 * Shows a bottom-anchored dialog in which the user picks one value for each product specification,
 * steps a quantity capped at five, and confirms. The constructor builds one RadioGroup per
 * specification from the goods detail. A shared check-change handler matches the current picks
 * against the product list and fills in the price, image, stock text, ids and confirm button.
 * Callers choose one of four button modes through the apply methods, and the handler reuses that
 * mode and the out-of-stock flag each time the selection changes. Confirming hands goods id,
 * quantity and product id to the listener, or asks for login when the user is logged out.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.axl.android.frameworkbase.utils.DensityUtils;
import com.google.gson.Gson;
import com.google.zxing.R;
import com.melneria.smallbee.entity.UnitBean;
import com.melneria.smallbee.entity.response.GoodsDetailRespModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/***
 * 商品規格的dialog
 */
public class SpecSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout specLayout;
    private ImageView productImage;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private TextView currencyText;
    private TextView priceText;
    private TextView stockText;
    private TextView quantityText;
    private Button confirmButton;

    /**
     * Source of the specification groups, product list and unit code; buildSpecViews and the check
     * handler read it without a null check.
     */
    private GoodsDetailRespModel.GoodsDetailData goodsDetail;     //默认数据
    /**
     * One RadioGroup per specification, in the same order as the specification list; the check
     * handler walks every group to collect the current picks.
     */
    List<RadioGroup> specGroups = new ArrayList<>();

    /**
     * Spec values to preselect, matched against trimmed button text.
     */
    private List<String> selectedSpecs;
    private OnSelectListener selectListener;

    /**
     * Set only by the check handler when a product matches, so it stays null until the first match
     * and keeps the last match's value afterwards.
     */
    private String productId; //skuId
    private String goodsId;   //商品ID
    private TextView selectedSpecText;

    /**
     * Mode code 0 to 3 set by the apply methods; the check handler switches on it to restyle the
     * button when stock returns.
     */
    private int buttonState = 0;
    /**
     * Written only by the check handler for logged-in users; the apply methods read it to decide
     * between the sold-out look and their own label.
     */
    private boolean outOfStock = false; //是否缺货
    /**
     * Filled once in initViews before any stock text is built, because the stock line appends it
     * after the count.
     */
    private String unitName = ""; //单位

    /**
     * Sizes the window to the full screen width with wrapped height, pins it to the bottom and
     * lets an outside touch cancel it. initViews must come after setContentView so that
     * findViewById can find the layout's views.
     */
    public SpecSelectDialog(Context context, GoodsDetailRespModel.GoodsDetailData goodsDetailData) {
        super(context, 2131755229);
        this.context = context;
        this.goodsDetail = goodsDetailData;
        setContentView(2131427498);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ScreenUtils2.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(2131755206);
        initViews();
    }

    /**
     * Mode 0. While out of stock, every apply method writes the same disabled sold-out style.
     * Otherwise this one only changes label and background, leaving the enabled state and text
     * colour as they were.
     */
    public void applyDefaultButton() {
        if (confirmButton != null) {
            buttonState = 0;
            if (outOfStock) {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(context.getResources().getColor(2131034337));
                confirmButton.setBackgroundColor(context.getResources().getColor(2131034336));
                confirmButton.setText(context.getResources().getString(2131689907));
            } else {
                confirmButton.setText(context.getResources().getString(2131689909));
                confirmButton.setBackground(context.getResources().getDrawable(2131165610));
            }
        }
    }

    /**
     * Mode 3; same shape as applyDefaultButton with a different label.
     */
    public void applyAlternateButton() {
        if (confirmButton != null) {
            buttonState = 3;
            if (outOfStock) {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(context.getResources().getColor(2131034337));
                confirmButton.setBackgroundColor(context.getResources().getColor(2131034336));
                confirmButton.setText(context.getResources().getString(2131689907));
            } else {
                confirmButton.setText(context.getResources().getString(2131689912));
                confirmButton.setBackground(context.getResources().getDrawable(2131165610));
            }
        }
    }

    /**
     * Mode 1; out of stock gives the shared sold-out style, otherwise a label and background of
     * its own.
     */
    public void applyBuyButton() {
        if (confirmButton != null) {
            buttonState = 1;
            if (outOfStock) {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(context.getResources().getColor(2131034337));
                confirmButton.setBackgroundColor(context.getResources().getColor(2131034336));
                confirmButton.setText(context.getResources().getString(2131689907));
            } else {
                confirmButton.setText(context.getResources().getString(2131689889));
                confirmButton.setBackground(context.getResources().getDrawable(2131165606));
            }
        }
    }

    /**
     * Mode 2. Unlike the other three modes, its in-stock branch also re-enables the button and
     * sets white text.
     */
    public void applyEnabledButton() {
        if (confirmButton != null) {
            buttonState = 2;
            if (outOfStock) {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(context.getResources().getColor(2131034337));
                confirmButton.setBackgroundColor(context.getResources().getColor(2131034336));
                confirmButton.setText(context.getResources().getString(2131689907));
            } else {
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(context.getResources().getColor(R.color.white));
                confirmButton.setText(context.getResources().getString(2131689947));
                confirmButton.setBackground(context.getResources().getDrawable(2131165606));
            }
        }
    }

    /**
     * Re-applies picks after construction. For each button whose trimmed text is in the list, its
     * group is cleared and the button checked. Each check fires the group's handler, so price, ids
     * and button follow the new picks. If two buttons in one group match, the later one stays
     * checked. A null or empty list is stored but changes nothing on screen.
     */
    public void setSelectedSpecs(List<String> selectedSpecs) {
        this.selectedSpecs = selectedSpecs;
        if (selectedSpecs != null && selectedSpecs.size() > 0) {
            for (int u = 0; u < specGroups.size(); u++) {
                RadioGroup g = specGroups.get(u);
                for (int j = 0; j < g.getChildCount(); j++) {
                    RadioButton s = (RadioButton) g.getChildAt(j);
                    if (selectedSpecs.contains(s.getText().toString().trim())) {
                        g.clearCheck();
                        s.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * The listener receives confirm, login-required and tax callbacks; with none set, confirming
     * while logged in does nothing.
     */
    public void setmQrListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The views must be found before buildSpecViews, because its default selection fires the check
     * handler, which writes into price, stock, image and button views.
     */
    private void initViews() {

        unitName = getUnitName();

        specLayout = findViewById(R.id.ll_spec_layout);
        productImage = findViewById(R.id.iv_post_image);
        increaseButton = findViewById(R.id.iv_increase);
        decreaseButton = findViewById(R.id.iv_decrease);
        currencyText = findViewById(R.id.tv_currency1);
        priceText = findViewById(R.id.tv_price);
        stockText = findViewById(R.id.tv_item_stock);
        quantityText = findViewById(R.id.tv_quantity);
        selectedSpecText = findViewById(R.id.tv_selected_spec);
        confirmButton = findViewById(R.id.btn_confirm);

        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (goodsDetail != null) {
        }

        buildSpecViews(specLayout);

    }

    @Override
    public void onClick(View v) {
        // The quantity text must parse as an int, or Integer.parseInt throws on the step buttons.
        String strCount = quantityText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_increase:
                int i = Integer.parseInt(strCount);
                // At 5 or more a toast is shown and the value is kept. Below that, only positive
                // values step up, so 4 becomes 5 but 0 stays 0.
                if (i >= 5) {
                    ToastUtil2.showShort(context.getString(2131689914));
                    break;
                }
                if (i > 0 && i < 5) {
                    i++;
                }
                quantityText.setText(i + ""); //最多5个
                break;
            case R.id.iv_decrease:
                int j = Integer.parseInt(strCount);
                // At 1 a toast blocks the step. Values 2 to 5 drop by one, for example 3 becomes
                // 2; anything else is written back unchanged.
                if (j == 1) {
                    ToastUtil2.showShort(context.getString(2131689918));
                    break;
                }
                if (j > 1 && j < 6) {
                    j = j - 1;
                }
                quantityText.setText(j + "");
                break;
            case R.id.btn_confirm:
                // Logged in: the dialog closes only after onConfirm runs, so a missing listener
                // leaves it open. Logged out: it always closes before onLoginRequired is sent.
                if (LoginManager.getInstance().isLoggedIn()) {
                    //已登录
                    if (selectListener != null) {
                        selectListener.onConfirm(goodsId, quantityText.getText().toString().trim(), productId);
                        dismiss();
                    }
                } else {
                    //未登录
                    dismiss();
                    if (selectListener != null) {
                        selectListener.onLoginRequired();
                    }
                }
                break;
        }
    }

    /**
     * Needs goodsDetail and its specification list to be non-null. For each specification it adds
     * a title and a horizontal 40dp group of radio buttons to the layout. Once all groups exist it
     * attaches the change handler and makes the initial selection.
     */
    private void buildSpecViews(LinearLayout layout) {
        RadioButton radioButton;
        for (int i = 0; i < goodsDetail.getSpecificationList().size(); i++) {
            RadioGroup mRadioGroup = new RadioGroup(context);
            // Group ids are 1111 plus the specification index, so they differ from one another.
            mRadioGroup.setId(1111 + i);
            mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            mRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40)));
            TextView title = new TextView(context);
            styleSpecTitle(title, goodsDetail.getSpecificationList().get(i).getName());
            layout.addView(title);
            layout.addView(mRadioGroup);
            if (goodsDetail.getSpecificationList().get(i).getValueList().size() > 0) {
                for (int j = 0; j < goodsDetail.getSpecificationList().get(i).getValueList().size(); j++) {
                    radioButton = new RadioButton(context);
                    styleSpecButton(radioButton, goodsDetail.getSpecificationList().get(i).getValueList().get(j).getValue(), j);
                    mRadioGroup.addView(radioButton);
                    // The cast holds because RadioGroup's layout params extend LinearLayout's.
                    // Every button after the first gets a 10dp left gap.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    if (j != 0) {
                        layoutParams.setMargins(DensityUtils.dip2px(context, 10), 0, 0, 0);
                    }
                    radioButton.setLayoutParams(layoutParams);
                }
            }
            specGroups.add(mRadioGroup);

        }
        for (int i = 0; i < specGroups.size(); i++) {
            RadioGroup mRadioGroup = specGroups.get(i);
            // The same handler goes on every group and ignores which group changed, because it
            // always rereads the checked button of every group.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup p0, int p1) {
                    List<String> selectList = new ArrayList<>();
                    for (int i = 0; i < specGroups.size(); i++) {
                        RadioGroup groupTemp = specGroups.get(i);
                        for (int j = 0; j < groupTemp.getChildCount(); j++) {
                            RadioButton radioButtonTemp = (RadioButton) groupTemp.getChildAt(j);
                            if (radioButtonTemp.isChecked()) {
                                // Untrimmed text is collected here, while the preselection code
                                // compares trimmed text.
                                selectList.add(radioButtonTemp.getText().toString());
                            }
                        }
                    }
                    Logger.debug("SfDialog:" + selectList.toString(), new Object[0]);

                    // Every product whose specification list matches the picks is applied in turn.
                    // When more than one matches, the views end up with the last match and
                    // onTaxInfo fires once per match. With no match, nothing on screen or in the
                    // ids changes.
                    for (int f = 0; f < goodsDetail.getProductList().size(); f++) {
                        if (containsSameSpecs(goodsDetail.getProductList().get(f).getSpecifications(), selectList)) {
                            GoodsDetailRespModel.ProductList productList = goodsDetail.getProductList().get(f);
                            goodsId = productList.getGoodsId();
                            productId = productList.getId();
                            currencyText.setText("HK$");
                            priceText.setText(productList.getPrice());
                            GlideAppUtils.getInstance().loadWithPlaceholder(context, productList.getUrl(), productImage, 2131165645, 2131165645);
                            stockText.setText(context.getString(2131689905) + productList.getNumber() + unitName);
                            if (LoginManager.getInstance().isLoggedIn()) {

                                // A stock of zero or below marks the item out of stock and
                                // disables the button. Otherwise the button is re-enabled and
                                // styled by the mode last set through an apply method.
                                if (productList.getNumber() <= 0) {
                                    outOfStock = true;
                                    confirmButton.setEnabled(false);
                                    confirmButton.setTextColor(context.getResources().getColor(2131034337));
                                    confirmButton.setBackgroundColor(context.getResources().getColor(2131034336));
                                    confirmButton.setText(context.getResources().getString(2131689907));
                                } else {
                                    outOfStock = false;
                                    confirmButton.setEnabled(true);
                                    switch (buttonState) {
                                        case 0:
                                            confirmButton.setText(context.getResources().getString(2131689909));
                                            confirmButton.setTextColor(context.getResources().getColor(2131034351));
                                            confirmButton.setBackground(context.getResources().getDrawable(2131165610));
                                            break;
                                        case 1:
                                            confirmButton.setText(context.getResources().getString(2131689889));
                                            confirmButton.setTextColor(context.getResources().getColor(2131034351));
                                            confirmButton.setBackground(context.getResources().getDrawable(2131165606));
                                            break;
                                        case 2:
                                            confirmButton.setText(context.getResources().getString(2131689947));
                                            confirmButton.setTextColor(context.getResources().getColor(2131034351));
                                            confirmButton.setBackground(context.getResources().getDrawable(2131165606));
                                            break;
                                        case 3:
                                            confirmButton.setText(context.getResources().getString(2131689912));
                                            confirmButton.setTextColor(context.getResources().getColor(2131034351));
                                            confirmButton.setBackground(context.getResources().getDrawable(2131165610));
                                            break;
                                    }
                                }
                            } else {
                                // Logged-out users always get this label and style. Neither
                                // outOfStock nor the enabled state is touched, so confirming still
                                // reaches the login branch.
                                confirmButton.setText(context.getResources().getString(2131689947));
                                confirmButton.setTextColor(context.getResources().getColor(2131034351));
                                confirmButton.setBackground(context.getResources().getDrawable(2131165606));
                            }

                            // Each value is followed by a space, so picks Red and L give "Red L "
                            // including the trailing space. That string is shown and passed to
                            // onTaxInfo.
                            StringBuffer strSpec = new StringBuffer();
                            for (int u = 0; u < selectList.size(); u++) {
                                strSpec.append(selectList.get(u) + " ");
                            }
                            selectedSpecText.setText(context.getResources().getString(2131689913) + strSpec.toString());
                            if (selectListener != null) {

                                // Flag 0 passes the product's income tax, flag 1 passes an empty
                                // tax, and any other flag sends no tax callback.
                                if (productList.getTaxFlag() == 0) {
                                    selectListener.onTaxInfo(productList.getPrice(), strSpec.toString(), productList.getIncomeTax());
                                } else if (productList.getTaxFlag() == 1) {
                                    selectListener.onTaxInfo(productList.getPrice(), strSpec.toString(), "");
                                }
                            }
                        }
                    }
                }
            });
        }

        // Listeners are already attached, so each setChecked below fires onCheckedChanged and
        // fills in price, stock, ids and button before the user touches anything. This block runs
        // from the constructor; a list given later is applied by setSelectedSpecs.
        if (selectedSpecs != null) {
            // Each button whose trimmed text equals any listed value gets checked. A value present
            // in several groups checks a button in each of them.
            if (selectedSpecs.size() > 0) {
                if (specGroups.size() > 0) {
                    for (int u = 0; u < specGroups.size(); u++) {
                        RadioGroup g = specGroups.get(u);
                        for (int j = 0; j < g.getChildCount(); j++) {
                            RadioButton s = (RadioButton) g.getChildAt(j);
                            for (int k = 0; k < selectedSpecs.size(); k++) {
                                if (s.getText().toString().trim().equals(selectedSpecs.get(k))) {
                                    s.setChecked(true);
                                }
                            }
                        }
                    }
                }

            } else {
                // An empty list falls back to the first button of every group. With two groups the
                // handler fires twice: first with one pick, which only a one-spec product can
                // match, then with both picks.
                if (specGroups.size() > 0) {
                    for (int u = 0; u < specGroups.size(); u++) {
                        RadioGroup g = specGroups.get(u);
                        if (g.getChildCount() > 0) {
                            RadioButton s = (RadioButton) g.getChildAt(0);
                            s.setChecked(true);
                        }

                    }
                }
            }
        } else {
            // With no list, the first value of every group is checked, which gives the dialog a
            // matched product and price on opening whenever one fits.
            if (specGroups.size() > 0) {
                for (int u = 0; u < specGroups.size(); u++) {
                    RadioGroup g = specGroups.get(u);
                    if (g.getChildCount() > 0) {
                        RadioButton s = (RadioButton) g.getChildAt(0);
                        s.setChecked(true);
                    }

                }
            }
        }

    }

    /**
     * Removing the radio drawable leaves the background resource as the only selection cue, and
     * the text colour comes from a state list. The id is the value's index, so ids repeat across
     * groups but stay unique inside each RadioGroup, which tracks its checked button by id.
     */
    private void styleSpecButton(RadioButton button, String title, int id) {
        if (button != null) {
            button.setBackgroundResource(2131165624);
            button.setTextColor(context.getResources().getColorStateList(2131165638));
            button.setButtonDrawable(null);
            button.setId(id);
            button.setText(title);
            button.setGravity(Gravity.CENTER);
            button.setPadding(DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 8));
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 40)));
        }

    }

    /**
     * Titles use 15sp text with 30dp above and 12dp below, separating each specification's group
     * from the one before.
     */
    private void styleSpecTitle(TextView textView, String title) {
        if (textView != null) {
            textView.setTextColor(context.getResources().getColor(2131034341));
            textView.setTextSize(15f);
            textView.setText(title);
            LinearLayout.LayoutParams paramsTxtTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTxtTitle.setMargins(0, DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 12));
            textView.setLayoutParams(paramsTxtTitle);
        }
    }

    /**
     * True when both lists have the same size and every element of newSpecs has a hash code also
     * found in specs; order is ignored. For example, [Red, L] against [L, Red] gives true, while
     * [Red] against [Red, L] fails on size. A null specs list returns false; newSpecs must be
     * non-null.
     */
    private <T> boolean containsSameSpecs(List<T> specs, List<T> newSpecs) {
        if (specs != null && specs.size() == newSpecs.size()) {
            Set<Integer> set = new HashSet<>();                                  // 创建新集合
            for (T string : specs) {                                                 // 将原集合的值放入新集合
                set.add(string.hashCode());
            }
            for (T s : newSpecs) {                                                // 遍历新集合
                if (!set.contains(s.hashCode())) {                             // 判断该元素是否存在于集合
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * onConfirm carries the ids and the quantity as text, onLoginRequired follows a logged-out
     * confirm, and onTaxInfo follows each matched selection.
     */
    public interface OnSelectListener {

        void onConfirm(String goodId, String quantity, String productId);

        void onLoginRequired();

        void onTaxInfo(String price, String specsDesc, String tax);
    }

    /**
     * Returns an empty string when the detail, its info or its unit code is missing. Otherwise it
     * loads unit.json from the assets and returns the name of the first entry whose code equals
     * the unit code, or an empty string if none does.
     */
    private String getUnitName() {
        if (goodsDetail == null) {
            return "";
        }
        if (goodsDetail.getInfo() == null) {
            return "";
        }
        if (TextUtils.isEmpty(goodsDetail.getInfo().getUnit())) {
            return "";
        }

        String unitString = new AssetReader().readAssetLines(context, "unit.json");
        List<UnitBean> unitBeanList = parseUnits(unitString);
        if (unitBeanList != null && unitBeanList.size() > 0) {
            for (int i = 0; i < unitBeanList.size(); i++) {
                if (unitBeanList.get(i).getCode().equals(goodsDetail.getInfo().getUnit())) {
                    return unitBeanList.get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * Each element of the JSON array is mapped to a UnitBean with Gson. Any exception, such as
     * malformed or null data, is printed, and the entries read before it are returned, so the
     * result is never null but may be partial or empty.
     */
    private ArrayList<UnitBean> parseUnits(String data) {
        ArrayList<UnitBean> list = new ArrayList<UnitBean>();
        try {
            org.json.JSONArray array = new org.json.JSONArray(data);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                UnitBean unitBean =
                        gson.fromJson(array.optJSONObject(i).toString(), UnitBean.class);
                list.add(unitBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
