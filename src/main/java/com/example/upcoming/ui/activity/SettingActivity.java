/*
 * Drives a settings screen with a reminder switch, links to purchase, invitation-code, theme and
 * login screens, and two bottom popups. The reminder switch is saved under "flag" in the "user"
 * preferences. One popup chooses which bottom-bar tabs are on, saves them to the "DibainlanInfor"
 * preferences on confirm, and posts a DibianlanBean for other screens. The other popup manages
 * side-bar folders through Retrofit calls: it lists them, hides or shows them, deletes them, and
 * adds or removes lists, with non-VIP users sent to a purchase prompt. EventBus is registered in
 * onCreate and unregistered in onDestroy, and its events update the VIP flag and the switch skins.
 * The token is read once at creation and is sent with every request.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.CblSettingAdapter;
import com.example.upcoming.model.adapter.CblSettingAddAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.CblSettingAddBean;
import com.example.upcoming.model.bean.CblSettingBean;
import com.example.upcoming.model.bean.CebianlanSuccessBean;
import com.example.upcoming.model.bean.DibianlanBean;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.VIPMembersBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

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
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Bottom-bar popup. initPops replaces it on each opening, and its confirm and close handlers
     * dismiss whichever instance is held here.
     */
    private PopupWindow popupWindow;
    private Switch mOpenSwitch;
    /**
     * Adapter and backing list for the side-bar folders. Both are recreated on each opening of the
     * side-bar popup, and folderlist refills the same list object in place.
     */
    private CblSettingAdapter adapter;
    private List<CblSettingBean.ResultBean> list_cbl;
    /**
     * Side-bar popup, replaced on each call to initPop_ce.
     */
    private PopupWindow popupWi;
    /**
     * Adapter and list for the lists that can be added to the side bar, loaded by qingdanadd.
     */
    private CblSettingAddAdapter adapter_add;
    private List<CblSettingAddBean.ResultBean> list_cbl_add;
    /**
     * Set only in onCreate, and only when MyApplication reports a login. Otherwise it stays null,
     * and that null is what the server calls receive.
     */
    private String token;
    /**
     * VIP flag taken from the launching intent and overwritten by VIPMembersBean events. The value
     * "1" unlocks adding lists to the side bar.
     */
    private String uvip;
    /**
     * Shared by the VIP prompt and the delete-confirm popup. It holds whichever of them was opened
     * last.
     */
    private PopupWindow popu_cbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // The subscriber methods below only receive events while registered. This is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The token is fetched once here. A login that happens while this screen stays open does
        // not update it.
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
        }
        initView();
    }

    private void initView() {
        // This may be null if the caller did not pass the extra. In that case the add button in
        // the side-bar popup does nothing until a VIPMembersBean event sets the flag.
        uvip = getIntent().getStringExtra("uvip");
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText(R.string.setting);

        RelativeLayout rl_become_vip = findViewById(R.id.rl_become_vip);
        RelativeLayout rl_cebianlan = findViewById(R.id.rl_cebianlan);
        RelativeLayout rl_dibainlan = findViewById(R.id.rl_dibainlan);
        RelativeLayout rl_setting = findViewById(R.id.theme_setting);
        RelativeLayout rl_yaoqingma = findViewById(R.id.rl_yaoqingma);
        rl_become_vip.setOnClickListener(this);
        rl_cebianlan.setOnClickListener(this);
        rl_dibainlan.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_yaoqingma.setOnClickListener(this);

        mOpenSwitch = findViewById(R.id.open_switch);
        // The switch track follows the current skin. NotifyRefreshTabStyle re-applies it when the
        // style changes.
        mOpenSwitch.setTrackResource(PublicUtils.getSwitchSkinBg());
        RelativeLayout rl_dibianlan = findViewById(R.id.rl_dibianlan);
        // This must run after mOpenSwitch is bound, because it restores the saved state and
        // attaches the listener to that view.
        initLisnter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking. Each onResume call here is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the main thread because it touches a view. Only the screen's own switch is
     * reskinned, and popups pick up the skin when they are next built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle notifyRefreshTabStyle) {
        mOpenSwitch.setTrackResource(PublicUtils.getSwitchSkinBg());
    }

    /**
     * Updating uvip here lets a purchase completed elsewhere unlock the add button and the theme
     * screen without reopening this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(VIPMembersBean vipMembersBean) {
        uvip = vipMembersBean.uvip;
        Log.e(TAG, "支付成功后成为会员--设置界面--------" + vipMembersBean.uvip);
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                // Passing 0 as the enter animation and exitalpha as the exit gives the closing
                // screen a fade. The back key below uses the same pair.
                overridePendingTransition(0, R.anim.exitalpha);
                break;
            case R.id.rl_become_vip:
                if (MyApplication.isLogin()) {
                    intent = new Intent(mContext, RightBuyActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_cebianlan:
                // Builds and shows a fresh side-bar popup each time it is tapped.
                initPop_ce();
                break;
            case R.id.rl_dibainlan:
                // Builds and shows a fresh bottom-bar popup each time it is tapped.
                initPops();
                break;
            case R.id.rl_yaoqingma:
                if (MyApplication.isLogin()) {
                    intent = new Intent(mContext, FillinInvitationCodeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.theme_setting:
                if (MyApplication.isLogin()) {
                    intent = new Intent(mContext, ThemeSettingActivity.class);
                    // Forwards the current VIP flag, which may have been changed by a
                    // VIPMembersBean event since launch.
                    intent.putExtra("uvip", uvip);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /** 开关监听事件 */
    private void initLisnter() {
        // When "flag" was never written, the switch starts as on because of the true default.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        if (sp != null) {
            boolean b = sp.getBoolean("flag", true);
            // The saved state is restored before the listener is attached, so this restore neither
            // shows the toast nor writes the preference again.
            mOpenSwitch.setChecked(b);
        }

        //开关点击事件
        mOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch off shows a warning toast. The checked branch sets a value
                // the switch already has, so it changes nothing.
                if (mOpenSwitch.isChecked()) {
                    mOpenSwitch.setChecked(true);
                } else {
                    Toast.makeText(mContext, "将不会有任何提示！", Toast.LENGTH_SHORT).show();
                }
                // Stores the new state under "flag". commit writes synchronously, so the value is
                // on disk before the next read in initLisnter.
                if (b) {
                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    editor.putBoolean("flag", true);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    editor.putBoolean("flag", false);
                    editor.commit();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back press is consumed on ACTION_DOWN so that it closes the screen with the same
        // fade as the back button. All other keys go to the default handling.
        if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exitalpha);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the EventBus default instance would keep a reference to the finished
        // activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bottom-bar state picked in the popup is held here until confirm. Each _num becomes 10 once
     * its switch has been toggled and is reset each time the popup opens.
     */
    private boolean dirili;
    private int dirili_num;
    private boolean didaka;
    private int didaka_num;
    private boolean didutang;
    private int didutang_num;
    private boolean diwode;
    private int diwode_num;
    /**
     * 弹出底部菜单布局
     */
    private void initPops() {
        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_dibainlan, null);
        RelativeLayout rl_close = customView.findViewById(R.id.rl_close);
        RelativeLayout rl_determine = customView.findViewById(R.id.rl_determine);
        Switch s_daiban = customView.findViewById(R.id.switch_daiban);
        Switch s_rili = customView.findViewById(R.id.switch_rili);
        Switch s_daka = customView.findViewById(R.id.switch_daka);
        Switch s_dutang = customView.findViewById(R.id.switch_dutang);
        Switch s_wode = customView.findViewById(R.id.switch_wode);

        // Every switch in the popup takes the current skin track, the same way the main switch
        // does.
        s_daiban.setTrackResource(PublicUtils.getSwitchSkinBg());
        s_rili.setTrackResource(PublicUtils.getSwitchSkinBg());
        s_daka.setTrackResource(PublicUtils.getSwitchSkinBg());
        s_dutang.setTrackResource(PublicUtils.getSwitchSkinBg());
        s_wode.setTrackResource(PublicUtils.getSwitchSkinBg());

        // Tab choices live in their own preferences file. A key that was never written reads as
        // false, so a fresh install shows the rili, daka, dutang and wode switches off.
        SharedPrefUtil sp = new SharedPrefUtil(mContext, "DibainlanInfor");
        boolean di_rili = sp.getBoolean("di_rili", false);
        boolean di_daka = sp.getBoolean("di_daka", false);
        boolean di_dutang = sp.getBoolean("di_dutang", false);
        boolean di_wode = sp.getBoolean("di_wode", false);
        Log.e(TAG, "------di_rili--------- " + di_rili);
        Log.e(TAG, "------di_daka--------- " + di_daka);
        Log.e(TAG, "------di_dutang--------- " + di_dutang);
        Log.e(TAG, "------di_wode--------- " + di_wode);
        // The counters are reset before the saved states are applied with setChecked. The
        // listeners are attached only after that, so restoring the saved state never marks a key
        // as changed.
        dirili_num = didaka_num = didutang_num = diwode_num = 0;
        if (di_rili) {
            s_rili.setChecked(true);
        } else {
            s_rili.setChecked(false);
        }

        if (di_daka) {
            s_daka.setChecked(true);
        } else {
            s_daka.setChecked(false);
        }

        if (di_dutang) {
            s_dutang.setChecked(true);
        } else {
            s_dutang.setChecked(false);
        }

        if (di_wode) {
            s_wode.setChecked(true);
        } else {
            s_wode.setChecked(false);
        }
        // 创建PopupWindow对象
        popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow为可获取焦点
        popupWindow.setFocusable(true);
        //设置点击屏幕其他地方弹出框消失
        popupWindow.setOutsideTouchable(true);
        //设置popupWindow在页面上的显示位置
        popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 30% alpha while the popup is open. The dismiss listener
        // sets it back to 1.0 for every way of closing, including touching outside.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // 设置PopupWindow的OnDismissListener监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        //底部导航栏待办开关设置
        s_daiban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches force the switch back on, so this tab cannot be turned off.
                // Unchecking fires the listener again with true, and that second setChecked(true)
                // is a no-op, which ends the loop.
                if (b) {
                    s_daiban.setChecked(true);
                } else {
                    s_daiban.setChecked(true);
                }
            }
        });

        //底部导航栏日历开关设置
        s_rili.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Records the latest state and marks the key as touched. For example, toggling on
                // and then off again leaves dirili false with the counter at 10, so confirm still
                // writes false.
                dirili = b;
                dirili_num = 10;
            }
        });

        //底部导航栏打卡开关设置
        s_daka.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                didaka = b;
                didaka_num = 10;
            }
        });

        //底部导航栏日志开关设置
        s_dutang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                didutang = b;
                didutang_num = 10;
            }
        });

        //底部导航栏我的开关设置
        s_wode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                diwode = b;
                diwode_num = 10;
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without confirming drops every toggle made in this opening. The fields
                // are only read by the confirm handler.
                popupWindow.dismiss();
            }
        });

        // Example: the popup opens with di_rili true and di_daka false, and the user turns daka
        // on. Then didaka_num is 10 and dirili_num is 0, so only di_daka=true is written and
        // di_rili stays true.
        rl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i(TAG, "------dirili_num--------- " + dirili_num);
                Log.i(TAG, "------didaka_num--------- " + didaka_num);
                Log.i(TAG, "------didutang_num--------- " + didutang_num);
                Log.i(TAG, "------diwode_num--------- " + diwode_num);

                // Only keys whose switch fired its listener in this opening of the popup are
                // written, so a switch the user never touched keeps its stored value.
                if(dirili_num==10){
                    sp.putBoolean("di_rili", dirili);
                }

                if(didaka_num==10){
                    sp.putBoolean("di_daka", didaka);
                }

                if(didutang_num==10){
                    sp.putBoolean("di_dutang", didutang);
                }

                if(diwode_num==10){
                    sp.putBoolean("di_wode", diwode);
                }
                // di_all is set to true on every confirm, even when no switch was touched.
                sp.putBoolean("di_all", true);
                // The commit happens before the event is posted, so subscribers that read these
                // preferences while handling DibianlanBean see the new values.
                sp.commit();

                // Confirming always notifies subscribers with the value 10, whatever changed. The
                // popup closes afterwards, and the dim is restored by the dismiss listener.
                EventBus.getDefault().post(new DibianlanBean(10));
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 弹出侧边栏控制布局
     */
    private void initPop_ce() {
        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_cebianlan, null);
        // The popup holds two header bars: rl_title_ce for the folder list and rl_titleadd for the
        // add view. The add and close-add buttons swap their visibility.
        RelativeLayout rl_title_ce = customView.findViewById(R.id.rl_title_ce);
        RelativeLayout rl_close = customView.findViewById(R.id.rl_close);
        RelativeLayout rl_add = customView.findViewById(R.id.rl_add);
        RelativeLayout rl_titleadd = customView.findViewById(R.id.rl_titleadd);
        RelativeLayout rl_close_add = customView.findViewById(R.id.rl_close_add);

        TextView tv_add_qingdan = customView.findViewById(R.id.tv_add_qingdan);
        // The add label takes the skin text colour, the same as the confirm buttons in the smaller
        // popups.
        tv_add_qingdan.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

        RecyclerView recyclerView = customView.findViewById(R.id.recyclerView);
        // 创建新的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动RecyclerView
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        //初始化list
        list_cbl = new ArrayList<>();
        //设置适配器
        adapter = new CblSettingAdapter(mContext, list_cbl);
        recyclerView.setAdapter(adapter);

        //item点击侦听
        adapter.setOnitem(new CblSettingAdapter.Onitem() {
            // Holds the num from the most recent click.
            private int nums;

            @Override
            public void itemclick(int position, boolean boole, int num) {
                nums = num;
                String title = list_cbl.get(position).getTitle();
                String folderid = list_cbl.get(position).getFolderid();
                Log.e(TAG, "position---------------- " + position);
                Log.e(TAG, "title--标题-------------- " + title);
                Log.e(TAG, "folderid---------------- " + folderid);
                Log.e(TAG, "boole---------------- " + boole);
                Log.e(TAG, "nums---------------- " + nums);

                if (nums == 0) {
                    if (boole) {
                        //显示
                        folderhide(folderid, "0");
                    } else {
                        //隐藏
                        folderhide(folderid, "1");
                    }

                }
            }
        });

        //item长按侦听
        adapter.setLongPressOnitem(new CblSettingAdapter.LongPressOnitem() {
            @Override
            public void longpressitemclick(int position) {
                String idd = list_cbl.get(position).getId();
                String folderid = list_cbl.get(position).getFolderid();
                String nueditor = list_cbl.get(position).getNueditor();
                String title = list_cbl.get(position).getTitle();
                Log.e(TAG, "长按--id-------------- " + idd);
                Log.e(TAG, "长按--folderid-------------- " + folderid);
                Log.e(TAG, "长按--title-------------- " + title);
                Log.e(TAG, "长按--nueditor---0-可以 1-不可以编辑----------- " + nueditor);

                if (!PublicUtils.isEmpty(nueditor)) {
                    if ("0".equals(nueditor)) {
                        Log.i(TAG, "长按----------------------- ");
                        deleteFlPup(folderid);
                    }
                }
            }
        });

        //设置侧边栏列表
        folderlist(0);

        // This list keeps the default scrolling layout manager, unlike the folder list above.
        RecyclerView recyclerView_add = customView.findViewById(R.id.recyclerView_add);
        // 创建新的布局管理器
        recyclerView_add.setLayoutManager(new LinearLayoutManager(mContext));
        //初始化list
        list_cbl_add = new ArrayList<>();
        //设置适配器
        adapter_add = new CblSettingAddAdapter(mContext, list_cbl_add);
        recyclerView_add.setAdapter(adapter_add);

        //添加item点击侦听
        adapter_add.setOnitem(new CblSettingAddAdapter.Onitem() {
            @Override
            public void itemclick(int position, boolean boole) {

                String title = list_cbl_add.get(position).getTitle();
                String folderid = list_cbl_add.get(position).getFolderid();
                Log.i(TAG, "position----把清单加入设置列表------------ " + position);
                Log.e(TAG, "bool----把清单加入设置列表------------ " + boole);
                Log.e(TAG, "title--标题--把清单加入设置列表------------ " + title);
                Log.e(TAG, "folderid----把清单加入设置列表------------ " + folderid);
                if (boole) {
                    //添加
                    foldershelist(folderid);
                } else {
                    //删除
                    qingdandel(folderid);
                }
            }
        });

        // 创建PopupWindow对象
        popupWi = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow为可获取焦点
        popupWi.setFocusable(true);
        //设置点击屏幕其他地方弹出框消失
        popupWi.setOutsideTouchable(true);
        //设置popupWindow在页面上的显示位置
        popupWi.showAtLocation(customView, Gravity.BOTTOM, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // 设置PopupWindow的OnDismissListener监听器
        popupWi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWi.dismiss();
            }
        });

        // When uvip is "1", the header switches to the add view and the addable lists are fetched.
        // Any other non-empty value opens the VIP prompt, and an empty or null uvip does nothing.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e(TAG, "把清单加入设置------uvip---------" + uvip);
                if (!PublicUtils.isEmpty(uvip)) {
                    if (uvip.equals("1")) {
                        rl_title_ce.setVisibility(View.GONE);
                        rl_titleadd.setVisibility(View.VISIBLE);
                        qingdanadd();
                    } else {
                        cblVipPup();
                    }
                }
            }
        });

        // Going back to the folder list reloads it, so lists added or removed in the add view now
        // appear.
        rl_close_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_titleadd.setVisibility(View.GONE);
                rl_title_ce.setVisibility(View.VISIBLE);
                folderlist(1);
            }
        });
    }

    /**
     * 侧边栏设置的列表
     * @param viewsize 记录隐藏显示
     */
    private void folderlist(int viewsize) {
        // 创建Retrofit对象
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.folderlist_url)
                .build();
        //获取接口
        MyServer MyServer = mRetrofit.create(MyServer.class);
        //调用接口
        Call<CblSettingBean> call = MyServer.folderlist(token);
        // The request is asynchronous. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can update the adapter and show toasts directly.
        call.enqueue(new Callback<CblSettingBean>() {
            @Override
            public void onResponse(Call<CblSettingBean> call, Response<CblSettingBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "设置列表----- " + response.body().toString());
                    // Code 0 means success, and any other code shows the server's message.
                    if (response.body().getCode() == 0) {
                        List<CblSettingBean.ResultBean> result = response.body().getResult();
                        Log.i(TAG, "result.size()----- " + (result != null ? result.size() : 0));
                        // A null or empty result leaves the current list and adapter as they were,
                        // so the previous contents stay on screen.
                        if (result != null && result.size() > 0) {
                            // The list is cleared and refilled in place because the adapter was
                            // built around this same list object.
                            if (list_cbl != null && list_cbl.size() > 0) {
                                list_cbl.clear();
                            }
                            Log.i(TAG, "list_cbl.size()----- " + list_cbl.size());
                            list_cbl.addAll(result);
                            // viewsize is handed to the adapter together with the list, so the
                            // first load (0) and reloads (1) can be told apart.
                            adapter.setList(list_cbl, viewsize);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A network failure is ignored, and the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<CblSettingBean> call, Throwable t) {

            }
        });
    }

    /**
     * 设置-删除分类
     * @param id
     */
    private void folderdel(String id) {
        Log.e(TAG, "删除分类-id----- " + id);
        // 创建Retrofit对象
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        //获取接口
        MyServer MyServer = mRetrofit.create(MyServer.class);
        //调用接口
        Call<SuccessBean> call = MyServer.folderdel(id, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.e(TAG, "删除分类----- " + response.body().toString());
                    // A successful delete shows the server's message and reloads the folder list
                    // with viewsize 1, so the removed folder disappears.
                    if (response.body().getCode() == 0) {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        folderlist(1);
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });
    }


    /**
     * 普通用户拦截提示，购买vip
     */
    private void cblVipPup() {

        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.popup_cebainlan_vip, null);
        TextView tv_cancel = customView.findViewById(R.id.tv_cancel);
        TextView tv_determine = customView.findViewById(R.id.tv_determine);
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        // 创建PopupWindow对象
        popu_cbl = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        popu_cbl.setFocusable(true);
        //设置点击屏幕其他地方弹出框消失
        popu_cbl.setOutsideTouchable(true);
        //设置popu在屏幕显示的位置
        popu_cbl.showAtLocation(customView, Gravity.CENTER, 0, 0);

        // 设置PopupWindow的OnDismissListener监听器
        popu_cbl.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popu_cbl.dismiss();
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to the purchase screen. A purchase made there can come back
                // through the VIPMembersBean event.
                Intent intent = new Intent(mContext, RightBuyActivity.class);
                startActivity(intent);
                popu_cbl.dismiss();
            }
        });
    }

    /**
     * 删除分类
     */
    private void deleteFlPup(String folderid) {

        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.popup_delete_fl, null);
        TextView tv_cancel = customView.findViewById(R.id.tv_cancel);
        TextView tv_determine = customView.findViewById(R.id.tv_determine);
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        // 创建PopupWindow对象
        popu_cbl = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        popu_cbl.setFocusable(true);
        //设置点击屏幕其他地方弹出框消失
        popu_cbl.setOutsideTouchable(true);
        //设置popu在屏幕显示的位置
        popu_cbl.showAtLocation(customView, Gravity.CENTER, 0, 0);

        // 设置PopupWindow的OnDismissListener监听器
        popu_cbl.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popu_cbl.dismiss();
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete runs asynchronously. The popup closes at once, and the folder list is
                // refreshed later in the folderdel callback.
                folderdel(folderid);
                popu_cbl.dismiss();
            }
        });
    }

    /**
     * 添加设置的清单的列表
     */
    private void qingdanadd() {
        // 创建Retrofit对象
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        //获取接口
        MyServer MyServer = mRetrofit.create(MyServer.class);
        //调用接口
        Call<CblSettingAddBean> call = MyServer.qingdanadd(token);
        call.enqueue(new Callback<CblSettingAddBean>() {
            @Override
            public void onResponse(Call<CblSettingAddBean> call, Response<CblSettingAddBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "添加清单的列表----- " + response.body().toString());
                    if (response.body().getCode() == 0) {
                        List<CblSettingAddBean.ResultBean> result = response.body().getResult();
                        // This follows the same rules as folderlist: an empty result keeps the old
                        // rows, and the list is refilled in place for the adapter that shares it.
                        if (result != null && result.size() > 0) {
                            if (list_cbl_add != null && list_cbl_add.size() > 0) {
                                list_cbl_add.clear();
                            }
                            list_cbl_add.addAll(result);
                            adapter_add.setList(list_cbl_add);
                            adapter_add.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CblSettingAddBean> call, Throwable t) {

            }
        });
    }

    /**
     * 设置添加侧边栏
     * @param id
     */
    private void foldershelist(String id) {
        Log.i(TAG, "添加设置列表-folderid---- " + id);
        // 创建Retrofit对象
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        //获取接口
        MyServer MyServer = mRetrofit.create(MyServer.class);
        //调用接口
        Call<SuccessBean> call = MyServer.foldershelist(id, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "添加设置列表----- " + response.body().toString());
                    // Success only shows a toast. The side-bar list shows the new entry after the
                    // add view is closed and reloads it.
                    if (response.body().getCode() == 0) {
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });
    }

    /**
     * 删除设置的列表
     * @param id
     */
    private void qingdandel(String id) {
        Log.i(TAG, "删除设置列表-folderid---- " + id);
        // 创建Retrofit对象
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        //获取接口
        MyServer MyServer = mRetrofit.create(MyServer.class);
        //调用接口
        Call<SuccessBean> call = MyServer.qingdandel(id, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "删除设置列表----- " + response.body().toString());
                    // Both outcomes show the server's message. Nothing is reloaded here, and the
                    // side-bar list catches up when the add view is closed.
                    if (response.body().getCode() == 0) {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });
    }

    /**
     * 隐藏或显示侧边栏
     * @param folderid 分类的ID
     * @param hide 0-显示，1-隐藏
     */
    private void folderhide(String folderid, String hide) {
        Log.i(TAG, "隐藏或显示侧边栏-folderid--分类的ID-- " + folderid);
        Log.i(TAG, "隐藏或显示侧边栏-hide--hide 0-显示，1隐藏-- " + hide);
        // 创建Retrofit对象
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.db_url)
                .build();
        //获取接口
        MyServer MyServer = mRetrofit.create(MyServer.class);
        //调用接口
        Call<SuccessBean> call = MyServer.folderhide(folderid, hide, token);
        // The hide value is forwarded unchanged: "0" shows the folder and "1" hides it, as decided
        // by the item click handler.
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "隐藏或显示侧边栏------------- " + response.body().toString());
                    if (response.body().getCode() == 0) {
                        // Only code 0 posts CebianlanSuccessBean. Any other code is silent, with
                        // no toast. A network failure shows a toast and reloads the list.
                        EventBus.getDefault().post(new CebianlanSuccessBean());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Toast.makeText(mContext, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                // The reload redraws the rows from the server's data instead of the toggle the
                // user just made.
                folderlist(1);
            }
        });
    }

}
