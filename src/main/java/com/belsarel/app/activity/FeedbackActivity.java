/*
 * Lets the user type feedback text and send it to the server. onCreate binds the views, turns the
 * title bar's right button into a submit button, attaches a text watcher, then clears the input
 * and opens the keyboard. setListener and initData both use bound views, so they must run after
 * the bind. Each text change updates isEdit, the character-count label and whether submit is
 * enabled. Submitting checks the text and shows a progress indicator; success shows a toast and
 * closes the screen, and a network failure offers a reload that sends again.
 */
package com.belsarel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.utils.NetHelper;

/**
 * 功能:意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.edt_feedback)
    EditText edt_feedback;
    @BindView(R.id.tv_limit)
    TextView tv_limit;

    private TextView right_1;

    /**
     * True while the input holds at least one character; onBackPressed passes it to finishEdit.
     */
    private boolean isEdit;

    private String content;//反馈内容

    public static void startActivity(BaseFrameActivity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_feedback);
        super.setTitleText(getString(R.string.title_activity_feedback));
        super.setLeft1Visibility(true);
        super.setRight1Visibility(true);
        // Bound views stay null until this call, so setListener and initData must come after it.
        ButterKnife.bind(activity);
        initView();
        setListener();
        initData();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving goes only through finishEdit, which is told whether text
        // was typed.
        finishEdit(isEdit);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        right_1 = getRight1();
        right_1.setText(R.string.submit);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    doFeedback();
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the programmatic clear in initData.
                isEdit = s.length() > 0;
                resetViewData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edt_feedback.addTextChangedListener(textWatcher);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Setting null text still notifies the watcher, so the label starts at 0 and submit starts
        // disabled without a separate call.
        edt_feedback.setText(null);
        showKeyboard(edt_feedback);
    }

    /**
     * 刷新界面数据
     */
    private void resetViewData() {
        int length = edt_feedback.length();
        // The current length is formatted into the limit string; for example, 12 typed characters
        // pass "12".
        tv_limit.setText(getString(R.string.tips_activity_feedback_edit_limit, "" + length));
        // An empty input disables submit, so checkData mainly guards text that BaseUtils counts as
        // empty.
        right_1.setEnabled(length > 0);
    }

    /**
     * 校验信息
     */
    private boolean checkData() {
        boolean isCheck = true;
        // The text is stored in content here, and doFeedback sends that stored value.
        content = edt_feedback.getText().toString();
        // Text that BaseUtils treats as empty is not sent; a toast explains why.
        if (BaseUtils.isEmptyString(content)) {
            isCheck = false;
            ToastHelper.getInstance().showShort(R.string.tips_activity_feedback_null_data);
        }
        return isCheck;
    }

    /**
     * 提交反馈
     */
    private void doFeedback() {
        // Each of the three callbacks below dismisses this indicator before doing anything else.
        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().doFeedback(content, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(R.string.tips_activity_feedback_success);
                finish();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The screen stays open with the typed text so the user can try again.
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // A reload resends the content saved by the last checkData and does not
                        // read the input again.
                        doFeedback();
                    }
                });
            }
        });
    }
}
