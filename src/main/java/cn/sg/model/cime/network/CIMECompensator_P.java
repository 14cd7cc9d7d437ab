package cn.sg.model.cime.network;

import cn.sg.model.cime.CIMEObject;

/**
 * A shunt compensator; its record holds the same fields as a load's.
 */
public class CIMECompensator_P extends CIMEObject<CIMELoad.DataRec> {
	public CIMECompensator_P(String name) {
		super(name, new CIMELoad.DataRec());
	}
}
