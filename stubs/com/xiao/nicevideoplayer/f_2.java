// Stand-in for NiceVideoPlayer's NiceVideoPlayerManager (generated-class name f_2): a() the instance,
// b() releases the player that started last.
package com.xiao.nicevideoplayer;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    NiceVideoPlayer current;

    public static f_2 a() {
        return INSTANCE;
    }

    public void b() {
        if (current != null) current.release();
        current = null;
    }
}
