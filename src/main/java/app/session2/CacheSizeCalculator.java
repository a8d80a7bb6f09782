package app.session2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Utility class to calculate the cache size according to the available 'megabytes' and ratio
 */
public class CacheSizeCalculator {
    private static float memoryRatio = 0.15f;

    private static int getMaxHeapCacheSize() {
        // Worked example: a 256 MB heap at ratio 0.15 gives about 40,265,318 bytes.
        return (int) ((int) Runtime.getRuntime().maxMemory() * memoryRatio);
    }

    /**
     * This will get the memory class and determine if the App has "largeHeap" flag
     * and based on that, it will calculate the appropriate cache size to fit the available memory on the device
     * @param context - the application context
     * @return - best cache size
     */
    private static int getMemoryClassCacheSize(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
        // Memory class is in megabytes; scale the byte count by the ratio.
        return (int)(1024L * 1024L * memoryClass * memoryRatio);
    }

    public static int getCacheSize() {
        Context context = AppContextProvider.getInstance().getContext();
        // With no context stored in AppContextProvider, the size comes from the JVM heap limit
        // instead of the device memory class.
        return context != null ? getMemoryClassCacheSize(context) : getMaxHeapCacheSize();
    }

    /**
     * Changes the ratio for every later call in the process and returns the size under the new
     * ratio; the value is not range-checked.
     */
    public static int setMemoryRatio(float memoryRatio) {
        CacheSizeCalculator.memoryRatio = memoryRatio;
        return getCacheSize();
    }

}
