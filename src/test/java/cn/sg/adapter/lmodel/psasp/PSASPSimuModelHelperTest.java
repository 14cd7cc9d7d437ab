/*
 * Builds small InterPSS networks in memory and checks the static PSASPSimuModelHelper methods on
 * them. Those methods move generators onto buses of their own according to the PSASP generator
 * file, keep one swing bus per island, find zone numbers from name prefixes, and number and name
 * buses. The bus and join helpers set up each network; every test starts from a fresh network, so
 * bus ids never clash across tests.
 */
package cn.sg.adapter.lmodel.psasp;

import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfNetwork;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.math3.complex.Complex;
import org.interpss.numeric.datatype.LimitType;
import org.junit.Assert;
import org.junit.Test;

public class PSASPSimuModelHelperTest {

	/**
	 * Adds a bus with this id to the network and hangs one gen on it for each name given; with no
	 * names the bus has no gens.
	 */
	private static AclfBus bus(AclfNetwork net, String id, String... genNames) throws Exception {
		AclfBus bus = CoreObjectFactory.createAclfBus(id, net);
		for (String name : genNames) {
			AclfGen gen = CoreObjectFactory.createAclfGen(name);
			// The gen's name is set apart from its id, and the assertions below read names.
			gen.setName(name);
			bus.getContributeGenList().add(gen);
		}
		return bus;
	}

	/**
	 * Both ids must already be buses in the network.
	 */
	private static void join(AclfNetwork net, String fromId, String toId) throws Exception {
		net.addBranch(CoreObjectFactory.createAclfBranch(), fromId, toId);
	}

	@Test
	public void mapGenData() throws Exception {
		AclfNetwork net = CoreObjectFactory.createAclfNetwork();
		// Of these three gens, 华东.甲厂.1G and 华东.乙厂.2G are the generators that LF.L5 lists (see
		// CIMEModelMapperTest); X is not listed.
		AclfBus swing = bus(net, "S.1", "华东.甲厂.1G", "华东.乙厂.2G", "X");
		swing.setGenCode(AclfGenCode.SWING);
		// The same gen name also sits on a PQ bus, so the P-limit rule below can be checked off
		// the swing bus.
		AclfBus pq = bus(net, "S.2", "华东.乙厂.2G");
		pq.setGenCode(AclfGenCode.GEN_PQ);
		for (AclfBus bus : net.getBusList())
			for (AclfGen gen : bus.getContributeGenList()) {
				gen.setGen(new Complex(1.0, 0.2));
				// Every gen puts out 1.0 + j0.2; its P limit is 2.0 on the swing bus and 0.5
				// elsewhere, so the gen on S.2 is over its limit (1.0 > 0.5).
				gen.setPGenLimit(new LimitType(bus == swing ? 2.0 : 0.5, 0.0));
			}
		// Bus totals match the sum of its three gens: 3 × (1.0 + j0.2) = 3.0 + j0.6.
		swing.setGenP(3.0);
		swing.setGenQ(0.6);

		PSASPSimuModelHelper.mapGenData(net, "src/test/resources/psasp/");

		// the unlisted gen X is a load on its bus; the two listed ones get a bus each
		Assert.assertEquals("X@un", swing.getContributeLoadList().get(0).getName());
		// The load takes the gen's output negated: -(1.0 + j0.2).
		Assert.assertEquals(new Complex(-1.0, -0.2), swing.getContributeLoadList().get(0).getLoadCP());
		Assert.assertTrue(swing.getContributeGenList().isEmpty());
		Assert.assertEquals(AclfGenCode.NON_GEN, swing.getGenCode());
		Assert.assertEquals(0.0, swing.getGenP(), 1e-9);
		// The split-off gens get buses named after the parent id plus ".1" and ".2" in gen-list
		// order, and each keeps the code it had: swing for 1G, PQ for 2G.
		AclfBus gen1 = net.getBus("S.1.1");
		Assert.assertEquals("华东.甲厂.1G", gen1.getContributeGenList().get(0).getName());
		Assert.assertEquals(AclfGenCode.SWING, gen1.getGenCode());
		Assert.assertEquals(AclfGenCode.GEN_PQ, net.getBus("S.1.2").getGenCode());
		// The new bus is joined to the old one by circuit "1", named after the gen with "@vr_ln".
		AclfBranch line = net.getBranch("S.1", "S.1.2", "1");
		Assert.assertEquals("华东.乙厂.2G@vr_ln", line.getName());
		// on a bus that is no swing, a gen past its P limit becomes a load too
		Assert.assertEquals("华东.乙厂.2G@un", pq.getContributeLoadList().get(0).getName());
		Assert.assertEquals(AclfGenCode.NON_GEN, pq.getGenCode());
		// S.1, S.2, S.1.1 and S.1.2 were added in that order, and S.1.2 is the fourth, numbered 4.
		Assert.assertEquals(4, net.getBus("S.1.2").getNumber());
	}

