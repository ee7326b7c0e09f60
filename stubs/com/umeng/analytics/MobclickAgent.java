// Stand-in for the analytics vendor's SDK (no registry serves it): page collection mode only.
package com.umeng.analytics;

/**
 * Analytics agent.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode = PageMode.MANUAL;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
