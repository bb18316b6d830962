package com.base.interfaces;

/**
 * 本地常见 Pop弹出框 监听器
 * 
 */
public abstract class OnPopButtonClickListener {
	/**
	 * 取消
	 */
	public abstract void onCancelClick();

	/**
	 * 确定
	 */
	public abstract void onSureClick();
}
