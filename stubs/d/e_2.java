// Stand-in for EpMedia's OnEditorListener (generated-class name d.e_2): a(progress 0..1), b() failure, c() success.
package d;

public interface e_2 {
    void a(float progress);

    void b();

    void c();
}
