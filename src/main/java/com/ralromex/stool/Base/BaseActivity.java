/*
 * Plain subclass of Activity that adds no behavior of its own.
 */
package com.ralromex.stool.Base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
