package cn.sg.model.cime;

import java.util.ArrayList;
import java.util.List;

import cn.sg.model.cime.common.CIMEModelUtil;
import cn.sg.model.cime.network.CIMENetModel;
import cn.sg.model.cime.topology.CIMETopoModel;

/**
 * A CIM/E model: its islands, topology and devices. The caller fills the lists.
 */
public class CIMEModelContainer {
	private final List<CIMEIsland> islands = new ArrayList<>();
	private final CIMETopoModel topoModel = new CIMETopoModel();
	private final CIMENetModel netModel = new CIMENetModel();

	public List<CIMEIsland> getIslands() {
		return islands;
	}

	/**
	 * The island of that number, or null.
	 */
	public CIMEIsland getIsland(int number) {
		return islands.stream().filter(island -> CIMEModelUtil.getIslandNumber(island.getObjName()) == number)
				.findFirst().orElse(null);
	}

	/**
	 * The island of that name, or null.
	 */
	public CIMEIsland getObject(String name) {
		return islands.stream().filter(island -> island.getObjName().equals(name)).findFirst().orElse(null);
	}

	public CIMETopoModel getTopoModel() {
		return topoModel;
	}

	public CIMENetModel getNetModel() {
		return netModel;
	}
}
