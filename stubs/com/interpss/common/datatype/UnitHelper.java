// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.common.datatype;

import org.apache.commons.math3.complex.Complex;
import org.interpss.numeric.datatype.Unit.UnitType;

public class UnitHelper {
	public static double angleConversion(double angle, UnitType from, UnitType to) {
		if (from == to)
			return angle;
		if (from == UnitType.Deg && to == UnitType.Rad)
			return Math.toRadians(angle);
		if (from == UnitType.Rad && to == UnitType.Deg)
			return Math.toDegrees(angle);
		throw new IllegalArgumentException("no angle conversion from " + from + " to " + to);
	}

	/**
	 * Power between mW and per unit on a base given in kVA: 1 mW is 1000 kW.
	 */
	public static double pConversion(double p, double baseKva, UnitType from, UnitType to) {
		return p * pFactor(baseKva, from, to);
	}

	public static Complex pConversion(Complex p, double baseKva, UnitType from, UnitType to) {
		return p.multiply(pFactor(baseKva, from, to));
	}

	private static double pFactor(double baseKva, UnitType from, UnitType to) {
		if (from == to)
			return 1.0;
		if (from == UnitType.mW && to == UnitType.PU)
			return 1000.0 / baseKva;
		if (from == UnitType.PU && to == UnitType.mW)
			return baseKva / 1000.0;
		throw new IllegalArgumentException("no power conversion from " + from + " to " + to);
	}
}
