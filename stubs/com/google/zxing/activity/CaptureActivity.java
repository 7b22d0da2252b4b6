/*
 * Stand-in for the Android zxing helpers' camera scan screen (com.google.zxing.activity, not
 * served here; the camera is a device): it scans nothing and closes at once, with no result.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
