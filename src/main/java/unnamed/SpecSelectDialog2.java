/*
 * Shows a full-width bottom dialog where the user picks one value per spec group of a goods item,
 * sets a quantity and confirms. The constructor sizes the window and builds one tag row per spec
 * group from GoodsSpecInfoBean. Each row's click listener uses the clicked value's fast-find nodes
 * to enable or grey out tags in every row, joins the checked values into a comma key, and looks
 * that key up in the spec-to-goods-id map. A resolved id is passed to QrListener and reloaded
 * through loadGoodsDetail, which refreshes the header views and the goodsId, productId and stock
 * fields that onClick reads.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel;
import com.melneria.smallbee.entity.response.GoodsSpecInfoBean;
import com.melneria.smallbee.view.myflowLayout.FlowLayout;
import com.melneria.smallbee.view.myflowLayout.TagAdapter;
import com.melneria.smallbee.view.myflowLayout.TagFlowLayout;
import com.melneria.smallbee.view.myflowLayout.TagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格选择弹窗。
 */
public class SpecSelectDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout specContainer;
    private TextView nameView;
    private TextView priceUnitView;
    private TextView priceView;
    private TextView stockView;
    private TextView taxView;
    private Button confirmButton;
    private GoodsSpecInfoBean specInfo;
    private String goodsId;
    /**
     * One tag row per spec group, in the same order as specInfo.getData().getSpecs(); onClick and
     * the tag listeners use the same index i for both lists and for titleViews.
     */
    List<TagFlowLayout> tagLayouts = new ArrayList<>();
    List<TextView> titleViews = new ArrayList<>();
    private ImageView goodsImage;
    private String productId;
    /**
     * Passed back unchanged to onConfirm so the caller can match the confirmation to its own item.
     */
    private int position = -1;
    private TextView quantityView;
    private ImageView plusButton;
    private ImageView minusButton;
    private QrListener qrListener;
    /**
     * Stock of the currently loaded goods. It stays 0 until a successful detail response sets it,
     * and an unmatched spec key resets it to 0; while it is 0 the plus button shows the sold-out
     * toast and confirm never calls onConfirm.
     */
    private int stock = 0;
    private TagAdapter specAdapter;
    /**
     * Child indexes of tags whose value belongs to the current goods, appended from the adapters'
     * getView; its size is compared with the number of rows to decide on preselection.
     */
    private ArrayList<Integer> selectedIndexes;
    /**
     * Holds the index of the most recent match recorded in getView.
     */
    private int lastSelectedIndex;

    /**
     * A null listener is accepted because every call site checks for null, but then confirm and
     * the login hand-off do nothing at all.
     */
    public void setmQrListener(QrListener qrListen){
        this.qrListener=qrListen;
    }
    public SpecSelectDialog2(Context context, GoodsSpecInfoBean specInfo, String goodsId,
                             int position) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.goodsId = goodsId;
        this.position = position;
        this.specInfo = specInfo;
        // The layout must be set before initViews, since every findViewById there looks up views
        // inside it.
        setContentView(R.layout.layout_goods_spec2);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils2.getScreenWidth(context);
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the window spans the screen width and
        // is as tall as its content.
        lp.height = -2;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // initViews also builds the spec rows and may start the first detail load, so context,
        // goodsId, position and specInfo are all assigned before it runs.
        initViews();
    }

    /**
     * level 1 数量, 颜色, 型号, 等
     * level 2 颜色-红色
     * level 3 商品可选项-true/false
     */
    private void initViews() {
        this.specContainer = (LinearLayout) findViewById(R.id.linear_spec_container); // 规格选择容器
        this.goodsImage = (ImageView) findViewById(R.id.iv_goods_image); // 商品图片
        this.plusButton = (ImageView) findViewById(R.id.iv_add);  // 加支持按钮
        this.minusButton = (ImageView) findViewById(R.id.iv_minus);  // 减支持按钮
        this.priceUnitView = (TextView) findViewById(R.id.tv_goods_price_unit); // 商品价格
        this.priceView = (TextView) findViewById(R.id.tv_goods_price);  // 商品价格
        this.quantityView = (TextView) findViewById(R.id.tv_goods_number);  // 商品数量
        this.taxView = (TextView) findViewById(R.id.tv_goods_tex);  // 商品税
        this.nameView = (TextView) findViewById(R.id.tv_goods_name);  // 商品名称
        this.stockView = (TextView) findViewById(R.id.tv_goods_stock);  // 商品库存
        this.confirmButton = (Button) findViewById(R.id.btn_confirm); // 确定
        // The dialog handles these three clicks itself in onClick, dispatched by view id.
        this.plusButton.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        buildSpecViews(this.specContainer);
    }


    @Override
    public void onClick(View view) {
        // Read once for both quantity buttons; Integer.parseInt below expects the text to be a
        // whole number.
        String str = this.quantityView.getText().toString().trim();
        switch (view.getId()) {
            /***
             * 点击了确认按钮.
             */
            case R.id.btn_confirm:
                if (LoginManager.getInstance().isLoggedIn()) {//检查用户是否登陆
                    // The prefix is three characters long, so a length above 3 means at least one
                    // row has no selected tag and exactly 3 means every row has one. Example: with
                    // two groups and only the first picked, the second group's name and two spaces
                    // are appended and the toast lists it.
                    String txt2 = "请选择";
                    for (int i = 0; i < tagLayouts.size(); i++) {
                        if (tagLayouts.get(i).getSelectedList().isEmpty()) {
                            txt2 += this.specInfo.getData().getSpecs().get(i).getSpecName() + "  ";
                        }
                    }
                    if (txt2.length() > 3) {
                        ToastUtil2.showShort(txt2);
                        return;
                    }
                    // With every row chosen and a positive stock, the quantity, the resolved
                    // goodsId, the productId from the last detail load and the caller's position
                    // go to the listener before the dialog closes.
                    if (qrListener!=null&& txt2.length()==3&&stock>0){
                        //确定刷新购物车.
                        qrListener.onConfirm(goodsId, Integer.parseInt(this.quantityView.getText().toString().trim()),productId,position);
                        dismiss();
                    }else if (qrListener!=null&& txt2.length()==3&&stock==0){
                        ToastUtil2.showShort(context.getString(R.string.btn_goods_sell_out));
                    }

                } else {
                    //去登陆.
                    if (qrListener!=null){
                        // When logged out the dialog only hands off to the listener and closes;
                        // the spec and stock checks are skipped.
                        qrListener.onLoginRequired();
                        dismiss();
                    }
                }
                break;
            //加支持
            case R.id.iv_add:
                // Increments only inside 1 to stock-1; reaching stock shows the sold-out toast.
                // Example: stock 5, quantity 3 gives 4, quantity 5 gives the toast. A quantity of
                // 0 is written back unchanged, and stock 0 always toasts.
                int temp = Integer.parseInt(str);
                if (temp >= stock) {
                    ToastUtil2.showShort(context.getString(R.string.btn_goods_sell_out));
                    return;
                }
                if (temp > 0 && temp < stock) {
                    temp = temp + 1;
                }
                this.quantityView.setText("" + temp);
                break;
            //减支持
            case R.id.iv_minus:
                // Decrements only when the quantity lies between 2 and stock; a quantity of 1
                // shows the at-least-one toast. Example: stock 5, quantity 3 gives 2. If a reload
                // lowered stock to 2 while 4 is shown, 4 is written back unchanged.
                int temp1 = Integer.parseInt(str);
                if (temp1 == 1) {
                    ToastUtil2.showShort(context.getString(R.string.choose_most_one));
                    return;
                }
                if (temp1 > 1 && temp1 < (stock + 1)) {
                    temp1 = temp1 - 1;
                }
                this.quantityView.setText("" + temp1);
                break;
        }

    }

    /**
     * 根据数据构建规格选择视图
     *
     * @param container
     */
    private void buildSpecViews(LinearLayout container) {
        // Reset before the adapters are created, because their getView calls append to it.
        this.selectedIndexes=new ArrayList<Integer>();
        // Starts the detail load for the initial goods so price, stock and productId get filled
        // in; the tag rows are built whatever that load returns.
        if (!TextUtils.isEmpty(this.goodsId)) {
            loadGoodsDetail(this.goodsId);
        }
        // level 1.
        for (int i = 0; i < this.specInfo.getData().getSpecs().size(); i++) {
            List<GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean> data = this.specInfo.getData().getSpecs().get(i).getSpecValues();
            View item = View.inflate(getContext(), R.layout.layout_spec_item, null);
            TextView title = (TextView) item.findViewById(R.id.tv_spec_title);
            title.setText(this.specInfo.getData().getSpecs().get(i).getSpecName());//颜色分类,尺码,颜色
            TagFlowLayout tagLayout = (TagFlowLayout) item.findViewById(R.id.layout_flow);
            tagLayout.setMinNum(0);
            // level 2.
            // 标签适配器.
            this.specAdapter = new TagAdapter<GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean>(data) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean spec) {
                    TextView tv = (TextView) LayoutInflater.from(SpecSelectDialog2.this.getContext()).inflate(R.layout.tv_flow_item, tagLayout, false);
                    tv.setText(spec.getValue());
                    Log.d("aaaaaaaaaaaaaaaaaa",goodsId+"");
                    try {
                        // The spec-to-goods-id map goes through fastjson into an org.json
                        // JSONObject whose keys are comma-joined spec values and whose values are
                        // goods ids.
                        Object json = JSONArray.toJSON(SpecSelectDialog2.this.specInfo.getData().getSpecInfoToGoodsId());
                        JSONObject object = new JSONObject(json.toString());
                        Iterator iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String goodsId = object.optString(key);
                            // The comparison uses the dialog's goodsId field, while the local
                            // goodsId here is the map value. A tag is recorded when its value is
                            // one of the comma-separated parts of the key that maps to the current
                            // goods.
                            if (SpecSelectDialog2.this.goodsId.equals(goodsId)) {
                                if (Arrays.asList(key.split(",")).contains(spec.getValue())) {
                                    Log.d("aaaaaaa", "goodsId---->" + spec.getValue());
                                    selectedIndexes.add(position);
                                    lastSelectedIndex=position;
                                    // 只记录第一个匹配项
                                    break;
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The tag view is returned whether or not a match was found or the JSON
                    // parsed.
                    return tv;
                }
            };
            tagLayout.setAdapter(specAdapter);
            tagLayouts.add(tagLayout);
            titleViews.add(title);
            container.addView(item);
        }

        // level 3.
        // This level is internal logic.
        ArrayList<TagFlowLayout.OnTagClickListener> listeners = new ArrayList<>();
        // Each row gets its own listener capturing that row's spec values, so position1 indexes
        // the values of the row that was clicked.
        for (int i = 0; i < tagLayouts.size(); i++) {
            TagFlowLayout indexLayout = tagLayouts.get(i);
            List<GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean> layoutSpecValues = this.specInfo.getData().getSpecs().get(i).getSpecValues();
            /***
             * 这里需要在第一次的时候将各个tagLay的tag视图，然后得到goodsId值
             */

            TagFlowLayout.OnTagClickListener listener = new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position1, FlowLayout parent) {
                    //根據 this.specInfo.getData().getSpecInfoToGoodsId() ,得到goodsId

                    TagView tagView = (TagView) parent.getChildAt(position1);
                    // The clicked tag is found in its parent by the index the layout passes in.
                    TextView clickTv = (TextView) tagView.getTagView();
                    clickTv.setBackgroundResource(R.drawable.stroke_text_view_circle);
                    Log.e("ddddd", "onTagClick: _________________" + clickTv.getText().toString() + "     " + tagView.isChecked());
                    // The value is taken from the data list rather than the tag text; both agree
                    // because getView sets the text from the same value.
                    String clickTvSpecValue = layoutSpecValues.get(position1).getValue();
                    Log.d("vvvvvvvvvvvvvv", "=========12===========" + clickTvSpecValue);
                    //所有属性规格
                    for (int k = 0; k < tagLayouts.size(); k++) {
                        // This scan over all rows only logs disabled tags and changes nothing.
                        TagFlowLayout otherFlowLayout = tagLayouts.get(k);
                        for (int n = 0; n < otherFlowLayout.getChildCount(); n++) {
                            TagView tv = (TagView) otherFlowLayout.getChildAt(n);
                            TextView tt = (TextView) tv.getTagView();
                            String str = tt.getText().toString();
                            if (!tv.isEnabled()) {
                                Log.e("ffffffff", "onTagClick: ____________2______________" + str);
                            }
                        }
                    }

                    /***
                     * 判断取消的情况.
                     */
                    boolean single = true;
                    // When the clicked tag reports checked, clickTvSpecValue stays the clicked
                    // value and single stays true. Otherwise another checked tag's value replaces
                    // it and single becomes false, or every tag is reset when nothing is checked.
                    if (tagView.isChecked()) {

                    } else {
                        //得到当前标签的值
                        String tempStr = "";
                        // The break leaves only the inner loop, so tempStr ends as the first
                        // checked tag of the last row that has one. Example: with the first colour
                        // and the second size checked, the size value wins.
                        for (int f = 0; f < tagLayouts.size(); f++) {
                            TagFlowLayout temp = tagLayouts.get(f);
                            for (int ji = 0; ji < temp.getChildCount(); ji++) {
                                TagView temTag = (TagView) temp.getChildAt(ji);
                                if (!temTag.isChecked()) {
                                    continue;
                                }
                                tempStr = ((TextView) (temTag.getTagView())).getText().toString();
                                single = false;//按顺序选择的单个按钮.
                                break;
                            }
                        }
                        // Nothing checked anywhere: all tags regain the normal text colour and are
                        // enabled again, and the click ends without a goods lookup.
                        if (TextUtils.isEmpty(tempStr)) {

                            for (int i = 0; i < tagLayouts.size(); i++) {
                                TagFlowLayout temp = tagLayouts.get(i);
                                for (int ji = 0; ji < temp.getChildCount(); ji++) {

                                    TagView temTag = (TagView) temp.getChildAt(ji);
                                    TextView view4 = (TextView) temTag.getTagView();
                                    view4.setTextColor(SpecSelectDialog2.this.getContext().getResources().getColor(R.color.black_c));
                                    temTag.setEnabled(true);

                                }
                            }
                            return false;
                        } else {
                            //存储临时的选择值.用于后续判断.
                            clickTvSpecValue = tempStr;
                        }
                    }


                    /***
                     * 判断tag选择.
                     */
                    StringBuffer goodsIdStr = new StringBuffer();
                    // Finds every value equal to clickTvSpecValue and applies its fast-find nodes.
                    // Each node value matching a tag's text in any row decides whether that tag is
                    // enabled or greyed out, and checked enabled tags add their value to the key.
                    List<GoodsSpecInfoBean.DataBean.SpecsBean> everySpecsArray = SpecSelectDialog2.this.specInfo.getData().getSpecs();
                    for (int j = 0; j < everySpecsArray.size(); j++) {
                        GoodsSpecInfoBean.DataBean.SpecsBean specBean = everySpecsArray.get(j);
                        // 每一组的值.
                        List<GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean> specValuesArray = specBean.getSpecValues();
                        for (int k = 0; k < specValuesArray.size(); k++) {
                            GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean specValues = specValuesArray.get(k);
                            if (specValues.getValue().equals(clickTvSpecValue)) {
                                //获取它的关联节点
                                List<GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean.FastFindNodeBean> nodeBeans = specValues.getFastFindNode();
                                for (int n = 0; n < nodeBeans.size(); n++) {
                                    GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean.FastFindNodeBean nodeBean = nodeBeans.get(n);
                                    //当前规格所相关联的节点
                                    //相对规格
                                    for (int p = 0; p < tagLayouts.size(); p++) {
                                        TagFlowLayout oneFlow = tagLayouts.get(p);
                                        for (int q = 0; q < oneFlow.getChildCount(); q++) {
                                            TagView tv = (TagView) oneFlow.getChildAt(q);
                                            TextView tt = (TextView) tv.getTagView();
                                            String str = tt.getText().toString();
                                            if (!tt.isEnabled()) {
                                                Log.e("ffffffff", "onTagClick: ____________2______________" + str);
                                            }
                                            List<GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean.FastFindNodeBean.ValuesBean> values = nodeBean.getValues(); //所有相对节点
                                            for (int m = 0; m < values.size(); m++) {
                                                GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean.FastFindNodeBean.ValuesBean value = values.get(m);
                                                //颜色,白色,true
                                                if (value.getSpecValue().equals(str)) {
                                                    // An enabled node value gets the normal colour. If
                                                    // the tag was disabled and single is true, it is
                                                    // re-enabled only when its value lies outside the
                                                    // clicked value's own group; tags of that group stay
                                                    // disabled and grey. In every other case the tag is
                                                    // simply enabled.
                                                    if (value.isEnable()) {
                                                        Log.e("ffffffff", "onTagClick: _____________1_____________" + str);
                                                        tt.setTextColor(SpecSelectDialog2.this.getContext().getResources().getColor(R.color.black_c));//可选
                                                        if (!tv.isEnabled() && single) {
                                                            Log.e("ffffffff", "onTagClick: ____________2______________" + str);
                                                            boolean contain = true;
                                                            // contain turns false as soon as any value of the
                                                            // clicked value's group equals the tag text.
                                                            for (GoodsSpecInfoBean.DataBean.SpecsBean.SpecValuesBean spv : specValuesArray) {
                                                                if (spv.getValue().equals(str)) {
                                                                    contain = false;
                                                                }
                                                            }
                                                            tv.setEnabled(contain);
                                                            if (contain) {
                                                                tt.setTextColor(SpecSelectDialog2.this.getContext().getResources().getColor(R.color.black_c));
                                                            } else {
                                                                tt.setTextColor(SpecSelectDialog2.this.getContext().getResources().getColor(R.color.txt_place_hint));
                                                            }
                                                        } else {
                                                            tt.setTextColor(SpecSelectDialog2.this.getContext().getResources().getColor(R.color.black_c));//可选
                                                            tv.setEnabled(true);
                                                        }
                                                        // A checked tag adds its value followed by a comma;
                                                        // the continue then only moves on to the next node
                                                        // value, since it is the last step of that loop
                                                        // body.
                                                        if (((TagView) oneFlow.getChildAt(q)).isChecked()) {
                                                            goodsIdStr.append(value.getSpecValue() + ",");
                                                            Log.d("cccccccccccccccccccc", "111111111111" + ((TagView) oneFlow.getChildAt(q)).isChecked() + "");
                                                            if (!clickTvSpecValue.equals(""))

                                                                continue;
                                                        }
                                                    } else {
                                                        // A node value marked not enabled greys the tag,
                                                        // gives it the filter background, unchecks and
                                                        // disables it, so later checks see it as unchecked.
                                                        Log.d("cccccccccccccccccccc", "3333" + value.isEnable() + "");
                                                        tt.setTextColor(SpecSelectDialog2.this.getContext().getResources().getColor(R.color.txt_place_hint));//不可选
                                                        tt.setBackgroundResource(R.drawable.bg_spec_value_filter);
                                                        tv.setChecked(false);
                                                        tv.setEnabled(false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                    // Same map conversion as in getView. The key built above is looked up after
                    // dropping its trailing comma. Example: checked values A in the first row and
                    // B in the second give "A,B," and then "A,B".
                    Object json = JSONArray.toJSON(SpecSelectDialog2.this.specInfo.getData().getSpecInfoToGoodsId());
                    try {
                        JSONObject object = new JSONObject(json.toString());
                        String key = goodsIdStr.toString();
                        if (key.length() > 0) {
                            String comma = ",";
                            // Only one trailing comma is removed; when no tag was appended the key
                            // stays empty.
                            if (comma.equals(key.substring(key.length() - 1, key.length()))) {
                                key = key.substring(0, key.length() - 1);
                            }
                        }
                        // This assigns the dialog's goodsId field. An unknown key gives an empty
                        // string, so the listener is not called, no reload starts and stock is cleared.
                        goodsId = object.optString(key);
                        if (TextUtils.isEmpty(goodsId)) {
                            stock = 0;
                        }
                        if (!TextUtils.isEmpty(goodsId)) {
                            if (qrListener != null) {
                                //export this string.
                                qrListener.onGoodsIdResolved(goodsId);
                            }
                            // The reload replaces price, picture, tax, stock and productId with
                            // those of the new goods.
                            loadGoodsDetail(goodsId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            indexLayout.setOnTagClickListener(listener);
            listeners.add(listener);
        }
        for (int i = 0; i < listeners.size() && selectedIndexes.size() == listeners.size(); i++) {
            TagFlowLayout.OnTagClickListener listener = listeners.get(i);
            TagFlowLayout flowLayout = tagLayouts.get(i);
            // Each layout's initial tag is taken from selectedIndexes by layout order.
            // selectedIndexes is filled inside getView, one entry per match, so tags are
            // preselected only when there is exactly one recorded match for every spec group.
            flowLayout.selectTag((TagView) flowLayout.getChildAt(selectedIndexes.get(i)), selectedIndexes.get(i));
        }

    }

    /**
     * Requests the goods detail with goodsId as its single parameter and, on an OK response, fills
     * the header views and the shared goodsId, productId and stock fields that onClick and the tag
     * listeners read.
     */
    private void loadGoodsDetail(final String goodsId) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("goodsId", goodsId);
        try {
            ShopApi.fetchNGoodsDetail(treeMap).subscribe(new ProgressSubscriber<NGoodsDetailRespModel>(SpecSelectDialog2.this.context) {
                @Override
                protected void _onNext(NGoodsDetailRespModel responseBeen) {
                    // productId and goodsId are replaced only when the response has non-empty
                    // values, so earlier ones survive blanks, while stock is always replaced.
                    if (responseBeen.isOK()) {
                        Logger.log("获取商品详情成功.");
                        Log.d("aaaaaaa","==================");
                        if (!TextUtils.isEmpty(responseBeen.getData().getProductId())) {
                            productId = responseBeen.getData().getProductId();
                        }
                        if (!TextUtils.isEmpty(responseBeen.getData().getGoodsId())) {
                            SpecSelectDialog2.this.goodsId = responseBeen.getData().getGoodsId();
                        }
                        if (!TextUtils.isEmpty(responseBeen.getData().getGoodsName())) {
                            nameView.setText(responseBeen.getData().getGoodsName());
                        }
                        // The price always carries the HK$ unit; the tax line stays empty when
                        // getTaxFlag is true and otherwise shows the income tax in HK$.
                        priceUnitView.setText("HK$");
                        priceView.setText(TextUtil.formatNumber(responseBeen.getData().getRetailPrice()));
                        GlideAppUtils.getInstance().loadWithPlaceholder(context, responseBeen.getData().getPicUrl(), goodsImage, R.drawable.no_img, R.drawable.no_img);
                        stockView.setText(context.getString(R.string.inventory) + responseBeen.getData().getStock());
                        stock = responseBeen.getData().getStock();

                        if (responseBeen.getData().getTaxFlag()) {
                            taxView.setText("");
                        } else {
                            taxView.setText(context.getResources().getString(R.string.include_sumtex) + "HK$ " + TextUtil.formatNumber(responseBeen.getData().getIncomeTax()));
                        }
                    } else {
                        // A response that is not OK leaves every field and view as it was and only
                        // toasts the server message.
                        Logger.log("获取商品详情失败");
                        ToastUtil2.showShort(responseBeen.getMessage());
                    }

                }

                @Override
                protected void _onError(String message) {
                    // A failed request also leaves stock and the other fields unchanged and just
                    // shows the message.
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing to the request are only logged,
            // never shown to the user.
            Logger.log(e.getMessage());
        }
    }

    /**
     * Callbacks to the owner: onGoodsIdResolved when a spec combination maps to a goods id,
     * onConfirm with the id, quantity, productId and position, and onLoginRequired when confirm is
     * pressed while logged out.
     */
    public interface QrListener {
        void onGoodsIdResolved(String goodsId);//点击属性监听事件
        void onConfirm(String goodsId, int quantity, String produtId, int position);//确定监听事件
        void onLoginRequired();
    }

}
