/*
 * Shows a bottom-sheet dialog where the user picks one value for each specification of a goods
 * item, sets a quantity and confirms. The constructor sizes the window and calls initViews.
 * initViews binds the views and calls buildSpecViews, which adds a title, a LineWrapRadioGroup and
 * a divider to specLayout for each entry of goodsData's specifications. When the check changes in
 * any group, the dialog gathers the checked texts from all groups and looks for the product whose
 * specification list holds the same values. It copies that product's id, price, image, stock and
 * tax into the views. The stock found this way caps the plus button. Confirm sends goodsId, the
 * quantity, productId and initialId to the listener when the user is logged in, and otherwise
 * calls onCancel.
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
import com.melneria.smallbee.entity.newresponse.NGoodsGgRespModel;
import com.melneria.smallbee.view.LineWrapRadioGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsSpecDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private GoodsGgListener listener;
    private NGoodsGgRespModel.NGoodsGgData goodsData;
    /**
     * Only setSelectedValues assigns this field. buildSpecViews runs from the constructor before
     * any setter can be called, so there it still reads null and takes the branch that checks the
     * first button of each group.
     */
    private List<String> selectedValues; // 需要被选中的值的集合
    private TextView nameText, priceSymbolText, priceText;
    private TextView quantityText;
    private ImageView minusButton;
    private ImageView plusButton;
    private Button confirmButton;
    private ImageView productImage;
    private TextView taxText; // 税
    private TextView stockText;// 库存
    /**
     * Set by a group's check listener from the matched product. It stays null until some product
     * matches the checked values, and that null is what confirm would pass.
     */
    private String productId;//货号
    private String goodsId;
    private String initialValue = "";//默认 名称
    /**
     * Passed through unchanged to onConfirm as its last argument.
     */
    private int initialId = -1;
    /**
     * Upper bound for the plus button. It is 0 until a product matches, so until then plus only
     * shows the limit toast.
     */
    private int stock = 0;//库存
    private LinearLayout specLayout;//规格布局

    /**
     * Holds one group per specification, in the order of getGoodsSpecifications. The check
     * listener walks this list in the same order, so the collected values follow the specification
     * order.
     */
    List<LineWrapRadioGroup> specGroups = new ArrayList<>();//可能会有多个规格


    public GoodsSpecDialog(Context context, NGoodsGgRespModel.NGoodsGgData goodsData, String value, int id) {
        super(context, R.style.dialog_SheetDialog);
        this.context = context;
        this.goodsData = goodsData;
        this.initialValue = value;
        this.initialId = id;
        // The content view must be set before initViews, because initViews looks up every view
        // with findViewById. Setting the width to the screen width and the height to WRAP_CONTENT,
        // together with bottom gravity, makes the dialog a full-width sheet.
        setContentView(R.layout.dialog_goodsspec_layout);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils2.getScreenWidth(context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);//底部出现
        getWindow().setWindowAnimations(R.style.anim_bottom_in_out);//底部动画
        initViews();
    }


    /**
     * Checks every button whose trimmed text appears in specList, across all groups. A null list
     * is stored but checks nothing, and an empty list also checks nothing.
     */
    public void setSelectedValues(List<String> specList) {
        this.selectedValues = specList;
        if (specList != null) {
            for (LineWrapRadioGroup grp : specGroups) {
                for (int j = 0; j < grp.getChildCount(); j++) {
                    RadioButton rb = (RadioButton) grp.getChildAt(j);
                    if (specList.contains(rb.getText().toString().trim())) {
                        rb.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * If no listener is set, the confirm button neither reports nor dismisses the dialog.
     */
    public void setmQrListener(GoodsGgListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        specLayout = findViewById(R.id.specLayout);
        productImage = findViewById(R.id.mProductImage);
        plusButton = findViewById(R.id.plusButton);
        minusButton = findViewById(R.id.minusButton);

        priceSymbolText = findViewById(R.id.priceSymbolText);// HK$
        priceText = findViewById(R.id.priceText);
        quantityText = findViewById(R.id.quantityText);
        taxText = findViewById(R.id.taxText);//含税
        nameText = findViewById(R.id.nameText);
        stockText = findViewById(R.id.stockText);//库存

        confirmButton = findViewById(R.id.confirmButton);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        buildSpecViews(specLayout);
    }

    @Override
    public void onClick(View view) {
        // The quantity text is read once, before the switch, and is parsed as an int by the plus
        // and minus branches.
        String qti = quantityText.getText().toString().trim();
        switch (view.getId()) {
            case R.id.plusButton://+
                int plusNumber = Integer.parseInt(qti);
                // Example with stock 3: quantity 3 shows the toast and stays 3, while quantity 2
                // becomes 3. A quantity of 0 or less is written back without change.
                if (plusNumber >= stock) {//数量不能超过库存
                    ToastUtil2.showShort(context.getString(R.string.sfpca02));
                    break;
                } else if (plusNumber > 0 && plusNumber < stock) {
                    plusNumber = plusNumber + 1;
                }
                quantityText.setText("" + plusNumber);
                break;
            case R.id.minusButton://-

                int minusNumber = Integer.parseInt(qti);
                // Example: quantity 1 shows the minimum toast, 5 becomes 4, and 0 or less is
                // written back without change.
                if (minusNumber == 1) {//数量最少为一个
                    ToastUtil2.showShort(context.getString(R.string.pte_120));
                    break;
                } else if (minusNumber > 1) {
                    minusNumber = minusNumber - 1;
                }
                quantityText.setText("" + minusNumber);
                break;
            case R.id.confirmButton:
                // The login state decides which callback runs. In both cases the dialog is
                // dismissed only when a listener is present.
                if (LoginManager.getInstance().isLoggedIn()) {
                    if (listener != null) {
                        listener.onConfirm(goodsId, Integer.parseInt(quantityText.getText().toString().trim()), productId, initialId);
                        dismiss();
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel();//尚未登录=》取消
                        dismiss();
                    }
                }
                break;

        }

    }


    private void buildSpecViews(LinearLayout specLayout) {
        if (!TextUtils.isEmpty(initialValue))
            nameText.setText(initialValue);
        // goodsId comes only from goodsData and is not changed by the specification checks.
        goodsId = goodsData.getGoodsId();
        for (int index = 0; index < goodsData.getGoodsSpecifications().size(); index++) {           //规格布局
            //一个规格

            LineWrapRadioGroup mSpecRadioGroup = new LineWrapRadioGroup(context);
            // Group ids start at 1111 and follow the specification index. Button ids come from
            // styleRadioButton and restart at 0 in every group.
            mSpecRadioGroup.setId(1111 + index);
            mSpecRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            mSpecRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView mItemTitle = new TextView(context);
            // The views are added in the order title, radio group, divider, so each specification
            // takes three consecutive children of specLayout.
            styleTitleView(mItemTitle, goodsData.getGoodsSpecifications().get(index).getName(), index);//配置规格TextView 外观
            //标题添加
            specLayout.addView(mItemTitle);
            // 子项添加
            specLayout.addView(mSpecRadioGroup);

            //分隔符
            View mMline = new View(context);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 1));
            // The divider is 1dp high, with a 16dp top margin and a 20dp right margin.
            mLayoutParams.setMargins(0, DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 20), 0);
            mMline.setBackgroundColor(context.getResources().getColor(R.color.grey));
            mMline.setLayoutParams(mLayoutParams);
            specLayout.addView(mMline);

            //子项
            if (goodsData.getGoodsSpecifications().get(index).getGoodsSpecificationValues().size() > 0) {
                for (int i = 0; i < goodsData.getGoodsSpecifications().get(index).getGoodsSpecificationValues().size(); i++) {
                    RadioButton mSpecButton = new RadioButton(context);
                    String specBt = goodsData.getGoodsSpecifications().get(index).getGoodsSpecificationValues().get(i).getValue();
                    styleRadioButton(mSpecButton, specBt, i);//配置子项TextView 外观

                    mSpecRadioGroup.addView(mSpecButton);
                    // The cast depends on the LinearLayout.LayoutParams that styleRadioButton set
                    // on the button before addView. Only the margins are then changed: 7dp top and
                    // 10dp right.
                    LinearLayout.LayoutParams mButtonParams = (LinearLayout.LayoutParams) mSpecButton.getLayoutParams();
                    mButtonParams.setMargins(0, DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 10), 0);
                    mSpecButton.setLayoutParams(mButtonParams);
                }
            }
            specGroups.add(mSpecRadioGroup);
        }

        for (int i = 0; i < specGroups.size(); i++) {
            specGroups.get(i).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Collects the untrimmed text of every checked button, group by group.
                    // Example: with Color {Red, Blue} and Size {S, M}, where Red and M are
                    // checked, sl is [Red, M].
                    List<String> sl = new ArrayList<>();//规格集合

                    for (int i = 0; i < specGroups.size(); i++) {
                        LineWrapRadioGroup grp = specGroups.get(i);
                        for (int j = 0; j < grp.getChildCount(); j++) {
                            RadioButton rb = (RadioButton) grp.getChildAt(j);
                            if (rb.isChecked()) {
                                String specKey = rb.getText().toString();
                                sl.add(specKey);
                            }
                        }
                    }
                    Logger.debug("SfDialog:" + sl.toString());

                    // Each product whose specification list passes hashesMatch against sl writes
                    // to the views, so if several match, the last one wins. If none match,
                    // productId and the views keep their earlier values.
                    for (int i = 0; i < goodsData.getGoodsProducts().size(); i++) {                       //遍历货品
                        // The check ignores order, so a product listing [M, Red] matches sl [Red,
                        // M].
                        if (hashesMatch(goodsData.getGoodsProducts().get(i).getSpecifications(), sl)) {
                            NGoodsGgRespModel.GoodsProducts prd = goodsData.getGoodsProducts().get(i);
                            productId = prd.getProductId();
                            priceSymbolText.setText("HK$");
                            priceText.setText(TextUtil.formatNumber(prd.getPrice()));
                            GlideAppUtils.getInstance().loadWithPlaceholder(context, prd.getUrl(), productImage, R.drawable.pic_placeholder, R.drawable.pic_placeholder);
                            stockText.setText(context.getString(R.string.stockCount) + prd.getStock());
                            stock = prd.getStock();
                            // Pulls the quantity down to the new stock, with a floor of 1.
                            // Example: quantity 5 with stock 2 becomes 2, and with stock 0 it
                            // becomes 1.
                            if (Integer.parseInt(quantityText.getText().toString().trim()) > stock) {//数量不能超过库存
                                quantityText.setText("" + Math.max(stock, 1));//数量最少为一个
                            }

                            if (LoginManager.getInstance().isLoggedIn() && prd.getStock() > 0) {
                            }

                            StringBuffer buffer = new StringBuffer();
                            for (int s = 0; s < sl.size(); s++) {
                                buffer.append(sl.get(s) + " ");
                            }
                            // A true tax flag clears the tax line. Otherwise the line shows the
                            // incluTax label followed by HK$ and the formatted income tax.
                            if (prd.getTaxFlag()) {
                                taxText.setText("");
                            } else {
                                taxText.setText(context.getResources().getString(R.string.incluTax) + "HK$ " + TextUtil.formatNumber(prd.getIncomeTax()));
                            }
                        }
                    }
                }
            });
        }

        //规格已经选中
        if (selectedValues != null) {
            // A non-empty list checks every button whose trimmed text equals one of its values. An
            // empty list falls back to checking the first button of each group.
            if (selectedValues.size() > 0) {
                if (specGroups.size() > 0) {
                    //遍历所有组
                    for (int i = 0; i < specGroups.size(); i++) {
                        LineWrapRadioGroup grp = specGroups.get(i);
                        //遍历每个组的子项
                        for (int j = 0; j < grp.getChildCount(); j++) {
                            RadioButton rb = (RadioButton) grp.getChildAt(j);
                            for (int k = 0; k < selectedValues.size(); k++) {
                                String spv = selectedValues.get(k);
                                if (rb.getText().toString().trim().equals(spv)) {
                                    rb.setChecked(true);
                                }
                            }
                        }
                    }
                }

            } else {
                //默认选择第一个
                if (specGroups.size() > 0) {
                    for (int i = 0; i < specGroups.size(); i++) {
                        LineWrapRadioGroup grp = specGroups.get(i);
                        if (grp.getChildCount() > 0) {
                            RadioButton rb = (RadioButton) grp.getChildAt(0);
                            rb.setChecked(true);
                        }
                    }
                }
            }
        } else {//默认选中每组的第一个
            // Groups with no buttons are skipped.
            if (specGroups.size() > 0) {
                for (int i = 0; i < specGroups.size(); i++) {
                    LineWrapRadioGroup grp = specGroups.get(i);
                    if (grp.getChildCount() > 0) {
                        RadioButton rb = (RadioButton) grp.getChildAt(0);
                        rb.setChecked(true);
                    }
                }
            }
        }

    }

    private void styleRadioButton(RadioButton mSpecButton, String specNumber, int id) {
        if (mSpecButton != null) {
            mSpecButton.setBackgroundResource(R.drawable.sl_grey_darkgrey_backgroud);
            mSpecButton.setTextColor(context.getResources().getColor(R.color.darkerNavy));
            // Removing the button drawable hides the radio circle, so only the background resource
            // shows whether a button is checked.
            mSpecButton.setButtonDrawable(null);
            // The id is the button's index within its group.
            mSpecButton.setId(id);
            mSpecButton.setText(specNumber);

            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(context, 40));
            mSpecButton.setGravity(Gravity.CENTER);
            mSpecButton.setPadding(DensityUtils.dip2px(context, 11),
                    DensityUtils.dip2px(context, 8),
                    DensityUtils.dip2px(context, 11),
                    DensityUtils.dip2px(context, 8));
            mSpecButton.setLayoutParams(params);
        }

    }


    private void styleTitleView(TextView title, String string, int id) {

        if (title != null) {
            title.setTextColor(context.getResources().getColor(R.color.darkerNavy));//规格标题
            title.setTextSize(15f);
            title.setText(string);
            LinearLayout.LayoutParams mRLParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first title (index 0) gets a 30dp top margin and every later title gets 16dp.
            // All titles get 12dp below.
            if (id == 0) {
                mRLParams.setMargins(0, DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 12));
            } else {
                mRLParams.setMargins(0, DensityUtils.dip2px(context, 16), 0, DensityUtils.dip2px(context, 12));
            }
            title.setLayoutParams(mRLParams);
        }
    }

    /**
     * 两个列表大小相同，且另一个列表中每个元素的哈希码都能在第一个列表中找到时返回true。
     *
     * @param <T>   列表类型
     */
    private <T> boolean hashesMatch(List<T> one, List<T> other) {

        // Hash codes are compared instead of equals, and the sizes must be equal. Duplicates make
        // the test one-sided: one=[A,B] with other=[A,A] gives true, while one=[A,A] with
        // other=[A,B] gives false. A null one gives false. When one is non-null, other must not be
        // null.
        if (one != null && one.size() == other.size()) {
            Set<Integer> myHashCodes = new HashSet<Integer>();
            for (T obj : one) {
                myHashCodes.add(obj.hashCode());
            }
            for (T obj : other) {
                if (!myHashCodes.contains(obj.hashCode())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 商品规格回调
     */
    public interface GoodsGgListener {

        /**
         * changId receives the initialId given to the constructor.
         */
        public void onConfirm(String goodsid, int quantity, String productId, int changId);

        public void onCancel();
    }
}
