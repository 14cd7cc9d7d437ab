package cn.sg.adapter.lmodel.rdbase;

import com.interpss.core.aclf.AclfBus;

public class PModel2LModeltHelper {
	/**
	 * Names the bus when it has no name yet; null or empty counts as no name.
	 */
	public static void setBusNameIfAbcent(AclfBus bus, String name) {
		if (bus.getName() == null || bus.getName().isEmpty())
			bus.setName(name);
	}
}
