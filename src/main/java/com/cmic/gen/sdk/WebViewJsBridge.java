/*
 * A process-wide singleton that adds and removes JavaScript interfaces and runs scripts on any web
 * view passed as a plain View. It calls the web view methods by reflection, so no specific web
 * view class is needed at compile time. One state field, shared across all views, records whether
 * the last call was an add or a remove, and evaluate refuses to run after a remove until the next
 * add.
 */
package com.cmic.gen.sdk;

import android.view.View;
import android.webkit.ValueCallback;

import java.lang.reflect.Method;

public class WebViewJsBridge {

    private static WebViewJsBridge instance;

    /**
     * -1 means neither add nor remove has been called yet, and evaluate treats it like the added
     * state.
     */
    private int state = -1;
    private int stateAdded = 0;
    private int stateRemoved = 1;

    private WebViewJsBridge() {
    }

    public static WebViewJsBridge getInstance() {
        if (instance == null) {
            synchronized (WebViewJsBridge.class) {
                if (instance == null) {
                    instance = new WebViewJsBridge();
                }
            }
        }
        return instance;
    }


    public void addInterface(View webView, Object o, String name) {
        state = stateAdded;
        try {
            Class<?> clazz = webView.getClass();
            Method addJavascriptInterface = clazz.getMethod("addJavascriptInterface", Object.class, String.class);
            addJavascriptInterface.setAccessible(true);
            addJavascriptInterface.invoke(webView, o, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeInterface(View webView, String name) {
        state = stateRemoved;
        try {
            Class<?> clazz = webView.getClass();
            Method removeJavascriptInterface = clazz.getMethod("removeJavascriptInterface", String.class);
            removeJavascriptInterface.setAccessible(true);
            removeJavascriptInterface.invoke(webView, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void evaluate(View webView, String script, ValueCallback<String> callback) throws Exception {
        if (state == stateRemoved) {
            throw new RuntimeException("js bridge state is " + state);
        }
        Class<?> clazz = webView.getClass();
        // For view classes whose name contains "tencent", the callback type comes from that
        // library's ValueCallback so getMethod matches its signature. Other views use the platform
        // ValueCallback. Errors here reach the caller.
        Class<?> callback2 = clazz.getName().toLowerCase().contains("tencent") ? Class.forName("com.tencent.smtt.sdk.ValueCallback") : ValueCallback.class;
        Method evaluateJavascript = clazz.getMethod("evaluateJavascript", String.class, callback2);
        evaluateJavascript.setAccessible(true);
        evaluateJavascript.invoke(webView, script, callback);
    }

}
