package com.ireasoning.protocol.snmp;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.OID;

/**
 * Stand-in for iReasoning's SnmpTable (the iReasoning SNMP toolkit is not
 * served): base of a table MBean. The table attaches itself to its node of the
 * OID tree; its rows are kept in index order and, before a request is
 * answered, reloaded with update() when older than the update interval.
 */
public abstract class SnmpTable implements SnmpTableMBean {
	private final List<SnmpTableEntry> _rows = new ArrayList<SnmpTableEntry>();
	private int _updateInterval = 0;
	private long _lastUpdate = System.currentTimeMillis();

	/**
	 * @param root the OID tree
	 * @param tableOid the table's OID
	 */
	public SnmpTable(OIDTreeNode root, String tableOid) {
		OIDTreeNode node = root.find(tableOid);
		if (node != null) {
			node.setTable(this);
		}
	}

	/** A new empty row of this table. */
	public abstract SnmpTableEntry newEntryInstance();

	/**
	 * @param interval milliseconds after which the rows are reloaded with update()
	 */
	public void setUpdateInterval(int interval) {
		_updateInterval = interval;
	}

	/** Reloads the rows; called before a request when the rows are older than the update interval. */
	public void update() {
	}

	public synchronized void deleteAllRows() {
		_rows.clear();
	}

	public synchronized int getRowCount() {
		return _rows.size();
	}

	synchronized void addRow(SnmpTableEntry entry) {
		OID index = suffixOID(entry);
		int i = 0;
		while (i < _rows.size() && suffixOID(_rows.get(i)).compareTo(index) < 0) {
			i++;
		}
		_rows.add(i, entry);
	}

	/** The rows in index order, reloaded first if due. */
	synchronized List<SnmpTableEntry> getRows() {
		long now = System.currentTimeMillis();
		if (_updateInterval > 0 && now - _lastUpdate >= _updateInterval) {
			update();
			_lastUpdate = now;
		}
		return new ArrayList<SnmpTableEntry>(_rows);
	}

	static OID suffixOID(SnmpTableEntry entry) {
		return new OID(entry.getIndexSuffix().substring(1));
	}
}
