package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The remote side of an AIDL interface: wraps the binder of another process.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        // Returns the other process's binder, so calls made through it cross processes.
        return remote;
    }
}
