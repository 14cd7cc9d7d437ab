/*
 * Builds an InterPSS AC load-flow network from a CIME model container. map2modle turns each node
 * of a live island into a bus, then attaches generators, loads, shunt and converter injections,
 * transformers, series compensators and AC lines, looking buses up by node ids with parentheses
 * stripped, and finally makes each live island's reference bus a swing bus. mapOffObject2model
 * adds the devices of dead islands and the fully switched-off branches to the same network,
 * creating out-of-service buses on demand through getOffBus. Both methods share the net field, the
 * star-bus counters and the degree setting. In the steps wrapped by Errors.suppress, a failure on
 * one record skips only that record.
 */
package cn.sg.adapter.lmodel.cime;

import cn.sg.adapter.lmodel.rdbase.PModel2LModeltHelper;
import cn.sg.model.cime.CIMEModelContainer;
import cn.sg.model.cime.common.CIMEModelUtil;
import cn.sg.model.cime.network.CIMETransformer;
import cn.sg.model.cime.topology.CIMESubstation;
import cn.sg.model.cime.topology.CIMETopoNode;

import com.diffplug.common.base.Errors;
import com.interpss.CoreObjectFactory;
import com.interpss.common.datatype.UnitHelper;
import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBranchCode;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfLoadCode;
import com.interpss.core.aclf.AclfNetwork;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.math3.complex.Complex;
import org.interpss.numeric.datatype.LimitType;
import org.interpss.numeric.datatype.Unit;

/**
 * Holds one AclfNetwork that grows with every mapping call. A new adapter starts from the empty
 * network made in the constructor unless setNet replaces it.
 */
public class CIMEModel2AclfNetAdapter {
	/**
	 * When true (the default), node angles are read as degrees and converted to radians.
	 * setDegResult must be called before map2modle for a change to take effect.
	 */
	private boolean degreeResult = true;
	private final char THREE_WINDINGS_XFR_TYPE = '3';
	private final char TWO_WINDINGS_XFR_TYPE = '2';
	/**
	 * A node voltage exactly equal to this marks a dead node. A dead reference node switches its
	 * island off, and a dead node cannot serve as a star point.
	 */
	private final float DEAD_BUS_VOLTAGE = 0;
	/**
	 * Compared with the voltage-level part of a node name to pick out star-point nodes. It is also
	 * the middle part of the synthetic star ids built by getOffStarBusId.
	 */
	private final String STAR_BUS_BASE_VOLTAGE = "1";
	/**
	 * Values of the off flags in the CIME records: 1 means off and 0 means on.
	 */
	private final int STATUS_OFF = 1;
	private final int STATUS_ON = 0;
	/**
	 * Reference-bus value meaning an island has none, which switches that island off in map2modle.
	 */
	private final String NULL = "0";
	/**
	 * Counts, per substation name, how many star-point nodes getStarBusId has already handed out.
	 * The constructor seeds every substation with 0.
	 */
	private Map<String, Integer> starBusCounters = new LinkedHashMap<>();
	private AclfNetwork net;
	protected CIMEModelContainer container;
	/**
	 * Returned by both mapping methods; only its initializer sets it in this class, so both return
	 * true.
	 */
	private Boolean rtn = true;

	/**
	 * Reports whether an island number has a record in the container and that record is on. A
	 * missing island counts as inactive, so devices in unknown islands are left to
	 * mapOffObject2model.
	 */
	Function<Integer, Boolean> islandIsActive = island -> {
		if (this.container.getIsland(island) == null)
			return false;
		else
			return this.container.getIsland(island).isOnStatus();
	};

	/**
	 * Seeds a zero counter for every substation. getStarBusId unboxes the counter it reads, so a
	 * substation missing here would fail there with a NullPointerException.
	 */
	public CIMEModel2AclfNetAdapter(CIMEModelContainer container) {
		net = CoreObjectFactory.createAclfNetwork();
		this.container = container;

		container.getTopoModel().getSubstations()
				.forEach(sub -> this.starBusCounters.put(sub.getObjName(), 0));
	}

