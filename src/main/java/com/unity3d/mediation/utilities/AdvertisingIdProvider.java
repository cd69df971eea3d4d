/*
 * Reads the device advertising identifier by binding to the Google Play services identifier
 * service and calling it over Binder. loadAdvertisingId binds with an AdvertisingServiceConnection
 * and blocks until that connection's onServiceConnected callback puts the binder on a queue. It
 * then wraps the binder through Stub.asInterface, makes the remote calls and unbinds in a finally
 * block. The result is kept in an AtomicReference so getAdvertisingId can be read from any thread,
 * and it returns null until a load has succeeded. loadAdvertisingId must run off the main thread,
 * because connection callbacks arrive on the main thread and the blocking take would otherwise
 * wait forever.
 */
package com.unity3d.mediation.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.unity3d.mediation.logger.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Retrieves the advertising identifier from Google Play Services.
 */
public class AdvertisingIdProvider implements ClientSettings {

    /**
     * Holds null until loadAdvertisingId stores a value; a failed load leaves any earlier value in
     * place.
     */
    public AtomicReference<String> advertisingId = new AtomicReference<>();

    @Override
    public void loadAdvertisingId(Context context) {
        String name = "com.google.android.gms";
        AdvertisingServiceConnection serviceConnection = new AdvertisingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(name);
        boolean bound = false;
        try {
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (bound) {
                // takeBinder blocks until the service connects; a second take on the same
                // connection throws IllegalStateException, which is caught below.
                AdvertisingIdProvider.IAdvertisingIdService service = AdvertisingIdProvider.IAdvertisingIdService.Stub.asInterface(serviceConnection.takeBinder());
                if (service != null) {
                    advertisingId.set(service.getAdvertisingId());
                    // Sends transaction 2 with the flag written as 1; the returned boolean is not
                    // used.
                    service.setLimitedTracking(true);
                }
            } else {
                Logger.finer("Could not bind to identifier service intent.");
            }
        } catch (RemoteException | IllegalStateException e) {
            Logger.finer("Couldn't get advertising info: " + e);
        } catch (InterruptedException e) {
            Logger.finer("Couldn't get advertising info: " + e);
            // Restores the interrupt flag cleared by the blocking take so callers further up the
            // stack still see it.
            Thread.currentThread().interrupt();
        } finally {
            // Unbinds only after a successful bind, since unbindService throws
            // IllegalArgumentException for a connection that was never bound.
            if (bound) {
                context.unbindService(serviceConnection);
            }
        }
    }

    @Override
    @Nullable
    public String getAdvertisingId() {
        return advertisingId.get();
    }

    public interface IAdvertisingIdService extends IInterface {
        boolean setLimitedTracking(boolean z) throws RemoteException;

        String getAdvertisingId() throws RemoteException;

        abstract class Stub extends Binder implements IAdvertisingIdService {

            /**
             * Returns null for a null binder, the local object when the service lives in this
             * process, and otherwise a proxy that marshals each call through transact.
             */
            public static IAdvertisingIdService asInterface(IBinder serviceBinder) {
                if (serviceBinder == null) {
                    return null;
                }
                IInterface iInterface = serviceBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                if ((iInterface != null) && (iInterface instanceof IAdvertisingIdService)) {
                    return (IAdvertisingIdService) iInterface;
                }
                return new AdvertisingIdServiceProxy(serviceBinder);
            }

            /**
             * Class implementing the interface proxy object.
             */
            public static class AdvertisingIdServiceProxy implements IAdvertisingIdService {
                public final IBinder remote;

                public AdvertisingIdServiceProxy(IBinder remote) {
                    this.remote = remote;
                }

                @Override
                public IBinder asBinder() {
                    return remote;
                }

                @Override
                public String getAdvertisingId() throws RemoteException {
                    String result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // The interface token must precede any arguments so the remote side can
                        // check the interface, and readException rethrows any exception the
                        // service reported before the string is read.
                        remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                        result = _reply.readString();
                    } finally {
                        // Recycling in finally returns both parcels to the pool even when transact
                        // or readException throws.
                        _reply.recycle();
                        _data.recycle();
                    }
                    return result;
                }

                @Override
                public boolean setLimitedTracking(boolean limitedTracking) throws RemoteException {
                    boolean result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // Booleans travel as an int, 1 for true and 0 for false, and any nonzero
                        // reply int is read back as true.
                        _data.writeInt(limitedTracking ? 1 : 0);
                        remote.transact(2, _data, _reply, 0);
                        _reply.readException();
                        result = 0 != _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return result;
                }
            }
        }
    }

    public class AdvertisingServiceConnection implements ServiceConnection {
        public boolean bound = false;
        public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

        /**
         * The bound flag lets each connection hand out its binder only once; take waits on the
         * queue that onServiceConnected fills.
         */
        public IBinder takeBinder() throws InterruptedException, IllegalStateException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // The queue is unbounded, so put fails only if this thread is interrupted, in
                // which case the binder is dropped and the waiting take keeps blocking.
                binderQueue.put(iBinder);
            } catch (InterruptedException e) {
                Logger.finer("Couldn't put service to binder queue");
                Thread.currentThread().interrupt();
            }
        }
    }
}
