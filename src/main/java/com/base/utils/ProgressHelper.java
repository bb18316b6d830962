/*
 * Keeps one progress dialog per BaseFrameActivity in a single shared map, so repeated show calls
 * on the same activity reuse its dialog instead of stacking new ones. The show overloads fill in
 * the default loading text and touch-outside setting, then create or reuse the dialog and display
 * it. dismiss only hides the dialog and leaves it mapped for reuse, while cancel hides it, cancels
 * it and drops the entry, so the next show builds a fresh one.
 */
package com.base.utils;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.view.SFProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class ProgressHelper {

	/**
	 * Keyed by activity; an entry stays here until cancel is called for that activity.
	 */
	private Map<BaseFrameActivity, SFProgressDialog> progressDialogMap = new HashMap<BaseFrameActivity, SFProgressDialog>();

	private ProgressHelper() {
	}

	public static ProgressHelper getInstance() {
		return ProgressHelperHolder.instance;
	}

	private SFProgressDialog getProgress(BaseFrameActivity activity) {
		synchronized (this) {
			if (progressDialogMap == null) {
				progressDialogMap = new HashMap<BaseFrameActivity, SFProgressDialog>();
			}
			return progressDialogMap.get(activity);
		}
	}

	private SFProgressDialog createProgress(BaseFrameActivity activity) {
		SFProgressDialog progressDialog = getProgress(activity);
		synchronized (this) {
			if (progressDialog == null) {
				progressDialog = SFProgressDialog.createProgressDialog(activity);
				progressDialogMap.put(activity, progressDialog);
			}
			return progressDialog;
		}
	}

	public void show(BaseFrameActivity activity) {
		show(activity, true);
	}

	public void show(BaseFrameActivity activity, boolean isTouchHide) {
		show(activity, activity.getString(R.string.data_loading), isTouchHide);
	}

	public void show(BaseFrameActivity activity, String str, boolean isTouchHide) {
		SFProgressDialog progressDialog = createProgress(activity);
		if (progressDialog != null) {
			progressDialog.setMessage(str);
			progressDialog.setCanceledOnTouchOutside(isTouchHide);
			// A visible dialog only gets the new message and touch setting, and nothing is shown
			// for an activity that is already finishing.
			if (!progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.show();
			}
		}
	}

	public void dismiss(BaseFrameActivity activity) {
		SFProgressDialog progressDialog = getProgress(activity);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void cancel(BaseFrameActivity activity) {
		SFProgressDialog progressDialog = getProgress(activity);
		if (progressDialog != null) {
			dismiss(activity);
			progressDialog.cancel();
			if (progressDialogMap != null) {
				progressDialogMap.remove(activity);
			}
		}
	}
	
	private static class ProgressHelperHolder {
		private static final ProgressHelper instance = new ProgressHelper();
	}
}
