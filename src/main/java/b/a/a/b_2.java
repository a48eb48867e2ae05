/*
 * Declares two remote boolean calls and a client-side proxy that sends them over a Binder. g2
 * turns an IBinder into a b_2: it returns a same-process object directly and wraps anything else
 * in the a_2 proxy. Each proxy call writes the descriptor token and its argument into pooled
 * Parcels. It then makes a blocking transact, rethrows any remote exception and reads an int reply
 * as the result.
 */
package b.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface b_2 extends IInterface {
    boolean K1(b.a.a.a callback) throws RemoteException;

    boolean n4(long flags) throws RemoteException;

    abstract class a extends Binder implements b_2 {
        /**
         * A null binder gives null, so callers must check before use.
         */
        public static b_2 g2(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            // queryLocalInterface is non-null only for an object in this process registered under
            // this descriptor, and a remote binder yields null and gets wrapped.
            if (iin == null || !(iin instanceof b_2)) {
                return new a_2(obj);
            }
            return (b_2) iin;
        }

        /**
         * Proxy that forwards each call to the remote binder k.
         */
        private static class a_2 implements b_2 {
            private IBinder k;

            a_2(IBinder remote) {
                this.k = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.k;
            }

            @Override
            public boolean n4(long flags) throws RemoteException {
                Parcel data_ = Parcel.obtain();
                Parcel reply_ = Parcel.obtain();
                try {
                    // A standard AIDL stub rejects the call unless this token matches its
                    // descriptor exactly.
                    data_.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data_.writeLong(flags);
                    // Transaction code 2 selects this method on the service side, and flag 0 makes
                    // the call wait for the reply.
                    this.k.transact(2, data_, reply_, 0);
                    // Rethrows an exception the service wrote into the reply, before any result is
                    // read.
                    reply_.readException();
                    // Any non-zero int counts as true.
                    return reply_.readInt() != 0;
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply_.recycle();
                    data_.recycle();
                }
            }

            @Override
            public boolean K1(b.a.a.a callback) throws RemoteException {
                Parcel data_ = Parcel.obtain();
                Parcel reply_ = Parcel.obtain();
                try {
                    data_.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder instead of failing.
                    data_.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 3 selects this method, and the call again blocks for the reply.
                    this.k.transact(3, data_, reply_, 0);
                    reply_.readException();
                    return reply_.readInt() != 0;
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
            }
        }
    }
}
