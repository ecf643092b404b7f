/*
 * A WebView that installs its own chrome, page and download clients when constructed, and that on
 * API levels below 17 replaces the platform JavaScript bridge with one built on prompt(). On those
 * levels addJavascriptInterface only records objects by name. buildInjectionScript then generates
 * a javascript: URL that defines one window object per name, and each function on it calls
 * prompt('MyApp:'+JSON) with the object name, the method name and the arguments.
 * CustomChromeClient reinjects that script on progress and title events and sends prompts to
 * handlePrompt; invokeMethod then finds and calls the matching public method by reflection and
 * returns its result through the JsPromptResult. On API 17 and above the platform methods are used
 * directly.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.evrovan.haha.sogouhaha.util.DeviceUtils;
import com.evrovan.haha.sogouhaha.util.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HahaWebView extends WebView {

    /**
     * All public methods of Object; they are skipped when the page functions are generated and
     * refused by invokeMethod.
     */
    private static final String[] excludedMethods = new String[]{"getClass", "hashCode", "notify", "notifyAll", "equals", "toString",
            "wait"};
    private CustomChromeClient chromeClient;
    /**
     * Cached injection script: built on the first injection and reused, and set back to null by
     * removeJavascriptInterface so that it is rebuilt.
     */
    private String pendingScript = null;

    /**
     * Registry of names and objects used only below API 17; it feeds both the generated script and
     * invokeMethod's lookup.
     */
    private HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();
    WebViewFullscreenCallback navigationListener;
    WebProgressCallback progressListener;

    public HahaWebView(Context context) {
        super(context);
        initialize();
    }

    public HahaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HahaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public static void log(String log) {
        Logger.info("HahaWebView", log);
    }

    public void setNavigationListener(WebViewFullscreenCallback listener) {
        this.navigationListener = listener;
    }

    /**
     * Shared by all constructors; the chrome client is kept in a field because goBack asks it for
     * the fullscreen state.
     */
    private void initialize() {
        DeviceUtils.setupWebView(this);
        chromeClient = new CustomChromeClient(this);
        super.setWebChromeClient(chromeClient);
        super.setWebViewClient(new HahaWebViewClient(this));
        super.setDownloadListener(new HahaDownloadListener(this, getContext()));

        // Has an effect only on API levels 11 to 16.
        removeSearchBoxInterface();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // A null or empty name is ignored, so no window property is ever generated with a blank
        // name.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (isJellyBeanMr1OrLater()) {
            super.addJavascriptInterface(object, name);
        } else {
            // The object is only recorded; it reaches the page when the next progress or title
            // event triggers an injection.
            jsInterfaces.put(name, object);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (isJellyBeanMr1OrLater()) {
            super.removeJavascriptInterface(name);
        } else {
            // Dropping the cache makes the script be rebuilt without the removed name before it is
            // loaded again.
            jsInterfaces.remove(name);
            pendingScript = null;
            injectInterfaces();
        }
    }

    @TargetApi(11)
    private boolean removeSearchBoxInterface() {
        if (hasHoneycomb() && !isJellyBeanMr1OrLater()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void goBack() {
        // Back while in fullscreen leaves fullscreen instead of navigating.
        if (chromeClient != null && chromeClient.isFullscreen()) {
            chromeClient.onHideCustomView();
        } else {
            super.goBack();
        }
    }

    public void setOnWebLoadProgressListener(WebProgressCallback listener) {
        this.progressListener = listener;
    }

    private void injectInterfaces() {
        // The cached script is reused when present; otherwise it is built, cached and then loaded
        // as a javascript: URL.
        if (!TextUtils.isEmpty(pendingScript)) {
            loadScript();
            return;
        }
        pendingScript = buildInjectionScript();
        loadScript();
    }

    void reinjectInterfaces(WebView view) {
        if (view instanceof HahaWebView) {
            injectInterfaces();
        }
    }

    private void loadScript() {
        super.loadUrl(pendingScript);
    }

    private String buildInjectionScript() {
        // With no registered interfaces there is nothing to inject, and null is returned.
        if (jsInterfaces.size() == 0) {
            pendingScript = null;
            return null;
        }

        String script = null;
        Iterator<Map.Entry<String, Object>> iterator = jsInterfaces.entrySet().iterator();
        StringBuilder interfaceBuilder = new StringBuilder();
        // The script is one function that calls itself; for a single name A it reads
        // javascript:(function
        // JsAddJavascriptInterface_(){if(typeof(window.A)!='undefined'){...}else
        // {window.A={...};}})().
        interfaceBuilder.append("javascript:(");
        interfaceBuilder.append("function JsAddJavascriptInterface_(){");
        // An exception stops the loop, but the script built so far is still closed and returned.
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String interfaceName = entry.getKey();
                Object object = entry.getValue();
                appendInterface(interfaceName, object, interfaceBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        interfaceBuilder.append("})()");
        script = interfaceBuilder.toString();
        return script;
    }

    private void appendInterface(String interfaceName, Object object, StringBuilder interfaceBuilder) {
        if (TextUtils.isEmpty(interfaceName) || object == null || interfaceBuilder == null) {
            return;
        }

        Class<? extends Object> jsInterfaceClazz = object.getClass();
        final String prefix = "MyApp:";

        // If a window property with this name already exists, it is left as it is and only a
        // console message is written.
        interfaceBuilder.append("if(typeof(window.").append(interfaceName).append(")!='undefined'){");
        interfaceBuilder.append("    console.log('window." + interfaceName + "_js_interface_name is exist!!');");
        interfaceBuilder.append("}else {");

        interfaceBuilder.append("    window.").append(interfaceName).append("={");
        // getMethods returns every public method, inherited ones included, so Object's methods are
        // filtered out by name.
        Method[] methods = jsInterfaceClazz.getMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            if (isExcludedMethod(methodName)) {
                continue;
            }
            interfaceBuilder.append("        ").append(methodName).append(":function(");
            // Parameters are named arg0 to argN-1; e.g. two parameters give function(arg0,arg1)
            // and args:[arg0,arg1].
            int argSize = method.getParameterTypes().length;
            if (argSize > 0) {
                int lastArgIndex = argSize - 1;
                for (int i = 0; i < lastArgIndex; i++) {
                    interfaceBuilder.append("arg").append(i).append(",");
                }
                interfaceBuilder.append("arg").append(lastArgIndex);
            }
            interfaceBuilder.append(") {");
            // 返回值
            if (method.getReturnType() != Void.TYPE) {
                // A method with a return value hands the prompt's string result back to the page
                // caller; a void method discards it.
                interfaceBuilder.append("            return ").append("prompt('").append(prefix).append("'+");
            } else {
                interfaceBuilder.append("            prompt('").append(prefix).append("'+");
            }
            // JSON字串
            interfaceBuilder.append("JSON.stringify({");
            // After JSON.stringify a call to A.f(5) sends MyApp:{"obj":"A","func":"f","args":[5]}.
            interfaceBuilder.append("obj").append(":'").append(interfaceName).append("',");
            interfaceBuilder.append("func").append(":'").append(methodName).append("',");
            interfaceBuilder.append("args").append(":[");
            if (argSize > 0) {
                int lastArgIndex = argSize - 1;
                for (int i = 0; i < lastArgIndex; i++) {
                    interfaceBuilder.append("arg").append(i).append(",");
                }
                interfaceBuilder.append("arg").append(lastArgIndex);
            }
            interfaceBuilder.append("]})");
            // 結束
            interfaceBuilder.append(");");
            interfaceBuilder.append("        }, ");
        }
        interfaceBuilder.append("    };");
        interfaceBuilder.append("}");
    }

    final boolean handlePrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        final String prefix = "MyApp:";
        // Returns true only when a prefixed message led to a successful call; a prefixed message
        // that fails is cancelled and returns false, and any other message returns false untouched
        // so that default prompt handling runs.
        if (message.startsWith(prefix)) {
            String methodJson = message.substring(prefix.length());
            JSONObject methodObj;
            try {
                methodObj = new JSONObject(methodJson);
                String obj = methodObj.getString("obj");
                String func = methodObj.getString("func");
                JSONArray argsArr = methodObj.getJSONArray("args");
                Object[] args = null;
                // An empty args array leaves args null, which matches a method lookup with no
                // parameter types.
                if (argsArr != null) {
                    int len = argsArr.length();
                    if (len > 0) {
                        args = new Object[len];
                        for (int i = 0; i < len; i++) {
                            args[i] = argsArr.get(i);
                        }
                    }
                }
                if (invokeMethod(result, obj, func, args)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.cancel();
            return false;
        }
        return false;
    }

    private boolean invokeMethod(JsPromptResult result, String objName, String methodName, Object[] args) {
        boolean returnValue = false;
        Object jsObject = jsInterfaces.get(objName);
        // Unknown object names, empty method names and Object's method names are refused, and the
        // prompt is cancelled.
        if (jsObject == null || TextUtils.isEmpty(methodName) || isExcludedMethod(methodName)) {
            result.cancel();
            return false;
        }

        Class<?>[] types = null;
        Object obj = null;
        final int len = args == null ? 0 : args.length;

        if (len > 0) {
            types = new Class[len];
            for (int i = 0; i < len; i++) {
                // Each parameter type is inferred from its JSON value: Integer maps to int,
                // Boolean to boolean and anything else to String, so args [3,true,'x'] look up
                // f(int, boolean, String).
                types[i] = typeOf(args[i]);
            }
        }

        try {
            Class<? extends Object> objClass = jsObject.getClass();
            // getMethod needs an exact public signature; if there is none it throws
            // NoSuchMethodException, which is caught, and false is returned.
            Method method = objClass.getMethod(methodName, types);
            // A second guard against Object's methods, this time by declaring class instead of by
            // name.
            if (method.getDeclaringClass() == Object.class) {
                result.cancel();
                return false;
            }
            obj = method.invoke(jsObject, args);
            // A null return confirms an empty string; any other value is passed back as its
            // toString text, which the page's prompt call returns.
            result.confirm((obj == null || obj.getClass() == Void.TYPE) ? "" : obj.toString());
            returnValue = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return returnValue;
    }

    private Class<?> typeOf(Object obj) {
        Class<?> objClass = obj.getClass();
        if (objClass == Integer.class) {
            return Integer.TYPE;
        } else if (objClass == Boolean.class) {
            return Boolean.TYPE;
        } else {
            return String.class;
        }
    }

    private boolean isExcludedMethod(String methodName) {
        boolean excluded = false;
        // Linear scan over the seven excluded names.
        for (String entry : excludedMethods) {
            if (entry.equals(methodName)) {
                excluded = true;
                break;
            }
        }
        return excluded;
    }

    private boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
