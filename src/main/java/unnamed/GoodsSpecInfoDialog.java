/*
 * A bottom-sheet variant whose specification buttons come from specInfoData and whose product
 * details are fetched from the network by goods id. Each specification value becomes a button. The
 * button is disabled when its value is not enabled, and it starts checked when the
 * specInfoToGoodsId mapping links a key containing that value to the constructor's goodsId. A
 * check change joins the checked texts with commas and looks up that string in the mapping. When
 * the lookup gives an id, the dialog stores it as goodsId, reports it through onSpecSelected and
 * calls loadGoodsDetail. A successful detail response fills productId, goodsId, name, price,
 * image, stock and tax. That stock caps the quantity buttons, and confirm sends the current values
 * to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

import com.alibaba.fastjson.JSONArray;
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.axl.android.frameworkbase.utils.DensityUtils;
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel;
import com.melneria.smallbee.entity.response.NGoodsSpecInfoRespModel;
import com.melneria.smallbee.view.LineWrapRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSpecInfoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private GoodsSpecListener listener;
    private NGoodsSpecInfoRespModel.NGoodsSpecInfoData specInfoData;

    /**
     * Only a successful detail response with a non-empty product id assigns this field.
     */
    private String productId;//货号
    /**
     * Starts as the constructor value and is replaced both by a mapping lookup and by the detail
     * response. Confirm sends whatever value it holds at that moment.
     */
    private String goodsId;

    private int initialId = -1;
    /**
     * Stays 0 until a detail response arrives, so the plus button refuses to raise the quantity
     * before then.
     */
    private int stock = 0;//库存
    private LinearLayout specLayout;//规格布局

    private TextView nameText, priceSymbolText, priceText;
    private TextView quantityText;
    private ImageView minusButton;
    private ImageView plusButton;
    private Button confirmButton;
    private ImageView productImage;
    private TextView taxText; // 税
    private TextView stockText;// 库存


    List<LineWrapRadioGroup> specGroups = new ArrayList<>();//可能会有多个规格


    public GoodsSpecInfoDialog(Context context, NGoodsSpecInfoRespModel.NGoodsSpecInfoData data, String goodsId, int id) {
        super(context, R.style.dialog_SheetDialog);
        this.context = context;
        this.specInfoData = data;
        // goodsId must be set before initViews, because buildSpecViews loads the details for it
        // and compares the mapping's values with it. It must not be null if any specification has
        // values.
        this.goodsId = goodsId;
        this.initialId = id;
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


    public void setmQrListener(GoodsSpecListener listener) {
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
        String qti = quantityText.getText().toString().trim();
        switch (view.getId()) {
            case R.id.plusButton://+
                int plusNumber = Integer.parseInt(qti);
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
                if (minusNumber == 1) {//数量最少为一个
                    ToastUtil2.showShort(context.getString(R.string.pte_120));
                    break;
                } else if (minusNumber > 1 && minusNumber < (stock + 1)) {
                    minusNumber = minusNumber - 1;
                }
                quantityText.setText("" + minusNumber);
                break;
            case R.id.confirmButton:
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

        // The detail request for the starting goods id is issued before the specification views
        // are built. Its handler writes into the views that initViews has already bound.
        if (!TextUtils.isEmpty(goodsId)) {
            loadGoodsDetail(goodsId);
        }

        for (int index = 0; index < specInfoData.getSpecs().size(); index++) {           //规格布局
            //一个规格

            LineWrapRadioGroup mSpecRadioGroup = new LineWrapRadioGroup(context);
            mSpecRadioGroup.setId(1111 + index);
            mSpecRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            mSpecRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView mItemTitle = new TextView(context);
            styleTitleView(mItemTitle, specInfoData.getSpecs().get(index).getSpecName(), index);//配置规格TextView 外观
            //标题添加
            specLayout.addView(mItemTitle);
            // 子项添加
            specLayout.addView(mSpecRadioGroup);

            //分隔符
            View mMline = new View(context);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 1));
            mLayoutParams.setMargins(0, DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 20), 0);
            mMline.setBackgroundColor(context.getResources().getColor(R.color.grey));
            mMline.setLayoutParams(mLayoutParams);
            specLayout.addView(mMline);

            //子项
            if (specInfoData.getSpecs().get(index).getSpecValues().size() > 0) {
                for (int i = 0; i < specInfoData.getSpecs().get(index).getSpecValues().size(); i++) {
                    RadioButton mSpecButton = new RadioButton(context);
                    //规格子项content

                    String specBt = specInfoData.getSpecs().get(index).getSpecValues().get(i).getValue();
                    // The value's enable flag decides whether the button can be tapped and which
                    // background and text colour it gets.
                    styleSpecButton(mSpecButton, specBt, i,
                            specInfoData.getSpecs().get(index).getSpecValues().get(i).getEnable());//配置子项TextView 外观

                    mSpecRadioGroup.addView(mSpecButton);
                    LinearLayout.LayoutParams mButtonParams = (LinearLayout.LayoutParams) mSpecButton.getLayoutParams();
                    mButtonParams.setMargins(0, DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 10), 0);
                    mSpecButton.setLayoutParams(mButtonParams);

                    //配置默认选中
                    //规格和商品Id做匹配
                    Object combineObj = JSONArray.toJSON(specInfoData.getSpecInfoToGoodsId());
                    try {
                        JSONObject jsonObject = new JSONObject(combineObj.toString());
                        Iterator<String> iterator = jsonObject.keys();
                        for (; iterator.hasNext(); ) {
                            String key = iterator.next();
                            String value = jsonObject.optString(key);
                            // A button starts checked when some key maps to the current goodsId
                            // and contains the button text. The text must equal one of the
                            // comma-separated values of the key, and break stops at the first such key.
                            if (goodsId.equals(value)) {
                                if (Arrays.asList(key.split(",")).contains(specBt)) {
                                    mSpecButton.setChecked(true);
                                    Log.d("SfDialog", "goodsId---->" + goodsId);
                                    Log.d("SfDialog", "content---->" + specBt);
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            specGroups.add(mSpecRadioGroup);
        }

        for (int i = 0; i < specGroups.size(); i++) {
            specGroups.get(i).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Builds the key in the format the mapping uses. Example: with Red and M
                    // checked, the groups in order give "Red,M,", and the trailing comma is cut
                    // below to give "Red,M".
                    StringBuffer sb = new StringBuffer();//规格集合

                    for (int i = 0; i < specGroups.size(); i++) {
                        LineWrapRadioGroup grp = specGroups.get(i);
                        for (int j = 0; j < grp.getChildCount(); j++) {
                            RadioButton rb = (RadioButton) grp.getChildAt(j);
                            if (rb.isChecked()) {
                                String specKey = rb.getText().toString();
                                sb.append(specKey + ",");
                            }
                        }
                    }

                    Logger.debug("SfDialog: check:" + specInfoData.getSpecInfoToGoodsId().toString());


                    Object combineObj = JSONArray.toJSON(specInfoData.getSpecInfoToGoodsId());
                    try {
                        JSONObject jsonObject = new JSONObject(combineObj.toString());
                        String specs = sb.toString();
                        if (specs.length() > 0) {
                            Log.d("bbbbb", "==============" + specs);
                        }
                        // Cuts the last character when it is a comma, so the key has no trailing
                        // separator.
                        if (",".equals(specs.substring(specs.length() - 1, specs.length()))) {
                            specs = specs.substring(0, specs.length() - 1);
                        }

                        // optString gives an empty string for a combination with no entry. goodsId,
                        // the listener and the detail request change only for a non-empty id.
                        String value = jsonObject.optString(specs);
                        if (!TextUtils.isEmpty(value)) {
                            // The new id is stored before the callback and the detail request, so
                            // a confirm made before the response arrives already sends it.
                            goodsId = value;
                            if (listener != null) {
                                Log.d("bbbbb", "==============");
                                Log.d("bbbbb", "==============" + value);
                                listener.onSpecSelected(value);
                            }
                            loadGoodsDetail(value);
                       }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    private void styleSpecButton(RadioButton mSpecButton, String specNumber, int id, boolean enable) {
        if (mSpecButton != null) {
            // A disabled button cannot be checked by a tap, and its stroke background and disabled
            // text colour mark it as unavailable.
            mSpecButton.setEnabled(enable);
            if (enable) {
                mSpecButton.setBackgroundResource(R.drawable.sl_grey_darkgrey_backgroud);
                mSpecButton.setTextColor(context.getResources().getColor(R.color.darkerNavy));
            } else {
                mSpecButton.setBackgroundResource(R.drawable.cir_el_grey_stroke);
                mSpecButton.setTextColor(context.getResources().getColor(R.color.diabled_color));
            }
            mSpecButton.setTextSize(13f);
            mSpecButton.setButtonDrawable(null);
            // The id is the button's index within its group, so ids repeat across groups.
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
            if (id == 0) {
                mRLParams.setMargins(0, DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 12));
            } else {
                mRLParams.setMargins(0, DensityUtils.dip2px(context, 16), 0, DensityUtils.dip2px(context, 12));
            }
            title.setLayoutParams(mRLParams);
        }
    }

    private void loadGoodsDetail(String goodsId) {
        Log.d("bbbbb", "111111111111111111111111111");
        // The request parameters are a map holding a single goodsId entry.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("goodsId", goodsId);//商品id
        Log.d("bbbbb", "111111111111111111111111111");
        try {
            ShopApi.fetchNGoodsDetail(map).subscribe(new ProgressSubscriber(context) {
                @Override
                protected void _onNext(Object o) {
                    // The response object is cast to NGoodsDetailRespModel before its fields are
                    // read.
                    NGoodsDetailRespModel model = (NGoodsDetailRespModel) o;
                    loadDetail(model);
                }

                // A response that is not OK shows the server message and leaves every field and
                // view unchanged. On success, empty productId, goodsId or name values keep the
                // earlier ones, while price, image, stock and tax are always overwritten.
                protected void loadDetail(NGoodsDetailRespModel model) {

                    if (model.isOK()) {
                        Logger.info("获取商品详情成功.");
                        //货号
                        if (!TextUtils.isEmpty(model.getData().getProductId()))
                            productId = model.getData().getProductId();
                        //商品ID
                        if (!TextUtils.isEmpty(model.getData().getGoodsId()))
                            GoodsSpecInfoDialog.this.goodsId = model.getData().getGoodsId();
                        //名字

                        if (!TextUtils.isEmpty(model.getData().getGoodsName()))
                            nameText.setText(model.getData().getGoodsName());
                        priceSymbolText.setText("HK$");//货币
                        priceText.setText(TextUtil.formatNumber(model.getData().getRetailPrice()));//零售价格
                        GlideAppUtils.getInstance().loadWithPlaceholder(context, model.getData().getPicUrl(), productImage, R.drawable.pic_placeholder, R.drawable.pic_placeholder);
                        stockText.setText(context.getString(R.string.stockCount) + model.getData().getStock());
                        // This becomes the bound that the plus and minus buttons check.
                        stock = model.getData().getStock();

                        if (model.getData().getTaxFlag()) {
                            taxText.setText("");
                        } else {
                            taxText.setText(context.getResources().getString(R.string.incluTax) + "HK$ " + TextUtil.formatNumber(model.getData().getIncomeTax()));
                        }

                    } else {
                        Logger.info("获取商品详情失败");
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
            // no toast is shown.
            Logger.info(e.getMessage());
        }

    }

    /**
     * 两个列表大小相同，且另一个列表中每个元素的哈希码都能在第一个列表中找到时返回true。
     *
     * @param <T>   列表类型
     */
    private <T> boolean hashesMatch(List<T> one, List<T> other) {

        // Returns true only when the lists have the same size and every hash code in other occurs
        // in one. Equality is not checked. A null one gives false.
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
     * Callback contract: onSpecSelected gets the goods id matched from the checked combination,
     * onConfirm gets the values current at confirm, and onCancel is called when the user is not
     * logged in.
     */
    public interface GoodsSpecListener {
        /**
         * 选择规格
         */
        public void onSpecSelected(String goodsId);

        /**
         * changId receives the id given to the constructor.
         */
        public void onConfirm(String goodsid, int quantity, String productId, int changId);

        public void onCancel();
    }
}
