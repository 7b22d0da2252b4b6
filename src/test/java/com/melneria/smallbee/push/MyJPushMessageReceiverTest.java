/*
 * Checks that the app registers exactly one receiver for JPush's message action, that it is
 * MyJPushMessageReceiver, and that its alias and tag callbacks each log one line under the
 * PayConfig.ZDGROUP_NAME tag, in call order.
 */
package com.melneria.smallbee.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.PayConfig;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    @Test
    public void aliasAndTagResultsAreLogged() {
        Application app = RuntimeEnvironment.getApplication();
        List<BroadcastReceiver> receivers =
                shadowOf(app).getReceiversForIntent(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"));
        assertEquals(1, receivers.size());
        MyJPushMessageReceiver receiver = (MyJPushMessageReceiver) receivers.get(0);

        // Clearing first keeps lines logged while the app started out of the comparison.
        ShadowLog.clear();
        receiver.onAliasOperatorResult(app, new JPushMessage());
        receiver.onTagOperatorResult(app, new JPushMessage());

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PayConfig.ZDGROUP_NAME)) {
            lines.add(item.msg);
        }
        // Comparing the whole list's text also proves that no other line was logged under that
        // tag.
        assertEquals("[[PushCallbackDispatcher] alias result, [PushCallbackDispatcher] tag result]", lines.toString());
    }
}
