package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cocos2d-x engine's Java-to-JS bridge (the engine is a host that no registry
 * serves). It runs no JavaScript: it prints every script handed to JS and keeps it, so that the
 * engine stand-in and tests can read what the game would have received.
 */
public final class Cocos2dxJavascriptJavaBridge {

    private static final List<String> scripts = new ArrayList<>();

    /**
     * Always returns 0 without running the script, unlike the engine's native method.
     */
    public static synchronized int evalString(String script) {
        scripts.add(script);
        System.out.println("[JS] " + script);
        return 0;
    }

    /** Everything handed to JS so far, oldest first. */
    public static synchronized List<String> scripts() {
        return new ArrayList<>(scripts);
    }

    public static synchronized void clear() {
        scripts.clear();
    }
}
