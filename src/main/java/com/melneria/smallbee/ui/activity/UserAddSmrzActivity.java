/*
 * Lets the user photograph or pick an image of each side of an ID card, compress it, upload it for
 * recognition and confirm the recognised name and number. Tapping a card image sets side and opens
 * a bottom popup for camera, gallery or cancel. Storage and camera permissions are requested one
 * at a time, and each grant continues the chain in onRequestPermissionsResult. onActivityResult
 * compresses the chosen image and routes it by side to the front or back upload. A front result
 * fills the name and number fields and shows the manual input area, while a back result only shows
 * the returned picture. The confirm button runs checkInput and closes the activity when it passes.
 */
package com.melneria.smallbee.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.melneria.common.base.ToolBarActivity;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOcrBackRespModel;
import com.melneria.smallbee.entity.newresponse.NOcrFrontRespModel;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.Logger;
import unnamed.GlideAppUtils;
import unnamed.ImageCompressor;
import unnamed.ToastUtil2;
import unnamed.ShopApi;
import unnamed.FileDirUtils;
import unnamed.IdCardUtils;
import unnamed.ChineseLengthFilter;
import unnamed.ChineseOnlyFilter;
import unnamed.UriPaths;

/**
 * 补充身份信息-实名认证
 */
public class UserAddSmrzActivity extends ToolBarActivity {

    private static final String TAG = "UserAddSmrzActivity";
    @BindView(R.id.iv_zm)
    ImageView iv_zm;
    @BindView(R.id.iv_fm)
    ImageView iv_fm;
    @BindView(R.id.tv_gotj)
    Button tv_gotj;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_idno)
    EditText et_idno;
    @BindView(R.id.layout_ts)
    LinearLayout layout_ts;
    @BindView(R.id.layout_inputsfzname)
    LinearLayout layout_inputsfzname;
    /**
     * Written just before the popup opens and read only when the image comes back, so 1 sends the
     * upload to the front endpoint and 2 to the back; 0, the start value, uploads nothing. A
     * second tap on the other card before the result arrives changes where that result goes.
     */
    private int side = 0;// [1: 正面, 2: 反面]
    /**
     * Target file the camera writes into. openCamera sets it and onActivityResult reads it back,
     * so it is part of the saved state in case the activity is recreated while the camera app is
     * in front.
     */
    private File imageFile;
    /**
     * Values from the last successful front recognition. Every front failure path resets both to
     * empty, and checkInput tests them while the manual input area is hidden.
     */
    private String idCardNo = "";
    private String realName = "";

    /**
     * Codes 100 and 101 are matched in onActivityResult and codes 103 to 105 in
     * onRequestPermissionsResult, so each value must stay distinct within its own callback.
     */
    private static final int REQUEST_CODE_CAPTURE = 100;
    private static final int REQUEST_CODE_PICK = 101;
    private static final int REQUEST_CODE_READ_STORAGE = 103;
    private static final int REQUEST_CODE_WRITE_STORAGE = 104;
    private static final int REQUEST_CODE_CAMERA = 105;

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves side and the camera path so that a result delivered after recreation still knows
        // which side it is for and where the photo was written. The path is left out until a
        // camera shot has been started.
        outState.putInt("side", side);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key keeps the current side instead of resetting it to 0.
        side = savedInstanceState.getInt("side", side);
        String path = savedInstanceState.getString("imageFile");
        if (path != null) {
            imageFile = new File(path);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_addsmrz;
    }

    @Override
    protected void initToolBar() {
        toolbar.setTitle(R.string.perfect_perinforamtion);
    }

    @Override
    protected void initViewsAndEvents() {
        iv_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // side must be set before the popup opens, because the picked or captured result
                // is routed by the value it holds when the result arrives.
                side = 1;
                showPickPopup();

            }
        });
        iv_fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                side = 2;
                showPickPopup();

            }
        });

        ChineseLengthFilter chineseLengthFilter = new ChineseLengthFilter(15, this);
        ChineseOnlyFilter chineseOnlyFilter = new ChineseOnlyFilter(15, this);
        et_name.setFilters(new InputFilter[]{chineseLengthFilter, chineseOnlyFilter});
        tv_gotj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button only closes the activity after validation passes; no request
                // is made from here.
                if (checkInput()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The check depends on the visibility of the manual input area. While it is GONE, both stored
     * recognition values must be non-empty. Once it is VISIBLE, the edited fields are checked
     * instead. For example, after a failed front upload the area is GONE and idCardNo is empty, so
     * the upload prompt is shown.
     */
    private boolean checkInput() {
        if (layout_inputsfzname.getVisibility() == View.GONE) {

            if (TextUtils.isEmpty(idCardNo)) {
                ToastUtil2.showShort(getString(R.string.plz_upload_sfz));
                return false;
            }

            if (TextUtils.isEmpty(realName)) {
                ToastUtil2.showShort(getString(R.string.plz_upload_sfz));
                return false;
            }

            return true;

        }

        // Fields are trimmed first, so a name of only spaces counts as empty. An invalid number
        // reuses the prompt for an empty number and moves focus back to that field.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtil2.showShort(getString(R.string.inputname));
            et_name.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(et_idno.getText().toString().trim())) {
            ToastUtil2.showShort(getString(R.string.inputsfzno));
            et_idno.requestFocus();
            return false;
        }

        if (!IdCardUtils.isValidIdCard(et_idno.getText().toString().trim())) {
            ToastUtil2.showShort(getString(R.string.inputsfzno));
            et_idno.requestFocus();
            return false;
        }

        return true;

    }

    /**
     * Shows a full-width popup at the bottom with three choices: camera, gallery and cancel. Each
     * choice dismisses the popup, and an outside touch can dismiss it too.
     */
    private void showPickPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
        TextView tv_ca = popupView.findViewById(R.id.tv_ca);
        TextView tv_ph = popupView.findViewById(R.id.tv_ph);
        TextView tv_no = popupView.findViewById(R.id.tv_no);

        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //2.设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        //3.设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(layout_ts, Gravity.BOTTOM, 0, 0);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is up. The dismiss listener writes
        // alpha 1 back into the same attributes object, so every way of closing the popup restores
        // full opacity.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
