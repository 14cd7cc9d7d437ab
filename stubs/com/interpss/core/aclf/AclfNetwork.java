// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

public class AclfNetwork extends BaseAclfNetwork<AclfBus, AclfBranch> {
	public AclfNetwork() {
	}
}
