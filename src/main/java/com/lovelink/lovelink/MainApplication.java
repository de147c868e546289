package com.lovelink.lovelink;

import android.app.Application;

import unnamed.LifecycleDispatcherInitializer;

/** Registers the lifecycle dispatcher so that every activity reports its lifecycle events. */
public class MainApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(new LifecycleDispatcherInitializer());
  }
}
