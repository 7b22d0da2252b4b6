/*
 * Lets a user append a follow-up review to each goods item of an order, with text and up to ten
 * pictures per item, and submit them all in one request. Goods arrive as a JSON array extra and
 * are parsed with Gson into adapter rows. Each row gets a matching OldPicData entry in comments at
 * the same index. Row actions from OrderComAppendAdapter set selectedIndex and open a camera or
 * album popup. Permission and activity results then compress the image, add it to that row's
 * adapter image list and upload it, and each upload's server URL is stored back in the row's
 * comment; the publish button builds the request from comments and returns RESULT_OK on success.
 */
package com.melneria.smallbee.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.google.gson.Gson;
import com.melneria.common.base.ToolBarActivity;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.OldPicData;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.entity.newresponse.NUploadPicRespModel;
import com.melneria.smallbee.entity.request.CommentAppendRequest;
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel;
import com.melneria.smallbee.ui.adapter.OrderComAppendAdapter;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity;
import com.melneria.smallbee.ui.clipimage.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import unnamed.ImageCompressor;
import unnamed.Logger;
import unnamed.ShopApi;
import unnamed.FileDirUtils;
import unnamed.ToastUtil2;
import unnamed.UriPaths;

public class OrderComAppendActivity extends ToolBarActivity {

    private static final String TAG = "OrderCommentActivity";
    /**
     * Request codes passed to startActivityForResult and requestPermissions; onActivityResult and
     * onRequestPermissionsResult branch on them to tell which flow returned.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 104;
    private static final int REQUEST_CAMERA_PERMISSION = 105;
    private static final int REQUEST_READ_STORAGE_PERMISSION = 103;
    private static final int REQUEST_SELECT_IMAGES = 17;


    /**
     * Target file for the camera app's output, set in openCamera and read in onActivityResult. It
     * is kept across recreation through the saved instance state so the capture result can still
     * find it.
     */
    private File cameraFile;

    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;

    @BindView(R.id.bt_fb)
    Button bt_fb;

    /**
     * Goods rows parsed from tolistJson; index i here, in the adapter and in comments all refer to
     * the same item.
     */
    List<NOrderListRespModel.NOrderListGoodsItem> goodsItems = new ArrayList<>();

    /**
     * Value of the to_from extra; onBackPressed compares it with to_qrsh.
     */
    String fromPage = "";

    OrderComAppendAdapter adapter;


    /**
     * Row whose picture button was tapped last; every picker and camera result is applied to this
     * row.
     */
    int selectedIndex = 0;

    /**
     * One entry per goods row, built in initViewsAndEvents; it holds the typed text and the
     * uploaded pictures and is the only source for the submit request.
     */
    List<OldPicData> comments = new ArrayList<>();
    private String tolistJson = "";

    public List<OldPicData> getComments() {
        return comments;
    }

    /**
     * Replaces the list wholesale; the new list must still line up index by index with the adapter
     * rows, because listener callbacks and results index into it by row position.
     */
    public void setComments(List<OldPicData> comments) {
        this.comments = comments;
    }

    @Override
    protected void initToolBar()
    {
        toolbar.setTitle(R.string.text_com_append);

    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        // Both default to an empty string, so a missing goods list leaves the screen empty and
        // fromPage never matches to_qrsh.
        fromPage = savedInstanceState.getString("to_from","");
        tolistJson = savedInstanceState.getString("tolist_json","");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_append_comment;
    }

