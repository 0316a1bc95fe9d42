/*
 * Runs the to-do screen for one folder or for the recycle bin. It fetches the folder's items over
 * Retrofit, sorts them into not-completed, overdue and completed lists, and binds each list to its
 * adapter. Adapter callbacks and header clicks toggle a per-item selection flag and keep three
 * parallel selection lists in step; the sizes of those lists drive the select-all labels and a
 * DaibanPilaingSuccessBean posted on EventBus. Batch actions (move, priority, delete, restore,
 * purge) join the selected ids with commas, call the server, reset the editing state and post a
 * refresh event that this fragment also receives, which reloads the folder. A quick-add popup
 * gathers text, date and time, priority, repeat and repeat-end choices in shared fields, and
 * addEvent sends them and schedules AlarmTimer alarms for the new item. EventBus registration in
 * onCreateView is paired with unregistration in onDestroy, as is the speech listener.
 */
package com.example.upcoming.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.ClassifyAdapter;
import com.example.upcoming.model.adapter.LajixiangAdapter;
import com.example.upcoming.model.adapter.PriorityAdapter;
import com.example.upcoming.model.adapter.RepeatAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.AddItemsBean;
import com.example.upcoming.model.bean.AddUpComingEventBean;
import com.example.upcoming.model.bean.DaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.DeleteRecordBean;
import com.example.upcoming.model.bean.DrawerLayoutSuccessBean;
import com.example.upcoming.model.bean.EventMsgRefreshRecord;
import com.example.upcoming.model.bean.EventupSuccessBean;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.IsFinishBean;
import com.example.upcoming.model.bean.JijianSuccessBean;
import com.example.upcoming.model.bean.LajixiangDeleteBean;
import com.example.upcoming.model.bean.LeftMenuBean;
import com.example.upcoming.model.bean.LjxDaibanPilaingSuccessBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiClickBean;
import com.example.upcoming.model.bean.LoginSuccessBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.NotifyRefreshTabStyle;
import com.example.upcoming.model.bean.PaySuccessBean;
import com.example.upcoming.model.bean.PiliangBianjiBean;
import com.example.upcoming.model.bean.PiliangBianjiClickBean;
import com.example.upcoming.model.bean.PriorityEvent;
import com.example.upcoming.model.bean.RecognitionResult;
import com.example.upcoming.model.bean.RepeatEvent;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.TabRefrushSuccessBean;
import com.example.upcoming.model.bean.UserInfoBean;
import com.example.upcoming.model.bean.UserPicBean;
import com.example.upcoming.model.bean.YfolderBean;
import com.example.upcoming.model.service.ClockService;
import com.example.upcoming.model.utils.AlarmTimer;
import com.example.upcoming.model.utils.ChinaDate;
import com.example.upcoming.model.utils.DateTimeUtil;
import com.example.upcoming.model.utils.LunarCalendar;
import com.example.upcoming.model.utils.MoveImageView;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.model.utils.StatusBarUtil;
import com.example.upcoming.model.utils.WheelView;
import com.example.upcoming.model.view.MyZdyRecyclerView;
import com.example.upcoming.ui.activity.AddEventActivity;
import com.example.upcoming.ui.activity.AddListActivity;
import com.example.upcoming.ui.activity.EventDetailsActivity;
import com.example.upcoming.ui.activity.EventSeachActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.RecordingActivity;
import com.example.upcoming.ui.activity.RightBuyActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home screen of to-dos: overdue, not-completed and completed lists plus a recycle-bin list, each
 * with its own adapter whose click, long-click, image and arrow callbacks all land here; it also
 * receives Baidu speech recognizer events.
 *
 * Shows the to-do list for the selected folder or the trash. It takes item clicks from three list
 * adapters and refreshes itself from EventBus events, all delivered on the main thread because
 * every handler touches views.
 *
 * Screen hosting three task groups (overdue, completed, not completed). It serves the item,
 * long-press, avatar and arrow callbacks of all three adapters. The group is passed in as a status
 * string ("已逾期", "已完成", "未完成") or, in selection mode, as a code (11, 10, 12).
 *
 * 分类夹内待办
 *
 * Fragment that acts as the click, long-click, image and arrow listener for all three list
 * adapters and as the speech EventListener. The repeat choice and repeat-end choice are kept in
 * fields so both pop-ups can see the last selection.
 */
