package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A two- or three-winding transformer (type '2' or '3'), windings I, J, K. Island numbers are
 * ints; off flags are 1 for off, 0 for on.
 */
public class CIMETransformer extends CIMEObject<CIMETransformer.DataRec> {
	public CIMETransformer(String name) {
		super(name, new DataRec());
	}

	public static class DataRec {
		private char type;
		private String I_node;
		private String J_node;
		private String K_node;
		private int I_island;
		private int J_island;
		private int K_island;
		private int I_off;
		private int J_off;
		private int K_off;
		private float Ri_pu;
		private float Xi_pu;
		private float Rj_pu;
		private float Xj_pu;
		private float Rk_pu;
		private float Xk_pu;
		/**
		 * The adapter test maps I_t 1.05 to a from-side turn ratio of 1.05 and a to-side ratio of
		 * 1.0.
		 */
		private float I_t;
		private float J_t;
		private float K_t;
		private float I_S;
		private float J_S;
		private float K_S;
		private float I_P;
		private float I_Q;

		public char getType() {
			return type;
		}

		public void setType(char type) {
			this.type = type;
		}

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

		public String getK_node() {
			return K_node;
		}

		public void setK_node(String K_node) {
			this.K_node = K_node;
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

		public int getK_island() {
			return K_island;
		}

		public void setK_island(int K_island) {
			this.K_island = K_island;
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

		public int getK_off() {
			return K_off;
		}

		public void setK_off(int K_off) {
			this.K_off = K_off;
		}

		public float getRi_pu() {
			return Ri_pu;
		}

		public void setRi_pu(float Ri_pu) {
			this.Ri_pu = Ri_pu;
		}

		public float getXi_pu() {
			return Xi_pu;
		}

		public void setXi_pu(float Xi_pu) {
			this.Xi_pu = Xi_pu;
		}

		public float getRj_pu() {
			return Rj_pu;
		}

		public void setRj_pu(float Rj_pu) {
			this.Rj_pu = Rj_pu;
		}

		public float getXj_pu() {
			return Xj_pu;
		}

		public void setXj_pu(float Xj_pu) {
			this.Xj_pu = Xj_pu;
		}

		public float getRk_pu() {
			return Rk_pu;
		}

		public void setRk_pu(float Rk_pu) {
			this.Rk_pu = Rk_pu;
		}

		public float getXk_pu() {
			return Xk_pu;
		}

		public void setXk_pu(float Xk_pu) {
			this.Xk_pu = Xk_pu;
		}

		public float getI_t() {
			return I_t;
		}

		public void setI_t(float I_t) {
			this.I_t = I_t;
		}

		public float getJ_t() {
			return J_t;
		}

		public void setJ_t(float J_t) {
			this.J_t = J_t;
		}

		public float getK_t() {
			return K_t;
		}

		public void setK_t(float K_t) {
			this.K_t = K_t;
		}

		public float getI_S() {
			return I_S;
		}

		public void setI_S(float I_S) {
			this.I_S = I_S;
		}

		public float getJ_S() {
			return J_S;
		}

		public void setJ_S(float J_S) {
			this.J_S = J_S;
		}

		public float getK_S() {
			return K_S;
		}

		public void setK_S(float K_S) {
			this.K_S = K_S;
		}

		public float getI_P() {
			return I_P;
		}

		public void setI_P(float I_P) {
			this.I_P = I_P;
		}

		public float getI_Q() {
			return I_Q;
		}

		public void setI_Q(float I_Q) {
			this.I_Q = I_Q;
		}
	}
}
