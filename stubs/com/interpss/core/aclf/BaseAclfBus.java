// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexUtils;
import org.interpss.numeric.datatype.Unit.UnitType;

public class BaseAclfBus<TGen extends AclfGen, TLoad extends AclfLoad> {
	private String id;
	private String name = "";
	private Object desc = "";
	private boolean status = true;
	private long number;
	private int sortNumber;
	private double voltageMag = 1.0;
	private double voltageAng;
	private double desiredVoltMag = 1.0;
	private double desiredVoltAng;
	private double baseVoltage;
	private AclfGenCode genCode = AclfGenCode.NON_GEN;
	private AclfLoadCode loadCode;
	private double genP;
	private double genQ;
	private List<TGen> contributeGenList = new ArrayList<TGen>() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean add(TGen gen) {
			gen.parentBus = BaseAclfBus.this;
			return super.add(gen);
		}
	};
	private List<TLoad> contributeLoadList = new ArrayList<>();

	public BaseAclfBus(String id) {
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

	public Object getDesc() {
		return desc;
	}

	public void setDesc(Object desc) {
		this.desc = desc;
	}

	public boolean isActive() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public int getSortNumber() {
		return sortNumber;
	}

	void setSortNumber(int sortNumber) {
		this.sortNumber = sortNumber;
	}

	public Complex getVoltage() {
		return ComplexUtils.polar2Complex(voltageMag, voltageAng);
	}

	public void setVoltage(Complex v) {
		this.voltageMag = v.abs();
		this.voltageAng = v.getArgument();
	}

	public double getVoltageMag() {
		return voltageMag;
	}

	public void setVoltageMag(double mag) {
		this.voltageMag = mag;
	}

	public double getVoltageAng() {
		return voltageAng;
	}

	public void setVoltageAng(double ang) {
		this.voltageAng = ang;
	}

	public double getDesiredVoltMag() {
		return desiredVoltMag;
	}

	public void setDesiredVoltMag(double mag) {
		this.desiredVoltMag = mag;
	}

	public double getDesiredVoltAng() {
		return desiredVoltAng;
	}

	public void setDesiredVoltAng(double ang) {
		this.desiredVoltAng = ang;
	}

	/**
	 * In volts.
	 */
	public double getBaseVoltage() {
		return baseVoltage;
	}

	public void setBaseVoltage(double volts) {
		this.baseVoltage = volts;
	}

	public void setBaseVoltage(double v, UnitType unit) {
		this.baseVoltage = unit == UnitType.kV ? v * 1000.0 : v;
	}

	public AclfGenCode getGenCode() {
		return genCode;
	}

	public void setGenCode(AclfGenCode genCode) {
		this.genCode = genCode;
	}

	public void setLoadCode(AclfLoadCode loadCode) {
		this.loadCode = loadCode;
	}

	public double getGenP() {
		return genP;
	}

	public void setGenP(double genP) {
		this.genP = genP;
	}

	public double getGenQ() {
		return genQ;
	}

	public void setGenQ(double genQ) {
		this.genQ = genQ;
	}

	/**
	 * A gen added here gets this bus as its parent bus.
	 */
	public List<TGen> getContributeGenList() {
		return contributeGenList;
	}

	public List<TLoad> getContributeLoadList() {
		return contributeLoadList;
	}
}
