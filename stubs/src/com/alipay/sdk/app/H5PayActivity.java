// Stand-in for the Alipay SDK's H5 pay screen (com.alipay.sdk.app.H5PayActivity). The app only compares
// the front activity's name with it; the PayTask stand-in never shows a pay page, so it is never started.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
