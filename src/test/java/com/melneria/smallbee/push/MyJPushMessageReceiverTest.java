package com.melneria.smallbee.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PushCallbackDispatcher;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    @Test
    public void aliasAndTagResultsReachTheDispatcher() {
        Application app = RuntimeEnvironment.getApplication();
        List<BroadcastReceiver> receivers =
                shadowOf(app).getReceiversForIntent(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"));
        assertEquals(1, receivers.size());
        MyJPushMessageReceiver receiver = (MyJPushMessageReceiver) receivers.get(0);

        AtomicReference<JPushMessage> heard = new AtomicReference<>();
        PushCallbackDispatcher dispatcher = PushCallbackDispatcher.getInstance();
        dispatcher.setListener(PushCallbackDispatcher.ALIAS, (Context c, JPushMessage m) -> heard.set(m));

        JPushMessage alias = new JPushMessage();
        JPushMessage tag = new JPushMessage();
        receiver.onAliasOperatorResult(app, alias);
        receiver.onTagOperatorResult(app, tag);

        assertSame(alias, heard.get());
        assertSame(alias, dispatcher.getLastResult(PushCallbackDispatcher.ALIAS));
        assertSame(tag, dispatcher.getLastResult(PushCallbackDispatcher.TAG));
        dispatcher.setListener(PushCallbackDispatcher.ALIAS, null);
    }
}
