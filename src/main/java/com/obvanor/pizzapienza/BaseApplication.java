package com.obvanor.pizzapienza;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * Application class. mInstance gives non-UI code (ResponseManager, PrefHelper) an app context.
 * WorkManager is initialised on demand from the configuration given here.
 */
public class BaseApplication extends Application implements Configuration.Provider {

    public static BaseApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