public class UpcomingFragment extends Fragment implements View.OnClickListener,
		UpComingAdapter.OnitemClick, UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick,
        UpComingCompletedAdapter.OnitemClick,UpComingCompletedAdapter.OnItemLongClick, UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick,
        WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick, EventListener {
    private static final String TAG = "UpcomingFragment";
	/**
	 * Set to the host activity in onCreateView. Toasts, preferences, adapters and popups all use
	 * it, so every handler that runs after detachment still reaches for this same activity
	 * reference.
	 */
	private Context mContext;

	/**
	 * Header labels, filled once in onCreateView: the current year, the week of the year, the day
	 * of the year and the days left in the year.
	 */
	private TextView tv_year, tv_zhou, tv_tian, tv_sheng_tian;

	/**
	 * Section header counters for completed, overdue and not completed. tv_select_time belongs to
	 * the quick-add popup and is reassigned each time that popup opens, so it is null until
	 * addDaibanPup has run.
	 */
	private TextView tv_yiwancheng_num, tv_yiyuqi_num, tv_weiwancheng_num, tv_select_time;

	/**
	 * images_select_* are the per-section select-all boxes, shown only in batch-edit mode. iv_*
	 * are the section arrows: down_arrow means the list is expanded and left_arrow means it is
	 * collapsed.
	 */
	private ImageView images_select_yiwancheng, images_select_yiyuqi, images_select_weiwancheng, iv_yiyuqi, iv_yiwancheng, iv_weiwancheng;

	/**
	 * rl_weiwancheng, rl_yuqi and rl_wancheng are summary tiles that scroll to their section. The
	 * rl_line_* bars are section headers that collapse or expand their list and carry the
	 * completed-skin background.
	 */
	private RelativeLayout rl_weiwancheng, rl_yuqi, rl_wancheng, rl_line_weiwancheng, rl_line_yiyuqi, rl_line_yiwancheng;

	private TextView tv_cj_num;

	/**
	 * mRlv holds the overdue items, mRlv_wwc the not-completed items, mRlv_complete the completed
	 * items and mRlv_ljx the recycle-bin items.
	 */
	private MyZdyRecyclerView mRlv, mRlv_wwc, mRlv_complete, mRlv_ljx;

	// 逾期列表数据
	private List<FolderxqBean.ResultBean> list_yuqi, list_complete;
	/**
	 * Folders offered by the move-to-folder popup. It is created in classifyPup and filled
	 * asynchronously by yfolder, so it stays null until that popup has been opened once.
	 */
	private List<YfolderBean.ResultBean> classify_list;
	/**
	 * True means the overdue list is collapsed. It starts true, DrawerLayoutSuccess sets it back
	 * to true, and folderxq hides mRlv again after binding while it stays true, so the overdue
	 * section opens collapsed.
	 */
	private boolean is_yiyuqi = true;
    //是否隐藏  已完成
    private boolean is_yiwancheng = false;
    //是否隐藏  未完成
    private boolean is_weiwancheng = false;
	// 分类列表弹框
	private PopupWindow classify_popu;
	private ClassifyAdapter classifyAdapter;
	/**
	 * VIP badge in the title bar. getUserAllInfo sets its image from the server's uvip field, and
	 * logout resets it to the non-VIP image.
	 */
	private ImageView iv_shouye_vip;
	/**
	 * Repeat-end detail sent to the server as "concre": empty for never, a yyyy-MM-dd string in
	 * date mode, or the wheel's count in count mode. It is reset to "" when the quick-add popup
	 * closes and when the repeat type is set to 0.
	 */
	private String concre;
	// 时间
	private TextView tv_datetime;
	// popupWindo
	private PopupWindow popupW, popupWi, morePopu, popDateTime;
	// 根据月份和日期取的年
	private String ling_i, ling_month, ling_day;
	/**
	 * Today's 1-based month and year, computed inside addEvent's repeat branch and used to build
	 * the monthly and yearly reminder strings.
	 */
	private int ling_monthfen_s, ling_year;
	// 重复
	private String unclosure, unrepeat;
	// 提醒时间结束类型
	private int monthfen, yearfen, dayfen;
	// 初始化日期参数
	/**
	 * 添加 -提醒时间- 全局变量
	 */
	private int monthfen_s;

	// 左上角完成状态
    private int weiwancheng_type=10;//全部为false，没选择任何一个。
    /**
     * Each section's select-all state: 10 means off and 11 means on. A section click flips it,
     * deselecting a single item in that section forces it back to 10, and modify_gongneng resets
     * all of them.
     */
    private int yiyuqi_type=10;//全部为false，没选择任何一个。
    private int yiwancheng_type=10;//全部为false，没选择任何一个。

    /**
     * Top-bar select-all state across all three sections, 10 off and 11 on. After every selection
     * change it is recomputed by comparing select_all with result_allnum.
     */
    private int quanxuan_type = 10;
    /**
     * Select-all state of the recycle-bin title bar, 10 off and 11 on. It is compared against
     * ljx_result_size after each bin item toggle.
     */
    private int ljx_quanxian_type = 10;

	/**
	 * Heights in pixels read with getMeasuredHeight, so they come from the last layout pass. The
	 * tile clicks add them to compute smoothScrollTo offsets, and collapsing a section zeroes its
	 * cached list height.
	 */
	private int wwc_hight, rl_line_wwc_hight, rl_line_yuqi_hight, yuqi_hight;

	/**
	 * Empty-state view shown in place of scroll_view when the folder returns no items and after
	 * logout.
	 */
	private RelativeLayout rl_notdata;
	private TextView tv_wwc_num, tv_yq_num, tv_wc_num;

	// 清理箱
    private List<FolderxqBean.ResultBean> list_ljx;
	/**
	 * Empty-state view for the recycle bin, shown when folderxq_lajixiang returns zero items.
	 */
	private RelativeLayout rl_ljx_empty;
	/**
	 * tv_title, tv_left and tv_right belong to the normal title bar; the *10 views belong to the
	 * recycle-bin bar. The left view toggles select-all and the right view leaves batch-edit mode;
	 * both are visible only while editing.
	 */
	private TextView tv_title, tv_right, tv_left, tv_title10, tv_right10, tv_left10;
	/**
	 * Recycle-bin title bar. Every code path that shows it hides rl_title_all, and every path that
	 * shows rl_title_all hides it.
	 */
	private RelativeLayout rl_title_lajixiang;
	private MoveImageView ivAdd;
	/**
	 * Search and more-menu group of each title bar, hidden during batch edit and restored by
	 * modify_gongneng or modify_ljx.
	 */
	private LinearLayout ll_title_right, ll_title_right10;

	/**
	 * Popups for the bin's more-menu, the sort menu and the bin delete confirmation. Each is
	 * reassigned every time it is shown, so its click handlers dismiss the latest instance.
	 */
	private PopupWindow ljxmorePopu, paixuPopu, ljx_deletePopup;

	private String paixu;

    //垃圾箱
    private LajixiangAdapter ljxAdapter;

    private WeiwcComingAdapter wwcAdapter;//未完成

    private UpComingAdapter yuqiAadapter;//已逾期

    private UpComingCompletedAdapter completedAdapter;//已完成

	/**
	 * scr_ljx wraps the bin list and scroll_view wraps the three-section list; the tile clicks
	 * scroll scroll_view to a computed offset.
	 */
	private ScrollView scr_ljx, scroll_view;

	/**
	 * 待办事项
	 */
	private EditText et_daiban;
    //未完成数据
    private List<FolderxqBean.ResultBean> list_nocomp;

	/**
	 * Not-completed items that are not overdue and whose state is not "1". folderxq refills it on
	 * each load and hands it to 处理待办提醒 to schedule their alarms.
	 */
	private List<FolderxqBean.ResultBean> list_daiban_tixing;

	// 保存任务=点击类型（逾期未完成全选）
	private int select_all = 0;
	/**
	 * Cached sizes of the three selection lists. select_all is always recomputed as their sum, so
	 * each cache must be updated whenever its list changes. Example: 2 completed, 1 overdue and 0
	 * not-completed items selected give 3; if result_allnum is also 3, the top label switches to
	 * 取消全选.
	 */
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

	/**
	 * rl_title_all is the normal title bar; rl_menu and rl_menu10 open the side menu through
	 * LeftMenuBean, or the login screen when logged out.
	 */
	private RelativeLayout rl_title_all, rl_menu, rl_menu10;

	/**
	 * Current year, read in onCreateView. It is passed to every adapter and compared with the
	 * picked year in setDatetime.
	 */
	private int year;

	/**
	 * Login token from MyApplication. Requests read this field directly, so it stays null until a
	 * logged-in start or a login event sets it.
	 */
	private String token;

	/**
	 * jiangeTime is the repeat interval handed to AlarmTimer. chaTimeStamp is the picked time
	 * minus startTimeStamp_1; it is reset to 0 whenever a picker popup opens and is only logged.
	 */
	private long jiangeTime, chaTimeStamp;

	private String hour_1, min_1, month_1, date_1, newtimes;

	/**
	 * The first three hold the section sizes from the last load in which each section was
	 * non-empty; onClcik ticks a section box when its selected count reaches this number.
	 * ljx_result_size is the bin's item count and list_ljx_select_size is its selected count.
	 */
	private int list_nocomp_num, list_complete_num, yuqi_list_num, list_ljx_select_size, ljx_result_size;

	/**
	 * "Created" tile; clicking it scrolls the list back to the top.
	 */
	private RelativeLayout rl_chuangjian;

	/**
	 * Timestamp of now plus two minutes, taken when the quick-add popup or the picker opens. It is
	 * the baseline for chaTimeStamp.
	 */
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

	/**
	 * Date and time string for one monthly weekday reminder, rebuilt for each date in repeat type
	 * 4.
	 */
	private String zhou_time;

	/**
	 * day_ofweek uses the Calendar numbering 1 (Sunday) to 7 (Saturday). Both values are set from
	 * now when the quick-add popup or the picker opens, and repeatPup overwrites them from the
	 * picked time. getdates reads the field day_ofweek rather than a parameter.
	 */
	private int day_ofweek, week_ofmonth;

	/**
	 * Current time taken by initInfo. The add button formats it as yyyy.MM.dd for
	 * AddEventActivity, so initInfo must have run first; it does whenever the user is logged in.
	 */
	private Date date;

    /**
     * After folderxq, the number of items placed in one of the three sections. The top select-all
     * compares the total selection against it.
     */
    private int result_allnum;

	TimePickerView pvTime;

	/**
	 * Reminder date strings for repeat type 7, one per remaining month of the current year.
	 */
	private List<String> yueri_list = new ArrayList<>();

	/**
	 * Reminder date strings for repeat type 5: the same month and day for eleven consecutive
	 * years.
	 */
	private List<String> nian_list = new ArrayList<>();

	/**
	 * Dates that fall in the target week of their month, bucketed by weekday from Monday (zhou1)
	 * to Sunday (zhou7) by getdates.
	 */
	private List<String> zhou1_list = new ArrayList<>();
	private List<String> zhou2_list = new ArrayList<>();
	private List<String> zhou3_list = new ArrayList<>();
	private List<String> zhou4_list = new ArrayList<>();
	private List<String> zhou5_list = new ArrayList<>();
	private List<String> zhou6_list = new ArrayList<>();
	private List<String> zhou7_list = new ArrayList<>();

	/**
	 * After getdates this refers to one of the zhou lists itself, not a copy. getdates clears it
	 * and every bucket before reassigning it.
	 */
	private List<String> getzhou_list = new ArrayList<>();

	/**
	 * Set by initInfo to yyyy.MM.dd. The add-button branch for AddEventActivity uses it to format
	 * date.
	 */
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Option lists for the batch priority popup and for the quick-add popup; each holds four
	 * entries with codes "0" to "3".
	 */
	private List<PriorityEvent> priority_list, priority_list_add;
	private List<RepeatEvent> repeat_list;
	private PopupWindow priorityPop;
	/**
	 * priAdapter serves the batch priority popup and priAdapter_add the quick-add popup; each
	 * marks its current code.
	 */
	private PriorityAdapter priAdapter, priAdapter_add;
	private RepeatAdapter repeatAdapter;
	/**
	 * Quick-add priority code "0" to "3". It defaults to "0" when the popup opens with it empty
	 * and is set back to "" when the popup closes.
	 */
	private String pr_priority_add;
	/**
	 * Reminder flag sent as "state": "0" while the quick-add switch is on and "1" while it is off.
	 */
	private String state_add = "0";
	/**
	 * Reminder date and time of the newly created item, built from the server's reply in addEvent.
	 */
	String ctime = "";

	/**
	 * Speech recognizer created with "asr" in viewsAddListener, with this fragment registered as
	 * its listener. onDestroy cancels it and unregisters the listener.
	 */
	private EventManager eventManager;

	/**
	 * After the id loops this refers to sBuffer itself, since StringBuffer.append returns the same
	 * buffer.
	 */
	private StringBuffer finalData;

	/**
	 * 添加待办 popup window
	 */
	private PopupWindow addDaibanPop;

	/**
	 * Current folder id, first read from the CehuaInfor preferences and replaced by
	 * DrawerLayoutSuccessBean. It is the target of every reload and the folder assigned to new
	 * items.
	 */
	private String id;

	/**
	 * Last confirmed batch priority; it is passed to PriorityAdapter so the popup marks that
	 * choice.
	 */
	private String priority;
	/* 重复 */
	private int ch_numtype;
	/**
	 * ch_numtype is the repeat type chosen in repeatPup and mirrored as a string in unrepeat. Type
	 * 0 means no repeat and hides the repeat-end row. ch_name is the label of the chosen option
	 * and is only logged.
	 */
	private String ch_name;

	/**
	 * Shared builder for comma-joined id lists. Every batch method calls setLength(0) first;
	 * without that, ids from the previous action would be sent again.
	 */
	private StringBuffer sBuffer;

	private PopupWindow popupWi_end;

	/**
	 * Refers to sBuffer after the bin id loops; ljxPopDelete and LjxPiliangBianjiClick read it
	 * back as a string.
	 */
	private StringBuffer ljx_all_id;

	/**
	 * Latest partial recognition candidates. They are stored on asr.partial and read on
	 * asr.finish.
	 */
	private String[] arrayResult;

	/**
	 * State of the quick-add reminder switch. addEvent schedules alarms only while it is true,
	 * including for items created from a voice result.
	 */
	private boolean checked;

    /**
     * True when the server's "mini" field is "0". getUserAllInfo stores it as the "mini"
     * preference, which the fragment reads back as jijianmoshi.
     */
    private boolean isMima;//是否有密码

	/* 重复结束 */
	private int cfend_numtype;

	// 语音识别结果
	private Map<String, String> voiceResultMap = new HashMap<>();
	private int selectSoundIndex = 0;
	private String selectSoundTitle = "0";
    /**
     * Labels 1次 to 60次 for the repeat-count wheel, rebuilt each time repeatEndPup opens.
     */
    private ArrayList<String> ciList = new ArrayList<String>();
    // 是否使用离线命令词功能
    protected boolean enableOffline = false ;

	public static final int WEEKDAYS = 7;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday and day 2 maps to 周一.
	 */
	public static String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	// 判断是否是登陆状态
	private boolean login_jijian;

	//判断是否是极简模式
	private boolean jijianmoshi;

	/**
	 * Setup order matters: str_riqi (today's day of the year) and year are computed before
	 * initView because the adapters are built with them, mContext is set before viewsAddListener
	 * creates the recognizer, and folder data loads last and only when logged in.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_upcoming, container, false);
		//① 首先获取到要注册的类对象
		EventBus.getDefault().register(this);

		mContext = getActivity();

		sBuffer = new StringBuffer();


		//改变状态栏字体颜色为黑色
		StatusBarUtil.setTranslucentStatus(getActivity());
		StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);


		// Folder id and title last chosen from the side menu. An empty title leads initView to
		// show the normal title bar.
		SharedPrefUtil share = new SharedPrefUtil(mContext, "CehuaInfor");
		id = share.getString("cehua_id", "");
		title = share.getString("cehua_title", "");
		//是否是极简模式
		jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini", false);

		Log.i(TAG,"----极简模式--------"+jijianmoshi);

		// All selection lists are created here, before initView, and are never replaced; the click
		// handlers call clear and add on them without null checks.
		list_daiban_tixing = new ArrayList<>();

		list_complete_select = new ArrayList<>();
		list_weiwancheng_select = new ArrayList<>();
		list_yuqi_select = new ArrayList<>();
		all_select = new ArrayList<>();
		list_ljx_select = new ArrayList<>();

		// Today is formatted and parsed back to get midnight. %tj then gives the day of the year,
		// zero-padded to three digits, so the first of February gives "032"; setDatetime later
		// parses it back to an int.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String new1 = format.format(new Date(System.currentTimeMillis()));
		try {
			@SuppressLint("SimpleDateFormat") final DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			final Date date2 = df2.parse(new1);
			str_riqi = String.format("%tj", date2);

			Log.e(TAG, "----今天日期是在这年的第几天--------" + str_riqi);

		} catch (ParseException e) {
			e.printStackTrace();
		}


		// 初始化当前日期
		Date date = new Date(System.currentTimeMillis());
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

		// initView must run before viewsAddListener and the header setText calls because it looks
		// up every view field they touch.
		initView(view);

		viewsAddListener();

		tv_year.setText("" + year);
		tv_zhou.setText("第" + weekOfYear + "周");
		tv_tian.setText("第" + dayOfYear + "天");
		// Days left is the year's maximum day-of-year minus today; day 100 of a 365-day year shows
		// 265.
		tv_sheng_tian.setText("今年还有" + chadays + "天");

		// 查一年有多少天
		Calendar calendar_allyear = Calendar.getInstance();
		calendar_allyear.set(Calendar.YEAR, 2000);

		// 一年有多少天
		int day = calendar_allyear.getActualMaximum(Calendar.DAY_OF_YEAR);

		Log.i(TAG, "2000年共多少天---- " + day);

		//判断登陆
		if (MyApplication.isLogin()) {
			// A logged-in start loads the current folder through initInfo and refreshes the VIP
			// badge and minimal-mode flag through getUserAllInfo.
			token = MyApplication.getToken();

			initInfo();

			getUserAllInfo(token);
		}

		return view;
	}


    /**
     * Looks up every view and wires clicks to this fragment, then creates the four adapters over
     * the field lists. The fragment only ever clears and refills these list objects in place, so
     * notifyDataSetChanged is the only step needed after a change.
     */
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
        mRlv_ljx.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        mRlv_ljx.setLayoutManager(layoutmanager);
        list_ljx = new ArrayList<>();
        ljxAdapter = new LajixiangAdapter(getActivity(), list_ljx, str_riqi, year);
        mRlv_ljx.setAdapter(ljxAdapter);
        // The arrow flips the bin item's isSelect expansion flag and redraws the whole list.
        ljxAdapter.setArrowClick(new LajixiangAdapter.OnArrowClick() {
            @Override
            public void onarrowClcik(int position) {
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
        // The flag s tells whether bin selection mode is active. In that mode a tap toggles
        // isselect_db and mirrors it in list_ljx_select; otherwise a toast says bin items cannot
        // be edited.
        ljxAdapter.setOnLjxitemClick(new LajixiangAdapter.OnLjxitemClick() {
            @Override
            public void onLjxitemClick(int position, boolean s) {
                Log.e(TAG, "s--垃圾箱---------- " + s);
                if (s) {
                    FolderxqBean.ResultBean resultBeanxiao = list_ljx.get(position);
                    String id = resultBeanxiao.getId();
                    Log.e(TAG, "ljx_id1--垃圾箱---------- " + id);
                    Log.e(TAG, "getUpevent--垃圾箱---------- " + resultBeanxiao.getUpevent());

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
                    // The bottom bar receives LjxDaibanPilaingSuccessBean with whether anything is
                    // selected. When every bin item is selected (for example 4 of ljx_result_size
                    // 4), the label becomes 取消全选 and the state 11.
                    list_ljx_select_size = list_ljx_select.size();
                    Log.i(TAG, "list_ljx_select--垃圾箱---------- " + list_ljx_select_size);

                    if (list_ljx_select_size > 0) {
                        EventBus.getDefault().post(new LjxDaibanPilaingSuccessBean(true));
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

        // Add button; its image follows the current skin and is hidden during batch edit.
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

        // The three section adapters all receive str_riqi, year and the minimal-mode flag, and
        // this fragment handles their click, long-click, avatar and arrow callbacks.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRlv_wwc.setLayoutManager(mLayoutManager);
        list_nocomp = new ArrayList<>();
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

        // Nested scrolling is switched off on each list so that the outer ScrollView does the
        // scrolling.
        mRlv.setNestedScrollingEnabled(false);
        mRlv_wwc.setNestedScrollingEnabled(false);
        mRlv_complete.setNestedScrollingEnabled(false);


        Log.e(TAG, "----id--------" + id);
        Log.e(TAG, "----title--------" + title);
        if (!PublicUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // The title 垃圾箱 switches to the bin title bar and, when logged in, loads the bin. Any
        // other title, or none, shows the normal bar; that folder is loaded by initInfo.
        if (!PublicUtils.isEmpty(title)) {//垃圾箱
            if (title.equals("垃圾箱")) {//垃圾箱
                tv_title10.setText(title);
                rl_title_all.setVisibility(View.GONE);
                rl_title_lajixiang.setVisibility(View.VISIBLE);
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


    /**
     * Records the current date for the add screen and reloads the current folder when an id is
     * known. It runs on a logged-in start, after login and on AddItemsBean.
     */
    @SuppressLint("SimpleDateFormat")
    private void initInfo() {

        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        //获取当前时间
        date = new Date(System.currentTimeMillis());
        Log.i(TAG, "simpleDateFormat.format(date)---- " + simpleDateFormat.format(date));

        if (!PublicUtils.isEmpty(id)) {
            folderxq(id);//文件夹详情
        }
    }


    //获取用户所有信息（接口请求）
    private void getUserAllInfo(String token) {
        // Each request builds its own Retrofit client against MyServer.USER_INFO. On Android,
        // Retrofit delivers enqueue callbacks on the main thread, so the callback can touch views
        // directly.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<UserInfoBean> call = myServer.getUserAllInfo(token);
        call.enqueue(new retrofit2.Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                if (response.body() != null) {
                    Log.e(TAG, "获取用户所有信息---------------" + response.body().toString());
                    //获取是否为vip
                    String uvip = response.body().getResult().getUvip();
                    //获取密码状态
                    String mini = response.body().getResult().getMini();
                    // uvip "1" shows the VIP badge and any other non-empty value shows the non-VIP
                    // badge; an empty value leaves the badge as it is.
                    if (!PublicUtils.isEmpty(uvip)) {//vip
                        if (uvip.equals("1")) {
                            iv_shouye_vip.setImageResource(R.drawable.shouye_vip);
                        } else {
                            iv_shouye_vip.setImageResource(R.drawable.shouye_no_vip);
                        }
                    }
                    // mini "0" sets isMima true and any other non-empty value sets it false. Only
                    // a non-empty value is written back, so with "0" the next preference read
                    // makes jijianmoshi true and the add button opens the quick-add popup.
                    if (!PublicUtils.isEmpty(mini)) {//密码
                        if (mini.equals("0")) {
                            isMima = true;
                        } else {
                            isMima = false;
                        }
                    }

                    if (!PublicUtils.isEmpty(mini)) {//密码
                        SharedPrefUtil prefdl = new SharedPrefUtil(mContext, "UserInfor");
                        prefdl.putBoolean("mini", isMima);
                        prefdl.commit();
                    }
                }
            }

            // Failures are ignored, leaving the badge and the preference unchanged.
            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
            }
        });
    }

    /**
     * A folder chosen in the side menu resets the collapse flags (overdue collapsed, the others
     * expanded) and switches the title bar. The title 垃圾箱 loads the bin and any other title loads
     * the folder; an empty id changes only the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DrawerLayoutSuccess(DrawerLayoutSuccessBean bean) {
        is_yiyuqi = true;
        is_yiwancheng = false;
        is_weiwancheng = false;
        mRlv.setVisibility(View.GONE);

        id = bean.getId();
        title = bean.getTitle();
        Log.e(TAG, "-分类中的代办列表---id--------" +id);
        Log.e(TAG, "-分类中的代办列表---title--------" +title);
        if(!PublicUtils.isEmpty(title)){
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

    /**
     * Reloads the current folder after an item has been updated elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventupSuccess(EventupSuccessBean bean) {
        folderxq(id);
    }

    /**
     * Overloads EventupSuccess on the event type; tab refreshes reload the folder only while
     * logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventupSuccess(TabRefrushSuccessBean bean) {
        Log.e(TAG, "----tab刷新回调--------" );
        if(MyApplication.isLogin()){
            folderxq(id);
        }
    }

    /**
     * Logout resets every counter to "0", shows the empty state and the non-VIP badge, and empties
     * the three lists, notifying only the adapters whose lists were non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsgRefreshRecord event) {
        Log.e(TAG, "------退出成功回调------- ");
        rl_title_all.setVisibility(View.VISIBLE);
        rl_title_lajixiang.setVisibility(View.GONE);
        tv_cj_num.setText("0");
        tv_wc_num.setText("0");
        tv_yq_num.setText("0");
        tv_wwc_num.setText("0");
        iv_shouye_vip.setImageResource(R.drawable.shouye_no_vip);
        scroll_view.setVisibility(View.GONE);
        rl_notdata.setVisibility(View.VISIBLE);

        if (list_yuqi != null && list_yuqi.size()>0) {
            list_yuqi.clear();
            yuqiAadapter.notifyDataSetChanged();
        }
        if (list_complete != null && list_complete.size()>0) {
            list_complete.clear();
            completedAdapter.notifyDataSetChanged();
        }
        if (list_nocomp != null && list_nocomp.size()>0) {
            list_nocomp.clear();
            wwcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After login the minimal-mode flag is reread and copied into login_jijian, so the next
     * folderxq pushes it into the adapters once before clearing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(LoginSuccessBean event) {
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

    /**
     * A successful payment refreshes the user info so that the VIP badge updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(PaySuccessBean event) {
        Log.e(TAG, " ------------ 微信支付成功 ----------------");
        getUserAllInfo(token);
    }

    /**
     * This fragment posts NotifyDeleteCalend itself after deletes, completion toggles and batch
     * edits; because it is also a subscriber, each of those posts reloads its own folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDeleteCalend(NotifyDeleteCalend event) {
        folderxq(id);
    }

    /**
     * Posted by addEvent after a successful create; initInfo reloads the folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addItemsBean(AddItemsBean event) {
        initInfo();
    }

    /**
     * Reapplies the skin-dependent resources that initView set once, including the add-button
     * image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyRefreshTabStyle(NotifyRefreshTabStyle event) {
        // All three section header bars take the same completed-skin resource.
        rl_line_yiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_yiyuqi.setBackgroundResource(PublicUtils.getCompletedSkin());
        rl_line_weiwancheng.setBackgroundResource(PublicUtils.getCompletedSkin());
        ivAdd.setImageResource(PublicUtils.getAddBg());
    }

    /**
     * Commands from the batch-edit bottom bar: 1 moves the selection to a folder, 2 changes its
     * priority and 3 deletes it. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PiliangBianjiClick(PiliangBianjiClickBean event) {
        int nums = event.getNums();
        Log.e(TAG, "---批量编辑底部点击事件---------- " +  nums);
        if (nums == 1) {
            classifyPup();
        } else if (nums == 2) {
            priorityPup();
        } else if (nums == 3) {
            popDelete(mContext);
        }
    }

    /**
     * Commands from the bin's bottom bar: 1 restores the selected items and 2 permanently deletes
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LjxPiliangBianjiClick(LjxPiliangBianjiClickBean event) {
        int nums = event.getNums();
        Log.e(TAG, "---垃圾箱批量编辑底部点击事件---------- " +  nums);
        if (nums == 1) {
            sBuffer.setLength(0);
            Log.i(TAG, "---垃圾箱中恢复事项------- " + list_ljx_select);
            Log.i(TAG, "---垃圾箱中恢复事项------- " + list_ljx_select.size());
            if(list_ljx_select != null && list_ljx_select.size() > 0){
                for (int i = 0; i < list_ljx_select.size(); i++) {
                    String id = list_ljx_select.get(i).getId();
                    ljx_all_id = sBuffer.append(id).append(",");
                }
                String all_id = ljx_all_id.toString();
                // Drops the trailing comma; selected ids 5 and 9 build "5,9," and become "5,9".
                // The block is skipped when nothing is selected, so the buffer is never empty
                // here.
                String ljxId = all_id.substring(0, all_id.length() - 1);
                Log.i(TAG, "ljxId---垃圾箱中恢复事项------- " + ljxId);

                fuifuevent(ljxId, token);
            }
        } else if (nums == 2) {
            ljxPopDelete(mContext, false);
        }
    }

    private PendingIntent buildIntent(int taskId, String title) {
        Intent intent = new Intent();
        Log.e("tag", "buildIntent: " + taskId);
        intent.putExtra("extra.event.id", taskId);
        intent.putExtra("extra.event", title);
        intent.setClass(getActivity(), ClockService.class);
        return PendingIntent.getService(getActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Schedules one alarm per item at its date and time, keyed by the item id parsed as an int, so
     * ids must be numeric strings. The "flag" preference in "user" defaults to true; false skips
     * every item. An item whose time cannot be parsed ends the method, leaving later items
     * unscheduled.
     */
    private void 处理待办提醒(List<FolderxqBean.ResultBean> daiban) {
        SharedPreferences sp_set = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        boolean isEdit = true;
        if (sp_set != null) {
            isEdit = sp_set.getBoolean("flag", true);
        }
        if (isEdit) {
            for (FolderxqBean.ResultBean bean : daiban) {
                String notifiId = bean.getId();
                Log.e(TAG, "提醒的待办的id---AAAAAAAAAAAAAA---------- " + notifiId);
                String DateTime = bean.getDate() + " " + bean.getTime();
                if (DateTimeUtil.str2Date(DateTime) == null) {
                    Log.e("tag", "提醒时间获取为NULL了！！！！");
                    return;
                }
                AlarmTimer.setAlarmTimer(getActivity().getApplicationContext(), DateTimeUtil.str2Date(DateTime).getTime(), Integer.parseInt(notifiId),
                        bean.getUpevent());
            }
        }
    }


    /**
     * Single dispatcher for every view click wired in initView and in the title bars.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //----------------未完成全选----------------------------
            case R.id.images_select_weiwancheng:
                // Section select-all acts only when the section has items. It clears the section's
                // selection list first, then either selects every item (state 10 to 11) or clears
                // every flag (11 to 10), so a repeated click always inverts the whole section.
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
                        wwc_select_num1 = list_weiwancheng_select.size();
                        Log.e(TAG, "已完成全选-----result_allnum------- "+result_allnum );
                        Log.e(TAG, "已完成全选-----wc_select_num1------ "+wc_select_num1 );
                        Log.e(TAG, "已完成全选-----yq_select_num1------- "+yq_select_num1 );
                        // Example: 3 not-completed items selected plus 2 completed and 0 overdue
                        // gives 5. With result_allnum 5 the top label becomes 取消全选 and
                        // quanxuan_type 11; with 0 selected the bottom bar receives false.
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
                        // Same toggle as the not-completed section; only the completed lists and
                        // the wc count change.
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
                        // Same toggle for the overdue section; only the overdue lists and the yq
                        // count change.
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
                // The mode is reread because the more-menu may have changed it. Minimal mode opens
                // the quick-add popup; otherwise AddEventActivity opens with today's date and the
                // current folder id. A logged-out user goes to login.
                jijianmoshi = new SharedPrefUtil(Objects.requireNonNull(getActivity()), "UserInfor").getBoolean("mini",false);
                Log.e(TAG, "--添加待办任务--极简模式--------"+jijianmoshi );
                if (MyApplication.isLogin()) {
                    if (jijianmoshi) {
                        addDaibanPup();
                    } else {
                        Intent intent = new Intent(getActivity(), AddEventActivity.class);
                        intent.putExtra("date", simpleDateFormat.format(date));
                        intent.putExtra("folderid", id);
                        startActivity(intent);
                    }
                } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_chuangjian:
                // Scrolls back to the top, where the created count sits.
                scroll_view.smoothScrollTo(0, 0);
                break;
            case R.id.ll_gengduo:
                morePup(view);
                break;
            case R.id.tv_right:
               // The right title button ends batch edit without running any action.
               modify_gongneng();
                break;
             //垃圾箱点击事件
            case R.id.ll_gengduo10:
                ljxmorePup(view);
                break;
            case R.id.tv_right10:
                modify_ljx();
                break;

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
                // is_yiyuqi true means collapsed, so the first click expands. Collapsing also
                // zeroes yuqi_hight so that a later scroll offset does not count the hidden list.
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
                // The overdue section sits below the not-completed one, so the offset is the
                // not-completed list height plus its header. Example: a 600 px list and a 48 px
                // header scroll to 648; an empty not-completed section scrolls to 0. Nothing
                // happens when there are no overdue items.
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
                // Completed comes after both other sections, so the offset sums their list and
                // header heights. Example: 600 + 48 + 300 + 48 scrolls to 996. Both earlier
                // sections are forced open first so their heights count.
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
                // is_weiwancheng true means collapsed; collapsing also zeroes wwc_hight.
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
                // Bin select-all clears the selection and then either selects every bin item and
                // posts true, or clears every flag and posts false, so the label and the bottom
                // bar follow the new state.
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
                list_ljx_select_size= list_ljx_select.size();
                Log.e(TAG, "---垃圾箱全选、取消全选---------- "+list_ljx_select_size);
                ljxAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_left:
                // Top select-all spans all three sections and sets every section state and box
                // together. The deselect branch also zeroes select_all and the three cached
                // counts.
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
                    select_all=0;
                    wc_select_num1=0;
                    yq_select_num1=0;
                    wwc_select_num1=0;
                    EventBus.getDefault().post(new DaibanPilaingSuccessBean(false));
                }
                yuqiAadapter.notifyDataSetChanged();
                wwcAdapter.notifyDataSetChanged();
                completedAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * @param position  条目在列表中的位置
     * @param str   “已逾期”、“已完成”、“未完成”
     */
    @Override
    public void onLongClcik(int position, String str) {
        // Confirms, then deletes the item at position in the section named by str. The position is
        // resolved against that section's list when the confirm button is pressed.
        Log.i(TAG, " ------------条目长按--------- " + str);
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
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
     * Deletes a single item. On code 0 it shows the server message and posts NotifyDeleteCalend,
     * which also reloads this fragment's list.
     */
    private void deleteRecord(final String event_id, final String token) {
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
                .build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<DeleteRecordBean> stringCall = myServer.deleteUserInfo(event_id, token);
        stringCall.enqueue(new retrofit2.Callback<DeleteRecordBean>() {
            @Override
            public void onResponse(Call<DeleteRecordBean> call, Response<DeleteRecordBean> response) {
                if (response.body() == null) {
                    return;
                }
                Log.i(TAG, "删除事项---- " + response.body().toString());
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
        // Sends the completion flag ("1" completed, "0" not completed). Any non-null body triggers
        // the refresh event, whatever the response code.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.event_url).build();
        MyServer myServer = retrofit.create(MyServer.class);
        Call<IsFinishBean> stringCall = myServer.isFinish(event_id, event_flag, token);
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
    public void onClcik(int position, String str1, boolean isSelect, int i) {
        // In selection mode, i names the section (10 completed, 11 overdue, 12 not completed); a
        // tap toggles the item's isselect_db and mirrors it in that section's selection list.
        // Deselecting also drops the section's select-all state to 10.
        if (isSelect) {   // 变成可选择状态后开始执行以下代码
            if (i == 10) {   //已完成  条目选择
                FolderxqBean.ResultBean resultBean = list_complete.get(position);
                String clickposition_id = resultBean.getId();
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
                wc_select_num1 = list_complete_select.size();//已完成被选择的集合大小，记录
                Log.e(TAG, " -选择完成的待办数量-----result_allnum--- " + result_allnum);
                Log.e(TAG, " -选择完成的待办数量-----wc_select_num1--- " + wc_select_num1);
                Log.e(TAG, " -选择完成的待办数量-----yq_select_num1--- " + yq_select_num1);
                Log.e(TAG, " -选择完成的待办数量-----yq_select_num1--- " + list_complete_num);
                // The section box is ticked only when every item in the section is selected; with
                // 3 completed items and 3 picked it shows the skin's selected image.
                if (list_complete_num == wc_select_num1) {//当已完成所选项与选中数量相等时，全选框变成带钩
                    images_select_yiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                } else {
                    images_select_yiwancheng.setImageResource(R.drawable.select_moren);
                }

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

                // Same rule for overdue, using yuqi_list_num from the last load.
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
                // Same rule for not completed, using list_nocomp_num.
                if (list_nocomp_num == wwc_select_num1) {
                    images_select_weiwancheng.setImageResource(PublicUtils.getSelectItemBg());
                } else {
                    images_select_weiwancheng.setImageResource(R.drawable.select_moren);
                }
                wwcAdapter.notifyDataSetChanged();
            }
        } else {
            // Outside selection mode a tap opens the detail screen for the item's id; a status
            // string that matches no section opens the screen without an id.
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
        // The avatar toggles completion: overdue and not-completed items send "1" and completed
        // items send "0". The lists refresh when NotifyDeleteCalend comes back.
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
        paixu = new SharedPrefUtil(getActivity(), "DaibanListInfor").getString("daiban_paixu", "");
        if (PublicUtils.isEmpty(paixu)) {
            paixu = "date";
        }
        Log.e(TAG, "----id--------" + folderId);
        Log.e(TAG, "----str--------" + paixu);
        Log.e(TAG, "----token--------" + (PublicUtils.isEmpty(token) ? "empty" : "set"));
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
                            .url(MyServer.db_url + "folderxq")
                            .post(body)
                            .addHeader("token", token)//token请求头
                            .build();
                    okhttp3.Response response = client.newCall(request).execute();
                    String string = response.body().string();
                    Log.e(TAG, "-分类中的代办列表--先返回数据的请求方式---------" + string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分类下的待办请求
     *
     */
    private void folderxq(final String folderId) {
        // The arrows are reset to not-completed and completed expanded and overdue collapsed,
        // whatever the current collapse flags are.
        iv_weiwancheng.setImageResource(R.drawable.down_arrow);
        iv_yiwancheng.setImageResource(R.drawable.down_arrow);
        iv_yiyuqi.setImageResource(R.drawable.left_arrow);
        //待办排序
        SharedPrefUtil preferencesDaiban = new SharedPrefUtil(getActivity(), "DaibanListInfor");
        // An empty sort key is replaced by "date" and saved, so paixuPopup later shows date
        // sorting as ticked.
        String daiban_paixu = preferencesDaiban.getString("daiban_paixu", "");//获取待办列表的排序
        if (PublicUtils.isEmpty(daiban_paixu)) {
            daiban_paixu = "date";
            preferencesDaiban.putString("daiban_paixu", "date");
            preferencesDaiban.commit();
        }
            Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(MyServer.db_url)
                    .build();
            MyServer myServer = retrofit.create(MyServer.class);
            // Loads the folder with the saved sort key and the field token.
            Call<FolderxqBean> call = myServer.folderxq(folderId, daiban_paixu, this.token);
            call.enqueue(new retrofit2.Callback<FolderxqBean>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<FolderxqBean> call, Response<FolderxqBean> response) {
                    if (response.body() != null) {
                        Log.i(TAG, "分类中的代办列表----- " + response.body().toString());
                        List<FolderxqBean.ResultBean> result = response.body().getResult();
                        result_allnum = result.size();
                        if (result_allnum > 0) {
                            Log.e(TAG, "创建待办数量----- " + result_allnum);
                            tv_cj_num.setText(result_allnum + "");

                            rl_notdata.setVisibility(View.GONE);
                            scroll_view.setVisibility(View.VISIBLE);
                            // The lists are cleared in place rather than replaced, so the adapters
                            // keep drawing the same list objects.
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

                            // finish "1" goes to completed. finish "0" with state "1" goes to not
                            // completed. finish "0" with another non-empty state converts the date
                            // and time from dots to dashes and parses them: a non-empty
                            // PublicUtils.differTime result goes to overdue; otherwise the item
                            // goes to not completed and to the reminder list. Empty or other
                            // finish values, an empty state, or a time that parses to 0 or less
                            // place the item in no section.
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
                                                long dateTime = PublicUtils.getDateTime(datetime.replace(".", "-"));
                                                if (dateTime > 0) {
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

                            // The selection total counts only items that were placed in a section.
                            result_allnum = list_complete.size() + list_yuqi.size() + list_nocomp.size();

                            //处理待办提醒
                            处理待办提醒(list_daiban_tixing);

                            // For each section, a non-empty list updates its tile and header
                            // counts, shows the header and list, applies minimal mode if
                            // login_jijian is set, and redraws; an empty list shows "0" and hides
                            // both.
                            if (list_complete != null && list_complete.size() > 0) {
                                list_complete_num = list_complete.size();
                                Log.e(TAG, "创建待办已完成数量----- " + list_complete_num);
                                tv_wc_num.setText(list_complete_num + "");
                                tv_yiwancheng_num.setText(list_complete_num + "");
                                mRlv_complete.setVisibility(View.VISIBLE);//已完成
                                rl_line_yiwancheng.setVisibility(View.VISIBLE);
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

                                // The overdue list is shown first and then hidden again while the
                                // user keeps that section collapsed.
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

                            // login_jijian is a one-shot flag: only the first load after login
                            // pushes minimal mode into the adapters.
                            login_jijian = false;

                        } else {
                            // An empty folder shows the empty state and zero counts; the three
                            // lists keep their previous contents but are no longer visible.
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
     * The arrow flips the item's isSelect flag in the named section and redraws that adapter; it
     * never touches the selection state.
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
        // The more-menu offers the minimal-mode toggle, batch edit and sorting. The mode is reread
        // so that the tick reflects the saved preference.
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

        // Flips the saved mode and tells the server: "1" when turning minimal mode off and "0"
        // when turning it on, matching how getUserAllInfo maps "0" to true. Then it updates all
        // three adapters and posts JijianSuccessBean.
        rl_jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                completedAdapter.notifyDataSetChanged();
                yuqiAadapter.notifyDataSetChanged();
                wwcAdapter.notifyDataSetChanged();

                morePopu.dismiss();

            }
        });
        rl_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters batch edit: hides the add button, search and menu, shows the select-all
                // and done buttons and the section boxes, posts PiliangBianjiBean(true) and
                // switches each adapter to selection mode.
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
                // The menu closes before the sort popup opens, centred over the more button that
                // was clicked.
                morePopu.dismiss();
                paixuPopup(getActivity(), view);

            }
        });

        // The focusable popup dims the window to 0.6 through PublicUtils.getAttributes, and the
        // dismiss listener restores 1.0.
        morePopu = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopu.setTouchable(true);
        morePopu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        morePopu.showAsDropDown(view);
        PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.6f);
        morePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1.0f);
            }
        });
    }





	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, " ---requestCode--------- " + requestCode);
		Log.e(TAG, " ---resultCode--------- " + resultCode);
		Log.e(TAG, " ---data--------- " + data);
		// Request 10 is the AddListActivity started from the move popup; result 100 reloads the
		// folder list. Request 101 is the recording screen, whose map carries things, month, date,
		// hour, min and timeSection.
		if (requestCode == 10 && resultCode == 100) {
			yfolder();
		}else if (requestCode == 101 && null != data) {
			voiceResultMap = (Map<String,String>)data.getSerializableExtra("result");
			if (voiceResultMap != null) {
				String  things= voiceResultMap.get("things");
				// Commas are removed from the recognised text; an empty result leaves the edit box
				// unchanged, but the item is still sent.
				String con =   things.replaceAll(",","");
				if (!PublicUtils.isEmpty(con)) {
					et_daiban.setText(con);
				}
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month_end = calendar.get(Calendar.MONTH) + 1;

				int day_month = Integer.parseInt(voiceResultMap.get("month"));
				int day_date = Integer.parseInt(voiceResultMap.get("date"));


				// Month and day are zero-padded below 10 and always take the current year, so
				// month "3" and date "7" give yyyy.03.07.
				result_date = year + "." + (day_month < 10 ? "0" + (voiceResultMap.get("month")) : voiceResultMap.get("month")) + "." + (day_date < 10 ? "0" + (voiceResultMap.get("date")) : voiceResultMap.get("date"));

				int day_hour = Integer.parseInt(voiceResultMap.get("hour"));
				int day_min = Integer.parseInt(voiceResultMap.get("min"));

				//时间
				result_time = (day_hour < 10 ? "0" + (voiceResultMap.get("hour")) : voiceResultMap.get("hour")) + ":" + ((day_min >= 10 && day_min != 0) ? (voiceResultMap.get("min")) : "0" + (voiceResultMap.get("min")));
				//判断上下午
				if (voiceResultMap.get("timeSection").equals("上午")) {
					//上午
					//如果时间小于10 前面补0
					result_time = (day_hour < 10 ? "0" + (voiceResultMap.get("hour")) : voiceResultMap.get("hour")) + ":" + ((day_min >= 10 && day_min != 0) ? (voiceResultMap.get("min")) : "0" + (voiceResultMap.get("min")));

				} else {
					//下午
					//超过12小时
					int hour_small;
					// Any timeSection other than 上午 takes this path. An hour above 12, or exactly
					// 12, is kept; a smaller hour gets 12 added. Example: hour "3", min "5" gives
					// "15:05", and hour "12" gives "12:05".
					if (day_hour > 12 || day_hour == 12 && voiceResultMap.get("timeSection").equals("下午")) {
						String hour_p12 = Integer.valueOf(voiceResultMap.get("min")) < 10 ? "0" + (voiceResultMap.get("min")) : voiceResultMap.get("min");
						result_time = voiceResultMap.get("hour") + ":" + hour_p12;
					} else {
						hour_small = day_hour + 12;
						String hour_24 = Integer.valueOf(voiceResultMap.get("min")) < 10 ? "0" + (voiceResultMap.get("min")) : voiceResultMap.get("min");
						result_time = hour_small + ":" + hour_24;
					}

				}
				Log.e(TAG, "result_date -语音识别日期--------:" + result_date);
				Log.e(TAG, "result -语音识别时间--------:" + result_time);
				// The voice result replaces the popup's picked date and time so that a later send
				// reuses it.
				select_date = result_date;
				select_time = result_time;
				tv_select_time.setText(result_date + " " + result_time);
				// et_daiban and tv_select_time belong to the quick-add popup that launched the
				// recording screen. The item is created at once with that popup's reminder,
				// priority and repeat settings and the current folder.
				addEvent(con, "", select_date, select_time, String.valueOf(state_add), pr_priority_add, "", id, unrepeat, unclosure, concre, token);
			}

		}
	}

	/**
	 * 排序弹框
	 */
	public void paixuPopup(Context context, View scrollView) {
		// Ticks the saved sort key: "date" or "priority". Any other non-empty value clears both
		// ticks, and an empty value leaves the layout's own images.
		SharedPrefUtil sp = new SharedPrefUtil(getActivity(), "DaibanListInfor");
		//待办事项-排序方式
		String daiban_paixu = sp.getString("daiban_paixu", "");
		Log.e(TAG, "----排序---daiban_paixu-----" + daiban_paixu);

		View view = LayoutInflater.from(context).inflate(R.layout.popup_paixu, null);
		RelativeLayout rl_anshijian = view.findViewById(R.id.rl_anshijian);
		RelativeLayout rl_anyouxianji = view.findViewById(R.id.rl_anyouxianji);

		ImageView iv_anshijian = view.findViewById(R.id.iv_anshijian);
		ImageView iv_anyouxianji = view.findViewById(R.id.iv_anyouxianji);

		if (!PublicUtils.isEmpty(daiban_paixu)) {
			if (daiban_paixu.equals("date")) {
				iv_anshijian.setImageResource(PublicUtils.getSelectItemBg());
				iv_anyouxianji.setImageResource(R.drawable.select_moren);
			} else if (daiban_paixu.equals("priority")) {
				iv_anyouxianji.setImageResource(PublicUtils.getSelectItemBg());
				iv_anshijian.setImageResource(R.drawable.select_moren);
			} else {
				iv_anyouxianji.setImageResource(R.drawable.select_moren);
				iv_anshijian.setImageResource(R.drawable.select_moren);
			}
		}
		rl_anshijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing an option saves the key, closes the popup and reloads the folder in
				// that order.
				sp.putString("daiban_paixu", "date");
				sp.commit();
				paixuPopu.dismiss();
				folderxq(id);
			}
		});
		rl_anyouxianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.putString("daiban_paixu", "priority");
				sp.commit();
				paixuPopu.dismiss();
				folderxq(id);
			}
		});

		// Shown centred over the anchor view, with the window dimmed to 0.6 until it is dismissed.
		paixuPopu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		paixuPopu.setTouchable(true);
		paixuPopu.setFocusable(true);
		paixuPopu.setOutsideTouchable(true);
		PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.6f);
		paixuPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1f);
			}
		});
		paixuPopu.showAtLocation(scrollView, Gravity.CENTER, 0, 0);

	}


	/**
	 * 优先级弹框
	 */
	private void priorityPup() {
		// Merges the selections in the order completed, overdue, not completed and joins their
		// ids, e.g. "3,8,12". No popup appears when nothing is selected.
		sBuffer.setLength(0);
		if (all_select != null && all_select.size() > 0) {
			all_select.clear();
		}
		all_select.addAll(list_complete_select);
		all_select.addAll(list_yuqi_select);
		all_select.addAll(list_weiwancheng_select);

		Log.e(TAG, "all_select--优先级-------- " + all_select.size());
		if (all_select != null && all_select.size() > 0) {
			for (int i = 0; i < all_select.size(); i++) {
				String id = all_select.get(i).getId();
				finalData = sBuffer.append(id).append(",");
			}
			String fidatas = finalData.toString();
			String fidata = fidatas.substring(0, fidatas.length() - 1);

			Log.i(TAG, "fidata--优先级-------- " + fidata);

			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_priority, null);
			RelativeLayout rl_close = view.findViewById(R.id.rl_close);
			RelativeLayout rl_determine = view.findViewById(R.id.rl_determine);

			priority_list = new ArrayList<>();
			// Four fixed options with codes "0" (none) to "3" (high), each with its icon.
			for (int i = 0; i < 4; i++) {
				PriorityEvent priorityEvent = new PriorityEvent();

				if (i == 0) {
					priorityEvent.setPr_name("无优先级");
					priorityEvent.setPr_pic(R.drawable.priority_wu_yxj);
					priorityEvent.setPr_priority("0");
				} else if (i == 1) {
					priorityEvent.setPr_name("低优先级");
					priorityEvent.setPr_pic(R.drawable.priority_di_yxj);
					priorityEvent.setPr_priority("1");
				} else if (i == 2) {
					priorityEvent.setPr_name("中优先级");
					priorityEvent.setPr_pic(R.drawable.priority_zhong_yxj);
					priorityEvent.setPr_priority("2");
				} else {
					priorityEvent.setPr_name("高优先级");
					priorityEvent.setPr_pic(R.drawable.priority_gao_yxj);
					priorityEvent.setPr_priority("3");
				}
				priority_list.add(priorityEvent);
			}

			RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			// The adapter marks the last confirmed batch priority.
			priAdapter = new PriorityAdapter(mContext, priority_list, priority);
			recyclerView.setAdapter(priAdapter);
			priAdapter.setOnitem(new PriorityAdapter.Onitem() {
				@Override
				public void itemclick(int position) {
					// A tap only records and marks the code; nothing is sent until the confirm
					// button is pressed.
					pr_priority = priority_list.get(position).getPr_priority();

					Log.e(TAG, "--pr_priority-----------" + pr_priority);

					priAdapter.setPriority(pr_priority);
					priAdapter.notifyDataSetChanged();

				}
			});
			priorityPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			priorityPop.setFocusable(true);
			priorityPop.setOutsideTouchable(true);
			priorityPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.5f);
			priorityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1f);
				}
			});

			rl_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					priorityPop.dismiss();
				}
			});
			rl_determine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming sends pr_priority as last set by a tap in this popup or an
					// earlier one, and remembers it for the next time the popup opens.
					priority = pr_priority;
					lotsizeyx(fidata, pr_priority, token);
					priorityPop.dismiss();

				}
			});
		}
	}


	/**
	 * 分类的弹框
	 */
	private void classifyPup() {
		// Builds the same comma-joined id list as priorityPup and opens a folder picker whose
		// entries arrive asynchronously from yfolder.
		sBuffer.setLength(0);

		if (all_select != null && all_select.size() > 0) {
			all_select.clear();
		}
		all_select.addAll(list_complete_select);
		all_select.addAll(list_yuqi_select);
		all_select.addAll(list_weiwancheng_select);

		Log.e(TAG, "all_select---清单------- " + all_select.size());
		if (all_select != null && all_select.size() > 0) {
			for (int i = 0; i < all_select.size(); i++) {
				String id = all_select.get(i).getId();
				finalData = sBuffer.append(id).append(",");
			}
			String fidatas = finalData.toString();
			String fidata = fidatas.substring(0, fidatas.length() - 1);
			Log.i(TAG, "fidata---------- " + fidata);

			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_classify, null);

			RelativeLayout rl_close = view.findViewById(R.id.rl_close);
			RelativeLayout rl_add = view.findViewById(R.id.rl_add);
			TextView tv_add_qingdan = view.findViewById(R.id.tv_add_qingdan);
			tv_add_qingdan.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));

			RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
			// The list does not scroll vertically on its own.
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
				@Override
				public boolean canScrollVertically() {
					//禁止列表自身纵向滚动
					return false;
				}
			});
			classify_list = new ArrayList<>();
			// The adapter receives the current folder title.
			classifyAdapter = new ClassifyAdapter(mContext, classify_list, title);
			recyclerView.setAdapter(classifyAdapter);
			classifyAdapter.setOnitem(new ClassifyAdapter.Onitem() {
				@Override
				public void itemclick(int position) {
					String clas_titles = classify_list.get(position).getTitle();
					String clas_fid = classify_list.get(position).getFolderid();

					Log.e(TAG, "移动分类的列表弹框-titles----------" + clas_titles);
					Log.e(TAG, "移动分类的列表弹框-folderid----------" + clas_fid);

					// Tapping a folder sends the move at once, marks that folder and closes the
					// popup.
					lotsize(fidata, clas_fid, token);
					classifyAdapter.setTitle(clas_titles);
					classifyAdapter.notifyDataSetChanged();
					classify_popu.dismiss();
				}
			});

			// The popup opens straight away; classify_list fills in when the response arrives.
			yfolder();
			classify_popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			classify_popu.setFocusable(true);
			classify_popu.setOutsideTouchable(true);
			classify_popu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.5f);
			classify_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1f);
				}
			});

			rl_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					classify_popu.dismiss();
				}
			});
			rl_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AddListActivity.class);
					// Request code 10 ties into onActivityResult, which reloads the folders when
					// the new-list screen returns 100.
					startActivityForResult(intent, 10);

				}
			});

		}
	}

	/**
	 * 标签列表
	 */
	private void yfolder() {
		// Loads the folder list for the move popup. A code-0 reply with a non-empty result
		// replaces classify_list in place; a non-zero code shows the server message; an empty
		// result leaves the list as it was.
		Log.i(TAG, "标签列表---------- ");
		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl(MyServer.db_url)
				.build();
		MyServer server = retrofit.create(MyServer.class);
		Call<YfolderBean> call = server.yfolder(token);
		call.enqueue(new Callback<YfolderBean>() {
			@Override
			public void onResponse(Call<YfolderBean> call, Response<YfolderBean> response) {
				if (response.body() != null) {

					Log.i(TAG, "移动分类的列表------------ " + response.body().toString());
					int code = response.body().getCode();
					if (code == 0) {
						List<YfolderBean.ResultBean> result_list = response.body().getResult();
						if (result_list != null && result_list.size() > 0) {
							if (classify_list != null && classify_list.size() > 0) {
								classify_list.clear();
							}
							classify_list.addAll(result_list);
							classifyAdapter.setList(classify_list);
							classifyAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(Call<YfolderBean> call, Throwable t) {

			}
		});
	}

	/**
	 *
	 * @param fileid 文件id
	 * @param ffileid 移动分类的文件id
	 * @param token 登录token
	 */
	private void lotsize(String fileid, String ffileid, String token) {
		// Moves the comma-joined items to the folder ffileid. The server message is always shown,
		// and code 0 exits batch edit and posts the refresh event.
		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl(MyServer.event_url)
				.build();
		MyServer server = retrofit.create(MyServer.class);
		Call<SuccessBean> call = server.lotsize(fileid, ffileid, token);
		call.enqueue(new Callback<SuccessBean>() {
			@Override
			public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
				if (response.body() != null) {

					Log.i(TAG, "批量移动文件---- " + response.body().toString());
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
    //重置视图和刷新界面，编辑完成或取消都要恢复原状
    private void modify_gongneng() {
        // Every count, select-all state, selection list and item flag is reset so that the next
        // batch edit starts from zero. PiliangBianjiBean(false) goes out on EventBus, and each
        // adapter leaves selection mode.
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
        // The item flags are cleared as well as the lists, because the adapters draw selection
        // from isselect_db.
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
        // rank is the priority code "0" to "3". Success exits batch edit and triggers a reload.
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyServer.event_url)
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
        // Collects the merged selection as comma-joined ids and asks for confirmation; with
        // nothing selected, no popup appears.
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
            // Drops the trailing comma: "4,7," becomes "4,7".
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
            // Focusable popup centred on screen; the window is dimmed to 0.6 until it is
            // dismissed.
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
        // Uses the same delete endpoint as deleteRecord with several ids joined by commas. Success
        // exits batch edit and posts the refresh event.
        final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.event_url).build();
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
        // Loads the bin, always sorted by date, and refills list_ljx in place. ljx_result_size
        // becomes the bin count that the bin select-all compares against.
        Log.e(TAG, "垃圾箱-分类中的代办列表-id----------" + id);
        final Retrofit retrofit2 = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.db_url).build();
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
                    // A non-empty bin shows the list; an empty one shows the bin's empty state.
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
                // Bin batch edit: hides search, more and menu, shows the select-all and done
                // buttons, posts LjxPiliangBianjiBean(true) and switches the adapter to selection
                // mode.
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
                // Emptying the bin goes through the same confirmation popup, with every bin id.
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
        // isqingkong true sends every bin id and false sends only the selected ones; an empty
        // source returns before any popup opens.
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

        // Drops the trailing comma from the buffer that ljx_all_id refers to.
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
        // Permanently deletes the given ids. On code 0 it leaves bin edit mode, reloads the bin
        // using the field id (the parameter id shadows it) and posts LajixiangDeleteBean.
        final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.event_url).build();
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
        // Restores the given ids from the bin. Success handling matches deleventchedi: leave edit
        // mode, reload the bin and post LajixiangDeleteBean.
        final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(MyServer.event_url).build();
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

	private void modify_ljx() {
		// Restores the bin's title bar and clears every bin selection, in the list and on each
		// item, before the adapter leaves selection mode.
		ll_title_right10.setVisibility(View.VISIBLE);
		rl_menu10.setVisibility(View.VISIBLE);
		tv_left10.setVisibility(View.GONE);
		tv_right10.setVisibility(View.GONE);
		list_ljx_select_size = 0;
		ljx_quanxian_type = 10;
		tv_left10.setText("全选");
		list_ljx_select.clear();
		for (int i = 0; i < list_ljx.size(); i++) {
			list_ljx.get(i).setIsselect_db(false);
		}
		EventBus.getDefault().post(new LjxPiliangBianjiBean(false));
		ljxAdapter.getSelect(false);
		ljxAdapter.notifyDataSetChanged();
	}
	@SuppressLint("ClickableViewAccessibility")
	private void addDaibanPup() {
		// Mic and storage permissions are requested on every open; the popup is shown without
		// waiting for the answer.
		initPermission();
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_add_daiban, null);
		et_daiban = contentView.findViewById(R.id.et_daiban);
		ImageView iv_recording = contentView.findViewById(R.id.iv_recording);
		RelativeLayout rl_datatime = contentView.findViewById(R.id.rl_datetime);
		ImageView iv_datetime = contentView.findViewById(R.id.iv_datetime);
		iv_datetime.setBackgroundResource(PublicUtils.getTextviewSkin());
		tv_datetime = contentView.findViewById(R.id.tv_datetime);
		tv_datetime.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
		RelativeLayout rl_youxianji = contentView.findViewById(R.id.rl_youxianji);
		ImageView iv_priority = contentView.findViewById(R.id.iv_priority);
		TextView tv_priority = contentView.findViewById(R.id.tv_priority);
		Log.e(TAG, "--选择的优先级---pr_priority_add--------" + pr_priority_add);
		// An empty priority (the state after the previous popup closed) shows 无优先级 and defaults
		// the code to "0".
		if (PublicUtils.isEmpty(pr_priority_add)) {
			tv_priority.setText("无优先级");
			tv_priority.setTextColor(getResources().getColor(R.color.tab_4A8CF1));
			iv_priority.setImageResource(R.drawable.priority_wu_yxj);
			pr_priority_add = "0";
		}
		ImageView iv_fasong = contentView.findViewById(R.id.iv_fasong);
		ScrollView scrollview = contentView.findViewById(R.id.scrollview);
		Switch open_switch = contentView.findViewById(R.id.open_switch);
		open_switch.setTrackResource(PublicUtils.getSwitchSkinBg());
		// state_add follows the switch's initial check: on gives "0", off gives "1".
		checked = open_switch.isChecked();
		Log.i(TAG, "--checked-----------" + checked);
		if (checked) {
			//选中
			state_add = "0";
		} else {//取消选中
			state_add = "1";
		}
		RelativeLayout rl_select_time = contentView.findViewById(R.id.rl_select_time);
		tv_select_time = contentView.findViewById(R.id.tv_select_time);
		RelativeLayout rl_repeat = contentView.findViewById(R.id.rl_repeat);
		tv_repeat = contentView.findViewById(R.id.tv_repeat);
		rl_repeat_end = contentView.findViewById(R.id.rl_repeat_end);
		tv_repeat_end = contentView.findViewById(R.id.tv_repeat_end);
		// Types 0 reset the labels and strings to their defaults. Other values stay as last
		// chosen, although closing the popup resets them to 0.
		if (ch_numtype == 0) {
			tv_repeat.setText("无");
			unrepeat = String.valueOf(ch_numtype);
		}
		if (cfend_numtype == 0) {
			tv_repeat_end.setText("永不");
			//给后台传值
			unclosure = String.valueOf(cfend_numtype);
		}
		RelativeLayout rl_youxianji_list = contentView.findViewById(R.id.rl_youxianji_list);
		TextView tv_tixing = contentView.findViewById(R.id.tv_tixing);
		TextView tv_shijian = contentView.findViewById(R.id.tv_shijian);
		TextView tv_chongfu = contentView.findViewById(R.id.tv_chongfu);
		TextView tv_jieshu_chongfu = contentView.findViewById(R.id.tv_jieshu_chongfu);
		ImageView iv_repeat = contentView.findViewById(R.id.iv_repeat);
		ImageView iv_jieshu_repeat = contentView.findViewById(R.id.iv_jieshu_repeat);
		Resources resources = getResources();
		tv_tixing.setTextColor(resources.getColor(PublicUtils.getTextviewSkin()));
		tv_shijian.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
		tv_chongfu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
		tv_jieshu_chongfu.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
		iv_repeat.setBackgroundResource(PublicUtils.getTextviewSkin());
		iv_jieshu_repeat.setBackgroundResource(PublicUtils.getTextviewSkin());

		// The send icon switches to its active image only while the text is non-empty.
		et_daiban.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editables) {
				String contentStr = editables.toString();
				Log.i(TAG, "--editables-----------" + contentStr);
				if (PublicUtils.isEmpty(contentStr)) {
					iv_fasong.setImageResource(R.drawable.fasong_default);
				} else {
					iv_fasong.setImageResource(R.drawable.fasong_select);
				}
			}
		});
		/*
		获取当前的时间具体到分钟
		 */
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		day_ofweek = calendar.get(Calendar.DAY_OF_WEEK);//一周第几天
		week_ofmonth = calendar.get(Calendar.WEEK_OF_MONTH);//一月的第几周
		yearfen = calendar.get(Calendar.YEAR);//年份
		monthfen = calendar.get(Calendar.MONTH);//月份
		dayfen = calendar.get(Calendar.DAY_OF_MONTH);//日
		int shi = calendar.get(Calendar.HOUR_OF_DAY);//小时
		int fen = calendar.get(Calendar.MINUTE);//分钟
		Log.i(TAG, " ---一周第几天---1111111----- " + day_ofweek);
		Log.i(TAG, " ---一月第几周---1111111----- " + week_ofmonth);
		Log.i(TAG, " ---yearfen---1111111----- " + yearfen);
		Log.i(TAG, " ---monthfen---1111111----- " + monthfen);
		Log.i(TAG, " ---shi---1111111----- " + shi);
		Log.i(TAG, " ---fen---1111111----- " + fen);
		// Calendar months are 0-based, so one is added; values below 10 get a leading zero, e.g.
		// March becomes "03".
		monthfen_s = monthfen + 1;
		String stryear = String.valueOf(monthfen_s);
		String strday = String.valueOf(dayfen);
		String shi_str = String.valueOf(shi);
		String fen_str = String.valueOf(fen);
		if (monthfen_s < 10) {
			stryear = "0" + stryear;
		}
		if (dayfen < 10) {
			strday = "0" + strday;
		}
		if (shi < 10) {
			shi_str = "0" + shi_str;
		}
		if (fen < 10) {
			fen_str = "0" + fen_str;
		}
		// select_date uses today's date in yyyy.MM.dd, while the displayed time is two minutes
		// ahead.
		select_date = yearfen + "." + stryear + "." + strday;//日期
		String select_time_s = shi_str + ":" + fen_str;
		Log.i(TAG, " ---日期-------- " + select_date);
		Log.i(TAG, " ---时间-------- " + select_time_s);
		/* 当前时间 往后推2分钟 */
		String currentThreeTime = time1(2);
		Log.i(TAG, " ---当前时间往后推2分钟-------- " + currentThreeTime);
		// Baseline for chaTimeStamp, taken from the same now-plus-two-minutes string that is
		// displayed.
		startTimeStamp_1 = PublicUtils.getDateTimes(currentThreeTime);
		tv_select_time.setText(currentThreeTime);
		setDatetime(currentThreeTime);

		// The last five characters of "yyyy.MM.dd HH:mm" are the HH:mm part.
		select_time = currentThreeTime.substring(currentThreeTime.length() - 5);//截取时间 时分
		Log.i(TAG, " ---截取的时间--------" + select_time);
		priority_list_add = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			PriorityEvent priorityEvent = new PriorityEvent();
			if (i == 0) {
				priorityEvent.setPr_name("无优先级");
				priorityEvent.setPr_pic(R.drawable.priority_wu_yxj);
				priorityEvent.setPr_priority("0");
			} else if (i == 1) {
				priorityEvent.setPr_name("低优先级");
				priorityEvent.setPr_pic(R.drawable.priority_di_yxj);
				priorityEvent.setPr_priority("1");
			} else if (i == 2) {
				priorityEvent.setPr_name("中优先级");
				priorityEvent.setPr_pic(R.drawable.priority_zhong_yxj);
				priorityEvent.setPr_priority("2");
			} else {
				priorityEvent.setPr_name("高优先级");
				priorityEvent.setPr_pic(R.drawable.priority_gao_yxj);
				priorityEvent.setPr_priority("3");
			}
			priority_list_add.add(priorityEvent);
		}
		RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		priAdapter_add = new PriorityAdapter(mContext, priority_list_add, pr_priority_add);
		recyclerView.setAdapter(priAdapter_add);
		// Picking a priority updates the label, colour and icon for codes "0" to "3", marks it in
		// the adapter and returns from the list to the form.
		priAdapter_add.setOnitem(new PriorityAdapter.Onitem() {
			@Override
			public void itemclick(int position) {
				//选择的优先级:0-无优先级 1-低优先级 2-中优先级 3-高优先级
				pr_priority_add = priority_list_add.get(position).getPr_priority();
				Log.e(TAG, "--选择的优先级-----------" + pr_priority_add);
				if (pr_priority_add.equals("0")) {
					tv_priority.setText("无优先级");
					tv_priority.setTextColor(getResources().getColor(R.color.tab_4A8CF1));
					iv_priority.setImageResource(R.drawable.priority_wu_yxj);
				} else if (pr_priority_add.equals("1")) {
					tv_priority.setText("低优先级");
					tv_priority.setTextColor(getResources().getColor(R.color.tab_58C086));
					iv_priority.setImageResource(R.drawable.priority_di_yxj);
				} else if (pr_priority_add.equals("2")) {
					tv_priority.setText("中优先级");
					tv_priority.setTextColor(getResources().getColor(R.color.tab_FEA523));
					iv_priority.setImageResource(R.drawable.priority_zhong_yxj);
				} else if (pr_priority_add.equals("3")) {
					tv_priority.setText("高优先级");
					tv_priority.setTextColor(getResources().getColor(R.color.tab_FB6260));
					iv_priority.setImageResource(R.drawable.priority_gao_yxj);
				}
				priAdapter_add.setPriority(pr_priority_add);
				priAdapter_add.notifyDataSetChanged();
				rl_youxianji_list.setVisibility(View.GONE);
				scrollview.setVisibility(View.VISIBLE);
			}
		});
		// Opens the inline priority list in place of the form.
		rl_youxianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				rl_youxianji_list.setVisibility(View.VISIBLE);
				scrollview.setVisibility(View.GONE);
			}
		});
		// Tapping the time row returns from the priority list to the form.
		rl_datatime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				rl_youxianji_list.setVisibility(View.GONE);
				scrollview.setVisibility(View.VISIBLE);
			}
		});
		/* 录音输入 */
		iv_recording.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recording screen returns its result to onActivityResult with request code
				// 101.
				PublicUtils.hideSoftKeyboard(getActivity());
				Intent intent = new Intent(mContext, RecordingActivity.class);
				startActivityForResult(intent, 101);
			}
		});
		// Each change updates both checked (which gates alarms) and state_add (which is sent to
		// the server).
		open_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				PublicUtils.hideSoftKeyboard(getActivity());
				checked = open_switch.isChecked();
				if (isChecked) {
					Log.e(TAG, "--选中-----------" + isChecked);
					state_add = "0";
				} else {//取消选中
					Log.i(TAG, "--取消选中-----------" + isChecked);
					state_add = "1";
				}
			}
		});
		// Opens the date and time picker, which overwrites select_date, select_time and newtimes.
		rl_select_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				initPop();
			}
		});
		rl_repeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				repeatPup();
			}
		});
		rl_repeat_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				repeatEndPup();
			}
		});

		// Sends the item with the popup's current fields; empty text does nothing. The popup
		// closes only after a code-0 reply.
		iv_fasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				String et_daiban_ = et_daiban.getText().toString();
				Log.i(TAG, "----------------------------------------------***参数***-----------------------------------------------");
				Log.e(TAG, "upevent ---待办事项-----------  " + et_daiban_);
				Log.e(TAG, "date ---日期-----------  " + select_date);
				Log.e(TAG, "time ---时间-----------  " + select_time);
				Log.e(TAG, "state -0-提醒 1-不提醒-------------  " + state_add);
				Log.e(TAG, "priority -优先级0、1、2、3------------  " + pr_priority_add);
				Log.e(TAG, "folderid --分类的id------------  " + id);
				Log.e(TAG, "unrepeat --0-不重复 1-每天------------  " + unrepeat);
				Log.e(TAG, "unclosure --0-永不 1-按日期 2-按次数------------  " + unclosure);
				Log.e(TAG, "concre --具体内容，时间或者次数------------  " + concre);
				/* 判断待办事项不能为空 */
				if (PublicUtils.isEmpty(et_daiban_)) {
					return;
				}
				addEvent(et_daiban_, "", select_date, select_time, String.valueOf(state_add), pr_priority_add, "", id, unrepeat, unclosure, concre, token);
			}
		});
		// Focusable full-width popup at the bottom; the window dims to 0.5 until it is dismissed.
		addDaibanPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		addDaibanPop.setTouchable(true);
		addDaibanPop.setFocusable(true);
		addDaibanPop.setOutsideTouchable(true);
		addDaibanPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		//设置背景透明度
		PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 0.5f);

		//添加pop窗口关闭事件
		addDaibanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				//清空
				Log.e(TAG, "-------------- onDismiss --------------  ");
				// Closing resets the repeat, repeat-end, concre and priority choices so the next
				// popup starts fresh. The reminder switch and the date and time are recomputed
				// when the popup opens.
				cfend_numtype = 0;
				tv_repeat_end.setText("永不");
				unclosure = String.valueOf(cfend_numtype);

				concre = "";
				ch_numtype = 0;
				tv_repeat.setText("无");
				unrepeat = String.valueOf(ch_numtype);

				pr_priority_add = "";

				PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1f);
			}
		});
	}

    private void addEvent(String str_upevent, String str_remark, String str_date, String str_time, String str_state, String str_priority, String str_substance, String str_folderId, String str_unrepeat, String str_unclosure, String str_concre, String token) {

        // Each call builds its own client against MyServer.ADD_UPEVENT.
        MyServer myServer = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.ADD_UPEVENT)
                .build()
                .create(MyServer.class);

        Map<String, String> map = new HashMap<>();
        // Empty values are left out of the form, so the server sees only the fields the user
        // filled in.
        if (!StringUtils.isEmpty(str_upevent)) {
            map.put("upevent", str_upevent);
        }
        if (!StringUtils.isEmpty(str_remark)) {
            map.put("remark", str_remark);
        }
        if (!StringUtils.isEmpty(str_date)) {
            map.put("date", str_date);
        }
        if (!StringUtils.isEmpty(str_time)) {
            map.put("time", str_time);
        }
        if (!StringUtils.isEmpty(str_state)) {
            map.put("state", str_state);
        }
        if (!PublicUtils.isEmpty(str_priority)) {
            map.put("priority", str_priority);
        }
        if (!PublicUtils.isEmpty(str_substance)) {
            map.put("substance", str_substance);
        }
        if (!PublicUtils.isEmpty(str_folderId)) {
            map.put("folderid", str_folderId);
        }
        if (!PublicUtils.isEmpty(str_unrepeat)) {
            map.put("unrepeat", str_unrepeat);
        }
        if (!PublicUtils.isEmpty(str_unclosure)) {
            map.put("unclosure", str_unclosure);
        }
        if (!PublicUtils.isEmpty(str_concre)) {
            map.put("concre", str_concre);
        }
        // "mini" is always sent as "1".
        map.put("mini","1");
        myServer.addComingEvent(map, token).enqueue(new retrofit2.Callback<AddUpComingEventBean>() {

            @Override
            public void onResponse(Call<AddUpComingEventBean> call, Response<AddUpComingEventBean> response) {
                if (response.body() != null) {
                    Log.i(TAG, "添加待办事项 ---------- " + response.body().toString());

                    String msg = response.body().getMsg();
                    int code = response.body().getCode();
                    AddUpComingEventBean.ResultBean result = response.body().getResult();
                    // A reply without a result, or without a date and time, ends here with no
                    // toast and the popup left open.
                    if(result==null)return;
                    String addid=result.getId();
                    String up_events=response.body().getResult().getUpevent();
                    String ctime_reminder=result.getDate();
                    String ctime_reminder_s=result.getTime();
                    if(ctime_reminder!=null && ctime_reminder_s!=null) {
                        ctime = ctime_reminder + " " + ctime_reminder_s;
                        Log.e(TAG, "提醒时间------- " + ctime);
                        // An unparseable reminder time also ends the callback before the toast.
                        if (DateTimeUtil.str2Date(ctime) == null) {
                            Log.e(TAG, "提醒时间获取为NULL了！！！！");
                            return;
                        }
                        Log.e(TAG, "checked ---------- " + checked);
                        Log.e(TAG, "addid ---------- " + addid);
                        Log.e(TAG, "upevents ---------- " + up_events);
                        Log.e(TAG, "selectSoundIndex ---------- " + selectSoundIndex);
                        Log.e(TAG, "selectSoundTitle ---------- " + selectSoundTitle);

                        long timestampReminder = DateTimeUtil.str2Date(ctime).getTime();
                        Log.e(TAG, "提醒日期时间的时间戳 ---------- " + timestampReminder);

                        // Alarms are scheduled only while the reminder switch is on.
                        if (checked) {
                            Log.i(TAG, "--------------------------------------------------******--插入提醒的计算--******----------------------");
                            Log.e(TAG, "unrepeat ---------- " + str_unrepeat);
                            // Repeat type "0" schedules a single alarm.
                            if (str_unrepeat.equals("0")) {
                                // A one-shot alarm at the reminder time, keyed by the new to-do's id.
                                AlarmTimer.setAlarmTimer(mContext.getApplicationContext(), DateTimeUtil.str2Date(ctime).getTime(), Integer.parseInt(addid), up_events);
                            }else{
                                //重复提醒
                                Calendar calendar=Calendar.getInstance();
                                // Today's year, month and day, zero-padded, feed repeat types 4, 5
                                // and 7; those types start from today, not from the picked date.
                                calendar.setTime(new Date(System.currentTimeMillis()));
                                ling_year = calendar.get(Calendar.YEAR);  //获取年
                                ling_monthfen_s = calendar.get(Calendar.MONTH);    //获取月份，0表示1月份
                                int mDay = calendar.get(Calendar.DAY_OF_MONTH);  //获取当前天数
                                ling_monthfen_s=ling_monthfen_s+1;
                                ling_month = String.valueOf(ling_monthfen_s);
                                ling_day = String.valueOf(mDay);
                                if (ling_monthfen_s < 10) {
                                    ling_month = "0" + ling_month;
                                }
                                if (mDay < 10) {
                                    ling_day = "0" + ling_day;
                                }
                                Log.i(TAG, " ---年-------- " + ling_year);
                                Log.i(TAG, " ---月-------- " + ling_month);
                                Log.i(TAG, " ---日-------- " + ling_day);
                                Log.i(TAG, " ---ch_name--- ----- " + ch_name);
                                Log.i(TAG, " ---ch_numtype--- ----- " + ch_numtype);
                                Log.i(TAG, " ---选择后的时间减去当前时间--- ----- " + chaTimeStamp);
                                // Type 1 repeats every AlarmManager.INTERVAL_DAY from the reminder
                                // time.
                                if (str_unrepeat.equals("1")) {
                                    //每天
                                    jiangeTime=AlarmManager.INTERVAL_DAY;
                                    AlarmTimer.setRepeatingAlarmTimer(mContext, timestampReminder, jiangeTime, AlarmTimer.action, Integer.parseInt(addid),up_events);
                                } else if (str_unrepeat.equals("2")) {
                                    // 工作日: a weekly alarm for each Monday to Friday of the first week
                                    jiangeTime=AlarmManager.INTERVAL_DAY*7;
                                    Calendar workday = Calendar.getInstance();
                                    workday.setTimeInMillis(timestampReminder);
                                    // Walks seven days from the reminder time and schedules a
                                    // weekly repeat for each weekday; starting on a Thursday it
                                    // schedules Thursday, Friday, Monday, Tuesday and Wednesday,
                                    // all with the same id.
                                    for (int d = 0; d < 7; d++, workday.add(Calendar.DATE, 1)) {
                                        if (workday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && workday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                            AlarmTimer.setRepeatingAlarmTimer(mContext,workday.getTimeInMillis(),jiangeTime,AlarmTimer.action, Integer.parseInt(addid),up_events);
                                        }
                                    }

                                } else if (str_unrepeat.equals("3")) {
                                    //每周
                                    jiangeTime=AlarmManager.INTERVAL_DAY*7;
                                    // Type 3 repeats every seven days from the reminder time.
                                    AlarmTimer.setRepeatingAlarmTimer(mContext,timestampReminder,jiangeTime,AlarmTimer.action, Integer.parseInt(addid),up_events);
                                } else if (str_unrepeat.equals("4")) {
                                    // 每月第几个星期几：先算出各月对应的日期
                                   getdates(ling_year,ling_month,ling_day,week_ofmonth);
                                    // getzhou_list now holds the dates over the next two years
                                    // that share the chosen weekday and week of the month.
                                    Log.i(TAG, " ---每月第" + week_ofmonth + "个" + xingqi + "所有的日期-------- " + getzhou_list);
                                    // One single alarm per date at the picked time; a date that
                                    // fails to parse ends the callback there.
                                    for (String date : getzhou_list) {
                                        zhou_time = date + " " + str_time;
                                        Log.e(TAG, " ---每月第" + week_ofmonth + "个" + xingqi + "-------- " + zhou_time);
                                        if (DateTimeUtil.str2Date(zhou_time) == null) {
                                            Log.e(TAG, "提醒时间获取为NULL了！！！！");
                                            return;
                                        }
                                        AlarmTimer.setAlarmTimer(mContext, DateTimeUtil.str2Date(zhou_time).getTime(), Integer.parseInt(addid),up_events);

                                    }

                                } else if (str_unrepeat.equals("5")) {
                                    //每年同一月同一天
                                    if (nian_list != null && nian_list.size() > 0) {
                                        nian_list.clear();
                                    }
                                    // Eleven yearly strings, from this year through ten years on;
                                    // month "03", day "07" and time "09:00" give "YYYY.03.07
                                    // 09:00" for each year.
                                    for (int i = ling_year; i <= ling_year+10;i++) {
                                        nian_list.add(String.format("%d." + ling_month + "." + ling_day + " "+str_time, i));
                                    }

                                    if (nian_list != null && nian_list.size() > 0) {
                                        for (String month : nian_list) {
                                            Log.e(TAG, " ---每年同一月同一天--- ----- " + month);
                                            if (DateTimeUtil.str2Date(month) == null) {
                                                Log.e(TAG, "提醒时间获取为NULL了！！！！");
                                                return;
                                            }
                                            AlarmTimer.setAlarmTimer(mContext,DateTimeUtil.str2Date(month).getTime(),Integer.parseInt(addid),up_events);
                                        }
                                    }

                                } else if (str_unrepeat.equals("6")) {
                                    int[] lunarToSolar = LunarCalendar.lunarToSolar(2021, 1, 20, false);
                                    Log.e(TAG, " ---将农历日期转换为公历日期--- ----- " + lunarToSolar);
                                    Log.e(TAG, " ---将农历日期转换为公历日期---0 ----- " + lunarToSolar[0]);
                                    Log.e(TAG, " ---将农历日期转换为公历日期---1 ----- " + lunarToSolar[1]);
                                    Log.e(TAG, " ---将农历日期转换为公历日期---2 ----- " + lunarToSolar[2]);
                                } else if (str_unrepeat.equals("7")) {
                                    //每月同一天
                                    if (yueri_list != null && yueri_list.size() > 0) {
                                        yueri_list.clear();
                                    }
                                    // One reminder string per month from the current month through
                                    // December of the current year, each at today's day of the
                                    // month and the picked time.
                                    for (int i = ling_monthfen_s; i <= 12;i++) {
                                        yueri_list.add(String.format(ling_year + ".0%d." + ling_day+" "+str_time, i));
                                    }
                                    if (yueri_list != null && yueri_list.size() > 0) {
                                        for (String month : yueri_list) {
                                            Log.e(TAG, " ---每月同一天--- ----- " + month);
                                            if (DateTimeUtil.str2Date(month) == null) {
                                                Log.e(TAG, "提醒时间获取为NULL了！！！！");
                                                return;
                                            }
                                            AlarmTimer.setAlarmTimer(mContext, DateTimeUtil.str2Date(month).getTime(), Integer.parseInt(addid),up_events);
                                        }
                                    }
                                }
                            }

                        }

                        // Shown only when the reply had a parseable reminder time; code 0 also
                        // posts AddItemsBean, which reloads the folder, and closes the popup.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();


                        if (code == 0) {
                            EventBus.getDefault().post(new AddItemsBean());
                            addDaibanPop.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddUpComingEventBean> call, Throwable t) {
                Log.i(TAG, "addUpComingEventBean onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Turns "yyyy.MM.dd HH:mm" into a relative label. In the current year it compares day-of-year
     * numbers with str_riqi: a difference of 0 gives 今天, 1 gives 昨天 and -1 gives 明天, and anything
     * else shows MM-dd and the time. Example: today "032" and a picked day 33 give 32 - 33 = -1,
     * so 明天. Other years show the full dashed string.
     */
    @SuppressLint("SetTextI18n")
    private void setDatetime(String date2) {
        String date3 = date2.replace(".", "-");
        Log.e(TAG, "----subdate--------" + date3);
        String str_year = date3.substring(0, 4);
        String str_md = date3.substring(5, 10);
        String str_time = date3.substring(date3.length() - 5);
        Log.e(TAG, "----获取年份--------：" + str_year);
        Log.e(TAG, "----获取月日--------：" + str_md);
        Log.e(TAG, "----获取时间--------：" + str_time);
        if (str_year.equals(String.valueOf(year))) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;

            try {
                // SimpleDateFormat.parse(String) reads the leading yyyy-MM-dd and ignores the
                // trailing time.
                date = df.parse(date3);
                // 一年中的第几天
                String time = String.format("%tj", date);

                Log.e(TAG, "----得到time日期是在这年的第几天--------" + time);
                int i = Integer.parseInt(str_riqi) - Integer.parseInt(time);
                Log.i(TAG, "------------" + i);
                if (i == 0) {
                    tv_datetime.setText("今天，" + str_time);
                } else if (i == 1) {
                    tv_datetime.setText("昨天，" + str_time);
                } else if (i == -1) {
                    tv_datetime.setText("明天，" + str_time);
                }else {
                    tv_datetime.setText(str_md + " " + str_time);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tv_datetime.setText(date3);
        }
    }

    /**
     * @param date 在当前时间上增加的分钟数
     * @return 格式为 yyyy.MM.dd HH:mm 的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String time1(int minutes) {
        // The minute field may be pushed past 59; the lenient Calendar rolls it over, so 10:59
        // plus 2 gives 11:01.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + minutes);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(cal.getTime());
    }

    /**
     * init  --增加pop
     * 重复周期弹框
     **/
    private void repeatPup() {
        // Resets chaTimeStamp and derives the weekday and week of the month from the picked time
        // newtimes, or from now when nothing has been picked. The labels also use yearfen,
        // monthfen_s and dayfen as left by the last popup or picker.
        chaTimeStamp = 0;

        Log.e(TAG, " ------------------------------------*********\u70b9\u51fb\u91cd\u590d\u5f39\u6846\u7684\u4e00\u4e9b\u65e5\u5fd7**********------------- ");
        Log.i(TAG, " ---\u9009\u62e9\u540e\u7684\u65f6\u95f4-------- " + newtimes);
        if (!PublicUtils.isEmpty(newtimes)) {
            long newtimestamp = PublicUtils.getDateTimes(newtimes);
            Log.i(TAG, " ---\u9009\u62e9\u540e\u7684\u65f6\u95f4\u8f6c\u6210\u65f6\u95f4\u6233-------- " + newtimestamp);
            chaTimeStamp = newtimestamp - startTimeStamp_1;
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(newtimestamp);
            Log.i(TAG, " -date----------  " + date);
            calendar.setTime(date);
            // When newtimes is empty, week_ofmonth and day_ofweek are taken from the current date
            // instead.
            week_ofmonth = calendar.get(Calendar.WEEK_OF_MONTH);
            day_ofweek = calendar.get(Calendar.DAY_OF_WEEK);
            Log.i(TAG, " -\u4e00\u6708\u7b2c\u51e0\u5468----------  " + week_ofmonth);
            Log.i(TAG, " -\u661f\u671f\u51e0\u7684\u7f16\u53f7----------  " + day_ofweek);
        } else {
            Calendar calendar = Calendar.getInstance();
            week_ofmonth = calendar.get(Calendar.WEEK_OF_MONTH);
            day_ofweek = calendar.get(Calendar.DAY_OF_WEEK);
        }
        //星期几
        if (day_ofweek >= 1 && day_ofweek <= 7) {
            // A valid day_ofweek indexes WEEK; 2 gives 周一.
            xingqi = WEEK[day_ofweek - 1];
        }
        // A Sunday lowers week_ofmonth by one, so a Sunday counted in week 3 is labelled as week
        // 2.
        if (day_ofweek == 1) {
            week_ofmonth = week_ofmonth - 1;
        }

        Log.e(TAG, " ---\u4eca\u5929\u661f\u671f\u51e0-------- " + xingqi);
        Log.e(TAG, " ---\u4e00\u6708\u7b2c\u51e0\u5468-------- " + week_ofmonth);
        Log.e(TAG, " ---\u4e00\u6708\u7b2c\u51e0\u53f7-------- " + dayfen);
        Log.e(TAG, " ---\u5e74-------- " + yearfen);
        Log.e(TAG, " ---\u6708-------- " + monthfen_s);
        Log.e(TAG, " ---\u65e5-------- " + dayfen);
        // Lunar label for the yearly lunar option, built from yearfen, monthfen_s and dayfen.
        nongli_riqi = ChinaDate.oneDay(yearfen, monthfen_s, dayfen);
        Log.e(TAG, " ---\u519c\u5386\u65e5\u671f--------:" + nongli_riqi);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat, null);

        RelativeLayout rl_close =  contentView.findViewById(R.id.rl_close);
        repeat_list = new ArrayList<>();
        //增加集合数据
        for (int i = 0; i < 8; i++) {
            // Eight options, where the list position differs from the type code: positions 4 to 7
            // carry codes 7, 4, 5 and 6. ch_numtype stores the code, never the position.
            RepeatEvent repeatEvent = new RepeatEvent();

            if (i == 0) {
                repeatEvent.setCh_name("\u65e0");
                repeatEvent.setCh_numtype(0);
            } else if (i == 1) {
                repeatEvent.setCh_name("\u6bcf\u5929");
                repeatEvent.setCh_numtype(1);
            } else if (i == 2) {
                repeatEvent.setCh_name("\u6bcf\u5468\u5de5\u4f5c\u65e5(\u5468\u4e00\u81f3\u5468\u4e94)");
                repeatEvent.setCh_numtype(2);
            } else if (i == 3) {
                repeatEvent.setCh_name("\u6bcf\u5468(" + xingqi + ")");
                repeatEvent.setCh_numtype(3);
            } else if (i == 4) {
                repeatEvent.setCh_name("\u6bcf\u6708(" + dayfen + "\u53f7)");
                repeatEvent.setCh_numtype(7);
            } else if (i == 5) {
                repeatEvent.setCh_name("\u6bcf\u6708(\u7b2c" + week_ofmonth + "\u4e2a" + xingqi + ")");
                repeatEvent.setCh_numtype(4);
            } else if (i == 6) {
                repeatEvent.setCh_name("\u6bcf\u5e74(" + monthfen_s + "\u6708" + dayfen + "\u53f7)");
                repeatEvent.setCh_numtype(5);
            } else {
                repeatEvent.setCh_name("\u6bcf\u5e74(" + nongli_riqi + ")");
                repeatEvent.setCh_numtype(6);
            }
            repeat_list.add(repeatEvent);
        }

        RecyclerView recyclerView =contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        Log.i(TAG, "\u91cd\u590d--ch_numtype----1111111-------" + ch_numtype);
        // The adapter receives the current type code as a string so it can mark it.
        repeatAdapter = new RepeatAdapter(mContext, repeat_list, ch_numtype + "");
        recyclerView.setAdapter(repeatAdapter);
        //点击事件的回调
        //--需要判断 是否是永不
        //ch_numtype 7按照月的某一天 6按照农历年的某一天 5按照年的几月几号 4按照月的第几个星期几 3每周星期几 2工作日(除去周末) 1每天 0无
        //cfend_numtype 2按照次数 1按照日期 0永不

        repeatAdapter.setOnitem(new RepeatAdapter.Onitem() {
            @Override
            public void itemclick(int postion) {

          ch_name = repeat_list.get(postion).getCh_name();
          ch_numtype = repeat_list.get(postion).getCh_numtype();

          Log.i(TAG, "\u91cd\u590d--ch_name--------------" + ch_name);
          Log.e(TAG, "\u91cd\u590d--ch_numtype-----------" + ch_numtype);
          //在这里判断是否显示
          if (ch_numtype == 0) {
              rl_repeat_end.setVisibility(View.GONE);
              cfend_numtype = 0;
              tv_repeat_end.setText("\u6c38\u4e0d");
              unclosure = String.valueOf(cfend_numtype);
              concre = "";
          } else {
              rl_repeat_end.setVisibility(View.VISIBLE);
          }

          tv_repeat.setText(ch_name);
          // unrepeat carries the type code to addEvent, e.g. the fourth-week weekday option sends
          // "4".
          unrepeat = String.valueOf(ch_numtype);
          repeatAdapter.setPostion(postion);
          repeatAdapter.notifyDataSetChanged();
          popupWi.dismiss();
            }
        });

        popupWi = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWi.setFocusable(true);
        popupWi.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWi.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWi.dismiss();
            }
        });

    }

    /**
     * init  --增加pop
     * 重复结束弹框
     **/
    private void repeatEndPup() {
        // Rebuilds the 60 count labels, from 1次 to 60次, on every open.
        ciList.clear();
        for (int i = 1; i <= 60; i++) {
            ciList.add(String.format("%d次", i));

        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_repeat_end, null);
        //关闭
        RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_close);

        DatePicker dp = (DatePicker) contentView.findViewById(R.id.date_picker);
        WheelView main_wv = (WheelView) contentView.findViewById(R.id.main_wv);

        RelativeLayout rl_yongbu = (RelativeLayout) contentView.findViewById(R.id.rl_yongbu);
        RelativeLayout rl_riqi = (RelativeLayout) contentView.findViewById(R.id.rl_riqi);
        RelativeLayout rl_cishu = (RelativeLayout) contentView.findViewById(R.id.rl_cishu);

        final ImageView iv_select1 = (ImageView) contentView.findViewById(R.id.iv_select1);
        final ImageView iv_select2 = (ImageView) contentView.findViewById(R.id.iv_select2);
        final ImageView iv_select3 = (ImageView) contentView.findViewById(R.id.iv_select3);
        // The dots are set only for never; in the other modes they keep the layout's default
        // images until an option is tapped.
        if (cfend_numtype == 0) {
            iv_select1.setImageResource(PublicUtils.getSelectItemBg());
            iv_select2.setImageResource(R.drawable.dot_default);
            iv_select3.setImageResource(R.drawable.dot_default);
        }
        main_wv.setOffset(1);
        main_wv.setItems(ciList);
        // Holds the last wheel count as a string and its label, defaulting to "1" and the first
        // label; it is an array so the inner listeners can write to it.
        final String[] ciPick = {"1", ciList.get(0)};
        main_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e(TAG, "selectedIndex:----" + selectedIndex + ", item:----- " + item);
                // The wheel's index counts its offset padding too, so with offset 1 it is the count itself.
                concre = String.valueOf(selectedIndex);
                tv_repeat_end.setText("\u91cd\u590d" + item + "\u540e\u7ed3\u675f");
                ciPick[0] = concre;
                ciPick[1] = item;
            }
        });


        popupWi_end = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWi_end.setFocusable(true);
        popupWi_end.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWi_end.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWi_end.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWi_end.dismiss();
            }
        });


        // Never: type 0, resets the label, marks the first dot and closes the popup.
        rl_yongbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfend_numtype = 0;
                tv_repeat_end.setText("\u6c38\u4e0d");
                unclosure = String.valueOf(cfend_numtype);
                iv_select1.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select3.setImageResource(R.drawable.dot_default);
                popupWi_end.dismiss();
            }
        });
        // By date: type 1. It preselects today in the label and in concre as yyyy-MM-dd and shows
        // the date picker; each picker change rewrites both, e.g. month 1 and day 5 give "-02-05".
        rl_riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfend_numtype = 1;
                unclosure = String.valueOf(cfend_numtype);
                iv_select1.setImageResource(R.drawable.dot_default);
                iv_select2.setImageResource(PublicUtils.getSelectItemBg());
                iv_select3.setImageResource(R.drawable.dot_default);
                dp.setVisibility(View.VISIBLE);
                main_wv.setVisibility(View.GONE);

                java.util.Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mmMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int monthnum = mmMonth + 1;
                String mMonth = String.valueOf(monthnum);
                String mDays = String.valueOf(mDay);
                if (monthnum < 10) {
                    mMonth = "0" + mMonth;
                }
                if (mDay < 10) {
                    mDays = "0" + mDays;
                }
                String timesToStr = mYear + "\u5e74" + mMonth + "\u6708" + mDays + "\u65e5";
                tv_repeat_end.setText(timesToStr);
                concre = mYear + "-" + mMonth + "-" + mDays;
                Log.e(TAG, "concre-----------  " + concre);
                //初始化现实年月和日
                dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        int monthnum = (month + 1);
                        String mMonth = String.valueOf(monthnum);
                        String mDay = String.valueOf(dayOfMonth);
                        if (monthnum < 10) {
                            mMonth = "0" + mMonth;
                        }
                        if (dayOfMonth < 10) {
                            mDay = "0" + mDay;
                        }
                        // 更新界面上TextView控件的日期显示
                        String timesToStr = year + "\u5e74" + mMonth + "\u6708" + mDay + "\u65e5";
                        tv_repeat_end.setText(timesToStr);
                        concre = year + "-" + mMonth + "-" + mDay;
                        Log.e(TAG, "concre-\u9009\u62e9----------  " + concre);
                    }
                });


            }
        });
        rl_cishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count mode takes the count the wheel shows, so concre is never left empty or a date.
                cfend_numtype = 2;
                unclosure = String.valueOf(cfend_numtype);
                iv_select3.setImageResource(PublicUtils.getSelectItemBg());
                iv_select2.setImageResource(R.drawable.dot_default);
                iv_select1.setImageResource(R.drawable.dot_default);

                // The wheel replaces the date picker, and the popup stays open so that the count
                // can still be changed.
                dp.setVisibility(View.GONE);
                main_wv.setVisibility(View.VISIBLE);
                concre = ciPick[0];
                tv_repeat_end.setText("\u91cd\u590d" + ciPick[1] + "\u540e\u7ed3\u675f");
            }
        });
    }
    
   

    // 初始化日期时间选择器
    private void initPop() {
        // Each open resets the picked date and time to now plus two minutes and refreshes yearfen,
        // monthfen_s and dayfen, which repeatPup later uses for its labels.
        chaTimeStamp = 0;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_time, null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        DatePicker dp = view.findViewById(R.id.data);
        TimePicker timePicker = view.findViewById(R.id.timepicker);
        // 24-hour display, so hourOfDay arrives as 0 to 23.
        timePicker.setIs24HourView(true);
        //修改TimePicker和DatePicker的宽度
        resizePikcer(dp);
        // Both pickers have their inner NumberPickers narrowed so that they fit side by side.
        resizePikcer(timePicker);
        popDateTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popDateTime.setFocusable(true);
        popDateTime.setOutsideTouchable(true);
        popDateTime.setAnimationStyle(R.style.popwin_anim);
        popDateTime.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popDateTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Today's values fill the date fields and the 1-based, zero-padded month and day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));

        day_ofweek = cal.get(Calendar.DAY_OF_WEEK);//一周的第几天
        week_ofmonth  = cal.get(Calendar.WEEK_OF_MONTH);//一个月的第几周
        yearfen = cal.get(Calendar.YEAR);//年
        monthfen = cal.get(Calendar.MONTH);//月
        dayfen  = cal.get(Calendar.DATE);//日
        int shi  = cal.get(Calendar.HOUR_OF_DAY);//时
        int fen = cal.get(Calendar.MINUTE);

        Log.i(TAG, " ---一周第几天---1111111----- " +day_ofweek);
        Log.i(TAG, " ---一月第几周---1111111----- " + week_ofmonth);
        Log.i(TAG, " ---yearfen---1111111----- " + yearfen);
        Log.i(TAG, " ---monthfen---1111111----- " + monthfen);
        Log.i(TAG, " ---shi---1111111----- " + shi);
        Log.i(TAG, " ---fen---1111111----- " +fen);

        monthfen_s = monthfen + 1;
        String month_fen  = String.valueOf(monthfen_s);
        String day_fen = String.valueOf(dayfen);
        if(monthfen_s < 10){
            month_fen = "0" + month_fen;
        }

        if(dayfen < 10){
            day_fen = "0" + day_fen;
        }

        String shi_ss = String.valueOf(shi);
        String fen_ss = String.valueOf(fen);

        if(shi < 10){
            shi_ss = "0" + shi_ss;
        }
        if(fen < 10){
            fen_ss = "0" + fen_ss;
        }

        select_date = yearfen + "." + month_fen + "." + day_fen;
        String now_time = shi_ss + ":" + fen_ss;

        Log.i(TAG, " ---日期-------- " + select_date);
        Log.i(TAG, " ---时间-------- " + now_time);

        // The popup shows now plus two minutes as its starting choice, and select_time takes its
        // HH:mm part.
        String time_1 = time1(2);
        Log.i(TAG, " ---当前时间往后推2分钟-------- " + time_1);
        startTimeStamp_1 = PublicUtils.getDateTimes(time_1);
        tv_select_time.setText(time_1);
        setDatetime(time_1);

        select_time = time_1.substring(time_1.length() -  5);
        Log.i(TAG, " ---截取的时间--------" +select_time);

        // A date change keeps the current select_time and rebuilds newtimes, which repeatPup later
        // reads to find the weekday.
        dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                yearfen = year;
                monthfen_s = monthOfYear + 1;
                dayfen = dayOfMonth;

                Log.i(TAG, " -选择--year--------  " + year);
                Log.i(TAG, " -选择--monthOfYear--------  " + monthOfYear);
                Log.i(TAG, " -选择--dayOfMonth--------  " + dayOfMonth);

                String month_str = String.valueOf(monthfen_s);
                String day_str = String.valueOf(dayOfMonth);
                if(monthfen_s < 10){
                    month_str = "0" + month_str;
                }
                if(dayOfMonth < 10){
                    day_str = "0" + day_str;
                }

                select_date = year + "."  + month_str + "." + day_str;
                Log.i(TAG, " -选择日期----------  " + select_date);

                newtimes = select_date + " " + select_time;
                Log.i(TAG, " ----选择的日期时间------- " +newtimes);
                tv_select_time.setText(newtimes);
                long newTimeStamp = PublicUtils.getDateTimes(newtimes);
                Log.i(TAG, " ---选择后的时间转成时间戳-------- " + newTimeStamp);
                // chaTimeStamp is the distance from the baseline; picking ten minutes after it
                // gives 600000 ms.
                chaTimeStamp = newTimeStamp - startTimeStamp_1;

                setDatetime(newtimes);
            }


        });

        // A time change keeps the current select_date; hour and minute are zero-padded, so 9 and 5
        // give "09:05".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Log.e(TAG, " -选择--hourOfDay--------  " + hourOfDay);
                Log.e(TAG, " -选择--minute--------  " + minute);

                String hourOfDay_str = String.valueOf(hourOfDay);
                String minute_str = String.valueOf(minute);

                if(hourOfDay < 10){
                    hourOfDay_str = "0" + hourOfDay_str;
                }

                if(minute < 10){
                    minute_str = "0" + minute_str;
                }

                select_time = hourOfDay_str + ":" + minute_str;
                Log.e(TAG, " -选择时间--select_time--------  " + select_time);

                newtimes = select_date + " " + select_time;
                Log.e(TAG, " ----选择的日期时间------- " +newtimes);
                tv_select_time.setText(newtimes);

                long newTimeStamp = PublicUtils.getDateTimes(newtimes);
                Log.i(TAG, " ---选择后的时间转成时间戳-------- " + newTimeStamp);

                chaTimeStamp = newTimeStamp - startTimeStamp_1;

                setDatetime(newtimes);

            }
        });


        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDateTime.dismiss();
            }
        });
    }

    /**
     * Narrows each NumberPicker found inside the picker.
     */
    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Recurses only through LinearLayout children and returns the first non-empty nested
        // result at once, so it yields the pickers of the first inner row that has any.
        List<NumberPicker> npList = new ArrayList<>();
        //ViewGroup.getChildCount():Returns the number of children in the group.
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }


    /**
     * 调整numberpicker大小
     */
    private void resizeNumberPicker(NumberPicker np) {
        // The width of 140 and the margins of 10 are raw pixels, not density-independent units.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * 按下开始识别，抬起停止识别
     */

    private void myOnTouch(MotionEvent event,int index ){

        switch (index) {
            case MotionEvent.ACTION_DOWN:// 按下事件，开始录音
                Log.i(TAG, "ACTION_DOWN --------------- " + index);
                start();
                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, " ACTION_UP--------------- " +index);
                stop();
                break;

            default:
                break;
        }


    }

    /**
     * Must run before start, stop and onDestroy, which all send through eventManager.
     */
    private void viewsAddListener() {

        // 初始化EventManager对象
        eventManager = EventManagerFactory.create(mContext, "asr");
        // 注册自己的输出事件类
        eventManager.registerListener(this); //  EventListener 中 onEvent方法
    }

    /**
     * 动态申请权限
     */
    private void initPermission() {
        // Only permissions not yet granted are requested, with request code 123; this fragment
        // does not handle the result.
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * Offline decoding is requested only when enableOffline is set. AutoCheck logs its error
     * message when it reports what == 100. The parameters go to the recognizer as JSON, e.g.
     * {"accept-audio-volume":false}.
     */
    @SuppressLint("HandlerLeak")
    private void start() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (enableOffline) {
            params.put("decoder", 2);
        }
        params.put("accept-audio-volume", false);

        AutoCheck autoCheckTask = new AutoCheck(mContext,new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck)msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.i(TAG, "message --------------- " + message);
                    }
                }
            }
        },enableOffline);
        autoCheckTask.checkAsr(params);
        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
        Log.i(TAG, "输入参数 --------------- " + json);
    }

    private void stop() {
        Log.e("停止识别", "ASR_STOP");
        // Stops listening; the final result arrives later as asr.finish in onEvent.
        eventManager.send("asr.stop", null, null, 0, 0);
    }


    /**
     * 识别监听回调
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // asr.partial stores the latest candidates. asr.finish parses the first candidate's
        // best_result, returns on an empty value, falls back to 说得清晰一些~ when there are no
        // candidates, and drops the last character (the fallback loses its "~"). The text is only
        // logged.
        if (name.equals("asr.partial")) {
            //识别到的中间结果
            arrayResult = RecognitionResult.parseJson(params).getResultsRecognition();

        } else if (name.equals("asr.finish")) {
            // 识别结束
            Log.i(TAG, "arrayResult--------------- " + arrayResult);
            String result;
            if (arrayResult != null && arrayResult.length > 0) {
                result = parseResult(arrayResult[0]);
                Log.i(TAG, "result--------------- " + result);
                if(PublicUtils.isEmpty(result)){
                    return;
                }
            } else {
                result = "说得清晰一些~";
            }
            String text = result.substring(0,(result.length() -1));
            Log.i(TAG, "最终识别结果--------------- " + text);

        }

    }

    /**
     * 解析json，获取百度返回的最终文字结果
     */
    private String parseResult(String json) {
        // Returns "" when the JSON is invalid or has no best_result.
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString("best_result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreateView's registrations: EventBus first, then the recognizer is cancelled,
        // the offline engine unloaded when enabled, and the listener removed.
        super.onDestroy();
        // 取消订阅事件
        EventBus.getDefault().unregister(this);

        eventManager.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        // 与registerListener成对调用
        eventManager.unregisterListener(this);

    }

    /**
     * 卸载离线命令词引擎
     */
    private void unloadOfflineEngine() {

        // Unloads the offline keyword engine; onDestroy calls it only when enableOffline is set.
        eventManager.send("asr.kws.unload", null, null, 0, 0);
    }

    /**
     * 收集从开始日期起两年内、位于一月第 week_of_month 周的日期，按星期几分组
     */
    private void getdates(int year , String start_month , String  start_date , int week_of_month ) {


        // Clears every weekday bucket and the result before walking the dates again.
        zhou1_list.clear();
        zhou2_list.clear();
        zhou3_list.clear();
        zhou4_list.clear();
        zhou5_list.clear();
        zhou6_list.clear();
        zhou7_list.clear();
        getzhou_list.clear();

        Log.i(TAG, " ---一月第几周-------- " + week_of_month);
        Log.i(TAG, " ---day_ofweek-------- " + day_ofweek);

        // The range runs from today to the same day two years later; the end day itself is
        // excluded.
        String startDate = year+"."+start_month+"."+start_date;
        Log.i(TAG, " ---startDate-------- " + startDate);
        String endDate = (year + 2) +"."+start_month+"."+start_date;
        Log.i(TAG, " ---endDate-------- " + endDate);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // A parse failure leaves the calendar at the current time.
            calendar.setTime(sdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endCal = Calendar.getInstance();
        try {
            endCal.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf.applyPattern("yyyy.MM.dd");


        while(calendar.before(endCal)) {
            // Only days whose WEEK_OF_MONTH equals the requested week are kept, then bucketed by
            // weekday.
            if ( calendar.get(Calendar.WEEK_OF_MONTH) == week_of_month ) {


                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ){
                    zhou1_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ){
                    zhou2_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ){
                    zhou3_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ){
                    zhou4_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ){
                    zhou5_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ){
                    zhou6_list.add(sdf.format(calendar.getTime()));
                }

                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ){
                    zhou7_list.add(sdf.format(calendar.getTime()));
                }

            }
            // 天数递增
            calendar.add(Calendar.DATE, 1);
        }

        // Picks the bucket for the field day_ofweek: 1 (Sunday) maps to zhou7_list and 2 (Monday)
        // to zhou1_list, and so on.
        if(day_ofweek == 1){
            getzhou_list = zhou7_list;
        }

        if(day_ofweek == 2){
            getzhou_list = zhou1_list;
        }
        if(day_ofweek == 3){
            getzhou_list = zhou2_list;
        }

        if(day_ofweek == 4){
            getzhou_list = zhou3_list;
        }

        if(day_ofweek == 5){
            getzhou_list = zhou4_list;
        }

        if(day_ofweek == 6){
            getzhou_list = zhou5_list;
        }

        if(day_ofweek == 7){
            getzhou_list = zhou6_list;
        }
    }

    private void getdates() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse("2021年03月06日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endCal = Calendar.getInstance();
        try {
            endCal.setTime(sdf.parse("2022年01月01日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf.applyPattern("yyyy年MM月dd日");
        while(calendar.before(endCal)) {


            if ( calendar.get(Calendar.WEEK_OF_MONTH) == 1 ) {

                // 如果日历的一天的日期为星期三
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                    Log.e(TAG, "星期三--------------- " +sdf.format(calendar.getTime()));
                }

                // 如果日历的一天的日期为星期四
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                    Log.i(TAG, "星期四--------------- " +sdf.format(calendar.getTime()));
                }
            }

            if ( calendar.get(Calendar.WEEK_OF_MONTH) == 3 ) {

                // 如果日历的一天的日期为星期二
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                }

                // 如果日历的一天的日期为星期五
                if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ) {
                    System.out.println(sdf.format(calendar.getTime()));
                }
            }
            // 天数递增
            calendar.add(Calendar.DATE, 1);
        }
    }


    private void jijian(String mini ,String mToken){
        // Tells the server the new mode: morePup sends "1" when leaving minimal mode and "0" when
        // entering it.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MyServer.USER_INFO)
                .build();
        MyServer myServer =retrofit.create(MyServer.class);
        Call<UserPicBean> call = myServer.getJijian(mini,mToken);
        call.enqueue(new retrofit2.Callback<UserPicBean>() {
            @Override
            public void onResponse(Call< UserPicBean > call, Response<UserPicBean> response) {
                // A null body is ignored. A non-zero status or a network failure shows a failure
                // toast.
                if (response.body() != null) {

                    Log.e(TAG, "修改极简模式 ---------- : " + response.body());
                    if(response.body().getStatus()!= 0){
                        Toast.makeText(mContext,"修改极简模式失败",Toast.LENGTH_SHORT ).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPicBean> call, Throwable t) {
                Toast.makeText(mContext,"修改极简模式失败",Toast.LENGTH_SHORT ).show();
            }
        });
    }
}