	/**
	 * Maps the live part of the model in a fixed order: islands are judged first, buses are
	 * created for nodes of live islands, devices are hung on those buses, branches follow, and
	 * swing buses come last. Most device steps look their bus up by formatted node id and skip the
	 * device when the bus was not created.
	 */
	public boolean map2modle() {
		// Switches off an island that has no reference bus, whose reference node cannot be found,
		// or whose reference node voltage is exactly 0. The flag written here decides which
		// islands count as active in every later step. The work runs on a parallel stream, and
		// each island writes only its own record.
		this.container.getIslands().parallelStream().forEach(island -> {
			if (NULL.equals(island.getDataRec().getRef_bus()))
				island.getDataRec().setOff(STATUS_OFF);
			else {
				CIMESubstation sub = this.container.getTopoModel()
						.getObject(CIMEModelUtil.getSubstationName(island.getDataRec().getRef_bus()));
				// A missing substation is treated the same as a missing node.
				CIMETopoNode node = sub == null ? null
						: sub.getObject(island.getDataRec().getRef_bus());
				if (node == null)
					island.getDataRec().setOff(STATUS_OFF);
				else if (node.getDataRec().getV() == DEAD_BUS_VOLTAGE)
					island.getDataRec().setOff(STATUS_OFF);
			}
		});

		// Only nodes whose island object exists and is on become buses. Nodes of dead islands are
		// left for mapOffObject2model.
		this.container.getTopoModel()
				.getSubstations().forEach(sub -> sub.getTopoNodes().stream()
						.filter(topoNode -> {
							if (this.container.getObject(
									topoNode.getDataRec().getIsland()) == null)
								return false;
							else
								return this.container
										.getObject(
												topoNode.getDataRec().getIsland())
										.isOnStatus();
						}).forEach(Errors.suppress().wrap(topoNode -> {
							// Only names with exactly four dot-separated parts become buses.
							// Errors.suppress swallows any failure here, such as an unparsable
							// voltage, and the node is then left out.
							if (topoNode.getObjName().split("\\.").length == 4) {
								CIMEModelUtil.getBs(topoNode.getObjName());
									// Bus ids are node names with parentheses removed. Every later
									// lookup formats ids the same way so that devices find these
									// buses.
									String busId = format(topoNode.getObjName());
									AclfBus bus = CoreObjectFactory.createAclfBus(
											busId, net);
									// A Vbase string that contains neither "V" nor "中性点" is parsed
									// directly as kV.
									if (!topoNode.getDataRec().getVbase().contains("V")
											&& !topoNode.getDataRec().getVbase().contains("中性点")) {
										bus.setBaseVoltage(Double.valueOf(
												topoNode.getDataRec().getVbase()),
												Unit.UnitType.kV);
									} else {
										// base voltage taken from the third part of the bus id
										double voltage = Double.valueOf(
												bus.getId().split("\\.")[2]);
										// Example: an id S.B.110.N gives 110 kV, while S.B.0.N
										// reads 0 and falls back to 0.38.
										if (voltage == 0)
											voltage = 0.38;
										bus.setBaseVoltage(voltage, Unit.UnitType.kV);
									}
									bus.setVoltageMag(topoNode.getDataRec().getV());
									if (this.degreeResult) {
										bus.setVoltageAng(UnitHelper.angleConversion(
												topoNode.getDataRec().getAng(),
												Unit.UnitType.Deg, Unit.UnitType.Rad));
									} else {
										bus.setVoltageAng(topoNode.getDataRec().getAng());
									}
									// The island number is stored as the bus description. addXfr
									// copies the from-bus description onto each transformer
									// branch, so those branches carry the island too.
									int islandNumber = CIMEModelUtil.getIslandNumber(
											topoNode.getDataRec().getIsland());
									bus.setDesc(String.valueOf(islandNumber));
							}
						})));

		// Busbars add no equipment. They only offer their name to buses the node step already
		// created, and they run before the device steps.
		this.container.getNetModel().getBusbars().stream().filter(
				(busbar) -> this.islandIsActive
						.apply(busbar.getDataRec().getIsland()))
				.forEach((busbar) -> {
					String busid = format(busbar.getDataRec().getNode());
					AclfBus bus = this.net.getBus(busid);

					if (bus != null) {
						PModel2LModeltHelper.setBusNameIfAbcent(bus, busbar.getObjName());
					}
				});

		this.container.getNetModel().getUnits().stream().filter(
				(unit) -> this.islandIsActive
						.apply(unit.getDataRec().getIsland()))
				.forEach((unit) -> {
					// The generator object is created before the bus check, so a unit without a
					// bus is dropped after its bus id is printed to standard output.
					String busid = format(unit.getDataRec().getNode());
					AclfBus bus = this.net.getBus(busid);
					AclfGen aclfgen = CoreObjectFactory.createAclfGen(unit.getObjName());
					aclfgen.setName(unit.getObjName());
					if (bus == null) {
						System.out.println(busid);
						return;
					}
					// Several units on one bus add up: the bus GenP and GenQ totals grow by each
					// unit's converted P and Q, while each generator also keeps its own complex
					// output. Q goes through the same pConversion call and unit type as P.
					bus.getContributeGenList().add(aclfgen);
					// GEN_PQ is set on every bus that has a unit; only the final swing step
					// overrides it.
					bus.setGenCode(AclfGenCode.GEN_PQ);
					bus.setGenP(bus.getGenP()
							+ UnitHelper.pConversion(unit.getDataRec().getP(),
									this.net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));
					bus.setGenQ(bus.getGenQ()
							+ UnitHelper.pConversion(unit.getDataRec().getQ(),
									this.net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));

					aclfgen.setGen(
							UnitHelper.pConversion(
									new Complex(unit.getDataRec().getP(),
											unit.getDataRec().getQ()),
									this.net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));

					// Limits are the record values divided by 100; for example, a P_max of 300
					// gives 3.
					aclfgen.setPGenLimit(new LimitType(unit.getDataRec().getP_max() / 100,
							unit.getDataRec().getP_min() / 100));
					aclfgen.setQGenLimit(new LimitType(unit.getDataRec().getQ_max() / 100,
							unit.getDataRec().getQ_min() / 100));

					// The voltage setpoint is the magnitude already set on the bus in the node
					// step.
					bus.setDesiredVoltMag(bus.getVoltageMag());

					PModel2LModeltHelper.setBusNameIfAbcent(bus, unit.getObjName());
					// A unit with |P| and |Q| both below 0.001 is switched off, but its near-zero
					// output has already been added to the bus totals.
					if (Math.abs(unit.getDataRec().getP()) < 0.001
							&& Math.abs(unit.getDataRec().getQ()) < 0.001) {
						aclfgen.setStatus(false);
					}
				});

		this.container.getNetModel().getLoads().stream().filter(
				(load) -> this.islandIsActive.apply(load.getDataRec().getIsland()))
				.forEach((load) -> {
					String busid = format(load.getDataRec().getNode());

					// Loads whose bus id starts with "错误元件临时厂站" are skipped. Unlike the unit step,
					// a missing bus skips the load without printing anything.
					if (busid != null && !busid.startsWith("错误元件临时厂站")) {
						AclfBus bus = this.net.getBus(busid);
						if (bus == null)
							return;
						AclfLoad aclfload = CoreObjectFactory.createAclfLoad(load.getObjName());
						aclfload.setName(load.getObjName());

						bus.getContributeLoadList().add(aclfload);
						// Every bus that takes an injection gets CONST_P as its load code. Loads,
						// shunts, converters, transformer flows and line-end loads all add to the
						// same contribution list.
						bus.setLoadCode(AclfLoadCode.CONST_P);
						aclfload.setLoadCP(
								UnitHelper.pConversion(
										new Complex(load.getDataRec().getP(),
												load.getDataRec().getQ()),
										this.net.getBaseKva(), Unit.UnitType.mW,
										Unit.UnitType.PU));

						PModel2LModeltHelper.setBusNameIfAbcent(bus, aclfload.getName());

						// A load with |P| and |Q| both below 0.001 stays attached but out of
						// service.
						if ((Math.abs(load.getDataRec().getP()) < 0.001) && (Math.abs(load.getDataRec().getQ()) < 0.001)) {
							aclfload.setStatus(false);
						}
					}
				});

		this.container.getNetModel().getCompensator_Ps().stream().filter(
				(shunt) -> this.islandIsActive.apply(shunt.getDataRec().getIsland()))
				.forEach((shunt) -> {
					String busid = format(shunt.getDataRec().getNode());
					AclfBus bus = this.net.getBus(busid);
					if (bus == null)
						return;

					// The shunt becomes a load with no real part and the negated Q, so a positive
					// compensator Q appears as a negative reactive load. Its P is read only for
					// the out-of-service test.
					Complex shuntPQ = new Complex(0.0,
							UnitHelper.pConversion(-shunt.getDataRec().getQ(),
									this.net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));
					AclfLoad load = CoreObjectFactory.createAclfLoad(shunt.getObjName());
					load.setName(shunt.getObjName());
					load.setLoadCP(shuntPQ);
					bus.setLoadCode(AclfLoadCode.CONST_P);
					bus.getContributeLoadList().add(load);
					PModel2LModeltHelper.setBusNameIfAbcent(bus, shunt.getObjName());
					if (Math.abs(shunt.getDataRec().getP()) < 0.001
							&& Math.abs(shunt.getDataRec().getQ()) < 0.001) {
						load.setStatus(false);
					}
				});

		// Converters have no island filter here. Each one whose AC node id matches an existing bus
		// becomes a load built from its AC-side Pac and Qac.
		this.container.getNetModel().getConverters().forEach((converter) -> {
			String busid = format(converter.getDataRec().getN_ACName());
			AclfBus bus = this.net.getBus(busid);
			if (bus != null) {
				AclfLoad load = CoreObjectFactory.createAclfLoad(converter.getObjName());
				load.setName(converter.getObjName());
				load.setLoadCP(
						UnitHelper.pConversion(
								new Complex(converter.getDataRec().getPac(),
										converter.getDataRec().getQac()),
								this.net.getBaseKva(), Unit.UnitType.mW,
								Unit.UnitType.PU));
				bus.setLoadCode(AclfLoadCode.CONST_P);
				bus.getContributeLoadList().add(load);
				PModel2LModeltHelper.setBusNameIfAbcent(bus,
						converter.getObjName());
				// The off test uses the converted real part with a 0.01 threshold, not the raw P
				// and Q that the other devices test. Reactive power plays no part in it.
				if (Math.abs(load.getLoadCP().getReal()) < 0.01) {
					load.setStatus(false);
				}
			}
		});

		// A transformer is kept when at least one winding is both in an active island and on.
		// Those whose every winding is dead or off are built by mapOffObject2model.
		this.container.getNetModel().getTransformers().stream().filter((xfr) -> {
			if ((islandIsActive.apply(xfr.getDataRec().getI_island()) && xfr.getDataRec().getI_off() == STATUS_ON)
					|| (islandIsActive.apply(xfr.getDataRec().getJ_island()) && xfr.getDataRec().getJ_off() == STATUS_ON)
					|| (islandIsActive.apply(xfr.getDataRec().getK_island())
							&& xfr.getDataRec().getK_off() == STATUS_ON))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(xfr -> {
			String fromId = format(xfr.getDataRec().getI_node());
			String toId = format(xfr.getDataRec().getJ_node());

			// An off end gets an out-of-service bus only if none exists yet; an existing bus keeps
			// its status. addXfr needs this bus because it reads the from-bus description.
			if (xfr.getDataRec().getI_off() != STATUS_ON) {
				this.getOffBus(fromId, this.net);
			}
			if (xfr.getDataRec().getJ_off() != STATUS_ON) {
				this.getOffBus(toId, this.net);
			}
			if (xfr.getDataRec().getType() == THREE_WINDINGS_XFR_TYPE) {
				// a three-winding transformer is modelled as three branches joined at a star (neutral) bus
				String tertId = format(xfr.getDataRec().getK_node());
				// A null star id, returned when the substation has no live star node, means none
				// of the three branches is built for this transformer.
				String starId = this.getStarBusId(xfr);

				if (starId != null) {
					String separator = "-";
					// Each winding is a branch from its own node to the star bus. The winding tap
					// is on the from side, 1.0 is on the star side, and the name suffix marks the
					// winding.
					AclfBranch hxfr = this.addXfr(xfr.getObjName() + separator + "高",
							fromId, starId, xfr.getDataRec().getRi_pu(),
							xfr.getDataRec().getXi_pu(), xfr.getDataRec().getI_t(),
							1.0);
					if (xfr.getDataRec().getI_off() != STATUS_ON) {
						hxfr.setStatus(false);
					}
					// The rating uses the winding's from-bus base voltage. For example, an S of
					// 180 on a 220 kV (220000 V) bus gives 180 / 220000 / 1.732 × 1e6 ≈ 472.4 A.
					hxfr.setRatingAmps(xfr.getDataRec().getI_S()
							/ hxfr.getFromAclfBus().getBaseVoltage() / Math.sqrt(3)
							* 1E06);
					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
							xfr.getObjName() + "-" + "高");
					AclfBranch lxfr = this.addXfr(xfr.getObjName() + separator + "低",
							toId, starId, xfr.getDataRec().getRj_pu(),
							xfr.getDataRec().getXj_pu(), xfr.getDataRec().getJ_t(),
							1.0);
					lxfr.setRatingAmps(xfr.getDataRec().getJ_S()
							/ lxfr.getFromAclfBus().getBaseVoltage() / Math.sqrt(3)
							* 1E06);
					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(toId),
							xfr.getObjName() + "-" + "低");
					if (xfr.getDataRec().getJ_off() != STATUS_ON) {
						lxfr.setStatus(false);
					}
					// The tertiary bus is created here, after the first two branches and before
					// the third, because addXfr reads the from bus of the tertiary branch.
					if (xfr.getDataRec().getK_off() != STATUS_ON) {
						this.getOffBus(tertId, this.net);
					}
					AclfBranch txfr = this.addXfr(xfr.getObjName() + separator + "中",
							tertId, starId, xfr.getDataRec().getRk_pu(),
							xfr.getDataRec().getXk_pu(), xfr.getDataRec().getK_t(),
							1.0);
					txfr.setRatingAmps(xfr.getDataRec().getK_S()
							/ txfr.getFromAclfBus().getBaseVoltage() / Math.sqrt(3)
							* 1E06);
					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(tertId),
							xfr.getObjName() + "-" + "中");
					if (xfr.getDataRec().getK_off() != STATUS_ON) {
						txfr.setStatus(false);
					}

					// reactance of 0.001 pu: branches are switched off and the high-side flow becomes a load
					if (xfr.getDataRec().getXi_pu() == 0.001f) {
						hxfr.setStatus(false);
						lxfr.setStatus(false);
						txfr.setStatus(false);

						AclfBus bus = net.getBus(fromId);
						AclfLoad aclfload = CoreObjectFactory
								.createAclfLoad(xfr.getObjName());
						aclfload.setName(xfr.getObjName());
						bus.getContributeLoadList().add(aclfload);
						bus.setLoadCode(AclfLoadCode.CONST_P);
						aclfload.setLoadCP(
								UnitHelper.pConversion(
										new Complex(xfr.getDataRec().getI_P(),
												xfr.getDataRec().getI_Q()),
										net.getBaseKva(), Unit.UnitType.mW,
										Unit.UnitType.PU));
						net.getBus(starId).setStatus(false);
						net.getBus(toId).setStatus(false);
						net.getBus(tertId).setStatus(false);
					}
					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(starId),
							xfr.getObjName() + "中性点");
				}
			} else if (xfr.getDataRec().getType() == TWO_WINDINGS_XFR_TYPE) {
				// A zero J-side tap is replaced with 1 before the branch is built, and the change
				// is written back into the source record.
				if (xfr.getDataRec().getJ_t() == 0) {
					xfr.getDataRec().setJ_t(1);
				}

				AclfBranch transformer = this.addXfr(xfr.getObjName(), fromId, toId,
						xfr.getDataRec().getRi_pu(), xfr.getDataRec().getXi_pu(),
						xfr.getDataRec().getI_t(), xfr.getDataRec().getJ_t());
				// The rating uses the I-side S and the from-bus base voltage, worked the same way
				// as the three-winding example above.
				transformer.setRatingAmps(
						(xfr.getDataRec().getI_S() / transformer.getFromAclfBus().getBaseVoltage()
								/ Math.sqrt(3.0) * 1E06));
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
						xfr.getObjName() + "-" + "高");
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(toId),
						xfr.getObjName() + "-" + "低");

