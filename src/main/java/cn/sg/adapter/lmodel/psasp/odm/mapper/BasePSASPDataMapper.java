/*
 * Reads a PSASP data file as GBK and hands each non-empty line, in file order, to the subclass's
 * mapInputLine. The constructor keeps only the file name; dataParser is not set here.
 */
package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.BaseAclfModelParser;
import org.ieee.odm.schema.NetworkXmlType;

/**
 * Reads a PSASP data file (GBK) and maps it one record line at a time.
 */
public abstract class BasePSASPDataMapper {
	protected BasePSASPDataParser dataParser;

	private String filename;

	public BasePSASPDataMapper(String filename, BaseAclfModelParser<? extends NetworkXmlType> parser) {
		this.filename = filename;
	}

	public abstract void mapInputLine(String line) throws ODMException;

	public void mapInputData() throws ODMException, IOException {
		// try-with-resources closes the reader even when mapInputLine throws partway through the
		// file.
		try (BufferedReader din = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "GBK"))) {
			String line;
			// Only zero-length lines are skipped; a line of spaces is still passed on.
			while ((line = din.readLine()) != null)
				if (!line.isEmpty())
					mapInputLine(line);
		}
	}
}
