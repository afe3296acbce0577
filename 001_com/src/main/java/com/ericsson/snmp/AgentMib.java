/*
 * Keeps one MBean per MIB object, a scalar group and seven tables, each bound to a fixed OID under
 * .1.3.6.1.4.1.11021.87.1.1, and registers them with a JMX MBeanServer under fixed object names.
 * registerMBeans must run first, because it stores the server and OID tree in static fields that
 * every registerX method reads. Each registerX builds its object once and registers it only if the
 * name is free, so repeat calls do no harm. The getX accessors call registerX lazily while the
 * object is still null, and all of this state is static and shared process-wide.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpException;
import com.ireasoning.util.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class AgentMib 
{
  /**
   * Set by registerMBeans and null before that, in which case every registerX call fails at
   * isRegistered.
   */
  private static MBeanServer _server;
  private static OIDTreeNode _root;
  /**
   * Cached MIB objects that stay non-null once built; only the RTC capture-failed table is cleared
   * on unregister.
   */
  static RcsObjectsGroup _rcsObjectsGroup;
  static EpgTable _epgTable;
  static RmTable _rmTable;
  static RtcTable _rtcTable;
  static CapturedRecordingsTable _capturedRecordingsTable;
  static CaptureFailedRecordingsTable _captureFailedRecordingsTable;
  static ProvisionFailedRecordingsTable _provisionFailedRecordingsTable;
  static RtcCaptureFailedRecordingsTable _rtcCaptureFailedRecordingsTable;

  public static void registerMBeans(MBeanServer server, OIDTreeNode root)
  {
    _server = server;
    _root = root;
    // The first failure stops the remaining registrations. SnmpException is thrown here without a
    // throws clause, so it is unchecked and reaches callers such as Agent.registerMBeans directly.
    try
    {
      registerRcsObjectsGroup();
      registerEpgTable();
      registerRmTable();
      registerRtcTable();
      registerCapturedRecordingsTable();
      registerCaptureFailedRecordingsTable();
      registerProvisionFailedRecordingsTable();
      registerRtcCaptureFailedRecordingsTable();
    }
    catch(Exception e)
    {
      Logger.error(e);
      throw new SnmpException(e.toString());
    }
  }


  public static void unregisterMBeans()
  {
    // Any name that is not registered makes unregisterMBean throw, which skips every later table
    // in this list.
    try
    {
      unregisterRcsObjectsGroup();
      unregisterEpgTable();
      unregisterRmTable();
      unregisterRtcTable();
      unregisterCapturedRecordingsTable();
      unregisterCaptureFailedRecordingsTable();
      unregisterProvisionFailedRecordingsTable();
      unregisterRtcCaptureFailedRecordingsTable();
    }
    catch(Exception e)
    {
      Logger.error(e);
      throw new SnmpException(e.toString());
    }
  }


  public static void registerRcsObjectsGroup() throws Exception
  {
    // Built once, and later calls reuse the same object even after it has been unregistered.
    if(_rcsObjectsGroup == null)
      _rcsObjectsGroup = new RcsObjectsGroup(_root, ".1.3.6.1.4.1.11021.87.1.1", null);

    ObjectName objName = new ObjectName("iReasoning:name=RcsObjectsGroup");
    // Checking first keeps a second call from failing with a duplicate-name error from the MBean
    // server.
    if(!_server.isRegistered(objName))
      _server.registerMBean(_rcsObjectsGroup, objName);
  }

  public static void unregisterRcsObjectsGroup() throws Exception
  {
    // Only the MBean registration is removed; the cached object remains, so the next
    // registerRcsObjectsGroup registers the same instance again.
    _server.unregisterMBean(new ObjectName("iReasoning:name=RcsObjectsGroup"));
  }
  public static void registerEpgTable() throws Exception
  {
    if(_epgTable == null)
      _epgTable = new EpgTable(_root, ".1.3.6.1.4.1.11021.87.1.1.10", null);

    ObjectName objName = new ObjectName("iReasoning:name=EpgTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_epgTable, objName);
  }

  public static void unregisterEpgTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=EpgTable"));
  }
  /**
   * The RM trap varbinds in Agent use column OIDs under this subtree, .12.1.2 to .12.1.6, and its
   * RTC traps likewise use .13.1.x under RtcTable.
   */
  public static void registerRmTable() throws Exception
  {
    if(_rmTable == null)
      _rmTable = new RmTable(_root, ".1.3.6.1.4.1.11021.87.1.1.12", null);

    ObjectName objName = new ObjectName("iReasoning:name=RmTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_rmTable, objName);
  }

  public static void unregisterRmTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=RmTable"));
  }
  public static void registerRtcTable() throws Exception
  {
    if(_rtcTable == null)
      _rtcTable = new RtcTable(_root, ".1.3.6.1.4.1.11021.87.1.1.13", null);

    ObjectName objName = new ObjectName("iReasoning:name=RtcTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_rtcTable, objName);
  }

  public static void unregisterRtcTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=RtcTable"));
  }

  public static RcsObjectsGroup getRcsObjectsGroup()
  {
    // If registration fails the error is only logged. The result is null when construction threw,
    // or an unregistered object when only the JMX step failed.
    if(_rcsObjectsGroup == null)
    {
      try { registerRcsObjectsGroup(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _rcsObjectsGroup;
  }

  public static EpgTable getEpgTable()
  {
    if(_epgTable == null)
    {
      try { registerEpgTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _epgTable;
  }

  public static RmTable getRmTable()
  {
    if(_rmTable == null)
    {
      try { registerRmTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _rmTable;
  }

  public static RtcTable getRtcTable()
  {
    if(_rtcTable == null)
    {
      try { registerRtcTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _rtcTable;
  }


  public static void registerCapturedRecordingsTable() throws Exception
  {
    if(_capturedRecordingsTable == null)
      _capturedRecordingsTable = new CapturedRecordingsTable(_root, ".1.3.6.1.4.1.11021.87.1.1.14", null);

    ObjectName objName = new ObjectName("iReasoning:name=CapturedRecordingsTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_capturedRecordingsTable, objName);
  }

  public static void unregisterCapturedRecordingsTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=CapturedRecordingsTable"));
  }
  public static void registerCaptureFailedRecordingsTable() throws Exception
  {
    if(_captureFailedRecordingsTable == null)
      _captureFailedRecordingsTable = new CaptureFailedRecordingsTable(_root, ".1.3.6.1.4.1.11021.87.1.1.15", null);

    ObjectName objName = new ObjectName("iReasoning:name=CaptureFailedRecordingsTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_captureFailedRecordingsTable, objName);
  }

  public static void unregisterCaptureFailedRecordingsTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=CaptureFailedRecordingsTable"));
  }
  public static void registerProvisionFailedRecordingsTable() throws Exception
  {
    if(_provisionFailedRecordingsTable == null)
      _provisionFailedRecordingsTable = new ProvisionFailedRecordingsTable(_root, ".1.3.6.1.4.1.11021.87.1.1.16", null);

    ObjectName objName = new ObjectName("iReasoning:name=ProvisionFailedRecordingsTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_provisionFailedRecordingsTable, objName);
  }

  public static void unregisterProvisionFailedRecordingsTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=ProvisionFailedRecordingsTable"));
  }

  /**
   * Same lazy pattern as getRcsObjectsGroup, including a null result when construction fails.
   */
  public static CapturedRecordingsTable getCapturedRecordingsTable()
  {
    if(_capturedRecordingsTable == null)
    {
      try { registerCapturedRecordingsTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _capturedRecordingsTable;
  }

  public static CaptureFailedRecordingsTable getCaptureFailedRecordingsTable()
  {
    if(_captureFailedRecordingsTable == null)
    {
      try { registerCaptureFailedRecordingsTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _captureFailedRecordingsTable;
  }

  public static ProvisionFailedRecordingsTable getProvisionFailedRecordingsTable()
  {
    if(_provisionFailedRecordingsTable == null)
    {
      try { registerProvisionFailedRecordingsTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _provisionFailedRecordingsTable;
  }

  public static void registerRtcCaptureFailedRecordingsTable() throws Exception
  {
    if(_rtcCaptureFailedRecordingsTable == null)
      _rtcCaptureFailedRecordingsTable = new RtcCaptureFailedRecordingsTable(_root, ".1.3.6.1.4.1.11021.87.1.1.21", null);

    ObjectName objName = new ObjectName("iReasoning:name=RtcCaptureFailedRecordingsTable");
    if(!_server.isRegistered(objName))
      _server.registerMBean(_rtcCaptureFailedRecordingsTable, objName);
  }

  public static void unregisterRtcCaptureFailedRecordingsTable() throws Exception
  {
    _server.unregisterMBean(new ObjectName("iReasoning:name=RtcCaptureFailedRecordingsTable"));
    // Unlike the other unregister methods, this also drops the cached table, so the next register
    // or getter call constructs a new one.
    _rtcCaptureFailedRecordingsTable = null;
  }

  public static RtcCaptureFailedRecordingsTable getRtcCaptureFailedRecordingsTable()
  {
    // After an unregister this is null again, so the getter builds and registers a fresh table.
    if(_rtcCaptureFailedRecordingsTable == null)
    {
      try { registerRtcCaptureFailedRecordingsTable(); }
      catch(Exception e) { Logger.error(e); }
    }
    return _rtcCaptureFailedRecordingsTable;
  }
}
