// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;
import org.interpss.numeric.datatype.LimitType;

public class AclfGen {
	private String id;
	private String name;
	private boolean status = true;
	private Complex gen = Complex.ZERO;
	private LimitType pGenLimit;
	private LimitType qGenLimit;
	BaseAclfBus<?, ?> parentBus;

	public AclfGen(String id) {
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

	public Complex getGen() {
		return gen;
	}

	public void setGen(Complex gen) {
		this.gen = gen;
	}

	public LimitType getPGenLimit() {
		return pGenLimit;
	}

	public void setPGenLimit(LimitType limit) {
		this.pGenLimit = limit;
	}

	public void setQGenLimit(LimitType limit) {
		this.qGenLimit = limit;
	}

	/**
	 * The bus whose contribute gen list this gen was last added to.
	 */
	public BaseAclfBus<?, ?> getParentBus() {
		return parentBus;
	}
}
