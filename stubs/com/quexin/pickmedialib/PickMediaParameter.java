// Stand-in for the picker library's PickMediaParameter: what to pick (a video) and the request code
// that comes back with the result.
package com.quexin.pickmedialib;

public class PickMediaParameter {
    String type = "*/*";
    int requestCode;

    public PickMediaParameter pickVideo() {
        type = "video/*";
        return this;
    }

    public PickMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
