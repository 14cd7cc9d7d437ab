package cn.sg.adapter.lmodel.cime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.parser.PSASPGenDataParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.ieee.odm.common.ODMException;
import org.junit.Test;

public class CIMEModelMapperTest {

	// Every generator goes into genSet, the Type 0 (" 0", trimmed) one into swingGenSet too.
	@Test
	public void mapInputDataFillsGenSets() throws Exception {
		CIMEModelMapper mapper = new CIMEModelMapper("src/test/resources/psasp/LF.L5", null);
		mapper.mapInputData();
		assertEquals(new HashSet<>(Arrays.asList("华东.甲厂.1G", "华东.乙厂.2G")), mapper.genSet);
		assertEquals(Collections.singleton("华东.甲厂.1G"), mapper.swingGenSet);
	}

	// A short record, a Type that is not a number and a field the layout lacks are ODMExceptions.
	@Test
	public void badRecordsThrow() {
		CIMEModelMapper mapper = new CIMEModelMapper(null, null);
		assertThrows(ODMException.class, () -> mapper.mapInputLine("1,1,0,"));
		assertThrows(ODMException.class, () -> mapper.mapInputLine("1,1,x,0,0,1,0,0,0,0,0,'G','G',"));
		assertThrows(ODMException.class, () -> new PSASPGenDataParser(PSASPODMAdapter.Version.V7_x).getString("Nope"));
	}
}
