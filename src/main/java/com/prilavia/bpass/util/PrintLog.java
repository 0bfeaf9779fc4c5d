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
        // Skip the VM frames and the PrintLog frames; the next frame is the caller
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = 0;
        while (index < stack.length && !stack[index].getClassName().equals(PrintLog.class.getName())) {
            index++;
        }
        while (index < stack.length && stack[index].getClassName().equals(PrintLog.class.getName())) {
            index++;
        }
        if (index < stack.length) {
            StackTraceElement caller = stack[index];
            String className = caller.getClassName();
            className = className.substring(className.lastIndexOf('.') + 1);
            return "[" + className + "." + caller.getMethodName() + ":" + caller.getLineNumber() + "] " + message;
        }
        return String.valueOf(message);
    }
}
