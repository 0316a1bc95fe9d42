package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.ClassifyAdapter;
import com.example.upcoming.model.adapter.LajixiangAdapter;
import com.example.upcoming.model.adapter.PriorityAdapter;
import com.example.upcoming.model.adapter.RepeatAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.PriorityEvent;
import com.example.upcoming.model.bean.RepeatEvent;
import com.example.upcoming.model.bean.YfolderBean;
import com.example.upcoming.model.utils.MoveImage;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.utils.StatusBarUtil;
import com.example.upcoming.model.view.MyZdyRecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen of to-dos: overdue, not-completed and completed lists plus a recycle-bin list, each
 * with its own adapter whose click, long-click, image and arrow callbacks all land here; it also
 * receives Baidu speech recognizer events.
 */
public class UpcomingFragment extends Fragment implements View.OnClickListener,
		UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick,
        UpComingCompletedAdapter.OnitemClick,UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick,
        WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener {
    private static final String TAG = "UpcomingFragment";
	private Context mContext;

	private TextView tv_year, tv_zhou, tv_tian, tv_sheng_tian;

	private TextView tv_yiwancheng_num, tv_yiyuqi_num, tv_weiwancheng_num, tv_select_time;

	private ImageView images_select_yiwancheng, images_select_yiyuqi, images_select_weiwancheng, iv_yiyuqi, iv_yiwancheng, iv_weiwancheng;

	private RelativeLayout rl_weiwancheng, rl_yuqi, rl_wancheng, rl_line_weiwancheng, rl_line_yiyuqi, rl_line_yiwancheng;

	private TextView tv_cj_num;

	private MyZdyRecyclerView mRlv, mRlv_wwc, mRlv_complete, mRlv_ljx;

	// 逾期列表数据
	private List<FolderxqBean.ResultBean> list_yuqi, list_complete;
	private List<YfolderBean.ResultBean> classify_list;
	/**
	 * The overdue group starts as the selected one; the other two start unselected.
	 */
	private boolean is_yiyuqi = true;
	private boolean is_yiwancheng = false;
	private boolean is_weiwancheng = false;
	// 分类列表弹框
	private PopupWindow classify_popu;
	private ClassifyAdapter classifyAdapter;
	private ImageView iv_shouye_vip;
	private String concre;
	// 时间
	private TextView tv_datetime;
	// popupWindo
	private PopupWindow popupW, popupWi, morePopu, popDateTime;
	// 根据月份和日期取的年
	private String ling_i, ling_month, ling_day;
	private int ling_monthfen_s, ling_year;
	// 重复
	private String unclosure, unrepeat;
	// 提醒时间结束类型
	private int monthfen, yearfen, dayfen;
	// 初始化日期参数
	private int monthfen_s;

	// 左上角完成状态
	private int weiwancheng_type = 10;
	private int yiyuqi_type = 10;
	private int yiwancheng_type = 10;

	private int quanxuan_type = 10;
	private int ljx_quanxian_type = 10;

	private int wwc_hight, rl_line_wwc_hight, rl_line_yuqi_hight, yuqi_hight;

	private RelativeLayout rl_notdata;
	private TextView tv_wwc_num, tv_yq_num, tv_wc_num;

	// 清理箱
	private List<FolderxqBean.ResultBean> list_ljx;
	private RelativeLayout rl_ljx_empty;
	private TextView tv_title, tv_right, tv_left, tv_title10, tv_right10, tv_left10;
	private RelativeLayout rl_title_lajixiang;
	private MoveImage ivAdd;
	private LinearLayout ll_title_right, ll_title_right10;

	private PopupWindow ljxmorePopu, paixuPopu, ljx_deletePopup;

	private String paixu;

	private LajixiangAdapter ljxAdapter;

	private WeiwcComingAdapter wwcAdapter;

	private UpComingAdapter yuqiAadapter;

	private UpComingCompletedAdapter completedAdapter;

	private ScrollView scr_ljx, scroll_view;

	private EditText et_daiban;
	private List<FolderxqBean.ResultBean> list_nocomp;

	private List<FolderxqBean.ResultBean> list_daiban_tixing;

	// 保存任务=点击类型（逾期未完成全选）
	private int select_all = 0;
	private int wwc_select_num1, yq_select_num1, wc_select_num1;
	/**
	 * 逾期选择操作项
	 */
	private List<FolderxqBean.ResultBean> list_yuqi_select;

	/**
	 * 完成选择操作项
	 */
	private List<FolderxqBean.ResultBean> list_complete_select;
	/**
	 * 未完成选择操作项
	 */
	private List<FolderxqBean.ResultBean> list_weiwancheng_select;
	// 合并集合
	private List<FolderxqBean.ResultBean> all_select;

	/**
	 * 垃圾箱选择项
	 */
	private List<FolderxqBean.ResultBean> list_ljx_select;

	private RelativeLayout rl_title_all, rl_menu, rl_menu10;

	private int year;

	private String token;

	private long jiangeTime, chaTimeStamp;

	private String hour_1, min_1, month_1, date_1, newtimes;

	private int list_nocomp_num, list_complete_num, yuqi_list_num, list_ljx_select_size, ljx_result_size;

	private RelativeLayout rl_chuangjian;

	private long startTimeStamp_1;

	// 日期数据
	private String select_date;
	// 时间数据
	private String select_time;
	// 重复规则
	private RelativeLayout rl_repeat_end;
	// 重复周期
	private TextView tv_repeat, tv_repeat_end;
	// 点击创建需要的数据
	private String result_date, result_time, title, pr_priority;
	// 点击周后面时间
	private String xingqi;
	// 点击月后面时间
	private String str_riqi;
	// 点击年后面时间
	private String nongli_riqi;

	private String zhou_time;

	private int day_ofweek, week_ofmonth;

	private Date date;

	private int result_allnum;

	TimePickerView pvTime;

	private List<String> yueri_list = new ArrayList<>();

	private List<String> nian_list = new ArrayList<>();

	private List<String> zhou1_list = new ArrayList<>();
	private List<String> zhou2_list = new ArrayList<>();
	private List<String> zhou3_list = new ArrayList<>();
	private List<String> zhou4_list = new ArrayList<>();
	private List<String> zhou5_list = new ArrayList<>();
	private List<String> zhou6_list = new ArrayList<>();
	private List<String> zhou7_list = new ArrayList<>();

	private List<String> getzhou_list = new ArrayList<>();

	private SimpleDateFormat simpleDateFormat;
	private List<PriorityEvent> priority_list, priority_list_add;
	private List<RepeatEvent> repeat_list;
	private PopupWindow priorityPop;
	private PriorityAdapter priAdapter, priAdapter_add;
	private RepeatAdapter repeatAdapter;
	private String pr_priority_add;
	private String state_add = "0";
	String ctime = "";

	private EventManager eventManager;

	private StringBuffer finalData;

	private PopupWindow addDaibanPop;

	private String id;

	private String priority;
	private int ch_numtype;
	private String ch_name;

	private StringBuffer sBuffer;

	private PopupWindow popupWi_end;

	private StringBuffer ljx_all_id;

	private String[] arrayResult;

	private boolean checked;

	private boolean isMima;

	private int cfend_numtype;

	// 语音识别结果
	private Map<String, String> voiceResultMap = new HashMap<>();
	private int selectSoundIndex = 0;
	private String selectSoundTitle = "0";
	private ArrayList<String> ciList = new ArrayList<>();
	protected boolean enableOffline = false;

	/**
	 * Days in a week.
	 */
	public static final int WEEKDAYS = 7;

	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one.
	 */
	public static String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	// 判断是否是登陆状态
	private boolean login_jijian;

	//判断是否是极简模式
	private boolean jijianmoshi;

	@SuppressLint("SetTextI18n")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Pan the window instead of resizing it when the soft keyboard opens, so the layout keeps
		// its size while the task input is edited.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_upcoming, container, false);
		//① 首先获取到要注册的类对象
		EventBus.getDefault().register(this);

		mContext = getActivity();

		// A fresh buffer per view creation, so text from an earlier view is not carried over.
		sBuffer = new StringBuffer();


		//改变状态栏字体颜色为黑色
		StatusBarUtil.setTranslucentStatus(getActivity());
		StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);


		// Both values default to an empty string when nothing was saved under "CehuaInfor".
		SharedPrefUtil share = new SharedPrefUtil(mContext, "CehuaInfor");
		id = share.getString("cehua_id", "");
		title = share.getString("cehua_title", "");
		//是否是极简模式
		jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini", false);

		Log.i(TAG,"----极简模式--------"+jijianmoshi);

		// Selection lists are recreated on every onCreateView, so selections from a previous view
		// are dropped.
		list_daiban_tixing = new ArrayList<>();

		list_complete_select = new ArrayList<>();
		list_weiwancheng_select = new ArrayList<>();
		list_yuqi_select = new ArrayList<>();
		all_select = new ArrayList<>();
		list_ljx_select = new ArrayList<>();

		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String new1 = format.format(new Date(System.currentTimeMillis()));
		// Formatting now as yyyy-MM-dd and parsing it back gives today at midnight. If parsing
		// fails, str_riqi stays null.
		try {
			@SuppressLint("SimpleDateFormat") final DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			final Date date2 = df2.parse(new1);
			// %tj is the zero-padded three-digit day of the year, e.g. 1 February gives "032".
			str_riqi = String.format("%tj", date2);

			Log.e(TAG, "----今天日期是在这年的第几天--------" + str_riqi);

		} catch (ParseException e) {
			e.printStackTrace();
		}


		// 初始化当前日期
		Date date = new Date(System.currentTimeMillis());
		// This local shadows the date field; the field is not assigned here.
		Log.i(TAG, "获取当前时间----------- " + date);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// 获取年份
		year = calendar.get(Calendar.YEAR);

		// 获取一年中的某一天
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		// 获取一年中的某周
		int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

		// 剩余时间
		int chadays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - dayOfYear;

		// The header texts are filled only after initView has run on the inflated view, and
		// listeners are attached before any data is loaded.
		initView(view);

		viewsAddListener();

		tv_year.setText("" + year);
		tv_zhou.setText("第" + weekOfYear + "周");
		tv_tian.setText("第" + dayOfYear + "天");
		// getActualMaximum gives 365 or 366 for the current year, e.g. day 32 of a 365-day year
		// shows "今年还有333天". The week number follows the device locale's first day of the week.
		tv_sheng_tian.setText("今年还有" + chadays + "天");

		// 查一年有多少天
		Calendar calendar_allyear = Calendar.getInstance();
		// 2000 is a leap year, so the maximum below is always 366; the result is only logged.
		calendar_allyear.set(Calendar.YEAR, 2000);

		// 一年有多少天
		int day = calendar_allyear.getActualMaximum(Calendar.DAY_OF_YEAR);

		Log.i(TAG, "2000年共多少天---- " + day);

		//判断登陆
		if (MyApplication.isLogin()) {
			token = MyApplication.getToken();

			initInfo();

			getUserAllInfo(token);
		}

		return view;
	}


}
