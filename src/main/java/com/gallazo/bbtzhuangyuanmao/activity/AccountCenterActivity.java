/*
 * Shows the logged-in user's avatar, nickname, location and phone number, and lets the user edit
 * them or log out. An avatar change runs as a chain. The photo dialog starts the camera or
 * gallery, then onActivityResult sends the image to the system crop screen. The cropped file is
 * uploaded to Qiniu with a token fetched from the server, and the server is then given the new
 * icon URL before the cached UserInfo and prefs are updated. tempImagePath, tempPhotoCutPath and
 * userIcon carry state between these steps, so initData and uploadImageToQN must set them before
 * the later callbacks read them.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.QiNiuTokenBean;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.dialog.SelectPhotoDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserInfo;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleInfoView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.util.DocumentUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AccountCenterActivity extends BaseActivity {
    /**
     * These request codes are passed to startActivityForResult. onActivityResult handles only
     * CHOOSE_PHOTO, TAKE_PHOTO and PHOTO_CUT; any other code falls through its switch untouched.
     */
    private static final int MODIFY_NICKNAME = 100;
    private static final int CHOOSE_CITY = 200;
    private static final int CHOOSE_PHOTO = 300;
    private static final int TAKE_PHOTO = 400;
    private static final int PHOTO_CUT = 500;
    @BindView(R.id.account_center_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.account_center_headLayout)
    View headLayout;
    @BindView(R.id.account_center_nick)
    SimpleInfoView nickView;
    @BindView(R.id.account_center_county)
    SimpleInfoView countyView;
    @BindView(R.id.account_center_account)
    SimpleInfoView phoneView;
    /**
     * This view is not bound by annotation; initData finds it inside headLayout. It is null until
     * initData has run, and onResume loads into it.
     */
    ImageView headView;
    /**
     * The camera writes its picture here. Built from the external cache directory in initData.
     */
    private String tempImagePath;
    /**
     * The crop screen writes here, and this file is what gets uploaded as the new avatar.
     */
    private String tempPhotoCutPath;
    private SelectPhotoDialog selectDialog;
    RequestOptions options;
    private UploadManager mUploadManager;
    /**
     * Full avatar URL, built as domain plus "/" plus key. It is kept from upload time until the
     * server confirms the change.
     */
    private String userIcon;

    /**
     * Request code for the storage prompt. It differs from the camera code, so
     * onRequestPermissionsResult passes its results to super.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only write permission is checked, but when it is missing both read and write are
        // requested together.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_account_center;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.account_center_layout);

        titleBar.setOnItemClickListener(this);
        if (MainApplication.getInstance().getUserInfo() != null)
            phoneView.setRightText(MainApplication.getInstance().getUserInfo().getPhoneNumber());

        // Storage is requested here and camera further below, so a first launch can raise two
        // prompts in a row.
        verifyStoragePermissions(this);

        headView = headLayout.findViewById(R.id.headImg);
        tempImagePath = getExternalCacheDir() + "/temp_image.jpg";
        tempPhotoCutPath = getExternalCacheDir() + "/temp_photo_cut.jpg";

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.icon_tx01)
                .error(R.drawable.icon_tx01);
        // The circle transform is added to these options, and every avatar load applies them.
        this.options = options.transform(new GlideCircleTransform());

        // Camera permission is a runtime grant only from API 23. Older versions grant it at
        // install, so no request is made there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_RECORD_CAMERA_START);
            }
        }
    }

    /**
     * This instance field is initialised when the object is constructed, so it already holds 1349
     * when initData uses it, even though it is declared below.
     */
    private int MY_PERMISSIONS_RECORD_CAMERA_START = 1349;

    @Override
    protected void onResume() {
        super.onResume();

        // The avatar is loaded only when the icon URL is non-empty. Otherwise headView keeps its
        // layout image.
        if (MainApplication.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().getUserIcon()))
                Glide.with(MainApplication.getInstance()).load(MainApplication.getInstance().getUserInfo().getUserIcon()).apply(options).into(headView);
        }

        if (MainApplication.getInstance().getUserInfo() != null) {
            nickView.setRightText(MainApplication.getInstance().getUserInfo().getNickName());
            // TextUtils.isEmpty covers both null and "", so either value shows the str_unlocation
            // text.
            countyView.setRightText(TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().getUserAddress()) ? getString(R.string.str_unlocation) : MainApplication.getInstance().getUserInfo().getUserAddress());
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @OnClick(R.id.account_center_headLayout)
    void clickHead() {
        // On API 23 and above without camera permission, the photo dialog is not shown at all, so
        // the gallery choice is blocked as well.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Utils.customShowToast("请先设置权限");
            return;
        }
        // The dialog is created once, but the listener is set again on each tap.
        if (selectDialog == null) {
            selectDialog = new SelectPhotoDialog(this);
        }
        selectDialog.setListener(selectDialogListener);
        selectDialog.showDialog();
    }

    @OnClick(R.id.account_center_nick)
    void clickNick() {
        startActivity(new Intent(this, ChangeNickActivity.class));
    }

    @OnClick(R.id.account_center_county)
    void clickCounty() {
        startActivityForResult(new Intent(this, ChooseCityActivity.class), CHOOSE_CITY);
    }

    @OnClick(R.id.account_center_password)
    void clickPassword() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @OnClick(R.id.account_center_exit)
    void clickExit() {
        new BaseNormalDialog(this, R.string.str_logout, getString(R.string.tips_logout), 0, 0, new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onClickSure() {
                // Logout clears the saved user and device JSON and drops the in-memory user. It
                // then calls exit and getDisconnect before opening the login screen and finishing
                // this one.
                SharedPrefsUtil.putValue(AccountCenterActivity.this, "USER_INFO", "");
                SharedPrefsUtil.putValue(AccountCenterActivity.this, "DEVICE_INFO", "");
                MainApplication.getInstance().setUserInfo(null);
                MainApplication.getInstance().exit();
                MainApplication.getDisconnect();
                startActivity(new Intent(AccountCenterActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onCancel() {

            }
        }).showDialog(true);
    }

    SelectPhotoDialog.SelectDialogListener selectDialogListener = new SelectPhotoDialog.SelectDialogListener() {
        @Override
        public void onClickCapture() {
            takePhoto();
        }

        @Override
        public void onClickPhoto() {
            choosePhoto();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from any request that were cancelled or not OK are dropped, so backing out of
        // the crop screen never starts an upload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (data != null && data.getData() != null) {
                    getAlbumPhotoPath(data);
                }
                break;
            case TAKE_PHOTO:
                // The camera wrote into tempImagePath through EXTRA_OUTPUT, so that file is
                // cropped and the intent data is not read.
                photoZoom(new File(tempImagePath));
                break;
            case PHOTO_CUT:
                photoCutResult();
                break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this,
                    "com.gallazo.bbtzhuangyuanmao.fileprovider", new File(tempImagePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void choosePhoto() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, CHOOSE_PHOTO);
    }

    /**
     * Turns the picked content URI into a file path using the DATA column, and falls back to
     * DocumentUtils when that column is null. If the path is still empty, or the cursor has no
     * row, nothing is cropped.
     */
    private void getAlbumPhotoPath(Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(data.getData(),
                filePathColumn, null, null, null);
        String picturePath = "";
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            if (picturePath == null) {
                picturePath = DocumentUtils.getPath(getApplicationContext(), data.getData());
            }
        }
        cursor.close();
        if (!TextUtils.isEmpty(picturePath)) {
            // tempImagePath is created if missing, but the gallery file itself is what gets
            // cropped here.
            File file = new File(tempImagePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            photoZoom(new File(picturePath));
        }
    }

    private void photoZoom(File file) {
        // Uses the system crop action with a 1:1 aspect and a 100 by 100 output, so even a large
        // photo becomes a small square JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this,
                    "com.gallazo.bbtzhuangyuanmao.fileprovider", file);
            // The crop app runs in another process and needs these temporary grants to open the
            // content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoCutPath)));
        // With return-data false, the crop result comes through the output file rather than a
        // bitmap extra, so the PHOTO_CUT case reads no intent data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_CUT);
    }

    private void photoCutResult() {
        requestUploadToken();
    }

    private void requestUploadToken() {
        // The loading indicator covers the token request. It is dismissed when the token reply
        // arrives and again after the profile update.
        showLoading(false);
        // The key is unique per user and time, for example header_42_ followed by the current
        // milliseconds and .png for user id 42. getUserInfo must be non-null here.
        HttpDataManager.getInstance().getTokenToQiNiu("header_" + MainApplication.getInstance().getUserInfo().getUserId() + "_" + System.currentTimeMillis() + ".png")
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        requestUploadTokenResult(message);
                    }
                });
    }

    private void requestUploadTokenResult(Message message) {
        dismissLoading();
        ResultItem result = HttpDataManager.getInstance().deCodeResult(this, message);
        if (result.getStatusCode() == 0) {
            QiNiuTokenBean qiNiuTokenBean = JSON.parseObject(result.getData(), QiNiuTokenBean.class);
            // Only a status 0 reply moves on to the upload; any other status stops the chain
            // silently.
            uploadImageToQN(qiNiuTokenBean);
        }
    }

    private void uploadImageToQN(QiNiuTokenBean qiNiuTokenBean) {
        // The UploadManager is built on the first upload and reused for later ones in this
        // activity.
        if (mUploadManager == null) {
            // Chunking starts above 1 MB with 512 KB pieces, so a 100 by 100 crop goes up in one
            // request. With no QINIU_UP_HOST, HTTPS and FixedZone.zone2 are used. Otherwise that
            // host alone forms the zone and HTTPS is off.
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                    .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                    .connectTimeout(10)           // 链接超时（秒）
                    .useHttps(UrlOperater.QINIU_UP_HOST == null) // 是否使用https上传域名
                    .responseTimeout(60)          // 服务器响应超时（秒）
                    .zone(UrlOperater.QINIU_UP_HOST == null ? FixedZone.zone2 : new FixedZone(new String[]{UrlOperater.QINIU_UP_HOST})) // 设置区域
                    .build();
            mUploadManager = new UploadManager(config);
        }
        File file = new File(tempPhotoCutPath);
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        // Set before the upload so the completion callback can send it. A domain d and key k give
        // the URL d/k.
        userIcon = qiNiuTokenBean.getDomain() + "/" + qiNiuTokenBean.getKey();
        mUploadManager.put(file, qiNiuTokenBean.getKey(), qiNiuTokenBean.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only a successful upload goes on to the server update. A failed upload
                        // leaves the old avatar without any message.
                        if (info.isOK()) {
                            requestNotifyUploadComplete();
                        }
                    }
                }, uploadOptions);
    }

    private void requestNotifyUploadComplete() {
        // Sends only userIcon, with empty strings in the other two text slots. The call is made
        // from the upload completion callback.
        HttpDataManager.getInstance().updateUserInfo(MainApplication.getInstance().getUserInfo().getUserId(), "", userIcon, "")
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onUpdateUserInfoResult(message);
                    }
                });
    }

    private void onUpdateUserInfoResult(Message message) {
        dismissLoading();
        ResultItem result = HttpDataManager.getInstance().deCodeResult(this, message);
        if (result.getStatusCode() == 0) {
            // Changes the cached UserInfo in place, then saves its JSON under USER_INFO so the new
            // icon is kept after a restart.
            UserInfo userInfo = MainApplication.getInstance().getUserInfo();
            userInfo.setUserIcon(userIcon);
            MainApplication.getInstance().setUserInfo(userInfo);
            headView.setImageURI(Uri.parse(userIcon));
            SharedPrefsUtil.putValue(this, "USER_INFO", JSON.toJSONString(MainApplication.getInstance().getUserInfo()));

            // Reloading through Glide with the circle options replaces the image set by
            // setImageURI just above.
            Glide.with(MainApplication.getInstance()).load(MainApplication.getInstance().getUserInfo().getUserIcon()).apply(options).into(headView);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_RECORD_CAMERA_START) {
            // A denied camera grant only shows a toast. clickHead checks the permission again on
            // every tap.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.customShowToast(getString(R.string.str_getpermissions_failed));
            }
        } else {
            // Every other code, including the storage request, goes to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
