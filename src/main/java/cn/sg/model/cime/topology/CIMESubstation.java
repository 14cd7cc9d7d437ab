package cn.sg.model.cime.topology;

import java.util.ArrayList;
import java.util.List;

/**
 * A substation, named such as "华东.黄渡", and its topo nodes. The caller fills the list.
 */
public class CIMESubstation {
	private final String objName;
	private final List<CIMETopoNode> topoNodes = new ArrayList<>();

	public CIMESubstation(String objName) {
		this.objName = objName;
	}

	public String getObjName() {
		return objName;
	}

	public List<CIMETopoNode> getTopoNodes() {
		return topoNodes;
	}

	/**
	 * The topo node of that name, or null.
	 */
	public CIMETopoNode getObject(String name) {
		return topoNodes.stream().filter(node -> node.getObjName().equals(name)).findFirst().orElse(null);
	}
}
