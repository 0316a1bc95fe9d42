package com.example.upcoming.ui.fragment;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.AddItemsBean;
import com.example.upcoming.model.bean.DrawerLayoutSuccessBean;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.EventupSuccessBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiClickBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.PaySuccessBean;
import com.example.upcoming.model.bean.PiliangBianjiClickBean;
import com.example.upcoming.model.bean.TabRefrushSuccessBean;
import com.example.upcoming.model.service.ClockService;
import com.example.upcoming.model.utils.AlarmTimer;
import com.example.upcoming.model.utils.DateTimeUtil;
import com.example.upcoming.model.utils.MoveImage;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import java.util.List;
import java.util.Objects;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the to-do list for the selected folder or the trash. It takes item clicks from three list
 * adapters and refreshes itself from EventBus events, all delivered on the main thread because
 * every handler touches views.
 */
public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick,
        UpComingCompletedAdapter.OnItemImageClick, UpComingCompletedAdapter.OnitemClick, UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick,
        WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener  {
    private static final String TAG;
    private RelativeLayout rl_title_all, rl_title_lajixiang;
    private MoveImage ivAdd;
    private Context mContext;
    private String id, title, token;
    private TextView tv_title, tv_title10;
    private TextView tv_cj_num, tv_wc_num, tv_yq_num, tv_wwc_num;
    private ScrollView scroll_view;
    private RelativeLayout rl_notdata;
    private MyZdyRecyclerView mRlv;
    private boolean jijianmoshi, login_jijian;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DrawerLayoutSuccess(DrawerLayoutSuccessBean bean) {
        // Opening a folder always resets to the expired tab, so exactly one of the three tab flags
        // stays true.
        is_yiyuqi = true;
        is_yiwancheng = false;
        is_weiwancheng = false;
        mRlv.setVisibility(View.GONE);

        id = bean.getId();
        title = bean.getTitle();
        Log.e(TAG, "-分类中的代办列表---id--------" +id);
        Log.e(TAG, "-分类中的代办列表---title--------" +title);
        if(!PublicUtils.isEmpty(title)){
            // Only the title "垃圾箱" switches to the trash header and trash loader. Any other title,
            // or none at all, shows the normal header and loads the folder by id.
            if(title.equals("垃圾箱")){
                rl_title_all.setVisibility(View.GONE);
                rl_title_lajixiang.setVisibility(View.VISIBLE);

                tv_title10.setText(title);
                if(!PublicUtils.isEmpty(id)){
                    folderxq_lajixiang(id);
                }
            }else {
                rl_title_all.setVisibility(View.VISIBLE);
                rl_title_lajixiang.setVisibility(View.GONE);

                if(!PublicUtils.isEmpty(id)){
                    folderxq(id);
                }
                if(!PublicUtils.isEmpty(title)){
                    tv_title.setText(title);
                }
            }
        }else {
            rl_title_all.setVisibility(View.VISIBLE);
            rl_title_lajixiang.setVisibility(View.GONE);

            if(!PublicUtils.isEmpty(id)){
                folderxq(id);
            }
            if(!PublicUtils.isEmpty(title)){
                tv_title.setText(title);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventupSuccess(EventupSuccessBean bean) {
        folderxq(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventupSuccess(TabRefrushSuccessBean bean) {
        Log.e(TAG, "----tab刷新回调--------" );
        if(MyApplication.isLogin()){
            folderxq(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsgRefreshRecord event) {
        // Runs after logout. It zeroes all four counters and shows the empty view.
        Log.e(TAG, "------退出成功回调------- ");
        rl_title_all.setVisibility(View.VISIBLE);
        rl_title_lajixiang.setVisibility(View.GONE);
        tv_cj_num.setText("0");
        tv_wc_num.setText("0");
        tv_yq_num.setText("0");
        tv_wwc_num.setText("0");
        scroll_view.setVisibility(View.GONE);
        rl_notdata.setVisibility(View.VISIBLE);

        // Each adapter is notified only when its list actually had items to clear.
        if (list_yuqi != null && list_yuqi.size()>0) {
            list_yuqi.clear();
            yuqiAadapter.notifyDataSetChanged();
        }
        if (list_complete != null && list_complete.size()>0) {
            list_complete.clear();
            completedAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean event) {
        // Reads the "mini" flag, which defaults to false, from the "UserInfor" preferences.
        // requireNonNull throws if the fragment is no longer attached to an activity.
        jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini", false);
        Log.i(TAG, "-登录成功回调---极简模式--------" +jijianmoshi);
        login_jijian = jijianmoshi;
        rl_title_all.setVisibility(View.VISIBLE);
        rl_title_lajixiang.setVisibility(View.GONE);
        if (MyApplication.isLogin()) {
            token = MyApplication.getToken();
            getUserAllInfo(token);
            initInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(PaySuccessBean event) {
        Log.e(TAG, " ------------ 微信支付成功 ----------------");
        getUserAllInfo(token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDeleteCalend(NotifyDeleteCalend event) {
        folderxq(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addItemsBean(AddItemsBean event) {
        initInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle event) {
        // Both tab underline bars take the same completed-skin resource.
        rl_line_yiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiyuqi.setBackgroundResource(PublicUtils.getCompletedSkin());
        ivAdd.setImageResource(PublicUtils.getAddBg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PiliangBianjiClick(PiliangBianjiClickBean event) {
        int nums = event.getNums();
        Log.e(TAG, "---批量编辑底部点击事件---------- " +  nums);
        // Bottom bar codes are 1 for classify, 2 for priority and 3 for delete. Any other value
        // does nothing.
        if (nums == 1) {
            classifyPup();
        } else if (nums == 2) {
            priorityPup();
        } else if (nums == 3) {
            popDelete(mContext);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LjxPiliangBianjiClick(LjxPiliangBianjiClickBean event) {
        int nums = event.getNums();
        Log.e(TAG, "---垃圾箱批量编辑底部点击事件---------- " +  nums);
        // In the trash, 1 restores the selected items and 2 deletes them.
        if (nums == 1) {
            // Clears the shared buffer first, so ids from an earlier restore are not sent again.
            sBuffer.setLength(0);
            Log.i(TAG, "---垃圾箱中恢复事项------- " + list_ljx_select);
            Log.i(TAG, "---垃圾箱中恢复事项------- " + list_ljx_select.size());
            if(list_ljx_select != null && list_ljx_select.size() > 0){
                for (int i = 0; i < list_ljx_select.size(); i++) {
                    // This local id shadows the folder id field.
                    String id = list_ljx_select.get(i).getId();
                    ljx_all_id = sBuffer.append(id).append(",");
                }
                String all_id = ljx_all_id.toString();
                // Drops the trailing comma. For example, ids 3 and 7 build "3,7," and send "3,7".
                String ljxId = all_id.substring(0, all_id.length() - 1);
                Log.i(TAG, "ljxId---垃圾箱中恢复事项------- " + ljxId);

                fuifuevent(ljxId, token);
            }
        } else if (nums == 2) {
            ljxPopDelete(mContext, false);
        }
    }

    private StringBuffer sBuffer;
    private StringBuffer ljx_all_id;

    private List<FolderxqBean.ResultBean> list_ljx_select;

    private boolean is_yiyuqi = true;   //标签是否是已过期
    private boolean is_yiwancheng = false;   //标签是否是已完成
    private boolean is_weiwancheng = false;   //标签是否是未完成

    private List<FolderxqBean.ResultBean> list_complete;
    private List<FolderxqBean.ResultBean> list_yuqi;

    private UpComingAdapter yuqiAadapter;
    private UpComingCompletedAdapter completedAdapter;

    private RelativeLayout rl_line_yiwancheng, rl_line_yiyuqi;

    private PendingIntent buildIntent(int taskId, String title) {
        Intent intent = new Intent();
        Log.e("tag", "buildIntent: " + taskId);
        intent.putExtra("extra.event.id", taskId);
        intent.putExtra("extra.event", title);
        intent.setClass(getActivity(), ClockService.class);
        // The request code is always 1, so every call returns the same PendingIntent.
        // FLAG_UPDATE_CURRENT then replaces its extras with the latest task id and title.
        return PendingIntent.getService(getActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void 处理待办提醒(List<FolderxqBean.ResultBean> daiban) {
        SharedPreferences sp_set = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        boolean isEdit = true;
        if (sp_set != null) {
            // If the "flag" preference is missing, reminders are still scheduled.
            isEdit = sp_set.getBoolean("flag", true);
        }
        if (isEdit) {
            for (FolderxqBean.ResultBean bean : daiban) {
                String notifiId = bean.getId();
                Log.e(TAG, "提醒的待办的id---AAAAAAAAAAAAAA---------- " + notifiId);
                // The date and time are joined with a space before parsing, for example "date
                // time".
                String DateTime = bean.getDate() + " " + bean.getTime();
                if (DateTimeUtil.str2Date(DateTime) == null) {
                    Log.e("tag", "提醒时间获取为NULL了！！！！");
                    // The first item whose time fails to parse stops the loop, so no later items
                    // get an alarm.
                    return;
                }
                // The alarm is keyed by the numeric task id. Integer.parseInt throws
                // NumberFormatException for a non-numeric or null id.
                AlarmTimer.setAlarmTimer(getActivity().getApplicationContext(), DateTimeUtil.str2Date(DateTime).getTime(), Integer.parseInt(notifiId),
                        bean.getUpevent());
            }
        }
    }
}
