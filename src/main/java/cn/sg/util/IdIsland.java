/*
 * A mutable list of bus ids forming one island, filled through getBusIdList.
 */
package cn.sg.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 电气岛：经投运支路连通的一组母线id
 */
public class IdIsland {
	private List<String> busIdList = new ArrayList<>();

	public List<String> getBusIdList() {
		return busIdList;
	}
}
