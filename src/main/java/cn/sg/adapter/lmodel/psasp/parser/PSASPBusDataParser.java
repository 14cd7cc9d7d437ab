/*
 * Names the seven comma-separated fields of a PSASP bus record, in file order, for every version.
 */
package cn.sg.adapter.lmodel.psasp.parser;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

public class PSASPBusDataParser extends BasePSASPDataParser {
	public PSASPBusDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			"BusName", "Base_kV", "Area_No", "V_max", "V_min", "SC1_MVA", "SC3_MVA"
		});
	}
}
