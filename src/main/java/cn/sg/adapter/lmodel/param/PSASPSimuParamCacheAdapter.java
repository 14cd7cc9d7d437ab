/*
 * Loads PSASP text data files from one directory into lists of parser objects, one parser per
 * record, and caches four sequence and dynamic tables as maps keyed by each record's IDName.
 * getList opens a file under the directory and picks the record layout from the file name. It then
 * asks getParser for a fresh parser of the matching type for each record. parseSTFile calls
 * getList for ST.S2, ST.S3, ST.S5 and ST.S6 and fills the maps that the getters return, so each
 * getter returns null until parseSTFile has run.
 */
package cn.sg.adapter.lmodel.param;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.parser.BasePSASPDataParser;
import cn.sg.adapter.lmodel.psasp.parser.PSASPBusDataParser;
import cn.sg.adapter.lmodel.psasp.parser.PSASPGenDataParser;
import cn.sg.adapter.lmodel.psasp.parser.PSASPHVDCDataParser;
import cn.sg.adapter.lmodel.psasp.parser.PSASPLineDataParser;
import cn.sg.adapter.lmodel.psasp.parser.PSASPLoadDataParser;
import cn.sg.adapter.lmodel.psasp.parser.PSASPXfrDataParser;
import cn.sg.adapter.lmodel.psasp.parser.acsc.PSASPBranchZeroSeqDataParser;
import cn.sg.adapter.lmodel.psasp.parser.acsc.PSASPGenAcscDynParser;
import cn.sg.adapter.lmodel.psasp.parser.acsc.PSASPHVDCSTDataParser;
import cn.sg.adapter.lmodel.psasp.parser.acsc.PSASPLoadAcscDynParser;
import cn.sg.adapter.lmodel.psasp.parser.acsc.PSASPXfrZeroSeqDataParser;

import com.diffplug.common.base.Errors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.ieee.odm.common.ODMException;

/**
 * 
 * 仿真相关天生模型数据缓存Cache
 *
 */
public class PSASPSimuParamCacheAdapter {
	/**
	 * Keyed by IDName; a record whose IDName lookup throws is stored under a null key instead of
	 * failing the whole file.
	 */
	private Map<String,PSASPBranchZeroSeqDataParser> stBranchMap;
	private Map<String,PSASPXfrZeroSeqDataParser> stXfrMap;
	private Map<String,PSASPGenAcscDynParser> stGenMap;
	private Map<String,PSASPLoadAcscDynParser> stLoadMap;
	
	/**
	 * Joined to file names with no separator in getList, so it must end with a path separator,
	 * e.g. "data/" plus "ST.S2" gives "data/ST.S2".
	 */
	private String dir;
	
	public PSASPSimuParamCacheAdapter(String dir) {
		this.dir=dir;
	}
	
	public Map<String,PSASPBranchZeroSeqDataParser> getStBranchMap(){
		return this.stBranchMap;
	}
	
	public Map<String,PSASPXfrZeroSeqDataParser> getStXfrMap(){
		return this.stXfrMap;
	}
	
	public Map<String,PSASPGenAcscDynParser> getStGenMap(){
		return this.stGenMap;
	}
	
	public Map<String,PSASPLoadAcscDynParser> getStLoadMap(){
		return this.stLoadMap;
	}
	
	public void parseSTFile() throws ODMException, IOException {
		// Collectors.toMap throws IllegalStateException if two records share an IDName. The raw
		// Map casts rely on getParser returning the matching parser type for each file.
		this.stBranchMap = (Map) getList("ST.S2").stream().collect(Collectors.toMap(Errors.suppress().wrapFunctionWithDefault((BasePSASPDataParser parser)->parser.getString("IDName"), null), parser->parser)); 
		this.stXfrMap = (Map) getList("ST.S3").stream().collect(Collectors.toMap(Errors.suppress().wrapFunctionWithDefault((BasePSASPDataParser parser)->parser.getString("IDName"), null), parser->parser)); 
		// Unlike the other three tables, ST.S5 is filled with put, so a later duplicate IDName
		// replaces the earlier one, and a record whose put throws is skipped silently.
		this.stGenMap = new HashMap<>();
		getList("ST.S5").forEach(Errors.suppress().wrap((BasePSASPDataParser parser)->{
			this.stGenMap.put(parser.getString("IDName"),(PSASPGenAcscDynParser)parser);
		}));
		this.stLoadMap = (Map) getList("ST.S6").stream().collect(Collectors.toMap(Errors.suppress().wrapFunctionWithDefault((BasePSASPDataParser parser)->parser.getString("IDName"), null), parser->parser));
	}
	
