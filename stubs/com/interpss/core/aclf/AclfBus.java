// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

public class AclfBus extends BaseAclfBus<AclfGen, AclfLoad> {
	public AclfBus(String id) {
		super(id);
	}
}
