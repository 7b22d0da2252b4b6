/*
 * Shows a full-width list of five fixed dialing codes at the bottom of the screen and reports the
 * one tapped. onCreate sets the layout, fills areaCodes, binds the list to an adapter that reads
 * that same list, then sizes the window. The list must be filled before the adapter is bound so
 * that rows and click positions line up. Row titles come from the supplied language bean when
 * there is one, otherwise from string resources. A tap passes the bare code, such as "852", to the
 * listener set through setListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zf.zfpay.bean.SelectAttrBean;
import com.zf.zfpay.bean.ZdMoreLanguageBean;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeDialog extends Dialog {
    private Context context;
    /**
     * Public and may be null; taps are ignored until a listener is set.
     */
    public OnAreaCodeSelectedListener listener;
    private ZdMoreLanguageBean languageBean;
    /**
     * Each entry pairs a code with its display title. List order is row order, so a row position
     * indexes straight into this list.
     */
    private List<SelectAttrBean> areaCodes = new ArrayList<>();

    public AreaCodeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Passing null for languageBean makes the titles come from string resources instead.
     */
    public AreaCodeDialog(@NonNull Context context, int themeResId, ZdMoreLanguageBean languageBean) {
        super(context, themeResId);
        this.context = context;
        this.languageBean = languageBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources2.Layout.zdgroup_zfpay_dialog_selective_attribution);
        // Must come before initListView, because the adapter and the click handler both read
        // areaCodes by position.
        initAreaCodes();
        initListView();
        // Runs after setContentView so the window attributes apply to the content being shown.
        applyWindowLayout();
    }

    /***
     * 设置窗口布局
     */
    private void applyWindowLayout() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full display width with wrapped height and bottom gravity make the dialog span the
        // screen edge to edge along the bottom.
        lp.width = display.getWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    /***
     * 初始化列表数据
     */
    private void initListView() {
        ListView lvAreaCodes = findViewById(AppResources2.Id.zdgroup_zfpay_dialog_lv_select);
        AreaCodeAdapter areaCodeAdapter = new AreaCodeAdapter();
        lvAreaCodes.setAdapter(areaCodeAdapter);
        lvAreaCodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Only the bare code is passed; for the second row that is "852", not the
                    // "+852" title text.
                    listener.onAreaCodeSelected(areaCodes.get(position).getAreaCode());
                }
            }
        });
    }

    private void initAreaCodes() {
        if (languageBean != null) {
            // With a language bean the title is built here as "+", the code, a space and the
            // localized region name, e.g. "+65 " followed by the Singapore name.
            areaCodes.add(new SelectAttrBean("86", "+86 "  + languageBean.getMAINLAND_CHINA()));
            areaCodes.add(new SelectAttrBean("852", "+852 " + languageBean.getHONG_KONG()));
            areaCodes.add(new SelectAttrBean("65", "+65 "  + languageBean.getSINGAPORE()));
            areaCodes.add(new SelectAttrBean("853", "+853 " + languageBean.getMACAO()));
            areaCodes.add(new SelectAttrBean("60", "+60 "  + languageBean.getMALAYSIA()));
        } else {
            // The resource strings carry the whole title, so no code prefix is added here.
            areaCodes.add(new SelectAttrBean("86", context.getString(AppResources2.Strings.zf_area_code_cn)));
            areaCodes.add(new SelectAttrBean("852", context.getString(AppResources2.Strings.zf_area_code_hk)));
            areaCodes.add(new SelectAttrBean("65", context.getString(AppResources2.Strings.zf_area_code_singapore)));
            areaCodes.add(new SelectAttrBean("853", context.getString(AppResources2.Strings.zf_area_code_macao)));
            areaCodes.add(new SelectAttrBean("60", context.getString(AppResources2.Strings.zf_area_code_malaysia)));
        }
    }

    public void setListener(OnAreaCodeSelectedListener listener) {
        this.listener = listener;
    }

    /***
     * 选择区号监听接口
     */
    public interface OnAreaCodeSelectedListener {
        void onAreaCodeSelected(String areaCode);
    }

    /***
     * 区号列表数据
     */
    public class AreaCodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return areaCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return areaCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row for the position and shows only the entry's title.
            convertView = LayoutInflater.from(context).inflate(AppResources2.Layout.zdgroup_zfpay_item_select_ab, null);
            TextView tvTitle = convertView.findViewById(AppResources2.Id.zdgroup_zfpay_item_tv_title);
            tvTitle.setText(areaCodes.get(position).getTitle());
            return convertView;
        }
    }
}
