/*
 * Reads a CIM/E text file as GBK and keeps only the blocks whose names were asked for, collecting
 * their data rows. parseFile walks the lines once and keeps two pieces of state, the current node
 * and the current column list. An opening tag selects or creates the node for its name and resets
 * the columns. An "@" line swaps in a new column list, each "#" line becomes a row bound to the
 * list in effect at that moment, and a closing tag ends the block. getStringNoSingleQuotes then
 * finds a value by its column's position.
 */
package cn.sg.adapter.lmodel.cime.parser;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ieee.odm.common.ODMException;

/**
 * CIM/E 文本文件解析: 块以 <Name::Entity ...> 开始, 以 </Name::Entity> 结束;
 * "@" 行为列名, "#" 行为数据行, 其余行(文件头 <! ... !>, // 注释, 空行)不含数据。
 */
public class CimeFileParser {

	// 以空白分隔的值, 单引号内的值可含空格
	private static final Pattern VALUE = Pattern.compile("'[^']*'|\\S+");

	/**
	 * 以 GBK 读入文件, 只保留名称在 nodeNames 中的块; 同名的块合并为一个节点
	 */
	public static CimeFile parseFile(String path, String[] nodeNames) throws ODMException {
		List<String> lines;
		try {
			// A byte sequence that is not valid GBK makes readAllLines throw an IOException, so it
			// is reported through the same ODMException.
			lines = Files.readAllLines(Paths.get(path), Charset.forName("GBK"));
		} catch (IOException e) {
			throw new ODMException("cannot read CIM/E file " + path + ": " + e);
		}
		Set<String> names = new HashSet<>(Arrays.asList(nodeNames));
		CimeFile file = new CimeFile();
		CimeFileNode node = null;
		List<String> columns = new ArrayList<>();
		for (String line : lines) {
			String text = line.trim();
			// The order of these tests matters: "</" and "<!" both start with "<", so they must be
			// caught before the opening-tag branch. After a close, node is null, so lines outside
			// a requested block are dropped.
			if (text.startsWith("</")) {
				node = null;
			} else if (text.startsWith("<!")) {
				continue;
			} else if (text.startsWith("<")) {
				// The name is the text before the first "::", so "<Bus::Region>" gives "Bus". A
				// tag with no "::" keeps the rest of the line, so "<Bus>" gives "Bus>", which
				// matches no requested name.
				String name = text.substring(1).split("::")[0];
				// computeIfAbsent merges blocks of the same name into one node. A block that was
				// not requested sets node to null, so all of its lines are skipped.
				node = names.contains(name) ? file.nodes.computeIfAbsent(name, n -> new CimeFileNode()) : null;
				columns = new ArrayList<>();
			} else if (node != null && text.startsWith("@")) {
				// This builds a new list rather than clearing the old one, so rows read earlier
				// keep their columns.
				columns = split(text.substring(1));
			} else if (node != null && text.startsWith("#")) {
				// A "#" line before any "@" line in its block pairs with an empty column list, and
				// every lookup on that row throws.
				node.rows.add(new CimeFileRow(columns, split(text.substring(1))));
			}
		}
		return file;
	}

	/**
	 * Splits a line into single-quoted runs or non-space runs, keeping the quotes. "'A B' 1.0"
	 * gives "'A B'" and "1.0". An unclosed "'A B" gives "'A" and "B".
	 */
	private static List<String> split(String text) {
		List<String> values = new ArrayList<>();
		Matcher m = VALUE.matcher(text);
		while (m.find()) {
			values.add(m.group());
		}
		return values;
	}

	public static class CimeFile {
		private final Map<String, CimeFileNode> nodes = new HashMap<>();

		/**
		 * 取某名称的块, 文件中无此块或未要求读入时为 null
		 */
		public CimeFileNode getCimeFileNode(String name) {
			return nodes.get(name);
		}
	}

	public static class CimeFileNode {
		private final List<CimeFileRow> rows = new ArrayList<>();

		public List<CimeFileRow> getRows() {
			return rows;
		}
	}

	public static class CimeFileRow {
		private final List<String> columns;
		private final List<String> values;

		CimeFileRow(List<String> columns, List<String> values) {
			this.columns = columns;
			this.values = values;
		}

		/**
		 * 取某列的值, 去掉两侧的单引号
		 */
		public String getStringNoSingleQuotes(String column) throws ODMException {
			// If a column name appears twice, indexOf picks the first one. A missing column, or a
			// row shorter than its columns, throws.
			int i = columns.indexOf(column);
			if (i < 0 || i >= values.size()) {
				throw new ODMException("no value for column " + column);
			}
			String value = values.get(i);
			// One pair of quotes is stripped only when both ends have one, so "'A B'" becomes "A
			// B" and "''" becomes an empty string. A lone "'" is returned unchanged.
			return value.length() > 1 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, value.length() - 1) : value;
		}
	}
}
