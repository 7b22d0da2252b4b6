/*
 * Abstract binder over a list of items: subclasses supply how one item fills an ImageView or
 * TextView, and the bind methods look the item up by position.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class ListBinder<T> {

    private List<T> items;
    public List<T> getItems() {
        return items;
    }

    protected ListBinder(List<T> items) {
        this.items = items;
    }

    public abstract void setImage(ImageView imageView, T item);
    protected abstract void setText(TextView textView, T item);

    public void bindImageAt(ImageView imageView, int position){
        // Unlike bindTextAt, this does no null or empty check before indexing.
        setImage(imageView, items.get(position));
    }

    public void bindTextAt(TextView textView, int position){
        if (items != null && items.size() > 0){
            setText(textView, items.get(position));
        }
    }
}
