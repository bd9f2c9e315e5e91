package app.vivo;

import android.os.IInterface;

/**
 * Callback that IpcInvoker hands to the remote side as a binder.
 */
public interface IpcCallback extends IInterface {
}
