/*
 * Declares a result callback d5 and a Binder stub that receives it. The stub registers itself as
 * the local implementation in its constructor. g2 therefore returns it directly within one process
 * and wraps a remote binder in a_3. onTransact unpacks code 1 into an int and an optional Bundle
 * and then calls d5. It answers the descriptor query itself and hands every other code to Binder.
 */
package b.a.b.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a extends IInterface {
    void d5(int resultCode, Bundle resultData);

    abstract class a_2 extends Binder implements a {
        public a_2() {
            // attachInterface is what lets queryLocalInterface in g2 find this object, so
            // same-process callers skip parceling.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static a g2(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (iin == null || !(iin instanceof a)) {
                return new a_3(obj);
            }
            return (a) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * This runs only for calls that arrive through a binder transaction, which g2 routes only
         * for remote binders.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is the interface descriptor query
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Throws SecurityException if the caller's token does not match this descriptor.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int resultCode = data.readInt();
            Bundle resultData;
            // An int flag precedes the Bundle, and 0 means the sender wrote null, so resultData
            // stays null.
            if (data.readInt() != 0) {
                resultData = Bundle.CREATOR.createFromParcel(data);
            } else {
                resultData = null;
            }
            d5(resultCode, resultData);
            return true;
        }

        /**
         * Wraps a remote binder, but its d5 body is empty, so calling it sends no transaction.
         */
        private static class a_3 implements a {
            private IBinder k;

            a_3(IBinder remote) {
                this.k = remote;
            }

            public IBinder asBinder() {
                return this.k;
            }

            @Override
            public void d5(int resultCode, Bundle resultData) {
            }
        }
    }
}
