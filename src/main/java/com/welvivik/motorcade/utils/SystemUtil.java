/*
 * Asks ActivityManager three things: whether the calling process is the app's main one, whether
 * any task is rooted in this package, and which Activity is on top of the most recent task. Each
 * method returns false when the system hands back no list.
 */
package com.welvivik.motorcade.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程与任务栈的状态
 */
public class SystemUtil {

    /**
     * 是否运行在应用的主进程(进程名即包名)
     */
    public static boolean isInMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the entry with this process's pid decides the result. If no entry matches,
                // the method returns false.
                if (info.pid == Process.myPid()) {
                    // Any process whose name is not exactly the package name counts as not the
                    // main process.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * 应用是否有界面在运行(任务栈中有本应用的 Activity)
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 tasks and matches on the package of each task's base Activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 类名为 className 的 Activity 是否在栈顶
     */
    public static boolean isTopActivy(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task. className must be fully qualified, because
        // getClassName returns the full name.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
