// Stand-in for IEEE ODM (org.ieee.odm), which no registry here serves: only what this project calls.
package org.ieee.odm.common;

public class ODMException extends Exception {
	private static final long serialVersionUID = 1L;

	public ODMException(String msg) {
		super(msg);
	}
}
