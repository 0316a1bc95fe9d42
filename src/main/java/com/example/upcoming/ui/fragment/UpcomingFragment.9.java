package com.example.upcoming.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.LajixiangAdapter;
import com.example.upcoming.model.adapter.PriorityAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.LjxPiliangBianjiBean;
import com.example.upcoming.model.bean.PriorityEvent;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.ui.activity.RecordingActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick,
		UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick,
		UpComingCompletedAdapter.OnItemImageClick,
		UpComingCompletedAdapter.OnitemClick,
		UpComingCompletedAdapter.OnItemLongClick,
		UpComingAdapter.OnItemArrowClick,
		UpComingCompletedAdapter.OnItemArrowClick, WeiwcComingAdapter.OnitemClick, WeiwcComingAdapter.OnItemLongClick,
		WeiwcComingAdapter.OnItemImageClick,WeiwcComingAdapter.OnItemArrowClick, EventListener {
	private static final String TAG;

	private Context mContext;
	private RelativeLayout rl_menu10;
	private LinearLayout ll_title_right10;
	private TextView tv_left10, tv_right10, tv_select_time,
			tv_repeat, tv_repeat_end;
	private RelativeLayout rl_repeat_end;
	private List<PriorityEvent> priority_list_add;
	private PriorityAdapter priAdapter_add;
	private String pr_priority_add, select_date, select_time, state_add = "0", id, unrepeat, unclosure,
			concre, token;
	/**
	 * 添加 -提醒时间- 全局变量
	 */
	private int monthfen_s;
	/**
	 * 添加待办 popup window
	 */
	private PopupWindow addDaibanPop;
	/**
	 * 待办事项
	 */
	private EditText et_daiban;
	private int ljx_quanxian_type = 10;
	private TextView tv_datetime;
	/* 重复结束 */
	private int cfend_numtype;
	/* 重复 */
	private int ch_numtype;
	private List<FolderxqBean.ResultBean> list_ljx_select, list_ljx;
	private int list_ljx_select_size;
	private LajixiangAdapter ljxAdapter;
	private boolean checked;
	private long startTimeStamp_1;
	private int day_ofweek, week_ofmonth, yearfen, monthfen, dayfen;

	/**
	 * Leaves batch-select mode on the list. Both the selection list and each item's own flag are
	 * cleared, so the adapter redraws every row unchecked. The selection count and permission type
	 * go back to 0 and 10. The false state is also posted on EventBus.
	 */
	private void modify_ljx() {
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
		// An empty priority falls back to "0". onDismiss sets it back to "", so each new popup
		// opens on "no priority" again.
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
		// The change listener fires only on later toggles, so the switch's starting state is read
		// here. Checked maps to "0" (remind) and unchecked to "1" (no remind).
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
		// Labels and values are set only when the type is 0. onDismiss resets both types to 0, so
		// a fresh popup always starts at "none" and "never".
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

		// Only swaps the send icon. Empty input is still blocked inside the send click handler.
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
		// Calendar.MONTH is zero-based, so the month gets +1 below. For example, a March value of
		// 2 becomes 3 and is shown as "03".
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
		monthfen_s = monthfen + 1;
		String stryear = String.valueOf(monthfen_s);
		String strday = String.valueOf(dayfen);
		String shi_str = String.valueOf(shi);
		String fen_str = String.valueOf(fen);
		// Zero-pads every part to two digits. A date prints as year.03.07 and a time of 9:05 as
		// "09:05".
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
		// The date comes from the current moment. The reminder time below comes from time1(2)
		// instead.
		select_date = yearfen + "." + stryear + "." + strday;//日期
		String select_time_s = shi_str + ":" + fen_str;
		Log.i(TAG, " ---日期-------- " + select_date);
		Log.i(TAG, " ---时间-------- " + select_time_s);
		/* 当前时间 往后推2分钟 */
		String currentThreeTime = time1(2);
		Log.i(TAG, " ---当前时间往后推2分钟-------- " + currentThreeTime);
		startTimeStamp_1 = PublicUtils.getDateTimes(currentThreeTime);
		tv_select_time.setText(currentThreeTime);
		setDatetime(currentThreeTime);

		// Keeps the last five characters, which assumes the string ends in "HH:mm".
		select_time = currentThreeTime.substring(currentThreeTime.length() - 5);//截取时间 时分
		Log.i(TAG, " ---截取的时间--------" + select_time);
		priority_list_add = new ArrayList<>();
		// Each position matches its priority code, 0 to 3. itemclick depends on this because it
		// reads the code with get(position).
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
				// The adapter gets the new code before refreshing, so the highlight moves to the
				// chosen row.
				priAdapter_add.setPriority(pr_priority_add);
				priAdapter_add.notifyDataSetChanged();
				// The priority list and the form scroll view are toggled together, so exactly one
				// of them is visible.
				rl_youxianji_list.setVisibility(View.GONE);
				scrollview.setVisibility(View.VISIBLE);
			}
		});
		// Opens the priority list in place of the form.
		rl_youxianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUtils.hideSoftKeyboard(getActivity());
				rl_youxianji_list.setVisibility(View.VISIBLE);
				scrollview.setVisibility(View.GONE);
			}
		});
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
				PublicUtils.hideSoftKeyboard(getActivity());
				Intent intent = new Intent(mContext, RecordingActivity.class);
				// The recording result returns to this fragment with request code 101.
				startActivityForResult(intent, 101);
			}
		});
		open_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				PublicUtils.hideSoftKeyboard(getActivity());
				// The checked flag and state_add must stay in step with the switch. state_add is
				// what gets sent when the item is added.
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
				// Passes the current field values: date, "HH:mm" time, remind state, priority,
				// folder id, repeat type, end type, end detail and token. The two "" arguments are
				// sent as empty strings.
				addEvent(et_daiban_, "", select_date, select_time, String.valueOf(state_add), pr_priority_add, "", id, unrepeat, unclosure, concre, token);
			}
		});
		// The popup is created focusable so the text field can take the keyboard. Because outside
		// touches are enabled, a tap outside dismisses it and runs onDismiss.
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
				// Resets the repeat choices, the end choice, the end detail and the priority.
				// Without this, the next popup would reuse the last item's settings, because the
				// branches above only fill in defaults when the types are 0 or the priority is
				// empty.
				cfend_numtype = 0;
				tv_repeat_end.setText("永不");
				unclosure = String.valueOf(cfend_numtype);

				concre = "";
				ch_numtype = 0;
				tv_repeat.setText("无");
				unrepeat = String.valueOf(ch_numtype);

				pr_priority_add = "";

				// Undoes the 0.5 dim applied when the popup was shown.
				PublicUtils.getAttributes(Objects.requireNonNull(getActivity()), 1f);
			}
		});
	}
}
