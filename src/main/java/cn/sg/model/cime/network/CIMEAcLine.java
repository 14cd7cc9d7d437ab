/*
 * Holds an AC line between two topo-node ids, such as "E.A.220.1", in a record the caller fills
 * through its setters. The record stores an off flag per end, per-unit R, X and B, and Ih. Numbers
 * left unset stay 0, so an unset end reads as on.
 */
package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * An AC line. Off flags are 1 for off, 0 for on.
 */
public class CIMEAcLine extends CIMEObject<CIMEAcLine.DataRec> {
	public CIMEAcLine(String name) {
		super(name, new DataRec());
	}

	public static class DataRec {
		private String I_node;
		private String J_node;
		private int I_off;
		private int J_off;
		private float R_pu;
		private float X_pu;
		private float B_pu;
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

		public int getI_off() {
			return I_off;
		}

		public void setI_off(int I_off) {
			this.I_off = I_off;
		}

		public int getJ_off() {
			return J_off;
		}

		public void setJ_off(int J_off) {
			this.J_off = J_off;
		}

		public float getR_pu() {
			return R_pu;
		}

		public void setR_pu(float R_pu) {
			this.R_pu = R_pu;
		}

		public float getX_pu() {
			return X_pu;
		}

		public void setX_pu(float X_pu) {
			this.X_pu = X_pu;
		}

		public float getB_pu() {
			return B_pu;
		}

		public void setB_pu(float B_pu) {
			this.B_pu = B_pu;
		}

		public float getIh() {
			return Ih;
		}

		public void setIh(float Ih) {
			this.Ih = Ih;
		}
	}
}
