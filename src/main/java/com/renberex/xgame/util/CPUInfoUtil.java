package com.renberex.xgame.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU facts read from the kernel's files.
 */
public class CPUInfoUtil {

	/**
	 * The highest maximum frequency of any core in kHz, from
	 * /sys/devices/system/cpu/cpuN/cpufreq/cpuinfo_max_freq. Where the kernel offers no cpufreq,
	 * the highest "cpu MHz" line of /proc/cpuinfo is used. -1 when neither tells.
	 */
	public static int getCPUMaxFreqKHz() {
		int maxFreq = -1;
		File[] cpus = new File("/sys/devices/system/cpu").listFiles();
		if (cpus != null) {
			for (File cpu : cpus) {
				if (!cpu.getName().matches("cpu[0-9]+")) {
					continue;
				}
				String line = readFirstLine(new File(cpu, "cpufreq/cpuinfo_max_freq"));
				if (line != null) {
					try {
						maxFreq = Math.max(maxFreq, Integer.parseInt(line.trim()));
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		if (maxFreq > 0) {
			return maxFreq;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("cpu MHz")) {
					int colon = line.indexOf(':');
					try {
						int kHz = (int) (Double.parseDouble(line.substring(colon + 1).trim()) * 1000);
						maxFreq = Math.max(maxFreq, kHz);
					} catch (NumberFormatException e) {
					}
				}
			}
		} catch (IOException e) {
		} finally {
			close(reader);
		}
		return maxFreq;
	}

	private static String readFirstLine(File file) {
		if (!file.canRead()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			return reader.readLine();
		} catch (IOException e) {
			return null;
		} finally {
			close(reader);
		}
	}

	private static void close(BufferedReader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
}
