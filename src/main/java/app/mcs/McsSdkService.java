/*
 * Client side of a one-method Binder interface that sends a Bundle under the descriptor
 * com.mcs.aidl.IMcsSdkService. asInterface returns the in-process object when the binder holds one
 * of this type. Otherwise it wraps the binder in a proxy that marshals the call as transaction 1.
 * A static defaultImpl, when set, takes calls the remote side leaves unhandled.
 */
package app.mcs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException;

    public static abstract class McsSdkServiceStub extends Binder implements McsSdkService {
        public static McsSdkService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
            // A local interface of some other type is not cast, so such binders also get a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof McsSdkService)) ? new McsSdkServiceProxy(iBinder) : (McsSdkService) queryLocalInterface;
        }

        public static McsSdkService getDefaultImpl() {
            return McsSdkServiceProxy.defaultImpl;
        }

        private static class McsSdkServiceProxy implements McsSdkService {
            public static McsSdkService defaultImpl;
            private IBinder remote;

            McsSdkServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void sendBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    if (bundle != null) {
                        // The leading 1 or 0 tells the receiver whether a Bundle follows, so a
                        // null argument arrives as null.
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote side does not handle the code. Only
                    // then, and only if defaultImpl is set, the call goes to defaultImpl.
                    // Otherwise readException rethrows any exception the remote side wrote.
                    if (this.remote.transact(1, data, reply, 0) || McsSdkServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        McsSdkServiceStub.getDefaultImpl().sendBundle(bundle);
                    }
                } finally {
                    // Both parcels are recycled on every path, including a thrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
