/*
 * divideIsland builds neighbour lists from active branches only, then runs a breadth-first search
 * from each bus not yet seen, in bus-list order. Each search produces one island. removeDeadBus
 * first collects the ids of inactive buses, then removes them, so the bus list is not changed
 * while it is being streamed.
 */
package cn.sg.util;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SimuNetworkModelHelper {

	/**
	 * 划分电气岛：经投运支路连通的母线为一岛，每条母线恰在一个岛中
	 */
	public static ArrayList<IdIsland> divideIsland(BaseAclfNetwork<?, ?> net) {
		Map<String, List<String>> neighbours = new HashMap<>();
		// Every bus gets a list first, so a bus with no active branch becomes a one-bus island. A
		// branch end missing from the bus list makes get return null and the add throw.
		net.getBusList().forEach(bus -> neighbours.put(bus.getId(), new ArrayList<>()));
		for (AclfBranch branch : net.getBranchList()) {
			// Inactive branches are ignored, so they split islands. With A–B active and B–C
			// inactive, the result is [A, B] and [C].
			if (branch.isActive()) {
				String fromId = branch.getFromAclfBus().getId();
				String toId = branch.getToAclfBus().getId();
				neighbours.get(fromId).add(toId);
				neighbours.get(toId).add(fromId);
			}
		}
		ArrayList<IdIsland> islandList = new ArrayList<>();
		Set<String> visited = new HashSet<>();
		for (BaseAclfBus<?, ?> bus : net.getBusList()) {
			if (!visited.add(bus.getId()))
				continue;
			IdIsland island = new IdIsland();
			islandList.add(island);
			Deque<String> queue = new ArrayDeque<>();
			queue.add(bus.getId());
			while (!queue.isEmpty()) {
				String busId = queue.poll();
				island.getBusIdList().add(busId);
				for (String next : neighbours.get(busId)) {
					// Buses are marked when queued rather than when polled, so each bus enters one
					// queue once, even with parallel branches.
					if (visited.add(next))
						queue.add(next);
				}
			}
		}
		return islandList;
	}

	/**
	 * 删除停运母线及其相连支路
	 */
	public static void removeDeadBus(BaseAclfNetwork<?, ?> net) {
		List<String> deadBusIds = net.getBusList().stream().filter(bus -> !bus.isActive())
				.map(bus -> bus.getId()).collect(Collectors.toList());
		deadBusIds.forEach(net::removeBus);
	}
}
