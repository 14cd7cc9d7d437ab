// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;

public class AclfBranch {
	private String name;
	private String desc;
	private boolean status = true;
	private AclfBranchCode branchCode;
	private Complex z = Complex.ZERO;
	private double fromTurnRatio = 1.0;
	private double toTurnRatio = 1.0;
	private Complex fromShuntY = Complex.ZERO;
	private Complex toShuntY = Complex.ZERO;
	private double ratingAmps;
	AclfBus fromBus;
	AclfBus toBus;
	String circuitNumber;

	public AclfBranch() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isActive() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public AclfBranchCode getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(AclfBranchCode branchCode) {
		this.branchCode = branchCode;
	}

	public void setZ(Complex z) {
		this.z = z;
	}

	public double getFromTurnRatio() {
		return fromTurnRatio;
	}

	public void setFromTurnRatio(double ratio) {
		this.fromTurnRatio = ratio;
	}

	public double getToTurnRatio() {
		return toTurnRatio;
	}

	public void setToTurnRatio(double ratio) {
		this.toTurnRatio = ratio;
	}

	public void setFromShuntY(Complex y) {
		this.fromShuntY = y;
	}

	public void setToShuntY(Complex y) {
		this.toShuntY = y;
	}

	public double getRatingAmps() {
		return ratingAmps;
	}

	public void setRatingAmps(double amps) {
		this.ratingAmps = amps;
	}

	public AclfBus getFromAclfBus() {
		return fromBus;
	}

	public AclfBus getToAclfBus() {
		return toBus;
	}

	public String getCircuitNumber() {
		return circuitNumber;
	}
}
