/*
 * Stand-in for JsBridge's BridgeWebView, on the X5 WebView stand-in (itself over android.webkit.WebView).
 *
 * The bridge: when a page finishes loading, a small script is run in it that defines
 * window.WebViewJavascriptBridge with registerHandler(name, fn(data, responseCallback)),
 * callHandler(name, data, responseCallback) and init(defaultFn), and fires the document event
 * "WebViewJavascriptBridgeReady". Page to Java: the script calls the Java object added with
 * addJavascriptInterface under the name JsBridgeNative, send(json). Java to page: evaluateJavascript of
 * WebViewJavascriptBridge._handleMessageFromNative(json). A message is a JSON object with either
 * handlerName, data and (when an answer is wanted) callbackId, or responseId and responseData.
 * Data travels as strings; the page's objects are sent as their JSON text. Messages from Java wait
 * until the bridge script runs in the page. Handlers and callbacks run on the main thread.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String NATIVE_NAME = "JsBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var nativeEnd=window." + NATIVE_NAME + ";"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function str(d){return (d===undefined||d===null)?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function send(m){nativeEnd.send(JSON.stringify(m));}"
            + "function callHandler(name,data,cb){var m={handlerName:name,data:str(data)};"
            + "if(typeof cb==='function'){var id='js_cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "send(m);}"
            + "function handle(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=function(){};"
            + "if(m.callbackId){var cid=m.callbackId;reply=function(d){send({responseId:cid,responseData:str(d)});};}"
            + "var h=handlers[m.handlerName]||defaultHandler;if(h){h(m.data,reply);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(fn){defaultHandler=fn;},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:callHandler,"
            + "_handleMessageFromNative:handle};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> pendingMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private boolean bridgeReady;
    private long callbackSeq;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeEnd(), NATIVE_NAME);
        super.setWebViewClient(new BridgeClient(null));
    }

    /** Answers the page's calls whose handler name is not registered. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Lets the page call handler by name through WebViewJavascriptBridge.callHandler. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler registered under handlerName; callBack (may be null) gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? "" : data);
            if (callBack != null) {
                String id = "java_cb_" + (++callbackSeq) + "_" + System.currentTimeMillis();
                responseCallbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message.toString());
    }

    /** The client still gets every callback; the bridge script is run in each page that finishes. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    private void sendToPage(final String json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (bridgeReady) {
                    evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                            + JSONObject.quote(json) + ");", null);
                } else {
                    pendingMessages.add(json);
                }
            }
        });
    }

    private void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        bridgeReady = true;
        List<String> queued = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (String json : queued) {
            sendToPage(json);
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** A message from the page, on the main thread. */
    private void receiveFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + json);
            return;
        }
        String responseId = message.isNull("responseId") ? null : message.optString("responseId");
        if (responseId != null) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.optString("responseData"));
            }
            return;
        }
        String handlerName = message.isNull("handlerName") ? null : message.optString("handlerName");
        String data = message.isNull("data") ? null : message.optString("data");
        final String callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData == null ? "" : responseData);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendToPage(response.toString());
            }
        };
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, reply);
        }
    }

    /** The object the page's script reaches as window.JsBridgeNative. */
    private final class NativeEnd {
        @JavascriptInterface
        public void send(final String json) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    receiveFromPage(json);
                }
            });
        }
    }

    /** Passes every callback to the app's client and runs the bridge script when a page finishes. */
    private final class BridgeClient extends WebViewClient {
        private final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            bridgeReady = false;
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            injectBridge();
            if (client != null) {
                client.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (client != null) {
                client.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }
}
