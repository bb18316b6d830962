/*
 * Shows the boot image for two seconds, then finishes with RESULT_OK. On a first start it also
 * asks MainActivity to open WelcomeActivity, so the welcome screen's result goes to MainActivity.
 */
package com.belsarel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;

public class BootActivity extends BaseActivity {

    @BindView(R.id.img_bg)
    ImageView img_bg;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setPageAnimation(BaseFrameActivity.PAGE_ANIMATION.ALPHA);//欢迎页淡入淡出
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_boot);
        // The Handler is created in onCreate, so the delayed finish runs on the thread that
        // created the activity.
        handler = new Handler();
        super.setTitleBarVisibility(false);
        ButterKnife.bind(this);
        initView();
        setListener();
        initData();
    }

    private void initView(){

    }

    private void setListener(){

    }

    private void initData(){
        ImageLoaderHelper.getInstance().load(activity,img_bg,R.mipmap.bg_boot);
        // The 2000 ms delay sets how long the boot image stays on screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doFinish();
            }
        }, 2000);
    }

    private void doFinish(){
        // The welcome screen is started from MainActivity with REQUEST_WELCOME so its result goes
        // there, since this activity is finishing.
        if(BaseInfo.isFirstStart&&MainActivity.instance!=null){
            Intent intent=new Intent(activity,WelcomeActivity.class);
            MainActivity.instance.startActivityForResult(intent, REQUEST_WELCOME);
        }
        // The result is RESULT_OK in every case, whether or not the welcome screen was started.
        setResult(RESULT_OK);
        finish();
    }

}
