/*
 * Builds and shows AlertDialogs and list dialogs against the Context given at construction, and
 * also makes LoadingDialogs. Most methods are thin overloads that turn string resource ids into
 * text through getStringOrNull and pass into showDialogWithButtons. That method delegates to
 * showDialogWithListeners, which builds the standard two-button dialog with the shared dialog
 * style. The builder methods with try blocks swallow any exception while creating or showing, so
 * the AlertDialog-returning ones can return null. The list and single-choice methods catch
 * nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class DialogHelper2 {
   /**
    * Context used for every builder, string lookup and color lookup, held for the helper's whole
    * lifetime.
    */
   private Context context;

   public DialogHelper2(Context context) {
      this.context = context;
   }

   /**
    * Only constructs the LoadingDialog; the caller decides when to show and dismiss it.
    */
   public Dialog createDialog() {
      return new LoadingDialog(this.context);
   }

   /**
    * Message-only dialog with both cancel and ok labels, because hideCancel is false here.
    */
   public void showMessage(String message) {
      this.showDialog((String)null, message, false);
   }

   /**
    * Same as showMessage, but only the ok button gets a label.
    */
   public void showAlert(String message) {
      this.showDialog((String)null, message, true);
   }

   public void showTitledAlert(String title, String message) {
      this.showDialog(title, message, true);
   }

   /**
    * Unlike showMessage, this resource variant hides the cancel label; an id of 0 gives a null
    * message through getStringOrNull.
    */
   public void showMessageRes(int messageRes) {
      this.showDialog((String)null, this.getStringOrNull(messageRes), true);
   }

   public void showTitledAlertRes(int titleRes, int messageRes) {
      this.showDialog(this.getStringOrNull(titleRes), this.getStringOrNull(messageRes), true);
   }

   /**
    * Chooses button labels only. With hideCancel true the negative label is the empty string and
    * the positive label is the ok resource; otherwise both cancel and ok are set. No listeners are
    * attached, so a click just closes the dialog. Returns the shown dialog, or null if showing
    * failed.
    */
   public AlertDialog showDialog(String title, String message, boolean hideCancel) {
      AlertDialog dialog;
      if(hideCancel) {
         dialog = this.showDialogWithButtons(title, message, "", this.getStringOrNull(AppResourceIds.StringRes.ok));
      } else {
         dialog = this.showDialogWithButtons(title, message, this.getStringOrNull(AppResourceIds.StringRes.cancel), this.getStringOrNull(AppResourceIds.StringRes.ok));
      }

      return dialog;
   }

   /**
    * Both labels are null, so this call sets only a title and message and no button text.
    */
   public void showInfoDialog(String title, String message) {
      this.showDialogWithButtons(title, message, (String)null, (String)null);
   }

   public AlertDialog showDialogWithButtons(String title, String message, String negativeText, String positiveText) {
      return this.showDialogWithListeners(title, message, negativeText, positiveText, (DialogInterface.OnClickListener)null, (DialogInterface.OnClickListener)null);
   }

   /**
    * Takes the message as a resource id and uses the ok resource for the single button. The
    * dismiss listener is attached right after show and still covers every later dismissal. Any
    * exception while building or showing makes this return null.
    */
   public AlertDialog showDismissableDialog(int messageRes, DialogInterface.OnClickListener positiveListener, DialogInterface.OnDismissListener dismissListener) {
      AlertDialog dialog;
      try {
         dialog = (new AlertDialog.Builder(this.context, AppResourceIds.StyleRes.dialog)).setMessage(messageRes).setPositiveButton(AppResourceIds.StringRes.ok, positiveListener).create();
         dialog.show();
         dialog.setOnDismissListener(dismissListener);
      } catch (Exception e) {
         dialog = null;
      }

      return dialog;
   }

   /**
    * Core builder behind the string overloads. It applies the shared dialog style, sets both
    * buttons with their labels and listeners, shows the dialog and returns it. An exception at any
    * step is caught, and the method returns null instead.
    */
   public AlertDialog showDialogWithListeners(String title, String message, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
      AlertDialog dialog;
      try {
         dialog = (new AlertDialog.Builder(this.context, AppResourceIds.StyleRes.dialog)).setMessage(message).setTitle(title).setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener).create();
         dialog.show();
      } catch (Exception e) {
         dialog = null;
      }

      return dialog;
   }

   /**
    * Adds a button only when its label is non-empty, so with both labels empty the dialog has no
    * buttons. Cancelable and canceled-on-touch-outside are both turned off, so back presses and
    * outside taps leave it open, and the user can close it only through a button. Failures are
    * ignored and nothing is returned.
    */
   public void showNonCancelableDialog(String title, String message, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
      try {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AppResourceIds.StyleRes.dialog);
         if(!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
         }

         if(!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
         }

         AlertDialog dialog = builder.setMessage(message).setTitle(title).create();
         dialog.setCancelable(false);
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
      } catch (Exception e) {
      }

   }

   /**
    * Already shows the dialog, with cancel and ok labels, because it goes through showDialog with
    * hideCancel false.
    */
   public AlertDialog createMessageDialog(int messageRes) {
      return this.showDialog((String)null, this.getStringOrNull(messageRes), false);
   }

   /**
    * Always sets cancel and ok labels, while showInfoDialog sets none.
    */
   public void showInfoDialogRes(int titleRes, int messageRes) {
      this.showDialogWithButtons(this.getStringOrNull(titleRes), this.getStringOrNull(messageRes), this.getStringOrNull(AppResourceIds.StringRes.cancel), this.getStringOrNull(AppResourceIds.StringRes.ok));
   }

   public void showDialogWithButtonsRes(int titleRes, int messageRes, int negativeRes, int positiveRes) {
      this.showDialogWithButtons(this.getStringOrNull(titleRes), this.getStringOrNull(messageRes), this.getStringOrNull(negativeRes), this.getStringOrNull(positiveRes));
   }

   public void showDialogWithListenersRes(int titleRes, int messageRes, int negativeRes, int positiveRes, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
      this.showDialogWithListeners(this.getStringOrNull(titleRes), this.getStringOrNull(messageRes), this.getStringOrNull(negativeRes), this.getStringOrNull(positiveRes), negativeListener, positiveListener);
   }

   public void showNonCancelableDialogRes(int titleRes, int messageRes, int negativeRes, int positiveRes, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
      this.showNonCancelableDialog(this.getStringOrNull(titleRes), this.getStringOrNull(messageRes), this.getStringOrNull(negativeRes), this.getStringOrNull(positiveRes), negativeListener, positiveListener);
   }

   /**
    * Treats any id of 0 or below as no text and returns null, so callers can pass 0 to omit a
    * title, message or button label. For example, showDialogWithButtonsRes(0, msgId, 0, okId)
    * shows no title and no negative label. Positive ids go to Context.getString, which throws if
    * the id is not a string resource.
    */
   public String getStringOrNull(int stringRes) {
      String text;
      if(stringRes <= 0) {
         text = null;
      } else {
         text = this.context.getString(stringRes);
      }

      return text;
   }

   /**
    * Uses the Resources.getColor overload that takes no theme.
    */
   public int getColor2(int colorRes) {
      return this.context.getResources().getColor(colorRes);
   }

   public void showListDialog(String[] items, DialogInterface.OnClickListener listener) {
      this.showTitledListDialog((String)null, (String)null, items, listener);
   }

   public void showListDialog(Integer[] itemRes, DialogInterface.OnClickListener listener) {
      this.showTitledListDialog((String)null, (String)null, itemRes, listener);
   }

   /**
    * Resolves the title and message with getString directly rather than getStringOrNull, so both
    * ids must be real string resources.
    */
   public void showListDialogRes(int titleRes, int messageRes, String[] items, DialogInterface.OnClickListener listener) {
      this.showTitledListDialog(this.context.getString(titleRes), this.context.getString(messageRes), items, listener);
   }

   /**
    * Builds with the Context's default dialog theme instead of the shared style, and catches no
    * exceptions, unlike the two-button methods.
    */
   public void showTitledListDialog(String title, String message, String[] items, DialogInterface.OnClickListener listener) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder = builder.setTitle(title);
      builder = builder.setMessage(message);
      builder.setItems(items, listener).create().show();
   }

   /**
    * Resolves each Integer id to text in order, so the listener's which index matches itemRes[i].
    * A null array shows nothing, and a null element throws when it is unboxed.
    */
   public void showTitledListDialog(String title, String message, Integer[] itemRes, DialogInterface.OnClickListener listener) {
      if(itemRes != null) {
         String[] items = new String[itemRes.length];

         for(int i = 0; i < itemRes.length; ++i) {
            items[i] = this.context.getString(itemRes[i].intValue());
         }

         AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
         builder = builder.setTitle(title);
         builder = builder.setMessage(message);
         builder.setItems(items, listener).create().show();
      }

   }

   public void showSingleChoiceDialog(String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
      this.showSingleChoiceDialogWithButtons(title, items, checkedItem, listener, (String)null, (String)null, (DialogInterface.OnClickListener)null, (DialogInterface.OnClickListener)null);
   }

   /**
    * Row clicks go to listener without closing the dialog, so the buttons are what the user
    * confirms or leaves with; exceptions are not caught here.
    */
   public void showSingleChoiceDialogWithButtons(String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
      (new AlertDialog.Builder(this.context, AppResourceIds.StyleRes.dialog)).setTitle(title).setSingleChoiceItems(items, checkedItem, listener).setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener).create().show();
   }
}
