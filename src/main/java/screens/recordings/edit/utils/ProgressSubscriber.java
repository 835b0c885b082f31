/*
 * Receives RxFFmpeg progress, finish, cancel and error events and forwards them to an
 * FFmpegListener set with setListener. Each event is dropped when no listener is set or the
 * activity behind the weak reference is gone.
 */
package screens.recordings.edit.utils;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

import screens.recordings.edit.base.BaseActivity;

/**
 * 进度、取消、异常 处理
 */
public class ProgressSubscriber extends RxFFmpegSubscriber {

    private FFmpegListener listener;
    /**
     * A weak reference keeps a running command from holding the activity alive.
     */
    private final WeakReference<BaseActivity> contextRef;

    public ProgressSubscriber(BaseActivity context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returning this lets setListener be chained after the constructor.
     */
    public ProgressSubscriber setListener(FFmpegListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onFinish() {
        BaseActivity context = contextRef.get();
        if (context != null && listener != null) {
            listener.onSuccess(outputPath);
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        BaseActivity context = contextRef.get();
        if (context != null && listener != null) {
            // Only the progress value is forwarded; progressTime is dropped.
            listener.onProgress2(progress);
        }
    }

    @Override
    public void onCancel() {
        BaseActivity context = contextRef.get();
        if (context != null && listener != null) {
            listener.cancel();
        }
    }

    private String outputPath;

    @Override
    public void onError(String message) {
        // The message is printed even when it is not forwarded.
        System.out.println("出错了 onError：" + message);
        BaseActivity context = contextRef.get();
        if (context != null && listener != null) {
            listener.onError2(message, outputPath);
        }
    }

    public interface FFmpegListener {
        void onProgress2(int progress);

        void cancel();

        void onError2(String message, String path);

        void onSuccess(String outputPath);
    }
}
