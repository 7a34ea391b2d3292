/*
 * Reads the app's settings from the raw resource app_params.properties and answers typed questions
 * about them. The constructor loads every key once into one Properties table, and caller overrides
 * replace matching keys. Every getter then reads that table through get or is, and returns a
 * string, a boolean, an int or an enum constant. Enum getters and theme() parse the stored text on
 * each call, so a missing or misspelled value fails at the moment the getter is called, not at
 * load time.
 */
package com.dormevio.zhiyue.android;

import android.content.Context;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 应用参数：res/raw/app_params.properties，一个键一个读取方法；overrides中的值优先
 */
public class AppParams {

	public enum NavType {
		LIST, GRID
	}

	public enum NavBlockType {
		NORMAL, BLOCK
	}

	public enum AdType {
		NONE, BANNER
	}

	public enum AppType {
		NORMAL, COMMUNITY
	}

	public enum ArticleShareStat {
		ALL_OPEN, ALL_CLOSE
	}

	public enum FixNavType {
		NONE, DISTRICT
	}

	/**
	 * Holds the file's keys with the overrides merged in; it is filled only in the constructor.
	 */
	private final Properties props = new Properties();
	private boolean useDefault;
	private ZhiyueModel zhiyueModel;

	public AppParams(Context context, Properties overrides) {
		// The resource is read through a UTF-8 reader so that Chinese values decode correctly;
		// Properties.load on a raw stream would use ISO-8859-1.
		try {
			props.load(new InputStreamReader(context.getResources()
					.openRawResource(R.raw.app_params), "UTF-8"));
		} catch (IOException e) {
			// A settings file that cannot be read is treated as fatal, and the failure is rethrown
			// as an unchecked exception.
			throw new IllegalStateException(e);
		}
		// Overrides are merged after the file has loaded, so any key present in both takes the
		// override's value.
		if (overrides != null) {
			props.putAll(overrides);
		}
	}

	/**
	 * A missing key gives "" rather than null, so callers never get null from the string getters.
	 */
	private String get(String key) {
		return props.getProperty(key, "");
	}

	/**
	 * Only the text "true", in any letter case, gives true; a missing key or any other text gives
	 * false.
	 */
	private boolean is(String key) {
		return Boolean.parseBoolean(get(key));
	}

	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

	public void setZhiyueModel(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public String getQr() {
		return get("qr");
	}

	public String getTingYunAndroid() {
		return get("tingYunAndroid");
	}

	public String getMochuangAndroidKey() {
		return get("mochuangAndroidKey");
	}

	public String getSecret() {
		return get("secret");
	}

	public boolean needSummary() {
		return is("needSummary");
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the key is missing ("") or is not a whole
	 * number.
	 */
	public int theme() {
		return Integer.parseInt(get("theme"));
	}

	public String appChName() {
		return get("appChName");
	}

	public boolean needPost() {
		return is("needPost");
	}

	/**
	 * valueOf needs the exact constant name, for example "image"; a missing key or any other text
	 * throws IllegalArgumentException.
	 */
	public CardLink.ShowType feedShowType() {
		return CardLink.ShowType.valueOf(get("feedShowType"));
	}

	public CardLink.ShowType showType() {
		return CardLink.ShowType.valueOf(get("showType"));
	}

	public boolean showNoteUser() {
		return is("showNoteUser");
	}

	public boolean showLogo() {
		return is("showLogo");
	}

	public String getWxKey() {
		return get("wxKey");
	}

	public NavType getNavType() {
		return NavType.valueOf(get("navType"));
	}

	public boolean isNav() {
		return is("nav");
	}

	public boolean isFixNav() {
		return is("fixNav");
	}

	/**
	 * Returns the enum's position rather than the constant: "NONE" gives 0 and "DISTRICT" gives 1.
	 */
	public int getFixNavType() {
		return FixNavType.valueOf(get("fixNavType")).ordinal();
	}

	public boolean isOrderEnabled() {
		return is("orderEnabled");
	}

	public NavBlockType getBlockType() {
		return NavBlockType.valueOf(get("blockType"));
	}

	public boolean communityShowLoc() {
		return is("communityShowLoc");
	}

	public boolean isMpList() {
		return is("mpList");
	}

	public AdType getAdType() {
		return AdType.valueOf(get("adType"));
	}

	public boolean isVipSystem() {
		return is("vipSystem");
	}

	public String qqKey() {
		return get("qqKey");
	}

	public String getBarUrl() {
		return get("barUrl");
	}

	public AppType appType() {
		return AppType.valueOf(get("appType"));
	}

	public String getWelcomeSlotId() {
		return get("welcomeSlotId");
	}

	public boolean needAd() {
		return is("needAd");
	}

	public String getAddrText() {
		return get("addrText");
	}

	public String getKF() {
		return get("kf");
	}

	public boolean isFull() {
		return is("full");
	}

	public boolean userUpload() {
		return is("userUpload");
	}

	public String getAbout(Context context) {
		return get("about");
	}

	public String getVerifyHot() {
		return get("verifyHot");
	}

	public String getTrace() {
		return get("trace");
	}

	public boolean isDebugPush() {
		return is("debugPush");
	}

	public String getVoiceCode() {
		return get("voiceCode");
	}

	public String getVoiceMsg() {
		return get("voiceMsg");
	}

	public boolean enableSMS() {
		return is("enableSMS");
	}

	public String slotId() {
		return get("slotId");
	}

	public boolean defaultAutoShare() {
		return is("defaultAutoShare");
	}

	public ArticleShareStat articleShareStat() {
		return ArticleShareStat.valueOf(get("articleShareStat"));
	}

	/**
	 * clips=名称:栏目类型,... 例如 "头条:news,动态:feed"
	 */
	public List<ClipMeta> complierClips(Context context) {
		List<ClipMeta> clips = new ArrayList<ClipMeta>();
		// Entries are split on commas, and each entry is then split on its colon into a name and a
		// column type.
		for (String clip : get("clips").split(",")) {
			String[] parts = clip.split(":");
			// parts[1] must exactly name a ColumnType constant; an entry without a colon,
			// including the single empty entry produced when "clips" is missing, throws
			// ArrayIndexOutOfBoundsException.
			clips.add(new ClipMeta(parts[0], ClipMeta.ColumnType.valueOf(parts[1])));
		}
		return clips;
	}
}
