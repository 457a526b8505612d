package ralveren.fpsreducer.util;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

public class ModLib {
    /**
     * Read once, when the class loads.
     */
    private static final int CPUS = Runtime.getRuntime().availableProcessors();
    /**
     * -1 means no earlier reading. The first call only records and returns 0.
     */
    private static long prevProcessCpuNs = -1;
    private static long prevProcessTimeNs;
    private static long prevThreadCpuNs = -1;
    private static long prevThreadTimeNs;

    /**
     * CPU use of the whole process since the previous call, in percent: of one CPU, or of all CPUs
     * when allCpuBasis. The first call gives 0.
     */
    public static double getCpuUsage(boolean allCpuBasis) {
        // This needs the com.sun.management extension of the bean. Without it the cast throws
        // ClassCastException.
        long cpu = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuTime();
        long now = System.nanoTime();
        double usage = percent(cpu - prevProcessCpuNs, now - prevProcessTimeNs, prevProcessCpuNs < 0, allCpuBasis);
        prevProcessCpuNs = cpu;
        prevProcessTimeNs = now;
        return usage;
    }

    /**
     * The same for the calling thread alone.
     */
    public static double getThreadCpuUsage(boolean allCpuBasis) {
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        long cpu = bean.getCurrentThreadCpuTime();
        long now = System.nanoTime();
        // The previous reading is kept once, not per thread, so call this from one thread only.
        double usage = percent(cpu - prevThreadCpuNs, now - prevThreadTimeNs, prevThreadCpuNs < 0, allCpuBasis);
        prevThreadCpuNs = cpu;
        prevThreadTimeNs = now;
        return usage;
    }

    private static double percent(long cpuNs, long elapsedNs, boolean first, boolean allCpuBasis) {
        // Two calls in the same nanoTime tick would divide by zero.
        if (first || elapsedNs <= 0) {
            return 0;
        }
        // 50 ms of CPU in 100 ms gives 50. With 8 CPUs and allCpuBasis it gives 6.25. Without
        // allCpuBasis, a busy process can pass 100.
        return cpuNs * 100.0 / elapsedNs / (allCpuBasis ? CPUS : 1);
    }
}
