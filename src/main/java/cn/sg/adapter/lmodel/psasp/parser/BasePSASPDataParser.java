package cn.sg.adapter.lmodel.psasp.parser;

import java.util.Arrays;
import java.util.List;

import org.ieee.odm.common.ODMException;

/**
 * One PSASP record: a line of comma-separated values, read by the field names the subclass
 * gives in file order.
 */
public abstract class BasePSASPDataParser {
	private final List<String> fieldNames;
	private String[] values;

	protected BasePSASPDataParser(String[] fieldNames) {
		this.fieldNames = Arrays.asList(fieldNames);
	}

	public void parseFields(String line) throws ODMException {
		String[] fields = line.split(",");
		if (fields.length < fieldNames.size())
			throw new ODMException("PSASP record has " + fields.length + " values, " + fieldNames.size() + " expected: " + line);
		this.values = fields;
	}

	/** The value trimmed and without its single quotes */
	public String getString(String name) throws ODMException {
		int i = fieldNames.indexOf(name);
		if (i < 0)
			throw new ODMException("Unknown PSASP field: " + name);
		return values[i].trim().replace("'", "");
	}

	public int getInt(String name) throws ODMException {
		String value = getString(name);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ODMException("PSASP field " + name + " is not a number: " + value);
		}
	}
}
