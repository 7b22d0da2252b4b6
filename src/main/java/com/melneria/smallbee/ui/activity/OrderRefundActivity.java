/*
 * Collects a refund request for one order and sends it to the server. The order id, amount and
 * contact number come from the launch extras. The user then picks a reason code from a popup,
 * writes an explanation and may attach images from the camera, the system picker or a multi-select
 * screen. Each attached image is compressed and uploaded at once, and its server URL is stored in
 * picList under its local path, while selectedImages drives the thumbnail grid; the adapter's
 * removal callback and the multi-select result keep the two lists in step. Submitting runs
 * checkInput, then a confirmation dialog, then submitRefund, whose success dialog returns
 * RESULT_OK with the order id.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.melneria.common.base.ToolBarActivity;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.OldPicData;
import com.melneria.smallbee.entity.newresponse.NBaseRepModel;
import com.melneria.smallbee.entity.newresponse.NUploadPicRespModel;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity;
import com.melneria.smallbee.ui.choisepic.ui.adapter.SelectedImageAdapter;
import com.melneria.smallbee.ui.clipimage.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.Logger;
import unnamed.ImageCompressor;
import unnamed.LogUtils2;
import unnamed.ToastUtil2;
import unnamed.ShopApi;
import unnamed.FileDirUtils;
import unnamed.ConfirmDialog;
import unnamed.UriPaths;

public class OrderRefundActivity extends ToolBarActivity {
    private static final String TAG = "OrderRefundActivity";
    @BindView(R.id.rv_imgs)
    RecyclerView rv_imgs;
    @BindView(R.id.iv_chioseimg)
    ImageView iv_chioseimg;
    @BindView(R.id.tv_tkje)
    TextView tv_tkje;
    @BindView(R.id.tv_lxfs)
    TextView tv_lxfs;
    @BindView(R.id.tv_tkyy)
    TextView tv_tkyy;
    @BindView(R.id.tv_yysl)
    TextView tv_yysl;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.et_sqsm)
    EditText et_sqsm;
    @BindView(R.id.iv_gd2)
    ImageView iv_gd2;

    /**
     * Upload results, one entry per successfully uploaded image, pairing its compressed local path
     * with the server URL; submitRefund sends only these server URLs.
     */
    List<OldPicData.PicData> picList = new ArrayList<OldPicData.PicData>();
    /**
     * Images shown in the grid; this is the same list the adapter holds, so changes here appear
     * only after notifyDataSetChanged.
     */
    private ArrayList<Image> selectedImages = new ArrayList<Image>();
    /**
     * Target file of the latest camera capture; set in openCamera and read back when
     * REQUEST_CAMERA returns.
     */
    private File photoFile;
    private static final int REQUEST_CAMERA = 100; //相机
    private static final int REQUEST_PICK_IMAGE = 101; //相册
    private static final int REQUEST_READ_STORAGE_PERMISSION = 103;  //读取权限
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 104;  //写入权限
    private static final int REQUEST_CAMERA_PERMISSION = 105;  //拍照权限
    /**
     * Request code for the multi-select screen, whose result replaces the whole selection rather
     * than adding one image.
     */
    private static final int REQUEST_SELECT_IMAGES = 0x11;

    SelectedImageAdapter adapter;

    String orderId = "";
    /**
     * Zero means no amount was passed, and the confirm button then does nothing after the input
     * checks.
     */
    double refundAmount = 0;
    String mobile = "";
    /**
     * Empty until a reason is chosen in showReasonPopup, which sets it to "1", "2" or "3";
     * checkInput rejects submission while it is empty.
     */
    String reasonType = "";
    @Override
    protected void initToolBar() {
        toolbar.setTitle(R.string.text_refunds_apply);
    }

    @Override
    protected void getBundleExtras(Bundle arguments) {
        // Missing extras fall back to empty strings and 0, which later block submission in the
        // confirm handler.
        orderId = arguments.getString("to_tkorderId","");
        refundAmount = arguments.getDouble("to_tkje",0);
        mobile = arguments.getString("to_tktel","");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_refund_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The amount is shown only when an order id was passed; 120.5 displays as "HK$ 120.5", and
        // a whole value such as 120 displays as "HK$ 120.0" because a double is concatenated.
        if (!TextUtils.isEmpty(orderId)){
            tv_tkje.setText("HK$ "+refundAmount);
        }
        if(!TextUtils.isEmpty(mobile)){
            tv_lxfs.setText(mobile);
        }
        // The adapter works on selectedImages directly, so both the grid and this activity see the
        // same list.
        adapter = new SelectedImageAdapter(this, selectedImages, R.layout.order_image_item_layout);
        adapter.setmListener(new SelectedImageAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(String localurl) {
                // Drops the picList entry for a thumbnail the user removes, so its server URL is
                // no longer sent with the request.
                if(picList.size()>0){
                    for (int i = 0; i< picList.size(); i++){
                        if(localurl.equals(picList.get(i).getLocalurl())){
                            picList.remove(i);
                        }
                    }
                }
            }
        });
        // Four thumbnails per row, scrolling vertically.
        rv_imgs.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rv_imgs.setAdapter(adapter);
        iv_chioseimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Five images is the cap, matching the to_maxsize passed to the picker; at five
                // the tap only shows a hint, at zero to four it opens the source popup.
                if(selectedImages.size()>0){
                    if(selectedImages.size()==5){
                        ToastUtil2.showShort(getResources().getString(R.string.text_photo_hint));
                    }else{
                        showPhotoPopup();
                    }
                }else{
                    showPhotoPopup();
                }

            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInput()){
                    // After the input checks pass, the dialog appears only when the order id, a
                    // non-zero amount and the mobile number are all present; otherwise the tap has
                    // no visible effect.
                    if(!TextUtils.isEmpty(orderId)&&0!=refundAmount&&!TextUtils.isEmpty(mobile)) {
                        ConfirmDialog mAlertView = new ConfirmDialog(mContext, true,
                                mContext.getString(R.string.text_tips),
                                mContext.getString(R.string.text_confirm),
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                    // The request is sent only from the dialog's confirm button;
                                    // cancel leaves the form as it is.
                                    submitRefund();
                                    }
                                }, new ConfirmDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel(View view) {
                                    }
                                });
                        mAlertView.setMessage(mContext.getResources().getString(R.string.text_order_pay_hint1));
                        mAlertView.setDetail(mContext.getResources().getString(R.string.text_refund_hint1));
                        mAlertView.updateButtons();
                        mAlertView.show();
                    }
                }
            }
        });
        // The reason label and the icon next to it open the same popup.
        tv_tkyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReasonPopup();
            }
        });
        iv_gd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReasonPopup();
            }
        });
        et_sqsm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Counts the trimmed text, so "  abc " shows "3/70".
                    tv_yysl.setText(s.toString().trim().length()+"/70");
                }catch (Exception e){
                   LogUtils2.logInfo(e.toString());
                }
            }
        });
    }
    /**
     * Validates in order and toasts only the first problem: a missing reason is reported before an
     * empty explanation, and whitespace-only text counts as empty.
     */
    private boolean checkInput() {
        boolean isOk = false;
        if(TextUtils.isEmpty(reasonType)){
            ToastUtil2.showShort(getString(R.string.text_refundhint2));
        }else if(TextUtils.isEmpty(et_sqsm.getText().toString().trim())){
            ToastUtil2.showShort(getString(R.string.text_refundhint3));
        }else{
            isOk = true;
        }
        return isOk;
    }
    /**
     * 显示选择图片来源弹框
     */
    private void showPhotoPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_photochanges_layout, null);
        TextView tv_camera = popView.findViewById(R.id.tv_camera);
        TextView tv_img = popView.findViewById(R.id.tv_img);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));//如果不加这行，第三行设置的setOutsideTouchable将不起作用
        // 点击区域外POP消失
        popupWindow.setOutsideTouchable(true);
        // tv_tkje only supplies the window to attach to; Gravity.BOTTOM places the popup at the
        // bottom of the screen.
        popupWindow.showAtLocation(tv_tkje, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity while the popup is open; the same params object is set back to full
        // opacity in the dismiss listener.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //拍照
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check for the external storage permission
                if (ContextCompat.checkSelfPermission(OrderRefundActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permissions are requested one at a time, storage first;
                    // onRequestPermissionsResult goes on to the camera request once storage is
                    // granted.
                    ActivityCompat.requestPermissions(OrderRefundActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
                } else if (ContextCompat.checkSelfPermission(OrderRefundActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OrderRefundActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
                // The popup closes whether the camera opened or a permission dialog was shown
                // instead.
                popupWindow.dismiss();
            }
        });
        //图库
        tv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check for the external storage permission
                if (ContextCompat.checkSelfPermission(OrderRefundActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OrderRefundActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE_PERMISSION);
                } else {
                    // With read permission already held, the tap goes to the multi-select screen;
                    // openGallery is reached only through onRequestPermissionsResult after a fresh
                    // grant.
                    Intent intent = new Intent(OrderRefundActivity.this, SelectImageActivity.class);
                    // Passes the cap and the current selection; the picker's answer comes back
                    // under REQUEST_SELECT_IMAGES.
                    intent.putExtra("to_maxsize", 5);
                    intent.putParcelableArrayListExtra("selected_images", selectedImages);
                    startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                }
                popupWindow.dismiss();

            }
        });

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestcode, permissions, grantResults);
        // An empty result array arrives when the permission request is interrupted, so there is
        // nothing to read.
        if (grantResults.length == 0) return;
        Log.i(TAG, "onRequestPermissionsResult: requestCode =" + requestcode + " grantResults[0]  = " + grantResults[0]);
        // Each request here asks for a single permission, so only grantResults[0] is examined; a
        // denial matches no branch and nothing further happens.
        if (requestcode == REQUEST_WRITE_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        } else if (requestcode == REQUEST_READ_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else if (requestcode == REQUEST_CAMERA_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Log.d(TAG, "*****************打开图库********************");
        // Launch over system's image picker.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(i, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Log.d(TAG, "*****************打开相机********************");
        // Launch over system's camera.
        photoFile = new File(FileDirUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/myImage/"), System.currentTimeMillis() + ".jpg");

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.melneria.smallbee.fileprovider", photoFile);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Write and read access is granted to every activity that can handle the capture
            // intent, so whichever camera app runs can write into photoFile.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            // Below API 24 the plain file Uri is passed.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        }
        // The result comes back under REQUEST_CAMERA, where photoFile is read.
        startActivityForResult(i, REQUEST_CAMERA);

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: //相册选择
                if (resultCode == RESULT_OK) {
                    final Uri uri = intent.getData();
                    if (uri != null) {
                        // onActivityResult already runs on the main thread; posting defers
                        // compression and upload to a later main-thread message, and that work
                        // still runs on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            String compressImage = ImageCompressor.compressImage(UriPaths.pathOf(uri));
                            // When compression yields no path nothing is added or uploaded, but
                            // the grid is still refreshed.
                            if (!TextUtils.isEmpty(compressImage)) {
                                Image image = new Image();
                                image.setPath(compressImage);
                                selectedImages.add(image);
                                uploadPic(compressImage);
                            }
                            adapter.notifyDataSetChanged();
                        });

                    }
                }
                break;
            case REQUEST_CAMERA: //拍照
                if (resultCode == RESULT_OK) {
                    // The image is read from photoFile, the file handed to the camera as
                    // EXTRA_OUTPUT, not from the returned intent.
                    final Uri uri = Uri.fromFile(photoFile);
                    if (uri != null) {
                        // The uri of photo file
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            String compressImage = ImageCompressor.compressImage(uri.getPath());
                            if (!TextUtils.isEmpty(compressImage)) {
                                Image image = new Image();
                                image.setPath(compressImage);
                                selectedImages.add(image);
                                adapter.notifyDataSetChanged();
                                uploadPic(compressImage);
                            }
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
                break;

            case REQUEST_SELECT_IMAGES: //选择多张图片
                if (resultCode == RESULT_OK && intent != null) {
                    List<Image> temp = intent.getParcelableArrayListExtra("EXTRA_RESULT");
                    // The picker returns the whole selection, so the list is replaced rather than
                    // appended to and pictures no longer picked leave picList. Every returned path is
                    // uploaded again, and the upload callback skips paths already in picList.
                    selectedImages.clear();
                    selectedImages.addAll(temp);
                    OldPicData.keepPicked(picList, temp);
                    adapter.notifyDataSetChanged();
                    // Each path starts its own upload with its own progress subscriber, so n
                    // returned pictures make n requests.
                    if(temp.size()>0){
                        for (int i = 0; i < temp.size(); i++) {
                            uploadPic(temp.get(i).getPath());
                        }
                    }
                }
                break;
            // Request code 50 carries the resulting image Uri in the intent data; it is
            // compressed, shown and uploaded the same way as a single pick.
            case 50: //裁剪后的图片
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = intent.getData();
                    if (resultUri != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            String compressImage = ImageCompressor.compressImage(resultUri.getPath());
                            if (!TextUtils.isEmpty(compressImage)) {
                                Image image = new Image();
                                image.setPath(compressImage);
                                selectedImages.add(image);
                                adapter.notifyDataSetChanged();
                                uploadPic(compressImage);
                            }
                            adapter.notifyDataSetChanged();
                        });
                    }

                }
                break;
        }
    }
    /**
     * A null Uri returns without starting anything; otherwise the Uri is handed to
     * ClipImageActivity.start with this activity.
     */
    public void startClipImage(Uri uri) {
        if (uri == null) {
            return;
        }
        ClipImageActivity.start(this, uri);
    }

    private void uploadPic(String compressImage) {
        File file = new File(compressImage);
        // Sends the file as one multipart part named "file" with its own file name and the
        // image/jpg media type.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        ShopApi.uploadPic(MultipartBody.Part.createFormData("file", file.getName(), body))
                .subscribe(new ProgressSubscriber(OrderRefundActivity.this,true) {
                    @Override
                    protected void _onNext(Object response) {
                        handleUploadResponse((NUploadPicRespModel) response);
                    }

                    protected void handleUploadResponse(final NUploadPicRespModel response) {
                        // Returning A, B and C from the picker after A and B were uploaded sends
                        // three requests but adds only C here. A failed response only shows the
                        // server message, so that thumbnail stays in the grid without a picList
                        // entry.
                        if (response.isOK()) {
                            boolean isIn = false;
                            if(picList.size()>0){
                                for (int i = 0; i < picList.size(); i++) {
                                    if(compressImage.equals(picList.get(i).getLocalurl())){
                                        isIn = true;
                                        break;
                                    }
                                }
                            }
                            if(!isIn){
                                OldPicData.PicData picData = new OldPicData.PicData();
                                picData.setLocalurl(compressImage);
                                picData.setServerurl(response.getData().getUrl());
                                picList.add(picData);

                            }
                        }else{
                            ToastUtil2.showShort(response.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil2.showShort(message);
                    }
                });
    }
    private void submitRefund(){
        // A TreeMap keeps the keys in sorted order: amount, mobile, orderId, picUrls, reason,
        // type.
        TreeMap map = new TreeMap<>();
        // The amount is sent as a string, so 120.5 becomes "120.5".
        map.put("amount",""+refundAmount);
        map.put("mobile",mobile);
        map.put("orderId",orderId);
        List<String> pics = new ArrayList<>();
        // Only images whose upload has already succeeded are in picList, in the order their
        // responses arrived, so thumbnails still uploading or whose upload failed are not sent.
        if(picList.size()>0){
            for (int i = 0; i < picList.size(); i++) {
                pics.add(picList.get(i).getServerurl());
            }
        }
        map.put("picUrls",pics);
        map.put("reason",et_sqsm.getText().toString().trim());
        // The reason code from showReasonPopup; checkInput has already made sure it is not empty.
        map.put("type",reasonType);
        // The catch covers exceptions thrown while building or subscribing to the request; errors
        // reported by the request itself arrive in _onError.
        try {
            ShopApi.requestNBaseObject(map).subscribe(new ProgressSubscriber(mContext){
                @Override
                protected void _onNext(Object response) {
                    handleSubmitResponse((NBaseRepModel)response);
                }
                protected void handleSubmitResponse(NBaseRepModel response) {
                    if(response.isOK()){
                        Logger.d("订单退款申请请求成功.",new Object[0]);
                        // The success dialog's confirm returns RESULT_OK with the order id under
                        // "to_orderId" and closes the screen; cancel keeps the user here.
                        final ConfirmDialog mAlertView = new ConfirmDialog(mContext, false, mContext.getString(R.string.text_submit), mContext.getString(R.string.text_confirm), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("to_orderId",orderId);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }, new ConfirmDialog.OnCancelListener() {
                            @Override
                            public void onCancel(View v) {
                            }
                        });
                        mAlertView.setMessage(mContext.getResources().getString(R.string.text_order_pay_hint1));
                        mAlertView.updateButtons();
                        mAlertView.show();
                    }else{
                        Logger.d("订单退款申请请求失败",new Object[0]);
                        ToastUtil2.showShort(response.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        }catch (Exception e){
            Logger.d(e.getMessage(),new Object[0]);
        }
    }
    /**
     * Shows three reason choices as a bottom popup. Unlike the photo popup it is focusable, so it
     * takes key input and the back key closes it.
     */
    private void showReasonPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_reason_layout, null);
        RadioButton rb1 = popView.findViewById(R.id.rb_1);
        RadioButton rb2 = popView.findViewById(R.id.rb_2);
        RadioButton rb3 = popView.findViewById(R.id.rb_3);

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));//如果不加这行，第三行设置的setOutsideTouchable将不起作用
        // 点击区域外POP消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv_tkje, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice sets the code checked by checkInput and sent as "type", closes the
                // popup and shows the chosen label in the darker colour.
                reasonType = "1";
                popupWindow.dismiss();
                tv_tkyy.setText(getString(R.string.text_refund_reason1));
                tv_tkyy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonType = "2";
                popupWindow.dismiss();
                tv_tkyy.setText(getString(R.string.text_refund_reason2));
                tv_tkyy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonType = "3";
                popupWindow.dismiss();
                tv_tkyy.setText(getString(R.string.text_refund_reason3));
                tv_tkyy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns null, so no view is given to the base class as a loading target.
        return null;
    }
}
