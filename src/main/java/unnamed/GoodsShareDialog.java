/*
 * Shows a goods share poster as a bottom sheet, with image, name, prices and a QR code of the
 * share link. On a long press or a share tap it snapshots the poster layout, writes it as a JPEG
 * into the public Pictures directory and asks the media scanner to index it. The long press then
 * shows a toast, and the share tap passes the file to ShareHelper. saveBitmap records its result
 * in bitMapT, which the delayed runnables read right after calling it. The context must be a
 * FragmentActivity for the share path.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel;

import java.io.File;
import java.io.FileOutputStream;

public class GoodsShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private NGoodsDetailRespModel.NGoodsDetailData goods;

    private ImageView closeIcon;
    private ImageView goodsImage;
    private ImageView qrCodeImage;
    private TextView goodsNameText;
    private TextView retailPriceText;
    private TextView priceSymbolText;
    private TextView counterPriceText;
    private TextView shareHintText;
    private TextView savedHintText;

    private LinearLayout posterLayout;
    private Button shareButton;

    /**
     * Holds the file most recently written by saveBitmap, or null after a failed write. The
     * delayed runnables check it to decide whether to continue.
     */
    private File bitMapT;

    public GoodsShareDialog(Context context, NGoodsDetailRespModel.NGoodsDetailData goods) {
        super(context, R.style.dialog);
        this.context = context;
        this.goods = goods;

        setContentView(R.layout.dialog_goods_share);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils2.getScreenWidth(context);
        getWindow().setAttributes(layoutParams);
        // No setCancelable(false) here, so both an outside touch and Back close the sheet.
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialogBottomAnim);

        initViews();
    }

    private void initViews() {
        closeIcon = findViewById(R.id.dialog_close_icon);
        goodsImage = findViewById(R.id.goods_image);
        qrCodeImage = findViewById(R.id.qr_code_image);
        goodsNameText = findViewById(R.id.goods_name_text);
        retailPriceText = findViewById(R.id.retail_price_text);
        priceSymbolText = findViewById(R.id.price_symbol_text);
        priceSymbolText.setText("HK$ ");
        counterPriceText = findViewById(R.id.counter_price_text);
        shareHintText = findViewById(R.id.share_hint);
        savedHintText = findViewById(R.id.save_hint);
        posterLayout = findViewById(R.id.poster_container);
        shareButton = findViewById(R.id.share_button);

        closeIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        if (goods != null) {
            if (!TextUtils.isEmpty(goods.getGoodsName())) goodsNameText.setText(goods.getGoodsName());
            // The retail price has no currency text of its own because priceSymbolText sits beside
            // it. The counter price carries the prefix and is drawn struck through with
            // anti-aliasing.
            retailPriceText.setText(StringFormatter.formatNumber(goods.getRetailPrice()));
            counterPriceText.setText("HK$ " + StringFormatter.formatNumber(goods.getCounterPrice()));
            counterPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (!TextUtils.isEmpty(goods.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, goods.getPicUrl(), goodsImage, R.mipmap.deful_load_icon, R.mipmap.deful_load_icon);
            }

            try {
                if (!TextUtils.isEmpty(goods.getShareUrl())) {
                    // The share URL is encoded into a QR bitmap of size 160. An encoding failure
                    // is printed and leaves the QR image empty.
                    Bitmap qrBitmap = EncodingHandler.createQRCode(goods.getShareUrl(), 160);
                    qrCodeImage.setImageBitmap(qrBitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        posterLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Swap the visible hints only while the poster is captured
                closeIcon.setVisibility(View.INVISIBLE);
                shareHintText.setVisibility(View.INVISIBLE);
                savedHintText.setVisibility(View.VISIBLE);

                // The cache is built while the close icon is hidden and the saved hint is shown,
                // so those are the states in place when the snapshot is taken. The views are
                // switched back right after.
                posterLayout.setDrawingCacheEnabled(true);
                posterLayout.buildDrawingCache();

                closeIcon.setVisibility(View.VISIBLE);
                shareHintText.setVisibility(View.VISIBLE);
                savedHintText.setVisibility(View.INVISIBLE);

                long delayTime = 100;
                // The bitmap is read and saved 100 ms later on the main looper through a Handler
                // created here, so this listener must run on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap cache = posterLayout.getDrawingCache();
                        saveBitmap(context, cache);
                        // A null file means saveBitmap failed. In that case there is no scan
                        // broadcast and no toast.
                        if (bitMapT == null) return;
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(bitMapT.getPath()))));
                        ToastUtil2.showShort(context.getString(R.string.ui_currency_saved_success));
                    }
                }, delayTime);

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Takes the same snapshot as the long press, then shares the saved file instead of
            // showing a toast.
            case R.id.share_button:
                closeIcon.setVisibility(View.INVISIBLE);
                shareHintText.setVisibility(View.INVISIBLE);
                savedHintText.setVisibility(View.VISIBLE);

                posterLayout.setDrawingCacheEnabled(true);
                posterLayout.buildDrawingCache();

                closeIcon.setVisibility(View.VISIBLE);
                shareHintText.setVisibility(View.VISIBLE);
                savedHintText.setVisibility(View.INVISIBLE);

                long delayTime = 100;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap cache = posterLayout.getDrawingCache();
                        saveBitmap(context, cache);
                        if (bitMapT == null) return;
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(bitMapT.getPath()))));

                        // Casts the context to FragmentActivity, which fails with a
                        // ClassCastException for any other context. The provider authority string
                        // must match a FileProvider declared for the app so the file path can be
                        // shared.
                        new ShareHelper.Builder((FragmentActivity) context, "com.melneria.smallbee.fileprovider")
                                .setFilePath(bitMapT.getPath())
                                .setSubject("示例商城")
                                .build()
                                .share();
                    }
                }, delayTime);

                break;

            case R.id.dialog_close_icon:
                dismiss();
                break;
        }
    }

    private void saveBitmap(Context mContext, Bitmap bitmap) {

        // Appending an empty child name gives the same Pictures directory. mkdirs runs only if
        // that directory is missing, and its result is not checked.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        appDir = new File(appDir, "");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The file name is the current time in milliseconds plus .jpg, so two saves within the
        // same millisecond would write to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        bitMapT = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bitMapT);
            // JPEG at quality 100. Any exception is printed and leaves bitMapT null, and the
            // stream is still closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            bitMapT = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
