package com.jd.mrd.jingming.util;

/**
 * Click throttle of the order tabs: switching to a tab reloads its list at most once in
 * SPACE ms. clearClickTime lets the next switch reload at once (after an order changed).
 */
public class TimeSpaceUtil {
    public static final long SPACE = 10 * 1000;
    private static final long[] lastClick = new long[5];

    public static void clearClickTime() {
        for (int i = 0; i < lastClick.length; i++) {
            lastClick[i] = 0;
        }
    }

    private static boolean enable(int tab) {
        long now = System.currentTimeMillis();
        if (lastClick[tab] != 0 && now - lastClick[tab] < SPACE) {
            return false;
        }
        lastClick[tab] = now;
        return true;
    }

    public static boolean enableClickTab1() {
        return enable(0);
    }

    public static boolean enableClickTab2() {
        return enable(1);
    }

    public static boolean enableClickTab3() {
        return enable(2);
    }

    public static boolean enableClickTab4() {
        return enable(3);
    }

    public static boolean enableClickTab5() {
        return enable(4);
    }
}
