// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

public enum AclfGenCode {
	SWING, GEN_PQ, NON_GEN
}
