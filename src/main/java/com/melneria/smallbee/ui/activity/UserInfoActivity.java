/*
 * Shows and edits a user profile: avatar, nickname, gender and birthday. On start it fetches the
 * profile, fills the views and writes the values to SharedPrefsUtil, and those stored values
 * become the baseline for the save check. Saving compares the views against that baseline and
 * submits only when something differs; otherwise the screen just closes. A new avatar passes
 * through permission requests, the camera or gallery, a crop screen and compression, and is then
 * uploaded; the returned URL waits in avatarUrl until the profile is submitted. Gender and
 * birthday are picked in popups that only change the views, and the password row opens another
 * activity whose result can close this one.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber;
import com.melneria.common.base.ToolBarActivity;
import com.melneria.common.view.CircleImageView;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NUploadPicRespModel;
import com.melneria.smallbee.entity.newresponse.NUserInfoRespModel;
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel;
import com.melneria.smallbee.ui.clipimage.ClipImageActivity;
import com.melneria.smallbee.ui.fragment.CustomDatePickerDialogFragment;
import com.zf.login.ui.activity.ZfThridUpdPwdActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.GlideAppUtils;
import unnamed.ImageCompressor;
import unnamed.Logger;
import unnamed.ScreenUtils2;
import unnamed.SharedPrefsUtil;
import unnamed.TextUtil;
import unnamed.ToastUtil2;
import unnamed.MessageItem;
import unnamed.ShopApi;
import unnamed.FileDirUtils;
import unnamed.FormInputHelper;
import org.greenrobot.eventbus.EventBus;

/**
 * Description: 个人信息页面
 */
public class UserInfoActivity extends ToolBarActivity implements CustomDatePickerDialogFragment.OnSelectedDateListener {

