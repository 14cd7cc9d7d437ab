/*
 * Names the seventeen fields of a PSASP transformer record in file order. Extra values beyond
 * these are kept but never read by name.
 */
package cn.sg.adapter.lmodel.psasp.parser;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

public class PSASPXfrDataParser extends BasePSASPDataParser {
	public PSASPXfrDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			"Mark", "I_No", "J_No", "No", "Owner", "Ctrl_Type", "R1", "X1", "Tk", "Rm", "Xm", "Tk_Max", "Tk_Min",
			"Rate_MVA", "Up_Limit", "Name", "IDName"
		});
	}
}
