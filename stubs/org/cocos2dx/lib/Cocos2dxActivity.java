package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the cocos2d-x engine's activity: the engine is not rebuilt here, so this is a plain Activity. */
public class Cocos2dxActivity extends Activity {
}
