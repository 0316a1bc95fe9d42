package com.example.upcoming.ui.fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.speech.EventListener;
import com.example.upcoming.R;
import com.example.upcoming.model.adapter.ClassifyAdapter;
import com.example.upcoming.model.adapter.PriorityAdapter;
import com.example.upcoming.model.adapter.UpComingAdapter;
import com.example.upcoming.model.adapter.UpComingCompletedAdapter;
import com.example.upcoming.model.adapter.WeiwcComingAdapter;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.FolderxqBean;
import com.example.upcoming.model.bean.NotifyDeleteCalend;
import com.example.upcoming.model.bean.PriorityEvent;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.YfolderBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.example.upcoming.model.utils.SharedPrefUtil;
import com.example.upcoming.ui.activity.AddListActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpcomingFragment extends Fragment implements View.OnClickListener, UpComingAdapter.OnitemClick,
		UpComingAdapter.OnItemLongClick, UpComingAdapter.OnItemImageClick, UpComingCompletedAdapter.OnItemImageClick,
		UpComingCompletedAdapter.OnitemClick, UpComingCompletedAdapter.OnItemLongClick,
		UpComingAdapter.OnItemArrowClick, UpComingCompletedAdapter.OnItemArrowClick, WeiwcComingAdapter.OnitemClick,
		WeiwcComingAdapter.OnItemLongClick, WeiwcComingAdapter.OnItemImageClick, WeiwcComingAdapter.OnItemArrowClick,
		EventListener {

	private static final String TAG;
	private Context mContext;

	private EditText et_daiban;

	private List<FolderxqBean.ResultBean> list_complete_select;//完成
	private List<FolderxqBean.ResultBean> list_yuqi_select;//已经逾期
	private List<FolderxqBean.ResultBean> list_weiwancheng_select;//未完成

	private PopupWindow paixuPopu;

	private PopupWindow priorityPop;
	private PopupWindow classify_popu;
	private List<PriorityEvent> priority_list;
	private PriorityAdapter priAdapter;
	private List<YfolderBean.ResultBean> classify_list;
	private ClassifyAdapter classifyAdapter;



	private String priority;
	private String pr_priority;
	private StringBuffer sBuffer;
	private StringBuffer finalData;
	private List<FolderxqBean.ResultBean> all_select;
	private String token;
	private String id;
	private String title;
	private String unrepeat;
	private String concre;
	private String unclosure;

	private String state_add = "0";
	private String pr_priority_add;
	private String select_date;
	private String select_time;
	private TextView tv_select_time;
	private String result_date;
	private String result_time;
	private Map<String, String> voiceResultMap = new HashMap<>();





	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, " ---requestCode--------- " + requestCode);
		Log.e(TAG, " ---resultCode--------- " + resultCode);
		Log.e(TAG, " ---data--------- " + data);
		if (requestCode == 10 && resultCode == 100) {
			yfolder();
		}else if (requestCode == 101 && null != data) {
			voiceResultMap = (Map<String,String>)data.getSerializableExtra("result");
			if (voiceResultMap != null) {
				String  things= voiceResultMap.get("things");
				String con =   things.replaceAll(",","");
				if (!PublicUtils.isEmpty(con)) {
					et_daiban.setText(con);
				}
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month_end = calendar.get(Calendar.MONTH) + 1;

				int day_month = Integer.parseInt(voiceResultMap.get("month"));
				int day_date = Integer.parseInt(voiceResultMap.get("date"));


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
					if (day_hour > 12) {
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
				select_date = result_date;
				select_time = result_time;
				tv_select_time.setText(result_date + " " + result_time);
				addEvent(con, "", select_date, select_time, String.valueOf(state_add), pr_priority_add, "", id, unrepeat, unclosure, concre, token);
			}

		}
	}

	/**
	 * 排序弹框
	 */
	public void paixuPopup(Context context, View scrollView) {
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
			priAdapter = new PriorityAdapter(mContext, priority_list, priority);
			recyclerView.setAdapter(priAdapter);
			priAdapter.setOnitem(new PriorityAdapter.Onitem() {
				@Override
				public void itemclick(int position) {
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
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
				@Override
				public boolean canScrollVertically() {
					//禁止列表自身纵向滚动
					return false;
				}
			});
			classify_list = new ArrayList<>();
			classifyAdapter = new ClassifyAdapter(mContext, classify_list, title);
			recyclerView.setAdapter(classifyAdapter);
			classifyAdapter.setOnitem(new ClassifyAdapter.Onitem() {
				@Override
				public void itemclick(int position) {
					String clas_titles = classify_list.get(position).getTitle();
					String clas_fid = classify_list.get(position).getFolderid();

					Log.e(TAG, "移动分类的列表弹框-titles----------" + clas_titles);
					Log.e(TAG, "移动分类的列表弹框-folderid----------" + clas_fid);

					lotsize(fidata, clas_fid, token);
					classifyAdapter.setTitle(clas_titles);
					classifyAdapter.notifyDataSetChanged();
					classify_popu.dismiss();
				}
			});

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
					startActivityForResult(intent, 10);

				}
			});

		}
	}

	/**
	 * 标签列表
	 */
	private void yfolder() {
		Log.i(TAG, "标签列表---------- ");
		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl("http://api.backend.example/folder/")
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
		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl("http://api.backend.example/event/")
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


}
