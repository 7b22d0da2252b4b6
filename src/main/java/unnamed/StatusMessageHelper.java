/*
 * Replaces a view in place with a message, error, empty or loading screen, and puts the original
 * back on hide. Each show method gets a fresh layout through the ViewHost's findViewById2, fills
 * in its text and icon, and may attach a click listener to it. It then passes the layout to
 * setContentView, and hide calls dismiss. The View constructor wraps the view in a ViewSwapper,
 * which does the swapping.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StatusMessageHelper {
   private ViewHost viewHost;

   /**
    * The given view is the one that gets swapped out and later restored.
    */
   public StatusMessageHelper(View view) {
      this(new ViewSwapper(view));
   }

   public StatusMessageHelper(ViewHost viewHost) {
      this.viewHost = viewHost;
   }

   /**
    * The listener goes on the whole inflated layout, so a tap anywhere on it triggers the
    * listener; null sets no listener.
    */
   public void showNetworkError(View.OnClickListener listener) {
      View view = this.viewHost.findViewById2(AppResourceIds.Layout.thridlogin_message);
      ((TextView)view.findViewById(AppResourceIds.Id.message_info)).setText(this.viewHost.getContext().getResources().getString(AppResourceIds.StringRes.common_no_network_msg));
      ((ImageView)view.findViewById(AppResourceIds.Id.message_icon)).setImageResource(AppResourceIds.DrawableRes2.ic_exception);
      if(listener != null) {
         view.setOnClickListener(listener);
      }

      this.viewHost.setContentView(view);
   }

   /**
    * An empty or null message falls back to the common error text, so showError(null, l) shows
    * that text with the error icon.
    */
   public void showError(String message, View.OnClickListener listener) {
      View view = this.viewHost.findViewById2(AppResourceIds.Layout.thridlogin_message);
      TextView messageView = (TextView)view.findViewById(AppResourceIds.Id.message_info);
      if(!TextUtils.isEmpty(message)) {
         messageView.setText(message);
      } else {
         messageView.setText(this.viewHost.getContext().getResources().getString(AppResourceIds.StringRes.common_error_msg));
      }

      ((ImageView)view.findViewById(AppResourceIds.Id.message_icon)).setImageResource(AppResourceIds.DrawableRes2.ic_error);
      if(listener != null) {
         view.setOnClickListener(listener);
      }

      this.viewHost.setContentView(view);
   }

   /**
    * Falls back to the common empty text and uses the same exception icon as showNetworkError.
    */
   public void showEmpty(String message, View.OnClickListener listener) {
      View view = this.viewHost.findViewById2(AppResourceIds.Layout.thridlogin_message);
      TextView messageView = (TextView)view.findViewById(AppResourceIds.Id.message_info);
      if(!TextUtils.isEmpty(message)) {
         messageView.setText(message);
      } else {
         messageView.setText(this.viewHost.getContext().getResources().getString(AppResourceIds.StringRes.common_empty_msg));
      }

      ((ImageView)view.findViewById(AppResourceIds.Id.message_icon)).setImageResource(AppResourceIds.DrawableRes2.ic_exception);
      if(listener != null) {
         view.setOnClickListener(listener);
      }

      this.viewHost.setContentView(view);
   }

   /**
    * Like showEmpty but with the caller's icon; an empty message also falls back to the common
    * empty text, not the error text.
    */
   public void showErrorWithIcon(String message, View.OnClickListener listener, int iconRes) {
      View view = this.viewHost.findViewById2(AppResourceIds.Layout.thridlogin_message);
      TextView messageView = (TextView)view.findViewById(AppResourceIds.Id.message_info);
      if(!TextUtils.isEmpty(message)) {
         messageView.setText(message);
      } else {
         messageView.setText(this.viewHost.getContext().getResources().getString(AppResourceIds.StringRes.common_empty_msg));
      }

      ((ImageView)view.findViewById(AppResourceIds.Id.message_icon)).setImageResource(iconRes);
      if(listener != null) {
         view.setOnClickListener(listener);
      }

      this.viewHost.setContentView(view);
   }

   /**
    * Keeps the loading layout's own text when message is empty; no listener is set.
    */
   public void showLoading(String message) {
      View view = this.viewHost.findViewById2(AppResourceIds.Layout.thridlogin_loading);
      if(!TextUtils.isEmpty(message)) {
         ((TextView)view.findViewById(AppResourceIds.Id.loading_msg)).setText(message);
      }

      this.viewHost.setContentView(view);
   }

   public void hide() {
      this.viewHost.dismiss();
   }
}
