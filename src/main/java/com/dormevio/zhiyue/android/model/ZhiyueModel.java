/*
 * Central client state: the signed-in user cached from UserSettings, the headers sent with each
 * request, an event log file, and blocking calls to the API at ZhiyueUrl.host. Every API method
 * goes through request, which adds the User-Agent and every AuthHandler header and parses the
 * reply as JSON. clearOnUserChanged resets the per-user state: the "user" header, the cached User,
 * the VIP flag and the cached clips. Click statistics go to a single background thread until
 * stopBackgroundPost is called.
 */
package com.dormevio.zhiyue.android.model;

import com.dormevio.zhiyue.android.api.io.net.UserAgentFormater;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.LoggerProvider;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.UserSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据模型：当前用户（保存在UserSettings）、请求头、事件日志和对API服务器的调用
 */
public class ZhiyueModel {

	public static final String LOG_FILE = "event.log";

	/**
	 * Header names and values that request copies onto each connection; the map is shared and can
	 * be changed at any time.
	 */
	public static class AuthHandler {

		private final HashMap<String, String> map = new HashMap<String, String>();

		public HashMap<String, String> getMap() {
			return map;
		}
	}

	private final UserSettings userSettings;
	private final String cssFileName;
	private final AuthHandler authHandler = new AuthHandler();
	private final HtmlParserImpl htmlParserImpl = new HtmlParserImpl();
	private final LoggerProvider logger;
	/**
	 * A single worker thread sends click posts one at a time, in the order they were submitted.
	 */
	private final ExecutorService backgroundPost = Executors.newSingleThreadExecutor();
	private String userAgent;
	private User user;
	private boolean vipBaned;
	private ClipMetaList appClips;

	public ZhiyueModel(String appId, String cuttVersion, String portal, String deviceId,
			String secret, SystemManagers systemManagers, UserSettings userSettings,
			boolean needSummary) {
		this.userSettings = userSettings;
		this.userAgent = UserAgentFormater.format(portal, cuttVersion);
		this.cssFileName = "article_" + appId + ".css";
		// The log file lives in the app cache directory, which SystemManagers creates if it is
		// missing.
		this.logger = new LoggerProvider(new File(systemManagers.getAppCacheDir(), LOG_FILE));
		authHandler.map.put("app", appId);
		authHandler.map.put("device", deviceId);
		authHandler.map.put("ver", cuttVersion);
		// Sets the "user" header from the stored user. It must run before vipBaned is read,
		// because clearOnUserChanged resets vipBaned to false.
		clearOnUserChanged(getUserId());
		vipBaned = userSettings.isVipBaned();
	}

	public User getUser() {
		// The stored JSON is parsed only when nothing is cached. Bad JSON leaves user null, so the
		// parse is tried again on the next call.
		String json = userSettings.getUser();
		if (user == null && json != null) {
			try {
				user = new User(new JSONObject(json));
			} catch (JSONException e) {
				user = null;
			}
		}
		return user;
	}

	public String getUserId() {
		User current = getUser();
		// Returns null when there is no user or when the stored JSON has no "id".
		return current == null ? null : current.getId();
	}

	public boolean isUserAnonymous() {
		User current = getUser();
		// A missing user counts as anonymous.
		return current == null || current.isAnonymous();
	}

	public boolean isVipBaned() {
		return vipBaned;
	}

	/**
	 * 请求头和每个用户的状态随新用户id更新
	 */
	public void clearOnUserChanged(String userId) {
		// A null id is sent as an empty "user" header rather than leaving the old value in place.
		authHandler.map.put("user", userId == null ? "" : userId);
		user = null;
		vipBaned = false;
		appClips = null;
	}

	public AuthHandler getAuthHandler() {
		return authHandler;
	}

	public HtmlParserImpl getHtmlParserImpl() {
		return htmlParserImpl;
	}

	public String getCssFileName() {
		return cssFileName;
	}

