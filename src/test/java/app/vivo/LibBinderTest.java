/*
 * Runs the AIDL-style proxies of McsSdkService and IpcInvoker against Remote, an in-process
 * Binder. Remote checks the interface token, reads a null flag and then a Bundle, and writes back
 * what the proxy expects. Remote never attaches a local interface, so asInterface returns a proxy
 * and every call goes through transact and onTransact. The MCS token gives a reply that holds only
 * an exception status. Any other token reads a callback binder too and echoes the bundle back.
 */
package app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mcs.McsSdkService;

@RunWith(RobolectricTestRunner.class)
public class LibBinderTest {
    /** A remote side that checks the token, reads the flag and bundle, and answers per call. */
    private static class Remote extends Binder {
        final String token;
        /**
         * What the proxy sent: the last bundle and, for IPC calls, the last callback binder. The
         * tests inspect both after each call.
         */
        Bundle received;
        IBinder callback;

        Remote(String token) {
            this.token = token;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws when the proxy's descriptor differs from token, so a wrong
            // descriptor fails the call.
            data.enforceInterface(token);
            // The proxy writes a non-zero int before a bundle and 0 in place of null. The reads
            // must follow the same order as the writes.
            received = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if (token.equals("com.mcs.aidl.IMcsSdkService")) {
                if (received == null) {
                    // Writing an exception makes the proxy's readException rethrow it on the
                    // calling side as the same type.
                    reply.writeException(new IllegalStateException("no bundle"));
                } else {
                    reply.writeNoException();
                }
                return true;
            }
            // Read after the bundle because the proxy writes the callback second; swapping these
            // reads would misread the parcel.
            callback = data.readStrongBinder();
            reply.writeNoException();
            // The reply mirrors the request: the exception status first, then the null flag, then
            // the bundle. An empty request gives a null reply.
            if (received == null) {
                reply.writeInt(0);
            } else {
                Bundle answer = new Bundle();
                answer.putString("echo", received.getString("q") + "!");
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
            }
            return true;
        }
    }

    @Test
    public void mcsProxySendsBundleAndRethrowsRemoteError() throws Exception {
        Remote remote = new Remote("com.mcs.aidl.IMcsSdkService");
        McsSdkService service = McsSdkService.McsSdkServiceStub.asInterface(remote);
        Bundle bundle = new Bundle();
        bundle.putInt("n", 5);
        service.sendBundle(bundle);
        assertEquals(5, remote.received.getInt("n"));
        // A null bundle reaches Remote as flag 0, and Remote's exception comes back to the caller.
        assertThrows(IllegalStateException.class, () -> service.sendBundle(null));
    }

    @Test
    public void ipcProxyRoundTripsBundleAndCallback() throws Exception {
        Remote remote = new Remote("com.vivo.vms.IPCInvoke");
        IpcInvoker invoker = IpcInvoker.IpcInvokerStub.asInterface(remote);
        Binder callbackBinder = new Binder();
        // The lambda supplies the binder that the proxy writes as the callback, so Remote receives
        // that same object.
        IpcCallback callback = () -> callbackBinder;
        Bundle request = new Bundle();
        request.putString("q", "hi");
        Bundle reply = invoker.invoke(request, callback);
        assertEquals("hi!", reply.getString("echo"));
        assertSame(callbackBinder, remote.callback);
        // With a null request and a null callback, the reply is null and the binder Remote read is
        // null too.
        assertNull(invoker.invoke(null, null));
        assertNull(remote.callback);
    }
}
