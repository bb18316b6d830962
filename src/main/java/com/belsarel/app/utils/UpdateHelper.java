/*
 * Checks the server for a newer app version and, depending on the reply, stays silent, downloads
 * the APK in the background, or asks the user through a two-button dialog before downloading and
 * opening the package installer. doCheckVersion sends the request and routes the reply.
 * showUpdateDialog and doDownload both receive the isNeedShowTips flag, which decides whether
 * toasts, progress text and error dialogs appear. The static isChecking flag is shared by all
 * callers, so only one check request is in flight at a time.
 */
package com.belsarel.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.DialogHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.NetUtils;
import com.base.utils.ProgressHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetDownloadHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.R;

import java.io.File;

import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONObject;

public class UpdateHelper {
    /**
     * Set just before the request is sent and cleared first thing in each of the three callbacks,
     * so a new check can start once the previous reply arrives.
     */
    private static boolean isChecking = false;//是否正在检测中

    /**
     * 应用更新检测
     *
     * @param activity
     * @param isNeedShowTips
     */
    public static void doCheckVersion(final BaseFrameActivity activity, final boolean isNeedShowTips) {
        // The start toast is shown even while a check is already running; in that case no second
        // request is sent and no result toast follows.
        if (isNeedShowTips) {
            ToastHelper.getInstance().showShort(activity.getString(R.string.tips_update_check_start));
        }
        if (!isChecking) {
            isChecking = true;
            NetHelper.getInstance().doCheckVersion(new NetRequestCallBack() {
                @Override
                public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    isChecking = false;
                    JSONObject versionInfo = responseInfo.getDataObj();
                    // The service number is stored on every successful check, whether or not an
                    // update exists.
                    String serviceTel = versionInfo.optString("service_tel");
                    DBHelper.putStringData("phone_service", serviceTel);
                    // org.json's optBoolean reads a missing key as false, so a reply without
                    // update or force counts as up to date and not forced.
                    boolean shouldUpdate = versionInfo.optBoolean("update");
                    boolean isForceUpdate = versionInfo.optBoolean("force");
                    if (shouldUpdate) {
                        if (isNeedShowTips) {
                            ToastHelper.getInstance().cancel();
                        }
                        String version = versionInfo.optString("version");
                        String description = versionInfo.optString("description");
                        String url = versionInfo.optString("url");
                        // A silent background download happens only on Wi-Fi, with auto-update on,
                        // a check not started by the user and an update that is not forced, so the
                        // flag passed here is always false. Example: isNeedShowTips=false and
                        // isForceUpdate=true skip this branch and show the dialog with tips
                        // enabled.
                        if (NetUtils.isNetworkWifi(activity) && BaseInfo.isUpdateAuto && !isNeedShowTips && !isForceUpdate) {
                            doDownload(activity, url, isNeedShowTips || isForceUpdate);
                        } else {
                            // Passing isNeedShowTips || isForceUpdate makes a forced update show
                            // download progress and errors even when the check itself was silent.
                            showUpdateDialog(activity, version, description, url, isNeedShowTips || isForceUpdate, isForceUpdate);
                        }

                    } else {
                        if (isNeedShowTips) {
                            ToastHelper.getInstance().showShort(activity.getString(R.string.tips_update_check_end_latest));
                        }
                    }
                }

                @Override
                public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    isChecking = false;
                    if (isNeedShowTips) {
                        ToastHelper.getInstance().cancel();
                        DialogHelper.getInstance().showNetError(activity, responseInfo);
                    }
                }

                @Override
                public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    isChecking = false;
                    if (isNeedShowTips) {
                        ToastHelper.getInstance().cancel();
                        // The reload callback reruns the whole check with the same flag;
                        // isChecking was already cleared above, so the retry is not blocked.
                        DialogHelper.getInstance().showNetFailReload(activity,
                                new NetRequestFailCallBack() {
                                    @Override
                                    public void onReload() {
                                        doCheckVersion(activity, isNeedShowTips);
                                    }
                                });

                    }
                }
            });
        }

    }

    /**
     * 显示有版本更新的弹窗
     *
     * @param activity
     * @param version
     * @param description
     * @param url
     * @param isNeedShowTips
     * @param isForceUpdate
     */
    private static void showUpdateDialog(final BaseFrameActivity activity, String version, String description, final String url, final boolean isNeedShowTips, final boolean isForceUpdate) {
        // The installed version name, the server's version and its description fill
        // content_update_dialog as format arguments, in that order.
        String msg = activity.getString(R.string.content_update_dialog, BaseInfo.version_name, version, description);
        DialogHelper.getInstance().showTwoButton(activity, msg,
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok_update_dialog),
                false, !isForceUpdate, new OnDialogButtonClickListener() {
                    @Override
                    public void onRightButtonClick(View v) {
                        doDownload(activity, url, isNeedShowTips);
                    }

                    @Override
                    public void onCenterButtonClick(View v) {

                    }

                    @Override
                    public void onLeftButtonClick(View v) {
                        DialogHelper.getInstance().dismiss(activity);
                        // Declining a forced update also clears the activities held by
                        // LocalActivityManager instead of only closing the dialog.
                        if (isForceUpdate) {
                            LocalActivityManager.getInstance().clearActivity();
                        }
                    }
                });
    }

    /**
     * 下载app并安装
     *
     * @param activity
     * @param url
     * @param isNeedShowTips
     */
    private static void doDownload(final BaseFrameActivity activity, String url, final boolean isNeedShowTips) {
        if (isNeedShowTips) {
            ProgressHelper.getInstance().show(activity, activity.getString(R.string.tips_download_prepare), false);
        }
        NetDownloadHelper.getInstance().download(url, BaseUtils.getUrlFileName(url), new NetRequestCallBack() {
            @Override
            public void onLoading(long total, long current, float progress, boolean isUploading) {
                super.onLoading(total, current, progress, isUploading);
                // Progress is a fraction truncated to a whole percentage: 0.456 gives 45 and the
                // text reads 45%. A negative value shows nothing, and 1.0 gives 100, which swaps
                // in the success text.
                int prog = (int) (progress * 100);
                if (prog >= 0) {
                    String tips = activity.getString(R.string.tips_download_loading, prog + "%");
                    if (prog >= 100) {
                        tips = activity.getString(R.string.tips_download_success);
                    }
                    if (isNeedShowTips) {
                        ProgressHelper.getInstance().show(activity, tips, false);
                    }
                }
            }

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The progress dialog is dismissed whether or not tips were on, and the file then
                // goes straight to the installer, so silent downloads still end on the install
                // screen.
                ProgressHelper.getInstance().dismiss(activity);
                File file = responseInfo.getFile();
                installApk(activity, file);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // onError shows the server's message, while onFailure below shows the generic
                // network error text; a silent download that fails shows nothing.
                if (isNeedShowTips) {
                    DialogHelper.getInstance().showOneButtonDefault(activity, responseInfo.getMessage(), false);
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                if (isNeedShowTips) {
                    DialogHelper.getInstance().showOneButtonDefault(activity, BaseInfo.net_error_tips, false);
                }
            }
        });
    }

    /**
     * 执行安装
     *
     * @param activity
     * @param file
     */
    private static void installApk(BaseFrameActivity activity, File file) {
        // ACTION_VIEW with the Android package MIME type asks the system to open the APK; the
        // intent is also passed to FileUtils.getUriFromFile with the file when the URI is built.
        Intent it = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtils.getUriFromFile(activity, file, it);
        it.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(it);
    }
}
