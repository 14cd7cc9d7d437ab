/*
 * Names the thirteen fields of a PSASP generator record in file order; the version argument does
 * not change them.
 */
package cn.sg.adapter.lmodel.psasp.parser;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

public class PSASPGenDataParser extends BasePSASPDataParser {
	public PSASPGenDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			"Mark", "Bus_No", "Type", "Pg", "Qg", "V0", "Angle", "Qmax", "Qmin", "Pmax", "Pmin", "Name", "IDName"
		});
	}
}
