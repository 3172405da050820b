/*
 * Native calls to the page go through callHandler/send into doSend, which builds a JSON message
 * and stores any callback under a generated id. queueMessage then either holds the message until
 * the page has loaded or evaluates it at once on the main thread. Messages from the page arrive on
 * a WebView thread through JsReceiver and are moved to the main thread. handleMessageFromJs then
 * either resolves a stored callback or routes the call to a registered or default handler with a
 * reply function. BridgeWebViewClient must call onPageStarted and onPageLoaded in that order for
 * every page.
 */
package com.sq.tmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView whose page and native code exchange messages, in the shape of the usual
 * WebViewJavascriptBridge:
 * <ul>
 * <li>the page calls {@code WebViewJavascriptBridge.callHandler(name, data, callback)}; the
 * BridgeHandler registered under name (else the default handler) gets data and a CallBackFunction
 * whose string goes back to callback;</li>
 * <li>native code calls {@link #callHandler}; the page's handler, registered with
 * {@code WebViewJavascriptBridge.registerHandler(name, function (data, responseCallback) {...})},
 * gets data and its answer reaches the CallBackFunction;</li>
 * <li>{@link #send} goes to the page's default handler, set with
 * {@code WebViewJavascriptBridge.init(function (data, responseCallback) {...})}.</li>
 * </ul>
 * The page side is a script this view puts into every page once it has loaded (through
 * BridgeWebViewClient, which must stay the WebViewClient, or a subclass of it that calls super);
 * the page learns of it from the "WebViewJavascriptBridgeReady" event. The page reaches native
 * code through a JavaScript interface named {@value #JS_INTERFACE}; messages for the page that
 * come before the script is in are kept and sent once it is. Data travels as strings.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String TAG = "BridgeWebView";
    /** The name of the object through which the page posts its messages. */
    public static final String JS_INTERFACE = "__nativeBridge";

    /**
     * The early return keeps a second injection into the same page from replacing registered
     * handlers. The page's callback ids start with "cb_", while native ones start with "java_cb_".
     * handle accepts either a parsed object or the JSON string that dispatchMessage passes.
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function post(m){window." + JS_INTERFACE + ".postMessage(JSON.stringify(m));}"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function send(data,cb){doSend({data:data},cb);}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function callHandler(name,data,cb){doSend({handlerName:name,data:data},cb);}"
            + "function handle(m){if(typeof m==='string'){m=JSON.parse(m);}"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=(m.handlerName!==undefined&&m.handlerName!==null)?handlers[m.handlerName]:bridge._messageHandler;"
            + "if(h){h(m.data,reply);}}"
            + "var bridge=window.WebViewJavascriptBridge={init:function(fn){bridge._messageHandler=fn;},"
            + "send:send,registerHandler:registerHandler,callHandler:callHandler,_handleMessageFromNative:handle};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');ev.bridge=bridge;"
            + "document.dispatchEvent(ev);})();";

    /**
     * evaluateJavascript must run on the main thread, and the page's messages are moved there too,
     * so the maps below are touched from that one thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Keyed by the callbackId sent with a message and removed when the page answers. An unanswered
     * call keeps its entry.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * setDefaultHandler may replace this even with null. Unmatched page messages are then dropped,
     * because handleMessageFromJs checks for null.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages for the page made while its script is not in yet; null once it is. */
    private List<String> startupMessages = new ArrayList<>();
    /**
     * Counter part of native callback ids; paired with the current time to tell ids apart.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // Needed for both the injected bridge script and evaluateJavascript.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsReceiver(), JS_INTERFACE);
        // A client that skips these callbacks leaves startupMessages non-null, so every native
        // message would wait forever.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * The handler for messages the page sends without a handler name (or to a name nothing is
     * registered under).
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null name or handler is ignored without error.
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    /**
     * Calls the page's handler registered under handlerName with data; its answer goes to
     * callBack (which may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    /**
     * Example: callHandler("getLocation", "{}", cb) queues
     * {"handlerName":"getLocation","data":"{}","callbackId":"java_cb_1_<ms>"}. data stays a string
     * value, so the page handler receives the text "{}", not an object.
     */
    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                // Pre-increment, so the first id uses 1.
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "message not sent", e);
            return;
        }
        queueMessage(message.toString());
    }

    /**
     * A non-null startupMessages means the current page has started but its script is not in yet.
     */
    private void queueMessage(String json) {
        if (startupMessages != null) {
            startupMessages.add(json);
        } else {
            dispatchMessage(json);
        }
    }

    private void dispatchMessage(String json) {
        // quote turns the JSON text into a JavaScript string literal so its quotes and backslashes
        // survive; the script's handle then JSON.parses it.
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");";
        // Off the main thread the call is posted; posts run in order, so messages still reach the
        // page in the order they were sent.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /**
     * A new page is loading: its script is not in yet, so messages wait again.
     */
    void onPageStarted() {
        // A list that already exists is kept, so messages held across a redirect that started
        // without finishing are not lost.
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    /**
     * The page has loaded: puts the bridge script into it and sends the messages that waited.
     */
    void onPageLoaded() {
        // The script goes in first, so _handleMessageFromNative exists before the held messages
        // below are evaluated in order.
        evaluateJavascript(BRIDGE_JS, null);
        List<String> waiting = startupMessages;
        // Cleared before dispatching, so messages sent from now on skip the queue.
        startupMessages = null;
        if (waiting != null) {
            for (String json : waiting) {
                dispatchMessage(json);
            }
        }
    }

    /**
     * A message from the page, on the main thread: an answer to a native call, or a call of a
     * native handler.
     */
    void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message from the page: " + json, e);
            return;
        }
        // A responseId marks the page's answer to a native call made through doSend.
        String responseId = message.optString("responseId", null);
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                // isNull covers both an absent key and JSON null. The page leaves out responseData
                // when its reply value is undefined, so the callback then gets null.
                function.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        // A callbackId means the page waits for an answer; the reply sends it back as responseId,
        // which the script's callbacks map is keyed by.
        String callbackId = message.optString("callbackId", null);
        CallBackFunction reply;
        if (!TextUtils.isEmpty(callbackId)) {
            reply = data -> {
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    // Null data leaves responseData out, and the page's callback receives
                    // undefined.
                    if (data != null) {
                        response.put("responseData", data);
                    }
                } catch (JSONException e) {
                    return;
                }
                // Goes through the queue, so a reply made while a new page is loading waits for
                // that page's script.
                queueMessage(response.toString());
            };
        } else {
            // A no-op reply lets handlers always call it, even when the page asked for no answer.
            reply = data -> {
            };
        }
        BridgeHandler handler = null;
        if (message.has("handlerName") && !message.isNull("handlerName")) {
            handler = messageHandlers.get(message.optString("handlerName"));
        }
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            // optString gives non-string data as its JSON text. Example: a page sending data {a:1}
            // arrives here as the string "{\"a\":1}".
            handler.handler(message.isNull("data") ? null : message.optString("data", null), reply);
        }
    }

    /**
     * What the page reaches as window.{@value #JS_INTERFACE}; called on a WebView thread.
     */
    public class JsReceiver {
        @JavascriptInterface
        public void postMessage(String json) {
            // JavascriptInterface methods run on a WebView background thread, so the message is
            // handed to the main thread before any map is touched.
            mainHandler.post(() -> handleMessageFromJs(json));
        }
    }
}
