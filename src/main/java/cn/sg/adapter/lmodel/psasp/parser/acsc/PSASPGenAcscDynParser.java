/*
 * Names the fifteen fields of a PSASP generator short-circuit and dynamic record in file order,
 * model and parameter pairs first.
 */
package cn.sg.adapter.lmodel.psasp.parser.acsc;

import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;

public class PSASPGenAcscDynParser extends BasePSASPDataParser {
	public PSASPGenAcscDynParser() {
		super(new String[] {
			"Mark", "Bus_No", "Gen_Model", "Gen_Par", "AVR_Model", "AVR_Par", "GOV_Model", "GOV_Par", "PSS_Model",
			"PSS_Par", "Xdp", "Xdpp", "X2", "Tj", "IDName"
		});
	}
}
