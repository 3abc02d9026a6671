/*
 * Routes bridge log messages through one replaceable static sink that defaults to logcat. d, i and
 * e map to the matching Android priorities, and setting the sink to null silences all logging.
 */
package app.jsbridge;

import android.util.Log;

public class Logger {

    private static LogSink logger = new LogcatSink();

    public static synchronized void setLogger(LogSink logSink) {
        logger = logSink;
    }

    public interface LogSink {
        void log(int priority, String message, Throwable t);
    }

    public static class LogcatSink implements LogSink {

        private static final int MAX_LOG_LENGTH = 4000;

        @Override
        public void log(int priority, String message, Throwable t) {
            int newPriority = priority;
            // Priorities outside the VERBOSE to ERROR range, such as ASSERT, are logged at DEBUG.
            if (newPriority < Log.VERBOSE || newPriority > Log.ERROR) {
                newPriority = Log.DEBUG;
            }

            if (t != null) {
                message += "\n" + Log.getStackTraceString(t);
            }

            // Splits by line and then into chunks that fit into a single logcat entry.
            for (int i = 0, length = message.length(); i < length; ) {
                // Example: a 9000-character message with no newline prints as 4000, 4000 and 1000
                // characters; the i++ after each line skips the newline character itself.
                int newline = message.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + MAX_LOG_LENGTH);
                    String part = message.substring(i, end);
                    Log.println(newPriority, "LingoWeb", part);
                    i = end;
                } while (i < newline);
                i++;
            }
        }
    }

    public static void log(int priority, String message, Throwable t) {
        // Reads the field once so a concurrent setLogger cannot swap the sink between the null
        // check and the call.
        LogSink logSink = logger;
        if (logSink != null) {
            logSink.log(priority, message, t);
        }
    }

    public static void d(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void e(String message, Throwable t) {
        log(Log.ERROR, message, t);
    }

    public static void i(String message) {
        log(Log.INFO, message, null);
    }
}
