/*
 * Four compile-time int constants, which javac inlines into any code that reads them.
 */
package c.a;

public final class i {
    public static final int a = 2131755013;
    public static final int d = 2131755425;
    public static final int b = 2131755412;
    public static final int c = 2131755424;
}
