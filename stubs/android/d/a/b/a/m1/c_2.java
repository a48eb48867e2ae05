// Stand-in for ExoPlayer (not served by a registry): c_2 = DefaultTrackSelector; l() = buildUponParameters, K = setParameters.
package d.a.b.a.m1;

public class c_2 {

    public c_2(d.a.b.a.m1.a.d_2 trackSelectionFactory) {
    }

    public e_2 l() {
        return new e_2();
    }

    public void K(d_2 parameters) {
    }

    // Parameters
    public static class d_2 {
    }

    // ParametersBuilder: f(int) and d(boolean) are kept by nothing, a() = build
    public static class e_2 {
        public e_2 f(int value) {
            return this;
        }

        public e_2 d(boolean value) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
