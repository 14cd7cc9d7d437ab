/*
 * Checks a bidirectional device-name mapping between an "on" and an "off" naming scheme, with both
 * directions loaded from one data directory before any test runs. Each test looks up a name in one
 * direction and checks that the expected partner name and device type are among the results. It
 * then looks up that partner in the reverse direction and checks that the first name comes back.
 * Most tests also assert exactly one result per direction. The two static mappers are the only
 * shared state, and no test changes them.
 */
package test.onoffline;

import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping;
import cn.sg.adapter.lmodel.on_offline.util.OnOffLineDeviceNameMappingUtil;
import cn.sg.common.RTModelException;

import java.util.Set;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnOfflineNameMappingTest {

	/**
	 * Built once in load() and shared by every test; queries take on-side names and return entries
	 * describing off-side names.
	 */
	private static IOnOffDeviceNameMapping onToOff;
	/**
	 * Reverse of onToOff, built from the same directory, so every test can check a pair from both
	 * sides.
	 */
	private static IOnOffDeviceNameMapping offToOn;

	/**
	 * Both mappers read the same data directory, so each round trip checks one data set from both
	 * sides. The path uses forward slashes and is relative to the working directory. A
	 * RTModelException while loading fails every test in the class.
	 */
	@BeforeClass
	public static void load() throws RTModelException {

		onToOff = OnOffLineDeviceNameMappingUtil.newInstance(
						IOnOffDeviceNameMapping.DeviceNameMappingDirection.OnToOff,
						"testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp");

		// Only the direction argument differs from the call above; a change to the data path must
		// be made in both calls.
		offToOn = OnOffLineDeviceNameMappingUtil.newInstance(
						IOnOffDeviceNameMapping.DeviceNameMappingDirection.OffToOn,
						"testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp");
	}

	@Test
	public void testSt() {
		String onName = "国调.鹅城换流站";
		String offName = "粤惠州换流站";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getStationNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.Station);
		
		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getStationNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.Station);

		// dealMappingInfo only proves the expected entry is present; these size checks also fail
		// the test if a lookup returns extra entries.
		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testT2w() {
		String onName = "江苏.阳城厂/1号主变";
		String offName = "阳城电厂#1主变_2w";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getT2wNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.T2W);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getT2wNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.T2W);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testT3w() {
		String onName = "河南.洹安站/洹#1主变";
		String offName = "豫洹安站#1主变";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getT3wNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.T3W);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getT3wNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.T3W);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testLn() {
		String onName = "华中.葛岗线";
		// Names are compared with String.equals in dealMappingInfo, so the expected value must
		// match the stored string exactly, suffix included.
		String offName = "AC302089_ac";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getAcLnNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.ACLN);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getAcLnNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.ACLN);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testScap() {
		String onName = "华中.奉节串补站/500kV.盘龙Ⅰ线串补";
		String offName = "AC25_ac";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getScapNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.SCAP);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getScapNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.SCAP);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testPcap() {
		String onName = "国调.高岭换流站/500kV.高沙I线高抗";
		String offName = "辽高沙甲高侧DK_1_1#电抗器";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getPcapNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.PCAP);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getPcapNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.PCAP);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testUn() {
		String onName = "江苏.阳城厂/21kV.#1机";
		String offName = "国阳城_1-21";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getUnitNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.UNIT);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getUnitNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.UNIT);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	/**
	 * Tests a many-to-one case: several on-side loads share one off-side name, so the reverse
	 * lookup returns several entries.
	 */
	@Test
	public void testLd() {
		String onName = "国调.鹅城换流站/500kV.鹅博乙线负荷";
		String offName = "粤惠州500@vr_ld";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getLoadNames(onName);
		Assert.assertTrue(offInfo.size() == 1);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.LOAD);

		Assert.assertTrue(offInfo.size() == 1);

		// A different on-side load yields the same off-side name, which is what makes the reverse
		// result larger than one.
		offInfo = onToOff.getLoadNames("国调.鹅城换流站/500kV.鹅博甲线负荷");
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.LOAD);

		// Repeats the first query after other lookups to confirm that earlier calls leave its
		// result at a single entry.
		offInfo = onToOff.getLoadNames("国调.鹅城换流站/500kV.鹅博乙线负荷");
		Assert.assertTrue(offInfo.size() == 1);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.LOAD);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getLoadNames(offName);
		// Three on-side loads map to this off name, so the reverse set must hold exactly three
		// entries.
		Assert.assertTrue(onInfo.size() == 3);
		// The checks below name two distinct loads (the last repeats onName), so the third entry
		// is covered only by the size assertion above.
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.LOAD);
		dealMappingInfo(onInfo, "国调.鹅城换流站/500kV.鹅博甲线负荷", IOnOffDeviceNameMapping.DeviceType.LOAD);
		dealMappingInfo(onInfo, "国调.鹅城换流站/500kV.鹅博乙线负荷", IOnOffDeviceNameMapping.DeviceType.LOAD);
	}

	/**
	 * This test and the next use the same on-side DC line name but different lookup methods, and
	 * each method yields a different off-side name.
	 */
	@Test
	public void testDln_pos() {
		String onName = "国调.德宝直流极1线路";
		String offName = "德宝直流";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getDclnPositiveNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.DCLNPOSITIVE);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getDclnPositiveNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.DCLNPOSITIVE);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testDln_neg() {
		String onName = "国调.德宝直流极1线路";
		String offName = "德宝直流-陕送川";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getDclnNegitiveNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.DCLNNEGITIVE);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getDclnNegitiveNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.DCLNNEGITIVE);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testBus() {
		String onName = "国调.鹅城换流站/500kV.I母";
		String offName = "粤惠州500";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getBusNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.BUS);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getBusNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.BUS);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	/**
	 * Crosses device types: an on-side load maps to an off-side two-winding transformer. The
	 * returned entry's type therefore describes the other side, giving T2W in the forward lookup
	 * and LOAD in the reverse one.
	 */
	@Test
	public void testLd_t2w() {
		String onName = "江苏.阳城厂/6kV.厂用负荷";
		String offName = "阳城电厂#1厂变_2w";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getLoadNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.T2W);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getT2wNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.LOAD);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	/**
	 * Same cross-type pattern as testLd_t2w, with a three-winding transformer as the off-side
	 * device.
	 */
	@Test
	public void testLd_t3w() {
		String onName = "河南.洹安站/35kV.洹安负荷";
		String offName = "豫洹安站#2主变";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getLoadNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.T3W);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getT3wNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.LOAD);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	/**
	 * Same cross-type pattern, with the off-side device found through getPcapNames.
	 */
	@Test
	public void testLd_pcap() {
		String onName = "国调.高岭换流站/66kV.站用负荷";
		String offName = "辽高岭_1#电容器";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getLoadNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.PCAP);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getPcapNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.LOAD);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	/**
	 * This test and testCv_neg use one on-side converter name; getConverterNames and
	 * getConverterNegitiveNames each return their own off-side name.
	 */
	@Test
	public void testCv() {
		String onName = "国调.泰州换流站/800kV.极2低端换流器";
		String offName = "国泰换__-525_负极@2";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getConverterNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.CONVERTER);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getConverterNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.CONVERTER);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testCv_neg() {
		String onName = "国调.泰州换流站/800kV.极2低端换流器";
		String offName = "国泰换__525_正极@2";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getConverterNegitiveNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.CONVERTERNEGITIVE);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getConverterNegitiveNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.CONVERTERNEGITIVE);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	@Test
	public void testDln2() {
		String onName = "国调.锡泰直流极1线路";
		// The off-side name is one composite string and is compared as a whole, not split into its
		// parts.
		String offName = "蒙锡换51_直流PD-国泰换__-525_直流PD";

		Set<IOnOffDeviceNameMapping.MappingInfo> offInfo = onToOff.getDclnWireNames(onName);
		dealMappingInfo(offInfo, offName, IOnOffDeviceNameMapping.DeviceType.DCLNWIRE);

		Set<IOnOffDeviceNameMapping.MappingInfo> onInfo = offToOn.getDclnWireNames(offName);
		dealMappingInfo(onInfo, onName, IOnOffDeviceNameMapping.DeviceType.DCLNWIRE);

		Assert.assertTrue(offInfo.size() == 1);
		Assert.assertTrue(onInfo.size() == 1);
	}

	/**
	 * Shared assertion helper. It asserts that the set is non-null and non-empty, then that at
	 * least one entry matches both the name and the device type. A name found under a different
	 * type does not count. Order in the set does not matter, and anyMatch gives the same boolean
	 * on a parallel stream as on a sequential one.
	 */
	private void dealMappingInfo(Set<IOnOffDeviceNameMapping.MappingInfo> info, String name,
			IOnOffDeviceNameMapping.DeviceType type) {

		// Checked first so that a null result fails as an assertion rather than as a
		// NullPointerException from size() below.
		Assert.assertTrue(info != null );
		// anyMatch on an empty set would also return false; this separate check lets an empty
		// result fail on its own line.
		Assert.assertTrue(info.size() > 0 );
		Assert.assertTrue(info.parallelStream().anyMatch(inf -> {
			// name and type are the receivers of equals, so an entry whose getName() or
			// getDeviceType() returns null simply does not match instead of throwing.
			if (name.equals(inf.getName()) && type.equals(inf.getDeviceType())) {
				return true;
			}
			return false;
		}));
	}
}
