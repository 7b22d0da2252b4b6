/*
 * Sends the JPush broadcasts MyReceiver handles within the app and checks the lines it logs under
 * the PayConfig.ZDGROUP_NAME tag: the registration ID, a custom message and the fields of a
 * notification's extra JSON.
 */
package com.melneria.smallbee.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.PayConfig;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        // Logs are cleared before each test so that only that broadcast's lines are searched.
        ShadowLog.clear();
    }

    private List<String> deliver(String action, String key, String value) {
        // Setting the package limits delivery to this app's receivers, and the receiver only runs
        // once the main looper is idled.
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(key, value);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PayConfig.ZDGROUP_NAME)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void registrationIdIsLogged() {
        List<String> log = deliver("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-42");
        assertTrue(log.toString(), log.contains("[MyReceiver] 接收Registration Id : reg-42"));
    }

    @Test
    public void customMessageIsLogged() {
        List<String> log = deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "hello");
        assertTrue(log.toString(), log.contains("[MyReceiver] 接收到推送下來的自定義消息: hello"));
    }

    @Test
    public void notificationExtrasAreParsed() {
        // imgMap holds a nested JSON string, which the receiver logs as imgJson.
        String extra = "{\"pushType\":\"2\",\"uuid\":\"u-7\",\"approvalStatus\":\"1\",\"imgMap\":\"{}\"}";
        List<String> log = deliver("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", extra);
        // contains allows other lines around these, and the whole log is the failure message.
        assertTrue(log.toString(), log.contains("[MyReceiver] pushType:2"));
        assertTrue(log.toString(), log.contains("[MyReceiver] uuid:u-7"));
        assertTrue(log.toString(), log.contains("[MyReceiver] approvalStatus:1"));
        assertTrue(log.toString(), log.contains("[MyReceiver] imgJson:{}"));
    }
}
