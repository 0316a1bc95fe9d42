package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.LajixiangAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.LjxDaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.utils.MoveImage;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpcomingFragment extends Fragment implements View.OnClickListener,
        UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick, UpComingCompletedAdapter.OnitemClick,
        UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick, WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener {

    private static final String TAG;
    private Context mContext;

    private MyZdyRecyclerView mRlv;//已逾期
    private MyZdyRecyclerView mRlv_wwc;//未完成
    private MyZdyRecyclerView mRlv_complete;//已完成

    private LajixiangAdapter ljxAdapter;
    private MyZdyRecyclerView mRlv_ljx;//垃圾箱的

    private RelativeLayout rl_title_all, rl_title_lajixiang;
    private LinearLayout ll_title_right10;
    private RelativeLayout rl_menu, rl_menu10;
    private TextView tv_title, tv_title10;
    private TextView tv_left, tv_right, tv_left10, tv_right10;
    private LinearLayout ll_title_right;
    private ImageView iv_shouye_vip;
    private TextView tv_year;
    private TextView tv_zhou;
    private TextView tv_tian;
    private TextView tv_sheng_tian;
    private RelativeLayout rl_chuangjian;
    private RelativeLayout rl_wancheng;
    private RelativeLayout rl_yuqi;
    private RelativeLayout rl_weiwancheng;
    private TextView tv_cj_num;
    private TextView tv_wc_num;
    private TextView tv_yq_num;
    private TextView tv_wwc_num;

    private ImageView images_select_weiwancheng;//未完成的块图标
    private ImageView images_select_yiyuqi;//已逾期的块图标
    private ImageView images_select_yiwancheng;//已完成的的块图标

    private TextView tv_weiwancheng_num;//未完成的板块--右上角的数量
    private TextView tv_yiyuqi_num;//已逾期的板块--右上角的数量
    private TextView tv_yiwancheng_num;//已完成的板块--右上角的数量

    private WeiwcComingAdapter wwcAdapter;//未完成
    private UpComingAdapter yuqiAadapter;//已逾期
    private UpComingCompletedAdapter completedAdapter;//已完成

    private MoveImage ivAdd;
    private RelativeLayout rl_notdata;
    private ScrollView scroll_view;

    //未完成、已逾期、已完成
    private RelativeLayout rl_line_yiwancheng, rl_line_weiwancheng, rl_line_yiyuqi;
    private ImageView iv_yiyuqi, iv_weiwancheng, iv_yiwancheng;
    private ScrollView scr_ljx;
    private RelativeLayout rl_ljx_empty;

    private List<FolderxqBean.ResultBean> list_ljx;//垃圾箱
    private List<FolderxqBean.ResultBean> list_ljx_select;//垃圾箱-选中
    private List<FolderxqBean.ResultBean> list_complete;//已完成
    private List<FolderxqBean.ResultBean> list_yuqi;//已逾期
    private List<FolderxqBean.ResultBean> list_nocomp;//未完成
    /**
     * Number of trash items currently selected, copied from list_ljx_select after each toggle.
     */
    private int list_ljx_select_size;
    /**
     * Number of trash items loaded. It is compared with list_ljx_select_size to decide whether
     * everything is selected.
     */
    private int ljx_result_size;
    /**
     * 10 means the left trash button offers "全选" and 11 means it offers "取消全选". It starts at 10.
     */
    private int ljx_quanxian_type = 10;

    private boolean jijianmoshi;//极简模式
    private String str_riqi;//日期
    private boolean isMima;//是否有密码

    private int year;
    private String id;
    private String title;
    private String token;

    private Date date;
    private SimpleDateFormat simpleDateFormat;


    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {

        rl_title_lajixiang = view.findViewById(R.id.rl_title_lajixiang);
        rl_menu10 = view.findViewById(R.id.rl_menu10);
        rl_menu10.setOnClickListener(this);

        tv_title10 = view.findViewById(R.id.tv_title10);

        tv_left10 = view.findViewById(R.id.tv_left10);
        tv_right10 = view.findViewById(R.id.tv_right10);
        tv_left10.setOnClickListener(this);
        tv_right10.setOnClickListener(this);


        ll_title_right10 = view.findViewById(R.id.ll_title_right10);
        ImageView iv_search10 = view.findViewById(R.id.iv_search10);
        LinearLayout ll_gengduo10 = view.findViewById(R.id.ll_gengduo10);
        iv_search10.setOnClickListener(this);
        ll_gengduo10.setOnClickListener(this);

        //垃圾箱--初始化
        rl_ljx_empty = view.findViewById(R.id.rl_ljx_empty);

        scr_ljx = view.findViewById(R.id.scr_ljx);
        mRlv_ljx = view.findViewById(R.id.rlv_lajixiang);
        // The list does not scroll itself. Scrolling is left to the enclosing layout.
        mRlv_ljx.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        mRlv_ljx.setLayoutManager(layoutmanager);
        list_ljx = new ArrayList<>();
        ljxAdapter = new LajixiangAdapter(getActivity(), list_ljx, str_riqi, year);
        mRlv_ljx.setAdapter(ljxAdapter);
        ljxAdapter.setArrowClick(new LajixiangAdapter.OnArrowClick() {
            @Override
            public void onarrowClcik(int position) {
                // The arrow toggles isSelect, which is separate from isselect_db used for batch
                // selection. The whole list is redrawn afterwards.
                FolderxqBean.ResultBean resultBeanxiao = list_ljx.get(position);
                Log.i(TAG, "isSelect--垃圾箱---------- " + resultBeanxiao.isSelect);
                if (resultBeanxiao.isSelect()) {
                    resultBeanxiao.setSelect(false);
                } else {
                    resultBeanxiao.setSelect(true);
                }
                ljxAdapter.notifyDataSetChanged();
            }
        });
        ljxAdapter.setOnLjxitemClick(new LajixiangAdapter.OnLjxitemClick() {
            @Override
            public void onLjxitemClick(int position, boolean s) {
                Log.e(TAG, "s--垃圾箱---------- " + s);
                if (s) {
                    FolderxqBean.ResultBean resultBeanxiao = list_ljx.get(position);
                    String id = resultBeanxiao.getId();
                    Log.e(TAG, "ljx_id1--垃圾箱---------- " + id);
                    Log.e(TAG, "getUpevent--垃圾箱---------- " + resultBeanxiao.getUpevent());

                    // Tapping a trash item toggles its batch-selection flag. The list_ljx_select
                    // list is kept in step with that flag: an item is added when selected and
                    // removed, by id, when deselected.
                    if (resultBeanxiao.isselect_db) {
                        resultBeanxiao.setIsselect_db(false);
                        for (int i = 0; i < list_ljx_select.size(); i++) {
                            if (id.equals(list_ljx_select.get(i).getId())) {
                                list_ljx_select.remove(resultBeanxiao);
                            }
                        }
                    } else {
                        resultBeanxiao.setIsselect_db(true);
                        list_ljx_select.add(resultBeanxiao);
                    }
                    ljxAdapter.notifyDataSetChanged();
                    list_ljx_select_size = list_ljx_select.size();
                    Log.i(TAG, "list_ljx_select--垃圾箱---------- " + list_ljx_select_size);

                    // Other screens learn through EventBus whether any trash item is selected.
                    // True is posted while at least one is selected, false once the count drops to
                    // zero.
                    if (list_ljx_select_size > 0) {
                        EventBus.getDefault().post(new LjxDaibanPilaingSuccessBean(true));
                        // The button switches to "取消全选" and type 11 only when every loaded trash
                        // item is selected. For example, with ljx_result_size 5, selecting the
                        // fifth item gives 11 and deselecting one gives 10 again.
                        if (ljx_result_size == list_ljx_select_size) {
                            tv_left10.setText("取消全选");
                            ljx_quanxian_type = 11;
                        } else {
                            tv_left10.setText("全选");
                            ljx_quanxian_type = 10;
                        }
                    } else {
                        EventBus.getDefault().post(new LjxDaibanPilaingSuccessBean(false));
                    }
                } else {
                    PublicUtils.initToast(mContext, "垃圾箱中的待办不能编辑。");
                }
            }
        });


        rl_title_all = view.findViewById(R.id.rl_title_all);
        rl_menu = view.findViewById(R.id.rl_menu);
        rl_menu.setOnClickListener(this);

        tv_title = view.findViewById(R.id.tv_title);

        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        ll_title_right = view.findViewById(R.id.ll_title_right);
        ImageView iv_search = view.findViewById(R.id.iv_search);
        LinearLayout ll_gengduo = view.findViewById(R.id.ll_gengduo);
        iv_search.setOnClickListener(this);
        ll_gengduo.setOnClickListener(this);

        iv_shouye_vip = view.findViewById(R.id.iv_shouye_vip);
        iv_shouye_vip.setOnClickListener(this);

        tv_year = view.findViewById(R.id.tv_year);
        tv_zhou = view.findViewById(R.id.tv_zhou);
        tv_tian = view.findViewById(R.id.tv_tian);
        tv_sheng_tian = view.findViewById(R.id.tv_sheng_tian);

        rl_chuangjian = view.findViewById(R.id.rl_chuangjian);
        rl_wancheng = view.findViewById(R.id.rl_wancheng);
        rl_yuqi = view.findViewById(R.id.rl_yuqi);
        rl_weiwancheng = view.findViewById(R.id.rl_weiwancheng);
        rl_chuangjian.setOnClickListener(this);
        rl_wancheng.setOnClickListener(this);
        rl_yuqi.setOnClickListener(this);
        rl_weiwancheng.setOnClickListener(this);

        tv_cj_num = view.findViewById(R.id.tv_cj_num);
        tv_wc_num = view.findViewById(R.id.tv_wc_num);
        tv_yq_num = view.findViewById(R.id.tv_yq_num);
        tv_wwc_num = view.findViewById(R.id.tv_wwc_num);

        images_select_weiwancheng = view.findViewById(R.id.images_select_weiwancheng);
        images_select_yiyuqi = view.findViewById(R.id.images_select_yiyuqi);
        images_select_yiwancheng = view.findViewById(R.id.images_select_yiwancheng);
        images_select_weiwancheng.setOnClickListener(this);
        images_select_yiyuqi.setOnClickListener(this);
        images_select_yiwancheng.setOnClickListener(this);

        tv_weiwancheng_num = view.findViewById(R.id.tv_weiwancheng_num);
        tv_yiyuqi_num = view.findViewById(R.id.tv_yiyuqi_num);
        tv_yiwancheng_num = view.findViewById(R.id.tv_yiwancheng_num);

        mRlv_wwc = view.findViewById(R.id.rlv_weiwancheng);
        mRlv = view.findViewById(R.id.rlv);
        mRlv_complete = view.findViewById(R.id.rlv_complete);

        ivAdd = view.findViewById(R.id.iv_add);
        ivAdd.setImageResource(PublicUtils.getAddBg());
        ivAdd.setOnClickListener(this);

        rl_notdata = view.findViewById(R.id.rl_notdata);
        scroll_view = view.findViewById(R.id.scrollView);

        rl_line_yiwancheng = view.findViewById(R.id.rl_line_yiwancheng);
        rl_line_yiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiyuqi = view.findViewById(R.id.rl_line_yiyuqi);
        rl_line_yiyuqi.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_weiwancheng = view.findViewById(R.id.rl_line_weiwancheng);
        rl_line_weiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiwancheng.setOnClickListener(this);
        rl_line_yiyuqi.setOnClickListener(this);
        rl_line_weiwancheng.setOnClickListener(this);

        iv_yiyuqi = view.findViewById(R.id.iv_yiyuqi);
        iv_weiwancheng = view.findViewById(R.id.iv_weiwancheng);
        iv_yiwancheng = view.findViewById(R.id.iv_yiwancheng);

        // Each section gets its own layout manager because a LinearLayoutManager can be attached
        // to only one RecyclerView. The adapters hold the same list objects that the fragment
        // later fills.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRlv_wwc.setLayoutManager(mLayoutManager);
        list_nocomp = new ArrayList<>();
        // str_riqi, year and jijianmoshi are passed by value here. Later changes to these fields
        // do not reach adapters that already exist.
        wwcAdapter = new WeiwcComingAdapter(getActivity(), list_nocomp, str_riqi, year, jijianmoshi);//初始化未完成的适配器
        mRlv_wwc.setAdapter(wwcAdapter);
        wwcAdapter.setOnitemClick(this);
        wwcAdapter.setOnItemLongClick(this);
        wwcAdapter.setOnItemImageClick(this);
        wwcAdapter.setOnItemArrowClick(this);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mRlv.setLayoutManager(mLayoutManager2);
        list_yuqi = new ArrayList<>();
        yuqiAadapter = new UpComingAdapter(getActivity(), list_yuqi, str_riqi, year, jijianmoshi);//初始化已逾期的适配器
        mRlv.setAdapter(yuqiAadapter);
        yuqiAadapter.setOnitemClick(this);
        yuqiAadapter.setOnItemLongClick(this);
        yuqiAadapter.setOnItemImageClick(this);
        yuqiAadapter.setOnItemArrowClick(this);

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        mRlv_complete.setLayoutManager(mLayoutManager3);
        list_complete = new ArrayList<>();
        completedAdapter = new UpComingCompletedAdapter(getActivity(), list_complete, str_riqi, year, jijianmoshi);//初始化完成的适配器
        mRlv_complete.setAdapter(completedAdapter);
        completedAdapter.setOnitemClick(this);
        completedAdapter.setOnItemLongClick(this);
        completedAdapter.setOnItemImageClick(this);
        completedAdapter.setOnItemArrowClick(this);

        // The three section lists hand scrolling to the enclosing layout, as the trash list does.
        mRlv.setNestedScrollingEnabled(false);
        mRlv_wwc.setNestedScrollingEnabled(false);
        mRlv_complete.setNestedScrollingEnabled(false);


        Log.e(TAG, "----id--------" + id);
        Log.e(TAG, "----title--------" + title);
        // An empty title leaves whatever text the layout already shows.
        if (!PublicUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // A folder titled "垃圾箱" swaps the normal title bar for the trash title bar. Any other
        // title, or none, keeps the normal bar.
        if (!PublicUtils.isEmpty(title)) {//垃圾箱
            if (title.equals("垃圾箱")) {//垃圾箱
                tv_title10.setText(title);
                rl_title_all.setVisibility(View.GONE);
                rl_title_lajixiang.setVisibility(View.VISIBLE);
                // Trash details are only requested for a logged-in user, and token is refreshed
                // before the request is made.
                if (MyApplication.isLogin()) {
                    token = MyApplication.getToken();
                    folderxq_lajixiang(id);//垃圾箱详情
                }
            } else {
                rl_title_all.setVisibility(View.VISIBLE);
                rl_title_lajixiang.setVisibility(View.GONE);
            }
        } else {
            rl_title_all.setVisibility(View.VISIBLE);
            rl_title_lajixiang.setVisibility(View.GONE);
        }
    }


    @SuppressLint("SimpleDateFormat")
    private void initInfo() {

        // Pattern gives a four-digit year, two-digit month and two-digit day separated by dots.
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        //获取当前时间
        date = new Date(System.currentTimeMillis());
        Log.i(TAG, "simpleDateFormat.format(date)---- " + simpleDateFormat.format(date));

        // Folder details are only requested when a folder id was set. An empty id leaves all three
        // sections empty.
        if (!PublicUtils.isEmpty(id)) {
            folderxq(id);//文件夹详情
        }
    }


    //获取用户所有信息（接口请求）
    private void getUserAllInfo(String token) {
        // A new Retrofit instance and service are built on every call, with Gson parsing the
        // UserInfoBean response.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://dbapi.todoapp.example/user/")
                .build();
        MyServer accAllInfoServer = retrofit.create(MyServer.class);
        Call<UserInfoBean> call = accAllInfoServer.getUserAllInfo(token);
        call.enqueue(new retrofit2.Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                // A response without a body changes nothing. Failures are likewise ignored, so the
                // VIP icon, isMima and the stored flag keep their previous values.
                if (response.body() != null) {
                    Log.e(TAG, "获取用户所有信息---------------" + response.body().toString());
                    //获取是否为vip
                    String uvip = response.body().getResult().getUvip();
                    //获取密码状态
                    String mini = response.body().getResult().getMini();
                    // "1" shows the VIP icon and any other non-empty value shows the non-VIP icon.
                    // An empty value leaves the icon as it was.
                    if (!PublicUtils.isEmpty(uvip)) {//vip
                        if (uvip.equals("1")) {
                            iv_shouye_vip.setImageResource(R.drawable.shouye_vip);
                        } else {
                            iv_shouye_vip.setImageResource(R.drawable.shouye_no_vip);
                        }
                    }
                    if (!PublicUtils.isEmpty(mini)) {//密码
                        // Password state is inverted: "0" sets isMima true and any other non-empty
                        // value sets it false.
                        if (mini.equals("0")) {
                            isMima = true;
                        } else {
                            isMima = false;
                        }
                    }

                    // The flag is stored under "mini" in "UserInfor" only when the server sent a
                    // value. commit writes it before this method returns.
                    if (!PublicUtils.isEmpty(mini)) {//密码
                        SharedPrefUtil prefdl = new SharedPrefUtil(mContext, "UserInfor");
                        prefdl.putBoolean("mini", isMima);
                        prefdl.commit();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
            }
        });
    }

}
