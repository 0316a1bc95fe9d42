package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.JijianSuccessBean;
import com.example.upcoming.model.bean.PiliangBianjiBean;
import com.example.upcoming.model.utils.MoveImage;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 分类夹内待办
 */
public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick,
                                                          UpComingAdapter.OnItemLongClick,
                                                          UpComingAdapter.OnItemImageClick,
                                                          UpComingCompletedAdapter.OnItemImageClick,
                                                          UpComingCompletedAdapter.OnitemClick,
                                                          UpComingCompletedAdapter.OnItemLongClick,
                                                          UpComingAdapter.OnItemArrowClick,
                                                          UpComingCompletedAdapter.OnItemArrowClick,
                                                          WeiwcComingAdapter.OnitemClick,
                                                          WeiwcComingAdapter.OnItemLongClick,
                                                          WeiwcComingAdapter.OnItemImageClick,
                                                          WeiwcComingAdapter.OnItemArrowClick, EventListener{
    private static final String TAG;
    private String id;
    private String token;
    private TextView tv_cj_num;
    private TextView tv_wc_num;
    private TextView tv_yq_num;
    private TextView tv_yiyuqi_num;
    private TextView tv_yiwancheng_num;
    private TextView tv_weiwancheng_num;
    private MyZdyRecyclerView mRlv;
    private MyZdyRecyclerView mRlv_complete;
    private UpComingAdapter yuqiAadapter;
    private UpComingCompletedAdapter completedAdapter;
    private RelativeLayout rl_line_yiyuqi;
    private RelativeLayout rl_line_yiwancheng;
    private boolean is_yiyuqi = true;
    private ImageView iv_yiyuqi;
    private ImageView iv_yiwancheng;
    private TextView tv_right;
    private TextView tv_left;
    private ImageView images_select_yiyuqi;
    private ImageView images_select_yiwancheng;
    private ImageView images_select_weiwancheng;
    private int list_complete_num;
    private int result_allnum;
    private int yuqi_list_num;
    private boolean login_jijian;
    private boolean jijianmoshi;//极简模式
    private List<FolderxqBean.ResultBean> list_complete, list_nocomp, list_yuqi;
    private WeiwcComingAdapter wwcAdapter;
    private MyZdyRecyclerView mRlv_wwc;
    private RelativeLayout rl_line_weiwancheng;
    private ImageView iv_weiwancheng;
    private int list_nocomp_num;
    private ScrollView scroll_view;
    private TextView tv_wwc_num;
    private RelativeLayout rl_menu;
    private MoveImage ivAdd;
    private PopupWindow morePopu;
    private List<FolderxqBean.ResultBean> list_daiban_tixing;
    private RelativeLayout rl_notdata;
    private LinearLayout ll_title_right;

    /**
     * 分类下的待办请求
     *
     */
    private void folderxq(final String folderId) {
        // Arrows are reset before each reload: the overdue header shows its collapsed arrow,
        // matching is_yiyuqi keeping that list hidden further down.
        iv_weiwancheng.setImageResource(R.drawable.down_arrow);
        iv_yiwancheng.setImageResource(R.drawable.down_arrow);
        iv_yiyuqi.setImageResource(R.drawable.left_arrow);
        //待办排序
        SharedPrefUtil preferencesDaiban = new SharedPrefUtil(getActivity(), "DaibanListInfor");
        // A missing sort order falls back to "date" and is saved, so later reads and requests send
        // the same value.
        String daiban_paixu = preferencesDaiban.getString("daiban_paixu", "");//获取待办列表的排序
        if (PublicUtils.isEmpty(daiban_paixu)) {
            daiban_paixu = "date";
            preferencesDaiban.putString("daiban_paixu", "date");
            preferencesDaiban.commit();
        }
            Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("https://api.todo.example/folder/")
                    .build();
            MyServer myServer = retrofit.create(MyServer.class);
            Call<FolderxqBean> call = myServer.folderxq(folderId, daiban_paixu, this.token);
            // Retrofit on Android delivers this callback on the main thread, so the views can be
            // updated directly inside it.
            call.enqueue(new retrofit2.Callback<FolderxqBean>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<FolderxqBean> call, Response<FolderxqBean> response) {
                    // With no body, nothing changes and the previous lists and counts stay on
                    // screen.
                    if (response.body() != null) {
                        Log.i(TAG, "分类中的代办列表----- " + response.body().toString());
                        List<FolderxqBean.ResultBean> result = response.body().getResult();
                        result_allnum = result.size();
                        if (result_allnum > 0) {
                            Log.e(TAG, "创建待办数量----- " + result_allnum);
                            // This total counts every returned item, including ones the loop below
                            // puts in no section. For example, 5 items with 2 finished, 1 state
                            // "1", 1 overdue and 1 with an empty finish flag show 5 here but 2 + 1
                            // + 1 = 4 across the sections.
                            tv_cj_num.setText(result_allnum + "");

                            rl_notdata.setVisibility(View.GONE);
                            scroll_view.setVisibility(View.VISIBLE);
                            // The section lists are refilled from scratch on every reload. Without
                            // clearing, items would be duplicated each time.
                            if (list_complete != null && list_complete.size() > 0) {
                                list_complete.clear();
                            }
                            if (list_yuqi != null && list_yuqi.size() > 0) {
                                list_yuqi.clear();
                            }
                            if (list_nocomp != null && list_nocomp.size() > 0) {
                                list_nocomp.clear();
                            }
                            if (list_daiban_tixing != null && list_daiban_tixing.size() > 0) {
                                list_daiban_tixing.clear();
                            }

                            // Routing rules: finish "1" means completed. finish "0" with state "1"
                            // means unfinished. finish "0" with another state is placed by its
                            // date and time. Items with an empty or other finish value, an empty
                            // state, or a time that fails to parse are left out.
                            for (int i = 0; i < result_allnum; i++) {
                                String finish = result.get(i).getFinish();
                                String state = result.get(i).getState();
                                if (!PublicUtils.isEmpty(finish)) {
                                    if ("1".equals(finish)) {
                                        list_complete.add(result.get(i));
                                    } else if ("0".equals(finish)) {
                                        if (!PublicUtils.isEmpty(state)) {
                                            if (state.equals("1")) {//未完成
                                                list_nocomp.add(result.get(i));
                                            } else {
                                                //取出时间，比较
                                                String datetime = result.get(i).getDate() + " " + result.get(i).getTime();
                                                // Dots in the date are turned into dashes before
                                                // parsing, so a dotted date is read as a dashed one.
                                                long dateTime = PublicUtils.getDateTime(datetime.replace(".", "-"));
                                                if (dateTime > 0) {
                                                    // A non-empty difference marks the item as overdue.
                                                    // An empty one means it is still pending, so it also
                                                    // goes to the reminder list.
                                                    String s = PublicUtils.differTime(dateTime);
                                                    if (!PublicUtils.isEmpty(s)) {

                                                        list_yuqi.add(result.get(i));
                                                    } else {
                                                        list_nocomp.add(result.get(i));
                                                        list_daiban_tixing.add(result.get(i));

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            //处理待办提醒
                            处理待办提醒(list_daiban_tixing);

                            if (list_complete != null && list_complete.size() > 0) {
                                list_complete_num = list_complete.size();
                                Log.e(TAG, "创建待办已完成数量----- " + list_complete_num);
                                tv_wc_num.setText(list_complete_num + "");
                                tv_yiwancheng_num.setText(list_complete_num + "");
                                mRlv_complete.setVisibility(View.VISIBLE);//已完成
                                rl_line_yiwancheng.setVisibility(View.VISIBLE);
                                // login_jijian is a one-shot flag: minimal mode is pushed into the
                                // adapters only on the first load after it is set, and it is
                                // cleared at the end of both branches.
                                if (login_jijian) {
                                    completedAdapter.getJijian(jijianmoshi);
                                }
                                completedAdapter.notifyDataSetChanged();

                            } else {
                                tv_wc_num.setText("0");
                                tv_yiwancheng_num.setText("0");
                                mRlv_complete.setVisibility(View.GONE);
                                rl_line_yiwancheng.setVisibility(View.GONE);
                            }

                            if (list_yuqi != null && list_yuqi.size() > 0) {//已逾期
                                yuqi_list_num = list_yuqi.size();
                                Log.e(TAG, "创建待办逾期数量----- " + yuqi_list_num);
                                tv_yq_num.setText(yuqi_list_num + "");
                                tv_yiyuqi_num.setText(yuqi_list_num + "");
                                rl_line_yiyuqi.setVisibility(View.VISIBLE);
                                mRlv.setVisibility(View.VISIBLE);
                                if (login_jijian) {
                                    yuqiAadapter.getJijian(jijianmoshi);
                                }
                                yuqiAadapter.notifyDataSetChanged();

                                // When is_yiyuqi is true, the overdue header and counts stay
                                // visible but its list stays collapsed.
                                if (is_yiyuqi) {
                                    mRlv.setVisibility(View.GONE);
                                }
                            } else {
                                tv_yq_num.setText("0");
                                tv_yiyuqi_num.setText("0");
                                rl_line_yiyuqi.setVisibility(View.GONE);
                                mRlv.setVisibility(View.GONE);
                            }

                            if (list_nocomp != null && list_nocomp.size() > 0) {//未完成
                                list_nocomp_num = list_nocomp.size();
                                Log.e(TAG, "创建待办未完成数量----- " + list_nocomp_num);
                                tv_wwc_num.setText(list_nocomp_num + "");
                                tv_weiwancheng_num.setText(list_nocomp_num + "");
                                rl_line_weiwancheng.setVisibility(View.VISIBLE);
                                mRlv_wwc.setVisibility(View.VISIBLE);
                                if (login_jijian) {
                                    wwcAdapter.getJijian(jijianmoshi);
                                }
                                wwcAdapter.notifyDataSetChanged();
                            } else {
                                tv_wwc_num.setText("0");
                                tv_weiwancheng_num.setText("0");
                                rl_line_weiwancheng.setVisibility(View.GONE);
                                mRlv_wwc.setVisibility(View.GONE);
                            }

                            // Cleared here, so later reloads keep whatever mode the adapters
                            // already hold.
                            login_jijian = false;

                        } else {
                            // On an empty result only the four summary counts are reset. The
                            // section lists keep their old contents and stay out of sight with the
                            // scroll view.
                            scroll_view.setVisibility(View.GONE);
                            rl_notdata.setVisibility(View.VISIBLE);

                            tv_cj_num.setText("0");
                            tv_wc_num.setText("0");
                            tv_yq_num.setText("0");
                            tv_wwc_num.setText("0");
                            login_jijian = false;
                        }

                    }

                }

                @Override
                public void onFailure(Call<FolderxqBean> call, Throwable t) {

                }
            });
    }

    /**
     * Toggles one item's expanded subtasks. str must be exactly one of the three section labels,
     * or nothing happens. position indexes into that section's list, so it must come from the
     * matching adapter.
     */
    @Override
    public void onArrowClcik(int position, String str) {
        Log.i(TAG, "点击子任务箭头的接口--position---------- " + position);
        Log.i(TAG, "点击子任务箭头的接口--str---------- " + str);
        if (str.equals("已逾期")) {
            FolderxqBean.ResultBean resultBean = list_yuqi.get(position);
            Log.i(TAG, "isSelect--未完成---------- " + resultBean.isSelect);
            if (resultBean.isSelect()) {//已展开再点击一次收起
                resultBean.setSelect(false);
            } else {
                resultBean.setSelect(true);
            }
            yuqiAadapter.notifyDataSetChanged();

        } else if (str.equals("已完成")) {
            FolderxqBean.ResultBean resultBean = list_complete.get(position);
            Log.e(TAG, "isSelect--已完成---------- " + resultBean.isSelect);
            if (resultBean.isSelect()) {//已展开再点击一次收起
                resultBean.setSelect(false);
            } else {
                resultBean.setSelect(true);
            }
            completedAdapter.notifyDataSetChanged();

        } else if (str.equals("未完成")) {
            FolderxqBean.ResultBean resultBean = list_nocomp.get(position);
            Log.e(TAG, "isSelect--已完成---------- " + resultBean.isSelect);
            if (resultBean.isSelect()) {//已展开再点击一次收起
                resultBean.setSelect(false);
            } else {
                resultBean.setSelect(true);
            }
            wwcAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 更多弹窗
     *
     * @param view 弹窗附着于点击控件的下方
     */
    private void morePup(final View view) {
        // The mode is read again every time the popup opens, so the check mark follows the saved
        // value rather than a stale field.
        SharedPrefUtil preferences = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor");
        jijianmoshi = preferences.getBoolean("mini", false);
        Log.i(TAG, "--更多--极简模式--------" + jijianmoshi);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.popu_daiban_more, null);
        //极简模式
        RelativeLayout rl_jijian = v.findViewById(R.id.rl_jijian);
        ImageView iv_jijian = v.findViewById(R.id.iv_jijian);
        if (jijianmoshi) {
            iv_jijian.setImageResource(PublicUtils.getSelectItemBg());
        } else {
            iv_jijian.setImageResource(R.drawable.select_moren);
        }
        //编辑
        RelativeLayout rl_bianji = v.findViewById(R.id.rl_bianji);
        //排序
        RelativeLayout rl_paixu = v.findViewById(R.id.rl_paixu);

        rl_jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning minimal mode off sends "1" to jijian and turning it on sends "0". The
                // saved flag and all three adapters are switched the same way, and other
                // subscribers are told through JijianSuccessBean.
                if (jijianmoshi) {
                    SharedPrefUtil preferences = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor");
                    preferences.putBoolean("mini", false);
                    preferences.commit();

                    jijian("1", token);
                    completedAdapter.getJijian(false);
                    yuqiAadapter.getJijian(false);
                    wwcAdapter.getJijian(false);
                    EventBus.getDefault().post(new JijianSuccessBean());
                } else {
                    SharedPrefUtil preferences = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor");
                    preferences.putBoolean("mini", true);
                    preferences.commit();

                    jijian("0", token);
                    completedAdapter.getJijian(true);
                    yuqiAadapter.getJijian(true);
                    wwcAdapter.getJijian(true);
                    EventBus.getDefault().post(new JijianSuccessBean());
                }
                // All three adapters are refreshed whichever way the mode went, so every section
                // redraws in the new layout.
                completedAdapter.notifyDataSetChanged();
                yuqiAadapter.notifyDataSetChanged();
                wwcAdapter.notifyDataSetChanged();

                morePopu.dismiss();

            }
        });
        // Enters batch edit: the add button, title actions and menu are hidden, and the select
        // controls and left/right texts are shown. Other subscribers switch too through
        // PiliangBianjiBean(true).
        rl_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAdd.setVisibility(View.GONE);
                ll_title_right.setVisibility(View.GONE);
                rl_menu.setVisibility(View.GONE);//菜单

                tv_left.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);

                images_select_weiwancheng.setVisibility(View.VISIBLE);
                images_select_yiyuqi.setVisibility(View.VISIBLE);
                images_select_yiwancheng.setVisibility(View.VISIBLE);

                EventBus.getDefault().post(new PiliangBianjiBean(true));

                yuqiAadapter.getSelect(true);
                yuqiAadapter.notifyDataSetChanged();
                completedAdapter.getSelect(true);
                completedAdapter.notifyDataSetChanged();
                wwcAdapter.getSelect(true);
                wwcAdapter.notifyDataSetChanged();

                morePopu.dismiss();

            }
        });

        rl_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup is closed before the sort popup opens at the same anchor, so the two
                // are never shown together.
                morePopu.dismiss();
                paixuPopup(getActivity(), view);

            }
        });

        // Focusable, so touches outside close the popup. A background drawable is set as well,
        // which the platform needs for outside touches to dismiss it.
        morePopu = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopu.setTouchable(true);
        morePopu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        morePopu.showAsDropDown(view);
        // The window is dimmed to 0.6 while the popup is open. The dismiss listener restores 1.0
        // on every close path, including the item clicks above.
        PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.6f);
        morePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1.0f);
            }
        });
    }

}
