/*
 * Builds a JavaScript statement that emits the event, with the JSON as its argument, and evaluates
 * it in the engine.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands events to the game's JavaScript through the engine's Java-to-JS bridge.
 */
public class JsApi {

    public static void callBackEvent(String event, Json data) {
        // quote escapes the event into a JS string literal. For example, "pay" with {"a":1} gives
        // cc.game.emit("pay", {"a":1}); and a null data prints as null.
        final String script = "cc.game.emit(" + JSONObject.quote(event) + ", " + data + ");";
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