// 拍照上传点击动作
        tv_ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs storage write and then camera permission. When one is
                // missing, only that one is requested and onRequestPermissionsResult resumes the
                // chain, so openCamera runs only once both are held. The popup is dismissed
                // whether or not a request was made.
                if (ContextCompat.checkSelfPermission(UserAddSmrzActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    //申请存储权限
                    ActivityCompat.requestPermissions(UserAddSmrzActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);
                } else {
                    //有权限，调用照相机拍照
                    if (ContextCompat.checkSelfPermission(UserAddSmrzActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //申请相机权限
                        ActivityCompat.requestPermissions(UserAddSmrzActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    } else {
                        openCamera();
                    }
                }
                popupWindow.dismiss();
            }
        });

// 从手机相册获取点击动作
        tv_ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The gallery path needs only read-storage permission. When it is granted later,
                // onRequestPermissionsResult opens the gallery directly.
                if (ContextCompat.checkSelfPermission(UserAddSmrzActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    //申请
                    ActivityCompat.requestPermissions(UserAddSmrzActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_STORAGE);
                } else {
                    openGallery();
                }
                popupWindow.dismiss();
            }
        });

// 取消点击动作
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    //权限请求回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results come from an interrupted request and are ignored. Each request asks for a
        // single permission, so only grantResults[0] is read. A denial does nothing and shows no
        // message, so the user has to tap again.
        if (grantResults.length == 0) {
            return;
        }
        Log.i(TAG, "onRequestPermissionsResult: requestCode =" + requestCode + " grantResults[0]  = " + grantResults[0]);
        if (requestCode == REQUEST_CODE_WRITE_STORAGE) {

            // A granted write permission continues with the camera step, in the same way as the
            // popup's camera click.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有权限，调用照相机拍照
                if (ContextCompat.checkSelfPermission(UserAddSmrzActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //申请相机权限
                    ActivityCompat.requestPermissions(UserAddSmrzActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                } else {
                    openCamera();
                }

            }

        } else if (requestCode == REQUEST_CODE_READ_STORAGE) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }

        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有权限
                openCamera();
            }
        }

    }

    private void openGallery() {
        Log.d(TAG, "*****************打开图库********************");
        // Picks from the external image collection through a chooser. The selection comes back as
        // a Uri in data under REQUEST_CODE_PICK.
        Intent pick_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent openDocIntent = Intent.createChooser(pick_intent, "请选择图片");
        startActivityForResult(openDocIntent, REQUEST_CODE_PICK);
    }


    private void openCamera() {
        Log.d(TAG, "*****************打开相机********************");
        // Each shot gets a new file named after the current time in milliseconds under myImage in
        // the external storage root, so earlier shots are kept; a time of 1234 gives 1234.jpg.
        imageFile = new File(FileDirUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/myImage/"), System.currentTimeMillis() + ".jpg");
        Intent pick_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file Uri may not be passed to another app, so a FileProvider content Uri
        // is used instead. Read and write access is granted to every activity that can handle the
        // capture intent. Older versions get the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pick_intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
            Uri imageOuterUri = FileProvider.getUriForFile(this, "com.melneria.smallbee.fileprovider", imageFile);
            pick_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageOuterUri);
            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(pick_intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                this.grantUriPermission(packageName, imageOuterUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
            }

        } else {
            pick_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        startActivityForResult(pick_intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results that are not RESULT_OK do nothing and leave side as it was. Each accepted result
        // is posted to a Handler on the main looper, so compression and the upload request run on
        // the UI thread after this method returns. They read side at that moment.
        switch (requestCode) {
            case REQUEST_CODE_PICK:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        Handler mWorkHandler = new Handler(Looper.getMainLooper());
                        mWorkHandler.post(() -> {
                                    // The picked Uri goes through UriPaths.pathOf before
                                    // compression. An empty compressed path stops here without any
                                    // message to the user.
                                    String compressImage = ImageCompressor.compressImage(UriPaths.pathOf(uri));
                                    if (!TextUtils.isEmpty(compressImage)) {
                                        //图片上传到服务器
                                        if (side == 1) {//识别正面
                                            uploadFrontImage(compressImage);
                                        } else if (side == 2) {//识别反面
                                            uploadBackImage(compressImage);

                                        }

                                    }
                                }

                        );

                    }
                }
                break;
            case REQUEST_CODE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The photo is read from imageFile, not from data, because the camera was told
                    // through EXTRA_OUTPUT to write to that file.
                    Uri uri = Uri.fromFile(imageFile);
                    if (uri != null) {
                        Handler mWorkHandler = new Handler(Looper.getMainLooper());
                        mWorkHandler.post(() -> {
                                    String compressImage = ImageCompressor.compressImage(uri.getPath());
                                    if (!TextUtils.isEmpty(compressImage)) {
                                        if (side == 1) {//识别正面
                                            uploadFrontImage(compressImage);
                                        } else if (side == 2) {//识别反面
                                            uploadBackImage(compressImage);

                                        }
                                    }
                                }

                        );
                    }
                }
                break;
            case 50:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        Handler mWorkHandler = new Handler(Looper.getMainLooper());
                        mWorkHandler.post(() -> {
                                    final String compressImage = ImageCompressor.compressImage(UriPaths.pathOf(uri));
                                    //图片上传到服务器
                                    if (side == 1) {//识别正面
                                        uploadFrontImage(compressImage);
                                    } else if (side == 2) {//识别反面
                                        uploadBackImage(compressImage);

                                    }
                                }

                        );


                    }
                }
                break;
        }
    }

    private void uploadFrontImage(final String compressImage) {
        final File compressedImageFile = new File(compressImage);
        // Sends the compressed file as a multipart part named file with type image/jpg, using the
        // file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), compressedImageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", compressedImageFile.getName(), requestFile);
        try {
            ShopApi.uploadIdFront(body).subscribe(new ProgressSubscriber<NOcrFrontRespModel>(mContext) {
                @Override
                protected void _onNext(NOcrFrontRespModel nOcrFrontRespModel) {
                    handleFrontResult(nOcrFrontRespModel);
                }

                // A request error clears the recognised state in the same way as a server-side
                // failure in handleFrontResult. checkInput will then ask for a new upload.
                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                    layout_inputsfzname.setVisibility(View.GONE);
                    et_name.setText("");
                    et_idno.setText("");
                    idCardNo = "";
                    realName = "";
                }
            });
        } catch (Exception e) {
            Logger.debug(e.getMessage());
            layout_inputsfzname.setVisibility(View.GONE);
            et_name.setText("");
            et_idno.setText("");
            idCardNo = "";
            realName = "";
        }
    }

    /**
     * Sends the same request shape as the front upload. Failures only show or log a message and
     * leave the name and number from the front untouched.
     */
    private void uploadBackImage(final String compressImage) {
        File compressedImageFile = new File(compressImage);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), compressedImageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", compressedImageFile.getName(), requestFile);
        try {
            ShopApi.uploadIdBack(body).subscribe(new ProgressSubscriber<NOcrBackRespModel>(mContext) {
                @Override
                protected void _onNext(NOcrBackRespModel nOcrBackRespModel) {
                    handleBackResult(nOcrBackRespModel);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * Back recognition returns only a picture. On success the returned URL, when it is non-empty,
     * is loaded into iv_fm and no fields change. On failure the server message is shown.
     */
    private void handleBackResult(NOcrBackRespModel data) {
        if (data.isOK()) {
            Logger.debug("上传图片成功.");
            if (!TextUtils.isEmpty(data.getData().getPictureUrl())) {

                GlideAppUtils.getInstance().loadWithPlaceholder(mContext, data.getData().getPictureUrl(), iv_fm, R.drawable.id_card_front, R.drawable.id_card_front);

            }

        } else {
            Logger.debug("上传图片失败");
            ToastUtil2.showShort(data.getMessage());
        }
    }

    /**
     * 正面信息办卡
     *
     * @param data 验证信息结果
     */
    private void handleFrontResult(NOcrFrontRespModel data) {
        // On success the returned picture is shown, the manual input area becomes visible and both
        // fields are filled, and the user may still edit them. From then on checkInput validates
        // the fields rather than idCardNo and realName. On failure both the fields and the stored
        // values are cleared.
        if (data.isOK()) {
            Logger.debug("上传图片成功.");
            if (!TextUtils.isEmpty(data.getData().getPictureUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(mContext, data.getData().getPictureUrl(), iv_zm, R.drawable.id_card_back, R.drawable.id_card_back);

            }
            layout_inputsfzname.setVisibility(View.VISIBLE);
            idCardNo = data.getData().getIdCardNo();
            realName = data.getData().getRealName();
            et_name.setText(realName);
            et_idno.setText(idCardNo);

        } else {
            Logger.debug("上传图片失败");
            layout_inputsfzname.setVisibility(View.GONE);
            et_name.setText("");
            et_idno.setText("");
            idCardNo = "";
            realName = "";
            ToastUtil2.showShort(data.getMessage());
        }
    }


}
