package cn.sg.model.cime.common;

/**
 * Reads the parts of a topo-node id such as "华东.黄渡.220.3": substation "华东.黄渡", voltage level
 * "220", node number "3".
 */
public class CIMEModelUtil {
	public static String getSubstationName(String id) {
		String[] parts = id.split("\\.");
		return parts[0] + "." + parts[1];
	}

	public static String getVoltageLevel(String id) {
		return id.split("\\.")[2];
	}

	public static String getBs(String id) {
		return id.split("\\.")[3];
	}

	/**
	 * The number that ends the island's name.
	 */
	public static int getIslandNumber(String name) {
		int start = name.length();
		while (start > 0 && Character.isDigit(name.charAt(start - 1)))
			start--;
		return Integer.parseInt(name.substring(start));
	}
}
