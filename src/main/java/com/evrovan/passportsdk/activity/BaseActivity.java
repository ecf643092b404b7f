/*
 * Wraps each subclass screen in one shared layout that holds a title bar, a content frame, a toast
 * layer and a loading layer. onCreate installs the base layout with Activity's own setContentView,
 * looks up the views, builds the two fades and binds their listeners. The setContentView overrides
 * then put a subclass's layout inside the content frame instead of replacing the window, so a
 * subclass must call super.onCreate first. The loading layer is a separate view that showLoading
 * and hideLoading attach to and detach from the WindowManager. Screens slide in on creation and
 * slide out on finish.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.util.AnimationUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * @Description 用来继承的基类，包含了左标题、右标题和中间标题
 */
public class BaseActivity extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * setTitleLeftButton and setTitleRightButton make these frames visible; contentFrame receives
	 * every view passed to setContentView.
	 */
	private FrameLayout			titleLeftFrame, titleRightFrame, contentFrame;
	private ImageView			titleLeftIcon, titleRightIcon;
	private TextView			titleText, titleLeftText, titleRightText;
	private RelativeLayout		loadingView;
	/**
	 * These two place the loading view in its own window above the activity instead of in the view
	 * tree.
	 */
	private WindowManager		windowManager;
	private WindowManager.LayoutParams	loadingLayoutParams;

	/**
	 * Both fades run on toastLayout; initAnimations builds them and bindAnimationListeners
	 * attaches their listeners, in that order.
	 */
	private AnimationUtil		fadeInAnimation, fadeOutAnimation;

	/**
	 * Looked up from the base layout by initViews; startFadeIn and startFadeOut animate it.
	 */
	RelativeLayout				toastLayout;

	TextView					toastText;

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition comes after super.finish() so that the push-right pair applies
		// to this closing transition.
		overridePendingTransition(ResourceUtil.getAnimId(this, "passport_push_right_in"), ResourceUtil.getAnimId(this, "passport_push_right_out"));
	}

	/**
	 * Bound to this activity; onDestroy removes its queued messages with what 1.
	 */
	Handler	handler	= new BaseActivityHandler(this);

	/**
	 * @Description 获取左标题图片按钮
	 * @return 左标题图片按钮
	 */
	public ImageView getTitleLeftIcon() {
		return this.titleLeftIcon;
	}

	/**
	 * @Description 初始化基础控件
	 *              <ul>
	 *              <li>包含：头部菜单栏，中间内容区域</li>
	 *              <li>标题左按钮，右按钮，中间Title，左边文字栏，头部左右栏，中间内容容器，Toast提示层和Loading提示层</li>
	 *              </ul>
	 */
	private void initViews() {
		// super.findViewById searches the base layout, so this must run after onCreate has
		// installed it.
		this.contentFrame = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_content"));

		this.titleLeftFrame = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left"));
		this.titleLeftIcon = (ImageView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left_iv"));
		this.titleLeftText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left_tv"));

		this.titleRightFrame = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right"));
		this.titleRightIcon = (ImageView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right_iv"));
		this.titleRightText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right_tv"));

		this.titleText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_tv"));

		this.toastLayout = (RelativeLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_toast"));
		this.toastText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_toast_tv"));

		// The view is inflated with no parent and stays outside the view tree until showLoading
		// adds it to the window manager.
		this.loadingView = (RelativeLayout) this.getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "passport_view_loading"), null, false);
		this.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The params give a full-screen application window, and the translucent pixel format lets
		// the activity show through the layer.
		this.loadingLayoutParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, PixelFormat.TRANSLUCENT);
	}

	/**
	 * <li>初始化层的动画
	 * <li>包含：渐显、渐隐，用时均为1秒
	 */
	private void initAnimations() {
		this.fadeInAnimation = new AnimationUtil();
		// Alpha runs from 0.0 to 1.0 over 1000 ms; the fade-out below runs from 1.0 to 0.0 over
		// the same time.
		this.fadeInAnimation.setAlpha(0.0f, 1.0f);
		this.fadeInAnimation.setDuration(1000);

		this.fadeOutAnimation = new AnimationUtil();
		this.fadeOutAnimation.setAlpha(1.0f, 0.0f);
		this.fadeOutAnimation.setDuration(1000);
	}

	/**
	 * <li>设置渐显动画监听器</li>
	 * <li>设置渐隐动画监听器</li>
	 */
	private void bindAnimationListeners() {
		// Both listeners get this activity, so they can act on its toast layer when an animation
		// changes state.
		this.fadeInAnimation.setAnimationListener(new FadeInListener(this));
		this.fadeOutAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
	}

	/**
	 * 渐显实现
	 */
	void startFadeIn() {
		// The same animation instance is set and started on every call, so a new call restarts it
		// from the beginning.
		this.toastLayout.setAnimation(this.fadeInAnimation);
		this.toastLayout.startAnimation(this.fadeInAnimation);
	}

	/**
	 * 渐隐实现
	 */
	void startFadeOut() {
		this.toastLayout.setAnimation(this.fadeOutAnimation);
		this.toastLayout.startAnimation(this.fadeOutAnimation);
	}

	/**
	 * <li>设置标题栏左侧的图片和监听</li>
	 *
	 * @param resId
	 *            左侧图片资源的ID
	 * @param onClickListener
	 *            左侧图片点击事件接口
	 */
	public void setTitleLeftButton(int resId, OnClickListener onClickListener) {
		// The frame is made visible on every call, and the new listener replaces any earlier one
		// on the icon.
		this.titleLeftFrame.setVisibility(View.VISIBLE);
		this.titleLeftIcon.setImageResource(resId);
		this.titleLeftIcon.setOnClickListener(onClickListener);
	}

	/**
	 * @Description 设置标题栏中间的Title文字
	 * @param titleText
	 *            标题栏中间的Title文字
	 */
	public void setTitleText(String titleText) {
		this.titleText.setText(titleText);
	}

	/**
	 * @param titleRightButton
	 *            标题栏右侧按钮文字
	 * @param resId
	 *            标题栏右侧的提示底色图片资源ID
	 * @param onClickListener
	 *            标题栏右侧提示点击事件接口
	 */
	public void setTitleRightButton(String titleRightButton, int resId, OnClickListener onClickListener) {
		this.titleRightFrame.setVisibility(View.VISIBLE);
		// Background, text and click listener all go on the right text view; titleRightIcon is not
		// touched.
		this.titleRightText.setBackgroundResource(resId);
		this.titleRightText.setText(titleRightButton);
		this.titleRightText.setOnClickListener(onClickListener);
	}

	/**
	 * @Description 显示Loading层
	 */
	public synchronized void showLoading() {
		// The parent check makes a repeated call do nothing while the layer is showing. If addView
		// throws IllegalStateException, the view is removed and added again. Because the method is
		// synchronized together with hideLoading, the check and the add cannot interleave with a
		// removal on this activity.
		if (this.loadingView.getParent() == null)
			try {
				this.windowManager.addView(this.loadingView, this.loadingLayoutParams);
			} catch (IllegalStateException e) {
				this.windowManager.removeView(this.loadingView);
				this.windowManager.addView(this.loadingView, this.loadingLayoutParams);
			}
	}

	/**
	 * <li>在UI线程中显示Toast层提示</li>
	 *
	 * @param messageToShow
	 *            需要显示的内容
	 */
	public void showToast(String messageToShow) {
		// Can be called from any thread, because the runnable is posted to the UI thread.
		this.runOnUiThread(new ShowMessageRunnable(this, messageToShow));
	}

	/**
	 * @Description 隐藏Loading层
	 */
	public synchronized void hideLoading() {
		// The method removes the layer only while it is attached and ignores an
		// IllegalStateException from removal, so extra calls do no harm.
		if (this.loadingView.getParent() != null)
			try {
				this.windowManager.removeView(this.loadingView);
			} catch (IllegalStateException e) {
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so this call comes before
		// super.setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// super.setContentView calls Activity's own method and not the overrides below, so the
		// base layout becomes the window content.
		super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_base"));

		this.overridePendingTransition(ResourceUtil.getAnimId(this, "passport_push_left_in"), ResourceUtil.getAnimId(this, "passport_push_left_out"));

		// bindAnimationListeners needs the animations that initAnimations creates, so the three
		// calls must stay in this order.
		this.initViews();
		this.initAnimations();
		this.bindAnimationListeners();
	}

	@Override
	protected void onDestroy() {
		// Pending messages with what 1 are dropped so they do not arrive after the activity is
		// gone.
		this.handler.removeMessages(1);
		// The loading layer sits in the window manager, so it is taken off before the window goes.
		this.hideLoading();
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		// contentFrame is null until initViews has run, so an earlier call is silently dropped.
		// Each call adds another child and does not replace earlier content.
		if (this.contentFrame != null) {
			// The layout is inflated with no root, so its top-level layout_ attributes are ignored
			// and FrameLayout's default parameters apply when it is added.
			View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, null, false);
			this.contentFrame.addView(contentView);
		}
	}

	@Override
	public void setContentView(View view) {
		if (this.contentFrame != null)
			this.contentFrame.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (this.contentFrame != null)
			this.contentFrame.addView(view, params);
	}
}
