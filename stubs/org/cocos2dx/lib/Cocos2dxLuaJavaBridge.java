// Stand-in for the cocos2d-x Lua bridge: no Lua runs here, so each call is logged with the Lua
// function's id and the value it was given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * Only logs "id: value" under TAG and returns nothing, where cocos2d-x's native call runs the
     * Lua function and returns an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + ": " + value);
    }
}
