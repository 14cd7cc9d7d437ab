package cn.sg.adapter.lmodel.psasp.parser.acsc;

import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;

public class PSASPHVDCSTDataParser extends BasePSASPDataParser {
	public PSASPHVDCSTDataParser() {
		super(new String[] {
			// line 1: the DC line
			"Mark", "I_No", "J_No", "No", "Name",
			// line 2: rectifier converter transformer
			"X0_R", "Conn_R",
			// line 3: inverter converter transformer
			"X0_I", "Conn_I",
			// line 4: smoothing reactors
			"Lr_R", "Lr_I",
			// line 5: control model
			"Ctrl_Model", "Ctrl_Par"
		});
	}
}
