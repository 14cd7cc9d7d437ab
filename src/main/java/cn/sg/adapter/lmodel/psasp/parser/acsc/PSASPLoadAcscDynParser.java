/*
 * Names the seven fields of a PSASP load short-circuit and dynamic record, in file order.
 */
package cn.sg.adapter.lmodel.psasp.parser.acsc;

import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;

public class PSASPLoadAcscDynParser extends BasePSASPDataParser {
	public PSASPLoadAcscDynParser() {
		super(new String[] {
			"Mark", "Bus_No", "No", "Load_Model", "Load_Par", "Z_Percent", "IDName"
		});
	}
}
