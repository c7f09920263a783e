/*
 * Maps integer product ids to model names and version numbers, using two SparseArrays filled once
 * in the constructor. getName returns the stored name, or null for an unknown id. getVersion
 * parses the stored version string and falls back to 0 when it cannot.
 */
package com.galvirio.model;

import android.util.SparseArray;

public final class DeviceModels {
	/**
	 * These are raw SparseArrays, so getName and getVersion cast the stored values back to String.
	 */
	private SparseArray names = new SparseArray();
	private SparseArray versions = new SparseArray();

	private String g5Names[] = { "G5", "Star 04", "Tablet G5" };
	private String primaryNames[] = { "EX07W", "Star 05", "EX07有线", "EX07",
			"BP1070W", "RB160", "Star 06", "BP1070有线", "Star 06C", "BPU1003",
			"EX12", "DECO 03", "BPH1001", "RB170", "DECO 02", "BPU0603",
			"G640S", "UG-650", "6 inch GalviRio" };
	private String secondaryNames[] = { "Tablet 708", "HK708", "Star 03",
			"Tablet 1060N", "Star 03 Pro", "BPU1002", "EX08", "DECO 01",
			"BPH0902", "UG-956", "BPU1006", "RB150", "Star 03", "M708",
			"11 inch GalviRio", "10 inch GalviRio" };

	public DeviceModels() {
		// Ids and versions are put in pairs, and several ids share a name. For example, 66 and
		// 2306 both map to DECO 01 with version 8. A second put for the same id would replace the
		// first.
		names.put(6403, "A610 Pro");
		versions.put(6403, "9");
		names.put(2338, "BPH0906");
		versions.put(2338, "4");
		names.put(24585, "A402 I");
		versions.put(24585, "12");
		names.put(97, "G540 Pro");
		versions.put(97, "0");
		names.put(2336, "G960");
		versions.put(2336, "4");
		names.put(98, "Star 06C");
		versions.put(98, "6");
		names.put(113, "Star 05");
		versions.put(113, "6");
		names.put(117, "Star G430S");
		versions.put(117, "0");
		names.put(120, "Star 06");
		versions.put(120, "6");
		names.put(121, "EX07");
		versions.put(121, "0");
		names.put(150, "DECO 03");
		versions.put(150, "6");
		names.put(2306, "DECO 01");
		versions.put(2306, "8");
		names.put(66, "DECO 01");
		versions.put(66, "8");
		names.put(2051, "DECO 02");
		versions.put(2051, "6");
		names.put(2310, "G640S");
		versions.put(2310, "6");
		names.put(2309, "DECO 01 V2");
		versions.put(2309, "8");
		names.put(2313, "Deco Pro Small");
		versions.put(2313, "8");
		names.put(2308, "Deco Pro Medium");
		versions.put(2308, "8");
		names.put(2323, "Star G430S");
		versions.put(2323, "0");
		names.put(2312, "DECO 03");
		versions.put(2312, "6");
		names.put(2324, "Star G430S");
		versions.put(2324, "0");
		names.put(2311, "M708");
		versions.put(2311, "8");

	}

	public final String getName(int productId) {
		// The lookup result overwrites this, so an unknown id yields null rather than the text
		// "null".
		String s = "null";
		try {
			s = (String) names.get(productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public final int getVersion(int productId) {
		int j = 0;
		try {
			// For an unknown id, Integer.valueOf receives null and throws NumberFormatException.
			// The exception is printed and 0 is returned, which matches the stored version of ids
			// such as 97 or 121.
			j = Integer.valueOf((String) versions.get(productId)).intValue();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return j;
	}
}
