// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.common.exp;

public class InterpssException extends Exception {
	private static final long serialVersionUID = 1L;

	public InterpssException(String msg) {
		super(msg);
	}
}
