// Stand-in for EpMedia's OnEditorListener: onProgress(0..1), onFailure(), onSuccess().
package VideoHandle;

public interface OnEditorListener {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
