/*
 * Adapter that shows a list of strings, one per row, each in the text view of a simple spinner row
 * layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerStringAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * Takes a raw List whose elements must be Strings, since getView reads them as String.
     */
    public SpinnerStringAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // Only a null convert view inflates a new row; the text view is looked up on every bind
        // because no holder is cached.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R2.layout.zdgroup_zfpay_spinner, null);

        TextView tv_name = (TextView) view.findViewById(R2.id.spinner_tv_name);
        tv_name.setText(items.get(i));

        return view;
    }
}
