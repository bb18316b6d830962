/*
 * Requests Android runtime permissions through EasyPermissions for a BaseFrameActivity or
 * BaseFrameFragment. Each public request method names one permission group, its rationale string
 * and its request code, and all of them funnel into requestPermission. That method first stores
 * the listener on the caller. It then either reports a grant at once, when every permission is
 * already held, or asks the system through EasyPermissions with the rationale, tied to the
 * fragment when one was passed. The answer to a system request comes back through the caller,
 * which is why the listener is stored there before asking.
 */
package com.base.utils;

import android.Manifest;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.fragment.BaseFrameFragment;

import java.util.Arrays;

import org.xutils.common.util.LogUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper {

    public static final int RESULT_PERMISSION_ERROR = 12345;

    /**
     * Each request code is distinct, so the caller can tell which request a result belongs to.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 100;
    public static final int REQUEST_PERMISSION_STORAGE = 101;// 文件写读
    public static final int REQUEST_PERMISSION_CALL_PHONE = 102;// 打电话
    public static final int REQUEST_PERMISSION_LOCATION = 103;// 地理位置
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE = 104;// 获取手机状态和身份
    public static final int REQUEST_PERMISSION_READ_CONTACTS = 105;// 联系人

    public static final int REQUEST_PERMISSION_RECORD_AUDIO = 106;// 录音

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return PermissionHelperHolder.instance;
    }

    /**
     * 请求照相权限
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CAMERA)
    public void requestCamera(Object activityOrFragment, PermissionListener permissionListener) {
        String[] perms = {Manifest.permission.CAMERA};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_camera, REQUEST_PERMISSION_CAMERA, permissionListener);
    }

    /**
     * 请求文件写读权限
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_STORAGE)
    public void requestStorage(Object activityOrFragment, PermissionListener permissionListener) {
        // Both storage permissions must be held for the grant to be reported without asking.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_storage, REQUEST_PERMISSION_STORAGE, permissionListener);
    }

    /**
     * 请求打电话权限
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CALL_PHONE)
    public void requestCallPhone(Object activityOrFragment, PermissionListener permissionListener) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_call_phone, REQUEST_PERMISSION_CALL_PHONE, permissionListener);
    }

    /**
     * 请求获取地理位置权限
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_LOCATION)
    public void requestLocation(Object activityOrFragment, PermissionListener permissionListener) {
        // Coarse and fine location are requested together, and both must be held to skip the
        // request.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_location, REQUEST_PERMISSION_LOCATION, permissionListener);
    }

    /**
     * 请求获取手机状态和身份权限
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_READ_PHONE_STATE)
    public void requestReadPhoneState(Object activityOrFragment, PermissionListener permissionListener) {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_read_phone_state, REQUEST_PERMISSION_READ_PHONE_STATE, permissionListener);
    }

    /**
     * 请求获取联系人权限
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_READ_CONTACTS)
    public void requestReadContacts(Object activityOrFragment, PermissionListener permissionListener) {
        String[] perms = {Manifest.permission.READ_CONTACTS};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_read_contacts, REQUEST_PERMISSION_READ_CONTACTS, permissionListener);
    }

    /**
     * 请求获取录音
     *
     * @param activityOrFragment
     * @param permissionListener
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_RECORD_AUDIO)
    public void requestRecordAudio(Object activityOrFragment, PermissionListener permissionListener) {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        requestPermission(activityOrFragment, perms, R.string.tips_permission_record_audio, REQUEST_PERMISSION_RECORD_AUDIO, permissionListener);
    }

    private void requestPermission(Object activityOrFragment, String[] perms, int tipsRes, int requestCode, PermissionListener permissionListener) {
        LogUtil.i("requestPermission：" + Arrays.toString(perms));

        BaseFrameActivity activity;
        BaseFrameFragment fragment = null;
        // The listener is set on the object that receives the permission result, so it is in place
        // before any system dialog appears.
        if (activityOrFragment instanceof BaseFrameActivity) {
            activity = (BaseFrameActivity) activityOrFragment;
            activity.setPermissionListener(permissionListener);
        } else if (activityOrFragment instanceof BaseFrameFragment) {
            fragment = (BaseFrameFragment) activityOrFragment;
            // The fragment's activity field supplies the Context for the permission check and the
            // rationale string.
            activity = fragment.activity;
            fragment.setPermissionListener(permissionListener);
        } else {
            // Any other caller type, null included, fails instanceof and is rejected before
            // anything is requested.
            throw new IllegalArgumentException("Caller must be a BaseActivity or a BaseFragment.");
        }
        // hasPermissions is true only if every permission in perms is held.
        if (EasyPermissions.hasPermissions(activity, perms)) {//已获取权限
            LogUtil.i("requestPermission onPermissionsGranted");
            // A null listener simply gets no callback; onPermissionsDenied is not called from this
            // method.
            if (permissionListener != null) {
                permissionListener.onPermissionsGranted();
            }
        } else {//没有获取权限
            LogUtil.i("requestPermission onPermissionsDenied");
            if (fragment != null) {
                // Passing the fragment routes the system result back to the fragment rather than
                // to its activity.
                EasyPermissions.requestPermissions(fragment, activity.getString(tipsRes), requestCode, perms);
            } else {
                EasyPermissions.requestPermissions(activity, activity.getString(tipsRes), requestCode, perms);
            }
        }
    }

    /**
     * The listener is set on the caller before each request; onPermissionsGranted is called
     * directly from requestPermission when all permissions are already held.
     */
    public interface PermissionListener {
        void onPermissionsDenied();

        void onPermissionsGranted();
    }

    /**
     * Lazy holder for the single instance; it is created on the first getInstance call.
     */
    private static class PermissionHelperHolder {
        private static final PermissionHelper instance = new PermissionHelper();
    }
}
