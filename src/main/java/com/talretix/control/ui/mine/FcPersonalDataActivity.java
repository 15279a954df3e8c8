/*
 * An Android screen for viewing and editing the logged-in user's profile. initView binds the
 * views, hides the gender and birthday bars and registers clicks; initData then fills the fields
 * from the UserInfo held by UserSession. Changing the avatar runs this chain: a permission
 * explanation dialog, the XXPermissions request, the image picker, a 1:1 crop, Luban compression,
 * and finally a base64 upload. A successful upload stores the server's URL in avatarUrl. Saving
 * checks the text fields in order, then posts them with avatarUrl through UserModifyApi. On
 * success it replaces the session's UserInfo, broadcasts a change event and finishes.
 */
package com.talretix.control.ui.mine;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.http.glide.GlideApp;
import com.hjq.demo.other.PermissionCallback;
import com.hjq.demo.ui.dialog.DateDialog;
import com.hjq.demo.ui.dialog.MessageDialog;
import com.hjq.demo.ui.dialog.SelectDialog;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import app.dialog.WheelPickerDialog;
import app.mine.home.ImagePickerListener;
import app.util.FileUtils;
import app.util.StringUtils;
import app.util.UserSession;

import com.talretix.control.bean.UpdateFileBean;
import com.talretix.control.http.api.UploadFileApi;
import com.talretix.control.http.api.UserModifyApi;
import com.talretix.control.http.model.UserInfo;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.activity.ImageCropActivity;
import com.hjq.demo.ui.activity.ImageSelectActivity;
import com.hjq.widget.layout.SettingBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.demo.ui.dialog.AddressDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import top.zibin.luban.CompressionPredicate;
import timber.log.Timber;

/**
 * 个人资料
 */
public final class FcPersonalDataActivity extends AppActivity {

    /**
     * Default region shown at start. initData displays these instead of anything from userInfo,
     * updateAddress replaces them, and they also seed the address dialog's initial selection.
     */
    private String province = "湖南省";
    private String city = "长沙市";
    private String district = "岳麓区";

    private ViewGroup avatarContainer;
    private ImageView avatarView;
    private SettingBar addressBar;
    private SettingBar genderBar;
    private SettingBar phoneBar;
    private SettingBar professionBar;
    private SettingBar birthdayBar;


    private EditText nameEdit;
    private EditText nickNameEdit;
    private EditText unitEdit;
    private EditText introEdit;

