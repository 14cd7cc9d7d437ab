/*
 * Busbar record holding a topo-node id and an island number. CIMELoad.DataRec extends this record,
 * and CIMEUnit.DataRec extends that one, so both share these two fields.
 */
package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A busbar. Island numbers are ints.
 */
public class CIMEBusbar extends CIMEObject<CIMEBusbar.DataRec> {
	public CIMEBusbar(String name) {
		super(name, new DataRec());
	}

	public static class DataRec {
		private String node;
		/**
		 * Island is the number that ends an island's name, so island "I2" is 2.
		 */
		private int island;

		public String getNode() {
			return node;
		}

		public void setNode(String node) {
			this.node = node;
		}

		public int getIsland() {
			return island;
		}

		public void setIsland(int island) {
			this.island = island;
		}
	}
}
