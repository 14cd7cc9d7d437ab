/*
 * Groups the device lists of one CIM/E model, with one list per device kind, kept in insertion
 * order. The getters return the live lists, so callers fill them by adding to what a getter
 * returns. There is no lookup by name or node.
 */
package cn.sg.model.cime.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of a CIM/E model. The caller fills the lists.
 */
public class CIMENetModel {
	private final List<CIMEBusbar> busbars = new ArrayList<>();
	private final List<CIMEUnit> units = new ArrayList<>();
	private final List<CIMELoad> loads = new ArrayList<>();
	/**
	 * Shunt compensators carry a CIMELoad.DataRec, so they share the node, island, P and Q fields.
	 */
	private final List<CIMECompensator_P> compensator_Ps = new ArrayList<>();
	private final List<CIMECompensator_S> compensator_Ss = new ArrayList<>();
	private final List<CIMEConverter> converters = new ArrayList<>();
	private final List<CIMETransformer> transformers = new ArrayList<>();
	private final List<CIMEAcLine> acLines = new ArrayList<>();

	public List<CIMEBusbar> getBusbars() {
		return busbars;
	}

	public List<CIMEUnit> getUnits() {
		return units;
	}

	public List<CIMELoad> getLoads() {
		return loads;
	}

	public List<CIMECompensator_P> getCompensator_Ps() {
		return compensator_Ps;
	}

	public List<CIMECompensator_S> getCompensator_Ss() {
		return compensator_Ss;
	}

	public List<CIMEConverter> getConverters() {
		return converters;
	}

	public List<CIMETransformer> getTransformers() {
		return transformers;
	}

	public List<CIMEAcLine> getAcLines() {
		return acLines;
	}
}
