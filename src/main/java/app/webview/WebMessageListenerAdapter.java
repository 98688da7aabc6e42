/*
 * Receives messages posted from JavaScript in a WebView through the support library's boundary
 * interfaces and passes string messages on as JSON calls. onPostMessage wraps each boundary port
 * in a MessagePortImpl and turns the payload into a WebMessage. For string payloads it parses the
 * text and passes the data object and the method name to the bridge reached through the wrapped
 * listener.
 */
package app.webview;

import ads_mobile_sdk.f04;
import ads_mobile_sdk.g04;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import boundary.BoundaryCasts;

import java.lang.reflect.InvocationHandler;

import message.MessagePort;
import message.WebMessage;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebMessageListenerAdapter implements WebMessageListenerBoundaryInterface {
    /**
     * Must be an f04 at runtime; onPostMessage casts it, and any other type throws
     * ClassCastException.
     */
    public final WebViewCompat.d_2 listener;

    public WebMessageListenerAdapter(WebViewCompat.d_2 listener) {
        this.listener = listener;
    }

    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public final String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler invocationHandler2) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = BoundaryCasts.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        // Ports keep their order, so messagePorts[i] wraps the i-th port sent with the message.
        MessagePort[] messagePorts = new MessagePort[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            MessagePortImpl port = new MessagePortImpl();
            port.portBoundary = BoundaryCasts.castTo(WebMessagePortBoundaryInterface.class, portHandler);
            messagePorts[i] = port;
        }
        WebMessage message = null;
        int type = 0;
        // With payload support, type 0 reads the payload as a string and type 1 as an array
        // buffer, while any other type leaves message null. Without payload support, the data is
        // read as a string and type stays 0.
        if (FeatureSupport.messagePayload.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = BoundaryCasts.castTo(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type == 1) {
                    message = new WebMessage(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), messagePorts);
                }
            } else {
                message = new WebMessage(webMessagePayloadBoundaryInterface.getAsString(), messagePorts);
            }
        } else {
            message = new WebMessage(webMessageBoundaryInterface.getData(), messagePorts);
        }
        // Only string messages reach the JSON step; an array buffer message has type 1 and is
        // dropped here.
        if (message != null && type == 0) {
            JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = BoundaryCasts.castTo(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            ReplyProxy replyProxy = (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(() -> new ReplyProxy(jsReplyProxyBoundaryInterface));
            g04 bridge = ((f04) this.listener).a;
            message.checkType(0);
            // The message text is a JSON object with a "method" name and a "data" object.
            try {
                // The text {"method":"m","data":{}} calls the bridge with an empty data object and
                // method m. A missing key, non-object data or invalid JSON throws JSONException,
                // which is logged, and the message is dropped.
                JSONObject object = new JSONObject(message.data);
                String method = object.getString("method");
                bridge.b.a(object.getJSONObject("data"), method);
            } catch (JSONException e) {
                Log.e("OMIDLIB", "Error parsing JS message", e);
            }
        }
    }
}
