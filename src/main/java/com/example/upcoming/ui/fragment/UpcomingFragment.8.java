package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.LajixiangAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.LajixiangDeleteBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.PiliangBianjiBean;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.utils.MoveImage;
import com.example.upcoming.model.utils.PublicUtils;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpcomingFragment extends Fragment implements View.OnClickListener,
        UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick,
        UpComingCompletedAdapter.OnitemClick, UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick,
        UpComingCompletedAdapter.OnItemArrowClick,
        WeiwcComingAdapter.OnitemClick,WeiwcComingAdapter.OnItemLongClick,WeiwcComingAdapter.OnItemImageClick,WeiwcComingAdapter.OnItemArrowClick,
        EventListener {

    private static final String TAG;

    private Context mContext;
    private PopupWindow popupW;
    private int weiwancheng_type = 10;
    private int yiyuqi_type = 10;
    private int yiwancheng_type = 10;
    private int quanxuan_type = 10;
    private int wc_select_num1, yq_select_num1, wwc_select_num1,select_all;
    private List<FolderxqBean.ResultBean> list_yuqi_select, list_weiwancheng_select, list_complete_select, all_select;
    private StringBuffer finalData,ljx_all_id;
    private StringBuffer sBuffer;
    private LinearLayout ll_title_right10;
    private TextView tv_left10;
    private TextView tv_right10;
    private RelativeLayout rl_menu10;
    private ScrollView scr_ljx;
    private MoveImage ivAdd;
    private RelativeLayout rl_menu;
    private LinearLayout ll_title_right;
    private TextView tv_left;
    private TextView tv_right;
    private String id;
    private String token;
    private PopupWindow ljx_deletePopup,ljxmorePopu;
    private List<FolderxqBean.ResultBean> list_complete,list_nocomp,list_ljx,list_yuqi,list_ljx_select;
    private WeiwcComingAdapter wwcAdapter;
    private UpComingAdapter yuqiAadapter;
    private UpComingCompletedAdapter completedAdapter;
    private LajixiangAdapter ljxAdapter;
    private RelativeLayout rl_ljx_empty;
    private int ljx_result_size;
    private ImageView images_select_weiwancheng;
    private ImageView images_select_yiyuqi;
    private ImageView images_select_yiwancheng;
    //重置视图和刷新界面，编辑完成或取消都要恢复原状
    private void modify_gongneng() {
        ivAdd.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
        rl_menu.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        //批量编辑关闭，选中的待办事项通知重置
        wc_select_num1 = 0;
        yq_select_num1 = 0;
        wwc_select_num1 = 0;
        select_all = 0;
        images_select_weiwancheng.setVisibility(View.GONE);
        images_select_yiyuqi.setVisibility(View.GONE);
        images_select_yiwancheng.setVisibility(View.GONE);
        quanxuan_type = 10;
        yiyuqi_type = 10;
        yiwancheng_type = 10;
        weiwancheng_type = 10;
        tv_left.setText("全选");
        images_select_yiwancheng.setImageResource(R.drawable.select_moren);
        images_select_yiyuqi.setImageResource(R.drawable.select_moren);
        images_select_weiwancheng.setImageResource(R.drawable.select_moren);
        list_complete_select.clear();
        list_yuqi_select.clear();
        list_weiwancheng_select.clear();
        for (int i=0;i<list_yuqi.size();i++){
            list_yuqi.get(i).setIsselect_db(false);
        }
        for (int i=0;i<list_complete.size();i++){
            list_complete.get(i).setIsselect_db(false);
        }
        for (int i=0;i<list_nocomp.size();i++){
            list_nocomp.get(i).setIsselect_db(false);
        }
        EventBus.getDefault().post(new PiliangBianjiBean(false));
        //关闭批量编辑刷新数据
        completedAdapter.getSelect(false);
        completedAdapter.notifyDataSetChanged();
        yuqiAadapter.getSelect(false);
        yuqiAadapter.notifyDataSetChanged();
        wwcAdapter.getSelect(false);
        wwcAdapter.notifyDataSetChanged();
    }

    //批量修改事项优先级，选择的优先级请求接口
    private void lotsizeyx(final String fidata, final String rank, String token) {
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://dbapi.example/event/")
                .build();

        MyServer myServer = retrofit.create(MyServer.class);
        Call<SuccessBean> call = myServer.lotsizeyx(fidata, rank, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "批量修改优先级---- " + response.body().toString());
                    int code = response.body().getCode();
                    String msg = response.body().getMsg();
                    Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        modify_gongneng();
                        EventBus.getDefault().post(new NotifyDeleteCalend());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
            }
        });
    }
    //删除正常待办事项数据
    public void popDelete(Context context) {
        sBuffer.setLength(0);
        if (all_select!=null && all_select.size()>0){
            all_select.clear();
        }
        all_select.addAll(list_complete_select);
        all_select.addAll(list_yuqi_select);
        all_select.addAll(list_weiwancheng_select);
        Log.e(TAG, "all_select---删除------- " + all_select.size());
        if (all_select!=null && all_select.size()>0){
            for (int i=0;i<all_select.size();i++){
                String id = all_select.get(i).getId();
                finalData = sBuffer.append(id).append(",");
            }
            String s = finalData.toString();
            final String fidata=s.substring(0,s.length()-1);
            Log.i(TAG, "fidata---删除------- " + fidata);

            View deletView = LayoutInflater.from(context).inflate(R.layout.popup_daiban_delete, null);
            TextView tv_determine = deletView.findViewById(R.id.tv_determine);
            TextView tv_cancel = deletView.findViewById(R.id.tv_cancel);
            tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
            tv_determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用删除待办数据接口
                    deleteDaiban(fidata,token);
                    popupW.dismiss();


                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupW.dismiss();
                }
            });
            popupW = new PopupWindow(deletView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupW.setTouchable(true);
            popupW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1.0f);
                }
            });
            popupW.setFocusable(true);
            popupW.setOutsideTouchable(true);
            PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.6f);
            popupW.showAtLocation(deletView, Gravity.CENTER, 0, 0);
        }
    }
    //调用删除某项的待办接口    删除特定的事项（删除多个事项可以用逗号）
    private void deleteDaiban(String fidata, String token) {
        final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("http://dbapi.example/event/").build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<DeleteRecordBean> call = myServer.deleteUserInfo(fidata,token);
        call.enqueue(new Callback<DeleteRecordBean>() {
            @Override
            public void onResponse(Call<DeleteRecordBean> call, Response<DeleteRecordBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "删除事项---- " + response.body().toString());
                    int code = response.body().getCode();
                    String msg = response.body().getMsg();
                    Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        modify_gongneng();
                        EventBus.getDefault().post(new NotifyDeleteCalend());
                    }
                }

            }

            @Override
            public void onFailure(Call<DeleteRecordBean> call, Throwable t) {

            }
        });
    }
    //查询垃圾箱，查看已删除的数据
    private void folderxq_lajixiang(String id) {
        Log.e(TAG, "垃圾箱-分类中的代办列表-id----------" + id);
        final Retrofit retrofit2 = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("http://dbapi.example/folder/").build();
        MyServer myServer2 = retrofit2.create(MyServer.class);
        Call<FolderxqBean> call2 = myServer2.folderxq(id, "date", token);
        call2.enqueue(new Callback<FolderxqBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<FolderxqBean> call, Response<FolderxqBean> response) {
                if (response.body() != null) {
                    if (list_ljx != null && list_ljx.size() > 0) {
                        list_ljx.clear();
                    }
                    Log.i(TAG, "垃圾箱-分类中的代办列表-----------" + response.body().toString());
                    List<FolderxqBean.ResultBean> result = response.body().getResult();
                    //全部条数
                    ljx_result_size = result.size();
                    Log.i(TAG, "垃圾箱-创建待办数量-------- " + ljx_result_size);
                    if (ljx_result_size > 0) {
                        //添加数据
                        if (list_ljx != null) {
                            list_ljx.addAll(result);
                        }
                        ljxAdapter.notifyDataSetChanged();
                        scr_ljx.setVisibility(View.VISIBLE);
                        rl_ljx_empty.setVisibility(View.GONE);
                    } else {
                        scr_ljx.setVisibility(View.GONE);
                        rl_ljx_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<FolderxqBean> call, Throwable t) {
            }
        });
    }

    //垃圾箱更多
    private void ljxmorePup(View view) {
        View moreVie = LayoutInflater.from(getActivity()).inflate(R.layout.popu_ljx_more, null);
        RelativeLayout rl_plbj = moreVie.findViewById(R.id.rl_plbj);
        RelativeLayout rl_qingkong = moreVie.findViewById(R.id.rl_qingkong);
        //批量编辑
        rl_plbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_title_right10.setVisibility(View.GONE);
                rl_menu10.setVisibility(View.GONE);
                tv_left10.setVisibility(View.VISIBLE);
                tv_right10.setVisibility(View.VISIBLE);

                EventBus.getDefault().post(new LjxPiliangBianjiBean(true));
                ljxAdapter.getSelect(true);
                ljxAdapter.notifyDataSetChanged();

                ljxmorePopu.dismiss();
            }
        });
        //清空垃圾箱
        rl_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ljxmorePopu.dismiss();
                ljxPopDelete(mContext, true);
            }
        });
        ljxmorePopu = new PopupWindow(moreVie, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ljxmorePopu.setTouchable(true);
        ljxmorePopu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        ljxmorePopu.showAsDropDown(view);
        PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.6f);
        ljxmorePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1.0f);
            }
        });
    }

    //垃圾箱删除时弹出
    public void ljxPopDelete(Context context, boolean isqingkong) {
        sBuffer.setLength(0);
        //false代表是批量删除项目
        if (isqingkong) {
            Log.e(TAG, "---清空垃圾箱------- " + list_ljx);
            Log.e(TAG, "---清空垃圾箱------- " + list_ljx.size());
            if (list_ljx != null && list_ljx.size() > 0) {
                for (int i = 0; i < list_ljx.size(); i++) {
                    String id = list_ljx.get(i).getId();
                    ljx_all_id = sBuffer.append(id).append(",");
                }
            } else {
                return;
            }
        } else {
            Log.e(TAG, "---垃圾箱中删除------- " + list_ljx_select);
            Log.e(TAG, "---垃圾箱中删除------- " + list_ljx_select.size());
            if (list_ljx_select != null && list_ljx_select.size() > 0) {
                for (int i = 0; i < list_ljx_select.size(); i++) {
                    String id = list_ljx_select.get(i).getId();
                    ljx_all_id = sBuffer.append(id).append(",");
                }
            } else {
                return;
            }
        }

        String s = ljx_all_id.toString();
        final String ljxId = s.substring(0, s.length() - 1);
        Log.i(TAG, "ljxId---垃圾箱中删除------- " + ljxId);
        View deletView = LayoutInflater.from(context).inflate(R.layout.popup_ljx_delete, null);
        TextView tv_determine = deletView.findViewById(R.id.tv_determine);
        TextView tv_cancel = deletView.findViewById(R.id.tv_cancel);
        tv_determine.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleventchedi(ljxId, token);
                ljx_deletePopup.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ljx_deletePopup.dismiss();
            }
        });
        ljx_deletePopup = new PopupWindow(deletView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ljx_deletePopup.setTouchable(true);
        ljx_deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1.0f);
            }
        });
        ljx_deletePopup.setFocusable(true);
        ljx_deletePopup.setOutsideTouchable(true);
        PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.6f);
        ljx_deletePopup.showAtLocation(deletView, Gravity.CENTER, 0, 0);
    }
    //删除垃圾箱中的垃圾
    private void deleventchedi(String id, String token) {
        final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("http://dbapi.example/event/").build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<SuccessBean> call = myServer.deleventchedi(id, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "彻底删除---- " + response.body().toString());
                    int code = response.body().getCode();
                    String msg = response.body().getMsg();
                    Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        modify_ljx();
                        folderxq_lajixiang(UpcomingFragment.this.id);
                        EventBus.getDefault().post(new LajixiangDeleteBean());
                    }
                }

            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });
    }

    //垃圾箱还原事项
    private void fuifuevent(String id, String token) {
        final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("http://dbapi.example/event/").build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<SuccessBean> call = myServer.fuifuevent(id, token);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "恢复事项---- " + response.body().toString());
                    int code = response.body().getCode();
                    String msg = response.body().getMsg();
                    Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        modify_ljx();
                        folderxq_lajixiang(UpcomingFragment.this.id);
                        EventBus.getDefault().post(new LajixiangDeleteBean());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {

            }
        });
    }

}
