/*
 * Static entry point of an analytics SDK: public calls stamp the current time and queue a task on
 * TaskExecutor, and each task first calls ensureInitialized, which reads the app id and channel
 * from manifest metadata, restores user and sgId values, and creates the shared session tracker,
 * report dispatcher and HTTP client. Tasks then update the session, record their data and ask the
 * dispatcher to report. All state lives in static fields shared across the process. Calls that
 * return a value (httpGet, httpPost, requestUdId, getDeviceBrand) also initialize on the caller's
 * thread and return null when that cannot happen.
 */
package com.evrovan.plus;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.plus.core.DeviceIdentity;
import com.evrovan.plus.core.HttpRequester;
import com.evrovan.plus.core.ReportDispatcher;
import com.evrovan.plus.core.SessionTracker;
import com.evrovan.plus.httpdns.HttpDnsResolver;
import com.evrovan.plus.model.InvalidFormatException;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.JsonUtil;
import com.evrovan.plus.util.Logger;
import com.evrovan.plus.util.ManifestMetadata;
import com.evrovan.plus.util.PrefsHelper;
import com.evrovan.plus.util.TaskExecutor;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Map;

public class SogouPlus {

	private static final String logTag = SogouPlus.class.getCanonicalName();
	public static final String versionName = "0.2.4.10";
	/**
	 * Set only at the very end of a successful ensureInitialized; both it and hasInitialized hold
	 * the class lock.
	 */
	private static boolean initialized;
	/**
	 * True once activity lifecycle callbacks are registered; onPause and onResume then do nothing,
	 * leaving pause and resume to the registered listener.
	 */
	private static boolean lifecycleCallbacksRegistered;
	/**
	 * Only stored and read back through willCollectException; defaults to on.
	 */
	private static boolean collectExceptionEnabled = true;
  /**
   * Stays NOT_SET until getReportStrategy(Context) resolves it from the manifest or falls back to
   * APP_START.
   */
  private static ReportStrategy reportStrategy = ReportStrategy.NOT_SET;
  /**
   * loadAppId fills this from the manifest only while it is empty, so a value given to setAppId
   * first takes precedence.
   */
  private static String appId;
  /**
   * Filled from the manifest only while empty, always through setChannel's format check.
   */
  private static String channel;
  /**
   * Cached copy of the value setUserId mirrors into preferences.
   */
  private static String userId;
  private static String sgId;
  /**
   * Null means the 30-second default, applied lazily by getSessionTimeout; stored in milliseconds.
   */
  private static Long sessionTimeout;
  private static HttpRequester httpClient;
  /**
   * Created by ensureInitialized and null until then, which is why every task checks
   * initialization before using it.
   */
  static SessionTracker sessionTracker;
  static ReportDispatcher reportDispatcher;
  
