package net.lanlavia.sharelib;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.IOException;

import timber.log.Timber;

/**
 * The LogUtil class provides a set of methods to help with logging.
 */
@Keep
@SuppressWarnings("unused")
public final class LogUtil {

  /**
   * A plain static flag, not volatile, so initialization is not guaranteed to be seen across
   * threads.
   */
  private static boolean initializeIsCalled = false;

  private LogUtil() {
    // Prevents instantiation of this class
  }

  /**
   * Every logging method calls this first, so logging before initialize() or after reset() throws
   * instead of failing silently.
   */
  private static void checkInitialization() throws IllegalStateException {
    if (!initializeIsCalled) {
      throw new IllegalStateException(
              "LogUtil is not initialized yet, please initialize LogUtil before calling log method");
    }
  }

  /**
   * Cleans up log files
   *
   * <p>Log files are created using {@link #initialize(Context)} and
   * {@link #setLogToFileEnabled(Context, boolean)} methods.  This
   * method deletes all log files.  The log file used for the current
   * logging session is among them, so this method should be called
   * only if actual logging to file is disabled.
   *
   * @param context a valid context used to access the log files
   * @throws IOException if a log file cannot be deleted
   */
  public static void cleanUpLogFiles(Context context) throws IOException {
    HtmlFileLogTree.cleanUpLogFiles(context);
  }

  /**
   * Sends a debug message to the log.
   *
   * @param message the message to send
   */
  public static void d(final String message) {
    checkInitialization();
    Timber.d(message);
  }

