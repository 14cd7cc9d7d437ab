package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A series compensator. Island numbers are ints; off flags are 1 for off, 0 for on.
 */
public class CIMECompensator_S extends CIMEObject<CIMECompensator_S.DataRec> {
	public CIMECompensator_S(String name) {
		super(name, new DataRec());
	}

	public static class DataRec {
		private String I_node;
		private String J_node;
		private int I_island;
		private int J_island;
		private int off;
		/**
		 * In the adapter test, Zk_pu 0.02 between two live nodes yields an active branch named
		 * after the device.
		 */
		private float Zk_pu;
		private float Ih;

		public String getI_node() {
			return I_node;
		}

		public void setI_node(String I_node) {
			this.I_node = I_node;
		}

		public String getJ_node() {
			return J_node;
		}

		public void setJ_node(String J_node) {
			this.J_node = J_node;
		}

		public int getI_island() {
			return I_island;
		}

		public void setI_island(int I_island) {
			this.I_island = I_island;
		}

		public int getJ_island() {
			return J_island;
		}

		public void setJ_island(int J_island) {
			this.J_island = J_island;
		}

		public int getOff() {
			return off;
		}

		public void setOff(int off) {
			this.off = off;
		}

		public float getZk_pu() {
			return Zk_pu;
		}

		public void setZk_pu(float Zk_pu) {
			this.Zk_pu = Zk_pu;
		}

		public float getIh() {
			return Ih;
		}

		public void setIh(float Ih) {
			this.Ih = Ih;
		}
	}
}
