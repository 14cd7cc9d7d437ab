/*
 * Tests CIMEModel2AclfNetAdapter. Each test builds a CIMEModelContainer through the helpers
 * island, node, xfr and line. It then runs map2modle, and mapOffObject2model when needed, and
 * checks the AclfNetwork by flattening its buses and branches into strings with str. JUnit creates
 * a new test instance per method, so c starts empty each time. xfr puts every winding on island 1
 * with fixed I_t, I_S, I_P and I_Q values.
 */
package cn.sg.adapter.lmodel.cime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import cn.sg.model.cime.CIMEIsland;
import cn.sg.model.cime.CIMEModelContainer;
import cn.sg.model.cime.common.CIMEModelUtil;
import cn.sg.model.cime.network.*;
import cn.sg.model.cime.topology.CIMESubstation;
import cn.sg.model.cime.topology.CIMETopoNode;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBranchCode;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfNetwork;

public class CIMEModel2AclfNetAdapterTest {
	private static final double D = 1e-5;
	private final CIMEModelContainer c = new CIMEModelContainer();

	/**
	 * Island I1's ref node has V 1.02, so I1 is live; I2's ref node has V 0, so I2 is dead. After
	 * both passes, dead-island buses and branches follow the live ones, are inactive, and have
	 * base voltage 0.
	 */
	@Test
	public void mapsLiveThenDeadIslands() {
		island("I1", "E.A.220.1");
		island("I2", "E.B.220.2");
		node("E.A.220.1", 1.02f, 10, "220", "I1");
		node("E.A.110.2", 1, 5, "110", "I1");
		node("E.A.35.3", 1, 0, "35", "I1");
		// This node becomes T3's neutral bus, named "T3中性点", with a 1000.0 V base.
		node("E.A.1.4", 1, 0, "中性点", "I1");
		node("E.B.220.1", 1.01f, -5, "220", "I1");
		node("E.B.220.2", 0, 0, "220", "I2");
		node("E.B.110.3", 0, 0, "110", "I2");
		var u = new CIMEUnit("G1");
		u.getDataRec().setNode("E.B.220.1");
		u.getDataRec().setIsland(1);
		u.getDataRec().setP(50);
		u.getDataRec().setQ(20);
		c.getNetModel().getUnits().add(u);
		var l = new CIMELoad("L1");
		l.getDataRec().setNode("E.A.110.2");
		l.getDataRec().setIsland(1);
		l.getDataRec().setP(30);
		l.getDataRec().setQ(10);
		c.getNetModel().getLoads().add(l);
		// A compensator's Q 20 becomes -0.2, with the sign reversed, and the load is inactive
		// because island 2 is dead.
		var sh = new CIMECompensator_P("C1");
		sh.getDataRec().setNode("E.B.110.3");
		sh.getDataRec().setIsland(2);
		sh.getDataRec().setQ(20);
		c.getNetModel().getCompensator_Ps().add(sh);
		// The converter also gives its name, V1, to the ref bus.
		var cv = new CIMEConverter("V1");
		cv.getDataRec().setN_ACName("E.A.220.1");
		cv.getDataRec().setPac(100);
		cv.getDataRec().setQac(30);
		c.getNetModel().getConverters().add(cv);
		xfr("T2", '2', "E.A.220.1", "E.A.110.2", null, 0.1f);
		xfr("T3", '3', "E.A.220.1", "E.A.110.2", "E.A.35.3", 0.05f);
		var s = new CIMECompensator_S("S1");
		s.getDataRec().setI_node("E.A.110.2");
		s.getDataRec().setJ_node("E.B.220.1");
		s.getDataRec().setI_island(1);
		s.getDataRec().setJ_island(1);
		s.getDataRec().setZk_pu(0.02f);
		c.getNetModel().getCompensator_Ss().add(s);
		// Ln3 is added first, but it appears after Ln2 in the branch list. The live pass maps only
		// lines with a live end, such as Ln1 and Ln2; Ln3 and Ln4 wait for the dead pass.
		line("Ln3", "E.B.220.2", "E.B.110.3", 1, 1);
		line("Ln1", "E.A.220.1", "E.B.220.1", 0, 0);
		line("Ln2", "E.B.220.1", "E.B.220.2", 0, 1);
		// after Ln2 has made E.B.220.2: a line with no live end is the dead pass's alone
		line("Ln4", "E.B.220.2", "E.B.220.9", 1, 1);

		AclfNetwork net = run(true);

		assertEquals("[E.A.220.1 220000.0 true, E.A.110.2 110000.0 true, E.A.35.3 35000.0 true, "
				+ "E.A.1.4 1000.0 true, E.B.220.1 220000.0 true, E.B.220.2 0.0 false, E.B.110.3 0.0 false, "
				+ "E.B.220.9 0.0 false]",
				str(net.getBusList(), b -> b.getId() + " " + b.getBaseVoltage() + " " + b.isActive()));
		// Branches follow their mapping order: transformers, series compensators, lines from the
		// live pass, then lines from the dead pass. All use circuit number 1.
		assertEquals("[T2 E.A.220.1>E.A.110.2 1 true, T3-高 E.A.220.1>E.A.1.4 1 true, "
				+ "T3-低 E.A.110.2>E.A.1.4 1 true, T3-中 E.A.35.3>E.A.1.4 1 true, "
				+ "S1 E.A.110.2>E.B.220.1 1 true, Ln1 E.A.220.1>E.B.220.1 1 true, "
				+ "Ln2 E.B.220.1>E.B.220.2 1 false, Ln3 E.B.220.2>E.B.110.3 1 false, "
				+ "Ln4 E.B.220.2>E.B.220.9 1 false]",
				str(net.getBranchList(), b -> b.getName() + " " + b.getFromAclfBus().getId() + ">"
						+ b.getToAclfBus().getId() + " " + b.getCircuitNumber() + " " + b.isActive()));
		AclfBranch t2 = net.getBranch("E.A.220.1", "E.A.110.2", "1");
		assertEquals(AclfBranchCode.XFORMER, t2.getBranchCode());
		assertEquals(1.05, t2.getFromTurnRatio(), D);
		assertEquals(1.0, t2.getToTurnRatio(), D);
		assertEquals(472.4, t2.getRatingAmps(), 0.1);
		assertEquals("1", t2.getDesc());

		AclfBus a1 = net.getBus("E.A.220.1"), b1 = net.getBus("E.B.220.1");
		// A live island's ref bus becomes the swing bus; its angle of 10 degrees is stored in
		// radians, and its desired magnitude is the node's V of 1.02.
		assertEquals(AclfGenCode.SWING, a1.getGenCode());
		assertEquals(Math.toRadians(10), a1.getVoltageAng(), D);
		assertEquals(Math.toRadians(10), a1.getDesiredVoltAng(), D);
		assertEquals(1.02, a1.getDesiredVoltMag(), D);
		assertEquals("V1", a1.getName());
		assertEquals("T3中性点", net.getBus("E.A.1.4").getName());
		assertLoad(a1, 0, "V1", 1.0, 0.3, true);
		assertLoad(net.getBus("E.A.110.2"), 0, "L1", 0.3, 0.1, true);
		assertLoad(net.getBus("E.B.110.3"), 0, "C1", 0, -0.2, false);
		// line open at its far end: charging seen from B1, j0.05 + 1 / (j0.1 - j20)
		assertLoad(b1, 0, "Ln2@ln", 0, -0.1002513, true);
		// The unit's P 50 and Q 20 become bus generation of 0.5 + j0.2, and the same 0.5 appears
		// in the contributing generator list.
		assertEquals(AclfGenCode.GEN_PQ, b1.getGenCode());
		assertEquals(0.5, b1.getGenP(), D);
		assertEquals(0.2, b1.getGenQ(), D);
		assertEquals(0.5, b1.getContributeGenList().get(0).getGen().getReal(), D);
	}

