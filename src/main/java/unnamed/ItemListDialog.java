/*
 * Shows a centred, scrollable list of text entries parsed from one delimited string. The dialog is
 * sized to 80% of the screen in each direction and closes on the close icon, an outside touch or
 * Back. Parsing runs once in the constructor, so the content cannot be changed later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.adapter.MilkSmAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemListDialog extends Dialog {

    private Context context;
    private String content = "";

    private ImageView closeIcon;
    private RecyclerView recyclerView;
    private MilkSmAdapter adapter;


    public ItemListDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.context = context;
        this.content = content;
        setContentView(R.layout.dialog_item_list);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils2.getScreenWidth(context) * 0.8);
        // Both sizes are truncated to ints. For example, a 1080×1920 screen gives an 864×1536
        // dialog.
        layoutParams.height = (int) (ScreenUtils2.getScreenHeight(context) * 0.8);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.milk_sm_recycler);
        closeIcon = findViewById(R.id.dialog_close_icon);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MilkSmAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        if (!TextUtils.isEmpty(content)) {
            // Both "||" and "," act as separators. For example, "a||b,c" becomes "a,b,c" and then
            // ["a", "b", "c"]. "a,,b" keeps an empty middle entry, and split drops trailing empty
            // entries.
            String[] csv = content.replace("||", ",").split(",");
            ArrayList arrayList = new ArrayList(Arrays.asList(csv));
            adapter.appendToList(arrayList);
        }
    }
}
