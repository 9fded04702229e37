/*
 * Reports heap figures in whole mebibytes, dividing by 1048576 so values round down; free memory
 * is the maximum heap minus the heap in use.
 */
package net.lanlavia.playback.util;

public class MemoryStats {

    private static final Runtime runtime = Runtime.getRuntime();

    public static long getUsedMemoryMb() {
        return (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
    }

    public static long getMaxMemoryMb() {
        return runtime.maxMemory() / 1048576L;
    }

    public static long getFreeMemoryMb() {
        return getMaxMemoryMb() - getUsedMemoryMb();
    }
}
