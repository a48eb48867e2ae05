package b.a.a;

import android.os.IInterface;

/**
 * Callback handed to the custom tabs service by b_2.K1; only its binder is sent.
 */
public interface a extends IInterface {
}
