/*
 * Process-wide handler for uncaught exceptions. init stores the context and restart settings,
 * remembers the previous default handler and installs this one. When restart is off, a crash is
 * handed to the previous handler. Otherwise the stack trace is logged, the given page is started
 * in a fresh task with the trace in its "error" extra, and the process is killed. uploadAppError
 * later sends such a trace to the server on a worker thread.
 */
package com.zenvirix.opendoor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.zenvirix.opendoor.data.BaseDataManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃处理：记录异常信息，并重新打开指定页面，把异常信息放在extra "error"里（该页面用uploadAppError上传）
 */
public class HHCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "HHCrashHandler";
    private static HHCrashHandler instance;
    private Context context;
    private boolean restart;
    private Class<?> restartClass;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Lazily creates the shared instance on first call.
     */
    public static HHCrashHandler getInstance() {
        if (instance == null) {
            instance = new HHCrashHandler();
        }
        return instance;
    }

    /**
     * @param restart      崩溃后是否重新打开restartClass
     * @param restartClass 崩溃后打开的页面
     */
    public void init(Context context, boolean restart, Class<?> restartClass) {
        this.context = context;
        this.restart = restart;
        this.restartClass = restartClass;
        // The previous handler is saved before being replaced, so crashes can still reach it when
        // restart is false.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!restart) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
            return;
        }
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        Log.e(TAG, writer.toString());
        Intent intent = new Intent(context, restartClass);
        intent.putExtra("error", writer.toString());
        // NEW_TASK lets a non-activity context start the page, and CLEAR_TASK removes the crashed
        // task's pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The process is killed right after starting the page, so none of the crashed state
        // carries over.
        Process.killProcess(Process.myPid());
    }

    /**
     * 在子线程把上次崩溃的异常信息传给服务器（system/adderrorlog），结果不处理
     */
    public void uploadAppError(Context context, final String error) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("error_info", error);
                params.put("device_type", "1");
                BaseDataManager.getResultWithVersion("system/adderrorlog", params);
            }
        }.start();
    }
}
