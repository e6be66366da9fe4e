/*
 * Gets the advertising id by binding to the identifier service in the Google Play services
 * package, waiting for its binder and making one raw transaction on it. The bind callback hands
 * the binder to the calling thread through a one-slot queue. The caller then writes the interface
 * token, sends the call and reads the id string from the reply. Every early exit and failure
 * returns "", and the finally block unbinds in all cases.
 */
package com.zalnovio.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from Google Play services' identifier service, over its
 * binder interface. Blocking: call off the main thread.
 */
public class AdvertisingIdUtil {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;

    /**
     * The advertising id, "" when Google Play services is missing or does not answer.
     */
    public static String getGoogleAdId(Context context) {
        try {
            // getPackageInfo throws when the package is not installed, which ends the call before
            // any bind.
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // offer does not block, so a second connection that arrives while the slot is full
                // is dropped.
                if (service != null) binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION).setPackage(GMS_PACKAGE);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) return "";
            // Waits at most 10 seconds for onServiceConnected; an interrupt lands in the catch
            // below and also returns "".
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) return "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // readException rethrows an error the service wrote into the reply, so only a
                // clean reply is read as the id.
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            LogTool.e("getGoogleAdId: " + e);
            return "";
        } finally {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // not bound
            }
        }
    }
}
