/*
 * Binds a phone number to the signed-in user by SMS code. Text watchers on the phone and code
 * fields enable the "get code" button once the phone has 11 or more characters, and enable submit
 * once the code also has 4 or more. getCode asks the server for a code, keeps the returned token
 * in phone_token and starts a 60-second countdown on the button. doBind sends phone, code, token
 * and force, then stores the number locally and on BaseInfo.me and finishes with RESULT_OK. Back
 * never leaves directly; it asks for confirmation first.
 */
package com.belsarel.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.CustomCountDownTimer;
import com.base.utils.DBHelper;
import com.base.utils.DialogHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.utils.NetHelper;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.edt_phone)
    CleanEditText edt_phone;
    @BindView(R.id.edt_code)
    CleanEditText edt_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.layout_submit)
    View layout_submit;

    /**
     * Set to 0 in initData and never changed here. It is sent unchanged with every bind request.
     */
    private int force;
    /**
     * phone_token stays null until a code request succeeds, and doBind sends whatever it holds at
     * that moment.
     */
    private String phone, code, phone_token;
    private CustomCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setPageAnimation(BaseFrameActivity.PAGE_ANIMATION.BOTTOM);
        super.setKeyboard(false);
        super.setStatusBarBackground(R.color.transparent);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_bind_phone);
        super.setTitleText(getString(R.string.title_activity_bind_phone));
        super.setTitleTextColor(getResColor(R.color.white));
        super.setLeft1Visibility(true);
        super.setTitleBarBackground(R.color.transparent);
        super.setTitleBarContentOverlap();
        super.setTitleBarLineBottomVisibility(false);
        ButterKnife.bind(activity);
        initView();
        setListener();
        initData();
    }

    @Override
    public void onBackPressed() {
        showDialogBack();
    }

    private void initView(){
        TextView left_1 = getLeft1();
        Drawable leftDrawable=getResDrawable(R.mipmap.icon_back_close);
        // setCompoundDrawables draws nothing without bounds, so they are set here from the
        // title-bar icon size.
        leftDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        left_1.setCompoundDrawables(leftDrawable, null, null, null);

        ImageLoaderHelper.getInstance().load(activity,img_bg,R.mipmap.bg_login);
    }

    private void setListener(){
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone change affects both buttons, while a code change (below) only affects
                // submit.
                refreshCodeView();
                refreshLoginView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPhoneData()){
                    getCode();
                }
            }
        });
        layout_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLoginData()){
                    doBind();
                }
            }
        });
    }

    private void initData(){
        // 60000 ms in total with a 1000 ms tick, counting down on tv_get_code. It must exist
        // before the fields are cleared, because the watchers call refreshCodeView, which reads
        // isCountDown.
        countDownTimer = new CustomCountDownTimer(60000, 1000, tv_get_code);
        countDownTimer.setTextFinish(getString(R.string.title_get_code_again));
        // Clearing the fields fires the watchers registered in setListener, so both buttons start
        // disabled.
        edt_phone.setText(null);
        edt_code.setText(null);
        force=0;
    }

    private void refreshCodeView(){
        getEditData();
        boolean isEnable=false;
        // Only the length is checked, not the characters. For example, "1380000" has 7 characters,
        // so the button is greyed and disabled.
        if(phone.length()>=11){
            isEnable=true;
            tv_get_code.setTextColor(getResColor(R.color.white));
        }else{
            tv_get_code.setTextColor(getResColor(R.color.white_tran_54));
        }
        // While a countdown runs, the enabled state is left to the timer, so typing cannot
        // re-enable the button early.
        if(!countDownTimer.isCountDown()){
            tv_get_code.setEnabled(isEnable);
        }
    }

    private void refreshLoginView(){
        getEditData();
        boolean isEnable=false;
        // Example: an 11-character phone with a 3-character code leaves submit disabled until a
        // fourth character is typed.
        if(phone.length()>=11&&code.length()>=4){
            isEnable=true;
        }
        layout_submit.setEnabled(isEnable);
    }

    private void getEditData(){
        // Every check and request calls this first, so phone and code always reflect the fields at
        // that moment.
        phone=edt_phone.getText().toString();
        code=edt_code.getText().toString();
    }

    private boolean checkPhoneData(){
        boolean valid=false;
        getEditData();
        if(phone.length()<11){
            DialogHelper.getInstance().showOneButtonDefault(activity,getString(R.string.tips_phone_error),false);
        }else{
            valid=true;
        }
        return valid;
    }

    private boolean checkLoginData(){
        boolean valid=false;
        // checkPhoneData has just refreshed both fields, so the code length test uses current
        // text.
        if(checkPhoneData()){
            if(code.length()<4){
                DialogHelper.getInstance().showOneButtonDefault(activity,getString(R.string.tips_code_error),false);
            }else{
                valid=true;
            }
        }
        return valid;
    }

    private void showDialogBack(){
        String content=getString(R.string.content_bind_phone_back);
        String left=getString(R.string.give_up);
        String right=getString(R.string.binding_continue);
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                finish();
            }

            @Override
            public void onCenterButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }
        });
    }

    private void getCode(){
        getEditData();
        ProgressHelper.getInstance().show(activity,false);
        NetHelper.getInstance().getBindPhoneCode(phone, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                JSONObject data=responseInfo.getDataObj();
                // optString returns an empty string when "token" is absent.
                phone_token = data.optString("token");
                ToastHelper.getInstance().showShort(R.string.tips_get_code);
                // The countdown starts only after success, so a failed request leaves the button
                // usable straight away.
                countDownTimer.onStart();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Server-side errors show the returned message as a toast, while network failures
                // offer a reload dialog.
                ToastHelper.getInstance().showShort(responseInfo.getMessage());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getCode();
                    }
                });
            }
        });
    }

    private void doBind(){
        getEditData();
        ProgressHelper.getInstance().show(activity,false);
        NetHelper.getInstance().doBindPhone(phone, code, phone_token, force, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The bound number is saved under "phone_default" and on BaseInfo.me before the
                // screen returns RESULT_OK.
                DBHelper.putStringData("phone_default", phone);
                BaseInfo.me.setMobile(phone);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(responseInfo.getMessage());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // Reload repeats the bind using the fields' current text, since doBind
                        // re-reads them.
                        doBind();
                    }
                });
            }
        });
    }

}
