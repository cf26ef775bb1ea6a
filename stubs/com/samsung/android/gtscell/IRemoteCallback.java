// The settings-cell (gtscell) SDK's result callback binder interface, kept as the tree held it.
package com.samsung.android.gtscell;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single call. Stub and Proxy must agree on the descriptor, on code 1 and
 * on the parcel layout of sendResult.
 */
public interface IRemoteCallback extends IInterface {
    void sendResult(Bundle bundle) throws RemoteException;

    /**
     * No-op fallback. Its asBinder returns null, so it cannot be sent to another process.
     */
    public static class Default implements IRemoteCallback {
        @Override // com.samsung.android.gtscell.IRemoteCallback
        public void sendResult(Bundle result) {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IRemoteCallback {
        private static final String DESCRIPTOR = "com.samsung.android.gtscell.IRemoteCallback";
        static final int TRANSACTION_sendResult = 1;

        public Stub() {
            // Registering the descriptor lets asInterface in the same process return this object
            // instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is returned directly, so sendResult then runs as a plain call with no
            // parceling.
            if (iin != null && (iin instanceof IRemoteCallback)) {
                return (IRemoteCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 must stay equal to TRANSACTION_sendResult and to the code that Proxy sends.
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int marks null: 0 means no Bundle follows, and any other value means a
                // Bundle is read next.
                Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                sendResult(_arg0);
                reply.writeNoException();
                return true;
            }
            // For this one reserved code the reply holds only the descriptor; all other unknown
            // codes go to Binder's default handling.
            if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements IRemoteCallback {
            public static IRemoteCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.samsung.android.gtscell.IRemoteCallback
            public void sendResult(Bundle result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // When the transaction returns false and a default implementation is set, the
                    // call runs on that implementation and no reply is read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendResult(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // The parcels are recycled even when readException rethrows a remote failure.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IRemoteCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IRemoteCallback impl) {
            // The default can be set only once: a second call throws even with the same object. A
            // null argument leaves it unset and returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }
}
