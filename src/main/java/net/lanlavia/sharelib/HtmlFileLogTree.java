/*
 * A Timber tree that appends each log entry as an HTML paragraph to one of ten rotating files in
 * the app's files directory. initialize plants the tree once and reads the on/off flag from the
 * default shared preferences. It then picks the file to write to and keeps it in the static
 * logFile, which log() appends to for the rest of the session. The rotation index is kept in
 * preferences under "current_file_index", so it survives restarts. The 3MB size check runs only
 * when initialize picks the file, not on each write.
 */
package net.lanlavia.sharelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * A log tree that writes log messages to file.
 *
 * <p>The log file is in HTML format. Each entry of the log contains
 * the timestamp in the prefix.</p>
 *
 * <p>
 * The number of log files per application is capped at 10.
 * Each log file is capped at 3MB in size.
 * </p>
 */
class HtmlFileLogTree extends Timber.Tree {

  /**
   * Used as the modulo for rotation, as the clamp in getFileName and as the loop bound in
   * cleanUpLogFiles.
   */
  private static final int MAX_FILE_COUNT = 10;

  /**
   * These static fields are shared by every instance. initialize sets logToFile and logFile, and
   * log() reads them.
   */
  private static boolean logToFile = false;
  private static File logFile = null;
  private static int maxFileSize = 3 * 1024 * 1024; // 3MB limit
  private static Timber.Tree registeredTree = null;

  private static int getCurrentFileIndex(SharedPreferences preferences) {
    return preferences.getInt("current_file_index", 0);
  }

  private static File getWritableLogFile(
          final Context context,
          final SharedPreferences pref
  ) {
    File current;
    int currentIndex = getCurrentFileIndex(pref);
    current = new File(getLogFilePath(context, currentIndex));
    try {
      if (!current.exists()) {
        current.createNewFile();
      } else if (current.length() >= maxFileSize) {
        // This wraps around. For example, if file 9 is full, the next index is (9 + 1) % 10 = 0,
        // and the old file 0 is reused.
        int nextIndex = (currentIndex + 1) % MAX_FILE_COUNT;
        current = new File(getLogFilePath(context, nextIndex));
        if (!current.exists()) {
          current.createNewFile();
        } else {
          // Overwrite the existing log file
          PrintWriter writer = new PrintWriter(current);
          writer.print("");
          writer.close();
        }
        // The new index is saved only when the files rotate, so getCurrentFilePath and later calls
        // to initialize see the file that is now in use.
        pref.edit().putInt("current_file_index", nextIndex).apply();
      }
    } catch (FileNotFoundException e) {
      // Creation errors are only printed. The File is still returned even if it was not created.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return current;
  }

  static String getFileName(int index) {
    // The index is clamped into 0..9. For example, -3 gives "0" and 12 gives "9", so the names
    // always stay within the ten rotated files.
    String indexStr = (index < 0) ? "0" :
            Integer.toString((index >= (MAX_FILE_COUNT)) ? MAX_FILE_COUNT - 1 : index);
    return "liveplanetlog_" + indexStr + ".html";
  }

  static String getLogFilePath(Context context, int index) {
    return context.getFilesDir().getAbsolutePath() + File.separator + getFileName(index);
  }

  static void initialize(final Context context) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    // The tree is planted only once, so calling initialize again does not write each entry twice.
    if (registeredTree == null) {
      registeredTree = new HtmlFileLogTree();
      Timber.plant(registeredTree);
    }
    logToFile = pref.getBoolean(
            context.getString(ResourceIds.StringResources.preference_key_log_to_file),
            false);
    logFile = getWritableLogFile(context, pref);
  }

  static void setLogToFileEnabled(Context context, boolean logToFileEnabled) {
    // This changes only the flag and the saved preference. It does not pick a file, so logFile
    // still comes from initialize.
    logToFile = logToFileEnabled;
    // Persist to settings
    PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(context.getString(ResourceIds.StringResources.preference_key_log_to_file), logToFileEnabled)
            .apply();
  }

  static boolean isLogToFileEnabled() {
    return logToFile;
  }

  static void cleanUpLogFiles(Context context) throws IOException {
    // Indices 0..9 are deleted in order. The first file that fails to delete throws, and any later
    // files are left in place.
    for (int i = 0; i < MAX_FILE_COUNT; ++i) {
      File file = new File(getLogFilePath(context, i));
      if (file.exists() && !file.delete()) {
        throw new IOException("Failed to delete log file " + file.getName());
      }
    }
  }

  static boolean isFileLoggingEnabled() {
    return logToFile;
  }

  static int countLogFiles(Context context) {
    File rootDir = context.getFilesDir();
    // A single digit matches exactly the names getFileName produces for indices 0..9.
    final Pattern pattern = Pattern.compile("liveplanetlog_\\d.html");
    File[] logFiles = rootDir.listFiles(new FileFilter() {
      @Override
      public boolean accept(File file) {
        return pattern.matcher(file.getName()).matches();
      }
    });
    // listFiles returns null if the directory cannot be listed, and that case is counted as zero
    // files.
    return (logFiles == null) ? 0 : logFiles.length;
  }

  static String getCurrentFilePath(Context context) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return getLogFilePath(context, getCurrentFileIndex(pref));
  }

  @Override
  protected void log(int priority, String tag, String message, Throwable t) {
    try {
      StackTraceElement[] traces;
      StackTraceElement currentTrace;
      traces = Thread.currentThread().getStackTrace();
      // Frame of the original log call, or the deepest one if the stack is short
      if (traces.length > 8) {
        currentTrace = traces[8];
      } else {
        currentTrace = traces[traces.length - 1];
      }
      // The date uses a 12-hour clock with milliseconds and an AM/PM marker, in the device's
      // default locale.
      SimpleDateFormat sdf = new SimpleDateFormat(
              "E MMM dd yyyy 'at' hh:mm:ss:SSS aaa", Locale.getDefault());

      String currentDateandTime = sdf.format(
              new Date());
      // Append mode is used. The writer is opened and closed on every entry, so each entry is on
      // disk as soon as log() returns.
      FileWriter fw = new FileWriter(logFile, true);
      //Append new entry on new line (html)
      StringBuilder b = new StringBuilder();
      b.append("<p style=\"background:lightgray;\"><strong style=\"background:lightblue;\">&nbsp&nbsp");
      b.append(currentDateandTime);
      b.append(" :&nbsp&nbsp</strong></br>");
      b.append(currentTrace.getClassName());
      b.append(".");
      b.append(currentTrace.getMethodName());
      b.append(":");
      b.append(currentTrace.getLineNumber());
      b.append("&nbsp&nbsp");
      // The tag is left out when it is empty. The message gets its own line only when it is
      // non-empty.
      if (!TextUtils.isEmpty(tag)) {
        b.append("<strong>&nbsp&nbsp");
        b.append(tag);
        b.append("</strong> - ");
      }
      if (!TextUtils.isEmpty(message)) {
        b.append("</br>");
        b.append(message);
      }
      b.append("</p>");

      fw.append(b.toString());
      fw.flush();
      fw.close();
    } catch (Exception ex) {
      // Every exception is caught here, so a failed file write never reaches the caller that
      // logged.
      ex.printStackTrace();
    }
  }

  @Override
  protected boolean isLoggable(String tag, int priority) {
    // Tag and priority are ignored. Every level goes to the file when the flag is on, and none do
    // when it is off.
    return isLogToFileEnabled();
  }
}
