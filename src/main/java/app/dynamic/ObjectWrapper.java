/*
 * Declares a binder interface whose stub and proxy are both bound to one descriptor string.
 * asInterface turns an IBinder into an ObjectWrapper: it returns null for a null binder, the local
 * object when queryLocalInterface finds one implementing this interface, and otherwise a proxy
 * over the remote binder.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BinderProxy;
import app.binder.BinderStub;

/** AIDL stub: com.google.android.gms.dynamic.IObjectWrapper */
public interface ObjectWrapper extends IInterface {
    public static class ObjectWrapperStub extends BinderStub implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface loc = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (loc instanceof ObjectWrapper) ? (ObjectWrapper) loc : new ObjectWrapperProxy(binder);
        }

        public static final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {
            ObjectWrapperProxy(IBinder remote) {
                super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
