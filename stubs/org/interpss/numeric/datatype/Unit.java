// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package org.interpss.numeric.datatype;

public class Unit {
	public enum UnitType {
		kV, Deg, Rad, mW, PU
	}
}
