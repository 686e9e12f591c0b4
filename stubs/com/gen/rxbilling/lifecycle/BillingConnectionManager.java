// Stand-in for the reactive billing wrapper's lifecycle connection manager
// (com.gen.rxbilling.lifecycle.BillingConnectionManager), which is not served.
// Holds the billing connection open from ON_START to ON_STOP of the lifecycle it observes.
package com.gen.rxbilling.lifecycle;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.Disposable;

public class BillingConnectionManager<T> implements LifecycleObserver {
    private final Connectable<T> connectable;
    private Disposable connection;

    public BillingConnectionManager(Connectable<T> connectable) {
        this.connectable = connectable;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void connect() {
        connection = connectable.connect().subscribe(client -> { },
                error -> Log.w("BillingConnection", "billing connection failed", error));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void disconnect() {
        if (connection != null) connection.dispose();
    }
}
