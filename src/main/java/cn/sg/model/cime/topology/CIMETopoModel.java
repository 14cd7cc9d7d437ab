package cn.sg.model.cime.topology;

import java.util.ArrayList;
import java.util.List;

/**
 * The substations of a CIM/E model. The caller fills the list.
 */
public class CIMETopoModel {
	private final List<CIMESubstation> substations = new ArrayList<>();

	public List<CIMESubstation> getSubstations() {
		return substations;
	}

	/**
	 * The substation of that name, or null.
	 */
	public CIMESubstation getObject(String name) {
		return substations.stream().filter(sub -> sub.getObjName().equals(name)).findFirst().orElse(null);
	}
}
