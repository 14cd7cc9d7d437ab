/*
 * Checks that PSASPSimuParamCacheAdapter, pointed at the folder of PSASP sample files, picks the
 * right parser class and field layout for each file name. It also checks that parseSTFile fills
 * its four maps from the ST files.
 */
package cn.sg.adapter.lmodel.param;

import static org.junit.Assert.assertEquals;

import cn.sg.adapter.lmodel.psasp.parser.*;
import cn.sg.adapter.lmodel.psasp.parser.acsc.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PSASPSimuParamCacheAdapterTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so the maps filled by parseSTFile in
	 * one test never reach the other.
	 */
	private final PSASPSimuParamCacheAdapter adapter = new PSASPSimuParamCacheAdapter("src/test/resources/psasp/");

	// Each file gets its parser and layout; LF.NL4 and ST.NS4 records span 8 and 5 lines, blank lines are skipped.
	@Test
	public void getListParsesEachFile() throws Exception {
		// Each row holds a file name, the parser class its records must have, the record count, a
		// field name and that field's value in the first record; for example, LF.L5 gives two
		// PSASPGenDataParser records, the first with IDName 华东.甲厂.1G.
		Object[][] cases = {
			{ "LF.L1", PSASPBusDataParser.class, 1, "BusName", "母线甲" },
			{ "LF.L2", PSASPLineDataParser.class, 1, "IDName", "L1" },
			{ "LF.L3", PSASPXfrDataParser.class, 1, "IDName", "T1" },
			{ "LF.L5", PSASPGenDataParser.class, 2, "IDName", "华东.甲厂.1G" },
			{ "LF.L6", PSASPLoadDataParser.class, 1, "IDName", "D1" },
			{ "LF.NL4", PSASPHVDCDataParser.class, 1, "Id_Min", "0.3" },
			{ "ST.NS4", PSASPHVDCSTDataParser.class, 1, "Ctrl_Par", "2" },
			{ "ST.S2", PSASPBranchZeroSeqDataParser.class, 1, "IDName", "甲乙线" },
			{ "ST.S3", PSASPXfrZeroSeqDataParser.class, 1, "IDName", "甲变" },
			{ "ST.S5", PSASPGenAcscDynParser.class, 2, "IDName", "华东.甲厂.1G" },
			{ "ST.S6", PSASPLoadAcscDynParser.class, 1, "IDName", "负荷1" } };
		for (Object[] c : cases) {
			String file = (String) c[0];
			List<? extends BasePSASPDataParser> list = adapter.getList(file);
			// The file name is the assertion message, so a failure names the row that broke.
			assertEquals(file, c[2], list.size());
			assertEquals(file, c[1], list.get(0).getClass());
			assertEquals(file, c[4], list.get(0).getString((String) c[3]));
		}
	}

	// The four maps are keyed by IDName; a repeated generator IDName keeps the last record.
	@Test
	public void parseSTFileKeysByIDName() throws Exception {
		adapter.parseSTFile();
		assertEquals(Collections.singleton("甲乙线"), adapter.getStBranchMap().keySet());
		assertEquals(Collections.singleton("甲变"), adapter.getStXfrMap().keySet());
		assertEquals(Collections.singleton("负荷1"), adapter.getStLoadMap().keySet());
		assertEquals(1, adapter.getStGenMap().size());
		// Tj is compared as the text "9.", so the field comes back from getString as written in
		// the file, not reformatted as a number.
		assertEquals("9.", adapter.getStGenMap().get("华东.甲厂.1G").getString("Tj"));
	}
}
