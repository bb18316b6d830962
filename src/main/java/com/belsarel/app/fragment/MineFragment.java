/*
 * Shows the user's profile page: avatar, name, masked phone, coupon count, balance and
 * phone-binding state, plus rows that open other screens. Clicks go through two listeners: one
 * runs its action only after the host activity's login check, the other runs at once. Changing the
 * avatar is a chain: a picked photo is cropped square into a temp file, a Handler polls that file
 * until it has data, the file is uploaded, and the returned file id is sent to update the avatar
 * before the user info is fetched again. resetViewData redraws the profile fields from
 * BaseInfo.me, so it runs after each step that can change the login or user data.
 */
package com.belsarel.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.BaseInfo;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.NumberUtils;
import com.base.utils.ProgressHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.utils.net.NetUploadHelper;
import com.belsarel.app.BaseFragment;
import com.belsarel.app.R;
import com.belsarel.app.activity.AddressListActivity;
import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.HelpActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.im.utils.IMHelper;
import com.belsarel.app.utils.NetHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.utils.FileUtils;

import org.xutils.common.util.LogUtil;

public class MineFragment extends BaseFragment {
    public static final String TAG = MineFragment.class.getName();
    /*剪切图片*/
    private final static int HANDLER_CHECK_FILE_SIZE_CROP = 1;
    /**
     * The view fields below are filled by ButterKnife.bind in initView, so setListener and
     * resetViewData need initView to have run first.
     */
    @SuppressWarnings("unused")
    @BindView(R.id.sv_root)
    ScrollView sv_root;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_data)
    View layout_data;
    @SuppressWarnings("unused")
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_name)
    TextView tv_name;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_coupon)
    View layout_coupon;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_balance)
    View layout_balance;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_bind_phone)
    View layout_bind_phone;//绑定手机
    @SuppressWarnings("unused")
    @BindView(R.id.tv_bind_phone_content)
    TextView tv_bind_phone_content;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_address)
    View layout_address;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_collection_service)
    View layout_collection_service;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_collection_store)
    View layout_collection_store;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_share)
    View layout_share;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_open_store)
    View layout_open_store;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_feedback)
    View layout_feedback;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_help)
    View layout_help;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_about)
    View layout_about;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_logout)
    View layout_logout;
    /*保存剪切后的文件*/
    private File cropFile;
    /**
     * Number of polls of cropFile so far; it is set to 0 on each crop result, and
     * checkFileSizeCrop gives up when it reaches 50.
     */
    private int cropCheckCount;
    /*请求上传文件 获取图片url*/
    private MFile uploadMFile;
    /**
     * handler that checks the cropped file size
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment. Only the crop-size code is
        // handled; any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CHECK_FILE_SIZE_CROP:
                    checkFileSizeCrop();
                    break;

                default:
                    break;
            }
        }
    };
    /*检查登录后点击*/
    private View.OnClickListener onCheckLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each action below runs only when checkLogin returns true; otherwise the click does
            // nothing more here.
            if (activity.checkLogin()) {
                switch (v.getId()) {
                    case R.id.layout_data:
                        activity.doViewUserInfo();
                        break;
                    case R.id.img_avatar:
                        activity.doSelectPhotoSingle();
                        break;
                    case R.id.layout_coupon:
                        activity.doViewCoupons();
                        break;
                    case R.id.layout_balance:
                        activity.doViewWallet();
                        break;
                    case R.id.layout_bind_phone:
                        doBindPhone();
                        break;
                    case R.id.layout_address:
                        doMineAddress();
                        break;
                    case R.id.layout_collection_service:
                        activity.doViewCollectionService();
                        break;
                    case R.id.layout_collection_store:
                        activity.doViewCollectionStore();
                        break;
                    case R.id.layout_share:
                        activity.doViewShare();
                        break;
                    case R.id.layout_logout:
                        doLogout();
                        break;

                    default:
                        break;
                }
            }
        }
    };
    /*不需要登录点击*/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_open_store:
                    activity.doViewOpenStore();
                    break;
                case R.id.layout_feedback:
                    doFeedBack();
                    break;
                case R.id.layout_help:
                    doHelp();
                    break;
                case R.id.layout_about:
                    doAbout();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Only cropFile is saved, because the crop runs in another activity and this fragment can be
     * recreated before the result returns. Without it, the REQUEST_CROP poll would find cropFile
     * null and report a failed crop.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("CropFile", cropFile);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The key must match the one written in onSaveInstanceState. A null bundle means a fresh
        // start, and cropFile is left as it is.
        if (savedInstanceState != null) {
            cropFile = (File) savedInstanceState.getSerializable("CropFile");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A check still waiting would run on a detached fragment.
        handler.removeMessages(HANDLER_CHECK_FILE_SIZE_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so cropFile and the poll count keep their values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:// 选择
                    // Only the first selected path is used.
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    File photo = new File(paths.get(0));
                    long photo_size = photo.length();
                    LogUtil.i("photo url：" + photo.getAbsolutePath() + " size：" + photo_size);
                    // File.length also returns 0 for a missing file, so this branch covers both an
                    // empty file and a missing one.
                    if (photo_size <= 0) {
                        ToastHelper.getInstance().showShort(R.string.tips_camera_photo_size_zero);
                    } else {
                        try {
                            // A new temp file is made for each pick. Its path is kept in cropFile
                            // so the REQUEST_CROP branch and a state restore can find the crop
                            // output.
                            cropFile = FileUtils.createTmpFile(activity);
                            activity.doCropPhotoSquare(photo, cropFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastHelper.getInstance().showShort(R.string.tips_crop_fail);
                        }
                    }
                    break;
                case REQUEST_CROP:// 剪切图片
                    // The check is posted instead of called here, so it runs after
                    // onActivityResult returns. It polls until the crop output has data, for 5 s at
                    // most.
                    cropCheckCount = 0;
                    handler.sendEmptyMessage(HANDLER_CHECK_FILE_SIZE_CROP);
                    break;
                // Logging in or binding a phone changes BaseInfo.me, so the profile fields are
                // drawn again.
                case REQUEST_LOGIN:
                case REQUEST_BIND_PHONE:
                    resetViewData();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_mine);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View layout_root) {
        // Must run before setListener and resetViewData, which read the bound fields.
        ButterKnife.bind(this, layout_root);
    }

    @Override
    public void setListener() {
        // The first ten views get the login-checking listener and the last four get the plain one.
        // A new clickable row needs a line here and a case in the matching switch.
        layout_data.setOnClickListener(onCheckLoginClickListener);
        layout_coupon.setOnClickListener(onCheckLoginClickListener);
        layout_balance.setOnClickListener(onCheckLoginClickListener);
        img_avatar.setOnClickListener(onCheckLoginClickListener);
        layout_bind_phone.setOnClickListener(onCheckLoginClickListener);
        layout_address.setOnClickListener(onCheckLoginClickListener);
        layout_collection_service.setOnClickListener(onCheckLoginClickListener);
        layout_collection_store.setOnClickListener(onCheckLoginClickListener);
        layout_share.setOnClickListener(onCheckLoginClickListener);
        layout_logout.setOnClickListener(onCheckLoginClickListener);

        layout_open_store.setOnClickListener(onClickListener);
        layout_feedback.setOnClickListener(onClickListener);
        layout_help.setOnClickListener(onClickListener);
        layout_about.setOnClickListener(onClickListener);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        // Each time the page becomes visible, the fields are drawn from the cached BaseInfo.me
        // first. When logged in, they are fetched from the server, and getUserInfo draws them
        // again on success.
        if (isVisible) {
            resetViewData();
            if (BaseInfo.isLogin()) {
                getUserInfo();
            }
        }
    }

    /**
     * reset view data
     */
    private void resetViewData() {
        // When logged out, every text is cleared and the phone and logout views are hidden, so no
        // data of a previous user stays on screen.
        if (BaseInfo.isLogin()) {
            String phone = BaseInfo.me.getMobile();
            ImageLoaderHelper.getInstance().load(activity, img_avatar, BaseUtils.getPhotoZoomUrl(BaseInfo.me.getAvatar()), R.mipmap.icon_avatar_default);
            tv_name.setText(BaseInfo.me.getName());
            tv_phone.setVisibility(View.VISIBLE);//显示
            tv_coupon.setText(String.valueOf(BaseInfo.me.getCount_coupons()));
            // The money value is formatted by NumberUtils.getPriceStr and then placed into the
            // R.string.price template.
            tv_balance.setText(getString(R.string.price, NumberUtils.getPriceStr(BaseInfo.me.getMoney())));
            // An empty mobile counts as unbound: the phone text is cleared but its view stays
            // visible.
            if (!BaseUtils.isEmptyString(phone)) {
                tv_phone.setText(BaseUtils.getHiddenPhone(phone));
                tv_bind_phone_content.setText(R.string.bound);
            } else {
                tv_phone.setText(null);
                tv_bind_phone_content.setText(R.string.unbound);
            }
            layout_logout.setVisibility(View.VISIBLE);
        } else {
            ImageLoaderHelper.getInstance().load(activity, img_avatar, R.mipmap.icon_avatar_default);
            tv_name.setText(null);
            tv_phone.setVisibility(View.GONE);
            tv_coupon.setText(null);
            tv_balance.setText(null);
            tv_bind_phone_content.setText(null);
            layout_logout.setVisibility(View.GONE);
        }
    }

    /**
     * bind phone
     */
    private void doBindPhone() {
        // The bind flow opens only when no mobile is stored; otherwise a toast says a phone is
        // already bound.
        if (!BaseUtils.isEmptyString(BaseInfo.me.getMobile())) {
            ToastHelper.getInstance().showShort(R.string.tips_has_bound_phone);
        } else {
            activity.doBindPhone();
        }
    }

    /**
     * mine address list or manage
     */
    private void doMineAddress() {
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bd = new Bundle();
        // The flag is sent inside a nested Bundle under the extra key "Bundle", so the list screen
        // must read it from there.
        bd.putBoolean("isAddressManage", true);
        intent.putExtra("Bundle", bd);
        // The result of this request falls to the default case in onActivityResult and changes
        // nothing here.
        startActivityForResult(intent, REQUEST_ADDRESS_LIST);
    }

    /**
     * feed back
     */
    private void doFeedBack() {
        FeedbackActivity.startActivity(activity);
    }

    /**
     * help
     */
    private void doHelp() {
        Intent intent = new Intent(activity, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * about
     */
    private void doAbout() {
        activity.doViewAbout();
    }

    /**
     * do logout
     */
    private void doLogout() {
        String content = getString(R.string.content_logout_tips);
        // The left button only closes the dialog, the center button does nothing, and the right
        // button confirms the logout.
        DialogHelper.getInstance().showTwoButtonDefault(activity, content, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                // Login state is cleared first so that resetViewData takes its logged-out branch.
                // The IM session is closed as well.
                BaseInfo.doExitLogin();
                IMHelper.getInstance().logout();
                resetViewData();
                ToastHelper.getInstance().showShort(R.string.tips_logout_success);
                sv_root.scrollTo(0, 0);
                // Sends the user to the home tab of MainActivity.
                MainActivity.startActivity(activity, R.id.rb_home_page);
            }
        });
    }

    /**
     * get user info refresh info
     */
    private void getUserInfo() {
        // Every callback dismisses the progress dialog. A failure offers a reload, which calls
        // getUserInfo again and shows a new dialog.
        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().getUserInfo(new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Redraws from BaseInfo.me; the response itself is not read here.
                resetViewData();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getUserInfo();
                    }
                });
            }
        });
    }

    /**
     * check file is null or not
     */
    private void checkFileSizeCrop() {
        // The dialog is shown on every poll pass. Each exit path either dismisses it or hands off
        // to the upload, whose callbacks update or dismiss it.
        ProgressHelper.getInstance().show(activity, getString(R.string.tips_upload_prepare), false);
        if (cropFile == null) {
            ToastHelper.getInstance().showShort(R.string.tips_crop_fail);
            ProgressHelper.getInstance().dismiss(activity);
        } else {
            long crop_size = cropFile.length();
            LogUtil.i("crop url：" + cropFile.getAbsolutePath() + " size：" + crop_size);
            if (crop_size <= 0) {
                // A zero-length file means the crop output is not written yet. Recheck in 100 ms,
                // for 5 s at most; then the crop has failed.
                if (++cropCheckCount < 50) {
                    // cropCheckCount starts at 0 and the first check runs at once. Checks 1 to 49
                    // each schedule another one, and check 50 gives up about 4.9 s after the
                    // first.
                    handler.sendEmptyMessageDelayed(HANDLER_CHECK_FILE_SIZE_CROP, 100);
                } else {
                    ToastHelper.getInstance().showShort(R.string.tips_crop_fail);
                    ProgressHelper.getInstance().dismiss(activity);
                }
            } else {
                BaseUtils.resetMediaFile(activity, cropFile);
                // The upload starts only once the file has a nonzero length.
                doUploadFile(cropFile);
            }
        }
    }

    /**
     * 上传文件
     */
    private void doUploadFile(File file) {
        NetUploadHelper.getInstance().upload(file, new NetRequestCallBack() {

            public void onStart() {
                super.onStart();
            }

            public void onCancelled() {
                super.onCancelled();
            }

            public void onLoading(long total, long current, float progress, boolean isUploading) {
                super.onLoading(total, current, progress, isUploading);
                // progress is treated as a fraction: 0.374 becomes 37 and shows "37%". From 1.0
                // upward the success text is shown, and negative values show nothing.
                int prog = (int) (progress * 100);
                if (prog >= 0) {
                    String tips = getString(R.string.tips_upload_loading, prog + "%");
                    if (prog >= 100) {
                        tips = getString(R.string.tips_upload_success);
                    }
                    // show is called on each update to replace the text. The dialog stays open
                    // until a doUpdateAvatar callback dismisses it.
                    ProgressHelper.getInstance().show(activity, tips, false);
                }
            }

            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The returned file is kept so that doUpdateAvatar and its reload can reuse the id
                // and URL without uploading again.
                uploadMFile = responseInfo.getmFile();
                doUpdateAvatar();
            }

            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Shows the server's message. onFailure below shows a fixed network error text
                // and, unlike doUpdateAvatar, offers no reload.
                DialogHelper.getInstance().showOneButtonDefault(activity, responseInfo.getMessage(), false);
            }

            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showOneButtonDefault(activity, BaseInfo.net_error_tips, false);
            }

        });
    }

    /**
     * update user avatar
     */
    private void doUpdateAvatar() {
        // Only the file id is sent; the URL is applied locally on success.
        NetHelper.getInstance().doUpdateAvatar(uploadMFile.getId(), new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // getUserInfo opens its own progress dialog and redraws again when it returns.
                // Meanwhile the URL is set on BaseInfo.me, so the resetViewData call below shows
                // the new image at once.
                getUserInfo();
                BaseInfo.me.setAvatar(uploadMFile.getUrl());
                // The IM user cache is refreshed only when both the IM kit and the current user
                // exist.
                if (null != BaseInfo.imKit && null != BaseInfo.me) {
                    IMHelper.getInstance().refreshUserInfoCache(
                            BaseInfo.imKit.getId(),
                            BaseInfo.me);
                }
                resetViewData();
                ToastHelper.getInstance().showShort(R.string.tips_update_avatar_success);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // The reload reuses the stored uploadMFile, so the file is not uploaded
                        // again.
                        doUpdateAvatar();
                    }
                });
            }
        });
    }
}
