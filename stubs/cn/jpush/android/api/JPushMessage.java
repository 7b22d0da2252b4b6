/*
 * Stand-in for JPush's cn.jpush.android.api.JPushMessage (JPush's Android client is not served
 * here): the result of a tag, alias or mobile-number operation, passed through as it is.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