    @Override
    protected void initViewsAndEvents() {

        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderComAppendAdapter(mContext);
        adapter.setListener(adapterListener);
        rv_comment.setAdapter(adapter);

        rv_comment.setNestedScrollingEnabled(false);
        rv_comment.setFocusable(false);


        // An empty or absent JSON extra skips parsing and keeps goodsItems empty; with no rows,
        // comments stays empty and the publish button can only show the toast.
        if(!TextUtils.isEmpty(tolistJson)) {
            goodsItems =  parseGoodsItems(tolistJson);
        }

        if(goodsItems.size() > 0) {
            adapter.clearItemsAndNotify();
            adapter.addItems(goodsItems);

            for(int i = 0; i < goodsItems.size(); i++){
                // Each goods item gets a blank comment: star 4, type 0, its order goods id, its
                // product id as value id, empty text and an empty picture list, so later
                // getPicUrls() calls on these entries never see null.
                OldPicData tmp = new OldPicData();
                tmp.setStar("4");
                tmp.setType("0");
                tmp.setOrderGoodsId(goodsItems.get(i).getId());
                tmp.setValueId(goodsItems.get(i).getProductId());
                tmp.setContent("");
                List<OldPicData.PicData> plist = new ArrayList<OldPicData.PicData>();
                tmp.setPicUrls(plist);
                comments.add(tmp);
            }
        }

        bt_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submission is allowed once at least one row has both a picture and non-empty
                // text, and then every row is sent, including empty ones. Example: with two rows,
                // row 0 text only and row 1 with one picture and text, the loop reaches row 1,
                // calls submitComments once and returns before the toast.
                boolean picok = false;
                if(comments.size() > 0){
                    for(int i = 0; i < comments.size(); i++) {
                        if(comments.get(i).getPicUrls() != null && comments.get(i).getPicUrls().size() > 0) {
                            if(!TextUtils.isEmpty(comments.get(i).getContent())) {
                                picok = true;
                                submitComments();
                                return;
                            }
                        }
                    }
                }
                if(!picok) {
                    ToastUtil2.showShort(getString(R.string.msg_must_pick_content));
                }

            }
        });
    }

    /**
     * Parses each array element separately with Gson. Any exception, such as malformed JSON or a
     * non-object element whose optJSONObject is null, is printed and ends the loop, so the items
     * parsed before it are returned; for a bad third element the list holds the first two.
     */
    private ArrayList<NOrderListRespModel.NOrderListGoodsItem> parseGoodsItems(String json){

        ArrayList<NOrderListRespModel.NOrderListGoodsItem> list = new ArrayList<>();
        try{
            JSONArray ja = new JSONArray(json);
            Gson gson = new Gson();
            for(int i= 0; i < ja.length(); i++) {
                list.add(gson.fromJson(ja.optJSONObject(i).toString(),NOrderListRespModel.NOrderListGoodsItem.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Uploads one local image as multipart form field file with type image/jpg. idx is fixed at
     * call time, so a slow upload still lands in the row that was selected when it started, even
     * if selectedIndex changes meanwhile. On success the server URL is stored with the local path
     * in that row's comment; a failure only shows a toast, leaving the image in the adapter but
     * not in comments.
     */
    private void uploadImage(int idx, String path){

        File file = new File(path);

        //创建RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"),file);

        //新建表单这些固定写法
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        try{
            ShopApi.uploadPic(part).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    NUploadPicRespModel resp = (NUploadPicRespModel) o;
                    handleUploadResult(resp);

                }

                protected void handleUploadResult(NUploadPicRespModel resp) {

                    if (resp.isOK()) {
                        Logger.d("上传图片成功.", new Object[0]);

                        // A local path already present in the row is not added again, so uploading
                        // the same picture twice keeps one entry per path.
                        boolean exist = false;
                        if(comments.get(idx).getPicUrls().size() > 0) {
                            for(int i = 0; i <  comments.get(idx).getPicUrls().size(); i++){
                                if (path.equals(comments.get(idx).getPicUrls().get(i).getLocalurl())) {
                                    exist = true;
                                    break;
                                }
                            }
                        }
                        if(!exist) {
                            OldPicData.PicData pic = new OldPicData.PicData();
                            pic.setLocalurl(path);
                            pic.setServerurl(resp.getData().getUrl());
                            comments.get(idx).getPicUrls().add(pic);
                        }

                    } else {
                        Logger.d("上传图片失败", new Object[0]);
                        ToastUtil2.showShort(resp.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        }catch (Exception e){
            Logger.d(e.getMessage(), new Object[0]);
        }
    }


    /**
     * Maps every comment, in row order, to a request with its order goods id, value id, text and
     * the server URLs of its uploaded pictures; star and type are not copied. Exceptions while
     * building or subscribing are only logged.
     */
    private void submitComments(){

        try {
            List<CommentAppendRequest> requests = new ArrayList<CommentAppendRequest>();
            if(comments.size() > 0) {
                for(int i = 0; i < comments.size(); i++) {
                    CommentAppendRequest reqItem= new CommentAppendRequest();
                    reqItem.setOrderGoodsId(comments.get(i).getOrderGoodsId());
                    reqItem.setValueId(comments.get(i).getValueId());
                    reqItem.setContent(comments.get(i).getContent());
                    List<String> pl = new ArrayList<String>();
                    if(comments.get(i).getPicUrls().size() > 0)
                    {
                        for(int j =0; j < comments.get(i).getPicUrls().size(); j++){
                            pl.add(comments.get(i).getPicUrls().get(j).getServerurl());
                        }
                    }
                    reqItem.setPicUrls(pl);
                    requests.add(reqItem);
                }
            }

            ShopApi.submitAppendComments(requests).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object t) {
                    OrderSubmitAppRespModel resp = (OrderSubmitAppRespModel) t;
                    handleSubmitResult(resp);
                }

                protected void handleSubmitResult(OrderSubmitAppRespModel resp) {

                    // Success hands RESULT_OK to the caller and closes; a rejected submit stays on
                    // screen with the server message so the user can try again.
                    if (resp.isOK()) {
                        Logger.d("追加评价成功.", new Object[0]);

                        Intent it = new Intent();
                        setResult(Activity.RESULT_OK, it);
                        finish();

                    } else {
                        Logger.d("追加评价失败", new Object[0]);
                        ToastUtil2.showShort(resp.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort("" + message);
                }
            });
        }catch (Exception e){
            Logger.d(e.getMessage(), new Object[0]);
        }

    }


    /**
     * Shows a bottom popup anchored to the publish button offering camera, album or cancel. The
     * window is dimmed to half alpha while it shows and restored to full by the dismiss listener,
     * which also runs when an outside touch closes it.
     */
    private void showPicPopup(){

        View picPopup = LayoutInflater.from(OrderComAppendActivity.this).inflate(R.layout.com_picpopupmenu, null);
        TextView camera = (TextView) picPopup.findViewById(R.id.take_photo);
        TextView album = (TextView) picPopup.findViewById(R.id.to_album);
        TextView cancel = (TextView) picPopup.findViewById(R.id.btn_cancel);
        int ww = ViewGroup.LayoutParams.MATCH_PARENT;
        int hh = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow pw = new PopupWindow(picPopup, ww, hh);
        pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pw.setOutsideTouchable(true);
        pw.showAtLocation(bt_fb, Gravity.BOTTOM, 0, 0);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha=0.5f;
        getWindow().setAttributes(params);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });


        //打开相机
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Camera needs write storage permission first and then camera permission; each
                // missing one triggers a request and onRequestPermissionsResult continues the
                // chain. The popup is dismissed in every case.
                if (ContextCompat.checkSelfPermission(OrderComAppendActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OrderComAppendActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
                } else {
                    if (ContextCompat.checkSelfPermission(OrderComAppendActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(OrderComAppendActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    } else {
                        openCamera();
                    }
                }
                pw.dismiss();
            }
        });

        //打开图库
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With read permission the multi-select picker opens with the row's current images
                // preselected and a cap of 10. If permission must be requested first, a grant
                // leads to openGallery, the single-image system picker, instead.
                if (ContextCompat.checkSelfPermission(OrderComAppendActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OrderComAppendActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE_PERMISSION);
                } else {
                    Intent it = new Intent(OrderComAppendActivity.this, SelectImageActivity.class);
                    it.putParcelableArrayListExtra("selected_images",(ArrayList<Image>)adapter.getImageLists().get(selectedIndex));
                    it.putExtra("to_maxsize", 10);
                    startActivityForResult(it, REQUEST_SELECT_IMAGES);
                }
                pw.dismiss();
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored; denials match no inner branch and do nothing.
        if (grantResults.length == 0) {
            return;
        }
        Log.i(TAG, "onRequestPermissionsResult: requestCode =" + requestCode + " grantResults[0]  = " + grantResults[0]);
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            // After a storage grant the camera permission is checked next, so both requests can
            // chain from one tap.
            if (grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(OrderComAppendActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OrderComAppendActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
            }
        }
        else if(requestCode == REQUEST_READ_STORAGE_PERMISSION) {

            if (grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }

        }
        else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    /**
     * Uses the system pick action wrapped in a chooser; the single chosen image returns as
     * REQUEST_PICK.
     */
    private void openGallery(){
        Log.d(TAG, "*****************打开图库********************");
        Intent it = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(it, "请选择图片"), REQUEST_PICK);

    }

    /**
     * Creates a timestamp-named jpg under myImage on external storage and asks a camera app to
     * write there. From Android N a FileProvider content Uri is used and read/write access is
     * granted to every activity that can handle the capture intent; older versions take a plain
     * file Uri. The result returns as REQUEST_CAPTURE and is read from cameraFile.
     */
    private void openCamera() {
        Log.d(TAG, "*****************打开相机********************");
        String cutImagePath = Environment.getExternalStorageDirectory().getPath() + "/myImage/";
        File cutPhotoFile = FileDirUtils.createDir(cutImagePath);
        cameraFile = new File(cutPhotoFile, System.currentTimeMillis() + ".jpg");
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            it.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imgUri = FileProvider.getUriForFile(this,"com.melneria.smallbee.fileprovider", cameraFile);
            it.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            List<ResolveInfo> compats = getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo compat : compats) {
                grantUriPermission(compat.activityInfo.packageName, imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }

        startActivityForResult(it, REQUEST_CAPTURE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Every image result is applied to the row at selectedIndex.
        switch (requestCode){
            case REQUEST_SELECT_IMAGES:
                // The picker returns the full selection, so the row's adapter list is replaced
                // rather than appended, OldPicData.keepPicked receives the row's uploaded pictures
                // with that selection, and every returned path is uploaded again;
                // handleUploadResult skips paths already stored.
                if(resultCode == RESULT_OK && intent != null) {
                    ArrayList<Image> list  = intent.getParcelableArrayListExtra("EXTRA_RESULT");
                    adapter.getImageLists().get(selectedIndex).clear();
                    adapter.getImageLists().get(selectedIndex).addAll(list);
                    OldPicData.keepPicked(comments.get(selectedIndex).getPicUrls(), list);
                    adapter.notifyDataSetChanged();

                    if(list.size() > 0) {
                        for(int i =0; i< list.size(); i++) {
                            String oo = list.get(i).getPath();
                            uploadImage(selectedIndex,oo);

                        }
                    }
                }
                break;
            case REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri data1 = intent.getData();
                    if (data1 != null) {
                        // Work is posted to the main looper so it runs after onActivityResult
                        // returns: the Uri becomes a path, is compressed, shown in the row and
                        // uploaded. An empty compressed path adds nothing and only refreshes the
                        // list.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(() -> {
                            String ppp = UriPaths.pathOf(data1);
                            String opath = ImageCompressor.compressImage(ppp);
                            if (!TextUtils.isEmpty(opath)) {
                                Image item = new Image();
                                item.setPath(opath);
                                adapter.getImageLists().get(selectedIndex).add(item);
                                adapter.notifyDataSetChanged();
                                uploadImage(selectedIndex,opath);
                            }
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
                break;
            case REQUEST_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The image is read from cameraFile, set in openCamera or restored in
                    // onRestoreInstanceState, rather than from the result intent.
                    final Uri data = Uri.fromFile(cameraFile);
                    if (data != null) {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(() -> {
                            String opath = ImageCompressor.compressImage(data.getPath());
                            if (!TextUtils.isEmpty(opath)) {
                                Image item = new Image();
                                item.setPath(opath);
                                adapter.getImageLists().get(selectedIndex).add(item);
                                adapter.notifyDataSetChanged();
                                uploadImage(selectedIndex,opath);

                            }
                            adapter.notifyDataSetChanged();
                        });
                                    }
                }
                break;

            // Same handling as a gallery pick, except the path comes straight from the returned
            // Uri instead of through UriPaths.
            case 50:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri mCurrentPhotoPath = intent.getData();
                    if (mCurrentPhotoPath != null) {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(() -> {
                            String ppp = mCurrentPhotoPath.getPath();
                            String opath = ImageCompressor.compressImage(ppp);
                            if (!TextUtils.isEmpty(opath)) {
                                Image item = new Image();
                                item.setPath(opath);
                                adapter.getImageLists().get(selectedIndex).add(item);
                                adapter.notifyDataSetChanged();
                                uploadImage(selectedIndex,opath);
                            }
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
                break;
            default:
                break;
                    }
    }

    public void startClip(Uri data) {
        // A null Uri is ignored and nothing is started.
        if(data != null) {
            ClipImageActivity.start(this, data);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Only when to_from was to_qrsh is RESULT_CANCELED set, after the base back handling has
        // run.
        if("to_qrsh".equals(fromPage)) {
            Intent it = new Intent();
            setResult(Activity.RESULT_CANCELED, it);
            finish();
        }
    }


    /**
     * Receives row events from the adapter; idx, pos and i are row indexes into both comments and
     * the adapter's image lists.
     */
    OrderComAppendAdapter.AppendActionListener adapterListener = new OrderComAppendAdapter.AppendActionListener() {
        @Override
        public void onChoiseClick(int idx) {

            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

            // Closes the soft keyboard, when a focused view holds it, before the popup appears.
            if (imm != null && imm.isActive() && getCurrentFocus() != null) {

                if (getWindow() != null) {

                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            selectedIndex = idx;
            // A row already holding 10 images, the same cap passed to the picker, gets a toast and
            // no popup.
            if(adapter.getImageLists().get(selectedIndex).size() > 0) {
                if(adapter.getImageLists().get(selectedIndex).size() == 10) {
                    ToastUtil2.showShort(getResources().getString(R.string.msg_pic_included_max));
                    return;
                }
            }

            showPicPopup();
        }

        @Override
        public void onContentChanged(int pos, String str) {
            // Typed text goes straight into the row's comment, which is what submit and the
            // publish check read.
            comments.get(pos).setContent(str);
        }

        @Override
        public void onImageRemoved(int i, String s) {
            // Drops the uploaded picture whose local path equals the removed image's path, so it
            // is not sent on submit.
            if(comments.get(i).getPicUrls().size() > 0) {
                for(int j = 0; j < comments.get(i).getPicUrls().size(); j++){
                    if (s.equals(comments.get(i).getPicUrls().get(j).getLocalurl())) {
                        comments.get(i).getPicUrls().remove(j);
                    }
                }
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path so a recreated activity can still read the capture result.
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // cameraFile is restored only when a path was saved.
        String path = savedInstanceState.getString("camera_file");
        if (path != null) {
            cameraFile = new File(path);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
