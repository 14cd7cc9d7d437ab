package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A load. Island numbers are ints.
 */
public class CIMELoad extends CIMEObject<CIMELoad.DataRec> {
	public CIMELoad(String name) {
		super(name, new DataRec());
	}

	public static class DataRec {
		private String node;
		private int island;
		private float P;
		private float Q;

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

		public float getP() {
			return P;
		}

		public void setP(float P) {
			this.P = P;
		}

		public float getQ() {
			return Q;
		}

		public void setQ(float Q) {
			this.Q = Q;
		}
	}
}
