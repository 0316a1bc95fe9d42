/*
 * Shows a help page of common questions by loading a fixed remote page into a WebView under the
 * standard header. Both the header back button and the hardware back key close the screen with a
 * fade-out exit animation.
 */
package com.example.upcoming.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;

/**
 * Title: (帮助)</p>
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		initView();
	}
	private void initView() {
		//返回
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		//设置头部标题
		TextView tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		tv_titile_name.setText(R.string.common_problem);
		//显示webview
		WebView webview = (WebView) findViewById(R.id.webview);
		// The page is loaded straight into the WebView, and nothing in this class changes the
		// view's settings.
		webview.loadUrl("http://api.sample-host.example/xieyi/problem.html");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			overridePendingTransition(0, R.anim.exitalpha);
			break;
		default:
			break;
		}
	}
	
	//监听返回按钮
		@Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Only the key-down of back is consumed; other keys and actions go to the default
	        // handling.
	        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){  
	        	finish();  
	        	overridePendingTransition(0, R.anim.exitalpha);
	            return true;  
	        }else{
	        	return super.onKeyDown(keyCode, event);  
	        }
	    }  

}
