/*
 * Shows and edits the signed-in user's profile (avatar, nickname, bound phone, password entry) and
 * offers logout and account deletion. onCreate registers with EventBus and fills the views from
 * MyApplication's stored login data, and onSuccess fills them again when a LoginSuccessBean event
 * arrives. An avatar change runs from a bottom popup to the camera or the gallery;
 * onActivityResult turns the result into a file, uploadPic sends it, and getHead saves the
 * returned URL to the profile. Nickname edits and account deletion send the cached token field,
 * and successful changes post EventBus events for other subscribers.
 */
package com.example.upcoming.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.PersonalDataSuccessBean;
import com.example.upcoming.model.bean.UnRegiestBean;
import com.example.upcoming.model.bean.UploadPicBean;
import com.example.upcoming.model.bean.UserPicBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 个人资料页面
 **/

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonalDataActivity";
    private Context mContext;
    private Button mLogin;
    /**
     * Session token cached from MyApplication in onCreate and again in onSuccess, then sent by
     * UpNickName and unRegiest. It stays null if the user was logged out when the screen opened
     * and no login event has arrived since.
     */
    private String token;
    /**
     * Bottom sheet for choosing camera or gallery. initPop builds a new one on every call, and its
     * button handlers dismiss whichever instance this field holds at that moment.
     */
    private PopupWindow popupWi;
    /**
     * Centered confirm popup built by windows(). Its cancel and confirm handlers read this field,
     * which works because the field is assigned before the popup is shown at the end of windows().
     */
    private PopupWindow popupW;
    private ImageView iv_head_portrait;
    private TextView tv_nickname;
    private TextView tv_binding_phone;
    private TextView log_off;
    /**
     * Subscription of the latest avatar upload, disposed in onDestroy so the observer doesn't
     * update views after the screen is gone. Each new upload overwrites it, so only the most
     * recent one is disposed.
     */
    private Disposable uploadDisposable;
    /**
     * Avatar URL stored before the last upload replaced it in MyApplication. getHead's onFailure
     * restores it when saving the new URL to the profile fails.
     */
    private String previousUhead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        mContext = PersonalDataActivity.this;
        // Needed for the onSuccess subscriber to receive LoginSuccessBean. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        //获取登录信息
        if (MyApplication.isLogin()) {
            //获取token
            token = MyApplication.getToken();
            Log.e(TAG, "token ---------- : " + !PublicUtils.isEmpty(token));
        }
        // initView reads the profile straight from MyApplication, so it doesn't depend on the
        // token read above.
        initView();

    }

    /**
     * Binds every row and button to this activity's onClick, then fills nickname, phone and avatar
     * from MyApplication. The nickname row falls back to the phone number: with no nickname and a
     * stored phone number, both rows show that number. An empty value leaves the layout's default
     * text in place.
     */
    private void initView() {
        String uhead = MyApplication.getUhead();
        String nickName = MyApplication.getNickName();
        String phoneNum = MyApplication.getPhoneNum();

        //返回按钮
        RelativeLayout mRelBack = findViewById(R.id.rl_back);
        // The back row finishes the screen with the same fade as the hardware back key in
        // onKeyDown.
        mRelBack.setOnClickListener(this);

        //标题
        TextView mTitile = findViewById(R.id.tv_titile_name);
        mTitile.setText(R.string.personal_data);

        //布局控件
        RelativeLayout mHeadPortrait = findViewById(R.id.rl_head_portrait);
        RelativeLayout mNickname = findViewById(R.id.rl_nickname);
        RelativeLayout mBindingPhone = findViewById(R.id.rl_binding_phone);
        RelativeLayout mSetPassword = findViewById(R.id.rl_set_password);
        RelativeLayout mChangePassword = findViewById(R.id.rl_change_password);
        // All five rows, plus the login and log-off buttons, share one onClick that switches on
        // the view id.
        mSetPassword.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mHeadPortrait.setOnClickListener(this);
        mNickname.setOnClickListener(this);
        mBindingPhone.setOnClickListener(this);

        //布局显示的数据
        iv_head_portrait = findViewById(R.id.iv_head_portrait);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_binding_phone = findViewById(R.id.tv_binding_phone);

        //登录注册按钮
        mLogin = findViewById(R.id.login);
        //取换皮肤
        mLogin.setBackgroundResource(PublicUtils.getButtonSkinBg());

        log_off = findViewById(R.id.log_off);
        // Uses the same skin text color helper as the confirm button in windows(), so both follow
        // the current skin.
        log_off.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));


        mLogin.setOnClickListener(this);
        log_off.setOnClickListener(this);

        if (!PublicUtils.isEmpty(phoneNum)) {
            tv_binding_phone.setText(phoneNum);
        }
        if (!PublicUtils.isEmpty(nickName)) {
            tv_nickname.setText(nickName);
        } else if (!PublicUtils.isEmpty(phoneNum)) {
            tv_nickname.setText(phoneNum);
        }

        if (!PublicUtils.isEmpty(uhead)) {
            // These avatar options are repeated in onSuccess, uploadPic, unRegiest and windows;
            // change them together. circleCrop draws the avatar round, the head drawable shows
            // while loading and on error, and skipMemoryCache stops Glide from serving the image
            // out of its memory cache.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(iv_head_portrait.getWidth(), iv_head_portrait.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(mContext)
                    .load(uhead)
                    .apply(options)
                    .into(iv_head_portrait);


        }

        // Only whether a password is stored in "UserInfor" matters here. The log prints a boolean,
        // not the value.
        String password = new SharedPrefUtil(mContext, "UserInfor").getString("password", "");
        Log.e(TAG, "password ----------------" + !PublicUtils.isEmpty(password));


        // Exactly one of the two password rows is visible: "change" when a password is stored,
        // "set" otherwise.
        if (!PublicUtils.isEmpty(password)) {
            mSetPassword.setVisibility(View.GONE);
            mChangePassword.setVisibility(View.VISIBLE);
        } else {
            mSetPassword.setVisibility(View.VISIBLE);
            mChangePassword.setVisibility(View.GONE);
        }


        // The login button doubles as logout; its label and the log-off button follow the login
        // state. onClick checks isLogin again rather than trusting the label.
        if (MyApplication.isLogin()) {
            mLogin.setText("退出登录");
            log_off.setVisibility(View.VISIBLE);

        } else {
            mLogin.setText("登录");
            log_off.setVisibility(View.GONE);


        }


    }

    //登录成功后立即赋值到布局中
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(final LoginSuccessBean loginSuccessBean) {
        // Runs on the main thread (ThreadMode.MAIN) because it touches views. It repeats
        // initView's fill logic, and it also refreshes the token and switches the button to
        // logout. Empty values leave the previous text in place rather than clearing it.
        Log.e(TAG, "----- 登录成功 ----------------");
        // Refreshed so that later nickname and deletion requests carry the new session's token.
        token = MyApplication.getToken();

        mLogin.setText("退出登录");
        log_off.setVisibility(View.VISIBLE);


        //获取本地SharePreferences数据
        String uhead = MyApplication.getUhead();

        String nickName = MyApplication.getNickName();
        String phoneNum = MyApplication.getPhoneNum();

        if (!PublicUtils.isEmpty(phoneNum)) {
            tv_binding_phone.setText(phoneNum);
        }
        if (!PublicUtils.isEmpty(nickName)) {
            tv_nickname.setText(nickName);
        } else if (!PublicUtils.isEmpty(phoneNum)) {
            tv_nickname.setText(phoneNum);
        }

        if (!PublicUtils.isEmpty(uhead)) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .override(iv_head_portrait.getWidth(), iv_head_portrait.getHeight())
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(mContext)
                    .load(uhead)
                    .apply(options)
                    .into(iv_head_portrait);

        }
    }

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Every action except back checks MyApplication.isLogin() first and sends a logged-out user to
     * LoginActivity instead. For the login and log-off buttons, that logged-out path also finishes
     * this screen.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.rl_back:
                finish();
                // Fade-out exit, matching onKeyDown.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.rl_set_password:
                if (MyApplication.isLogin()) {
                    intent = new Intent(mContext, SetPasswordActivity.class);
                    // The extra key "pwd_tpye" and its value 0 are passed exactly as written, so
                    // any reader must use the same spelling.
                    intent.putExtra("pwd_tpye", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_change_password:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, ChangePasswordActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_head_portrait:
                if (MyApplication.isLogin()) {
                    initPop();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_nickname:
                if (MyApplication.isLogin()) {
                    changeNickname();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.login:
                if (MyApplication.isLogin()) {
                    // Type 0 selects the local logout path in windows(); type 1, used for the
                    // log-off button below, selects account deletion through unRegiest.
                    windows(mContext, view, "温馨提示", "您确定要退出登录", 0);

                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving LoginActivity
                    // doesn't return here.
                    finish();
                }

                break;
            case R.id.log_off:
                if (MyApplication.isLogin()) {
                    windows(mContext, view, "确定注销？", "注销后无法恢复", 1);

                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }


                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when no avatar upload was started during this screen's life.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
    }

    /*****
     * 修改昵称弹窗
     *****/
    private void changeNickname() {

        // Builds a dialog from layout_settings. Empty input keeps the dialog open and shows a
        // toast; non-empty input closes it and calls UpNickName with the cached token field.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(this, R.layout.layout_settings, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        TextView bt_ok = (TextView) view.findViewById(R.id.bt_ok);
        TextView bt_cancle = (TextView) view.findViewById(R.id.bt_cancle);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickName = et_name.getText().toString();

                if (!PublicUtils.isEmpty(nickName)) {
                    dialog.dismiss();

                    UpNickName(nickName, token);

                } else {
                    Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });


        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*****
     * 修改昵称
     *****/

    private void UpNickName(final String nickName, String token) {

        // Builds a fresh Retrofit client on each call and enqueues the request. Retrofit on
        // Android delivers the Callback on the main thread, so the views are updated directly
        // inside it.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);
        myServer.getNickName(nickName, token).enqueue(new Callback<UserPicBean>() {
            @Override
            public void onResponse(Call<UserPicBean> call, Response<UserPicBean> response) {

                // A null body, which Retrofit gives for unsuccessful HTTP responses, is ignored
                // with no message.
                if (response.body() != null) {
                    Log.e(TAG, "修改昵称 ---------- : " + String.valueOf(response.body()));

                    int code = response.body().getStatus();
                    // Status 0 means success. The new name goes into the label and into
                    // MyApplication, so initView and onSuccess show it later, and
                    // PersonalDataSuccessBean tells other subscribers to refresh.
                    if (code == 0) {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        tv_nickname.setText(nickName);
                        MyApplication.setNickName(nickName);
                        EventBus.getDefault().post(new PersonalDataSuccessBean());

                    } else {
                        Toast.makeText(mContext, "昵称修改失败", Toast.LENGTH_SHORT).show();
                    }


                }


            }

            @Override
            public void onFailure(Call<UserPicBean> call, Throwable t) {
                // Network or conversion failure: the label and the stored nickname stay unchanged.
                Toast.makeText(mContext, "昵称修改失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /****
     * 解决底部虚拟按钮，点击回退
     ******/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press and returns true, so the default handling is skipped and the
        // custom fade exit runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*****
     * 点击头像弹窗
     *****/
    private void initPop() {
        // Shows a full-width bottom popup with camera, gallery and cancel choices while dimming
        // the activity window. Each choice dismisses the popup, and the dismiss listener undoes
        // the dimming.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop, null);
        TextView take = view.findViewById(R.id.take);
        TextView photo = view.findViewById(R.id.photo);
        TextView cancel = view.findViewById(R.id.cancel);

        //宽度铺满，高度包裹内容
        popupWi = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置防止虚拟软键盘被弹出菜单遮住
        popupWi.setFocusable(true);
        //设置外部点击关闭PoPupWindow
        popupWi.setOutsideTouchable(true);
        //底部弹出
        popupWi.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置背景透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 30% opacity while the popup is open. The dismiss listener resets it
        // to 1.0 on any dismissal, including outside touches allowed by setOutsideTouchable.
        params.alpha = 0.3f;
        getWindow().setAttributes(params);

        //设置关闭监听
        popupWi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        //打开拍照
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相机拍摄
                showCamer();
                // The camera flow starts before dismissal. Dismissing then restores the window
                // alpha even though a permission prompt or the camera may already be on screen.
                popupWi.dismiss();
            }
        });
        // 打开相册
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openPhoto();
                popupWi.dismiss();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWi.dismiss();
            }
        });
    }

    /*****
     * 调用相机
     *****/
    private void showCamer() {
        //Android6.0之后需要动态获取权限，要不然相机拍照获取不到数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On API 23 and above the camera permission is checked at runtime. Request code 300
            // must match the check in onRequestPermissionsResult. Below API 23 permissions come
            // with the install, so photograph runs directly.
            String[] permissions = {Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(PersonalDataActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, " ---1--------- ");
                //如果没有相机权限就申请
                ActivityCompat.requestPermissions(this, permissions, 300);
            } else {
                Log.i(TAG, " ---2--------- ");
                //有权限，直接启动摄像头即可。
                photograph();
            }

        } else {
            photograph();
        }
    }


    //启动相机拍照
    private void photograph() {
        // Stops with a toast unless external storage is mounted, because case 110 in
        // onActivityResult writes the captured bitmap under the external storage directory.
        String sdStatus = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "内存不可用", Toast.LENGTH_LONG).show();
            return;
        }
        //开启摄像机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // No EXTRA_OUTPUT is set, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra, which case 110 reads. Request code 110 must match that case.
        startActivityForResult(intent, 110);


    }

    /*****
     * 调用相册
     *****/
    private void openPhoto() {

        // Opens the image picker over the external image collection. Request code 100 is handled
        // by the first case in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 100);

    }

    //相机权限申请回调
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Continues to the camera only for request 300 with the first permission granted. A denial
        // or an empty result array does nothing and shows no message.
        Log.i(TAG, " ---3--------- " + String.valueOf(requestCode));
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photograph();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is logged but not checked. A cancelled pick or capture usually arrives with
        // null data, which the null checks below handle.
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, " ---requestCode--------- " + requestCode);
        Log.i(TAG, " ---resultCode--------- " + resultCode);

        switch (requestCode) {
            case 100:// 接收本地图片数据
                if (data != null) {
                    // uri2File turns the picked content URI into a local file whose path is
                    // uploaded. uri2File may return a copy in the app cache rather than the
                    // original file.
                    File file = uri2File(data.getData());
                    Log.i(TAG, "file-------------- " + file);
                    String urlPic = file.getPath();
                    Log.i(TAG, "相册图片-------------- " + urlPic);
                    if (!PublicUtils.isEmpty(urlPic)) {
                        uploadPic(urlPic);
                    } else {
                        Toast.makeText(mContext, "图片不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case 110:// 接收拍摄的图片数据
                Log.i(TAG, "data ----拍照成功-------------- " + data);

                // Returning here has the same effect as break, since nothing follows the switch.
                if (data == null) {
                    return;
                }
                if (data.getData() != null || data.getExtras() != null) {

                    Log.i(TAG, "data.getData() ----拍照成功-------------- " + data.getData());

                    Log.i(TAG, "data.getExtras() ----拍照成功-------------- " + data.getExtras());

                    Bundle bundle = data.getExtras();

                    Log.i(TAG, "bundle ----拍照成功-------------- " + bundle);

                    if (bundle != null) {
                        // 通过Bundle获取图片数据
                        Bitmap photo = (Bitmap) bundle.get("data");

                        Log.i(TAG, "photo ----拍照成功-------------- " + photo);


                        FileOutputStream out = null;
                        try {
                            // Photos are written under a "dhj_Photos" folder in external storage.
                            // mkdir creates only that one level, which is enough because its
                            // parent is the storage root.
                            String SDPATH = Environment.getExternalStorageDirectory() + "/dhj_Photos";
                            File file = new File(SDPATH);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // 以系统当前时间为图片命名
                            String date = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                            String fileName = "MT" + date + ".jpg";
                            //创建文件
                            File save = new File(SDPATH, fileName);
                            out = new FileOutputStream(save);
                            //将bitmap保存到文件
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);

                            String picSd = save.getPath();
                            Log.i(TAG, "相片的完整路径 ------------------ " + picSd);

                            if (!PublicUtils.isEmpty(picSd)) {
                                uploadPic(picSd);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while creating the folder, opening the file or
                            // compressing shows this toast, and nothing is uploaded.
                            Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
                        } finally {
                            // Closes the stream whether saving succeeded or threw; a failure while
                            // closing is only printed.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * 把相册返回的Uri转换为文件
     */
    private File uri2File(Uri uri) {
        // Asks MediaStore for the DATA column of the URI, and uses uri.getPath() when the query
        // returns no cursor. When that still leaves no path (no rows, or a null column value),
        // PublicUtils.copyUriToCache supplies a file instead. managedQuery ties the cursor to the
        // activity's lifecycle.
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
            img_path = uri.getPath();
        } else {
            int colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // moveToFirst returns false when there are no rows, which sends control to the
            // cache-copy fallback.
            img_path = cursor.moveToFirst() ? cursor.getString(colum_index) : null;
        }
        if (img_path == null) {
            return PublicUtils.copyUriToCache(this, uri);
        }
        return new File(img_path);
    }


    /**
     * 上传照片
     *****/

    private void uploadPic(String picSd) {

        // Sends the file as multipart part "file" with type image/jpg, plus a "picture"
        // description part. The request runs on the io scheduler and results come back on the main
        // thread, where views can be updated. On success the new URL is stored and shown, then
        // getHead saves it to the profile; errors are only logged.
        final File picFile = new File(picSd);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyServer.USER_INFO)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        //声明实现的接口
        MyServer myServer = retrofit.create(MyServer.class);
        //创建请求体
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), picFile);
        //上传的文件
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", picFile.getName(), requestFile);
        //文件相关描述
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "picture");
        //进行网络请求
        Observable<UploadPicBean> observable = myServer.upload(description, body);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadPicBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(UploadPicBean upLoadBean) {
                        if (upLoadBean != null) {
                            Log.e(TAG, "上传图片--upLoadBean------------ " + upLoadBean);
                            String urlPic = upLoadBean.getUrl();
                            if (!PublicUtils.isEmpty(urlPic)) {
                                Log.i(TAG, "上传图片--urlPic------------ " + urlPic);
                                // The old URL is kept before being overwritten, so getHead's
                                // onFailure can put it back.
                                previousUhead = MyApplication.getUhead();
                                MyApplication.setUhead(urlPic);

                                RequestOptions options = new RequestOptions()
                                        .error(R.drawable.head)
                                        .placeholder(R.drawable.head)
                                        .override(iv_head_portrait.getWidth(), iv_head_portrait.getHeight())
                                        .circleCrop()
                                        .skipMemoryCache(true);
                                Glide.with(mContext)
                                        .load(urlPic)
                                        .apply(options)
                                        .into(iv_head_portrait);

                                //获取token
                                String token = MyApplication.getToken();
                                //上传到服务器
                                getHead(token, urlPic);


                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload failure shows no message and leaves the avatar view and the
                        // stored URL unchanged.
                        Log.e("tag", "====>" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /*****
     * 修改头像，上传服务器
     *****/
    private void getHead(String token, final String urlPic) {

        // Saves the uploaded URL to the profile with a map holding "uhead". uploadPic calls it
        // only with a non-empty URL, so on that path the map always has the key. On status 0 it
        // stores the URL again and posts PersonalDataSuccessBean; a non-zero status or a null body
        // changes nothing.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);

        //请求参数
        Map<String, String> map = new HashMap<>();

        if (!StringUtils.isEmpty(urlPic)) {
            //更新头像的服务器的URL
            map.put("uhead", urlPic);
        }


        myServer.getHead(map, token).enqueue(new Callback<UserPicBean>() {
            @Override
            public void onResponse(Call<UserPicBean> call, Response<UserPicBean> response) {

                if (response.body() != null) {

                    int code = response.body().getStatus();
                    String msg = response.body().getMsg();
                    if (code == 0) {
                        MyApplication.setUhead(urlPic);
                        Log.e(TAG, "修改头像-------------- " + String.valueOf(response.body()));
                        Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new PersonalDataSuccessBean());
                    }

                }


            }

            @Override
            public void onFailure(Call<UserPicBean> call, Throwable t) {
                // Only the stored URL is rolled back; the image view keeps showing the newly
                // uploaded picture.
                MyApplication.setUhead(previousUhead);
                Toast.makeText(mContext, "头像修改失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /*****
     * 注销账户
     *******/

    private void unRegiest() {
        // Shows the server message whatever the code, reading the result through getCode rather
        // than getStatus as the other responses do. Code 0 clears login info, resets the views the
        // same way logout does, posts EventMsgRefreshRecord and finishes the screen.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();

        MyServer myServer = retrofit.create(MyServer.class);
        myServer.getUnregiest(token).enqueue(new Callback<UnRegiestBean>() {
            @Override
            public void onResponse(Call<UnRegiestBean> call, Response<UnRegiestBean> response) {

                if (response.body() != null) {

                    int code = response.body().getCode();
                    String msg = response.body().getMsg();
                    Toast.makeText(mContext, "" + msg, Toast.LENGTH_LONG).show();

                    if (code == 0) {
                        // 清空缓存数据
                        MyApplication.clearLoginInfo();
                        mLogin.setText("登录");
                        log_off.setVisibility(View.GONE);
                        tv_nickname.setText("");
                        tv_binding_phone.setText("");
                        RequestOptions options = new RequestOptions()
                                .error(R.drawable.head)
                                .placeholder(R.drawable.head)
                                .override(iv_head_portrait.getWidth(), iv_head_portrait.getHeight())
                                .circleCrop()
                                .skipMemoryCache(true);
                        Glide.with(mContext)
                                .load(R.drawable.head)
                                .apply(options)
                                .into(iv_head_portrait);
                        EventBus.getDefault().post(new EventMsgRefreshRecord());

                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<UnRegiestBean> call, Throwable t) {
                // Shows the throwable's message; the concatenation with "" turns a null message
                // into the text "null".
                Toast.makeText(mContext, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }
    /**
     * Builds a centered confirm popup with the title str and the explanation strExp. Type 0 logs
     * out locally; any other type calls unRegiest. The mContext parameter hides the field of the
     * same name, and both calls in onClick pass the activity's own context.
     */
    public void windows(Context mContext, View v, String str, String strExp, int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.popup_signout, null);
        TextView tips = view.findViewById(R.id.tv_tips);
        tips.setText(str);

        TextView explain = view.findViewById(R.id.tv_explain);
        explain.setText(strExp);


        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupW.dismiss();
            }
        });
        TextView determine = view.findViewById(R.id.tv_determine);
        // The confirm button follows the skin text color like the log-off button in initView.
        determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    // Logout runs 100 ms later, after the popupW.dismiss call below has closed the
                    // popup and restored the window alpha. Unlike account deletion, logout also
                    // clears the "CehuaInfor" preferences.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyApplication.clearLoginInfo();
                            mLogin.setText("登录");
                            log_off.setVisibility(View.GONE);
                            tv_nickname.setText("");
                            tv_binding_phone.setText("");
                            new SharedPrefUtil(mContext,"CehuaInfor").clear();

                            RequestOptions options = new RequestOptions()
                                    .error(R.drawable.head)
                                    .placeholder(R.drawable.head)
                                    .override(iv_head_portrait.getWidth(), iv_head_portrait.getHeight())
                                    .circleCrop()
                                    .skipMemoryCache(true);
                            Glide.with(mContext)
                                    .load(R.drawable.head)
                                    .apply(options)
                                    .into(iv_head_portrait);
                            Toast.makeText(mContext, "退出成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new EventMsgRefreshRecord());
                            finish();
                        }
                    }, 100);
                } else {
                    unRegiest();
                }
                // Runs for both types right after the chosen action has been started or scheduled.
                popupW.dismiss();
            }
        });
        // The final true argument makes the popup focusable, so it receives the back key and
        // touches before the activity does.
        popupW = new PopupWindow(view, ViewGroup.
                LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupW.setTouchable(true);
        popupW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Undoes the 0.4 dimming applied just before the popup is shown.
                PublicUtils.getAttributes(PersonalDataActivity.this, 1.0f);

            }
        });
        popupW.setFocusable(true); // 设置PopupWindow可获得焦点
        popupW.setOutsideTouchable(true);
        // Dims the window before the popup appears; the dismiss listener above restores it to full
        // opacity.
        PublicUtils.getAttributes(PersonalDataActivity.this, 0.4f);


        popupW.showAtLocation(v, Gravity.CENTER, 0, 0);


    }
}