	/**
	 * Only I1 has a ref node that exists with a nonzero V. I2's ref node has V 0, "0" names no
	 * node, E.A.220.9 was never created, and substation E.Z does not exist, so islands I2 to I5
	 * get off 1.
	 */
	@Test
	public void islandWithoutLiveRefNodeIsSwitchedOff() {
		CIMEIsland[] is = { island("I1", "E.A.220.1"), island("I2", "E.A.220.2"), island("I3", "0"),
				island("I4", "E.A.220.9"), island("I5", "E.Z.220.1") };
		for (int i = 1; i <= 4; i++)
			node("E.A.220." + i, i == 2 ? 0 : 1, 0, "220", "I" + i);
		// Without the dead pass, the network holds only the live island's bus.
		AclfNetwork net = run(false);
		assertEquals("[0, 1, 1, 1, 1]", str(List.of(is), i -> "" + i.getDataRec().getOff()));
		assertEquals("[E.A.220.1]", str(net.getBusList(), AclfBus::getId));
	}

	/**
	 * Both transformers have Xi_pu 0.001, so each becomes a load of 0.4 + j0.1 on E.A.220.1, in
	 * list order. Their four branches, one for T2 and three for T3, stay inactive, and so do the
	 * other three buses.
	 */
	@Test
	public void xfrMarkedByXi0001BecomesLoadOnFromBus() {
		island("I1", "E.A.220.1");
		node("E.A.220.1", 1, 0, "220", "I1");
		node("E.A.110.2", 1, 0, "110", "I1");
		node("E.A.35.3", 1, 0, "35", "I1");
		node("E.A.1.4", 1, 0, "1", "I1");
		xfr("T2", '2', "E.A.220.1", "E.A.110.2", null, 0.001f);
		xfr("T3", '3', "E.A.220.1", "E.A.110.2", "E.A.35.3", 0.001f);
		AclfNetwork net = run(false);
		AclfBus a1 = net.getBus("E.A.220.1");
		assertLoad(a1, 0, "T2", 0.4, 0.1, true);
		assertLoad(a1, 1, "T3", 0.4, 0.1, true);
		assertEquals("[true, false, false, false]", str(net.getBusList(), AclfBus::isActive));
		assertEquals(4, net.getBranchList().size());
		assertFalse(net.getBranchList().stream().anyMatch(AclfBranch::isActive));
	}