				// The branch is switched off when either end flag is off, even though the filter
				// let it through because one end was live.
				if (xfr.getDataRec().getI_off() != STATUS_ON || xfr.getDataRec().getJ_off() != STATUS_ON) {
					transformer.setStatus(false);
				}

				// Unlike the three-winding case, only the J-side bus is switched off here, and the
				// branch is switched off at the end of the block.
				if (xfr.getDataRec().getXi_pu() == 0.001f) {
					AclfBus bus = net.getBus(fromId);
					AclfLoad aclfload = CoreObjectFactory
							.createAclfLoad(xfr.getObjName());
					aclfload.setName(xfr.getObjName());
					bus.getContributeLoadList().add(aclfload);
					bus.setLoadCode(AclfLoadCode.CONST_P);
					aclfload.setLoadCP(
							UnitHelper.pConversion(
									new Complex(xfr.getDataRec().getI_P(),
											xfr.getDataRec().getI_Q()),
									net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));
					net.getBus(toId).setStatus(false);

					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
							xfr.getObjName() + "-" + "高");
					transformer.setStatus(false);
				}
			}
			else {
				if(net.getBus(fromId) != null)
					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
						xfr.getObjName() + "-" + "高");
			}
		}));

		// A series compensator is mapped only when it is on and both of its islands are active.
		this.container.getNetModel().getCompensator_Ss().stream().filter((series) -> {
			if (series.getDataRec().getOff() == STATUS_ON
					&& this.islandIsActive.apply(series.getDataRec().getI_island())
					&& this.islandIsActive.apply(series.getDataRec().getJ_island()))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(series -> {
			String fromId = format(series.getDataRec().getI_node());
			String toId = format(series.getDataRec().getJ_node());
			double x = series.getDataRec().getZk_pu();
			// It becomes a pure-reactance line, with r and b zero, only if no branch with circuit
			// id "1" already joins the two ends. Either way, both end buses are offered names.
			AclfBranch branch = this.net.getBranch(fromId, toId, "1");
			if (branch == null) {
				this.addLine(series.getObjName(), fromId, toId, 0, x, 0)
						.setRatingAmps(series.getDataRec().getIh());
			}
			PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
					series.getObjName() + "-F");
			PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(toId),
					series.getObjName() + "_T");
		}));

		// A line is dropped only when neither end has an active bus. The filter relies on the
		// buses and statuses left by earlier steps, including off buses created in the transformer
		// step.
		this.container.getNetModel().getAcLines()
				.stream().filter(acLine -> {
					if ((net.getBus(format(acLine.getDataRec().getI_node())) == null
							|| !net.getBus(format(acLine.getDataRec().getI_node())).isActive())
							&& (net.getBus(format(acLine.getDataRec().getJ_node())) == null
							|| !net.getBus(format(acLine.getDataRec().getJ_node())).isActive()))
						return false;
					else
						return true;
				})
				.forEach(Errors.suppress().wrap((acLine) -> {
					String fromId = format(acLine.getDataRec().getI_node());
					String toId = format( acLine.getDataRec().getJ_node());
					AclfBus fromBus = this.net.getBus(fromId);
					AclfBus toBus = this.net.getBus(toId);

					Complex z = new Complex(acLine.getDataRec().getR_pu(), acLine.getDataRec().getX_pu());
					double b = acLine.getDataRec().getB_pu();

					// equivalent shunt admittance seen from the energized end of a line open at the other end
					Complex eqnShunY = new Complex(0.0, acLine.getDataRec().getB_pu())
							.add(new Complex(acLine.getDataRec().getR_pu(), acLine.getDataRec().getX_pu())
									.add((new Complex(0.0, acLine.getDataRec().getB_pu())).reciprocal())
									.reciprocal());

					// With both buses present, the line is built normally and switched off if
					// either end flag is off.
					if (toBus != null && fromBus != null) {
						AclfBranch bra = this.addLine(acLine.getObjName(), fromId, toId, z.getReal(), z.getImaginary(),
								b);
						bra.setRatingAmps(acLine.getDataRec().getIh());
						if (acLine.getDataRec().getI_off() == STATUS_OFF || acLine.getDataRec().getJ_off() == STATUS_OFF) {
							bra.setStatus(false);
						}
					} else if (toBus != null && fromBus == null) {
						if (acLine.getDataRec().getI_off() == STATUS_OFF
								&& acLine.getDataRec().getJ_off() == STATUS_ON) {
							AclfLoad load = CoreObjectFactory
									.createAclfLoad(acLine.getObjName() + "@ln");
							load.setName(load.getId());
							toBus.setLoadCode(AclfLoadCode.CONST_P);
							load.setLoadCP(new Complex(eqnShunY.getReal(), -eqnShunY.getImaginary()));
							toBus.getContributeLoadList().add(load);
						}
						this.getOffBus(fromId, this.net).setStatus(false);
						AclfBranch bra = this.addLine(acLine.getObjName(), fromId, toId, z.getReal(), z.getImaginary(),
								b);
						bra.setStatus(false);

					} else if (fromBus != null && toBus == null) {
						if (acLine.getDataRec().getI_off() == STATUS_ON
								&& acLine.getDataRec().getJ_off() == STATUS_OFF) {
							AclfLoad load = CoreObjectFactory
									.createAclfLoad(acLine.getObjName() + "@ln");
							load.setName(load.getId());
							fromBus.setLoadCode(AclfLoadCode.CONST_P);
							load.setLoadCP(new Complex(eqnShunY.getReal(), -eqnShunY.getImaginary()));
							fromBus.getContributeLoadList().add(load);
						}
						this.getOffBus(toId, this.net).setStatus(false);
						AclfBranch bra = this.addLine(acLine.getObjName(), fromId, toId, z.getReal(), z.getImaginary(),
								b);
						bra.setStatus(false);
					}
					// Each end bus that existed before this line is offered the line name plus its
					// own substation name.
					if (fromBus != null) {
						PModel2LModeltHelper.setBusNameIfAbcent(fromBus, acLine.getObjName() + "." +
								CIMEModelUtil.getSubstationName(acLine.getDataRec().getI_node()));
					}
					if (toBus != null) {
						PModel2LModeltHelper.setBusNameIfAbcent(toBus, acLine.getObjName() + "." +
								CIMEModelUtil.getSubstationName(acLine.getDataRec().getJ_node()));
					}
				}));
		// Swing buses are set last, after every device is attached. Each live island's reference
		// bus keeps its present voltage as the setpoint. The lookup uses the formatted reference
		// bus id, and a failure is swallowed.
		this.container.getIslands().forEach(Errors.suppress().wrap(island -> {
			// An island counts as live unless its off flag equals STATUS_OFF, which includes the
			// flags written in the first step. A missing reference bus makes bus null, and the
			// swallowed exception skips that island.
			if (island.getDataRec().getOff() != STATUS_OFF) {
				AclfBus bus = net.getBus(format(island.getDataRec().getRef_bus()));
				bus.setGenCode(AclfGenCode.SWING);
				bus.setDesiredVoltMag(bus.getVoltageMag());
				bus.setDesiredVoltAng(bus.getVoltageAng());
			}
		}));

		return this.rtn;
	}

	/**
	 * Maps what map2modle leaves out: devices of inactive islands and branches whose every end is
	 * dead or off. Each device is added out of service. Devices on a node switch their bus off,
	 * creating it through getOffBus when absent. Most filters negate those of map2modle, and
	 * failures are swallowed per device.
	 */
	public boolean mapOffObject2model() {

		this.container.getNetModel().getBusbars().stream().filter(busbar -> {
			if (!this.islandIsActive.apply(busbar.getDataRec().getIsland()))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(busbar -> {
			// A busbar of a dead island switches its bus off, creating the bus first when none
			// exists.
			String busid = format(busbar.getDataRec().getNode());
			AclfBus bus = this.getOffBus(busid, this.net);
			bus.setStatus(false);

			if (bus != null) {
				PModel2LModeltHelper.setBusNameIfAbcent(bus, busbar.getObjName());
			}
		}));

		this.container.getNetModel().getUnits().stream().filter(unit -> {
			if (!this.islandIsActive.apply(unit.getDataRec().getIsland()))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap((unit) -> {
			// A unit is mapped as in map2modle, but its bus is switched off. The generator itself
			// is switched off only when its P and Q are both near zero.
			String busId = format(unit.getDataRec().getNode());

			AclfBus bus = this.getOffBus(busId, this.net);
			bus.setStatus(false);

			AclfGen aclfgen = CoreObjectFactory.createAclfGen(unit.getObjName());
			aclfgen.setName(unit.getObjName());
			bus.getContributeGenList().add(aclfgen);
			bus.setGenCode(AclfGenCode.GEN_PQ);
			bus.setGenP(bus.getGenP() + UnitHelper.pConversion(unit.getDataRec().getP(),
					this.net.getBaseKva(), Unit.UnitType.mW, Unit.UnitType.PU));

			bus.setGenQ(bus.getGenQ() + UnitHelper.pConversion(unit.getDataRec().getQ(),
					this.net.getBaseKva(), Unit.UnitType.mW, Unit.UnitType.PU));
			aclfgen.setGen(UnitHelper.pConversion(
					new Complex(unit.getDataRec().getP(), unit.getDataRec().getQ()),
					this.net.getBaseKva(), Unit.UnitType.mW, Unit.UnitType.PU));

			aclfgen.setPGenLimit(
					new LimitType(unit.getDataRec().getP_max() / 100,
							unit.getDataRec().getP_min() / 100));
			aclfgen.setQGenLimit(
					new LimitType(unit.getDataRec().getQ_max() / 100,
							unit.getDataRec().getQ_min() / 100));

			bus.setDesiredVoltMag(bus.getVoltageMag());

			PModel2LModeltHelper.setBusNameIfAbcent(bus, unit.getObjName());
			if (Math.abs(unit.getDataRec().getP()) < 0.001
					&& Math.abs(unit.getDataRec().getQ()) < 0.001) {
				aclfgen.setStatus(false);
			}
		}));

		this.container.getNetModel().getLoads().stream().filter(busbar -> {
			if (!this.islandIsActive.apply(busbar.getDataRec().getIsland()))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(load -> {
			String busid = format(load.getDataRec().getNode());

			if (busid != null && !busid.startsWith("错误元件临时厂站")) {
				AclfBus bus = this.getOffBus(busid, this.net);
				bus.setStatus(false);
				// Loads here are created out of service whatever their values.
				AclfLoad aclfload = CoreObjectFactory.createAclfLoad(load.getObjName());

				aclfload.setStatus(false);
				aclfload.setName(load.getObjName());
				bus.getContributeLoadList().add(aclfload);
				bus.setLoadCode(AclfLoadCode.CONST_P);
				aclfload.setLoadCP(
						UnitHelper.pConversion(new Complex(load.getDataRec().getP(), load.getDataRec().getQ()),
								this.net.getBaseKva(), Unit.UnitType.mW, Unit.UnitType.PU));

				PModel2LModeltHelper.setBusNameIfAbcent(bus, aclfload.getName());
			}
		}));

		this.container.getNetModel().getCompensator_Ps().stream().filter((shunt) -> {
			if (!this.islandIsActive.apply(shunt.getDataRec().getIsland()))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(
				(shunt) -> {
					String busid = format(shunt.getDataRec().getNode());
					AclfBus bus = this.getOffBus(busid, this.net);
					bus.setStatus(false);

					// Same sign rule as the live shunt step; the load is always out of service.
					Complex shuntPQ = new Complex(0,
							UnitHelper.pConversion(-shunt.getDataRec().getQ(),
									this.net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));
					AclfLoad load = CoreObjectFactory.createAclfLoad(shunt.getObjName());
					load.setStatus(false);
					load.setName(shunt.getObjName());
					load.setLoadCP(shuntPQ);
					bus.setLoadCode(AclfLoadCode.CONST_P);
					bus.getContributeLoadList().add(load);
					PModel2LModeltHelper.setBusNameIfAbcent(bus,
							shunt.getObjName());
				}));

		// Only converters whose AC bus is not in the network yet are added, each on a new
		// out-of-service bus with an out-of-service load. A converter whose bus exists is left as
		// it is.
		this.container.getNetModel().getConverters().forEach(Errors.suppress().wrap(converter -> {
			String busId = format(converter.getDataRec().getN_ACName());
			AclfBus bus = this.net.getBus(busId);
			if (bus == null) {
				bus = this.getOffBus(busId, this.net);
				bus.setStatus(false);

				AclfLoad load = CoreObjectFactory.createAclfLoad(converter.getObjName());
				load.setName(converter.getObjName());

				load.setStatus(false);
				load.setLoadCP(
						UnitHelper.pConversion(
								new Complex(converter.getDataRec().getPac(), converter.getDataRec().getQac()),
								this.net.getBaseKva(), Unit.UnitType.mW, Unit.UnitType.PU));
				bus.setLoadCode(AclfLoadCode.CONST_P);
				bus.getContributeLoadList().add(load);
				PModel2LModeltHelper.setBusNameIfAbcent(bus, converter.getObjName());
			}
		}));

		// Negation of the live transformer filter: every winding is in an inactive island or off.
		this.container.getNetModel().getTransformers().stream().filter((xfr) -> {
			if ((!this.islandIsActive.apply(xfr.getDataRec().getI_island()) || xfr.getDataRec().getI_off() != STATUS_ON)
					&& (!this.islandIsActive.apply(xfr.getDataRec().getJ_island())
							|| xfr.getDataRec().getJ_off() != STATUS_ON)
					&& (!this.islandIsActive.apply(xfr.getDataRec().getK_island())
							|| xfr.getDataRec().getK_off() != STATUS_ON))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(xfr -> {

			String fromId = format(xfr.getDataRec().getI_node());
			String toId = format(xfr.getDataRec().getJ_node());
			if (xfr.getDataRec().getType() == THREE_WINDINGS_XFR_TYPE) {
				String tertId = format(xfr.getDataRec().getK_node());
				// The star bus gets a synthetic id from getOffStarBusId instead of a live star
				// node. All four buses are created out of service when missing, so that addXfr
				// finds each from bus.
				String starId = this.getOffStarBusId(xfr);
				this.getOffBus(starId, this.net);
				this.getOffBus(fromId, this.net);
				this.getOffBus(toId, this.net);
				this.getOffBus(tertId, this.net);
				String separator = "-";
				AclfBranch hxfr = this.addXfr(xfr.getObjName() + separator + "高", fromId,
						starId, xfr.getDataRec().getRi_pu(), xfr.getDataRec().getXi_pu(), xfr.getDataRec().getI_t(), 1.0);
				hxfr.setRatingAmps((xfr.getDataRec().getI_S()
						/ hxfr.getFromAclfBus().getBaseVoltage() / Math.sqrt(3.0) * 1E06));
				hxfr.setStatus(false);
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
						xfr.getObjName() + "-" + "高");

				AclfBranch lxfr = this.addXfr(xfr.getObjName() + separator + "低", toId, starId,
						xfr.getDataRec().getRj_pu(), xfr.getDataRec().getXj_pu(), xfr.getDataRec().getJ_t(), 1.0);
				lxfr.setRatingAmps((xfr.getDataRec().getJ_S()
						/ lxfr.getFromAclfBus().getBaseVoltage() / Math.sqrt(3.0) * 1E06));
				lxfr.setStatus(false);
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(toId),
						xfr.getObjName() + "-" + "低");

				AclfBranch txfr = this.addXfr(xfr.getObjName() + separator + "中", tertId, starId,
						xfr.getDataRec().getRk_pu(), xfr.getDataRec().getXk_pu(), xfr.getDataRec().getK_t(), 1.0);
				txfr.setRatingAmps((xfr.getDataRec().getK_S()
						/ txfr.getFromAclfBus().getBaseVoltage() / Math.sqrt(3.0) * 1E06));
				txfr.setStatus(false);
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(tertId),
						xfr.getObjName() + "-" + "中");
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(starId),
						xfr.getObjName() + "中性点");
			} else if (xfr.getDataRec().getType() == TWO_WINDINGS_XFR_TYPE) {
				this.getOffBus(fromId, this.net);
				this.getOffBus(toId, this.net);

				// The 0.001 reactance case only adds an out-of-service load at the I-side bus; the
				// branch is still built and switched off below.
				if (xfr.getDataRec().getXi_pu() == 0.001f) {
					AclfBus bus = net.getBus(fromId);
					AclfLoad aclfload = CoreObjectFactory
							.createAclfLoad(xfr.getObjName());

					aclfload.setStatus(false);
					aclfload.setName(xfr.getObjName());

					bus.getContributeLoadList().add(aclfload);
					bus.setLoadCode(AclfLoadCode.CONST_P);
					aclfload.setLoadCP(
							UnitHelper.pConversion(
									new Complex(xfr.getDataRec().getI_P(),
											xfr.getDataRec().getI_Q()),
									net.getBaseKva(), Unit.UnitType.mW,
									Unit.UnitType.PU));
					PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
							xfr.getObjName() + "-" + "高");

				}
				// Same zero-tap replacement as in map2modle, also written back into the record.
				if (xfr.getDataRec().getJ_t() == 0) {
					xfr.getDataRec().setJ_t(1);
				}
				AclfBranch transformer = this.addXfr(xfr.getObjName(), fromId, toId,
						xfr.getDataRec().getRi_pu(), xfr.getDataRec().getXi_pu(),
						xfr.getDataRec().getI_t(), xfr.getDataRec().getJ_t());
				transformer.setRatingAmps(
						(xfr.getDataRec().getI_S() / transformer.getFromAclfBus().getBaseVoltage()
								/ Math.sqrt(3.0) * 1E06));

				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
						xfr.getObjName() + "-" + "高");
				PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(toId),
						xfr.getObjName() + "-" + "低");
				transformer.setStatus(false);
			}
		}));

		// Negation of the live filter: the device is off or either island is inactive. Here the
		// line is always added, without the circuit "1" check, and then switched off.
		this.container.getNetModel().getCompensator_Ss().stream().filter((series) -> {
			if (series.getDataRec().getOff() != STATUS_ON
					|| !this.islandIsActive.apply(series.getDataRec().getI_island())
					|| !this.islandIsActive.apply(series.getDataRec().getJ_island()))
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(series -> {
			String fromId = format(series.getDataRec().getI_node());
			String toId = format(series.getDataRec().getJ_node());
			double x = series.getDataRec().getZk_pu();
			this.getOffBus(fromId, this.net);
			this.getOffBus(toId, this.net);
			AclfBranch branch = this.addLine(series.getObjName(), fromId, toId, 0, x, 0);
			branch.setRatingAmps(series.getDataRec().getIh());
			branch.setStatus(false);

			PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(fromId),
					series.getObjName() + "-F");
			PModel2LModeltHelper.setBusNameIfAbcent(this.net.getBus(toId),
					series.getObjName() + "_T");
		}));

		// Negation of the live AC line filter: neither end has an active bus. Both end buses are
		// created out of service when missing, and the line is added switched off.
		this.container.getNetModel().getAcLines().stream().filter(acLine -> {
			if ((net.getBus(format(acLine.getDataRec().getI_node())) == null
					|| !net.getBus(format(acLine.getDataRec().getI_node())).isActive()
					) && (net.getBus(format(acLine.getDataRec().getJ_node())) == null
					|| !net.getBus(format(acLine.getDataRec().getJ_node())).isActive())
			)
				return true;
			else
				return false;
		}).forEach(Errors.suppress().wrap(acLine -> {
			String fromId = format(acLine.getDataRec().getI_node());
			String toId = format(acLine.getDataRec().getJ_node());

			AclfBus fromBus = this.getOffBus(fromId, this.net);
			AclfBus toBus = this.getOffBus(toId, this.net);

			Complex z = new Complex(acLine.getDataRec().getR_pu(), acLine.getDataRec().getX_pu());
			double b = acLine.getDataRec().getB_pu();

			AclfBranch bra = this.addLine(acLine.getObjName(), fromId, toId, z.getReal(), z.getImaginary(), b);
			bra.setRatingAmps(acLine.getDataRec().getIh());
			bra.setStatus(false);
			if (fromBus != null)
				PModel2LModeltHelper.setBusNameIfAbcent(fromBus, acLine.getObjName() + "." +
						CIMEModelUtil.getSubstationName(acLine.getDataRec().getI_node()));
			if (toBus != null)
				PModel2LModeltHelper.setBusNameIfAbcent(toBus, acLine.getObjName() + "." +
						CIMEModelUtil.getSubstationName(acLine.getDataRec().getJ_node()));
		}));
		return this.rtn;
	}

	/**
	 * Returns an existing bus as it is, with its status unchanged, or creates a new out-of-service
	 * bus in the given network. Creation errors are rethrown to the caller.
	 */
	private AclfBus getOffBus(String busId, AclfNetwork aclfNet) throws InterpssException {
		AclfBus bus = aclfNet.getBus(busId);
		if (bus == null) {
			try {
				bus = CoreObjectFactory.createAclfBus(busId, aclfNet);
				bus.setStatus(false);
			} catch (InterpssException e) {
				throw e;
			}
		}
		return bus;
	}

	/**
	 * Creates a transformer branch and registers it between the two ids. The from bus must already
	 * exist, because its description (the island number from the node step) is copied onto the
	 * branch.
	 */
	private AclfBranch addXfr(String name, String fromId, String toId, double r, double x, double fromTurnRatio,
			double toTurnRatio) throws InterpssException {
		AclfBranch branch = CoreObjectFactory.createAclfBranch();
		branch.setBranchCode(AclfBranchCode.XFORMER);
		branch.setName(name);
		branch.setZ(new Complex(r, x));
		branch.setFromTurnRatio(fromTurnRatio);
		branch.setToTurnRatio(toTurnRatio);
		branch.setDesc((String) this.net.getBus(fromId).getDesc());

		try {
			this.net.addBranch(branch, fromId, toId);
			return branch;
		} catch (InterpssException e) {
			throw e;
		}
	}

	/**
	 * Adds the branch to the network first and only then sets its impedance and end admittances.
	 * The same b goes on both ends rather than being split in half.
	 */
	private AclfBranch addLine(String name, String fromId, String toId, double r, double x, double b)
			throws Exception {
		AclfBranch branch = CoreObjectFactory.createAclfBranch();
		branch.setName(name);
		try {
			this.net.addBranch(branch, fromId, toId);
		} catch (Exception e) {
			throw e;
		}

		branch.setZ(new Complex(r, x));
		branch.setFromShuntY(new Complex(0, b));
		branch.setToShuntY(new Complex(0, b));
		return branch;
	}

	// returns the next unused live star-point node of the transformer's substation, or null if none exists
	private String getStarBusId(CIMETransformer xfr) {
		CIMESubstation sub = this.container.getTopoModel()
				.getObject(CIMEModelUtil
						.getSubstationName(xfr.getDataRec().getI_node()));
		// Star nodes are those whose voltage-level part equals "1" and whose voltage is not 0,
		// kept in the substation's node order.
		List<CIMETopoNode> starNodeList = sub.getTopoNodes().stream().filter(
				(topoNode) -> {
					if (CIMEModelUtil.getVoltageLevel(topoNode.getObjName()).equals(STAR_BUS_BASE_VOLTAGE)
							&& topoNode.getDataRec().getV() != DEAD_BUS_VOLTAGE) {
						return true;
					} else {
						return false;
					}
				}).collect(Collectors.toList());
		if (starNodeList.size() == 0) {
			return null;
		} else {
			// Transformers of one substation take star nodes in turn. With star nodes [N1, N2],
			// the first call returns N1 and sets the counter to 1, and the second returns N2. A
			// third call asks for index 2 and throws IndexOutOfBoundsException, which the
			// transformer step swallows.
			int starIndex = this.starBusCounters.get(sub.getObjName());
			String starId = format(starNodeList.get(starIndex).getObjName());
			this.starBusCounters.put(sub.getObjName(), ++starIndex);
			return starId;
		}
	}

	/**
	 * Builds the id "<substation>.1.<transformer name>"; for example, substation S1 and
	 * transformer T1 give S1.1.T1. The substation name is read from the container object, so a
	 * missing substation throws.
	 */
	private String getOffStarBusId(CIMETransformer xfr) {
		String subName = CIMEModelUtil.getSubstationName(xfr.getDataRec().getI_node());
		CIMESubstation sub = this.container.getTopoModel().getObject(subName);
		return sub.getObjName() + "." + STAR_BUS_BASE_VOLTAGE + "." + xfr.getObjName();
	}

	public AclfNetwork getNet() {
		return this.net;
	}

	/**
	 * Later mapping calls add to the given network; the star counters are not reset.
	 */
	public void setNet(AclfNetwork net) {
		this.net = net;
	}

	/**
	 * Strips every "(" and ")" so that node names match bus ids; for example, A.B(1).C becomes
	 * A.B1.C. A null input throws NullPointerException.
	 */
	private String format(String str) {
		return str.replace("(", "").replace(")", "");
	}

	/**
	 * Affects only buses created by later map2modle calls.
	 */
	public void setDegResult(boolean degResult) {
		this.degreeResult = degResult;
	}
}
