package cn.sg.model.cime;

/**
 * An island; its number is the one that ends its name (CIMEModelUtil.getIslandNumber).
 */
public class CIMEIsland extends CIMEObject<CIMEIsland.DataRec> {
	public CIMEIsland(String name) {
		super(name, new DataRec());
	}

	/**
	 * The off flag is inverted: 1 is off, 0 is on.
	 */
	public boolean isOnStatus() {
		return getDataRec().getOff() == 0;
	}

	public static class DataRec {
		private String ref_bus;
		private int off;

		public String getRef_bus() {
			return ref_bus;
		}

		public void setRef_bus(String ref_bus) {
			this.ref_bus = ref_bus;
		}

		public int getOff() {
			return off;
		}

		public void setOff(int off) {
			this.off = off;
		}
	}
}