	@Test
	public void setSwingBus() throws Exception {
		AclfNetwork net = CoreObjectFactory.createAclfNetwork();
		// Islands: a1–a2–d1 are joined and b1 stands alone; d1 is out of service, and a1 and b1
		// start as swing buses.
		bus(net, "a1", "G1").setGenCode(AclfGenCode.SWING);
		bus(net, "a2", "G2");
		bus(net, "b1", "G3").setGenCode(AclfGenCode.SWING);
		bus(net, "d1", "G4").setStatus(false);
		join(net, "a1", "a2");
		join(net, "a2", "d1");

		// Traced: G4 sits on the dead bus d1, which is removed. G3 is the first listed name on
		// island {b1}, so b1 stays swing. On island {a1, a2}, G2 comes before G1, so a2 becomes
		// swing and a1 drops to NON_GEN.
		PSASPSimuModelHelper.setSwingBus(net, Arrays.asList("G4", "G3", "G2", "G1"));

		// the dead bus is gone; each island gets one swing, the first listed name in it
		Assert.assertNull(net.getBus("d1"));
		Assert.assertEquals(AclfGenCode.NON_GEN, net.getBus("a1").getGenCode());
		Assert.assertEquals(AclfGenCode.SWING, net.getBus("a2").getGenCode());
		Assert.assertEquals(AclfGenCode.SWING, net.getBus("b1").getGenCode());
		// The a2–d1 branch left with d1, so only a1–a2 remains.
		Assert.assertEquals(1, net.getBranchList().size());
	}

	@Test
	public void zones() throws Exception {
		// Zone records are comma-separated: the number comes from the first field with its spaces
		// trimmed (" 2 " gives 2), and the key is the part of the quoted third field before its
		// dot ('NC.S2' gives NC).
		File file = File.createTempFile("zone", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList("1,x,'EC.S1'", " 2 ,y,'NC.S2'"));
		HashMap<String, Integer> zoneMap = PSASPSimuModelHelper.getZoneMap(file.getPath());
		Assert.assertEquals(Integer.valueOf(2), zoneMap.get("NC"));

		Assert.assertEquals(1, PSASPSimuModelHelper.getZoneNo("EC.黄渡", zoneMap));
		// A prefix that is not in the map gives -111111111.
		Assert.assertEquals(-111111111, PSASPSimuModelHelper.getZoneNo("XX.黄渡", zoneMap));
		AclfNetwork net = CoreObjectFactory.createAclfNetwork();
		// The id prefix XX is not in the map, and no name has been set yet.
		AclfBus bus = bus(net, "XX.S.220.1");
		Assert.assertEquals(-111111111, PSASPSimuModelHelper.getZoneNo(bus, zoneMap));
		// an unknown substation prefix falls back to the bus name's prefix
		bus.setName("NC.bus");
		Assert.assertEquals(2, PSASPSimuModelHelper.getZoneNo(bus, zoneMap));
		// no dot in the id or the name: the whole name is the prefix
		bus = bus(net, "B7");
		bus.setName("NC");
		Assert.assertEquals(2, PSASPSimuModelHelper.getZoneNo(bus, zoneMap));

		// Only zone 1 exists, so setZoneName names it EC and does not create zone 2, though NC → 2
		// is in the map.
		net.addZone(1);
		PSASPSimuModelHelper.setZoneName(net, zoneMap);
		Assert.assertEquals("EC", net.getZone(1).getName());
		Assert.assertNull(net.getZone(2));
	}

	@Test
	public void numberingAndNaming() throws Exception {
		AclfNetwork net = CoreObjectFactory.createAclfNetwork();
		// The first two ids share the substation 华东.黄渡; b3's substation comes from its name,
		// 华东.练塘; b4 has neither a dotted id nor a name.
		bus(net, "华东.黄渡.220.1");
		bus(net, "华东.黄渡.500.2");
		bus(net, "b3").setName("华东.练塘.x");
		bus(net, "b4");

		// Numbers follow the order the buses were added, from 1: the first bus gets 1 and b4 gets
		// 4.
		PSASPSimuModelHelper.arrangePSASPBusNumber(net);
		Assert.assertEquals(1, net.getBus("华东.黄渡.220.1").getNumber());
		Assert.assertEquals(4, net.getBus("b4").getNumber());

		HashMap<String, Integer> info = PSASPSimuModelHelper.getSubstationInfo(net);
		Assert.assertEquals(Integer.valueOf(2), info.get("华东.黄渡"));
		Assert.assertEquals(Integer.valueOf(1), info.get("华东.练塘"));
		// b4, with no substation to take, is counted under the null key.
		Assert.assertEquals(Integer.valueOf(1), info.get(null));

		HashMap<String, Long> noMap = PSASPSimuModelHelper.getSubstationNoMap(net);
		Assert.assertEquals(3, noMap.size());
		// Three substations share the sum 6, which fits numbers 1, 2 and 3; the check does not fix
		// which substation gets which number.
		Assert.assertEquals(6L, noMap.values().stream().mapToLong(Long::longValue).sum());

		// PSASP names are wrapped in single quotes.
		Assert.assertEquals("'a'", PSASPSimuModelHelper.getPSASPName("a"));
		// Type 32 maps to "-中", while 30 gives the empty string.
		Assert.assertEquals("-中", PSASPSimuModelHelper.getTypeName(32));
		Assert.assertEquals("", PSASPSimuModelHelper.getTypeName(30));
		// The pole comes from the text after 极: II gives 2, 1 gives 1, and a name without 极 gives
		// 0.
		Assert.assertEquals(2, PSASPSimuModelHelper.getPole("锡泰极II低端"));
		Assert.assertEquals(1, PSASPSimuModelHelper.getPole("锡泰极1"));
		Assert.assertEquals(0, PSASPSimuModelHelper.getPole("锡泰"));
	}
}
