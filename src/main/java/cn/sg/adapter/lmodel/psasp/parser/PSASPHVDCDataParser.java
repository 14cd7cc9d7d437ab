package cn.sg.adapter.lmodel.psasp.parser;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;

public class PSASPHVDCDataParser extends BasePSASPDataParser {
	public PSASPHVDCDataParser(PSASPODMAdapter.Version version) {
		super(new String[] {
			// line 1: the DC line
			"Mark", "I_No", "J_No", "No", "Owner", "Name",
			// line 2: DC line and electrode parameters
			"Rdc", "Ldc", "Rg_I", "Rg_J",
			// line 3: rectifier transformer
			"Xc_R", "Tk_R", "Tk_Max_R", "Tk_Min_R", "Bridges_R",
			// line 4: inverter transformer
			"Xc_I", "Tk_I", "Tk_Max_I", "Tk_Min_I", "Bridges_I",
			// line 5: operation mode and set points
			"Op_Mode", "Qc_R", "Qc_I", "Pd_Set", "Vd_Set",
			// line 6: rectifier firing angle
			"Alpha", "Alpha_Min", "Alpha_Max",
			// line 7: inverter extinction angle
			"Gamma", "Gamma_Min", "Gamma_Max",
			// line 8: DC limits
			"Vd_Min", "Id_Max", "Id_Min"
		});
	}
}