  /**
   * Sends a debug message to the log.
   *
   * @param tag    the tag to identify the source of the log message
   * @param message the message to send
   */
  public static void d(final String tag, final String message) {
    checkInitialization();
    // An empty or null tag falls back to untagged logging rather than passing an empty tag.
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).d(message);
    } else {
      Timber.d(message);
    }
  }

  /**
   * Sends an error message to the log.
   *
   * @param tag   the tag to identify the source of the log message
   * @param message the message to send
   */
  public static void e(final String tag, final String message) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).e(message);
    } else {
      Timber.e(message);
    }
  }

  /**
   * Sends an error message to the log.
   *
   * @param tag the tag to identify the source of the log message
   * @param message     the message to send
   * @param throwable a throwable to include with the log message
   */
  public static void e(final String tag, final String message, final Throwable throwable) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).e(throwable, message);
    } else {
      Timber.e(throwable, message);
    }
  }

  /**
   * Sends an error message to the log.
   *
   * @param tag the tag to identify the source of the log message
   * @param throwable the error to send
   */
  public static void e(final String tag, final Throwable throwable) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).e(throwable);
    } else {
      Timber.e(throwable);
    }
  }

  /**
   * Sends an error message to the log.
   *
   * @param throwable the error to send
   */
  public static void e(final Throwable throwable) {
    checkInitialization();
    Timber.e(throwable);
  }

  /**
   * Gets the path to the current log file
   *
   * <p>If file logging is not enabled and no log file has been
   * created, then this method may return a file path for a
   * non-existent file.  In that case, this method should be called
   * only if actual logging to file is enabled.
   *
   * @param context a valid context used to construct the file path
   * @return the absolute path of the current log file
   */
  public static String getCurrentFilePath(Context context) {
    // Recomputed from the stored index on each call, so it may differ from the file the tree
    // currently writes to.
    return HtmlFileLogTree.getCurrentFilePath(context);
  }

  /**
   * Gets the number of log files
   *
   * <p>By default, there can be at most 10 log files.  This is an
   * arbitrary limit and only counts actual files that have been
   * created by a logging session, not possible files that may be
   * created by future logging sessions.
   *
   * @param context a valid context used to access the log files
   * @return the number of existing log files
   */
  public static int getFileCount(Context context) {
    // Counts only files on disk whose names match the log pattern. It can be below 10 even after
    // rotation has wrapped.
    return HtmlFileLogTree.countLogFiles(context);
  }

  /**
   * Gets the name of the log file with the given index
   *
   * <p>The returned name includes only the filename and not the path.
   * This method is useful for when writing a file zip entry to a zip
   * file.
   *
   * @param index the index of a log file between 0 and 9
   * @return the file name of the log file at the given index
   */
  public static String getFileName(int index) {
    // Out-of-range indexes are clamped: negative values give file 0, and 10 or more give file 9.
    return HtmlFileLogTree.getFileName(index);
  }

  /**
   * Gets the path to the log file with the given index
   *
   * @param context a valid context used to construct the file path
   * @param index   the index of a log file between 0 and 9
   * @return the absolute path of the log file at the given index
   */
  public static String getLogFilePath(Context context, int index) {
    return HtmlFileLogTree.getLogFilePath(context, index);
  }

  /**
   * Sends a info message to the log.
   *
   * @param tag   the tag to identify the source of the log message
   * @param message the message to send
   */
  public static void i(final String tag, final String message) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).i(message);
    } else {
      Timber.i(message);
    }
  }

  /**
   * Initializes the LogUtil class
   *
   * <p>The initialize method should be called once on starting the
   * application in order for the LogUtil class to log messages.</p>
   */
  public static void initialize(final Context context) {
    // The tree is set up before the flag is raised, so a failure in HtmlFileLogTree.initialize
    // leaves LogUtil uninitialized.
    HtmlFileLogTree.initialize(context);
    initializeIsCalled = true;
  }

  /**
   * Returns whether logging-to-file is enabled
   *
   * <p>When logging is enabled, messages logged using
   * the methods of this class get written to the log file.</p>
   *
   * @return true if file logging is enabled
   */
  public static boolean isLogToFileEnabled() {
    return HtmlFileLogTree.isFileLoggingEnabled();
  }

  /**
   * Resets the initialization state.
   */
  public static void reset() {
    // Clears only the flag; the registered tree and the file logging state stay in place.
    initializeIsCalled = false;
  }

  /**
   * Enables or disables logging of messages to file
   *
   * <p>Log files are in rich HTML format and are stored in the app
   * data internal storage.
   *
   * <p>The number of log files is capped at 10 files per app to
   * prevent large amounts of disk space from being consumed by log
   * files.  There is no limit to the log size except that each log
   * file is capped at 3MB.  Since the number of lines in a log file
   * varies depending on the length of each line (that is, tag,
   * message, exception, etc.), there is no good way to cap the log
   * file by line instead.</p>
   *
   * <p>When disabling logging, the log files are kept in case the
   * user wants to look at the logs later.  Otherwise, all log files
   * can be deleted by calling {@link #cleanUpLogFiles(Context)} method.
   *
   * @param logToFileEnabled true to enable logging to file, false to disable
   */
  public static void setLogToFileEnabled(Context context, boolean logToFileEnabled) {
    // Callable without initialize(). It updates the in-memory flag and the persisted preference,
    // but not the target file.
    HtmlFileLogTree.setLogToFileEnabled(context, logToFileEnabled);
  }

  /**
   * Sends a verbose message to the log.
   *
   * @param tag   the tag to identify the source of the log message
   * @param message the message to send
   */
  public static void v(final String tag, final String message) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).v(message);
    } else {
      // Passes an explicit empty argument array to select the varargs overload.
      Timber.v(message, new Object[0]);
    }
  }

  /**
   * Sends a warning message to the log
   *
   * @param tag   the tag to identify the source of the log message
   * @param message the message to send
   */
  public static void w(final String tag, final String message) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      Timber.tag(tag).w(message);
    } else {
      Timber.w(message);
    }
  }

  /**
   * Sends a warning message to the log
   *
   * @param tag the tag to identify the source of the log message
   * @param message     the message to send
   * @param throwable a throwable to include with the log message
   */
  public static void w(final String tag, final String message, final Throwable throwable) {
    checkInitialization();
    if (!TextUtils.isEmpty(tag)) {
      // Both the message and the throwable are logged, with or without a tag.
      Timber.tag(tag).w(throwable, message);
    } else {
      Timber.w(throwable, message);
    }
  }
}
