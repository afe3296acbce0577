package com.ireasoning.protocol.snmp;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.OID;

/**
 * Stand-in for iReasoning's OIDTreeNode (the iReasoning SNMP toolkit is not
 * served): one node of the MIB tree an agent serves. Children are kept in OID
 * order; scalar and table nodes name (JMX object name) the MBean answering for
 * them, and a table node holds the SnmpTable created on it.
 */
public class OIDTreeNode {
	private final String _oid;
	private final OID _id;
	private final List<OIDTreeNode> _children = new ArrayList<OIDTreeNode>();
	private String _mibNodeName;
	private boolean _groupNode;
	private boolean _scalarNode;
	private boolean _tableNode;
	private boolean _tableColumnNode;
	private byte _realSyntaxType;
	private String _objectName;
	private int _access;
	private SnmpTable _table;

	/**
	 * @param oid dotted OID (leading dot allowed), "" for the root
	 */
	public OIDTreeNode(String oid) {
		_oid = oid;
		_id = (oid.length() == 0) ? new OID() : new OID(oid);
	}

	/** Adds a child node for the given OID and returns it. */
	public Object addChild(String oid) {
		OIDTreeNode child = new OIDTreeNode(oid);
		int i = 0;
		while (i < _children.size() && _children.get(i)._id.compareTo(child._id) < 0) {
			i++;
		}
		_children.add(i, child);
		return child;
	}

	/** The node of the given OID in this subtree, or null. */
	OIDTreeNode find(String oid) {
		return find(new OID(oid));
	}

	private OIDTreeNode find(OID oid) {
		if (_id.equals(oid)) {
			return this;
		}
		for (OIDTreeNode child : _children) {
			if (oid.startsWith(child._id)) {
				OIDTreeNode found = child.find(oid);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setMibNodeName(String mibNodeName) {
		_mibNodeName = mibNodeName;
	}

	public void setGroupNode(boolean groupNode) {
		_groupNode = groupNode;
	}

	public void setScalarNode(boolean scalarNode) {
		_scalarNode = scalarNode;
	}

	public void setTableNode(boolean tableNode) {
		_tableNode = tableNode;
	}

	public void setTableColumnNode(boolean tableColumnNode) {
		_tableColumnNode = tableColumnNode;
	}

	/** 1 OCTET STRING, 2 INTEGER, 8 IpAddress */
	public void setRealSyntaxType(byte realSyntaxType) {
		_realSyntaxType = realSyntaxType;
	}

	/** JMX object name of the MBean answering for this node */
	public void setObjectName(String objectName) {
		_objectName = objectName;
	}

	/** 0 not-accessible, 1 accessible-for-notify, 2 read-only */
	public void setAccess(int access) {
		_access = access;
	}

	OID getOID() {
		return _id;
	}

	List<OIDTreeNode> getChildren() {
		return _children;
	}

	String getMibNodeName() {
		return _mibNodeName;
	}

	boolean isScalarNode() {
		return _scalarNode;
	}

	boolean isTableNode() {
		return _tableNode;
	}

	boolean isTableColumnNode() {
		return _tableColumnNode;
	}

	String getObjectName() {
		return _objectName;
	}

	int getAccess() {
		return _access;
	}

	SnmpTable getTable() {
		return _table;
	}

	void setTable(SnmpTable table) {
		_table = table;
	}

	public String toString() {
		return _oid + " " + _mibNodeName;
	}
}
