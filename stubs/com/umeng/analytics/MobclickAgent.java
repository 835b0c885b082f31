// Stand-in for Umeng's MobclickAgent (page analytics): plain, no network, nothing is collected.
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {AUTO}

    public static void setPageCollectionMode(PageMode mode) {
    }
}
