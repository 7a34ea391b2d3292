/*
 * Builds and runs the profile header shown when viewing a user. It inflates a header layout, binds
 * buttons that live in the host activity's own layout, then loads the profile asynchronously and
 * fills the header from it. Only after a successful load are the follow, message, share and block
 * controls wired. Follow and block state live in fields that each handler flips and redraws after
 * a successful request. The block toggle changes the chat blacklist first and the server second,
 * undoing the chat change when the server refuses. Tab changes go to a TabSwitchListener that must
 * be set before any tab is checked.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserShareMeta;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.Share.ShareButton;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ThemeUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivityFactory;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.UserShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.AuthBlockList;
import com.dormevio.zhiyue.android.view.ayncio.AuthBlockList.CommitCallback;
import com.dormevio.zhiyue.android.view.ayncio.AuthBlockList.CommitResult;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.UserFollowTask;
import com.dormevio.zhiyue.android.view.ayncio.UserFollowTask.FollowTaskCallback;
import com.dormevio.zhiyue.android.view.ayncio.UserInfoLoader;
import com.dormevio.zhiyue.android.view.commen.ILoadingView;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.dormevio.zhiyue.android.view.widget.StripRadioButton;

import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OperationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: it owns an inflated header and a set of handlers, and the host takes the
 * header from getHeaderView().
 */
public class OtherUserInfoHeaderView {

	/**
	 * Inflated with no parent, so the caller must attach it to a parent itself.
	 */
	private View headerView;

	private ImageView image_other_user_avatar;

	private ImageView iv_default;

	private TextView text_other_user_level;
	private ImageView ivLv;
	private ImageView ivGender;
	private TextView text_other_user_desc;

	private RadioGroup rgSwitchTab;
	private StripRadioButton rb_dongtai;
	private StripRadioButton rb_comment;
	private StripRadioButton rb_collection;

	private View lay_default;

	private TextView tv_default;

	private TextView btn_send_message;
	private TextView btn_follow;

	private TextView tvAddr;
	private TextView tvDays;
	private TextView tvScore;

	private TextView btn_block;
	private ILoadingView loadingView;

	private TextView tvHeaderTitle;
	private LinearLayout ll_ou_bottom;
	
	private ImageButton btn_share;

	private View v_ouhv_line3;
	
	private boolean isOrderenable;

	/**
	 * Whether the viewer follows this user; seeded from the loaded profile and flipped only after
	 * a follow or unfollow request succeeds.
	 */
	private boolean followed;
	/**
	 * Read from the launching intent; when true, the message button finishes this activity instead
	 * of opening a chat.
	 */
	private boolean sendAsFinish;

	/**
	 * Block state as loaded; never changed afterwards, so it is the baseline for
	 * isBlockedStatChange().
	 */
	private boolean oldBlockedStat;
	/**
	 * Current block state; starts equal to oldBlockedStat and flips only once both the chat
	 * blacklist call and the server call succeed.
	 */
	private boolean newBlockedStat;
	/**
	 * Taken from the launching intent; every load, follow, message and block call targets this id.
	 */
	private String userId;
	/**
	 * Starts from the intent and is replaced by the loaded name, which is what the chat screens
	 * receive.
	 */
	private String userName;
	/**
	 * Set from the loaded user; picks the admin chat over the private chat when messaging.
	 */
	private boolean isAdmin = false;

	private Activity activity;
	private ZhiyueApplication application;
	private ZhiyueModel zhiyueModel;
	private ImageView btn_show_dialog;
	/**
	 * A new popup is built on every menu tap; this holds the latest so the block handler can close
	 * it.
	 */
	private PopupWindow popupWindow;

	private String userLvImage; // 用户等级图片

	/**
	 * Must be set before any tab is checked, or the change listener throws.
	 */
	private TabSwitchListener tabSwitchListener;

