// Stand-in for RMonitor's current-activity info (Tencent's, not served): the scene is the class
// name of the activity resumed last, as LifecycleCallback reports it.
package com.tencent.rmonitor.common.lifecycle;

public final class ActivityInfo {
    private static volatile String currentScene;

    private ActivityInfo() {
    }

    public static String getCurrentScene() {
        return currentScene;
    }

    static void setCurrentScene(String scene) {
        currentScene = scene;
    }
}
