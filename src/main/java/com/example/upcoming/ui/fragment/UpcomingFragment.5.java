package com.example.upcoming.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.DaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.ui.activity.EventDetailsActivity;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen hosting three task groups (overdue, completed, not completed). It serves the item,
 * long-press, avatar and arrow callbacks of all three adapters. The group is passed in as a status
 * string ("已逾期", "已完成", "未完成") or, in selection mode, as a code (11, 10, 12).
 */
public class UpcomingFragment extends Fragment
        implements View.OnClickListener, UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick,
        UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick, UpComingCompletedAdapter.OnitemClick,
        UpComingCompletedAdapter.OnItemLongClick,
        UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick,
        WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick,
        WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener {
    private static final String TAG;
    private ImageView images_select_weiwancheng, images_select_yiyuqi, images_select_yiwancheng;
    private UpComingAdapter yuqiAadapter;
    private UpComingCompletedAdapter completedAdapter;
    private WeiwcComingAdapter wwcAdapter;
    /**
     * Items per group. Positions from the adapters index into these lists.
     */
    private List<FolderxqBean.ResultBean> list_yuqi, list_complete, list_nocomp;
    /**
     * Selected items per group. Each entry has isselect_db set to true.
     */
    private List<FolderxqBean.ResultBean> list_yuqi_select, list_complete_select, list_weiwancheng_select;
    private String token;
    private String paixu;
    private int select_all;
    /**
     * Total item count across all groups. It is compared with select_all to decide the whole-list
     * select button.
     */
    private int result_allnum;
    private int yq_select_num1;
    private int wc_select_num1;
    private int wwc_select_num1;
    private int yuqi_list_num;
    private int list_complete_num;
    private int list_nocomp_num;
    private String id;
    private TextView tv_left;
    /**
     * The value 10 means not everything is selected; quanxuan_type becomes 11 once every item is
     * selected.
     */
    private int quanxuan_type = 10;
    private int weiwancheng_type = 10;
    private int yiyuqi_type = 10;
    private int yiwancheng_type = 10;


    /**
     * @param position  条目在列表中的位置
     * @param str   “已逾期”、“已完成”、“未完成”
     */
    @Override
    public void onLongClcik(int position, String str) {
        Log.i(TAG, " ------------条目长按--------- " + str);
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The status string chooses the list that position indexes into. Any other
                        // string makes the confirm button do nothing.
                        if (str.equals("已逾期")) {
                            deleteRecord(list_yuqi.get(position).getId(), token);
                        } else if (str.equals("已完成")) {
                            deleteRecord(list_complete.get(position).getId(), token);
                        } else if (str.equals("未完成")) {
                            deleteRecord(list_nocomp.get(position).getId(), token);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Deletes one task by id. A new Retrofit instance is built on every call. On Android, Retrofit
     * delivers the callback on the main thread, so the Toast and the post may run there.
     */
    private void deleteRecord(final String event_id, final String token) {
        Retrofit t_f_i = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://dbapi.example/event/")
                .build();
        MyServer loginServer = t_f_i.create(MyServer.class);
        Call<DeleteRecordBean> stringCall = loginServer.deleteUserInfo(event_id, token);
        stringCall.enqueue(new retrofit2.Callback<DeleteRecordBean>() {
            @Override
            public void onResponse(Call<DeleteRecordBean> call, Response<DeleteRecordBean> response) {
                // A missing body, for example from a non-2xx reply, is dropped without any
                // message.
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "删除事项---- " + response.body().toString());
                // Only code 0 counts as success. It shows the server message and posts
                // NotifyDeleteCalend so the calendar module refreshes. The local lists here are
                // not changed.
                if (response.body().getCode() == 0) {
                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new NotifyDeleteCalend());//删除后，日程模块随之改变
                }
            }

            @Override
            public void onFailure(Call<DeleteRecordBean> call, Throwable t) {

            }
        });
    }


    /**
     * 是否完成1：完成    0：未完成
     *
     * @param event_id   点击的事项id
     * @param event_flag 完成状态标记
     */
    private void isUserFinish(String event_id, final String event_flag) {
        Retrofit t_f_i = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("https://dbapi.example/event/").build();
        MyServer loginServer = t_f_i.create(MyServer.class);
        Call<IsFinishBean> stringCall = loginServer.isFinish(event_id, event_flag, token);
        stringCall.enqueue(new retrofit2.Callback<IsFinishBean>() {
            @Override
            public void onResponse(Call<IsFinishBean> call, final Response<IsFinishBean> response) {
                if (response.body() != null) {
                    String s = response.body().toString();
                    Log.i(TAG, "是否完成---- " + s);
                    EventBus.getDefault().post(new NotifyDeleteCalend());//是否完成后，日程模块随之改变
                }
            }

            @Override
            public void onFailure(Call<IsFinishBean> call, Throwable t) {

            }

        });
    }

    //    全部已逾期已完成未完成    适配器条目点击事件
    @Override
    public void onClcik(int position, String str1, boolean love, int i) {
        // In selection mode, i picks the group: 10 is completed, 11 is overdue, 12 is not
        // completed. str1 is only read outside selection mode.
        if (love) {   // 变成可选择状态后开始执行以下代码
            if (i == 10) {   //已完成  条目选择
                FolderxqBean.ResultBean resultBean = list_complete.get(position);
                String clickposition_id = resultBean.getId();
                // Tapping a selected item deselects it and resets the group flag to 10. Tapping an
                // unselected item flags it and appends it to the group's selection list.
                if (resultBean.isselect_db) {
                    yiwancheng_type = 10;
                    resultBean.setIsselect_db(false);
                    for (int j = 0; j < list_complete_select.size(); j++) {
                        if (clickposition_id.equals(list_complete_select.get(j).getId())) {
                            list_complete_select.remove(resultBean);
                        }
                    }
                } else {
                    resultBean.setIsselect_db(true);
                    list_complete_select.add(resultBean);
                }
                // The size is re-read after the toggle. When it matches the group's item count
                // (for example, 3 of 3), the group header shows the checked icon; otherwise it
                // shows the default one.
                wc_select_num1 = list_complete_select.size();//已完成被选择的集合大小，记录
                Log.e(TAG, " -选择完成的待办数量-----result_allnum--- " + result_allnum);
                Log.e(TAG, " -选择完成的待办数量-----wc_select_num1--- " + wc_select_num1);
                Log.e(TAG, " -选择完成的待办数量-----yq_select_num1--- " + yq_select_num1);
                Log.e(TAG, " -选择完成的待办数量-----yq_select_num1--- " + list_complete_num);
                if (list_complete_num == wc_select_num1) {//当已完成所选项与选中数量相等时，全选框变成带钩
                    images_select_yiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                } else {
                    images_select_yiwancheng.setImageResource(R.drawable.select_moren);
                }

                // The total counts selections across all three groups. For example, 2 completed +
                // 1 overdue + 4 not completed = 7. When that equals result_allnum, the button
                // offers "取消全选" and quanxuan_type becomes 11; otherwise it offers "全选" with 10.
                select_all = wc_select_num1 + yq_select_num1 + wwc_select_num1;
                // Any selection posts true so listeners can enable batch actions; zero selections
                // posts false.
                if (select_all > 0) {
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                    if (result_allnum == select_all) {
                        tv_left.setText("取消全选");
                        quanxuan_type = 11;
                    } else {
                        tv_left.setText("全选");
                        quanxuan_type = 10;
                    }
                } else {
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                }
                completedAdapter.notifyDataSetChanged();
            } else if (i == 11) {   //已逾期  条目选择
                FolderxqBean.ResultBean resultBean_yuqi = list_yuqi.get(position);

                String clickposition_id1 = resultBean_yuqi.getId();
                if (resultBean_yuqi.isselect_db) {   //已被选中
                    yiyuqi_type = 10;
                    resultBean_yuqi.setIsselect_db(false);
                    for (int i1 = 0; i1 < list_yuqi_select.size(); i1++) {
                        if (clickposition_id1.equals(list_yuqi_select.get(i1).getId())) {
                            list_yuqi_select.remove(resultBean_yuqi);
                        }
                    }
                } else {   //未被选中
                    resultBean_yuqi.setIsselect_db(true);
                    list_yuqi_select.add(resultBean_yuqi);
                }

                yq_select_num1 = list_yuqi_select.size(); //已逾期list_yuqi_select集合的大小，记录
                Log.i(TAG, " -选择已逾期的待办数量-----adapter条目选择--- " + wc_select_num1);
                Log.i(TAG, " -选择已逾期的待办数量-----result_allnum--- " + result_allnum);
                Log.i(TAG, " -选择已逾期的待办数量-----wc_select_num1--- " + wc_select_num1);
                Log.i(TAG, " -选择已逾期的待办数量-----yq_select_num1--- " + yq_select_num1);


                select_all = wc_select_num1 + yq_select_num1 + wwc_select_num1;
                if (select_all > 0) {

                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                    if (result_allnum == select_all) {
                        tv_left.setText("取消全选");
                        quanxuan_type = 11;

                    } else {
                        tv_left.setText("全选");
                        quanxuan_type = 10;
                    }
                } else {
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                }

                if (yuqi_list_num == yq_select_num1) {//当已逾期所选项与选中数量相等时，全选框变成带钩
                    images_select_yiyuqi.setImageResource(PublicUtils.getSelectItemBg());
                } else {
                    images_select_yiyuqi.setImageResource(R.drawable.select_moren);
                }
                yuqiAadapter.notifyDataSetChanged();
            } else if (i == 12) { //未完成  条目选择
                FolderxqBean.ResultBean resultBean_weiwancheng = list_nocomp.get(position);
                String clickposition_id_weiwancheng = resultBean_weiwancheng.getId();
                if (resultBean_weiwancheng.isselect_db) {
                    weiwancheng_type = 10;
                    resultBean_weiwancheng.setIsselect_db(false);
                    for (int i2 = 0; i2 < list_weiwancheng_select.size(); i2++) {
                        if (clickposition_id_weiwancheng.equals(list_weiwancheng_select.get(i2).getId())) {
                            list_weiwancheng_select.remove(resultBean_weiwancheng);
                        }
                    }
                } else {
                    resultBean_weiwancheng.setIsselect_db(true);
                    list_weiwancheng_select.add(resultBean_weiwancheng);
                }
                wwc_select_num1 = list_weiwancheng_select.size();
                Log.i(TAG, " -选择已逾期的待办数量-----wwc_select_num1--- " + wwc_select_num1);
                Log.i(TAG, " -选择已逾期的待办数量-----result_allnum--- " + result_allnum);
                Log.i(TAG, " -选择已逾期的待办数量-----wc_select_num1--- " + wc_select_num1);
                Log.i(TAG, " -选择已逾期的待办数量-----yq_select_num1--- " + yq_select_num1);
                select_all = wc_select_num1 + yq_select_num1 + wwc_select_num1;
                if (select_all > 0) {
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                    if (result_allnum == select_all) {
                        tv_left.setText("取消全选");
                        quanxuan_type = 11;

                    } else {
                        tv_left.setText("全选");
                        quanxuan_type = 10;
                    }

                } else {
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                }
                if (list_nocomp_num == wwc_select_num1) {
                    images_select_weiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                } else {
                    images_select_weiwancheng.setImageResource(R.drawable.select_moren);
                }
                wwcAdapter.notifyDataSetChanged();
            }
        } else {
            // Outside selection mode the item opens its details page, with the task id passed as
            // "id". An unmatched status string still starts the activity, but with no id.
            Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
            if (str1.equals("已逾期")) {
                String id = list_yuqi.get(position).getId();
                intent.putExtra("id", id);
                Log.i(TAG, " --代办的ID---未完成---------------- " + id);
            } else if (str1.equals("已完成")) {
                String id = list_complete.get(position).getId();
                Log.e(TAG, " --代办的ID---已完成---------------- " + id);
                intent.putExtra("id", id);
            } else if (str1.equals("未完成")) {
                String id = list_nocomp.get(position).getId();
                Log.e(TAG, " --代办的ID---未完成---------------- " + id);
                intent.putExtra("id", id);
            }
            startActivity(intent);
        }
    }

    //全部已逾期已完成未完成  条目中点击头像
    @Override
    public void onImageClcik(int i, String str) {
        // A tap on the avatar flips completion on the server: overdue and not completed send "1",
        // completed sends "0". The lists here only change once NotifyDeleteCalend is handled
        // elsewhere.
        Log.i(TAG, " --点击条目头像------------------- " + str);
        if (str.equals("已逾期")) {//  已逾期  点击后变成已完成
            String id_yuqi = list_yuqi.get(i).getId();
            isUserFinish(id_yuqi, "1");
        } else if (str.equals("已完成")) {//  已完成  点击后变成未完成
            String id_yiwancheng = list_complete.get(i).getId();
            isUserFinish(id_yiwancheng, "0");
        } else if (str.equals("未完成")) {//  未完成  点击后变成已完成
            String id_weiwancheng = list_nocomp.get(i).getId();
            isUserFinish(id_weiwancheng, "1");
        }
    }

    private void dcwms(final String folderId) {
        // The sort key comes from preferences, and an empty or missing value falls back to "date".
        paixu = new SharedPrefUtil(getActivity(), "DaibanListInfor").getString("daiban_paixu", "");
        if (PublicUtils.isEmpty(paixu)) {
            paixu = "date";
        }
        Log.e(TAG, "----id--------" + folderId);
        Log.e(TAG, "----str--------" + paixu);
        // Only whether the token is present is logged, never its value.
        Log.e(TAG, "----token--------" + (PublicUtils.isEmpty(token) ? "empty" : "set"));
        // OkHttp's execute() blocks. Running it on the main thread would throw
        // NetworkOnMainThreadException, so the request runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    FormBody body = new FormBody.Builder()
                            .add("id", folderId)
                            .add("str", paixu)
                            .build();
                    Request request = new Request.Builder()
                            .url("https://dbapi.example/folder/folderxq")
                            .post(body)
                            .addHeader("token", token)//token请求头
                            .build();
                    okhttp3.Response response = client.newCall(request).execute();
                    // The body can be read only once, and the result is only logged. Any
                    // exception, including an IO failure, is printed and swallowed.
                    String string = response.body().string();
                    Log.e(TAG, "-分类中的代办列表--先返回数据的请求方式---------" + string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
