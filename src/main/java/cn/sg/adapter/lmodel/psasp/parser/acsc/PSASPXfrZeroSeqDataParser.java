/*
 * Names the ten fields of a PSASP transformer zero-sequence record in file order; the version
 * argument does not change the list.
 */
package cn.sg.adapter.lmodel.psasp.parser.acsc;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;

public class PSASPXfrZeroSeqDataParser extends BasePSASPDataParser {
	public PSASPXfrZeroSeqDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			"Mark", "I_No", "J_No", "No", "Conn_Type", "R0", "X0", "Rn", "Xn", "IDName"
		});
	}
}
