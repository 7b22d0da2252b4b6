/*
 * Lets data-binding layouts set list scroll callbacks and four AbsListView properties as XML
 * attributes. The class annotation maps each attribute name to an existing setter.
 * bindScrollListeners installs one scroll listener that forwards to whichever of the two callbacks
 * were bound.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.widget.AbsListView;

@BindingMethods(value = {@BindingMethod(type = AbsListView.class, attribute = "android:listSelector", method = "setSelector"), @BindingMethod(type = AbsListView.class, attribute = "android:scrollingCache", method = "setScrollingCacheEnabled"), @BindingMethod(type = AbsListView.class, attribute = "android:smoothScrollbar", method = "setSmoothScrollbarEnabled"), @BindingMethod(type = AbsListView.class, attribute = "android:onMovedToScrapHeap", method = "setRecyclerListener")})
public class ScrollBinding {

   // requireAll = false lets a layout bind just one of the attributes, which leaves the other
   // callback null. A single listener serves both callbacks because setOnScrollListener keeps only
   // the last listener set.
   @BindingAdapter(value = {"android:onScroll", "android:onScrollStateChanged"}, requireAll = false)
   public static void bindScrollListeners(AbsListView listView, final ScrollCallback scrollCallback, final ScrollStateCallback stateCallback) {
      listView.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            // These null checks cover an attribute that was left unbound.
            if(stateCallback != null) {
               stateCallback.onStateChanged(view, scrollState);
            }

         }

         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if(scrollCallback != null) {
               scrollCallback.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

         }
      });
   }

   public interface ScrollCallback {
      void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
   }

   public interface ScrollStateCallback {
      void onStateChanged(AbsListView view, int scrollState);
   }
}
