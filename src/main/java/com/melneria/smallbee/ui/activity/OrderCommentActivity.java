/*
 * Lets a user review each product of one order. It fetches the order's goods by order id, shows
 * one row per good in a RecyclerView, and keeps a parallel list of OldPicData drafts indexed by
 * the same row position. Rows report text edits, image removals and picture requests through a
 * listener. Pictures come from the camera, the system picker or an in-app multi-picker and are
 * uploaded one by one, and each returned server URL is stored on the draft of the row that was
 * selected when that upload began. Submitting maps every draft to a CommentRequest and, on
 * success, finishes with RESULT_OK.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.melneria.common.base.ToolBarActivity;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.OldPicData;
import com.melneria.smallbee.entity.request.CommentRequest;
import com.melneria.smallbee.entity.response.CommentAddCommentRespModel;
import com.melneria.smallbee.entity.response.CommentOrderDetailRespModel;
import com.melneria.smallbee.entity.response.SaveImgRepModel;
import com.melneria.smallbee.ui.adapter.OrderCommentAdapter;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity;
import com.melneria.smallbee.ui.clipimage.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import unnamed.ImageCompressor;
import unnamed.ImageFileWriter;
import unnamed.FileDirUtils;
import unnamed.Logger;
import unnamed.ShopApi;
import unnamed.ToastUtil2;

public class OrderCommentActivity extends ToolBarActivity {
    private static final String TAG = "OrderCommentActivity";
    /**
     * Request codes for activity results and permission requests. onActivityResult and
     * onRequestPermissionsResult branch on them, so each must stay distinct from the others and
     * from the codes 17 and 50 used further down.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_PICK_GALLERY = 101;
    private static final int REQUEST_READ_STORAGE_PERMISSION = 103;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 104;
    private static final int REQUEST_CAMERA_PERMISSION = 105;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.bt_fb)
    Button bt_fb;
    /**
     * Both start empty and are overwritten by getBundleExtras. An empty orderId means nothing is
     * loaded, and from is read only in onBackPressed.
     */
    String orderId = "";
    String from = "";
    OrderCommentAdapter adapter;
    /**
     * Row whose picture button was tapped last. Picker results are applied to this row's adapter
     * image list and draft, so it must not change between opening a picker and receiving its
     * result.
     */
    int selectedPosition = 0;

    public List<OldPicData> getComments() {
        return comments;
    }

    public void setComments(List<OldPicData> comments) {
        this.comments = comments;
    }

    /**
     * Drafts in the same order as the adapter rows, one per good returned by loadOrderComments.
     * Every listener callback and result handler indexes it by row position, so a position beyond
     * its end throws.
     */
    List<OldPicData> comments = new ArrayList<>();
    /**
     * Request code for SelectImageActivity; its result replaces the selected row's images.
     */
    private static final int REQUEST_SELECT_IMAGES = 17;

    /**
     * Callbacks from the adapter rows; each uses the row position to reach the matching draft in
     * comments.
     */
    OrderCommentAdapter.CommentActionListener adapterListener = new OrderCommentAdapter.CommentActionListener() {
        @Override
        public void onChoiseClick(final int position) {
            selectedPosition = position;
            // Three images is the per-row limit, the same as the to_maxsize of 3 passed to
            // SelectImageActivity. A row holding 3 only gets a toast, while a row holding 0 to 2
            // opens the picker popup.
            if (adapter.getImageLists().get(selectedPosition).size() > 0 &&
                    adapter.getImageLists().get(selectedPosition).size() == 3) {
                ToastUtil2.showShort(getResources().getString(R.string.pics_count));
            } else {
                showPickerPopup();
            }

        }

        @Override
        public void onContentChanged(int position, String content) {
            // Text is stored as it is typed, so submission reads the latest content without
            // querying the row views.
            comments.get(position).setContent(content);
        }

        @Override
        public void onImageRemoved(int position, String localUrl) {
            // Drops the uploaded picture whose local path matches the removed image, so its server
            // URL is no longer sent on submit.
            if (comments.get(position).getPicUrls().size() > 0) {
                for (int i = 0; i < comments.get(position).getPicUrls().size(); i++) {
                    if (localUrl.equals(comments.get(position).getPicUrls().get(i).getLocalurl())) {
                        comments.get(position).getPicUrls().remove(i);
                    }
                }
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViewsAndEvents() {
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderCommentAdapter(mContext);
        adapter.setListener(adapterListener);
        rv_comment.setAdapter(adapter);
        rv_comment.setNestedScrollingEnabled(false);
        rv_comment.setFocusable(false);
        // Without an order id nothing is fetched. The adapter and comments stay empty, and the
        // submit button can only show the add_pics toast.
        if (!TextUtils.isEmpty(orderId)) {
            loadOrderComments();
        }
        bt_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCommentSelected = false;
                // Submission needs at least one draft with a picture or non-empty text. The first
                // such draft triggers a single submitComments call and the loop stops. Drafts that
                // are still empty are sent as well, because submitComments maps the whole list.
                if (comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        if (comments.get(i).getPicUrls() != null &&
                                comments.get(i).getPicUrls().size() > 0) {
                            isCommentSelected = true;
                            submitComments();
                            break;
                        } else if (!TextUtils.isEmpty(comments.get(i).getContent())) {
                            isCommentSelected = true;
                            submitComments();
                            break;
                        }
                    }
                }
                if (!isCommentSelected) {
                    ToastUtil2.showShort(OrderCommentActivity.this.getString(R.string.add_pics));
                }
            }
        });
    }

    @Override
    protected void initToolBar() {
        toolbar.setTitle(R.string.sign);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both keys fall back to empty strings, so a launch without these extras leaves orderId
        // and from defined but empty.
        orderId = extras.getString("to_orderId", "");
        from = extras.getString("to_from", "");
    }

    private void loadOrderComments() {
        // TreeMap keeps the request parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", orderId);
        try {
            ShopApi.fetchCommentOrderDetail(params).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleResponse((CommentOrderDetailRespModel) o);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleResponse(CommentOrderDetailRespModel o) {
                    // A missing data list or a failed status shows the server's errmsg and leaves
                    // both the adapter and the drafts unchanged.
                    if (o.getData() == null || !o.isOK()) {
                        Logger.log("获取订单详情待评论列表成功", new Object[0]);
                        ToastUtil2.showShort(o.getErrmsg());
                    } else {
                        Logger.log("获取订单详情待评论列表成功.", new Object[0]);
                        if (o.getData().size() > 0) {
                            // The adapter is reset before the new items go in, while drafts are
                            // appended to comments. After the first load, row i of the adapter and
                            // comments.get(i) both describe o.getData().get(i).
                            adapter.clearItemsAndNotify();
                            adapter.addItems(o.getData());
                            for (int i = 0; i < o.getData().size(); i++) {
                                // Each draft starts with star "4", type "0", empty text and an
                                // empty picture list, so later code can call getPicUrls() without
                                // a null check. For example, 2 goods yield 2 drafts, each taking
                                // its orderGoodsId from the good's id and its valueId from the
                                // good's productId.
                                OldPicData oldPicData = new OldPicData();
                                oldPicData.setStar("4");
                                oldPicData.setType("0");
                                oldPicData.setOrderGoodsId(o.getData().get(i).getId());
                                oldPicData.setValueId(o.getData().get(i).getProductId());
                                oldPicData.setContent("");
                                oldPicData.setPicUrls(new ArrayList<OldPicData.PicData>());
                                comments.add(oldPicData);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or subscribing to the request is only logged, and the list
            // stays empty.
            Logger.log(e.getMessage(), new Object[0]);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final int position, final String path) {
        // Reads the whole file into memory and Base64-encodes it; the request sends it as a data
        // URI string under imgStr. position and path are final, so the callback applies the result
        // to the row chosen when the upload started, even if selectedPosition changes while the
        // upload is in flight.
        String imageStr = Base64.encodeToString(ImageFileWriter.readBytes(new File(path).getAbsolutePath()), 2);
        TreeMap<String, String> treeMap = new TreeMap();
        treeMap.put("imgStr", new StringBuffer().append("data:image/png;base64,").append(imageStr).toString());
        treeMap.put("type", "jpg");
        try {
            ShopApi.saveImage(treeMap).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleResponse((SaveImgRepModel) o);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleResponse(SaveImgRepModel o) {
                    if (o.isOK()) {
                        Logger.log("上传头像成功.", new Object[0]);
                        // Duplicate check by local path: if a file whose path is already recorded
                        // is uploaded again, the first entry and its server URL are kept and no
                        // second entry is added. For example, a draft already holding image A that
                        // receives A again still holds one entry for A.
                        boolean hasSameUrl = false;
                        if (comments.get(position).getPicUrls().size() > 0) {
                            for (int i = 0; i < comments.get(position).getPicUrls().size(); i++) {
                                if (path.equals(comments.get(position).getPicUrls().get(i).getLocalurl())) {
                                    hasSameUrl = true;
                                    break;
                                }
                            }
                        }
                        if (!hasSameUrl) {
                            OldPicData.PicData data = new OldPicData.PicData();
                            data.setLocalurl(path);
                            data.setServerurl(o.getData());
                            comments.get(position).getPicUrls().add(data);
                        }
                    } else {
                        // On failure nothing is recorded. The image stays visible in the adapter
                        // but contributes no URL on submit.
                        Logger.log("上传头像失败", new Object[0]);
                        ToastUtil2.showShort(o.getErrmsg());
                    }
                }
            });
        } catch (Exception e) {
            // Errors raised while setting up the upload are only logged, and the row's draft is
            // left unchanged.
            Logger.log(e.getMessage(), new Object[0]);
        }
    }

    /**
     * 发布评论
     */
    private void submitComments() {
        try {
            // Builds one request per draft, in row order, including drafts with no text and no
            // pictures. Pictures are sent only by their server URLs, so an image whose upload
            // failed or has not yet finished is left out.
            List<CommentRequest> tempcomments = new ArrayList<>();
            if (comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    CommentRequest request = new CommentRequest();
                    request.setStar(comments.get(i).getStar());
                    request.setType(comments.get(i).getType());
                    request.setOrderGoodsId(comments.get(i).getOrderGoodsId());
                    request.setValueId(comments.get(i).getValueId());
                    request.setContent(comments.get(i).getContent());
                    List<String> pics = new ArrayList<>();
                    if (comments.get(i).getPicUrls().size() > 0) {
                        for (int j = 0; j < comments.get(i).getPicUrls().size(); j++) {
                            pics.add(comments.get(i).getPicUrls().get(j).getServerurl());
                        }
                    }
                    request.setPicUrls(pics);
                    tempcomments.add(request);
                }
            }
            ShopApi.addComments(tempcomments).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleResponse((CommentAddCommentRespModel) o);
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }

                protected void handleResponse(CommentAddCommentRespModel o) {
                    // On success the caller receives RESULT_OK with an empty Intent and the screen
                    // closes. On failure the screen stays open, so the user can submit again.
                    if (o.isOK()) {
                        Logger.log("发表评价成功.", new Object[0]);
                        Intent data = new Intent();
                        OrderCommentActivity.this.setResult(RESULT_OK, data);

                        OrderCommentActivity.this.finish();
                    } else {
                        Logger.log("发表评价失败", new Object[0]);
                        ToastUtil2.showShort(o.getErrmsg());
                    }
                }
            });
        } catch (Exception e) {
            Logger.log(e.getMessage(), new Object[0]);
        }
    }

    /**
     * 拍照获取、相册选取弹窗
     */
    private void showPickerPopup() {
        // params is the activity window's attributes object. The dismiss listener reuses it to
        // restore alpha to 1 after the popup closes.
        final WindowManager.LayoutParams params;
        View takePopupView = LayoutInflater.from(this).inflate(R.layout.popup_photo_list, null);
        TextView fromCamera = (TextView) takePopupView.findViewById(R.id.tv_pick_from_camera);
        TextView fromAlbum = (TextView) takePopupView.findViewById(R.id.tv_pick_from_album);
        TextView cancel = (TextView) takePopupView.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow =
                new PopupWindow(takePopupView, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // The popup spans the full width and is shown at the bottom of the window, using view_line
        // as its anchor.
        popupWindow.showAtLocation(view_line, Gravity.BOTTOM, 0, 0);
        //添加一个半透明的遮罩层
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 在Pop关闭的监听器恢复原来的颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // 拍照
        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs two permissions in order: storage write first, then
                // camera. Each missing permission is requested on its own, and
                // onRequestPermissionsResult continues the chain. The popup is dismissed in every
                // branch.
                if ((ContextCompat.checkSelfPermission(OrderCommentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(OrderCommentActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE_PERMISSION);
                } else if ((ContextCompat.checkSelfPermission(OrderCommentActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(OrderCommentActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
                popupWindow.dismiss();
            }
        });
        // 从相册选取
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When read access is already granted, the in-app SelectImageActivity opens with
                // the row's current images and a limit of 3. When read access must first be
                // requested, a grant leads to openGallery instead, which opens the system picker,
                // and that result goes through cropping.
                if ((ContextCompat.checkSelfPermission(OrderCommentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(OrderCommentActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_STORAGE_PERMISSION);
                } else {
                    Intent intent = new Intent(OrderCommentActivity.this, SelectImageActivity.class);
                    intent.putExtra("to_maxsize", 3);
                    intent.putParcelableArrayListExtra("selected_images", adapter.getImageLists().get(selectedPosition));
                    startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                }
                popupWindow.dismiss();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which occurs when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        Log.i(TAG, "onRequestPermissionsResult: requestCode =" + requestCode + " grantResults[0]  = " + grantResults[0]);
        // Only the first entry is read, because every request here asks for a single permission. A
        // denial in any branch ends the flow without further action.
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Once write access is granted, the camera permission is checked next. A user who has
            // to grant both therefore goes from storage to camera to openCamera across two
            // callbacks.
            if ((ContextCompat.checkSelfPermission(OrderCommentActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(OrderCommentActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        } else if (requestCode == REQUEST_READ_STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void openGallery() {
        Log.d(TAG, "*****************打开图库********************");
        // ACTION_PICK on the external images collection lets the user choose one image. Its
        // content URI arrives in onActivityResult under REQUEST_PICK_GALLERY.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(i, "请选择图片"), REQUEST_PICK_GALLERY);
    }

    /**
     * Target file of the most recent camera launch. onActivityResult builds the crop Uri from this
     * file, not from the returned Intent.
     */
    private File capturedFile;

    private void openCamera() {
        Log.d(TAG, "*****************打开相机********************");
        // Each capture gets a new file under the myImage folder of external storage, named by the
        // current time in milliseconds, so earlier photos are not overwritten.
        File outputImage = new File(FileDirUtils.createDir(Environment.getExternalStorageDirectory().getPath()+"/myImage/"), System.currentTimeMillis() + ".jpg" );
        capturedFile = outputImage;

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 调用系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 指定 FileProvider 的 authorities
            Uri fileUri = FileProvider.getUriForFile(this, "com.melneria.smallbee.fileprovider", outputImage);
            i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            // 指定应用可以访问该Uri
            List<ResolveInfo> infos = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write access on the Uri to every app that can handle the capture
            // intent, since the camera app runs in another package and has to write into this
            // app's file.
            for (ResolveInfo resolveInfo : infos) {
                String packageResult = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageResult, fileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            //在Android7.0以下,使用原来的方法调用
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(i, REQUEST_CAPTURE_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go through cropping first. An image reaches the adapter and
        // the upload only in the case 50 branch or the REQUEST_SELECT_IMAGES branch.
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The photo is taken from capturedFile; the Intent returned by the camera is
                    // not read.
                    cropImage(Uri.fromFile(capturedFile));
                }
                break;
            case REQUEST_PICK_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            // Results under request code 50 carry a file Uri. Its path is compressed and, if
            // compression returns a path, the image is added to the selected row and uploaded. The
            // work is posted to the main looper, so it runs on the UI thread after
            // onActivityResult returns.
            case 50:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    if (uri != null) {

                        final String uriPath = uri.getPath();


                        new Handler(Looper.getMainLooper()).post(() -> {
                            String compressedPath = ImageCompressor.compressImage(uriPath);
                            if (!TextUtils.isEmpty(compressedPath)) {
                                Image image = new Image();
                                image.setPath(compressedPath);
                                adapter.getImageLists().get(selectedPosition).add(image);
                                adapter.notifyDataSetChanged();
                                uploadImage(selectedPosition, compressedPath);
                            }
                            // The adapter is refreshed even when compression returns an empty path
                            // and nothing was added.
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
                break;
            case REQUEST_SELECT_IMAGES:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("EXTRA_RESULT");
                    // The picker result replaces the row's images instead of appending to them,
                    // because the picker was opened with the current selection. Every returned
                    // image is then uploaded again, and the local-path check in uploadImage stops
                    // already recorded images from being added twice.
                    adapter.getImageLists().get(selectedPosition).clear();
                    adapter.getImageLists().get(selectedPosition).addAll(images);
                    // keepPicked receives the draft's picture list and the new selection before
                    // any upload callback runs, so the duplicate check in uploadImage sees the
                    // list as keepPicked leaves it.
                    OldPicData.keepPicked(comments.get(selectedPosition).getPicUrls(), images);
                    adapter.notifyDataSetChanged();
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            uploadImage(selectedPosition, images.get(i).getPath());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void cropImage(Uri uri) {
        // A null Uri, such as a gallery result that has no data, is dropped; otherwise
        // ClipImageActivity starts with this activity and the Uri.
        if (uri != null) {
            ClipImageActivity.start(this, uri);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only a launch whose from value is "to_qrsh" sets an explicit RESULT_CANCELED with an
        // empty Intent before finishing.
        if ("to_qrsh".equals(from)) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
