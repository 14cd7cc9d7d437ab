package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A load: a busbar's node and island, and its P and Q.
 */
public class CIMELoad extends CIMEObject<CIMELoad.DataRec> {
	public CIMELoad(String name) {
		super(name, new DataRec());
	}

	public static class DataRec extends CIMEBusbar.DataRec {
		private float P;
		private float Q;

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
