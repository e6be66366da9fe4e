/*
 * Fans the Unity activity's lifecycle events out to registered LifecycleObserverAdapter objects.
 * One process-wide instance holds the observer list. addObserver appends to it, and every onX
 * method walks the list in order and calls the matching observer method with the same arguments.
 * Nothing removes an observer, so each one keeps receiving events for every later activity.
 */
package com.norrono.unitysdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Unity activity calls the method of the same name from each of its lifecycle callbacks;
 * each call is passed on to every observer, in the order they were added.
 */
public class LifecycleNotifyManager {
    private static final LifecycleNotifyManager instance = new LifecycleNotifyManager();

    /**
     * The list is copy-on-write, so an observer added while a call is being passed on does not
     * receive that call, and iteration never fails on a concurrent add.
     */
    private final List<LifecycleObserverAdapter> observers = new CopyOnWriteArrayList<>();

    public static LifecycleNotifyManager getInstance() {
        return instance;
    }

    /**
     * There is no duplicate check: adding the same observer twice makes it receive every event
     * twice.
     */
    public void addObserver(LifecycleObserverAdapter observer) {
        observers.add(observer);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // An exception thrown by an observer propagates, and the observers after it miss this
        // event.
        for (LifecycleObserverAdapter observer : observers) {
            observer.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onDestroy(activity);
        }
    }

    /**
     * The manager passes the activity along with focus, intent and result events, which Activity's
     * own callbacks do not take.
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecycleObserverAdapter observer : observers) {
            observer.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
