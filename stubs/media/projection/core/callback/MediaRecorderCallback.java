// Stand-in for the screen-capture library's MediaRecorderCallback: onSuccess(file) gets the finished MP4.
package media.projection.core.callback;

import java.io.File;

public class MediaRecorderCallback {
    public void onSuccess(File file) {
    }
}
