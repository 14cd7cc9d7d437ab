/*
 * Names the fourteen fields of a PSASP load record in file order. A line with fewer values fails
 * in parseFields.
 */
package cn.sg.adapter.lmodel.psasp.parser;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

public class PSASPLoadDataParser extends BasePSASPDataParser {
	public PSASPLoadDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			"Mark", "Bus_No", "No", "Type", "Pl", "Ql", "V0", "Angle", "Qmax", "Qmin", "Pmax", "Pmin", "Name", "IDName"
		});
	}
}
