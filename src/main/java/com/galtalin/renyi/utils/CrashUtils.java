/*
 * Records each uncaught exception as a text file in a crash folder of the app cache, then passes
 * it to whatever default handler was set before init. getInstance lazily makes the single
 * instance. init must run before a crash for any file to be written, because it installs this
 * object as the process-wide default handler.
 */
package com.galtalin.renyi.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 * desc   : writes each uncaught exception to a file under the cache folder, then hands it on to
 *          the handler that was installed before
 * </pre>
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashUtils";

    private static CrashUtils sInstance;

    /**
     * Doubles as the installed flag, since it is non-null once init has run.
     */
    private File crashDir;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashUtils() {
    }

    public static synchronized CrashUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CrashUtils();
        }
        return sInstance;
    }

    /**
     * Installs the handler; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (crashDir != null) {
            return;
        }
        crashDir = new File(context.getCacheDir(), "crash");
        // Saving the old handler before replacing it lets uncaughtException chain to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The log is written before delegating, since the previous handler may end the process.
        writeLog(thread, throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeLog(Thread thread, Throwable throwable) {
        // The pattern has no colons or spaces, so the same time string also serves in the file
        // name crash_<time>.txt.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        PrintWriter pw = null;
        try {
            if (!crashDir.isDirectory() && !crashDir.mkdirs()) {
                return;
            }
            pw = new PrintWriter(new FileWriter(new File(crashDir, "crash_" + time + ".txt")));
            pw.println("Time: " + time);
            pw.println("Device: " + DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel());
            pw.println("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
            pw.println("Thread: " + thread.getName());
            pw.println();
            // printStackTrace also prints the cause chain. PrintWriter never throws IOException
            // while writing, so the catch only sees a failure to open the file.
            throwable.printStackTrace(pw);
        } catch (IOException e) {
            Log.e(TAG, "writing the crash log failed", e);
        } finally {
            FileUtils.closeIO(pw);
        }
    }
}
