/*
 * Registers the application with CrashUtils when the process starts, before any activity is
 * created.
 */
package com.galtalin.renyi;

import android.app.Application;

import com.galtalin.renyi.utils.CrashUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        CrashUtils.getInstance().init(this);

    }


}
