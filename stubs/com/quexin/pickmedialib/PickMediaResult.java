// Stand-in for the picker library's PickMediaResult: the request code and the picked items (none when cancelled).
package com.quexin.pickmedialib;

import java.util.List;

public class PickMediaResult {
    private final int requestCode;
    private final List<MediaModel> resultData;

    PickMediaResult(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicked() {
        return !resultData.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
