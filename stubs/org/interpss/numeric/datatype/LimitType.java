// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package org.interpss.numeric.datatype;

public class LimitType {
	private double max;
	private double min;

	public LimitType(double max, double min) {
		this.max = max;
		this.min = min;
	}

	/**
	 * True when the value lies above max + tolerance or below min - tolerance.
	 */
	public boolean isViolated(double value, double tolerance) {
		return value > this.max + tolerance || value < this.min - tolerance;
	}
}
