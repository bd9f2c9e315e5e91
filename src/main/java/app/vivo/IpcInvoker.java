/*
 * Client side of a Binder interface under the descriptor com.vivo.vms.IPCInvoke. Its single call
 * sends a Bundle and a callback binder and gets a Bundle back. asInterface returns the in-process
 * object when the binder holds one of this type. Otherwise it returns a proxy that marshals the
 * call as transaction 1. A static defaultImpl, when set, serves calls the remote side leaves
 * unhandled.
 */
package app.vivo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcInvoker extends IInterface {
    Bundle invoke(Bundle bundle, IpcCallback ipcCallback) throws RemoteException;

    public static abstract class IpcInvokerStub extends Binder implements IpcInvoker {
        public static IpcInvoker asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.vms.IPCInvoke");
            // A local interface of another type is not cast, so such binders also get a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IpcInvoker)) ? new IpcInvokerProxy(iBinder) : (IpcInvoker) queryLocalInterface;
        }

        public static IpcInvoker getDefaultImpl() {
            return IpcInvokerProxy.defaultImpl;
        }

        private static class IpcInvokerProxy implements IpcInvoker {
            public static IpcInvoker defaultImpl;
            private IBinder remote;

            IpcInvokerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public Bundle invoke(Bundle bundle, IpcCallback ipcCallback) throws RemoteException {
                Bundle result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    // hasResult stays 1 unless the reply's presence flag reads 0.
                    int hasResult = 1;
                    // The 1 or 0 flag before the Bundle lets the receiver turn a null argument
                    // back into null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The callback is sent as a binder reference, or null when absent, so the
                    // remote side holds a handle into this process.
                    data.writeStrongBinder(ipcCallback != null ? ipcCallback.asBinder() : null);
                    // If transact returns false and defaultImpl is set, the reply is skipped and
                    // the call is repeated on defaultImpl. Otherwise readException rethrows any
                    // exception the remote side wrote.
                    if (this.remote.transact(1, data, reply, 0) || IpcInvokerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The reply mirrors the request: an int flag, then a Bundle only when the
                        // flag is non-zero. A 0 gives a null result.
                        if (reply.readInt() == 0) {
                            hasResult = 0;
                        }
                        if (hasResult != 0) {
                            result = Bundle.CREATOR.createFromParcel(reply);
                        } else {
                            result = null;
                        }
                        return result;
                    }
                    return IpcInvokerStub.getDefaultImpl().invoke(bundle, ipcCallback);
                } finally {
                    // Recycling in finally covers both return paths and a thrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
