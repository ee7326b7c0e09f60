// Stands in for the meeting SDK's device helper (us.zoom.androidlib.util.HardwareUtil), which no registry serves.
package us.zoom.androidlib.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareUtil {

    /** The number of CPU cores. */
    public static int a() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** A frequency of one core in kHz (kind 0 minimum, 1 current, 2 maximum); 0 when unknown. */
    public static long b(int cpu, int kind) {
        String[] files = {"cpuinfo_min_freq", "scaling_cur_freq", "cpuinfo_max_freq"};
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/" + files[kind]))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
