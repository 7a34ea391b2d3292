package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Share.ShareButton;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

import java.util.List;

public class CuttDialog {

	/**
	 * 分享对话框：每个分享目标一个按钮，点击后通过它分享 articleInfo。尺寸参数由系统对话框决定。
	 */
	public static Dialog createShareToSNSDialog(ZhiyueApplication application,
			final Activity activity, LayoutInflater inflater, String dialogTitle,
			int dialogWidth, int gridTopMargin, int gridLeftMargin, int gridBottomMargin,
			int gridRightMargin, int cancelFollowBtnWidth,
			final List<ShareButton> shareButtonList, int snsButtonHeight, int snsTipsWidth,
			int shareBackground, int shareHeight, int shareTopMargin, int shareLeftMargin,
			int shareBottomMargin, final ShareInfo articleInfo, int shareType,
			DialogInterface.OnDismissListener dismissListener,
			View.OnClickListener cancelFollowListener, int columns, boolean showCancelFollow,
			String tips, String from) {
		String[] names = new String[shareButtonList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = shareButtonList.get(i).getName();
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(dialogTitle)
				.setItems(names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareButtonList.get(which).share(activity, articleInfo);
					}
				}).create();
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		return dialog;
	}
}
