/*
 * Receives JPush broadcast intents and only logs them. Each call first logs the action with a
 * readable dump of the extras, then branches on the action string. Registration, custom-message,
 * rich-push and connection actions each log one relevant extra. For a notification that was
 * received or opened, the EXTRA JSON is parsed, four fields are pulled out by key substring, and
 * they are logged when a push type was found. Nothing is kept between broadcasts.
 */
package com.melneria.smallbee.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception raised while handling, including one from describeExtras, goes to the
        // outer catch below, which produces no output.
        try {
            Bundle bundle = intent.getExtras();
            Logger.debug("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle),
                    new Object[0]);
            // These start as empty strings so that the isEmpty check after parsing skips the field
            // logging when no key matched or the JSON could not be parsed.
            String strPushType = "";
            String strUuid = "";
            String strStatus = "";
            String strImgJson = "";

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.debug("[MyReceiver] 接收Registration Id : " + regId, new Object[0]);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.debug("[MyReceiver] 接收到推送下來的自定義消息: " + bundle.getString("cn.jpush.android.MESSAGE"),
                        new Object[0]);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.debug("[MyReceiver] 接收到推送下來的通知", new Object[0]);
                try {
                    String extras = bundle.getString("cn.jpush.android.EXTRA");
                    // A missing or empty EXTRA returns from onReceive itself, not just from this
                    // block, so the field logging below is skipped as well.
                    if (TextUtils.isEmpty(extras)) {
                        Logger.debug("This message has no Extra data", new Object[0]);
                        return;
                    }
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Keys are matched by substring, so prefixed keys are picked up too
                    while (it.hasNext()) {
                        // Matching uses contains, and later assignments overwrite earlier ones. So
                        // when two keys share a substring, such as pushType and lastPushType, the
                        // value of whichever key is iterated last is kept.
                        String myKey = it.next();
                        if (myKey.contains("pushType")) {
                            strPushType = json.optString(myKey);
                        }
                        if (myKey.contains("uuid")) {
                            strUuid = json.optString(myKey);
                        }
                        if (myKey.contains("approvalStatus")) {
                            strStatus = json.optString(myKey);
                        }
                        // optString renders a nested object as its JSON text, so an image map
                        // comes through as a string.
                        if (myKey.contains("imgMap")) {
                            strImgJson = json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error in the constructor leaves all four fields empty.
                    Logger.debug("Get message extra JSON error!", new Object[0]);
                }

                // The four fields are logged together, and only when a push type was found, even
                // if uuid or status alone were present.
                if (!TextUtils.isEmpty(strPushType)) {
                    Logger.debug("[MyReceiver] " + "pushType" + ":" + strPushType, new Object[0]);
                    Logger.debug("[MyReceiver] " + "uuid" + ":" + strUuid, new Object[0]);
                    Logger.debug("[MyReceiver] " + "approvalStatus" + ":" + strStatus, new Object[0]);
                    Logger.debug("[MyReceiver] " + "imgJson" + ":" + strImgJson, new Object[0]);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.debug("[MyReceiver] 用戶點擊打開了通知", new Object[0]);
                // Parses EXTRA the same way as for a received notification, with the same early
                // return on empty data and the same substring key matching.
                try {
                    String extras = bundle.getString("cn.jpush.android.EXTRA");
                    if (TextUtils.isEmpty(extras)) {
                        Logger.debug("This message has no Extra data", new Object[0]);
                        return;
                    }
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        if (myKey.contains("pushType")) {
                            strPushType = json.optString(myKey);
                        }
                        if (myKey.contains("uuid")) {
                            strUuid = json.optString(myKey);
                        }
                        if (myKey.contains("approvalStatus")) {
                            strStatus = json.optString(myKey);
                        }
                        if (myKey.contains("imgMap")) {
                            strImgJson = json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    Logger.debug("Get message extra JSON error!", new Object[0]);
                }

                if (!TextUtils.isEmpty(strPushType)) {
                    Logger.debug("[MyReceiver] " + "pushType" + ":" + strPushType, new Object[0]);
                    Logger.debug("[MyReceiver] " + "uuid" + ":" + strUuid, new Object[0]);
                    Logger.debug("[MyReceiver] " + "approvalStatus" + ":" + strStatus, new Object[0]);
                    Logger.debug("[MyReceiver] " + "imgJson" + ":" + strImgJson, new Object[0]);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // Logs the raw EXTRA string without parsing it.
                Logger.debug("[MyReceiver] 用戶收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"),
                        new Object[0]);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection-change extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.print("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.debug("[MyReceiver] Unhandled intent - " + intent.getAction(), new Object[0]);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds a multi-line text of every bundle entry, one newline-prefixed line per key. Known
     * JPush keys are read with their stored type, and the EXTRA JSON is expanded into one line per
     * inner key. For example, an EXTRA holding a=1 and b=2 yields two lines, ending in value: [a -
     * 1] and value: [b - 2].
     */
    private static String describeExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // The notification id is read with getInt, so a value stored under another type
                // reads as 0, the typed getter's default.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line to the text, only a log message.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info("This message has no Extra data", new Object[0]);
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");

                        // Each inner entry is also logged on its own as it is found, separately
                        // from the returned text.
                        Logger.debug("\n[MyReceiver] key:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]"
                                , new Object[0]);

                    }

                } catch (JSONException e) {
                    // On a JSON error the text keeps the lines appended so far, and the loop
                    // continues with the remaining bundle keys.
                    Logger.debug("Get message extra JSON error!", new Object[0]);
                }

            } else {
                // Other keys use the untyped get, so the value's own string form appears.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void initialize(Context context) {}

}