	public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
		this.tabSwitchListener = tabSwitchListener;
	}

	/**
	 * Reads the target id and flags from the intent before inflating, because initHeaderView
	 * starts loading at once and the load needs userId. The activity must already have its content
	 * view set, since several buttons are looked up in the activity rather than in the header.
	 */
	public OtherUserInfoHeaderView(Activity activity, ILoadingView loadingView) {
		this.activity = activity;
		this.application = (ZhiyueApplication) activity.getApplication();
		this.isOrderenable = this.application.getAppContext()
				.isOrderEnabled();
		this.zhiyueModel = application.getZhiyueModel();
		this.userId = UserInfoActivityFactory.getUserId(activity.getIntent());
		this.userName = UserInfoActivityFactory.getUserName(activity
				.getIntent());
		this.sendAsFinish = UserInfoActivityFactory
				.getSendAsFinish(activity.getIntent());

		this.headerView = activity.getLayoutInflater().inflate(
				R.layout.other_userinfo_headerview, null);
		this.loadingView = loadingView;
		initHeaderView(headerView);
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getDefaultView() {
		return lay_default;
	}

	public void setDefaultView(int resId) {
		iv_default.setImageResource(resId);
	}

	public void setDefaultText(String text) {
		tv_default.setText(text);
	}

	private void initHeaderView(View topView) {
		image_other_user_avatar = topView.findViewById(R.id.image_other_user_avatar);
		text_other_user_level = topView.findViewById(R.id.tv_ouhv_level);
		ivLv = topView.findViewById(R.id.iv_ouhv_level);
		ivGender = topView.findViewById(R.id.iv_ouhv_gender);
		text_other_user_desc = topView.findViewById(R.id.text_other_user_desc);

		rgSwitchTab = topView.findViewById(R.id.rg_ouhv);
		rb_dongtai = topView.findViewById(R.id.rb_ouhv_1);
		rb_comment = topView.findViewById(R.id.rb_ouhv_2);
		rb_collection = topView.findViewById(R.id.rb_ouhv_3);
		v_ouhv_line3 = topView.findViewById(R.id.v_ouhv_line3);

		lay_default = topView.findViewById(R.id.lay_default);
		iv_default = topView.findViewById(R.id.iv_ouhv_default);
		tv_default = topView.findViewById(R.id.tv_ouhv_default);

		tvDays = topView.findViewById(R.id.tv_ouhv_days);
		tvScore = topView.findViewById(R.id.tv_ouhv_score);
		tvAddr = topView.findViewById(R.id.tv_ouhv_addr);

		// These controls belong to the activity layout, not the header, so they are found through
		// the activity; btn_show_dialog is looked up later, in initBtnBlock.
		btn_follow = activity.findViewById(R.id.tv_ou_follow);

		btn_send_message = activity.findViewById(R.id.tv_ou_message);

		btn_share = activity.findViewById(R.id.header_share);

		tvHeaderTitle = activity.findViewById(R.id.tv_real_header_title);

		ll_ou_bottom = activity.findViewById(R.id.ll_ou_bottom);

		// The tab listener is installed before loading starts. The load is asynchronous, so the
		// fields it fills are set only when its callback arrives.
		switchTab();
		loadInfo();
	}
	
	/**
	 * Binds the share button to the loaded user; each click builds share data from that user's
	 * share metadata and opens the share dialog.
	 */
	private void initBtnShare(final User user) {
		btn_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 准备分享的数据
				final String title;
				final String text;
				final String url;
				// Without server-supplied share metadata nothing is shared: a notice appears and
				// the dialog never opens.
				if (user.getShareUser() != null) {
					UserShareMeta shareUser = user.getShareUser();
					title = shareUser.getTitle();
					text = shareUser.getText();
					url = shareUser.getUrl();
				} else {
					Notice.notice(activity, "未获取到分享信息");
					return;
				}
				final List<ImageInfo> imageInfoList = ShareInfo
						.buildSingleImageList(user.getAvatar());
				ShareInfo shareInfo = new UserShareInfo(title, user.getId(), text, 0, url,
						imageInfoList, application.getBaseAppParams().appChName());
				// Only the first image is used; with a null or empty list the share info gets no
				// image url.
				if (imageInfoList != null && !imageInfoList.isEmpty()) {
					ImageInfo img = imageInfoList.get(0);
					// 缩略图做分享图
					shareInfo.setImageUrl(application.getArticleContentTransform()
							.getImageUrl(img.getImageId(), img));
				}
				List<ShareButton> shareSnsList = new ShareTargetList(activity)
						.getArticleSahreList();

				CuttDialog.createShareToSNSDialog(application, // app对象
						activity,// 需要弹出窗口的activity
						activity.getLayoutInflater(),// inflater

						"",// dialogTitle：对话框标题
						204,// dialogWidth：对话框宽度
						20,// gridTopMargin：网格标签顶部边界
						26,// gridLeftMargin：网格左边界
						20,// gridBottomMargin：网格下边界
						26,// gridRightMargin：网格右边界
						0,// cancelFollowBtnWidth：取消收藏按钮宽度
						shareSnsList,// shareButtonList：分享按钮列表
						5,// snsButtonHeight：分享按钮高度
						0,// snsTipsWidth：分享提示宽度
						0,// shareBackground：背景
						45,// shareHeight：分享标签高度度
						3,// shareTopMargin：分享顶部边界
						20,// shareLeftMargin：分享左边界
						3,// shareBottomMargin：分享下边界
						shareInfo,// articleInfo：文章信息
						4,// shareType：分享类型
						null, 
						null,
						1,
						false, "", "");
			}
		});
	}

	/**
	 * Shows the overflow button and binds it to open the block menu; loadInfo hides it again when
	 * the profile is the viewer's own.
	 */
	private void initBtnBlock() {
		btn_show_dialog = activity.findViewById(R.id.btn_show_dialog);
		btn_show_dialog.setVisibility(View.VISIBLE);
		btn_show_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOtherInfoDialog(v);
			}
		});
	}

	/**
	 * Each call inflates a new menu and a focusable popup anchored under the tapped view.
	 */
	private void showOtherInfoDialog(View anchor) {
		View contentView = activity.getLayoutInflater().inflate(
				R.layout.dialog_other_userinfo, null);
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		initContentView(contentView);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 弹出时让背景变暗，关闭后恢复
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The window alpha of 0.7 dims the whole activity. The dismiss listener below sets it back
		// to 1, so any path that closes the popup restores the screen.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams p = activity.getWindow().getAttributes();
				p.alpha = 1f;
				activity.getWindow().setAttributes(p);
			}
		});
		
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * The label reflects newBlockedStat when the menu opens, so reopening after a successful
	 * toggle offers the opposite action.
	 */
	private void initContentView(View contentView) {
		btn_block = contentView.findViewById(R.id.btn_block);
		btn_block.setText(newBlockedStat ? "取消黑名单" : "加入黑名单");
		btn_block.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Anonymous viewers are sent to login with the blacklist entry type and the target
				// id, and nothing is changed.
				if (zhiyueModel.isUserAnonymous()) {
					VipLoginActivity.start(activity, TraceActionCommiterBuilder.RegEntryType.BLACKLIST, userId);
					return;
				}

				// Unblocking removes the chat blacklist entry first, and asks the server to drop
				// its block only if that step succeeded.
				if (newBlockedStat) {
					RongCloudWrapper.addBlack(userId, false, new OperationCallback() {

						@Override
						public void onSuccess() {
							new AuthBlockList(zhiyueModel).removeBlockAuth(userId, new CommitCallback() {

								@Override
								public void handle(CommitResult commitResult) {
									// Success needs a message with code 0; a null message counts
									// as failure.
									if ((commitResult.message != null)
											&& (commitResult.message.getCode() == 0)) {
										Notice.notice(activity, "取消屏蔽成功");
										// State flips only here, after both steps succeed. The
										// message button is then shown again, and the last menu
										// button's label is updated.
										newBlockedStat = !newBlockedStat;
										initBtnSendMessage();
										btn_block.setText(newBlockedStat ? "取消黑名单" : "加入黑名单");
									} else {
										// The server kept the block, so the chat blacklist gets it back.
										RongCloudWrapper.addBlack(userId, true, null);
										// The server's error text is shown; a blank one falls back
										// to a generic unknown-error notice.
										String errorMsg = commitResult.errorMsg();
										if (StringUtils.isNotBlank(errorMsg)) {
											Notice.notice(activity, errorMsg);
										} else {
											Notice.notice(activity, "未知错误");
										}
									}
								}
							});
						}

						@Override
						public void onError(ErrorCode errorCode) {
							// If the chat step fails, the server is never called and the state
							// stays as it was.
							Notice.notice(activity, errorCode.getMessage());
						}
					});

				} else {
					// Blocking runs in the same order: chat blacklist first, server second.
					RongCloudWrapper.addBlack(userId, true, new OperationCallback() {

						@Override
						public void onSuccess() {

							AuthBlockList.blockAuth(zhiyueModel, userId, new CommitCallback() {

								@Override
								public void handle(
										CommitResult commitResult) {
									Exception e = commitResult.e;
									ActionMessage message = commitResult.message;
									// Here a thrown exception also counts as failure, besides a
									// null message or a non-zero code.
									if ((e == null) && (message != null)
											&& (message.getCode() == 0)) {
										Notice.notice(activity,
												"屏蔽成功。你不会再看到该作者的帖子和消息。");
										newBlockedStat = !newBlockedStat;
										initBtnSendMessage();
										btn_block.setText(newBlockedStat ? "取消黑名单" : "加入黑名单");
									} else {
										// The server did not block, so the chat blacklist drops it again.
										RongCloudWrapper.addBlack(userId, false, null);
										// A nonblank server message is shown, otherwise a generic
										// retry notice.
										if ((message != null)
												&& StringUtils.isNotBlank(message.getMessage())) {
											Notice.notice(activity, message.getMessage());
										} else {
											Notice.notice(activity, "屏蔽失败。请稍后重试。");
										}
									}
								}

							});
						}

						@Override
						public void onError(ErrorCode errorCode) {
							Notice.notice(activity, errorCode.getMessage());
						}
					});
				}
				// The menu closes right after the request starts, without waiting for either
				// callback; results arrive later as notices.
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
	}

	/**
	 * Draws the follow button from followed and binds the matching action. After a successful
	 * request it flips followed and calls itself again, so text, color and listener always match
	 * the new state.
	 */
	private void initBtnFollow() {
		if (followed) {
			btn_follow.setText(R.string.unfollow);
			btn_follow.setTextColor(application.getResources().getColor(
					ThemeUtils.themingResInFrame(application, R.color.iOS7_b)));
			btn_follow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ViewUtils.setViewPause(btn_follow);

					// Anonymous viewers go to login and no request is made.
					if (zhiyueModel.isUserAnonymous()) {
						VipLoginActivity.start(activity);
						return;
					}

					new UserFollowTask(zhiyueModel).unfollowUser(userId,
							new FollowTaskCallback() {

								@Override
								public void onBegin() {
									if (loadingView != null) {
										loadingView.showLoading();
									}
								}

								@Override
								public void handle(
										Exception exception,
										ActionMessage message) {
									if (loadingView != null) {
										loadingView.hideLoading();
									}
									if ((exception == null)
											&& (message != null)
											&& (message.getCode() == 0)) {
										followed = !followed;
										initBtnFollow();
									} else {
										// Error text precedence: a generic unknown error, replaced
										// by the exception's message, replaced in turn by a
										// nonblank server message. For example, an exception
										// together with a server message "limit reached" shows
										// "limit reached".
										String errorMsg = activity
												.getString(R.string.error_unknown);
										if (exception != null) {
											errorMsg = exception
													.getMessage();
										}
										if ((message != null)
												&& StringUtils
														.isNotBlank(message
																.getMessage())) {
											errorMsg = message.getMessage();
										}
										Notice.notice(activity, errorMsg);
									}
								}
							});
				}
			});
		} else {
			btn_follow.setText(R.string.follow);
			btn_follow.setTextColor(application.getResources().getColor(
					ThemeUtils.themingResInFrame(application, R.color.iOS7_f)));
			btn_follow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ViewUtils.setViewPause(btn_follow);

					if (zhiyueModel.isUserAnonymous()) {
						VipLoginActivity.start(activity);
						return;
					}

					// Same flow as the unfollow branch, calling followUser instead.
					new UserFollowTask(zhiyueModel).followUser(userId,
							new FollowTaskCallback() {

								@Override
								public void onBegin() {
									if (loadingView != null) {
										loadingView.showLoading();
									}
								}

								@Override
								public void handle(
										Exception exception,
										ActionMessage message) {
									if (loadingView != null) {
										loadingView.hideLoading();
									}
									if ((exception == null)
											&& (message != null)
											&& (message.getCode() == 0)) {
										followed = !followed;
										initBtnFollow();
									} else {
										String errorMsg = activity
												.getString(R.string.error_unknown);
										if (exception != null) {
											errorMsg = exception
													.getMessage();
										}
										if ((message != null)
												&& StringUtils
														.isNotBlank(message
																.getMessage())) {
											errorMsg = message.getMessage();
										}
										Notice.notice(activity, errorMsg);
									}
								}
							});
				}
			});
		}
	}

	/**
	 * Hides the message button while the user is blocked; otherwise shows it and binds the chat
	 * action. It runs again after each block toggle, and a shown button gets a fresh listener each
	 * time.
	 */
	private void initBtnSendMessage() {
		if (newBlockedStat) {
			btn_send_message.setVisibility(View.GONE);
		} else {
			btn_send_message.setVisibility(View.VISIBLE);
			btn_send_message.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (zhiyueModel.isUserAnonymous()) {
						VipLoginActivity
								.start(activity,
										TraceActionCommiterBuilder.RegEntryType.MESSAGE,
										userId);
						return;
					}
					// Messaging oneself is refused with a notice; the check compares the intent's
					// userId with the signed-in user's id.
					String myUserId = zhiyueModel.getUser().getId();
					if (StringUtils.equals(userId, myUserId)) {
						Notice.notice(activity,
								R.string.error_dont_send_to_self);
					} else if (sendAsFinish) {
						// With sendAsFinish, closing this screen is all that happens: no chat is
						// started and no click is recorded.
						activity.finish();
					} else {
						if (isAdmin) {
							ChattingActivityFactory.startAdminChatting(activity, userName, userId);
						} else {
							ChattingActivityFactory.startPrivateChatting(activity, userName, userId);
						}
						// The message click is recorded only when a chat screen is opened.
						new UserClickCommiter(
								ZhiyueApplication.getApplication()).commitPrivateMessage(
								userId, null);
					}
					ViewUtils.setViewPause(v);
				}
			});
		}
	}

	/**
	 * Routes checked-tab changes to tabSwitchListener by button id; ids outside the three tabs are
	 * ignored. A missing listener throws on the first change.
	 */
	private void switchTab() {
		rgSwitchTab
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						if (tabSwitchListener == null)
							throw new IllegalArgumentException(
									"tabSwitchListener is null");

						switch (checkedId) {
						case R.id.rb_ouhv_1:
							tabSwitchListener.switchOnTab1();
							break;

						case R.id.rb_ouhv_2:
							tabSwitchListener.switchOnTab2();
							break;

						case R.id.rb_ouhv_3:
							tabSwitchListener.switchOnTab3();
							break;

						default:
							break;
						}
					}

				});
	}

	/**
	 * Checks the radio button with this id inside the tab group; an id not found there is ignored.
	 * Checking a button that is already checked fires no change, so the listener runs only when
	 * the selection moves.
	 */
	public void setTab(int rbId) {
		RadioButton button = rgSwitchTab.findViewById(rbId);
		if (button != null) {
			button.setChecked(true);
		}
	}

	/**
	 * True when the block state differs from the loaded one. For example, loaded unblocked and
	 * then blocked gives true; blocked and then unblocked again gives false.
	 */
	public boolean isBlockedStatChange() {
		return oldBlockedStat != newBlockedStat;
	}

	/**
	 * Filled from the loaded profile so later code can read it through getUserLvImage(); stays
	 * null if the profile had no level image.
	 */
	public void setUserLvImage(String userLv) {
		userLvImage = userLv;
	}

	public String getUserLvImage() {
		return userLvImage;
	}

	/**
	 * Starts an asynchronous profile load for userId. On success the callback fills the header
	 * fields, seeds follow and block state, and only then binds the action buttons, which stay
	 * unbound until that point.
	 */
	public void loadInfo() {
		new UserInfoLoader(zhiyueModel, userId)
				.setCallback(new UserInfoLoader.Callback() {

					@Override
					public void onBeginLoad() {
						if (loadingView != null) {
							loadingView.showLoading();
						}
					}

					@Override
					public void handle(Exception ex, final User user) {
						if (loadingView != null) {
							loadingView.hideLoading();
						}
						// A failed or empty load leaves the header unfilled and the buttons
						// unbound.
						if ((ex != null) || (user == null)) {
							Notice.notice(activity, "加载失败");
							return;
						}
						// An id of null or "0" is treated as malformed data, with the same early
						// return.
						if ((user.getId() == null) || user.getId().equals("0")) {
							Notice.notice(activity, R.string.error_data_format);
							return;
						}
						userName = user.getName();
						isAdmin = user.isAdmin();
						ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(
								user.getAvatar(), image_other_user_avatar,ImageLoaderZhiyue.getUserAvatarImageOptions());
						image_other_user_avatar
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Tapping a blank avatar does nothing; otherwise the
										// single avatar opens in the image viewer at index 0,
										// sized to the screen width.
										if (StringUtils.isNotBlank(user
												.getAvatar())) {
											List<String> imageIds = new ArrayList<String>();
											imageIds.add(user.getAvatar());
											ImgViewerActivityFactory.start(
													activity,
													imageIds,
													0,
													application
															.getDisplayMetrics().widthPixels);
										}
									}
								});
						tvHeaderTitle.setText(user.getName());

						text_other_user_level.setText(user.getUserLevelName());
						text_other_user_level.setVisibility(View.VISIBLE);
						
						/*
						 * 供后面的代码使用
						 */
						if (StringUtils.isNotBlank(user.getUserLevelImage())) {
							setUserLvImage(user.getUserLevelImage());
							ImageLoaderZhiyue.getInstance().displayImagePortrait18to12Dp(user.getUserLevelImage(), ivLv);
						}
						
						// Gender codes "1" and "2" pick the male and female icons; any other
						// value, including null, hides the icon.
						if (StringUtils.equals(user.getGender(), "1")) {
							ivGender.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.vip_me_sex_man));
						} else if (StringUtils.equals(user.getGender(), "2")) {
							ivGender.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.vip_me_sex_woman));
						} else
							ivGender.setVisibility(View.GONE);
						if (StringUtils.isNotBlank(user.getDesc())) {
							text_other_user_desc.setVisibility(View.VISIBLE);
							text_other_user_desc.setText(user.getDesc());
						} else
							text_other_user_desc.setVisibility(View.GONE);
						tvAddr.setText(String.format("来自 %1$s",
								user.getRegionName()));
						tvDays.setText(String.format("%1$s\n常驻此地",
								DateUtils.formatBetweenDays(user
										.getCreateTime())));
						// Assumes the loaded user carries a score object, since its score is read
						// without a check.
						tvScore.setText(String.format("%1$s\n积分", user
								.getScore().getScore()));

						
						// Both block fields start from the loaded value, so isBlockedStatChange()
						// stays false until a toggle succeeds.
						oldBlockedStat = user.isBlock();
						newBlockedStat = oldBlockedStat;
						followed = user.isFollowing();

						// The buttons need followed and newBlockedStat assigned first.
						// initBtnBlock must run before the own-profile check below, because that
						// check hides the menu button it looks up.
						initBtnFollow();
						initBtnSendMessage();
						initBtnShare(user);
						initBtnBlock();

						// 查看的是自己的主页
						if (StringUtils.equals(zhiyueModel.getUserId(),
								user.getId())) {
							// On the viewer's own profile the bottom bar is hidden, the tabs are
							// relabelled as the viewer's own posts, comments and favorites, and
							// the third tab with its divider is shown.
							ll_ou_bottom.setVisibility(View.GONE);
							rb_dongtai.setText("我的动态");
							rb_comment.setText("我的评论");
							rb_collection.setText("我的收藏");
							rb_collection.setVisibility(View.VISIBLE);
							v_ouhv_line3.setVisibility(View.VISIBLE);

							btn_show_dialog.setVisibility(View.GONE);
						}

					}
				}).execute();
	}

	/**
	 * Implemented by the host to swap content when a tab is checked; switchOnTab1 to switchOnTab3
	 * match the first to third radio buttons.
	 */
	public interface TabSwitchListener {
		void switchOnTab1();

		void switchOnTab2();

		void switchOnTab3();
	}

}