	/**
	 * Devices on E.A.220.9, which has no topo node, are dropped. L1 sits on a real bus but has P
	 * and Q of 0, so its load is added inactive. The island's ref bus is still the swing bus.
	 */
	@Test
	public void liveDevicesOnNodesWithoutBusAreSkipped() {
		island("I1", "E.A.220.1");
		node("E.A.220.1", 1, 0, "220", "I1");
		var u = new CIMEUnit("G9");
		var l9 = new CIMELoad("L9");
		var sh = new CIMECompensator_P("C9");
		var l1 = new CIMELoad("L1");
		// Unit and shunt-compensator records are CIMELoad.DataRec subtypes, so one loop sets the
		// node and island on all four.
		for (CIMELoad.DataRec r : List.of(u.getDataRec(), l9.getDataRec(), sh.getDataRec(), l1.getDataRec())) {
			r.setNode("E.A.220.9");
			r.setIsland(1);
		}
		l1.getDataRec().setNode("E.A.220.1");
		c.getNetModel().getUnits().add(u);
		c.getNetModel().getLoads().addAll(List.of(l9, l1));
		c.getNetModel().getCompensator_Ps().add(sh);
		AclfNetwork net = run(false);
		assertEquals("[E.A.220.1]", str(net.getBusList(), AclfBus::getId));
		assertLoad(net.getBus("E.A.220.1"), 0, "L1", 0, 0, false);
		assertEquals(AclfGenCode.SWING, net.getBus("E.A.220.1").getGenCode());
	}

	/**
	 * Parentheses are removed when node ids become bus ids, so "华北.甲站(新).500.1" becomes
	 * "华北.甲站新.500.1". The first pass maps only island I1. T5 and L5 on dead island I2 join only
	 * after mapOffObject2model.
	 */
	@Test
	public void devicesOnNodeIdsWithParenthesesJoinFormattedBuses() {
		island("I1", "华北.甲站(新).500.1");
		island("I2", "0");
		node("华北.甲站(新).500.1", 1.02f, 0, "500", "I1");
		node("华北.甲站(新).220.2", 1, 0, "220", "I1");
		node("华北.甲站(新).35.3", 1, 0, "35", "I1");
		node("华北.甲站(新).1.4", 1, 0, "中性点", "I1");
		node("华北.乙站(老).500.2", 1, 0, "500", "I1");
		for (String n : new String[] { "500.1", "220.2", "35.3" })
			node("华北.丙站(旧)." + n, 0, 0, n.split("\\.")[0], "I2");
		xfr("T3", '3', "华北.甲站(新).500.1", "华北.甲站(新).220.2", "华北.甲站(新).35.3", 0.05f);
		var t5 = xfr("T5", '3', "华北.丙站(旧).500.1", "华北.丙站(旧).220.2", "华北.丙站(旧).35.3", 0.05f);
		// xfr puts every winding on island 1, so T5 is moved to island 2 through the returned
		// record.
		t5.setI_island(2);
		t5.setJ_island(2);
		t5.setK_island(2);
		var l = new CIMELoad("L5");
		l.getDataRec().setNode("华北.丙站(旧).35.3");
		l.getDataRec().setIsland(2);
		c.getNetModel().getLoads().add(l);
		line("LN1", "华北.甲站(新).500.1", "华北.乙站(老).500.2", 0, 0);

		// The adapter is built here rather than through run because the network is checked between
		// the two passes.
		CIMEModel2AclfNetAdapter a = new CIMEModel2AclfNetAdapter(c);
		a.map2modle();
		AclfNetwork net = a.getNet();
		assertEquals("[T3-高 华北.甲站新.500.1>华北.甲站新.1.4, T3-低 华北.甲站新.220.2>华北.甲站新.1.4, "
				+ "T3-中 华北.甲站新.35.3>华北.甲站新.1.4, LN1 华北.甲站新.500.1>华北.乙站老.500.2]",
				str(net.getBranchList(), b -> b.getName() + " " + b.getFromAclfBus().getId() + ">"
						+ b.getToAclfBus().getId()));
		AclfBus ref = net.getBus("华北.甲站新.500.1");
		assertEquals(AclfGenCode.SWING, ref.getGenCode());
		assertEquals(1.02, ref.getDesiredVoltMag(), D);

		a.mapOffObject2model();
		assertFalse(net.getBusList().stream().anyMatch(b -> b.getId().contains("(旧).35.3")));
		AclfBranch t5m = net.getBranchList().stream().filter(b -> b.getName().equals("T5-中")).findFirst().get();
		assertEquals("L5", t5m.getFromAclfBus().getContributeLoadList().get(0).getName());
	}

