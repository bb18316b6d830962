/*
 * Help and settings screen: opening the agreement, switching automatic updates, checking for a new
 * version and calling the service number. One shared click listener dispatches by view id. The
 * auto-update toggle keeps BaseInfo.isUpdateAuto and the stored "is_update_auto" value in step.
 * initData reads the stored service number, shows the version name (extended in debug builds) and
 * sets the toggle from BaseInfo.
 */
package com.belsarel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.base.view.togglebutton.ToggleButton;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.utils.UpdateHelper;

/**
 * 功能:帮助
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.layout_agreement)
    View layout_agreement;
    @BindView(R.id.layout_update_auto)
    View layout_update_auto;
    @BindView(R.id.btn_update_auto)
    ToggleButton btn_update_auto;
    @BindView(R.id.layout_update_check)
    View layout_update_check;
    @BindView(R.id.tv_update_content)
    TextView tv_update_content;
    @BindView(R.id.layout_service_tel)
    View layout_service_tel;
    @BindView(R.id.tv_service_tel)
    TextView tv_service_tel;

    /**
     * Read from the stored "phone_service" value, defaulting to null if none was saved; shown in
     * tv_service_tel and passed to doCallPhone when the row is tapped.
     */
    private String service_tel;//服务电话

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view id not listed below is ignored.
            switch (v.getId()) {
                case R.id.layout_agreement:
                    doViewBelsaRelAgreement();
                    break;
                case R.id.layout_update_auto:
                    // Tapping the whole row flips the toggle; the toggle's own listener then saves
                    // the new state.
                    btn_update_auto.toggle();
                    break;
                case R.id.layout_update_check:
                    UpdateHelper.doCheckVersion(activity, true);
                    break;
                case R.id.layout_service_tel:
                    doCallPhone(service_tel);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_help);
        super.setTitleText(getString(R.string.title_activity_help));
        super.setLeft1Visibility(true);
        ButterKnife.bind(activity);
        initView();
        setListener();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {

    }

    /**
     * 设置监听
     */
    private void setListener() {
        layout_agreement.setOnClickListener(onClickListener);
        layout_update_auto.setOnClickListener(onClickListener);
        layout_update_check.setOnClickListener(onClickListener);
        layout_service_tel.setOnClickListener(onClickListener);
        btn_update_auto.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The in-memory flag is updated first, then the same value is written to storage
                // so it survives a restart.
                BaseInfo.isUpdateAuto = on;
                DBHelper.putBooleanData("is_update_auto", BaseInfo.isUpdateAuto);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取service_tel的本地历史数据
        service_tel = DBHelper.getStringData("phone_service", null);

        //填充版本号,如果是Debug，则添加Debug信息
        String versionText = BaseInfo.version_name;
        // In debug builds the label becomes version_environment_versiontype, joined with
        // underscores in that order.
        if (IS_DEBUG) {
            versionText = versionText + "_" + Environment_TYPE.toString() + "_" + VERSION_TYPE.toString();
        }
        // The version text is formatted into the content_update_check string resource.
        tv_update_content.setText(getString(R.string.content_update_check, versionText));

        //填充电话
        tv_service_tel.setText(service_tel);

        //初始化自动更新状态
        if (BaseInfo.isUpdateAuto) {
            // The toggle mirrors BaseInfo.isUpdateAuto, which the toggle listener keeps in step
            // with storage.
            btn_update_auto.setToggleOn();
        } else {
            btn_update_auto.setToggleOff();
        }
    }

}
