/*
 * Share targets for articles. ShareTargetList returns buttons for the system share chooser and for
 * copying the link. ShareButton.share either sends the ShareInfo text and URL through the chooser
 * or puts the URL on the clipboard.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class Share {

	/**
	 * 分享目标：系统分享面板，或复制链接
	 */
	public static class ShareButton {

		private final String name;
		private final boolean copyLink;

		public ShareButton(String name, boolean copyLink) {
			this.name = name;
			this.copyLink = copyLink;
		}

		public String getName() {
			return name;
		}

		public void share(Activity activity, ShareInfo info) {
			if (copyLink) {
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The title becomes the clip's label and the URL is the copied text.
				clipboard.setPrimaryClip(ClipData.newPlainText(info.title, info.url));
				Notice.notice(activity, "链接已复制");
			} else {
				// The text and URL are joined with a newline. The "imageUrl" extra is an
				// app-defined key that only receivers which look for it will read.
				Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_SUBJECT, info.title)
						.putExtra(Intent.EXTRA_TEXT, info.text + "\n" + info.url)
						.putExtra("imageUrl", info.imageUrl);
				// The chooser's title is the button's name.
				activity.startActivity(Intent.createChooser(intent, name));
			}
		}
	}

	public static class ShareTargetList {

		public ShareTargetList(Activity activity) {
		}

		public List<ShareButton> getArticleSahreList() {
			// Returns a new list on each call, with the chooser first and link copying second.
			List<ShareButton> list = new ArrayList<ShareButton>();
			list.add(new ShareButton("分享到...", false));
			list.add(new ShareButton("复制链接", true));
			return list;
		}
	}
}
