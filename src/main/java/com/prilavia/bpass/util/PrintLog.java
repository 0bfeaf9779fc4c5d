package com.prilavia.bpass.util;

import android.util.Log;

/**
 * App log under the tag "BPass". Each message is prefixed with the calling class, method and
 * line, e.g. "[MainActivity.onCreate:120] text".
 */
public class PrintLog {
    private static final String TAG = "BPass";

    /**
     * Logs an error-level message.
     */
    public static void e(String message) {
        Log.e(TAG, buildMessage(message));
    }

    /**
     * Logs an info-level message.
     */
    public static void i(String message) {
        Log.i(TAG, buildMessage(message));
    }

    /**
     * Reports a caught exception: logged at error level with its stack trace.
     */
    public static void crash(Throwable throwable) {
        Log.e(TAG, buildMessage(String.valueOf(throwable)), throwable);
    }

    /**
     * Reports a failure described by a message, at error level.
     */
    public static void crash(String message) {
        Log.e(TAG, buildMessage("crash: " + message));
    }

    private static String buildMessage(String message) {
        // [0] getStackTrace, [1] buildMessage, [2] the PrintLog method, [3] its caller
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            StackTraceElement caller = stack[3];
            String className = caller.getClassName();
            className = className.substring(className.lastIndexOf('.') + 1);
            return "[" + className + "." + caller.getMethodName() + ":" + caller.getLineNumber() + "] " + message;
        }
        return String.valueOf(message);
    }
}