    /**
     * Created lazily on the first showGenderDialog call and reused afterwards, so the wheel keeps
     * its builder state between openings.
     */
    public WheelPickerDialog.Builder genderDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_personal_data;
    }

    /**
     * 打开裁剪界面
     */
    private void startAvatarCrop(File clipImg) {
        // The two 1s request a 1:1 crop. On a crop error the uncropped selected file is compressed
        // instead, so the avatar can still be uploaded.
        ImageCropActivity.start(this, clipImg, 1, 1,
                new ImageCropActivity.OnCropListener() {
                    @Override
                    public void onError(String text) {
                        compressImage(clipImg);
                    }

                    @Override
                    public void onSucceed(Uri fileUri, String filePath) {
                        File file;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            file = new FileContentResolver(getActivity(), fileUri, filePath);
                        } else {
                            try {
                                URI uri = new URI(fileUri.toString());
                                file = new File(uri);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                file = new File(fileUri.toString());
                            }
                        }
                        compressImage(file);
                    }
                });
    }


    /**
     * 获取压缩目录
     */
    private String getCompressDirectory() {
        // Returns the path whether or not mkdirs created anything. mkdirs also returns false when
        // the directory already exists, and its result is not checked.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        boolean result = new File(path).mkdirs();

        return path;
    }

    /**
     * 更新地区信息
     *
     * @param province
     * @param city
     * @param area
     */
    public void updateAddress(BaseDialog dialog, String province, String city, String area) {
        // The parts are joined with no separator, e.g. "湖南省" + "长沙市" + "岳麓区" gives "湖南省长沙市岳麓区".
        // Picking the region already shown leaves the fields and bar untouched. The dialog
        // parameter is not used.
        String adr = province + city + area;
        if (!addressBar.getRightText().equals(adr)) {
            this.province = province;
            this.city = city;
            this.district = area;
            addressBar.setRightText(adr);
        }
    }

    /**
     * 更新性别
     *
     * @param gender
     * @param genderStr
     */
    public void updateGender(BaseDialog dialog, int gender, String genderStr) {
        // Only the bar's label changes. The numeric gender is not stored, and the save request
        // sends no gender.
        genderBar.setRightText(genderStr);

    }

    /**
     * Shows an explanation dialog before the system permission prompt. setCancelable(false) forces
     * the user to press a button, and rejecting only shows a toast.
     */
    private void requestStoragePermission(Activity act, String... permissions  ){
        MessageDialog.Builder builder = new MessageDialog.Builder(act)
                .setTitle("相册存储权限")
                .setMessage("当前头像上传功能需要访问您的相册或者相机来获取图片。请放心，我们非常重视您的隐私，照片仅用于应用内的相关操作和功能，请问是否授予相应的权限？")
                .setConfirm(R.string.common_web_location_permission_allow)
                .setCancel(R.string.common_web_location_permission_reject)
                .setCancelable(false);

        builder.setListener(new MessageDialog.OnListener() {
            @Override
            public void onCancel(BaseDialog d) {
                ToastUtils.show("您已取消权限申请。");
            }

            @Override
            public void onConfirm(BaseDialog d) {
                XXPermissions.with(act)
                        .permission(permissions)
                        .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The picker opens only when every requested permission was
                                    // granted; a partial grant does nothing. Only the first
                                    // selected path is passed to the crop step.
                                    if (all) {
                                        // 选择图片后裁剪头像
                                        ImageSelectActivity.start(FcPersonalDataActivity.this,
                                                new ImagePickerListener(data -> startAvatarCrop(new File(data.get(0)))));
                                    }
                                }
                        });
            }
        }).show();
    }

    /**
     * 压缩图片
     */
    private void compressImage(File file) {
        // The progress dialog shown here is hidden by the compression onError below or by the
        // upload's onEnd, so each path closes it once.
        showDialog();

        Timber.i("lll Luban with =" + file.getAbsolutePath());

        Uri imageUrl;

        if( file instanceof FileContentResolver){
            imageUrl = ((FileContentResolver) file).getContentUri();
        } else {
            imageUrl = Uri.fromFile(file);
        }
        // 压缩图片
        String p=file.getAbsolutePath();
        // Paths that look like content or external-volume strings are not real files. The
        // MediaStore DATA column is queried to get the filesystem path. If the cursor is null or
        // empty, p keeps its original value.
        if(p.startsWith("/content") || p.startsWith("/external") ||   p.startsWith("external")) {
            String[] proj = {MediaStore.Images.Media.DATA };
            Cursor actualimagecursor = this.getContentResolver().query(imageUrl,proj,null,null,null);
            if (actualimagecursor != null) {
                if (actualimagecursor.moveToFirst()) {
                    p = actualimagecursor.getString(actualimagecursor.getColumnIndex(proj[0]));
                }
                actualimagecursor.close();
            }
        }
        Timber.i("lll Luban with AvatarUrl =" + imageUrl);
        // ignoreBy(100) makes Luban skip files under 100 KB. The filter returns false for empty
        // paths and .gif files so Luban leaves them uncompressed.
        Luban.with(this)
                .load(p)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {


                    @Override
                    public void onStart() {

                        // 压缩开始前调用
                    }

                    // The progress dialog stays up through the upload and is hidden in that
                    // request's onEnd.
                    @Override
                    public void onSuccess(File file) {

                        // 压缩成功后调用，返回压缩后的图片文件
                        Timber.i("lll Luban onSuccess =" + file.getAbsolutePath());

                        // 上传图片
                        uploadAvatarFile(file,true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩出现问题时调用
                        Timber.i("lll Luban onError =" + e.getMessage());
                        hideDialog();
                    }
                }).launch();
    }

    /**
     * Local Uri of the file last sent for upload. It is kept so a successful upload can show the
     * new avatar from the device instead of downloading it.
     */
    private Uri avatarUri;

    /**
     * The whole file is read into one base64 string in memory and sent as a single field. For a
     * FileContentResolver the content Uri is first resolved to a path through FileUtils.
     */
    private void uploadAvatarFile(File file, boolean flag) {
        // 上传图片
        String base64 = "";

        if( file instanceof FileContentResolver){
            this.avatarUri=((FileContentResolver) file).getContentUri();
            String path = FileUtils.getPathFromUri(this, this.avatarUri);
            base64 = FileUtils.fileToBase64(new File(path));
        } else{
            this.avatarUri=Uri.fromFile(file);
            base64 = FileUtils.fileToBase64(file);
        }
        Timber.i("lll base64=" + base64);

        EasyHttp.post(this).
                api(new UploadFileApi().setFile64(base64)).
                request(new HttpCallback<UpdateFileBean>(this) {

                    @Override
                    public void onSucceed(UpdateFileBean bean) {
                        // Code 1 means success. avatarUrl changes only here, so Save sends the
                        // server URL of the newest upload. Failures toast the server message, or a
                        // generic text if it is empty.
                        if (bean.getCode() == 1) {
                            GlideApp
                                    .with(getActivity())
                                    .load(avatarUri)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(avatarView);
                            avatarUrl = bean.getUrl();
                        } else {
                            ToastUtils.show((TextUtils.isEmpty(bean.getMessage()) ? "上传失败！" : bean.getMessage()));
                        }
                    }


                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    public UserInfo userInfo;
    private String avatarUrl;

    @Override
    public void initData() {
        userInfo = UserSession.getInstance().getUserInfo();
        // Starting from the current face URL means saving without a new avatar resends the
        // existing one.
        avatarUrl=userInfo.getFace();

        // The second load call replaces the placeholder model with the user's face URL. The
        // placeholder drawable shows while loading and again if that load fails.
        GlideApp.with(getActivity())
                .load(R.drawable.avatar_placeholder_ic)
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .load(userInfo.getFace())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(avatarView);


        nameEdit.setText(userInfo.getUname());
        nickNameEdit.setText(userInfo.getNickname());
        unitEdit.setText(userInfo.getUnit());

        String html=userInfo.getIntro();

        // The intro is stored as HTML and rendered here. On save, the EditText's plain text is
        // sent back.
        introEdit.setText(StringUtils.fromHtml(html));

        professionBar.setRightText(userInfo.getJob());
        // String.valueOf turns whatever getPhone returns into text for the bar.
        phoneBar.setRightText(String.valueOf(userInfo.getPhone()));
        // Built from the default region fields rather than from userInfo.
        String address = province + city + district;
        addressBar.setRightText(address);

    }

    @Override
    public void initView() {

        avatarContainer = findViewById(R.id.fl_person_data_avatar);
        avatarView = findViewById(R.id.iv_person_data_avatar);
        addressBar = findViewById(R.id.sb_person_data_address);
        genderBar = findViewById(R.id.sb_gender);
        professionBar = findViewById(R.id.sb_profession);
        phoneBar = findViewById(R.id.sb_phone);
        birthdayBar = findViewById(R.id.sb_date_of_birth);

        nameEdit = findViewById(R.id.et_name);
        nickNameEdit = findViewById(R.id.et_nick_name);
        unitEdit = findViewById(R.id.et_unit);
        introEdit = findViewById(R.id.et_intro);

        // 隐藏性别和生日
        genderBar.setVisibility(View.GONE);
        birthdayBar.setVisibility(View.GONE);
        birthdayBar.setVisibility(View.GONE);

        // Both the avatar container and the image itself are registered. onClick forwards image
        // taps to the container branch.
        setOnClickListener(avatarContainer, professionBar, genderBar, birthdayBar, avatarView, addressBar);
        setOnClickListener(R.id.btn_save);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == avatarContainer) {
            // 修改头像
            requestStoragePermission(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (view == avatarView) {
            // Recurses with the container view so both targets share one code path.
            onClick(avatarContainer);
        } else if (view == addressBar) {
            // 选择省市县区
            new AddressDialog.Builder(FcPersonalDataActivity.this)
                    .setProvince(province)
                    .setCity(city)
                    .setListener(this::updateAddress).show();
        } else if (view == birthdayBar) {
            // 选择生日
            new DateDialog.Builder(FcPersonalDataActivity.this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int year, int month, int day) {
                            // 设置生日
                            String birthday = year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day);
                            toast(birthday);

                            birthdayBar.setRightText(birthday);

                            // 日历实例
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            // Calendar months are zero-based, so the dialog's month 5 is stored as
                            // 4.
                            calendar.set(Calendar.MONTH, month - 1);
                            calendar.set(Calendar.DATE, day);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else if (view == genderBar) {
            showGenderDialog();

        } else if (view == professionBar) {
            // 选择职业
            new SelectDialog.Builder(FcPersonalDataActivity.this)
                    .setTitle("请选择职业")
                    .setList("消防施工", "消防厂商", "消防产品销售", "消防设计", "消防检测", "其他行业")
                    .setMaxSelect(3)
                    .setListener(new SelectDialog.OnListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                            // Each selected value is followed by a comma, then the last comma is
                            // cut off. For example {"消防施工", "消防设计"} becomes "消防施工,消防设计,", then
                            // "消防施工,消防设计". Order follows HashMap iteration, not the list order. An
                            // empty selection gives "".
                            StringBuilder jobs = new StringBuilder();
                            for (String s : data.values()) {
                                jobs.append(s);
                                jobs.append(",");
                            }
                            String result=jobs.toString();
                            int length=jobs.length();//返回此字符串的长度
                            if (length > 0) {

                                result=jobs.substring(0, jobs.length() - 1);   //截取到去掉最后一个","的内容
                            } else {
                                result=jobs.toString();

                            }
                            professionBar.setRightText(result);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).show();
        } else if (view.getId() == R.id.btn_save) {
            // Fields are checked in order: name, nickname, unit, then job. The first empty one
            // shows a toast and stops. The intro may be empty.
            String name = nameEdit.getText().toString().trim();
            if (name.length()==0) {
                toast("请输入您的真实姓名!");
                return;
            }

            String nickName = nickNameEdit.getText().toString().trim();
            if (nickName.length()==0) {
                toast("请输入您的昵称!");
                return;
            }

            String unit = unitEdit.getText().toString().trim();
            if (unit.length()==0) {
                toast("请输入您的工作单位!");
                return;
            }

            // Read from the bar text, so it holds either the loaded job or the last selection.
            String job = professionBar.getRightText().toString().trim();
            if (job.length()==0) {
                toast("请选择您的职业!");
                return;
            }

            String intro=introEdit.getText().toString().trim();

            // Hidden in onEnd whether the request succeeds or fails.
            showDialog();

            EasyHttp.post(this).
                    api(new UserModifyApi()
                            .setFace(avatarUrl)
                            .setName(name)
                            .setNickname(nickName)
                            .setUnit(unit)
                            .setJob(job)
                            .setIntro(intro)
                    )
                    .request(new HttpCallback<UserInfo>(this) {

                        @Override
                        public void onSucceed(UserInfo data) {
                            // A null response returns without a message; onEnd still closes the
                            // dialog.
                            if (data == null) {
                                return;
                            }

                            // Code 1 replaces the session's UserInfo with the returned one. It
                            // also posts "change" on the "change_user_info" channel so subscribers
                            // can refresh, then closes the screen. Any other code toasts the
                            // server message and keeps the screen open.
                            if (data.getCode() == 1) {
                               toast("修改用户信息成功！");
                               UserSession.getInstance().setUserInfo(data);
                               LiveEventBus.get("change_user_info").post("change");
                               finish();
                            } else {
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            hideDialog();
                        }
                    });
        }
    }

    public void showGenderDialog() {
        // Built once with the two options at the bottom of the screen. Each result goes to
        // updateGender.
        if (genderDialog == null) {
            genderDialog = new WheelPickerDialog.Builder(getContext())
                    .setItems("男", "女")
                    .setOnResultListener(this::updateGender)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(AnimAction.ANIM_BOTTOM);
        }
        genderDialog.show();
    }

}
