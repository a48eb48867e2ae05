/*
 * A Parcelable result receiver that crosses processes as a binder. Writing it to a parcel lazily
 * creates a b_3 stub and writes that binder. The reading side rebuilds a b_2 whose l is the proxy
 * or local object from a.a_2.g2. Results reaching the stub go through d5, which posts to handler k
 * when set or otherwise calls the hook a directly.
 */
package b.a.b.a;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class b_2 implements Parcelable {
    public static final Creator<b_2> CREATOR = new Creator<b_2>() {
        public b_2 createFromParcel(Parcel parcel) {
            return new b_2(parcel);
        }

        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
    // k is final and null, so b_3.d5 always takes the direct branch.
    final Handler k = null;
    a l;

    class b_3 extends a.a_2 {
        b_3() {
        }

        public void d5(int resultCode, Bundle resultData) {
            Handler handler = b_2.this.k;
            if (handler != null) {
                handler.post(new c_2(resultCode, resultData));
            } else {
                b_2.this.a(resultCode, resultData);
            }
        }
    }

    class c_2 implements Runnable {
        final int k;
        final Bundle l;

        c_2(int resultCode, Bundle resultData) {
            this.k = resultCode;
            this.l = resultData;
        }

        public void run() {
            b_2.this.a(this.k, this.l);
        }
    }

    public int describeContents() {
        return 0;
    }

    // Empty hook that subclasses override to receive each result code and Bundle.
    protected void a(int resultCode, Bundle resultData) {
    }

    public void writeToParcel(Parcel out, int flags) {
        // Locking ensures concurrent writes create only one stub, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (this.l == null) {
                this.l = new b_3();
            }
            out.writeStrongBinder(this.l.asBinder());
        }
    }

    b_2(Parcel in) {
        // If the parcel holds a null binder, g2 returns null and l stays null until writeToParcel
        // creates a stub.
        this.l = a.a_2.g2(in.readStrongBinder());
    }
}
