// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss.core.aclf;

public class Zone {
	private int number;
	private String name;

	public Zone(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
