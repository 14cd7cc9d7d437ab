/*
 * Collects generator names from input lines by parsing each line with a PSASP generator field
 * parser, adding its IDName to genSet and also to swingGenSet when its Type field is 0.
 */
package cn.sg.adapter.lmodel.cime;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;
import cn.sg.adapter.lmodel.psasp.parser.PSASPGenDataParser;

import java.util.HashSet;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.BaseAclfModelParser;
import org.ieee.odm.schema.NetworkXmlType;

public class CIMEModelMapper extends BasePSASPDataMapper {
	
	public HashSet<String> genSet = new HashSet<String>(); 
	public HashSet<String> swingGenSet = new HashSet<String>(); 
	
	public CIMEModelMapper(String filename, BaseAclfModelParser<? extends NetworkXmlType> parser) {
		super(filename, parser);
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		// A fresh parser is built for every line, so no field values from the previous line can
		// carry over into this one.
		dataParser = new PSASPGenDataParser(PSASPODMAdapter.Version.V7_x);
		dataParser.parseFields(line);
		// Both sets are HashSets, so a name seen on several lines is stored once.
		genSet.add(dataParser.getString("IDName"));
		if (dataParser.getInt("Type") == 0)
			swingGenSet.add(dataParser.getString("IDName"));
	}
}
