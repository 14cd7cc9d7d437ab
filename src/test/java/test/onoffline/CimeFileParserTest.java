/*
 * Writes a small CIM/E file in GBK into a JUnit temporary folder and checks how CimeFileParser and
 * OnOffLineDeviceNameMappingUtil read it. It also checks that a folder without the file makes the
 * util's factory fail.
 */
package test.onoffline;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser;
import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping;
import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping.DeviceNameMappingDirection;
import cn.sg.adapter.lmodel.on_offline.util.OnOffLineDeviceNameMappingUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Set;

import org.ieee.odm.common.ODMException;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CIM/E rules the mappers rest on.
 */
public class CimeFileParserTest {

	/**
	 * The rule creates a fresh folder before each test and deletes it afterwards, so
	 * testMissingFile sees an empty folder.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A quoted value keeps its space; header, comment and unasked blocks give no rows.
	 */
	@Test
	public void testFormat() throws Exception {
		// The util is given only the folder, and it reads this file name from it.
		File elog = new File(dir.getRoot(), "data_integrate.elog");
		// The map_st block has an entity header, an @ column line, a // comment and one # row; the
		// map_old block comes after it with its own row.
		Files.write(elog.toPath(), ("<! Entity=国调 !>\n<map_st::国调>\n@ num name_on name_off\n// 注释\n"
				+ "# 1 '国调.鹅城 换流站' 粤惠州换流站\n</map_st::国调>\n"
				+ "<map_old::国调>\n@ num name_on name_off\n# 1 国调.旧站 粤旧站\n</map_old::国调>\n").getBytes("GBK"));

		Hashtable<String, Set<IOnOffDeviceNameMapping.MappingInfo>> st = OnOffLineDeviceNameMappingUtil
				.newInstance(DeviceNameMappingDirection.OffToOn, dir.getRoot().getPath())
				.getDeviceTypeMappings(IOnOffDeviceNameMapping.DeviceType.Station);
		// OffToOn keys station mappings by name_off (粤惠州换流站) and the value holds the name_on, with
		// its quoted space kept.
		Assert.assertEquals("[粤惠州换流站]", st.keySet().toString());
		Assert.assertEquals("国调.鹅城 换流站", st.get("粤惠州换流站").iterator().next().getName());
		// Asking for map_st alone leaves map_old unparsed, so its node is null.
		Assert.assertNull(CimeFileParser.parseFile(elog.getPath(), new String[] { "map_st" }).getCimeFileNode("map_old"));
	}

	@Test
	public void testMissingFile() throws Exception {
		try {
			// With no file in the folder, the factory throws a RuntimeException whose cause is an
			// ODMException.
			OnOffLineDeviceNameMappingUtil.newInstance(DeviceNameMappingDirection.OnToOff, dir.getRoot().getPath());
			Assert.fail();
		} catch (RuntimeException e) {
			Assert.assertTrue(e.getCause() instanceof ODMException);
		}
	}
}
