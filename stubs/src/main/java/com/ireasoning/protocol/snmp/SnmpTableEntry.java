package com.ireasoning.protocol.snmp;

/**
 * Stand-in for iReasoning's SnmpTableEntry (the iReasoning SNMP toolkit is not
 * served): one row of an SnmpTable, identified by its index suffix.
 */
public class SnmpTableEntry {
	private final SnmpTable _table;
	/** index suffix of the row (".&lt;index&gt;"), built by getIndexSuffix() */
	protected String _suffix = "";

	public SnmpTableEntry(SnmpTable table) {
		_table = table;
	}

	/** The row's index as OID suffix, starting with a dot. */
	public String getIndexSuffix() {
		return _suffix;
	}

	/**
	 * Sets a column value of this row.
	 *
	 * @param column 0-based column
	 */
	public void set(int column, SnmpDataType value) {
	}

	/** Adds this row to its table. */
	public void addRow() {
		_table.addRow(this);
	}

	/**
	 * The OID form of an index value: an integer stays as it is, a string
	 * becomes its character codes, preceded by its length unless implied.
	 */
	public static String getIndexString(String index, boolean impliedLength) {
		if (index.matches("\\d+")) {
			return index;
		}
		StringBuilder suffix = new StringBuilder();
		if (!impliedLength) {
			suffix.append(index.length());
		}
		for (int i = 0; i < index.length(); i++) {
			if (suffix.length() > 0) {
				suffix.append('.');
			}
			suffix.append((int) index.charAt(i));
		}
		return suffix.toString();
	}
}
