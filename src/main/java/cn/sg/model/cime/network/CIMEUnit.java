/*
 * Generating-unit record holding the node, island, P and Q inherited through CIMELoad.DataRec,
 * plus P and Q limits. In the adapter test, P 50 and Q 20 make the bus GEN_PQ with 0.5 + j0.2.
 */
package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A generating unit. Island numbers are ints.
 */
public class CIMEUnit extends CIMEObject<CIMEUnit.DataRec> {
	public CIMEUnit(String name) {
		super(name, new DataRec());
	}

	public static class DataRec extends CIMELoad.DataRec {
		private float P_max;
		private float P_min;
		private float Q_max;
		private float Q_min;

		public float getP_max() {
			return P_max;
		}

		public void setP_max(float P_max) {
			this.P_max = P_max;
		}

		public float getP_min() {
			return P_min;
		}

		public void setP_min(float P_min) {
			this.P_min = P_min;
		}

		public float getQ_max() {
			return Q_max;
		}

		public void setQ_max(float Q_max) {
			this.Q_max = Q_max;
		}

		public float getQ_min() {
			return Q_min;
		}

		public void setQ_min(float Q_min) {
			this.Q_min = Q_min;
		}
	}
}
