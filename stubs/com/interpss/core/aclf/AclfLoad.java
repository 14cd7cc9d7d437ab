// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;

public class AclfLoad {
	private String id;
	private String name;
	private boolean status = true;
	private Complex loadCP = Complex.ZERO;
	private AclfLoadCode code;

	public AclfLoad(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Complex getLoadCP() {
		return loadCP;
	}

	public void setLoadCP(Complex loadCP) {
		this.loadCP = loadCP;
	}

	public void setCode(AclfLoadCode code) {
		this.code = code;
	}
}
