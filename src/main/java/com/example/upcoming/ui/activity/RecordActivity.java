/*
 * Records a voice note for an existing to-do item and attaches it to that item. Tapping the record
 * button creates a timestamped file, starts a one-second timer and starts a MediaRecorder on that
 * file. The pause button stops both and enables Complete. Complete uploads the file and passes the
 * returned URL to the attachment endpoint, along with the size and duration strings the timer kept
 * up to date. On a response the screen returns result code 180.
 */
package com.example.upcoming.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.SuccessBean;
import com.example.upcoming.model.bean.UploadPicBean;
import com.example.upcoming.model.utils.PublicUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Title: (录音)</p>
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = RecordActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * tv_right is the Complete action. It stays disabled and greyed until the pause button is
	 * first pressed.
	 */
	private TextView tv_time,tv_right,tv_zanting;
	private MediaPlayer mPlayer = null;
	/**
	 * At most one recorder is held at a time. stopRecorder releases it and resets the field, so
	 * null means nothing is recording.
	 */
	private MediaRecorder mRecorder = null;
	private File recordFile;
	private String daiban_id, token;
    /**
     * Number of timer ticks counted so far, one per second. onTick turns it into the duration
     * text.
     */
    private int record_time;
	/**
	 * Last duration text shown, such as "01:05" for 65 ticks. It is sent as the duration when
	 * attaching.
	 */
	private String alltime;
	/**
	 * Last file size text, in whole kilobytes with a "k" suffix. It is sent as the size when
	 * attaching.
	 */
	private String filesize;
	/**
	 * Set from the permission callback. While it is true, the record button only shows a toast.
	 */
	private boolean audioDenied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		mContext = this;
		// Runtime permissions exist only from Android 6.0. The result arrives in
		// onRequestPermissionsResult with request code 300.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
		}
		if (MyApplication.isLogin()) {
			token = MyApplication.getToken();
		}
		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		// daiban_id identifies the to-do that receives the attachment; upevent is used only as the
		// header title.
		daiban_id = intent.getStringExtra("daiban_id");
		String upevent = intent.getStringExtra("upevent");
		//返回
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		//头部标题
		TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		tv_titile_name.setText(upevent);
		//完成
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.complete);
		tv_right.setTextColor(getResources().getColor(R.color.tab_eeeeee));
		tv_right.setEnabled(false);
		tv_right.setOnClickListener(this);
		//开始计时按钮
		ImageView iv_record = (ImageView) findViewById(R.id.iv_record);
		iv_record.setOnClickListener(this);
		//暂停计时按钮
        tv_zanting = (TextView) findViewById(R.id.tv_zanting);
        tv_zanting.setOnClickListener(this);
        //时间显示
		tv_time = (TextView) findViewById(R.id.tv_time);
        tv_zanting.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
        tv_time.setTextColor(getResources().getColor(PublicUtils.getTextviewSkin()));
	}

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				overridePendingTransition(0, R.anim.exitalpha);
				break;
