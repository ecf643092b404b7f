package com.evrovan.haha.sogouhaha;

/**
 * 用户个人信息维护界面事件监听接口
 *
 */
public interface UserCenterListener {
	/**
	 * 关闭用户个人信息界面
	 */
	void onClose();
}
