/*
 * Routes log calls to Android's Log, gated by the static LOG_VIEW switch, and also builds a "Save
 * Log" line for writeTextToFile. The v, d, i, w and e variants taking only a message use TAG_LOG
 * and prefix the text with a timestamp and a method name via buildLogMsg(String). The variants
 * with a tag or an exception log the text as given, after buildLogMsg() emits a separate line
 * naming a method and line number. Both helpers read a fixed index of the current thread's stack
 * trace, so they expect to be called directly from these logging methods.
 */
package com.mideren.zalbenix.cardservice.util;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 디버깅 로그 설정 정보
 */
public class DebugLog {

    /**
     * Read only by buildLogMsg(); when false, that method returns at once and the extra
     * method-and-line line is not printed.
     */
    private static boolean showStackTrace = true;

    /**
     * False by default, so nothing reaches Log until setDebugLogEnable(true) runs or the field is
     * assigned directly.
     */
    public static boolean LOG_VIEW = false;
    public static boolean LOG_VIEW_SAVE = false; // 파일로 로그 저장 여부를 결정한다.

    private static String TAG_LOG = "HCE_CHJ";

    /**
     * Changes only LOG_VIEW; LOG_VIEW_SAVE keeps its own value.
     */
    public static void setDebugLogEnable(boolean enable) {
        LOG_VIEW = enable;
    }

    public static void v(String message) {
        if (LOG_VIEW)
            Log.v(TAG_LOG, buildLogMsg(message));

        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    /**
     * The line from buildLogMsg() goes out under TAG_LOG at debug level, not under logTag.
     */
    public static void v(String logTag, String message) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.v(logTag, message);
        }
        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void d(String message) {
        if (LOG_VIEW)
            Log.d(TAG_LOG, buildLogMsg(message));

        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void d(String logTag, String message) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.d(logTag, message);
        }
        // Runs whatever LOG_VIEW_SAVE holds, so the prefixed message is built on every call; i and
        // w with a tag do the same.
        writeTextToFile(null, "Save Log : " + buildLogMsg(message));
    }

    public static void i(String message) {
        if (LOG_VIEW)
            Log.i(TAG_LOG, buildLogMsg(message));

        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void i(String logTag, String message) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.i(logTag, message);
        }
        writeTextToFile(null, "Save Log : " + buildLogMsg(message));
    }

    public static void w(String message) {
        if (LOG_VIEW)
            Log.w(TAG_LOG, buildLogMsg(message));

        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void w(String logTag, String message) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.w(logTag, message);
        }
        writeTextToFile(null, "Save Log : " + buildLogMsg(message));
    }

    /**
     * Only the console line carries the exception; the saved line holds the message text alone.
     */
    public static void w(String logTag, String message, Exception e) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.w(logTag, message, e);
        }
        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void e(String message) {
        if (LOG_VIEW)
            Log.e(TAG_LOG, buildLogMsg(message));

        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void e(String logTag, String message) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.e(logTag, message);
        }
        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    public static void e(String message, Exception ex) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.e(TAG_LOG, message, ex);
        }
        if (LOG_VIEW_SAVE) {
            writeTextToFile(null, "Save Log : " + buildLogMsg(message));
        }
    }

    /**
     * Unlike e(String, Exception), this variant builds no saved line.
     */
    public static void e(String logTag, String message, Exception ex) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.e(logTag, message, ex);
        }
    }

    public static void e(Exception ex) {
        if (LOG_VIEW) {
            buildLogMsg();
            Log.e(TAG_LOG, ex.getMessage(), ex);
        }
    }

    public static void buildLogMsg() {
        if (!showStackTrace)
            return;

        // Any failure here, such as a stack shorter than five frames, is caught, so this method
        // does not throw it.
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread()
                    .getStackTrace();

            // A fixed depth of 4: which frame it names depends on how many calls sit between the
            // logged code and this method, so adding a wrapper layer shifts it.
            String methodName = stackTraceElements[4].getMethodName();

            StringBuilder sb = new StringBuilder();
            sb.append("-> ");
            sb.append(stackTraceElements[4].getLineNumber());
            sb.append(" ");

            Log.d(TAG_LOG, "[" + methodName + " " + sb.toString() + "]");

        } catch (Exception ex) {
        }
    }

    /**
     * Produces "[ yyyy-MM-dd HH:mm:ss name() ]message", where name comes from stack index 4; for
     * name onCreate and message "ready" the text ends "onCreate() ]ready", with no space before
     * the message.
     */
    private static String buildLogMsg(String message) {
        String msg = "";

        // A new formatter per call, since SimpleDateFormat is not thread-safe and these static
        // methods may be called from any thread.
        SimpleDateFormat dateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.KOREA);

        long currentTime = System.currentTimeMillis();
        msg = dateformat.format(currentTime);

        StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();

        msg += " ";
        msg += stackTraceElements[4].getMethodName();
        msg += "() ]";

        msg = "[ " + msg + message;

        return msg;
    }

    /**
     * 파일 저장은 수행하지 않는다.
     *
     * @param context
     */
    public static void writeTextToFile(Context context, String str) {
    }
}
