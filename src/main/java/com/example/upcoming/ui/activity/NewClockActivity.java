/*
 * Shows a list of preset check-in templates fetched from the server and lets the user either pick
 * one or start a custom one. onCreate reads the login token and then builds the views. initView
 * binds the adapter to the shared list field and triggers initNewCheck, whose asynchronous
 * callback fills that same list and refreshes the adapter. Picking an item and pressing the custom
 * button both open EditCheckActivity and close this screen; they differ only in the extras passed.
 */
package com.example.upcoming.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.adapter.NewCheckAdapter;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.NewCheckItemBean;
import com.example.upcoming.model.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Title: (新建打卡页面)</p>
 */
public class NewClockActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = NewClockActivity.class.getSimpleName();
	private Context mContext;
	private NewCheckAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is filled only by the network callback, so the
	 * adapter starts empty.
	 */
	private List<NewCheckItemBean.ResultBean> list = new ArrayList<>();
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_clock);
		mContext = this;
		// token stays null when no user is logged in.
		if (MyApplication.isLogin()) {
			token = MyApplication.getToken();
		}
		initView();
	}
	
	private void initView() {
		//头部标题
		TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		tv_titile_name.setText(R.string.new_target);
		//返回按钮
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		//自定义
		Button btn = (Button) findViewById(R.id.commit);
		btn.setBackgroundResource(PublicUtils.getButtonSkinBg());
		btn.setOnClickListener(this);
		//打卡列表
		RecyclerView rlv = (RecyclerView) findViewById(R.id.rlv);
		// The adapter is given this same list instance, so changing list and then calling
		// notifyDataSetChanged is what updates the rows.
		adapter = new NewCheckAdapter(mContext, list);
		rlv.setAdapter(adapter);
		rlv.setLayoutManager(new LinearLayoutManager(mContext));
		initNewCheck();
		adapter.setOnItemClick(new NewCheckAdapter.OnItemClick() {
			@Override
			public void onClick(int pos) {
				// pos indexes the rows built from list, so the chosen template's title, urge text
				// and photo are copied from list at that index.
				Intent intent =new Intent(mContext,EditCheckActivity.class);
				intent.putExtra("title", list.get(pos).getTitle());
				intent.putExtra("urge", list.get(pos).getUrge());
				intent.putExtra("photo", list.get(pos).getPhoto());
				// This clockin_type value marks a launch from a preset, as opposed to the value
				// sent by the custom button.
				intent.putExtra("clockin_type", "添加打卡");
				startActivity(intent);
				// Finishing here means that pressing back in the editor does not return to this
				// picker.
				finish();
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.rl_back:
			finish();
			overridePendingTransition(0, R.anim.exitalpha);
			break;
			//自定义
		case R.id.commit:
			Intent intent =new Intent(mContext,EditCheckActivity.class);
			// Only the clockin_type extra is sent, so on this path the editor gets no title, urge
			// or photo.
			intent.putExtra("clockin_type", "自定义打卡");
			startActivity(intent);
			finish();
			break;
		}
	}
	
	//获取新建打卡默认列表数据
	private void initNewCheck() {
		// Clearing first stops a repeated call from appending a second copy of the templates.
		if (list != null && list.size() > 0) {
			list.clear();
		}
		Retrofit retrofit = new Retrofit.Builder()
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl(MyServer.CHECK)
				.build();
		MyServer request = retrofit.create(MyServer.class);
		Call<NewCheckItemBean> call = request.getNewCheck();
		// On Android, Retrofit runs the request off the main thread and delivers this callback on
		// it, so list and adapter are changed on the UI thread.
		call.enqueue(new Callback<NewCheckItemBean>() {
			@Override
			public void onResponse(Call<NewCheckItemBean> call, Response<NewCheckItemBean> response) {
				// A missing body ends the callback without any message; only transport failures
				// reach onFailure and show the toast.
				if (response.body() == null) {
					return;
				}
				Log.i(TAG, "新建打卡默认列表 -------------  " + response.body().toString());
				/**
				 * 	*  code : 200
				 * 	*  result : null},此时说明数据为空
				 */
				if (response.body().getResult() == null) {
					return;
				}
				list.addAll(response.body().getResult());
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(Call<NewCheckItemBean> call, Throwable t) {
				Log.e(TAG, "新建打卡默认列表获取失败", t);
				Toast.makeText(mContext, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//监听返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here so the exit uses the same fade-out animation as the header
		// back button; other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(0, R.anim.exitalpha);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