  private static void postLog(Context context, int priority, String tag, String msg) {
  	// Time is captured on the caller's thread so the entry keeps its real time even if the
  	// executor runs it later.
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new LogTask(context, timestamp, priority, tag, msg));
  }
  
  /**
   * Returns true at once when already set up; with a null context nothing can be loaded, so it
   * returns false. A missing app id or channel throws InvalidFormatException and leaves
   * initialized false, so the next call tries again.
   */
  static synchronized boolean ensureInitialized(Context ctx) {
  	if (initialized)
  		return true;
  	if (ctx == null)
  		return false;
  	// The cast to Application further down depends on this being the application context.
  	ctx = ctx.getApplicationContext();
  	String appId = loadAppId(ctx);
		if (TextUtils.isEmpty(appId)) {
			Logger.error(logTag, "AppId not set, check SOGOUPLUS_APPID in AndroidManifest.xml");
			throw new InvalidFormatException("invalid appId");
		}
  	String channel = loadChannel(ctx);
  	if (TextUtils.isEmpty(channel)) {
  		Logger.error(logTag, "Channel not set, check SOGOUPLUS_CHANNEL in AndroidManifest.xml");
  		throw new InvalidFormatException("invalid channel");
  	}
  	// User id and sgId are optional; lookup failures are printed and initialization continues.
  	loadUserId(ctx);
  	loadSgId(ctx);
  	
  	sessionTracker = SessionTracker.getInstance(ctx);
  	reportDispatcher = ReportDispatcher.getInstance(ctx);
  	httpClient = HttpRequester.getInstance(ctx);
  	
  	Logger.debug(logTag, JsonUtil.toJson(DeviceHelper.getInfo(ctx)));
  	// Activity lifecycle callbacks exist from API 14; with them onPause/onResume are tracked automatically
  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
  	  // A failure here leaves lifecycleCallbacksRegistered false, so the public onPause and
  	  // onResume keep queuing tasks themselves.
  	  try {
			((Application) ctx).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
      lifecycleCallbacksRegistered = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
  	}
  	
  	// Set last, so an exception anywhere above leaves the SDK uninitialized.
  	initialized = true;
  	return true;
  }

  /**
   * The manifest holds the id as an integer: metadata 1234 becomes "1234", while a result of 0
   * leaves appId unset and ensureInitialized throws.
   */
  private static String loadAppId(Context context){
    if (TextUtils.isEmpty(appId)) {
    	int appIdInt = ManifestMetadata.getInt(context, "SOGOUPLUS_APPID");
      if (appIdInt != 0) {
      	appId = String.valueOf(appIdInt);
      }
    }
    return appId;
  }

  /**
   * Goes through setChannel, so a missing or malformed manifest value throws
   * InvalidFormatException instead of returning empty.
   */
  private static String loadChannel(Context context) {
    if (TextUtils.isEmpty(channel)) {
      String channelString = ManifestMetadata.getString(context, "SOGOUPLUS_CHANNEL");
      setChannel(channelString);
    }
    return channel;
  }

  /**
   * Writes to the local log immediately and queues the same message for tracking.
   */
  public static void d(Context context, String tag, String msg) {
  	Logger.debug(tag, msg);
  	postLog(context, Log.DEBUG, tag, msg);
  }

  /**
   * Queues a pause stamped with the current time; onPause calls this only while lifecycle
   * callbacks are unregistered.
   */
  public static void doOnPause(Context context) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new PauseTask(context, timestamp));
  }

  public static void doOnResume(Context context) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new ResumeTask(context, timestamp));  	
  }

  /**
   * Lookup order: cached field, then the stored preference, then a static getUserId(Context) found
   * by reflection; a value found there is persisted through setUserId, and a missing class or
   * method is caught and printed.
   */
  private static String loadUserId(Context context) {
    if (TextUtils.isEmpty(userId)) {
    	userId = PrefsHelper.get(context).getString("userId", null);
      if (TextUtils.isEmpty(userId)) {
      	try {
      		Class<?> loginManagerFactoryClazz = Class.forName("com.evrovan.passportsdk.LoginManagerFactory");
      		Method method = loginManagerFactoryClazz.getMethod("getUserId", new Class<?>[]{Context.class});
      		String tmpUserId = (String) method.invoke(null, new Object[]{context});
      		if (tmpUserId != null)
      			setUserId(context, tmpUserId);
      	} catch (Exception e) {
      		e.printStackTrace();
      	}
      }
    }
    return userId;
  }

  public static void e(Context context, String tag, String msg) {
  	Logger.error(tag, msg);
  	postLog(context, Log.ERROR, tag, msg);
  }

  public static void enableCollectException(boolean enable) {
  	SogouPlus.collectExceptionEnabled = enable;
  }

  public static void enableHttpDNS(Context context, boolean enable) {
  	TaskExecutor.execute(new HttpDnsTask(context, enable));
  }

  /**
   * Same lookup order as loadUserId, using a static getSgid(Context) found by reflection and
   * persisting through setSgId.
   */
  private static void loadSgId(Context context) {
    if (TextUtils.isEmpty(sgId)) {
    	sgId = PrefsHelper.get(context).getString("sgId", null);
      if (TextUtils.isEmpty(sgId)) {
        try {
        	Class<?> preferenceUtilClazz = Class.forName("com.evrovan.passportsdk.util.PreferenceUtil");
        	Method method = preferenceUtilClazz.getMethod("getSgid", new Class<?>[]{Context.class});
        	String tmpSgId = (String) method.invoke(null, new Object[]{context});
        	if (tmpSgId != null)
        		setSgId(context, tmpSgId);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static String[] getAddrByName(String name) {
    return HttpDnsResolver.getAddrByName(name);
  }

  public static String getAppId() {
    return SogouPlus.appId;
  }

  public static String getChannel() {
    return channel;
  }

  /**
   * Queues a session update, then initializes on the caller's thread and reads the brand there;
   * returns null only when initialization is refused for a null context.
   */
  public static String getDeviceBrand(Context context) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new DeviceBrandTask(context, timestamp));
    if (ensureInitialized(context)) {
    	return DeviceHelper.getInfo(context).getBrand();
    }
    return null;
  }
  
  public static ReportStrategy getReportStrategy() {
  	return reportStrategy;
  }

  /**
   * Resolves once: the manifest value if fromValue maps it to a strategy, otherwise APP_START;
   * later calls return the cached result even if the manifest differs.
   */
  public static ReportStrategy getReportStrategy(Context context) {
    if (reportStrategy == ReportStrategy.NOT_SET) {
      String value = ManifestMetadata.getString(context, "SOGOUPLUS_REPORT_STRATEGY");
      if (!TextUtils.isEmpty(value))
      	reportStrategy = ReportStrategy.fromValue(value);
      if (reportStrategy == ReportStrategy.NOT_SET) {
        reportStrategy = ReportStrategy.APP_START;
      }
    }
    return reportStrategy;
  }

  public static long getSessionTimeout() {
  	if (sessionTimeout == null)
      sessionTimeout = 30000L;
    return sessionTimeout;
  }

  public static String getSgId() {
    return sgId;
  }

  public static String getUdId() {
    return DeviceIdentity.getUdId();
  }

  public static String getUserId() {
    return userId;
  }

  public static synchronized boolean hasInitialized() {
    return initialized;
  }

  /**
   * Session tracking is queued, but the request runs synchronously on the caller's thread; null
   * means initialization was refused.
   */
  public static Response httpGet(Context context, String url, Map<String, String> params) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new HttpGetTask(context, timestamp));
    if (ensureInitialized(context))
      return httpClient.get(url, params);
    return null;
  }

  public static Response httpPost(Context context, String url, Map<String, String> params, byte[] byteParams) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new HttpPostTask(context, timestamp));
    if (ensureInitialized(context))
      return httpClient.post(url, params, byteParams);
    return null;
  }

  public static void i(Context context, String tag, String msg) {
  	Logger.info(tag, msg);
  	postLog(context, Log.INFO, tag, msg);
  }

  /**
   * Besides queuing the launch task, initializes right here so manifest errors surface to the
   * caller and lifecycle callbacks are registered immediately.
   */
  public static void onCreate(Context context) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new OnCreateTask(context, timestamp));
  	ensureInitialized(context);
  }

  public static void onEvent(Context context, String eventId){
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new EventTask(context, eventId, timestamp));
  }

  public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new EventWithAttribsTask(context, eventId, timestamp, attributes));
  }

  /**
   * The current thread and the stack snapshot are taken before queuing, so they describe the
   * moment of the call rather than the executor thread.
   */
  public static void onException(Throwable throwable) {
  	long timestamp = System.currentTimeMillis();
  	Thread thread = Thread.currentThread();
  	Map threads = Thread.getAllStackTraces();
  	TaskExecutor.execute(new ExceptionTask(thread, throwable, threads, timestamp));
  }

  /**
   * Does nothing once ensureInitialized has registered lifecycle callbacks.
   */
  public static void onPause(Context context) {
    if (!lifecycleCallbacksRegistered)
      doOnPause(context);
  }

  public static void onResume(Context context) {
    if (!lifecycleCallbacksRegistered)
      doOnResume(context);
  }

  // Handles sogouplus://<prefix>/<action>?<url-encoded JSON> links coming from a WebView
  public static boolean onWebView(Context context, String url) {
  	// The scheme check ignores case; any other URL returns false so the caller handles it.
  	if (url == null || !url.toUpperCase().startsWith("SOGOUPLUS://")) {
  		return false;
  	}
  	
  	try {
  		String[] parts = url.split("\\?", 2);
  		String urlWithPrefix = parts[0];
  		String query = parts.length > 0 ? parts[1] : null;
  		
  		// With limit 4, anything after the action's own slash stays inside segs[3].
  		String[] segs = urlWithPrefix.split("/", 4);
  		String action = segs[3];
  		
  		query = URLDecoder.decode(query, "UTF-8");
  		Map<String, Object> params = JsonUtil.fromJson(query, Map.class);
  		
  		// Matching is case-insensitive; an unknown action does nothing yet the URL still counts as
  		// handled.
  		switch (action.toUpperCase()) {
  		case "ONEVENT":
  			{
  				String eventId = (String) params.get("eventId");
  				if (params.containsKey("attribs")) {
  					Map<String, String> attribs = (Map<String, String>) params.get("attribs");
  					SogouPlus.onEvent(context, eventId, attribs);
  				} else {
  					SogouPlus.onEvent(context, eventId);
  				}
  			}
  			break;
  		case "V":
  			{
  				String tag = (String) params.get("tag");
  				String msg = (String) params.get("msg");
  				SogouPlus.v(context, tag, msg);
  			}
  			break;
  		case "D":
  			{
  				String tag = (String) params.get("tag");
  				String msg = (String) params.get("msg");
  				SogouPlus.d(context, tag, msg);
  			}
  			break;
  		case "I":
  			{
  				String tag = (String) params.get("tag");
  				String msg = (String) params.get("msg");
  				SogouPlus.i(context, tag, msg);
  			}
  			break;
  		case "W":
  			{
  				String tag = (String) params.get("tag");
  				String msg = (String) params.get("msg");
  				SogouPlus.w(context, tag, msg);
  			}
  			break;
  		case "E":
  			{
  				String tag = (String) params.get("tag");
  				String msg = (String) params.get("msg");
  				SogouPlus.e(context, tag, msg);
  			}
  			break;
			}
  	} catch (Exception e) {
  		// Any split, decode, parse or cast failure is reported as an exception event, and true is
  		// still returned.
  		SogouPlus.onException(e);
  	}
  	return true;
  }

  public static String requestUdId(Context context) {
  	long timestamp = System.currentTimeMillis();
  	TaskExecutor.execute(new RequestUdIdTask(context, timestamp));
    // The identifier is fetched synchronously on the caller's thread after the session task is
    // queued.
    if (ensureInitialized(context))
      return httpClient.requestUdId();
    return null;
  }

  public static void setAppId(String appId) {
  	// parseInt only validates: a non-numeric id throws NumberFormatException before anything is
  	// stored.
  	Integer.parseInt(appId);
  	SogouPlus.appId = appId;
  }

  public static void setChannel(String channel) {
  	// Channels must be 1 to 32 word characters, parentheses, underscores or hyphens; null throws
  	// as well.
  	if (channel == null || !channel.matches("[\\w\\(\\)_-]{1,32}")) {
  		throw new InvalidFormatException("invalid channel");
  	}
    SogouPlus.channel = channel;
  }

  public static void setSessionTimeout(int timeoutSeconds) {
  	// Capped at 600 seconds, then converted to milliseconds: 45 gives 45000, 900 gives 600000.
  	if (timeoutSeconds > 600)
      timeoutSeconds = 600;
    SogouPlus.sessionTimeout = timeoutSeconds * 1000L;
  }

  public static void setSgId(Context context, String sgId) {
    // Null or empty clears both the field and the stored preference; otherwise both are written,
    // so loadSgId finds the value after a restart.
    if (TextUtils.isEmpty(sgId)) {
    	SogouPlus.sgId = null;
    	PrefsHelper.remove(context, "sgId");
    } else {
    	SogouPlus.sgId = sgId;
    	PrefsHelper.putString(context, "sgId", sgId);
    }
  }

  public static void setUserId(Context context, String userId) {
    // Null or empty clears both the field and the stored preference; otherwise both are written,
    // so loadUserId finds the value after a restart.
    if (TextUtils.isEmpty(userId)) {
    	SogouPlus.userId = null;
    	PrefsHelper.remove(context, "userId");
    } else {
    	SogouPlus.userId = userId;
    	PrefsHelper.putString(context, "userId", userId);
    }
  }

  public static String[] translateURL(String originalUrl) {
    return HttpDnsResolver.translateURL(originalUrl);
  }

  public static void v(Context context, String tag, String msg) {
  	Logger.verbose(tag, msg);
  	postLog(context, Log.VERBOSE, tag, msg);
  }

  public static void w(Context context, String tag, String msg) {
  	Logger.warn(tag, msg);
  	postLog(context, Log.WARN, tag, msg);
  }

  public static boolean willCollectException() {
    return collectExceptionEnabled;
  }
}
