/*
 * Holds one row of the captured recordings table with six columns: index, asset name, file name,
 * minutes, provisioning status and encoding information. They are set all at once by the
 * constructor or one by one through set.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class CapturedRecordingsEntry extends SnmpTableEntry
{
  protected int _capturedRecordingsIndex = 0;
  protected String _capturedRecordingsAssetName = "";
  protected String _capturedRecordingsFileName = "";
  protected int _capturedRecordingsMinutes = 0;
  protected int _provisioningStatus = 0;
  protected String _encodingInformation = "";

  public CapturedRecordingsEntry(SnmpTable table)
  {
	super(table);
  }


  public CapturedRecordingsEntry(SnmpTable table, int capturedRecordingsIndex, 
      String capturedRecordingsAssetName, 
      String capturedRecordingsFileName, int capturedRecordingsMinutes, 
      int provisioningStatus, 
      String encodingInformation)
  {
	super(table);

	_capturedRecordingsIndex = capturedRecordingsIndex;
	_capturedRecordingsAssetName = capturedRecordingsAssetName;
	_capturedRecordingsFileName = capturedRecordingsFileName;
	_capturedRecordingsMinutes = capturedRecordingsMinutes;
	_provisioningStatus = provisioningStatus;
	_encodingInformation = encodingInformation;
  }


  public String getIndexSuffix()
  {
	// Only the index forms the row's suffix, which is computed on the first call and cached
	// afterwards.
	if(_suffix.length() == 0)
		_suffix = "."+SnmpTableEntry.getIndexString("" + _capturedRecordingsIndex, false);
	return _suffix;
  }


  public void set(int index, SnmpDataType value)
  {
	// Positions 0, 3 and 4 must carry an SnmpInt or the cast fails, positions 1, 2 and 5 store the
	// value's text, and any other position is ignored. For example, set(3, new SnmpInt(90)) sets
	// the minutes to 90.
	switch(index)
	{
		case 0: { _capturedRecordingsIndex = ((SnmpInt)value).getValue(); } break;
		case 1: { _capturedRecordingsAssetName = value.toString(); } break;
		case 2: { _capturedRecordingsFileName = value.toString(); } break;
		case 3: { _capturedRecordingsMinutes = ((SnmpInt)value).getValue(); } break;
		case 4: { _provisioningStatus = ((SnmpInt)value).getValue(); } break;
		case 5: { _encodingInformation = value.toString(); } break;
		default: break;
	}
  }

}
