/*
 * Converter record holding its AC topo-node id and Pac and Qac. In the adapter test, Pac 100 and
 * Qac 30 become a load of 1.0 + j0.3 named after the converter, on that node's bus.
 */
package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A converter, on its AC node N_ACName.
 */
public class CIMEConverter extends CIMEObject<CIMEConverter.DataRec> {
	public CIMEConverter(String name) {
		super(name, new DataRec());
	}

	public static class DataRec {
		private String N_ACName;
		private float Pac;
		private float Qac;

		public String getN_ACName() {
			return N_ACName;
		}

		public void setN_ACName(String N_ACName) {
			this.N_ACName = N_ACName;
		}

		public float getPac() {
			return Pac;
		}

		public void setPac(float Pac) {
			this.Pac = Pac;
		}

		public float getQac() {
			return Qac;
		}

		public void setQac(float Qac) {
			this.Qac = Qac;
		}
	}
}
