// Stand-in for the Google Mobile Ads FullScreenContentCallback (minified name): a clicked, b dismissed, c failed to show, d impression, e shown.
package x2;

public abstract class l_2 {

    public void a() {
    }

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
