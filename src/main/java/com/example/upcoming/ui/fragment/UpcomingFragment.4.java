package com.example.upcoming.ui.fragment;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.LajixiangAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.DaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.LeftMenuBean;
import com.example.upcoming.model.bean.LjxDaibanPilaingSuccessBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import com.example.upcoming.ui.activity.AddEventActivity;
import com.example.upcoming.ui.activity.EventSeachActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.RightBuyActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class UpcomingFragment extends Fragment implements View.OnClickListener,
                                                         UpComingAdapter.OnitemClick,
                                                          UpComingAdapter.OnItemLongClick,
                                                          UpComingAdapter.OnItemImageClick,
                                                          UpComingCompletedAdapter.OnItemImageClick,
                                                          UpComingCompletedAdapter.OnitemClick,
                                                          UpComingCompletedAdapter.OnItemLongClick,
                                                          UpComingAdapter.OnItemArrowClick,
                                                          UpComingCompletedAdapter.OnItemArrowClick,
                                                          WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick,
                                                         WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener{
    private static final String TAG= UpcomingFragment.class.getSimpleName();
    //是否处于极简模式
    private boolean jijianmoshi;
    private String id;

    //是否隐藏  已逾期
    private boolean is_yiyuqi = true;
    //是否隐藏  已完成
    private boolean is_yiwancheng = false;
    //是否隐藏  未完成
    private boolean is_weiwancheng = false;
    //未完成列表的高度
    private int wwc_hight;
    //未完成边框高度
    private int rl_line_wwc_hight;
    //已逾期列表的高度
    private int yuqi_hight;
    //已逾期边框高度
    private int rl_line_yuqi_hight;
    //滚动条
    private ScrollView scroll_view;
    private MyZdyRecyclerView mRlv;
    private MyZdyRecyclerView mRlv_complete;
    private MyZdyRecyclerView mRlv_wwc;

    //垃圾箱
    private LajixiangAdapter ljxAdapter;
    /**
     * Selection is kept in two places: the isselect_db flag on each bean, and membership of that
     * same bean object in the matching *_select list. Every handler here changes both together.
     * The adapters are then notified so they redraw from the bean flags.
     */
    private List<FolderxqBean.ResultBean> list_ljx;
    private List<FolderxqBean.ResultBean> list_ljx_select;

    private UpComingAdapter yuqiAadapter;
    private UpComingCompletedAdapter completedAdapter;
    private WeiwcComingAdapter wwcAdapter;
    //已逾期数据
    private List<FolderxqBean.ResultBean> list_yuqi;
    //已完成数据
    private List<FolderxqBean.ResultBean> list_complete;
    //未完成数据
    private List<FolderxqBean.ResultBean> list_nocomp;
    // 已逾期选中
    private List<FolderxqBean.ResultBean> list_yuqi_select;
    //已完成选中
    private List<FolderxqBean.ResultBean> list_complete_select;
    //未完成选中
    private List<FolderxqBean.ResultBean> list_weiwancheng_select;
    /**
     * Only 10 and 11 are ever assigned to these flags. 10 means the next click on that button
     * selects everything. 11 means the last click selected everything, so the next one clears it.
     * Each section button toggles its own flag, and tv_left sets all four together.
     */
    private int weiwancheng_type=10;//全部为false，没选择任何一个。
    private int yiyuqi_type=10;//全部为false，没选择任何一个。
    private int yiwancheng_type=10;//全部为false，没选择任何一个。
    private int quanxuan_type=10;//全部为false，没选择任何一个。
    private int ljx_quanxian_type=10;//全部为false，没选择任何一个。

    private TextView tv_left,tv_left10;//全选按钮
    // 底部 全选按钮
    private ImageView   images_select_weiwancheng,images_select_yiyuqi,images_select_yiwancheng;
    /**
     * select_all is the sum of the three per-section counts. It is compared with result_allnum to
     * decide what tv_left shows.
     */
    private int select_all,wc_select_num1,yq_select_num1,wwc_select_num1;
    private SimpleDateFormat simpleDateFormat;

    private ImageView iv_yiyuqi;//左箭头下箭头小图标
    private ImageView iv_yiwancheng;//左箭头下箭头小图标
    private ImageView iv_weiwancheng;//左箭头下箭头小图标
    private RelativeLayout rl_line_yiyuqi;
    private RelativeLayout rl_line_weiwancheng;


    private Date date;
    private int list_ljx_select_size;
    /**
     * Compared with select_all; when they are equal, every item across the three sections counts
     * as selected.
     */
    private int result_allnum;


    /**
     * A single dispatcher for every clickable view in the fragment, keyed by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //----------------未完成全选----------------------------
            case R.id.images_select_weiwancheng:
                // A null or empty list ignores the click, leaving the icon, the flag and the
                // counts unchanged.
                if (list_nocomp!=null){
                    if (list_nocomp.size()>0){
                        //先清空数据，防止数据有差异
                        if (list_weiwancheng_select!=null&&list_weiwancheng_select.size()>0){
                            list_weiwancheng_select.clear();
                        }
                        if (weiwancheng_type==10){
                            images_select_weiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                            //添加全部数据到未完成下选中的列表中
                            for (int i=0;i<list_nocomp.size();i++){
                                FolderxqBean.ResultBean bean=list_nocomp.get(i);
                                bean.setIsselect_db(true);
                                list_weiwancheng_select.add(bean);
                            }
                            weiwancheng_type=11;
                        }else {
                            images_select_weiwancheng.setImageResource(R.drawable.select_moren);
                            for (int i=0;i<list_nocomp.size();i++){
                                FolderxqBean.ResultBean bean=list_nocomp.get(i);
                                bean.setIsselect_db(false);
                            }
                            list_weiwancheng_select.clear();
                            weiwancheng_type=10;
                        }
                        // The other two counts are cached fields, updated only when their own
                        // section button or tv_left is clicked, so select_all is the sum of the
                        // latest known count per section. For example, 3 + 2 + 0 = 5. If
                        // result_allnum is also 5, tv_left switches to its deselect label and
                        // quanxuan_type to 11.
                        wwc_select_num1 = list_weiwancheng_select.size();
                        Log.e(TAG, "已完成全选-----result_allnum------- "+result_allnum );
                        Log.e(TAG, "已完成全选-----wc_select_num1------ "+wc_select_num1 );
                        Log.e(TAG, "已完成全选-----yq_select_num1------- "+yq_select_num1 );
                        select_all = wc_select_num1+yq_select_num1+wwc_select_num1;
                        // At zero the event is posted with false, and tv_left and quanxuan_type
                        // are left as they were.
                        if (select_all > 0) {
                            // true is posted whenever anything is selected across the three
                            // sections, even if only part of them is selected.
                            EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                            if (result_allnum==select_all){
                                tv_left.setText("取消全选");
                                quanxuan_type = 11;
                            }else {
                                tv_left.setText("全选");
                                quanxuan_type = 10;
                            }
                        }else {
                            EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                        }
                        // Only this section's adapter is refreshed, because the other two
                        // sections' beans were not touched.
                        wwcAdapter.notifyDataSetChanged();
                    }
                }
                break;
                // -----------已完成全选--------------
            case R.id.images_select_yiwancheng:
                if (list_complete!=null){
                    if (list_complete.size()>0){
                        //先清空数据，防止数据有差异
                        if (list_complete_select!=null&&list_complete_select.size()>0){
                            list_complete_select.clear();
                        }
                        if (yiwancheng_type==10){
                            images_select_yiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                            //添加全部数据到已完成下选中的列表中
                            for (int i=0;i<list_complete.size();i++){
                                FolderxqBean.ResultBean bean=list_complete.get(i);
                                bean.setIsselect_db(true);
                                list_complete_select.add(bean);
                            }
                            yiwancheng_type=11;
                        }else {
                            images_select_yiwancheng.setImageResource(R.drawable.select_moren);
                            for (int i=0;i<list_complete.size();i++){
                                FolderxqBean.ResultBean bean=list_complete.get(i);
                                bean.setIsselect_db(false);
                            }
                            list_complete_select.clear();
                            yiwancheng_type=10;
                        }
                        wc_select_num1 = list_complete_select.size();
                        Log.e(TAG, "已完成全选-----result_allnum------- "+result_allnum );
                        Log.e(TAG, "已完成全选-----wc_select_num1------ "+wc_select_num1 );
                        Log.e(TAG, "已完成全选-----yq_select_num1------- "+yq_select_num1 );
                        select_all = wc_select_num1+yq_select_num1+wwc_select_num1;
                        if (select_all > 0) {
                            EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                            if (result_allnum==select_all){
                                tv_left.setText("取消全选");
                                quanxuan_type = 11;
                            }else {
                                tv_left.setText("全选");
                                quanxuan_type = 10;
                            }
                        }else {
                            EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                        }
                        completedAdapter.notifyDataSetChanged();
                    }
                }
                break;
                //---------------已逾期全选---------------
            case R.id.images_select_yiyuqi:
                if (list_yuqi!=null){
                    if (list_yuqi.size()>0){
                        //先清空数据，防止数据有差异
                        if (list_yuqi_select!=null&&list_yuqi_select.size()>0){
                            list_yuqi_select.clear();
                        }
                        if (yiyuqi_type==10){
                            images_select_yiyuqi.setImageResource(PublicUtils.getSelectItemBg());
                            //添加全部数据到已逾期下选中的列表中
                            for (int i=0;i<list_yuqi.size();i++){
                                FolderxqBean.ResultBean bean=list_yuqi.get(i);
                                bean.setIsselect_db(true);
                                list_yuqi_select.add(bean);
                            }
                            yiyuqi_type=11;
                        }else {
                            images_select_yiyuqi.setImageResource(R.drawable.select_moren);
                            for (int i=0;i<list_yuqi.size();i++){
                                FolderxqBean.ResultBean bean=list_yuqi.get(i);
                                bean.setIsselect_db(false);
                            }
                            list_yuqi_select.clear();
                            yiyuqi_type=10;
                        }
                        yq_select_num1 = list_yuqi_select.size();
                        Log.i(TAG, "已逾期全选------result_allnum------ "+result_allnum );
                        Log.i(TAG, "已逾期全选------wc_select_num1------ "+wc_select_num1 );
                        Log.i(TAG, "已逾期全选------yq_select_num1------ "+yq_select_num1 );
                        select_all = wc_select_num1+yq_select_num1+wwc_select_num1;
                        if (select_all> 0) {
                            EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                            if (result_allnum==select_all){
                                tv_left.setText("取消全选");
                                quanxuan_type = 11;
                            }else {
                                tv_left.setText("全选");
                                quanxuan_type = 10;
                            }
                        }else {
                            EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                        }
                        yuqiAadapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.iv_add:
                // The "mini" preference is read on every click, so a change made elsewhere applies
                // without recreating the fragment. requireNonNull throws if the fragment is not
                // attached to an activity.
                jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini",false);
                Log.e(TAG, "--添加待办任务--极简模式--------"+jijianmoshi );
                if (MyApplication.isLogin()) {
                    if (jijianmoshi) {
                        addDaibanPup();
                    } else {
                        Intent intent = new Intent(getActivity(), AddEventActivity.class);
                        // simpleDateFormat and date must both be set before this click. id is
                        // passed through as is and may be null.
                        intent.putExtra("date", simpleDateFormat.format(date));
                        intent.putExtra("folderid", id);
                        startActivity(intent);
                    }
                } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Scrolls back to the top of scroll_view.
            case R.id.rl_chuangjian:
                scroll_view.smoothScrollTo(0, 0);
                break;
            case R.id.ll_gengduo:
                morePup(view);
                break;
            case R.id.tv_right:
               modify_gongneng();
                break;
             //垃圾箱点击事件
            case R.id.ll_gengduo10:
                ljxmorePup(view);
                break;
            case R.id.tv_right10:
                modify_ljx();
                break;

            // The plain id and its 10-suffixed twin share one handler. Without login the user is
            // sent to LoginActivity instead.
            case R.id.iv_search:
            case R.id.iv_search10:
                //搜索事件
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(getActivity(), EventSeachActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_shouye_vip:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(getActivity(), RightBuyActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Only posts LeftMenuBean on the default bus; nothing in this fragment changes.
            case R.id.rl_menu:
            case R.id.rl_menu10:
                //点击左边菜单
                if (MyApplication.isLogin()) {
                    EventBus.getDefault().post(new LeftMenuBean());
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //=============已逾期==============================
            case R.id.rl_line_yiyuqi:
                if (is_yiyuqi) {
                    mRlv.setVisibility(View.VISIBLE);
                    is_yiyuqi = false;
                    iv_yiyuqi.setImageResource(R.drawable.down_arrow);
                }else {
                    mRlv.setVisibility(View.GONE);
                    is_yiyuqi = true;
                    yuqi_hight=0;
                    iv_yiyuqi.setImageResource(R.drawable.left_arrow);
                }
                break;
                //点击 已逾期，滚动条滚动
            case R.id.rl_yuqi:
                if (list_yuqi.size()>0) {
                    mRlv.setVisibility(View.VISIBLE);
                    iv_yiyuqi.setImageResource(R.drawable.down_arrow);
                    is_yiyuqi = false;
                    if (list_nocomp.size()>0){
                        mRlv_wwc.setVisibility(View.VISIBLE);
                        iv_weiwancheng.setImageResource(R.drawable.down_arrow);
                        is_weiwancheng = false;
                        wwc_hight = mRlv_wwc.getMeasuredHeight();;
                        rl_line_wwc_hight = rl_line_weiwancheng.getMeasuredHeight();
                    }else {
                        wwc_hight=0;
                        rl_line_wwc_hight=0;
                    }
                    Log.e(TAG, "未完成高度--------- " + wwc_hight);
                    Log.e(TAG, " 未完成高度-边框---- " + rl_line_wwc_hight);
                int i_yuqi = wwc_hight + rl_line_wwc_hight;
                Log.e(TAG, "未完成总高度--- "+i_yuqi );
                scroll_view.smoothScrollTo(0, i_yuqi);
                }
                break;
            //=============已完成==============================
            case R.id.rl_line_yiwancheng:
                if (is_yiwancheng) {
                    mRlv_complete.setVisibility(View.VISIBLE);
                    is_yiwancheng = false;
                    iv_yiwancheng.setImageResource(R.drawable.down_arrow);
                }else {
                    mRlv_complete.setVisibility(View.GONE);
                    is_yiwancheng = true;
                    iv_yiwancheng.setImageResource(R.drawable.left_arrow);
                }
                break;
            //点击已完成，滚动条滚动
            case R.id.rl_wancheng:
                if (list_complete.size()>0) {
                    mRlv_complete.setVisibility(View.VISIBLE);
                    iv_yiwancheng.setImageResource(R.drawable.down_arrow);
                    is_yiwancheng = false;
                    //-------------未完成高度---------------------------------
                    if (list_nocomp.size()>0){
                        mRlv_wwc.setVisibility(View.VISIBLE);
                        iv_weiwancheng.setImageResource(R.drawable.down_arrow);
                        is_weiwancheng = false;
                        wwc_hight = mRlv_wwc.getMeasuredHeight();;
                        rl_line_wwc_hight = rl_line_weiwancheng.getMeasuredHeight();
                    }else {
                        wwc_hight=0;
                        rl_line_wwc_hight=0;
                    }
                    Log.i(TAG, "未完成高度--------- " + wwc_hight);
                    Log.i(TAG, " 未完成高度-边框---- " + rl_line_wwc_hight);
                    //------------已逾期---边框高度-------------
                    if (list_yuqi.size()>0){
                        mRlv.setVisibility(View.VISIBLE);
                        iv_yiyuqi.setImageResource(R.drawable.down_arrow);
                        is_yiyuqi = false;
                        yuqi_hight = mRlv.getMeasuredHeight();;
                        rl_line_yuqi_hight = rl_line_yiyuqi.getMeasuredHeight();
                    }else {
                        yuqi_hight=0;
                        rl_line_yuqi_hight=0;
                    }
                    Log.i(TAG, "逾期高度--------- " + yuqi_hight);
                    Log.i(TAG, " 逾期高度-边框---- " + rl_line_yuqi_hight);
                    int i_weiwancheng = wwc_hight + rl_line_wwc_hight+yuqi_hight + rl_line_yuqi_hight;
                    Log.i(TAG, "未完成+逾期总高度--- "+i_weiwancheng );
                    scroll_view.smoothScrollTo(0, i_weiwancheng);
                }
                break;

            //=============未完成==============================
            case R.id.rl_line_weiwancheng:
                if (is_weiwancheng) {
                    mRlv_wwc.setVisibility(View.VISIBLE);
                    is_weiwancheng = false;
                    iv_weiwancheng.setImageResource(R.drawable.down_arrow);

                }else {
                    mRlv_wwc.setVisibility(View.GONE);
                    is_weiwancheng = true;
                    wwc_hight=0;
                    iv_weiwancheng.setImageResource(R.drawable.left_arrow);
                }
                break;
            //===============垃圾箱全选-取消全选-----------------------
            case R.id.tv_left10:
                // Cleared before the select branch for the same reason as above: refilling from
                // list_ljx must not duplicate beans already picked.
                list_ljx_select.clear();
                if (ljx_quanxian_type==10){
                    tv_left10.setText("取消全选");
                    for (int i=0;i<list_ljx.size();i++){
                        FolderxqBean.ResultBean bean=list_ljx.get(i);
                        bean.setIsselect_db(true);
                        list_ljx_select.add(bean);
                    }
                    ljx_quanxian_type=11;
                    EventBus.getDefault().post(new LjxDaibanPilaingSuccessBean(true));

                }else {
                    tv_left10.setText("全选");
                    for (int i=0;i<list_ljx.size();i++){
                        FolderxqBean.ResultBean bean=list_ljx.get(i);
                        bean.setIsselect_db(false);
                    }
                    list_ljx_select.clear();
                    ljx_quanxian_type=10;
                    EventBus.getDefault().post(new LjxDaibanPilaingSuccessBean(false));
                }
                // The count is cached after the toggle; after the deselect branch it is always 0.
                list_ljx_select_size= list_ljx_select.size();
                Log.e(TAG, "---垃圾箱全选、取消全选---------- "+list_ljx_select_size);
                ljxAdapter.notifyDataSetChanged();
                break;
            // Global toggle. All three select lists are cleared first, so that the select branch
            // never appends to leftovers from earlier per-item or per-section picks.
            case R.id.tv_left:
                list_complete_select.clear();
                list_yuqi_select.clear();
                list_weiwancheng_select.clear();
                if (quanxuan_type==10){
                    tv_left.setText("取消全选");
                    //底部全选
                    images_select_yiyuqi.setImageResource(PublicUtils.getSelectItemBg());
                    images_select_yiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                    images_select_weiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                    //已逾期
                    for (int i=0;i<list_yuqi.size();i++){
                        FolderxqBean.ResultBean bean=list_yuqi.get(i);
                        bean.setIsselect_db(true);
                        list_yuqi_select.add(bean);
                    }
                    //已完成
                    for (int i=0;i<list_complete.size();i++){
                        FolderxqBean.ResultBean bean=list_complete.get(i);
                        bean.setIsselect_db(true);
                        list_complete_select.add(bean);
                    }
                    for (int i=0;i<list_nocomp.size();i++){
                        FolderxqBean.ResultBean bean=list_nocomp.get(i);
                        bean.setIsselect_db(true);
                        list_weiwancheng_select.add(bean);
                    }
                    Log.i(TAG, "已完成全选-----总的全选--- "+list_complete_select.size() );
                    Log.i(TAG, "已逾期全选-----总的全选--- "+list_yuqi_select.size() );
                    Log.i(TAG, "未完成全选-----总的全选--- "+list_weiwancheng_select.size() );

                    // All four flags move together, so the next click on any section button does
                    // the opposite of what tv_left just did.
                    quanxuan_type=11;
                    yiyuqi_type=11;
                    yiwancheng_type=11;
                    weiwancheng_type=11;
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(true));
                }else {
                    tv_left.setText("全选");
                    //底部全选
                    images_select_yiyuqi.setImageResource(R.drawable.select_moren);
                    images_select_yiwancheng.setImageResource(R.drawable.select_moren);
                    images_select_weiwancheng.setImageResource(R.drawable.select_moren);
                    //已逾期
                    for (int i=0;i<list_yuqi.size();i++){
                        FolderxqBean.ResultBean bean=list_yuqi.get(i);
                        bean.setIsselect_db(false);
                    }
                    //已完成
                    for (int i=0;i<list_complete.size();i++){
                        FolderxqBean.ResultBean bean=list_complete.get(i);
                        bean.setIsselect_db(false);
                    }
                    for (int i=0;i<list_nocomp.size();i++){
                        FolderxqBean.ResultBean bean=list_nocomp.get(i);
                        bean.setIsselect_db(false);
                    }
                    list_complete_select.clear();
                    list_yuqi_select.clear();
                    list_weiwancheng_select.clear();

                    quanxuan_type=10;
                    yiyuqi_type=10;
                    yiwancheng_type=10;
                    weiwancheng_type=10;
                    Log.e(TAG, "已逾期取消全选-----总的全选--- "+list_yuqi_select.size() );
                    Log.e(TAG, "已完成取消全选-----总的全选--- "+list_yuqi_select.size() );
                    Log.e(TAG, "未完成取消全选-----总的全选--- "+list_weiwancheng_select.size() );
                    // The cached counts are reset so that a later per-section click starts summing
                    // from zero.
                    select_all=0;
                    wc_select_num1=0;
                    yq_select_num1=0;
                    wwc_select_num1=0;
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                }
                // Every section's beans may have changed, so all three adapters are refreshed.
                yuqiAadapter.notifyDataSetChanged();
                wwcAdapter.notifyDataSetChanged();
                completedAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