	/**
	 * 解析文件
	 */
	public List<? extends BasePSASPDataParser> getList(String filename) throws ODMException, IOException{
		File file = new File(this.dir + filename);
		InputStream stream = null;
		BufferedReader din = null;
		try {
			stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw e;
		}
		try {
			// Data files are decoded as GBK so Chinese names are read correctly.
			din = new BufferedReader(new InputStreamReader(stream, "GBK"));// 中文支持
		} catch (UnsupportedEncodingException e1) {
			throw e1;
		}
		List<? extends BasePSASPDataParser> parserList = null;
		// LF.NL4 records span 8 physical lines, which are joined without separators into one
		// string before parsing. Trailing lines that do not fill a group of 8 are dropped, and a
		// file shorter than 8 lines leaves parserList null.
		if(filename.equals("LF.NL4")) {
			int lineCount = 0;
			List<PSASPHVDCDataParser> localParserList = new ArrayList<>();
			String lineBuffer = "";
			for(String line : din.lines().collect(Collectors.toList())) {
				lineCount++;
				lineBuffer += line;
				if(lineCount%8==0){
					PSASPHVDCDataParser parser = (PSASPHVDCDataParser)getParser(filename);
					try {
						parser.parseFields(lineBuffer);
					} catch (ODMException e) {
						// Closing the stream before rethrowing keeps the file handle from staying
						// open when one grouped record fails to parse.
						stream.close();
						throw e;
					}
					lineBuffer = "";
					localParserList.add(parser);
					parserList = localParserList;
				}
			}
		}else if(filename.equals("ST.NS4")) {
			// ST.NS4 works the same way with groups of 5 lines, e.g. 12 lines give two records and
			// drop the last 2.
			int lineCount = 0;
			List<PSASPHVDCSTDataParser> localParserList = new ArrayList<>();
			String lineBuffer = "";
			for(String line : din.lines().collect(Collectors.toList())) {
				lineCount++;
				lineBuffer+=line;
				if(lineCount%5==0){
					PSASPHVDCSTDataParser parser = (PSASPHVDCSTDataParser)getParser(filename);
					try {
						parser.parseFields(lineBuffer);
					} catch (ODMException e) {
						stream.close();
						throw e;
					}
					lineBuffer = "";
					localParserList.add(parser);
					parserList = localParserList;
				}
			}
		}else {
			// Other files hold one record per non-empty line, parsed on a parallel stream; toList
			// still keeps file order. A line whose parsing throws is replaced by the default
			// parser, which is created once when the pipeline is built, so all failed lines share
			// that one unparsed object.
			parserList = din.lines().parallel().filter(line->!line.equals("")).map(Errors.suppress().wrapFunctionWithDefault(given->{
				BasePSASPDataParser parser = getParser(filename);
				parser.parseFields(given);
				return parser;
			}, getParser(filename))).collect(Collectors.toList());
		}
		
		try {
			stream.close();
		} catch (IOException e) {
			throw e;
		}
		return parserList;
	}
	

	/**
	 * Maps each known file name to a new parser; LF.NL4 and ST.S3 use the V7_x layout, the other
	 * LF files V6_x, and any other name returns null. A new instance per call is needed because
	 * each parser is kept in the result list holding one record's fields.
	 */
	private BasePSASPDataParser getParser(String filename) {
		if(filename.equals("LF.L1"))
			return new PSASPBusDataParser(PSASPODMAdapter.Version.V6_x);
		if(filename.equals("LF.L2"))
			return new PSASPLineDataParser(PSASPODMAdapter.Version.V6_x);
		if(filename.equals("LF.L3"))
			return new PSASPXfrDataParser(PSASPODMAdapter.Version.V6_x);
		if(filename.equals("LF.NL4"))
			return new PSASPHVDCDataParser(PSASPODMAdapter.Version.V7_x);
		if(filename.equals("ST.NS4"))
			return new PSASPHVDCSTDataParser();
		if(filename.equals("LF.L5"))
			return new PSASPGenDataParser(PSASPODMAdapter.Version.V6_x);
		if(filename.equals("LF.L6"))
			return new PSASPLoadDataParser(PSASPODMAdapter.Version.V6_x);
		
		if(filename.equals("ST.S2"))
			return new PSASPBranchZeroSeqDataParser();
		if(filename.equals("ST.S3"))
			return new PSASPXfrZeroSeqDataParser(PSASPODMAdapter.Version.V7_x);
		if(filename.equals("ST.S5"))
			return new PSASPGenAcscDynParser();
		if(filename.equals("ST.S6"))
			return new PSASPLoadAcscDynParser();
		
		return null;
	}

}
