// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.interpss.common.exp.InterpssException;

public class BaseAclfNetwork<TBus extends BaseAclfBus<?, ?>, TBra extends AclfBranch> {
	private List<TBus> busList = new ArrayList<>();
	private Map<String, TBus> busMap = new HashMap<>();
	private List<TBra> branchList = new ArrayList<>();
	private Map<Integer, Zone> zoneMap = new HashMap<>();

	/**
	 * In kVA: 100 MVA.
	 */
	public double getBaseKva() {
		return 100000.0;
	}

	/**
	 * The buses in the order they were added.
	 */
	public List<TBus> getBusList() {
		return busList;
	}

	public TBus getBus(String id) {
		return busMap.get(id);
	}

	public void addBus(TBus bus) throws InterpssException {
		if (busMap.containsKey(bus.getId()))
			throw new InterpssException("bus " + bus.getId() + " is already in the network");
		busMap.put(bus.getId(), bus);
		busList.add(bus);
	}

	/**
	 * Removes the bus and every branch connected to it.
	 */
	public void removeBus(String id) {
		TBus bus = busMap.remove(id);
		busList.remove(bus);
		branchList.removeIf(bra -> bra.fromBus == bus || bra.toBus == bus);
	}

	public List<TBra> getBranchList() {
		return branchList;
	}

	/**
	 * Joins the two buses; the circuit number is "1", or the next free number where the two buses
	 * are already joined.
	 */
	public void addBranch(TBra branch, String fromId, String toId) throws InterpssException {
		AclfBus from = (AclfBus) getBus(fromId);
		AclfBus to = (AclfBus) getBus(toId);
		if (from == null || to == null)
			throw new InterpssException("no bus " + (from == null ? fromId : toId) + " in the network");
		long joined = branchList.stream().filter(bra -> bra.fromBus == from && bra.toBus == to
				|| bra.fromBus == to && bra.toBus == from).count();
		branch.fromBus = from;
		branch.toBus = to;
		branch.circuitNumber = String.valueOf(joined + 1);
		branchList.add(branch);
	}

	public TBra getBranch(String fromId, String toId, String cirId) {
		for (TBra bra : branchList)
			if (bra.fromBus.getId().equals(fromId) && bra.toBus.getId().equals(toId)
					&& bra.circuitNumber.equals(cirId))
				return bra;
		return null;
	}

	/**
	 * Sort numbers 0 .. n-1 in bus order.
	 */
	public void arrangeBusNumber() {
		for (int i = 0; i < busList.size(); i++)
			busList.get(i).setSortNumber(i);
	}

	public Zone getZone(int number) {
		return zoneMap.get(number);
	}

	public Zone addZone(int number) {
		return zoneMap.computeIfAbsent(number, Zone::new);
	}
}
