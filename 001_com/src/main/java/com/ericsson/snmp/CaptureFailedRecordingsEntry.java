/*
 * Holds one row of the capture-failed recordings table: an integer index column and an asset name
 * column, filled either by the constructor or column by column through set.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class CaptureFailedRecordingsEntry extends SnmpTableEntry
{
  protected int _captureFailedRecordingsIndex = 0;
  protected String _captureFailedRecordingsAssetName = "";

  public CaptureFailedRecordingsEntry(SnmpTable table)
  {
	super(table);
  }


  public CaptureFailedRecordingsEntry(SnmpTable table, int captureFailedRecordingsIndex, 
      String captureFailedRecordingsAssetName)
  {
	super(table);

	_captureFailedRecordingsIndex = captureFailedRecordingsIndex;
	_captureFailedRecordingsAssetName = captureFailedRecordingsAssetName;
  }


  public String getIndexSuffix()
  {
	// The suffix is built from the index on first use and then cached, so a later change to the
	// index does not change it.
	if(_suffix.length() == 0)
		_suffix = "."+SnmpTableEntry.getIndexString("" + _captureFailedRecordingsIndex, false);
	return _suffix;
  }


  public void set(int index, SnmpDataType value)
  {
	// Position 0 must hold an SnmpInt or the cast fails, position 1 takes any value's text, and
	// other positions are ignored.
	switch(index)
	{
		case 0: { _captureFailedRecordingsIndex = ((SnmpInt)value).getValue(); } break;
		case 1: { _captureFailedRecordingsAssetName = value.toString(); } break;
		default: break;
	}
  }

}