	public void resetUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void log(LoggerProvider.Type type, LoggerProvider.Action action, String target,
			String from, String extra) {
		logger.log(type, action, target, from, extra);
	}

	public void closeLogger() {
		logger.closeLogger();
	}

	private JSONObject request(String path, String body) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ZhiyueUrl.host + path).openConnection();
		conn.setRequestProperty("User-Agent", userAgent);
		// Sends every AuthHandler entry, normally app, device, ver and user, as a request header.
		for (Map.Entry<String, String> header : authHandler.map.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		// Writing a body turns the request into a POST; with a null body it stays a GET.
		if (body != null) {
			conn.setDoOutput(true);
			conn.getOutputStream().write(body.getBytes("UTF-8"));
		}
		// Any status other than 200 becomes an IOException naming the path and the code.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(path + ": HTTP " + conn.getResponseCode());
		}
		// The \A delimiter makes the Scanner return the whole body as one token; an empty body
		// gives "", which JSONObject rejects with JSONException.
		Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(scanner.hasNext() ? scanner.next() : "");
	}

	private static String encode(String value) throws IOException {
		// Encodes the value for a query string, with spaces as "+" and non-ASCII text as UTF-8
		// percent escapes.
		return URLEncoder.encode(value, "UTF-8");
	}

	public User getUserInfo(String userId) throws IOException, JSONException {
		return new User(request("/user/info?userId=" + encode(userId), null));
	}

	/**
	 * 登录替身：任何已有的用户id，无需密码；成功时保存用户
	 */
	public ActionMessage login(String userId) throws IOException, JSONException {
		JSONObject json = request("/user/login?userId=" + encode(userId), null);
		// A reply containing "id" counts as success. The raw JSON is saved and the cache is
		// cleared, so the next getUser parses the new user.
		if (json.has("id")) {
			userSettings.setUser(json.toString());
			user = null;
		}
		return new ActionMessage(json);
	}

	/**
	 * follow, unfollow, block, unblock
	 */
	public ActionMessage userAction(String action, String userId) throws IOException, JSONException {
		return new ActionMessage(request("/user/" + action + "?userId=" + encode(userId), null));
	}

	public int getMessageCount() throws IOException, JSONException {
		return request("/message/count", null).getInt("count");
	}

	public JSONObject getAppVersion() throws IOException, JSONException {
		return request("/app/version", null);
	}

	public ActionMessage feedback(String text) throws IOException, JSONException {
		// The feedback text is sent as the body, so this call is a POST.
		return new ActionMessage(request("/feedback", text));
	}

	/**
	 * 点击统计在后台发送，stopBackgroundPost之后不再发送
	 */
	public void postClick(final String type, final String userId, final String from) {
		// Skips posting once the executor has been shut down.
		if (backgroundPost.isShutdown()) {
			return;
		}
		backgroundPost.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// The "from" parameter is added only when from is non-null; any failure is
					// swallowed on the worker thread.
					request("/stat/click?type=" + type + "&userId=" + encode(userId)
							+ (from == null ? "" : "&from=" + encode(from)), null);
				} catch (Exception e) {
					// 统计失败不影响使用
				}
			}
		});
	}

	public void stopBackgroundPost() {
		backgroundPost.shutdown();
	}

	/**
	 * Makes the request on the calling thread.
	 */
	public ClipMetaList getAppClips() {
		if (appClips == null) {
			try {
				JSONArray clips = request("/app/clips", null).getJSONArray("clips");
				ClipMetaList list = new ClipMetaList();
				for (int i = 0; i < clips.length(); i++) {
					JSONObject clip = clips.getJSONObject(i);
					list.add(new ClipMeta(clip.getString("name"),
							ClipMeta.ColumnType.valueOf(clip.getString("columnType"))));
				}
				appClips = list;
			} catch (Exception e) {
				// Any failure, including an unknown columnType, returns null without caching, so
				// the next call tries the request again.
				return null;
			}
		}
		return appClips;
	}
}
