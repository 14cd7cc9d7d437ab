/*
 * Names the eight fields of a PSASP branch zero-sequence record, in file order.
 */
package cn.sg.adapter.lmodel.psasp.parser.acsc;

import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;

public class PSASPBranchZeroSeqDataParser extends BasePSASPDataParser {
	public PSASPBranchZeroSeqDataParser() {
		super(new String[] {
			"Mark", "I_No", "J_No", "No", "R0", "X0", "B0_Half", "IDName"
		});
	}
}
