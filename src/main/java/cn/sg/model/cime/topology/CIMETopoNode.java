/*
 * A topo node and its record: voltage V, angle Ang in degrees, base voltage as text, and island
 * name. In the adapter test, an island's ref node with V 0 switches the island off. Vbase "220"
 * gives a 220000.0 V bus, and "中性点" on E.A.1.4 gives 1000.0.
 */
package cn.sg.model.cime.topology;

import cn.sg.model.cime.CIMEObject;

/**
 * A topo node, named "substation.voltage level.node number" such as "华东.黄渡.220.3".
 */
public class CIMETopoNode extends CIMEObject<CIMETopoNode.DataRec> {
	public CIMETopoNode(String name) {
		super(name, new DataRec());
	}

	/**
	 * Island is the island's name.
	 */
	public static class DataRec {
		private float V;
		private float Ang;
		private String Vbase;
		private String island;

		public float getV() {
			return V;
		}

		public void setV(float v) {
			V = v;
		}

		public float getAng() {
			return Ang;
		}

		public void setAng(float ang) {
			Ang = ang;
		}

		public String getVbase() {
			return Vbase;
		}

		public void setVbase(String vbase) {
			Vbase = vbase;
		}

		public String getIsland() {
			return island;
		}

		public void setIsland(String island) {
			this.island = island;
		}
	}
}
