// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

public enum AclfBranchCode {
	LINE, XFORMER
}