	/**
	 * Both passes must report true. off chooses whether the dead pass runs.
	 */
	private AclfNetwork run(boolean off) {
		CIMEModel2AclfNetAdapter a = new CIMEModel2AclfNetAdapter(c);
		assertTrue(a.map2modle());
		if (off)
			assertTrue(a.mapOffObject2model());
		return a.getNet();
	}

	private CIMEIsland island(String name, String ref) {
		CIMEIsland i = new CIMEIsland(name);
		i.getDataRec().setRef_bus(ref);
		c.getIslands().add(i);
		return i;
	}

	/**
	 * The substation is the first two id parts, so "E.A.220.1" joins substation "E.A". The
	 * substation is created on first use and reused after that.
	 */
	private void node(String id, float v, float ang, String vbase, String island) {
		String subName = CIMEModelUtil.getSubstationName(id);
		CIMESubstation sub = c.getTopoModel().getObject(subName);
		if (sub == null)
			c.getTopoModel().getSubstations().add(sub = new CIMESubstation(subName));
		CIMETopoNode n = new CIMETopoNode(id);
		n.getDataRec().setV(v);
		n.getDataRec().setAng(ang);
		n.getDataRec().setVbase(vbase);
		n.getDataRec().setIsland(island);
		sub.getTopoNodes().add(n);
	}

	private CIMETransformer.DataRec xfr(String name, char type, String i, String j, String k, float xi) {
		var t = new CIMETransformer(name);
		var r = t.getDataRec();
		r.setType(type);
		r.setI_node(i);
		r.setJ_node(j);
		r.setK_node(k);
		r.setI_island(1);
		r.setJ_island(1);
		r.setK_island(1);
		r.setXi_pu(xi);
		r.setI_t(1.05f);
		r.setI_S(180);
		r.setI_P(40);
		r.setI_Q(10);
		c.getNetModel().getTransformers().add(t);
		return r;
	}

	/**
	 * Lines get X 0.1 and B 0.05 with R left at 0; iOff and jOff set each end's off flag.
	 */
	private void line(String name, String i, String j, int iOff, int jOff) {
		var l = new CIMEAcLine(name);
		var r = l.getDataRec();
		r.setI_node(i);
		r.setJ_node(j);
		r.setI_off(iOff);
		r.setJ_off(jOff);
		r.setX_pu(0.1f);
		r.setB_pu(0.05f);
		c.getNetModel().getAcLines().add(l);
	}

	/**
	 * The load is taken by its position in the bus's contributing loads, and its complex power is
	 * compared part by part.
	 */
	private static void assertLoad(AclfBus bus, int index, String name, double p, double q, boolean on) {
		AclfLoad load = bus.getContributeLoadList().get(index);
		assertEquals(name, load.getName());
		assertEquals(p, load.getLoadCP().getReal(), D);
		assertEquals(q, load.getLoadCP().getImaginary(), D);
		assertEquals(on, load.isActive());
	}

	/**
	 * Maps each element, then relies on List.toString to produce the "[a, b]" form the assertions
	 * compare against.
	 */
	private static <T> String str(List<T> list, java.util.function.Function<T, Object> f) {
		return list.stream().map(f).collect(Collectors.toList()).toString();
	}
}