    private static final String LOG_TAG = "UserInfoActivity";
    @BindView(R.id.civ_head_image)
    CircleImageView civHeadImage;
    @BindView(R.id.et_nc)
    EditText et_nc;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_bir)
    TextView tv_bir;

    @BindView(R.id.layout_updatepwd)
    RelativeLayout layout_updatepwd;

    /**
     * Request codes 100 and 101 come back through onActivityResult, and 103 to 105 through
     * onRequestPermissionsResult. They must stay distinct from each other and from the literal
     * codes 50 and 0 that onActivityResult also matches.
     */
    private static final int REQUEST_CAMERA            = 100;  //拍摄头像
    private static final int REQUEST_PICK_IMAGE        = 101; //选择头像
    private static final int REQUEST_READ_STORAGE_PERMISSION   = 103;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION  = 104;
    private static final int REQUEST_CAMERA_PERMISSION         = 105;

    /**
     * Server-side avatar URL. It starts empty, is set by applyUserInfo or by a successful upload,
     * and is both sent by submitUserInfo and compared in hasChanges. A freshly picked avatar
     * therefore counts as a change only once its upload has succeeded.
     */
    private String avatarUrl = "";  //用户头像的url

    /**
     * Set by openCamera before the capture intent starts, and read again in onActivityResult to
     * build the Uri passed to the crop screen.
     */
    private File mCameraImageFile;
    CustomDatePickerDialogFragment datePickerDialog; //日期选择对话框

    /**
     * 1000*60*60*24 = 86,400,000 milliseconds.
     */
    long ONE_DAY_MILLIS=1000*60*60*24;   //一天的时间戳(毫秒数)


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initToolBar() {
        // The toolbar's right-hand text acts as the save button, and saveOrFinish decides between
        // submitting and closing.
        toolbar.setTitle(R.string.action_settings);
        toolbar.getRightTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
        toolbar.getRightTextView().setVisibility(View.VISIBLE);
        toolbar.getRightTextView().setText(R.string.button_save);
        toolbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrFinish();
            }
        });
    }


    @Override
    protected void initViewsAndEvents() {
        FormInputHelper.limitMixedLength(et_nc);
        // Fills the views and the SharedPrefsUtil baseline asynchronously, so hasChanges gives a
        // meaningful answer only after this request has returned.
        loadUserInfo();   //请求用户信息
        civHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showAvatarPicker();
            }
        });
        tv_bir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayPicker();
            }
        });
        tv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderPicker();
            }
        });

        layout_updatepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(UserInfoActivity.this, ZfThridUpdPwdActivity.class);
                intent.putExtra("tl_signkey", "YOUR_SIGN_KEY");
                intent.putExtra("tl_platformcode", "YOUR_PLATFORM_CODE");
                // Request code 0 matches the block at the end of onActivityResult, which reads
                // this activity's result.
                startActivityForResult(intent, 0);
            }
        });

    }

    //查询用户信息
    private void loadUserInfo(){
        try {
            // ProgressSubscriber receives the raw response object, and _onNext casts it to the
            // expected response model.
            ShopApi.fetchNUserInfo().subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleUserInfo((NUserInfoRespModel) o);
                }

                protected void handleUserInfo(NUserInfoRespModel result) {
                    if(result.isOK()) {
                        Logger.d("查询个人信息成功.");
                        applyUserInfo(result);
                    } else {
                        Logger.d("查询个人信息失败");
                        // A failure with code "501" closes the screen instead of showing the
                        // message; any other failure leaves the screen open with a toast.
                        if ("501".equals(result.getCode())){
                            finish();
                        }else {
                            ToastUtil2.showShort(result.getMessage());
                        }
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Uses no network when nothing changed. When something changed but the nickname is blank, the
     * screen stays open with a prompt, and it closes only after a successful submit.
     */
    private void saveOrFinish() {
        if(hasChanges()) {
            if(validateNickname()) {
                submitUserInfo();
            }
        } else {
            finish();
        }
    }

    /**
     * Trims first, so a nickname of only spaces is rejected as empty.
     */
    private boolean validateNickname() {
        String nickname = et_nc.getText().toString().trim();
        if(TextUtils.isEmpty(nickname)) {
            ToastUtil2.showShort(getResources().getString(R.string.msg_input_nickname));
            return false;
        } else {
            return true;
        }
    }

    private boolean hasChanges(){
        String savedAvatar   = SharedPrefsUtil.getInstance().getString("userinfo_tx");
        String savedNickname = SharedPrefsUtil.getInstance().getString("userinfo_nickname");
        String savedGender   = SharedPrefsUtil.getInstance().getString("userinfo_gender");
        String savedBirthday = SharedPrefsUtil.getInstance().getString("userinfo_bir");

        String nickname = et_nc.getText().toString().trim();
        String gender = tv_gender.getText().toString().trim();
        String birthday = tv_bir.getText().toString().trim();
        // When no gender was stored and the view still shows something other than male or female,
        // the stored value is set to that text so the untouched view does not count as a change.
        // For example, a stored "" and a placeholder in the view compare as equal.
        if(TextUtils.isEmpty(savedGender) && !getString(R.string.gender_male).equals(gender)
                && !getString(R.string.gender_female).equals(gender)) {
            savedGender = gender;
        }
        // An unset birthday is compared against the placeholder label that the view shows before
        // any date is chosen, so an untouched birthday view is not a change.
        if (TextUtils.isEmpty(savedBirthday)){
            savedBirthday = getResources().getString(R.string.label_birthday);
        }
        return !savedNickname.equals(nickname) || !savedGender.equals(gender)|| !savedBirthday.equals(birthday) || !savedAvatar.equals(avatarUrl);
    }

    /**
     * 请求数据
     */
    private void submitUserInfo(){
        TreeMap<String, String> params = new TreeMap<String, String>();
        String userBirthday = tv_bir.getText().toString().trim();  //获取出生年月日
        // The placeholder label means no date was picked, and that is sent as an empty string.
        if (userBirthday.equals(getString(R.string.label_birthday))){
            params.put("userBirthday", ""); //如果没填写生日
        }else{
            params.put("userBirthday", "" + userBirthday);
        }

        // Matches the displayed text against the male and female strings, giving "1" or "2"; any
        // other text sends "0". applyUserInfo reads the same 1 and 2 back from the server.
        if (getString(R.string.gender_male).equals(tv_gender.getText().toString().trim())){
            params.put("userGender", "1");  //男
        }else if (getString(R.string.gender_female).equals(tv_gender.getText().toString().trim())){
            params.put("userGender", "2");  //女
        }else{
            params.put("userGender", "0");
        }

        // avatarUrl is the URL returned by the last successful upload, or the one loaded from the
        // server, and never a local file path.
        params.put("userAvatar", avatarUrl);
        params.put("userNikeName", et_nc.getText().toString().trim());
        try {
            ShopApi.submitOrder(params).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleSubmitResult((OrderSubmitAppRespModel) o);
                }

                protected void handleSubmitResult(OrderSubmitAppRespModel result) {
                    if(result.isOK()) {
                        Logger.d("修改个人信息成功.");
                        // Only the avatar and nickname baselines are updated here, and the
                        // activity then finishes.
                        SharedPrefsUtil.getInstance().putString2("userinfo_tx", avatarUrl);
                        SharedPrefsUtil.getInstance().putString2("userinfo_nickname", et_nc.getText().toString().trim());
                        //发送通知消息
                        EventBus.getDefault().post(new MessageItem(123456));
                        finish();
                    } else {
                        Logger.d("修改个人信息失败");
                        ToastUtil2.showShort(result.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * 上传头像
     * @param filePath
     */
    private void uploadAvatar(final String filePath) {
        File file = new File(filePath);
        // The image is sent as multipart form field "file", named after the local file and typed
        // image/jpg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);  //表单类型
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);  //"file" 请求参数
        try {
            ShopApi.uploadPic( body).subscribe(new ProgressSubscriber(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleUploadResult((NUploadPicRespModel) o);
                }

                protected void handleUploadResult(NUploadPicRespModel result) {
                    if(result.isOK()) {
                        Logger.d("上传图片成功.");
                        // On success the avatar view shows the local compressed file, while the
                        // server URL goes into avatarUrl. An empty URL in the response leaves the
                        // previous avatarUrl in place, so the change will not be detected on save.
                        GlideAppUtils.getInstance().loadWithPlaceholder(UserInfoActivity.this, filePath, civHeadImage,
                                R.drawable.picture_default_photo,
                                R.drawable.picture_default_photo);

                        if (!TextUtils.isEmpty(result.getData().getUrl())){
                            avatarUrl = result.getData().getUrl();
                        }

                    } else {
                        Logger.d("上传图片失败");
                        ToastUtil2.showShort(result.getMessage());
                    }
                }

                @Override
                protected void _onError(String message) {
                    ToastUtil2.showShort(""+message);
                }
            });
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }


    /**
     * 填充用户信息
     * @param result
     */
    private void applyUserInfo(NUserInfoRespModel result) {
        // Each non-empty server value is written both to the view and to the SharedPrefsUtil key
        // that hasChanges compares against. An empty value leaves both untouched, so the matching
        // baseline can still be empty.
        if(result != null){
            if (!TextUtils.isEmpty(result.getData().getUserAvatar())){
                avatarUrl = result.getData().getUserAvatar(); //如果原来有头像，则保存头像地址
                SharedPrefsUtil.getInstance().putString2("userinfo_tx", result.getData().getUserAvatar());
                GlideAppUtils.getInstance().loadWithPlaceholder(this, result.getData().getUserAvatar(), civHeadImage,
                        R.drawable.picture_default_photo,
                        R.drawable.picture_default_photo);
            }

            if (!TextUtils.isEmpty(result.getData().getUserNikeName())){
                SharedPrefsUtil.getInstance().putString2("userinfo_nickname", result.getData().getUserNikeName());
                et_nc.setText(result.getData().getUserNikeName());
            }

            // Only gender codes 1 and 2 are shown and stored; any other code leaves the gender
            // view and its baseline unchanged.
            if (result.getData().getUserGender() == 1){  //性别
                SharedPrefsUtil.getInstance().putString2("userinfo_gender", getString(R.string.gender_male));
                tv_gender.setText(getString(R.string.gender_male));
            }else if (result.getData().getUserGender() == 2){
                SharedPrefsUtil.getInstance().putString2("userinfo_gender", getString(R.string.gender_female));
                tv_gender.setText(getString(R.string.gender_female));
            }

            if (!TextUtils.isEmpty(result.getData().getUserBirthday())){
                SharedPrefsUtil.getInstance().putString2("userinfo_bir", result.getData().getUserBirthday());
                tv_bir.setText(result.getData().getUserBirthday()); //出生日期
            }
        }
    }

    private void showAvatarPicker() {
        View topView = LayoutInflater.from(this)
                .inflate(R.layout.popup_choice_pic, null);
        TextView takePhoto = (TextView) topView.findViewById(R.id.tv_take_photo);
        TextView pickImage = (TextView) topView.findViewById(R.id.tv_pick_image);
        TextView cannel = (TextView) topView.findViewById(R.id.tv_cancel);

        final PopupWindow popupWindow = new PopupWindow(topView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background together with setOutsideTouchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(civHeadImage, Gravity.BOTTOM, 0, 0);

        // 实现背景半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to 50% alpha while the popup shows. The same params object
        // is captured by the dismiss listener, which restores full alpha.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // popWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        // 拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taking a photo needs write-storage first and then camera permission. When either
                // is missing, the request is made here and onRequestPermissionsResult continues
                // the chain once it is granted.
                if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            REQUEST_WRITE_STORAGE_PERMISSION);
                }else if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                            new String[] { Manifest.permission.CAMERA },
                            REQUEST_CAMERA_PERMISSION);


                }else {
                    openCamera();
                }

                // The popup is dismissed on every path, including while a permission dialog is
                // pending.
                popupWindow.dismiss();
            }
        });

        // 选择相册
        pickImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                            REQUEST_READ_STORAGE_PERMISSION);
                } else {
                    openGallery();
                }
                popupWindow.dismiss();
            }
        });

        // 取消
        cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for exactly one permission, so grantResults[0] is that permission's
        // result; an interrupted request delivers no results and is ignored.
        if (grantResults.length == 0) {
            return;
        }
        Log.i(LOG_TAG, "onRequestPermissionsResult: requestCode ="+requestCode+" grantResults[0]  = "+ grantResults[0] );
        // Granting write storage does not yet open the camera: camera permission is checked next
        // and requested if missing, so the camera opens only after both grants. A denial at any
        // step does nothing.
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION){  //如果是写文件权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){  //写文件权限成功
                if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                            new String[] { Manifest.permission.CAMERA },
                            REQUEST_CAMERA_PERMISSION);
                } else{
                    openCamera();
                }
            }
        }else if (requestCode == REQUEST_READ_STORAGE_PERMISSION){  //如果是读文件权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openGallery();
            }
        }else if (requestCode == REQUEST_CAMERA_PERMISSION){ //如果是照相权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
               openCamera();
            }
        }
    }

    /**
     * 打开图片库，选择图片
     */
    private void openGallery() {
        Log.d(LOG_TAG, "*****************打开图库********************");
        // ACTION_PICK on the external images collection returns the chosen image's Uri in the
        // result data, which onActivityResult passes to the crop screen.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pickImageIntent,
                "请选择图片"), REQUEST_PICK_IMAGE);
    }

    /**
     * 打开相机，拍照
     */
    private void openCamera() {
        Log.d(LOG_TAG, "*****************打开相机********************");
        // The photo goes to a new file under the external storage root's myImage directory, named
        // with the current time in milliseconds plus .jpg.
        File dir = FileDirUtils.createDir(Environment
                .getExternalStorageDirectory().getPath()
                + "/myImage/");
        mCameraImageFile = new File(dir, System.currentTimeMillis()
                + ".jpg");
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file Uri cannot be handed to another app, so a FileProvider content Uri is
        // used instead. Read and write access is granted to every activity that resolves the
        // capture intent, because the camera app writes into that Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.melneria.smallbee.fileprovider", mCameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

        } else {
            // Before API 24 a plain file Uri is accepted as the output target.
            Uri uri = Uri.fromFile(mCameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, REQUEST_CAMERA);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content Uri in data, whereas the camera returns
                    // nothing useful there, so its case rebuilds a file Uri from mCameraImageFile.
                    startAvatarCrop(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    startAvatarCrop(Uri.fromFile(mCameraImageFile));
                }
                break;
            case 50:   //裁剪图片后回调处理结果
                if(resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if(uri != null) {
                        // The cropped image's path is compressed, and the path ImageCompressor
                        // returns is uploaded. Posting to the main looper runs this after
                        // onActivityResult has returned.
                        new Handler(Looper.getMainLooper()).post(() -> uploadAvatar(ImageCompressor.compressImage(uri.getPath())));
                    }
                }
                break;
        }
        // The password screen started with request code 0 reports through result code 10001. Its
        // callback code 14 or 15 selects the result code, 10087 or 10088, that this activity
        // passes back before finishing; other values leave the screen open.
        if (requestCode==0){
            if(10001==resultCode){
                int tl_callback_code= data.getIntExtra("tl_callback_code", -1);
                if(14==tl_callback_code){
                    setResult(10087,new Intent());
                    finish();
                }else if(15==tl_callback_code){
                    setResult(10088,new Intent());
                    finish();
                }

            }
        }
    }


    public void startAvatarCrop(Uri imgUri) {
        // A null Uri, for example one missing from the result data, is ignored and no crop screen
        // starts.
        if (imgUri!=null){
            ClipImageActivity.start(this,imgUri);
        }

    }



    //出生年月日选择
    private void showBirthdayPicker() {
        //显示日期选择框
        datePickerDialog = new CustomDatePickerDialogFragment();
        datePickerDialog.setOnSelectedDateListener(this);
        Bundle bundleChoice = new Bundle();
        Calendar calendarChoice = Calendar.getInstance();
        // With no birthday chosen, the picker starts at today's midnight. Otherwise the shown
        // yyyy-MM-dd text is parsed, and if parsing fails the calendar keeps the current time from
        // Calendar.getInstance.
        if (getString(R.string.label_birthday).equals(tv_bir.getText().toString().trim())){
            calendarChoice.setTimeInMillis(System.currentTimeMillis()); //当前时间
            calendarChoice.set(Calendar.HOUR_OF_DAY, 0);    //精确到天（去掉多少点等）
            calendarChoice.set(Calendar.MINUTE, 0);
            calendarChoice.set(Calendar.SECOND, 0);
            calendarChoice.set(Calendar.MILLISECOND, 0);
        }else{
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                calendarChoice.setTime(format.parse(tv_bir.getText().toString().trim()));//日期字符串转换成Calendar格式
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // The starting date is passed to the dialog under the key "datepicker_current_date".
        bundleChoice.putSerializable("datepicker_current_date", calendarChoice);
        long beginTime=calendarChoice.getTimeInMillis()-ONE_DAY_MILLIS*2; //两天前的时间
        long endTime=calendarChoice.getTimeInMillis()-ONE_DAY_MILLIS;     //一天前的时间
        Calendar b= Calendar.getInstance();  //起始时间的 Calendar
        Calendar e=Calendar.getInstance();   //中止时间的 Calendar
        b.setTimeInMillis(beginTime);
        e.setTimeInMillis(endTime);
        // The end date is the current time, so the picker is bounded by today.
        bundleChoice.putSerializable("datepicker_end_date", Calendar.getInstance());
        datePickerDialog.setArguments(bundleChoice);

        datePickerDialog.show(getSupportFragmentManager(), CustomDatePickerDialogFragment.class.getSimpleName());
    }

    //出生年月日回调
    @Override
    public void onDateSelected(int year, int month, int day) {
        // The month is increased by one before formatting, so 0 becomes 1. For example, year 1990,
        // month 0 and day 5 are passed to padLeft with width 2 and '0', giving text in the
        // yyyy-MM-dd pattern that showBirthdayPicker parses.
        tv_bir.setText("" + year + "-" + TextUtil.padLeft("" + (month + 1), 2, '0') + "-" + TextUtil.padLeft("" + day, 2, '0'));
    }





    //选择性别弹出框
    private void showGenderPicker() {
        View localView = LayoutInflater.from(this).inflate(R.layout.popup_choice_pic_gender, null);
        RadioButton me = (RadioButton) localView.findViewById(R.id.rb_male);
        RadioButton girl = (RadioButton) localView.findViewById(R.id.rb_female);
        // The popup is 90% of the screen width, so on a 1080-pixel-wide screen (int)(1080 * 0.9) =
        // 972.
        PopupWindow popupWindow = new PopupWindow(localView, (int)(ScreenUtils2.getScreenWidth(this) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimAlpha);
        //设置在外面可点击取消
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Being focusable, the popup takes touch and key events, so a tap outside or the back key
        // dismisses it and the dismiss listener restores the window alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);  //外部点击可关闭

        popupWindow.showAtLocation(civHeadImage, Gravity.CENTER, 0, 0);
          // 实现背景半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // popWindow消失监听方法
        popupWindow.setOnDismissListener(()->{
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        });

        me.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing a gender only changes the displayed text; it is saved when the toolbar
                // save runs submitUserInfo.
                popupWindow.dismiss();
                tv_gender.setText(getString(R.string.gender_male));
            }
        });

        // 女
        girl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                tv_gender.setText(getString(R.string.gender_female));
            }
        });

    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
