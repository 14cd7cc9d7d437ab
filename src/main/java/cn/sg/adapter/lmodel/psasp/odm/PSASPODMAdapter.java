package cn.sg.adapter.lmodel.psasp.odm;

public class PSASPODMAdapter {
	/** PSASP data file format version */
	public enum Version { V6_x, V7_x }
}
