/*
 * Names the twelve fields of a PSASP line record in file order, so getString("R1") reads the sixth
 * value.
 */
package cn.sg.adapter.lmodel.psasp.parser;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

public class PSASPLineDataParser extends BasePSASPDataParser {
	public PSASPLineDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			"Mark", "I_No", "J_No", "No", "Owner", "R1", "X1", "B1_Half", "Rate_kA", "Up_Limit", "Name", "IDName"
		});
	}
}
