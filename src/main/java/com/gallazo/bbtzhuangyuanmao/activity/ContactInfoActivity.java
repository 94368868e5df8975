/*
 * Edits one phone contact of the current device, or creates one when started with type true and no
 * listBean extra. The contact arrives as a JSON string extra and fills the avatar, phone, identity
 * and common-switch views. Saving sends either an add or an update request, and status 0 closes
 * the screen. A new avatar comes from a chain of activity results: camera or gallery, then a crop
 * into a cache file, then an upload-token request, then an upload whose URL becomes userIcon. The
 * identity comes back from SelectIdentityActivity, and delete asks for confirmation before it
 * calls the server.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyPhoneBean;
import com.gallazo.bbtzhuangyuanmao.bean.QiNiuTokenBean;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.dialog.SelectPhotoDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.util.DocumentUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactInfoActivity extends BaseActivity {

    /**
     * The contact being edited, parsed from the extra or created empty in add mode. Its nicknameId
     * and contactsId feed the save and delete requests.
     */
    FamilyPhoneBean.ContactsBean listBean;
    /**
     * Glide options shared by the first avatar load and the reload after an upload: fit-center,
     * the default avatar as placeholder and error image, and a circle crop.
     */
    private RequestOptions options;

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them to
     * continue the avatar or identity flow.
     */
    private final static int CHOOSE_PHOTO = 300;
    private final static int TAKE_PHOTO = 400;
    private final static int PHOTO_CUT = 500;
    private final static int SELECT_IDENTITY = 200;
    private SelectPhotoDialog selectDialog;
    private UploadManager mUploadManager;
    /**
     * The camera writes to tempImagePath. The crop writes to tempPhotoCutPath, and the upload
     * reads that same file. Both paths are set in initData.
     */
    private String tempImagePath;
    private String tempPhotoCutPath;
    /**
     * The avatar URL sent with add and update. It starts as the contact's icon, or null in add
     * mode, and is replaced after a successful upload.
     */
    private String userIcon;
    private boolean type; //是否新增，true表示新增，false表示修改

    @BindView(R.id.contact_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.contact_info_head_iv)
    ImageView headImage;
    @BindView(R.id.contact_info_phone)
    EditText contactPhone;
    @BindView(R.id.contact_info_identity)
    TextView contactIdentity;
    @BindView(R.id.contact_info_sb)
    SwitchButton contactSB;
    @BindView(R.id.contact_info_delete)
    TextView deleteContact;

    @Override
    public int initContentView() {
        return R.layout.activity_contact_info;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.contact_layout);
        titleBar.setOnItemClickListener(this);
        // The presence of the listBean extra selects edit mode. The type extra, which defaults to
        // false, is only consulted when the listBean extra is absent.
        String beanText = getIntent().getStringExtra("listBean");
        type = getIntent().getBooleanExtra("type", false);
        RequestOptions requestOptions = new RequestOptions().fitCenter()
                .placeholder(R.drawable.bbzl_icon_touxiang)
                .error(R.drawable.bbzl_icon_touxiang);
        options = requestOptions.transform(new GlideCircleTransform());

        // Both temporary files sit in the app's external cache directory, for example
        // <cache>/temp_image.jpg.
        tempImagePath = getExternalCacheDir() + "/temp_image.jpg";
        tempPhotoCutPath = getExternalCacheDir() + "/temp_photo_cut.jpg";
        if (!TextUtils.isEmpty(beanText)) {
            listBean = JSONObject.parseObject(beanText, FamilyPhoneBean.ContactsBean.class);
            Glide.with(MainApplication.getInstance())
                    .load(listBean.getIcon())
                    .apply(options).into(headImage);
            userIcon = listBean.getIcon();
            contactPhone.setText(listBean.getPhoneNumber());
            contactIdentity.setText(listBean.getNickName());
            contactSB.setChecked(listBean.isIsCommon());

        } else if (type) {
            // In add mode an empty bean collects the identity chosen later. The delete button is
            // made invisible, which still keeps its space in the layout.
            listBean = new FamilyPhoneBean.ContactsBean();
            titleBar.setCenterTv(getString(R.string.str_add_contact));
            deleteContact.setVisibility(View.INVISIBLE);

        } else {
            // Neither a contact nor add mode was given, so the screen closes at once.
            finish();
        }

    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Handles the reply to an update. Only status 0 closes the screen; otherwise the form stays
     * open.
     */
    private void checkAppResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            finish();
        }
    }

    /**
     * Handles the reply to an add. As with an update, only status 0 closes the screen.
     */
    private void addPhoneResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            finish();
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.contact_info_btn)
    void saveInfo() {
        // In add mode the phone and the identity must both be non-empty before anything is sent.
        // Edit mode sends the update without this check.
        if (type) {
            if (TextUtils.isEmpty(contactPhone.getText().toString())
                    || TextUtils.isEmpty(contactIdentity.getText().toString())) {
                Utils.customShowToast(getString(R.string.str_save_contact_error));
                return;
            }
            // The loading indicator is dismissed in the callback, before the reply is handled.
            Utils.showLoading(this, true);
            ELog.w("nickname=" + listBean.getNicknameId());
            HttpDataManager.getInstance().addPhoneContact(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),
                    userIcon, contactSB.isChecked(), listBean.getNicknameId(), contactPhone.getText().toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message message) {
                    Utils.dismissLoading();
                    addPhoneResult(message);
                }
            });

        } else {
            Utils.showLoading(this, true);
            // The update sends the same fields as an add plus the contact's contactsId, which
            // names the record to change.
            HttpDataManager.getInstance().updatePhone(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),
                    userIcon, contactSB.isChecked(), listBean.getNicknameId(), contactPhone.getText().toString(), listBean.getContactsId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message message) {
                    Utils.dismissLoading();
                    checkAppResult(message);
                }
            });

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (data != null && data.getData() != null) {
                    getAlbumPhotoPath(data);
                }
                break;
            case TAKE_PHOTO:
                // The camera already wrote to tempImagePath through EXTRA_OUTPUT, so no data is
                // read from the intent here.
                photoZoom(new File(tempImagePath));
                break;
            case PHOTO_CUT:
                // The crop output is already in tempPhotoCutPath, so the upload flow starts
                // straight away.
                photoCutResult();
                break;
            case SELECT_IDENTITY:
                String identityStr = data.getStringExtra("identity");
                // nicknameId falls back to -1 when the extra is absent. The id and the name are
                // both stored on listBean, so the next save sends them.
                int nicknameId = data.getIntExtra("nicknameId", -1);
                if (!TextUtils.isEmpty(identityStr)) {
                    contactIdentity.setText(identityStr);
                }
                listBean.setNicknameId(nicknameId);
                listBean.setNickName(identityStr);
                break;

        }
    }

    /**
     * 添加头像
     */
    @OnClick(R.id.contact_info_head_iv)
    void clickHead() {
        // The dialog is created once and reused, and its listener is set again before each show.
        if (selectDialog == null) {
            selectDialog = new SelectPhotoDialog(this);
        }
        selectDialog.setListener(selectDialogListener);
        selectDialog.showDialog();
    }

    @OnClick(R.id.contact_info_head_iv2)
    void clickHead2() {
        // A second view opens the same photo dialog in the same way.
        if (selectDialog == null) {
            selectDialog = new SelectPhotoDialog(this);
        }
        selectDialog.setListener(selectDialogListener);
        selectDialog.showDialog();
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

    private void takePhoto() {
        Intent intentToTake = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intentToTake.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.gallazo.bbtzhuangyuanmao.fileprovider", new File(tempImagePath)));
        } else {
            intentToTake.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
        }
        startActivityForResult(intentToTake, TAKE_PHOTO);
    }

    private void choosePhoto() {
        Intent intentToSelect = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentToSelect, CHOOSE_PHOTO);

    }

    private void getAlbumPhotoPath(Intent data) {
        String filePath = "";
        // Asks the media store for the picked item's file-path column. When that column is null,
        // the path is resolved through DocumentUtils instead.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            if (filePath == null) {
                filePath = DocumentUtils.getPath(getApplicationContext(), data.getData());
            }
        }
        cursor.close();

        // An empty path means no row was found or neither lookup gave a path, and the flow ends
        // without a crop.
        if (!TextUtils.isEmpty(filePath)) {
            photoZoom(new File(filePath));
        }
    }

    private void photoZoom(File uri) {
        // Starts the system crop action on the source file. The extras ask for a square 1:1 crop
        // scaled to 100x100, saved as a JPEG to tempPhotoCutPath rather than returned as bitmap
        // data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.gallazo.bbtzhuangyuanmao.fileprovider", uri);
            // The read and write grants let the crop app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(uri), "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoCutPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, PHOTO_CUT);
    }

    private void photoCutResult() {
        requestUploadToken();
    }

    /***
     * 上传图片到7牛
     */
    private void requestUploadToken() {
        showLoading(false);
        // The requested name joins the device ID and the current time, for example
        // phoneheader_<deviceId>_<millis>.png, so each upload asks for a new name. The loading
        // indicator shown here is dismissed in requestUploadTokenResult.
        HttpDataManager.getInstance().getTokenToQiNiu("phoneheader_" + MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId() +
                "_" + System.currentTimeMillis() + ".png").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        requestUploadTokenResult(message);
                    }
                });
    }

    private void requestUploadTokenResult(Message msg) {
        dismissLoading();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, msg);
        if (resultItem.getStatusCode() == 0) {
            // Only status 0 continues to the upload, using the key, token and domain parsed from
            // the reply.
            uploadImageToQN(JSON.parseObject(resultItem.getData(), QiNiuTokenBean.class));
        }
    }

    private void uploadImageToQN(final QiNiuTokenBean bean) {
        //空间配置
        if (mUploadManager == null) {
            // The upload manager is built on the first upload and reused after that. With no
            // configured host it uploads over HTTPS to the library's zone2; otherwise that host is
            // used as a fixed zone.
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)        // 分片上传时的分片大小512K
                    .putThreshhold(1024 * 1024)    // 启用分片上传阀值1M
                    .connectTimeout(10)            // 链接超时10秒
                    .useHttps(UrlOperater.QINIU_UP_HOST == null) // 使用https上传域名
                    .responseTimeout(60)           // 服务器响应超时60秒
                    .zone(UrlOperater.QINIU_UP_HOST == null ? FixedZone.zone2 : new FixedZone(new String[]{UrlOperater.QINIU_UP_HOST})) // 设置区域
                    .build();

            mUploadManager = new UploadManager(config);
        }

        File fileCut = new File(tempPhotoCutPath);
        // The progress handler is empty, so no upload progress is shown.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {

            }
        }, null);
        // Uploads the cropped file under the key and token from the server.
        mUploadManager.put(fileCut, bean.getKey(), bean.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
                if (responseInfo.isOK()) {
                    // On success the avatar URL is domain + "/" + key, so domain d and key k give
                    // d/k. It becomes userIcon for the next save and is shown at once. A failed
                    // upload leaves userIcon unchanged.
                    userIcon = bean.getDomain() + "/" + bean.getKey();
                    Glide.with(MainApplication.getInstance())
                            .load(userIcon)
                            .apply(ContactInfoActivity.this.options).into(headImage);
                }

            }
        }, options);
    }

    @OnClick(R.id.contact_info_identity_layout)
    void selectIdentity() {
        // The chosen identity and its id come back in onActivityResult under SELECT_IDENTITY.
        Intent intent = new Intent(this, SelectIdentityActivity.class);
        startActivityForResult(intent, SELECT_IDENTITY);
    }

    @OnClick(R.id.contact_info_delete)
    void deleteContact() {
        dialogTips();
    }

    private void deleteContactResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        // Only status 0 shows the toast and closes the screen.
        if (resultItem.getStatusCode() == 0) {
            Utils.showToast(this, "删除成功！");
            finish();
        }
    }

    public void dialogTips() {
        // Only onClickSure sends the delete request for listBean's contactsId. Cancelling does
        // nothing.
        new BaseNormalDialog(this, R.string.str_delete_contact, "是否删除联系人？", 0, 0, new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onClickSure() {
                HttpDataManager.getInstance().deleteContact(listBean.getContactsId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        deleteContactResult(message);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).showDialog(true);
    }

}
