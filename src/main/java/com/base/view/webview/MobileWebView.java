/*
 * Embeds pages in a WebView and bridges them to the app. Pages send requests to a "mobileweb"
 * host; WebClient reads the action from the path and JSON from the query, then runs built-in
 * dialogs, dialing, logging or notifications, or else the Action handlers added by listen. Native
 * notifications flow back through onReceiveNotification, which runs script that fires them on the
 * page's HHX listeners. Page start, finish and error events are posted to NotificationCenter with
 * a Params whose "data" entry is a JSONObject. ChromeClient passes file-chooser requests to the
 * optional OnActionListener and grants geolocation only to app pages.
 */
package com.base.view.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.utils.ProgressHelper;
import com.base.utils.net.NetRequest;
import com.base.view.webview.notification.Notification;
import com.base.view.webview.notification.NotificationCenter;
import com.base.view.webview.notification.NotificationObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MobileWebView extends WebView implements NotificationObserver{
    /**
     * Names posted by WebClient; each post carries a Params whose "data" entry is a JSONObject
     * built from the page event.
     */
    public static final String HHX_NOTIFICATION_PAGE_FINISH = "HHX_NOTIFICATION_PAGE_FINISH";
    public static final String HHX_NOTIFICATION_TITLE_ACTION = "HHX_NOTIFICATION_TITLE_ACTION";
    public static final String HHX_NOTIFICATION_RECEIVED_ERROR = "HHX_NOTIFICATION_RECEIVED_ERROR";
    public static final String HHX_NOTIFICATION_CLEAR_MENU_ACTION = "HHX_NOTIFICATION_CLEAR_MENU_ACTION";
    public static final String HHX_NOTIFICATION_PAGE_START = "HHX_NOTIFICATION_PAGE_START";

    public static final String HHX_NOTIFICATION_PAY_SUCCESS_ACTION = "HHX_NOTIFICATION_PAY_SUCCESS_ACTION";

    /**
     * Consulted by ChromeClient on each file-chooser request; while null, the old-style chooser
     * answers null and the newer one falls back to the WebView default.
     */
    private OnActionListener onActionListener;

    /**
     * Java-side handler for a bridge action that none of the built-in cases in onLoadResource
     * claims; it matches when its name equals the request path without its leading slash.
     */
    public abstract static class Action {

        private final String _name;

        public Action(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }

        /**
         * Receives the JSON object decoded from the bridge request's query, or an empty object
         * when the query is absent.
         */
        public abstract void onCall(JSONObject params);
    }
    /**
     * Default behavior for file choosers; subclasses override only what they need. The default
     * openFileChooser answers null at once so the page's file input gets a reply, and
     * onShowFileChooser returns false.
     */
    public abstract static class OnActionListener{

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            uploadFile.onReceiveValue(null);
        }
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
            return false;
        }


    }
    /**
     * Set together with _title by load.
     */
    private String _url = "";
    private String _title = "";
    /**
     * Turns on extra logging in the bridge, the page events and onReceiveNotification.
     */
    private boolean _debug = false;

    /**
     * Kept in the order listen was called; it may hold several actions of the same name, and all
     * of them run.
     */
    private final List<Action> _actions = new ArrayList<>();

    public MobileWebView(Context context) {
        super(context);
        _init();
    }

    public MobileWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init();
    }

    public MobileWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _init();
    }

    public MobileWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        _init();
    }

    /**
     * Every constructor calls this, so each instance enables JavaScript, geolocation and DOM
     * storage and installs both clients before anything is loaded.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void _init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);

        // Allow loading http images inside an https page
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Only runs on Lollipop and later, where this setting exists.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Allow loading images from the network
        settings.setBlockNetworkImage(false);

        setWebChromeClient(new ChromeClient());
        setWebViewClient(new WebClient());
    }

    /**
     * Reads an asset line by line and adds "\n" after every line, including the last. On an
     * IOException it logs and returns what was read before the failure, which may be empty.
     */
    private String _readFile(String fromFile) {
        String returnString ="";
        BufferedReader reader = null;
        try {
            InputStream source =getContext().getAssets().open(fromFile);
            reader = new BufferedReader(new InputStreamReader(source));
            String lineString;
            while ((lineString = reader.readLine()) != null) {
                returnString+=lineString+"\n";
            }
        }catch(IOException e){
            LogUtil.e("mobileWebView："+e.getMessage());
        }finally {
            if(reader != null) {
                try {
                    reader.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return returnString;
    }

    public void setDebug(boolean debug) {
        _debug = debug;
    }

    public void load(String url, String title) {
        _url = url;
        _title = title;
        loadUrl(url);
    }

    /**
     * Runs the asset's script in the current page by loading it as a javascript: URL; a missing
     * asset runs an empty script.
     */
    public void loadJs(String filename) {
        String code = _readFile(filename);

        String formed = "javascript:" + code;
        loadUrl(formed);
    }

    public void close() {

    }

    @Override
    public void reload() {
        super.reload();
    }

    /**
     * Calls method with params serialized as one JSON argument inside a self-invoking function.
     * For example method "f" with {a=1} loads javascript:(function(){f({"a":1});})(); a null map
     * becomes {}.
     */
    public void js(String method, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        JSONObject object = new JSONObject(params);
        String json = object.toString();

        String formed = "javascript:(function(){" + method + "(" + json + ");})()";
        loadUrl(formed);
    }

    /**
     * Whether the URL is a page of the app's own web host, or of the server that the system
     * property app.server.url names: only these pages use the bridge, the location and the
     * session.
     */
    public static boolean isAppPage(String url) {
        // Compares only scheme and authority, so any path or query on the same host still matches.
        String origin = origin(url);
        return origin.equals(origin(BaseData.URL_REQUEST_WEB))
                || origin.equals(origin(System.getProperty(NetRequest.KEY_SERVER_URL, BaseData.URL_REQUEST_WEB)));
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    /**
     * Appends without checking for a handler of the same name; removeActions drops all of them at
     * once.
     */
    public void listen(Action action) {
        _actions.add(action);
    }

    public void removeActions() {
        _actions.clear();
    }

    /**
     * The "data" param must be present, or toString throws. Its text is pasted into the script as
     * a literal, so a JSONObject becomes an object and the "{}" string set by the m_notification
     * case becomes an empty object. The whole script goes to js as the method, so the empty params
     * add a harmless trailing ({}) expression.
     */
    @Override
    public void onReceiveNotification(Notification notification) {
        if (_debug) {
            LogUtil.i("mobileWeb received:" + notification.getName());
        }
        String params = notification.getParams().getParam("data").toString();
        String init = "var notification = new HHX.Notification(\"" + notification.getName() + "\");";
        String set = "notification.setData(" + params + ");";
        String fire = "HHX.NotificationListener.fireAll(notification);";

        js(init + set + fire, null);
    }

    /**
     * Static, so it reaches the view's state by casting the view passed in; it assumes it is only
     * installed on a MobileWebView.
     */
    private static class WebClient extends WebViewClient {

        /**
         * Hands tel: and sms: links to the hosting BaseFrameActivity and cancels the load. With
         * another host Context, false lets the WebView handle the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("shouldOverrideUrlLoading："+ view.getTitle() +" url："+ url);
            if (url.startsWith("tel:")) {
                Context context = view.getContext();
                if (context instanceof BaseFrameActivity) {
                    ((BaseFrameActivity)context).doCallPhone(url);
                    return true;
                }
            }
            if (url.startsWith("sms:")) {
                Context context = view.getContext();
                if (context instanceof BaseFrameActivity) {
                    ((BaseFrameActivity)context).doSendSMS(url, null);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Every resource the page loads passes through here, which makes this the bridge entry
            // point: it first makes sure the HHX namespace exists, then treats requests to host
            // "mobileweb" as action calls.
            final MobileWebView webView = (MobileWebView)view;
            if (webView._debug) {
                LogUtil.i("onLoadResource:" + url);
            }

            // Read before the script below runs in the page.
            String page = webView.getUrl();
            // The typeof guard keeps an existing HHX object on repeated runs, so injecting this on
            // every resource load does not wipe state the page keeps on HHX.
            String template = "if (typeof(HHX) == 'undefined'){ window.HHX = {}; };HHX.VERSION='1.0';";
            webView.js(template, new HashMap<String, Object>());

            try {
                URL uri = new URL(url);
                String host = uri.getHost();
                // The page must be an app page by origin, checked on the URL read before the
                // injected script runs; other pages can request the host but trigger nothing.
                if (host != null && host.equals("mobileweb") && isAppPage(page)) {
                    String action = uri.getPath();
                    // A path of "/m_alert" gives the action "m_alert"; an empty path is ignored.
                    if (action != null && action.length() != 0) {
                        action = action.substring(1);

                        // A missing query is treated as an empty object. The query is URL-decoded
                        // as UTF-8, so "%7B%7D" becomes "{}" and '+' becomes a space.
                        final String params = URLDecoder.decode(uri.getQuery() == null ? "{}" : uri.getQuery(), "UTF-8");

                        // Query text that is not a JSON object throws JSONException, which is
                        // caught below and drops the whole call.
                        final JSONObject json = new JSONObject(params);

                        boolean processed = false;

                        switch (action) {
                            // title, message and button are required; a missing key throws from
                            // getString before any dialog is shown. The button reports back by
                            // firing 'click' on HHX.Alert.LAST.
                            case "m_alert": {//显示弹框
                                processed = true;

                                String title = json.getString("title");
                                String message = json.getString("message");
                                String button = json.getString("button");
                                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                                builder.setTitle(title);
                                builder.setMessage(message);
                                builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        webView.loadUrl("javascript:if (HHX.Alert.LAST != null) {HHX.Alert.LAST.fire('click');}");
                                    }
                                });
                                builder.show();
                                break;
                            }
                            // The positive button fires 'click' with [false] and the negative
                            // button fires it with [true], as the loaded scripts state.
                            case "m_confirm": {//确认框
                                processed = true;

                                String title = json.getString("title");
                                String message = json.getString("message");
                                String button1 = json.getString("button1");
                                String button2 = json.getString("button2");
                                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                                builder.setTitle(title);
                                builder.setMessage(message);
                                builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        webView.loadUrl("javascript:if (HHX.Confirm.LAST != null) {HHX.Confirm.LAST.fire('click', [false]);}");
                                    }
                                });
                                builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        webView.loadUrl("javascript:if (HHX.Confirm.LAST != null) {HHX.Confirm.LAST.fire('click', [true]);}");
                                    }
                                });
                                builder.show();
                                break;
                            }
                            // Leaves processed false, so the call falls through to any registered
                            // Action named "m_actionsheet".
                            case "m_actionsheet": {

                                break;
                            }
                            // The tel value goes to doCallPhone as given; without a
                            // BaseFrameActivity host nothing happens, but the call still counts as
                            // processed.
                            case "m_api_dial": {//拨打电话
                                processed = true;
                                String tel = json.getString("tel");
                                Context context = view.getContext();
                                if (context instanceof BaseFrameActivity) {
                                    ((BaseFrameActivity)context).doCallPhone(tel);
                                }
                                break;
                            }
                            case "m_api_log": {//打印
                                processed = true;
                                String message = json.getString("message");
                                LogUtil.i("mobileWeb："+message);
                                break;
                            }
                            // getString returns "null" when data is JSON null; that case stores
                            // the string "{}". Otherwise the text must parse as a JSON object or a
                            // JSONException aborts the call. Observers of the name in
                            // NotificationCenter receive the post, including this view if the page
                            // registered for it.
                            case "m_notification": {//发送通知
                                processed = true;
                                String notificationName = json.getString("name");
                                if (webView._debug) {
                                    LogUtil.i("mobileWeb received " + notificationName + " data:" + json.getString("data"));
                                }
                                Params data = new Params();
                                if(json.getString("data").equals("null")) {
                                    data.setParam("data", "{}");
                                } else {
                                    JSONObject object = new JSONObject(json.getString("data"));
                                    data.setParam("data", object);
                                }
                                NotificationCenter.defaultCenter().postNotification(notificationName, data);
                                break;
                            }
                            // Registers this view as the observer, so later posts under that name
                            // come back through onReceiveNotification into the page.
                            case "m_notification_listener": {//增加通知监听
                                processed = true;
                                String name = json.getString("name");
                                if (webView._debug) {
                                    LogUtil.i("mobileWeb add listener:" + name);
                                }
                                NotificationCenter.defaultCenter().addObserver(name, webView);
                                break;
                            }
                            default:
                                break;
                        }

                        // Runs every registered Action whose name matches, not just the first.
                        if (!processed) {
                            //java代码设置监听
                            if (!webView._actions.isEmpty()) {
                                for (Action actionObject : webView._actions) {
                                    if (actionObject.getName().equals(action)) {
                                        processed = true;
                                        actionObject.onCall(json);
                                    }
                                }
                            }
                        }
                        if (!processed) {
                            LogUtil.e("mobileWeb undefined action:" + action);
                        }
                    }
                }
            } catch (MalformedURLException | UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.i("onPageStarted："+view.getTitle() +" url："+url);
            MobileWebView webView = (MobileWebView)view;
            Context context = view.getContext();
            if (context instanceof BaseFrameActivity){
                ProgressHelper.getInstance().show((BaseFrameActivity)context,false);
            }
            JSONObject dataJSon = new JSONObject();
            try {
                dataJSon.put("Url", url);
            } catch (JSONException e) {
                if (webView._debug) {
                    e.printStackTrace();
                }
            }
            Params params = new Params();
            params.setParam("data", dataJSon);
            NotificationCenter.defaultCenter().postNotification(HHX_NOTIFICATION_PAGE_START, params);
            NotificationCenter.defaultCenter().postNotification(HHX_NOTIFICATION_CLEAR_MENU_ACTION, params);
            if (url.contains("/@m/orders/order?")) {
                NotificationCenter.defaultCenter().postNotification(HHX_NOTIFICATION_PAY_SUCCESS_ACTION, params);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("onPageFinished："+view.getTitle() +" url："+url);
            MobileWebView webView = (MobileWebView)view;
            JSONObject dataJSon = new JSONObject();
            try {
                dataJSon.put("Title", view.getTitle());
                dataJSon.put("Url", url);
            } catch (JSONException e) {
               if (webView._debug) {
                   e.printStackTrace();
               }
            }
            Params params = new Params();
            params.setParam("data", dataJSon);
            NotificationCenter.defaultCenter().postNotification(HHX_NOTIFICATION_PAGE_FINISH, params);
            NotificationCenter.defaultCenter().postNotification(HHX_NOTIFICATION_TITLE_ACTION, params);
            Context context = view.getContext();
            if (context instanceof BaseFrameActivity){
                ProgressHelper.getInstance().dismiss((BaseFrameActivity)context);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only logs; the default handling is kept.
            LogUtil.e("onReceivedHttpError Encoding："+errorResponse.getEncoding()+" MimeType："+errorResponse.getMimeType());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.e("onReceivedSslError SslError："+error.toString());
            // The default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * The four-argument error callback; it logs and posts RECEIVED_ERROR with the failing URL,
         * error code and description.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e("onReceivedError errorCode："+errorCode+" description："+description+" failingUrl："+failingUrl);
            MobileWebView webView = (MobileWebView)view;
            JSONObject dataJSon = new JSONObject();
            try {
                dataJSon.put("Url", failingUrl);
                dataJSon.put("Code", errorCode);
                dataJSon.put("Description", description);
            } catch (JSONException e) {
                if (webView._debug) {
                    e.printStackTrace();
                }
            }
            Params params = new Params();
            params.setParam("data", dataJSon);
            NotificationCenter.defaultCenter().postNotification(HHX_NOTIFICATION_RECEIVED_ERROR, params);
        }

    }

    /**
     * An inner class rather than static, so it reads the enclosing view's onActionListener when
     * each request arrives.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation only when the requesting origin is an app page, and asks the
            // system not to retain the decision, so the check runs again on each prompt.
            callback.invoke(origin, isAppPage(origin), false);

            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
            LogUtil.i("openFileChooser uploadFile："+uploadFile.toString()+" acceptType："+acceptType+" capture："+capture);
            if (onActionListener != null) {
                onActionListener.openFileChooser(uploadFile, acceptType, capture);
            } else {
                uploadFile.onReceiveValue(null);
            }

        }
        //For Android 5.0+
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.i("onShowFileChooser filePathCallback："+filePathCallback.toString()+" fileChooserParams："+fileChooserParams);
            if (onActionListener != null) {
                return onActionListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

        }
    }

    /**
     * Passing null restores the default chooser handling in ChromeClient.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
