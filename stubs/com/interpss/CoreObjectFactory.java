// Stand-in for InterPSS, which no registry here serves: only what this project calls.
package com.interpss;

import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.BaseAclfNetwork;

public class CoreObjectFactory {
	public static AclfNetwork createAclfNetwork() {
		return new AclfNetwork();
	}

	/**
	 * Creates an in-service bus and adds it to the network; an id already there is an
	 * InterpssException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static AclfBus createAclfBus(String id, BaseAclfNetwork net) throws InterpssException {
		AclfBus bus = new AclfBus(id);
		net.addBus(bus);
		return bus;
	}

	public static AclfGen createAclfGen(String id) {
		return new AclfGen(id);
	}

	public static AclfLoad createAclfLoad(String id) {
		return new AclfLoad(id);
	}

	public static AclfBranch createAclfBranch() {
		return new AclfBranch();
	}
}
