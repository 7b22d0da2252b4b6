/*
 * Declares a JCommonService subclass for the JPush SDK, with no added behavior.
 */
package com.melneria.smallbee.push;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {}