//			录音结束按钮
			case R.id.tv_right:
				// Without a created file there is nothing to upload, and the click does nothing.
				if (recordFile != null) {
					uploadPic(recordFile.getAbsolutePath());
				}
				break;
			case R.id.iv_record:
				if (audioDenied) {
					Toast.makeText(this, "没有录音权限", Toast.LENGTH_LONG).show();
					break;
				}
			    tv_zanting.setVisibility(View.VISIBLE);
			    //文件保存路径方法
				photograph();
				// photograph leaves recordFile unchanged when storage is not mounted, so it is
				// null only if no file was ever created. In that case neither the timer nor the
				// recorder starts.
				if (recordFile == null) {
					break;
				}
				//计时器开始计时
                timer.start();
				Log.e(TAG, "文件保留路径------------ " + recordFile);
				//实例化MediaRecorder对象
				stopRecorder();
				// MediaRecorder needs this order: audio source, then output format, then output
				// file and encoder, then prepare and start. Calling these out of order throws
				// IllegalStateException.
				mRecorder = new MediaRecorder();
				//设置音频输入源
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				//设置输出格式
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				//设置录制好的音频文件保存路径
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// setOutputFile(File) exists only from Android 8.0, so older versions get the
					// absolute path instead.
					mRecorder.setOutputFile(recordFile);
				} else if (recordFile != null) {
					mRecorder.setOutputFile(recordFile.getAbsolutePath());
				}
				//设置音频编码
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				try {
					// A failed prepare releases the recorder and clears the field, so stopRecorder
					// and onDestroy skip it.
					mRecorder.prepare();
				} catch (IOException e) {
					Log.e(TAG, "--------prepare() failed");
					mRecorder.release();
					mRecorder = null;
					break;
				}
				mRecorder.start();
				break;
				//暂停按钮
            case R.id.tv_zanting:
                // Stopping here finalises the file, and Complete becomes active so that file can
                // be uploaded.
                tv_right.setEnabled(true);
                tv_right.setTextColor(getResources().getColor(R.color.tab_white));

                stopRecorder();
                if (timer != null) {
                    timer.cancel();
                }
                break;
		}
	}
	
	//停止并释放正在录音的MediaRecorder
	private void stopRecorder() {
		// stop() throws a RuntimeException when no valid audio has been captured yet, for example
		// right after start. The exception is caught so that release still runs.
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				Log.e(TAG, "--------stop() failed");
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	//监听返回按钮
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){  
        	finish();  
        	overridePendingTransition(0, R.anim.exitalpha);
            return true;  
        }else{  
        	return super.onKeyDown(keyCode, event);  
        }  
    }

	@SuppressLint("MissingPermission")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		Log.i(TAG," ---requestCode--------- "+requestCode);
		// Request code 300 is the one sent in onCreate, and index 0 is RECORD_AUDIO because it
		// came first in that request. So only a refused microphone sets the flag, and any other
		// callback clears it.
		audioDenied = requestCode == 300 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED;
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// 文件保存路径方法
	private void photograph() {
		// From Android 7.0 this installs a new VM policy built with no checks enabled, replacing
		// whatever policy was in effect.
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Log.e(TAG, "state------------ " + state);
			// Recordings go into a DoneRecord folder at the root of external storage, and mkdirs
			// creates it on first use.
			File baseFile = new File(Environment.getExternalStorageDirectory(), "DoneRecord");
			if (!baseFile.exists()) {
				baseFile.mkdirs();
			}
			// The name is a timestamp to the second, so recordings started in different seconds
			// get separate files. A name that already exists is reused as is.
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateTime = timeStampFormat.format(new Date());
			String fileName = dateTime + ".m4a";
			recordFile = new File(baseFile, fileName);
			if (!recordFile.exists()) {
				try {
					recordFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, "内存不可用", Toast.LENGTH_LONG).show();
		}
	}

	//上传录音到服务器
	private void uploadPic(String mFilePath) {
		final File file = new File(mFilePath);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(MyServer.USER_INFO)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
		MyServer server = retrofit.create(MyServer.class);
		// The file is sent as a multipart part named file, with its own name, alongside a
		// description part whose text is picture.
		RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
		MultipartBody.Part fileBodyP = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
		RequestBody desc = RequestBody.create(MediaType.parse("multipart/form-data"), "picture");
		Observable<UploadPicBean> observable = server.upload(desc, fileBodyP);

		// The request runs on an IO thread and its results arrive on the main thread, so the
		// callbacks can show toasts and start the next call.
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UploadPicBean>() {
					@Override
					public void onSubscribe(Disposable d) {
					}
					@Override
					public void onNext(UploadPicBean upLoadBean) {
						//上传成功后返回文件url，再用这个url调用附件添加接口
						if (upLoadBean != null) {
							Log.e(TAG, "上传图片--upLoadBean------------ " + upLoadBean);
							String urlPic = upLoadBean.getUrl();
							// Only a non-empty URL leads to the attachment call, which uses the
							// size and duration from the last timer tick.
							if (!PublicUtils.isEmpty(urlPic)) {
								Log.i(TAG, "上传图片--urlPic------------ " + urlPic);
								eventfuadd(daiban_id, urlPic, "1", filesize, alltime);
							}
						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("tag", "====>" + e.getMessage());
						Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onComplete() {
					}
				});
	}

	// 附件添加接口
	//id代办的id conurl 文件地址typelei 文件类型  1-音频 0-图片size  音频大小（音频）duration  音频时长（音频）

	private void eventfuadd(String id, String conurl, String typelei, String size, String duration) {
		Log.e(TAG, "id 代办的id---------" + id);
		Log.e(TAG, "conurl 附件地址---------" + conurl);
		Log.e(TAG, "typelei 附件类型 1-音频 0-图片---------" + typelei);
		Log.e(TAG, "size 音频大小（音频）---------" + size);
		Log.e(TAG, "duration 音频时长（音频）---------" + duration);
		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl(MyServer.event_url)
				.build();
		MyServer request = retrofit.create(MyServer.class);
		// token is null when no user was logged in at creation, and it is passed as is.
		Call<SuccessBean> call = request.eventfuadd(id, conurl, typelei, size, duration, token);
		call.enqueue(new Callback<SuccessBean>() {
			@Override
			public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
				// Only a non-null body closes the screen with result code 180. A null body leaves
				// the screen open with no message.
				if (response.body() != null) {
					Log.e(TAG, "添加附件------- " + response.body().toString());
					setResult(180);
					finish();
				}
			}

			@Override
			public void onFailure(Call<SuccessBean> call, Throwable t) {
				Toast.makeText(mContext, "添加附件失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecorder != null) {    //录音停止释放资源
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
		if (timer != null) {  //停止计时
			timer.cancel();
			timer = null;
		}
	}

	//计时器
	CountDownTimer timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
		// 参数millisInFuture：从开始调用start()到倒计时完成并onFinish()方法被调用的毫秒数。
		// 参数countDownInterval：接收onTick(长)回调的间隔，以毫秒为单位。
		@SuppressLint("SetTextI18n")
		@Override
		public void onTick(long millisUntilFinished) {
			long remain = millisUntilFinished / 1000;
			Log.e(TAG, "---倒计时---- " + remain);
			record_time++;
            // The conversion to milliseconds stays within int range, since 86,400 ticks give
            // 86,400,000.
            int totle = record_time * 1000;
			Log.i(TAG, "---录音时长---------- " + totle);
			//时
			int h = totle / (1000 * 60 * 60);
			//分
			int d = (totle - h * 1000 * 60 * 60) / (1000 * 60);
			//秒
			int m = (totle - h * 1000 * 60 * 60- d * 1000 * 60) / 1000;
			Log.i(TAG, "---录音时长---------- " + h + ":" + d + ":" + m);
            // Example: record_time 3725 gives 3,725,000 ms, so h = 1, d = (3,725,000 - 3,600,000)
            // / 60,000 = 2 and m = (125,000 - 120,000) / 1000 = 5. Each part is then padded to two
            // digits.
            String hour_time,minute_time,second_time;
            if(h<10){
                hour_time = "0" + h;
            }else{
                hour_time = h + "";
            }

            if(d<10){
                minute_time= "0" + d;
            }else{
                minute_time = d + "";
            }

            if(m<10){
                second_time = "0" + m;
            }else{
                second_time = m + "";
            }

            // Hours appear only once they are non-zero: 3725 ticks show 01:02:05, while 65 ticks
            // show 01:05.
            if(h>0){
                alltime = hour_time + ":" + minute_time + ":" + second_time;
            }else{
                alltime = minute_time + ":" + second_time;
            }
			
			tv_time.setText(alltime);
			Log.i(TAG, "---录音时长---------- " + alltime);

			// recordFile is set before the timer starts, so it is non-null here. Integer division
			// truncates, so 5,119 bytes reads as 4k.
			filesize = recordFile.length()/1024 + "k";
			Log.i(TAG, "---录音大小---------- " + filesize);
		}
		@Override
		public void onFinish() {
			// Reached only after a full 24 hours without a cancel, and it changes no state.
			Log.v(TAG, "---倒计时完成---- ");
		}
	};

}
