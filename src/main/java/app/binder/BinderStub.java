package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The local side of an AIDL interface: the binder registers itself under the interface
 * descriptor, so queryLocalInterface hands it back in the same process.
 */
public class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the binder that is handed to other processes.
        return this;
    }
}
