/*
 * Defines an SNMP4J managed-object group with one string scalar, two alarm tables, and seven
 * methods that check alarm notification bindings and then send them. The constructor builds the
 * scalar and both tables. Each table is backed by its own mutable model, whose row factory
 * produces typed row classes. registerMOs and unregisterMOs attach or detach all three objects for
 * one context on an MOServer. Each notification method requires its first ten bindings to be
 * instances of trap-table columns 2 to 11, in column order, before passing them to the
 * NotificationOriginator under that method's own notification OID. The constructor must have
 * finished before any notification method is called.
 */
package com.ericsson.snmp.nCMAdapter;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableIndexValidator;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.MOValueValidationEvent;
import org.snmp4j.agent.mo.MOValueValidationListener;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Implementing MOGroup lets an agent register or unregister every object of this class in one
 * call. Each instance owns its scalar, both tables and their models. The OIDs, column numbers,
 * column positions and index definitions are static and shared by every instance.
 */
public class TTVGeneralMIB implements MOGroup {
  
  /**
   * Obtained through SNMP4J's LogFactory, so any output goes to whichever log adapter the agent
   * has installed.
   */
  private static final LogAdapter LOGGER = 
      LogFactory.getLogger(TTVGeneralMIB.class);

  /**
   * Shared factory for access objects, columns, sub-indexes, indexes and tables. It must stay
   * declared above the static index fields further down. Java runs static initializers in source
   * order, and those fields call this factory during class initialization, so moving it below them
   * would leave it null at that point.
   */
  private static MOFactory moFactory = DefaultMOFactory.getInstance();

  // Scalar, notification and notification variable OIDs
  public final static OID oidTestvar =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,12,0});
  /**
   * Each of the seven notification methods sends under exactly one of these notification OIDs.
   * This one is used by ttvAlarmNormal, and each of the others by the method with the matching
   * name.
   */
  public final static OID oidTtvAlarmNormal =
      new OID(new int[] {1,3,6,1,4,1,1773,0,1});
  /**
   * Each trap-variable OID equals oidAlarm2TrapEntry followed by one column sub-identifier, from 2
   * here up to 11 for oidTrapVarModuleTypeT2. A binding whose OID starts with one of them is an
   * instance of that trap-table column. The notification methods use them as required prefixes:
   * binding 0 for column 2, through binding 9 for column 11.
   */
  public final static OID oidTrapVarTrapSequence2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,2});
  /**
   * Required prefix for binding 1. It ends in 3, the same value as colReferenceNumberT2.
   */
  public final static OID oidTrapVarReferenceNumberT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,3});
  public final static OID oidTrapVarPositionNumberT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,4});
  public final static OID oidTrapVarPortNumberT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,5});
  /**
   * Required prefix for binding 4. It ends in 6, matching colAlarmIdT2.
   */
  public final static OID oidTrapVarAlarmIdT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,6});
  public final static OID oidTrapVarAlarmTypeT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,7});
  /**
   * Required prefix for binding 6. It is an OCTET STRING column in the table, but the notification
   * methods check only the binding's OID, never the type of its value.
   */
  public final static OID oidTrapVarAlarmTextT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,8});
  public final static OID oidTrapVarSourceTextT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,9});
  /**
   * Required prefix for binding 8. Its last arc, 10, equals colSeverityLevelT2.
   */
  public final static OID oidTrapVarSeverityLevelT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,10});
  /**
   * Last required prefix, for binding 9 and trap-table column 11, the highest column. Bindings
   * after position 9 have no prefix to match and are sent unchecked.
   */
  public final static OID oidTrapVarModuleTypeT2 =
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1,11});
  /**
   * Sent by ttvAlarmIndeterminate. It and the four alarm OIDs after it differ from
   * oidTtvAlarmNormal only in their final arc.
   */
  public final static OID oidTtvAlarmIndeterminate =
      new OID(new int[] {1,3,6,1,4,1,1773,0,2});
  public final static OID oidTtvAlarmWarning =
      new OID(new int[] {1,3,6,1,4,1,1773,0,3});
  public final static OID oidTtvAlarmMinor =
      new OID(new int[] {1,3,6,1,4,1,1773,0,4});
  public final static OID oidTtvAlarmMajor =
      new OID(new int[] {1,3,6,1,4,1,1773,0,5});
  public final static OID oidTtvAlarmCritical =
      new OID(new int[] {1,3,6,1,4,1,1773,0,6});
  /**
   * Sent by ttvInformation. That method applies exactly the same ten-binding checks as the alarm
   * methods, so it also needs bindings from the trap table.
   */
  public final static OID oidTtvInformation =
      new OID(new int[] {1,3,6,1,4,1,1773,0,100});

  // Scalars
  private MOScalar testvar;

  // Tables

  public final static OID oidAlarm2TrapEntry = 
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,9,1});
  // column TrapTableIndex2's sub-identifier
  public final static int colTrapTableIndex2 = 1;
  // column TrapSequence2's sub-identifier
  public final static int colTrapSequence2 = 2;
  // column ReferenceNumberT2's sub-identifier
  public final static int colReferenceNumberT2 = 3;
  // column PositionNumberT2's sub-identifier
  public final static int colPositionNumberT2 = 4;
  // column PortNumberT2's sub-identifier
  public final static int colPortNumberT2 = 5;
  // column AlarmIdT2's sub-identifier
  public final static int colAlarmIdT2 = 6;
  // column AlarmTypeT2's sub-identifier
  public final static int colAlarmTypeT2 = 7;
  // column AlarmTextT2's sub-identifier
  public final static int colAlarmTextT2 = 8;
  // column SourceTextT2's sub-identifier
  public final static int colSourceTextT2 = 9;
  // column SeverityLevelT2's sub-identifier
  public final static int colSeverityLevelT2 = 10;
  // column ModuleTypeT2's sub-identifier
  public final static int colModuleTypeT2 = 11;

  /**
   * Entry OID of the second table. Its ten columns hold the same kinds of values as the trap
   * table, minus the sequence counter, but in a different order. For example, the reference number
   * is column 9 here and column 3 in the trap table, so column and position constants must never
   * be swapped between the two tables.
   */
  public final static OID oidAlarm2CurrentEntry = 
      new OID(new int[] {1,3,6,1,4,1,1773,1,1,10,1});
  // column CurrentTableIndex2's sub-identifier
  public final static int colCurrentTableIndex2 = 1;
  // column PositionNumberC2's sub-identifier
  public final static int colPositionNumberC2 = 2;
  // column PortNumberC2's sub-identifier
  public final static int colPortNumberC2 = 3;
  // column AlarmIdC2's sub-identifier
  public final static int colAlarmIdC2 = 4;
  // column AlarmTypeC2's sub-identifier
  public final static int colAlarmTypeC2 = 5;
  // column AlarmTextC2's sub-identifier
  public final static int colAlarmTextC2 = 6;
  // column SourceTextC2's sub-identifier
  public final static int colSourceTextC2 = 7;
  // column SeverityLevelC2's sub-identifier
  public final static int colSeverityLevelC2 = 8;
  // column ReferenceNumberC2's sub-identifier
  public final static int colReferenceNumberC2 = 9;
  // column ModuleTypeC2's sub-identifier
  public final static int colModuleTypeC2 = 10;
  
  /**
   * Assigned once, in the constructor. The notification methods call getIndexPart on
   * alarm2TrapEntry, so it must be non-null before any of them runs.
   */
  private MOTable alarm2TrapEntry;
  /**
   * Exposed through getAlarm2CurrentEntry and registered beside the trap table. None of the
   * notification methods reads it.
   */
  private MOTable alarm2CurrentEntry;

  /**
   * Holds the same model object that createTable received, so rows added to or removed from it
   * here are the rows the trap table serves.
   */
  private MOMutableTableModel alarm2TrapEntryModel;   

  /**
   * Model given to the current-alarm table. Like the trap model, it is created per instance, so
   * two objects of this class never share rows.
   */
  private MOMutableTableModel alarm2CurrentEntryModel;   

  /**
   * Builds the scalar first, then both tables. Nothing is registered here: a caller must still
   * call registerMOs before managers can reach the objects.
   */
  public TTVGeneralMIB() {
    // Scalar objects
    testvar = new Testvar(oidTestvar,
                         moFactory.createAccess(11)); 
    // Attaches a listener for proposed new values of the scalar. TestvarValidator never changes
    // the event it receives, so this listener rejects nothing.
    testvar.addMOValueValidationListener(new TestvarValidator());

    // Tables
    createAlarm2TrapEntry();
    // Both table builders are independent of each other. Both must complete inside the
    // constructor, because registerMOs and the notification methods dereference the fields they
    // assign.
    createAlarm2CurrentEntry();
  }
  
  /**
   * Returns the table built by createAlarm2TrapEntry.
   */
  public MOTable getAlarm2TrapEntry() {
    return alarm2TrapEntry;
  }

  /**
   * Positions in the trap table's column array and in each row's value array. Each equals the
   * column sub-identifier minus one: colTrapSequence2 is 2 and idxTrapSequence2 is 1. The typed
   * getters in Alarm2TrapEntryRow depend on this match.
   */
  public static final int idxTrapTableIndex2 = 0;
  public static final int idxTrapSequence2 = 1;
  public static final int idxReferenceNumberT2 = 2;
  public static final int idxPositionNumberT2 = 3;
  public static final int idxPortNumberT2 = 4;
  public static final int idxAlarmIdT2 = 5;
  public static final int idxAlarmTypeT2 = 6;
  public static final int idxAlarmTextT2 = 7;
  public static final int idxSourceTextT2 = 8;
  public static final int idxSeverityLevelT2 = 9;
  /**
   * The highest position is 10, which is why createAlarm2TrapEntry allocates an array of 11
   * columns.
   */
  public static final int idxModuleTypeT2 = 10;

  /**
   * The only sub-index of the trap table. It is one INTEGER32 sub-identifier, with minimum and
   * maximum length both 1, defined on the TrapTableIndex2 column OID. This static field can use
   * oidAlarm2TrapEntry and moFactory because both are declared above it and are therefore
   * initialized first.
   */
  private static final MOTableSubIndex[] alarm2TrapEntryIndexes = {
    moFactory.createSubIndex(new OID(oidAlarm2TrapEntry).append(colTrapTableIndex2), SMIConstants.SYNTAX_INTEGER32, 1, 1)
  };
  /**
   * The index is created with implied length off and with a validator that never looks at its
   * argument, so the validator adds no restriction. The notification methods call this same
   * object's isValidIndex. Being static, it is shared by every instance and by both the table and
   * those checks.
   */
  private static final MOTableIndex alarm2TrapEntryIndex = 
    moFactory.createIndex(alarm2TrapEntryIndexes,
                          false,
    new MOTableIndexValidator() {
      // every index is accepted
      public boolean isValidIndex(OID index) {
        boolean isValidIndex = true;
        return isValidIndex;
      }
    });

  /**
   * Creates all eleven trap-table columns, gives a fresh mutable model the
   * Alarm2TrapEntryRowFactory, and builds the table from the shared static index. Each column's
   * array position must equal its idx constant, otherwise the row getters would read the wrong
   * cell.
   */
  private void createAlarm2TrapEntry() {
    // Size 11 covers positions 0 through idxModuleTypeT2 (10). Every slot is filled below before
    // the array reaches createTable.
    MOColumn[] alarm2TrapEntryColumns = new MOColumn[11];
    // Every trap-table column receives an access object built from the code 9. The scalar uses 11
    // instead, so the table columns and the scalar do not share one access setting.
    alarm2TrapEntryColumns[idxTrapTableIndex2] = 
        moFactory.createColumn(colTrapTableIndex2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    // The only COUNTER32 column in either table. Alarm2TrapEntryRow.getTrapSequence2 casts to
    // Counter32 accordingly, while all other numeric columns use INTEGER32.
    alarm2TrapEntryColumns[idxTrapSequence2] = 
        moFactory.createColumn(colTrapSequence2,
                               SMIConstants.SYNTAX_COUNTER32,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxReferenceNumberT2] = 
        moFactory.createColumn(colReferenceNumberT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxPositionNumberT2] = 
        moFactory.createColumn(colPositionNumberT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxPortNumberT2] = 
        moFactory.createColumn(colPortNumberT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxAlarmIdT2] = 
        moFactory.createColumn(colAlarmIdT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxAlarmTypeT2] = 
        moFactory.createColumn(colAlarmTypeT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    // The two text columns use OCTET STRING syntax and are read back as OctetString by
    // getAlarmTextT2 and getSourceTextT2.
    alarm2TrapEntryColumns[idxAlarmTextT2] = 
        moFactory.createColumn(colAlarmTextT2,
                               SMIConstants.SYNTAX_OCTET_STRING,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxSourceTextT2] = 
        moFactory.createColumn(colSourceTextT2,
                               SMIConstants.SYNTAX_OCTET_STRING,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxSeverityLevelT2] = 
        moFactory.createColumn(colSeverityLevelT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2TrapEntryColumns[idxModuleTypeT2] = 
        moFactory.createColumn(colModuleTypeT2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    // A new model per call, owned by this instance and by the table created from it at the end of
    // the method.
    alarm2TrapEntryModel = new DefaultMOMutableTableModel();
    // Installed before createTable, so rows the model builds through its factory are
    // Alarm2TrapEntryRow instances and can be cast to that type.
    alarm2TrapEntryModel.setRowFactory(new Alarm2TrapEntryRowFactory());
    // Each column OID becomes oidAlarm2TrapEntry followed by the column's sub-identifier, the same
    // arithmetic the trap-variable OIDs follow. A binding whose OID starts with
    // oidTrapVarAlarmIdT2 therefore names a cell in column 6 of this table.
    alarm2TrapEntry= moFactory.createTable(oidAlarm2TrapEntry,
                                            alarm2TrapEntryIndex,
                                            alarm2TrapEntryColumns, alarm2TrapEntryModel);

  }

  /**
   * Returns the current-alarm table built in the constructor. No method of this class writes rows
   * to it.
   */
  public MOTable getAlarm2CurrentEntry() {
    return alarm2CurrentEntry;
  }

  /**
   * Positions for the current table, again the column sub-identifier minus one. The reference
   * number (8) and module type (9) come last here, so this layout differs from the trap table's
   * even for the same kinds of values.
   */
  public static final int idxCurrentTableIndex2 = 0;
  public static final int idxPositionNumberC2 = 1;
  public static final int idxPortNumberC2 = 2;
  public static final int idxAlarmIdC2 = 3;
  public static final int idxAlarmTypeC2 = 4;
  public static final int idxAlarmTextC2 = 5;
  public static final int idxSourceTextC2 = 6;
  public static final int idxSeverityLevelC2 = 7;
  public static final int idxReferenceNumberC2 = 8;
  public static final int idxModuleTypeC2 = 9;

  /**
   * Same shape as the trap table's sub-index, a single INTEGER32 sub-identifier of length exactly
   * 1, but defined on this table's CurrentTableIndex2 column.
   */
  private static final MOTableSubIndex[] alarm2CurrentEntryIndexes = {
    moFactory.createSubIndex(new OID(oidAlarm2CurrentEntry).append(colCurrentTableIndex2), SMIConstants.SYNTAX_INTEGER32, 1, 1)
  };
  /**
   * A separate index object for the current table with the same accept-all validator. The
   * notification methods never consult it.
   */
  private static final MOTableIndex alarm2CurrentEntryIndex = 
    moFactory.createIndex(alarm2CurrentEntryIndexes,
                          false,
    new MOTableIndexValidator() {
      // every index is accepted
      public boolean isValidIndex(OID index) {
        boolean isValidIndex = true;
        return isValidIndex;
      }
    });

  /**
   * Parallels createAlarm2TrapEntry with ten columns and no counter column. The row factory set
   * below makes model rows Alarm2CurrentEntryRow instances.
   */
  private void createAlarm2CurrentEntry() {
    // Size 10 spans positions 0 through idxModuleTypeC2 (9).
    MOColumn[] alarm2CurrentEntryColumns = new MOColumn[10];
    alarm2CurrentEntryColumns[idxCurrentTableIndex2] = 
        moFactory.createColumn(colCurrentTableIndex2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    // Position numbers sit at position 1 here, two places earlier than in the trap table, because
    // this table has no sequence column.
    alarm2CurrentEntryColumns[idxPositionNumberC2] = 
        moFactory.createColumn(colPositionNumberC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxPortNumberC2] = 
        moFactory.createColumn(colPortNumberC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxAlarmIdC2] = 
        moFactory.createColumn(colAlarmIdC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxAlarmTypeC2] = 
        moFactory.createColumn(colAlarmTypeC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxAlarmTextC2] = 
        moFactory.createColumn(colAlarmTextC2,
                               SMIConstants.SYNTAX_OCTET_STRING,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxSourceTextC2] = 
        moFactory.createColumn(colSourceTextC2,
                               SMIConstants.SYNTAX_OCTET_STRING,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxSeverityLevelC2] = 
        moFactory.createColumn(colSeverityLevelC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    // The reference number is placed at position 8, whereas the trap table puts it at position 2.
    // Copying a column definition between the builders without switching the constants would put
    // it in the wrong slot.
    alarm2CurrentEntryColumns[idxReferenceNumberC2] = 
        moFactory.createColumn(colReferenceNumberC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    alarm2CurrentEntryColumns[idxModuleTypeC2] = 
        moFactory.createColumn(colModuleTypeC2,
                               SMIConstants.SYNTAX_INTEGER32,
                               moFactory.createAccess(9));
    // Fresh model, owned by this instance and by the table created from it below.
    alarm2CurrentEntryModel = new DefaultMOMutableTableModel();
    alarm2CurrentEntryModel.setRowFactory(new Alarm2CurrentEntryRowFactory());
    // The table only becomes visible to managers once registerMOs registers it.
    alarm2CurrentEntry= moFactory.createTable(oidAlarm2CurrentEntry,
                                            alarm2CurrentEntryIndex,
                                            alarm2CurrentEntryColumns, alarm2CurrentEntryModel);

  }

  /**
   * Registers the scalar, then the trap table, then the current table, all under the same context.
   * If the server throws DuplicateRegistrationException partway through, the objects already
   * registered remain registered, because nothing here catches the exception.
   */
  public void registerMOs(MOServer server, OctetString context)
      throws DuplicateRegistrationException {
    // Scalar Objects
    server.register(this.testvar, context);
    // Tables
    server.register(this.alarm2TrapEntry, context);
    server.register(this.alarm2CurrentEntry, context);
  }

  /**
   * Unregisters the three objects in the order they were registered. Registration is per context,
   * so the context must be the one that was passed to registerMOs.
   */
  public void unregisterMOs(MOServer server, OctetString context) {
    // Scalar Objects
    server.unregister(this.testvar, context);
    // Tables
    server.unregister(this.alarm2TrapEntry, context);
    server.unregister(this.alarm2CurrentEntry, context);
  }
  // Notifications
  
  public void ttvAlarmNormal(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // The length check runs before any element is read, so vbs[0] through vbs[9] below cannot go
    // out of bounds, and an empty array is rejected at this point. A null array fails here with a
    // NullPointerException. Bindings after the tenth are passed to notify without any check.
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    // Binding 0 must be an instance of trap-table column 2. For example, an OID equal to
    // oidAlarm2TrapEntry followed by 2.7 passes, while oidAlarm2TrapEntry followed by 3.7 fails,
    // because its prefix is the reference-number column instead.
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    // getIndexPart removes the entry OID and the column sub-identifier, so the example above
    // yields the index 7. That index is then given to the shared table index. Because its
    // validator accepts everything, any rejection can come only from the index definition itself.
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    // Every following binding is checked the same way against the next column, so the order of the
    // array is fixed: binding i must belong to column i + 2. Swapping two bindings makes this
    // method throw, even if both OIDs are valid column instances.
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    // Index parts are checked one binding at a time and never compared with each other, so
    // bindings taken from different rows of the table also pass.
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    // Only the OID of the text binding is examined. Its value may be of any SMI type and is sent
    // as given.
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    // Last binding checked: it must name trap-table column 11, the module-type column.
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // Reached only when all twenty checks have passed. The caller's array, including any bindings
    // after the tenth, is sent under oidTtvAlarmNormal in the given context.
    notificationOriginator.notify(context, oidTtvAlarmNormal, vbs);
  }
  
  /**
   * Applies the same ten-binding checks as ttvAlarmNormal and sends under
   * oidTtvAlarmIndeterminate. The checks are written out inline in each method, so any change to
   * the required binding layout must be repeated in all seven notification methods.
   */
  public void ttvAlarmIndeterminate(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // Arrays shorter than ten are refused before any element is read, so the exception message
    // reports the actual length, for example "Too few notification objects: 9<10".
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    // Checks run from binding 0 to binding 9 and stop at the first failure, so the exception
    // message names the lowest position that is wrong.
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    // This check reads the instance field alarm2TrapEntry, which is why the notification methods
    // are not static and need a fully constructed object.
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // If any check above throws, nothing is sent. A successful call invokes the originator exactly
    // once.
    notificationOriginator.notify(context, oidTtvAlarmIndeterminate, vbs);
  }
  
  /**
   * Warning-level variant: the same checks in the same order, ending in a notify call with
   * oidTtvAlarmWarning.
   */
  public void ttvAlarmWarning(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // Ten is the number of trap-variable OIDs, one for each trap-table column from 2 to 11, so the
    // minimum length and the list of prefixes must change together.
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    // getIndexPart is called a second time only to build the exception message when this check
    // fails. On the successful path, each binding's index is extracted once.
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // Sends under oidTtvAlarmWarning with the bindings unchanged, in the order they were checked.
    notificationOriginator.notify(context, oidTtvAlarmWarning, vbs);
  }
  
  /**
   * Minor-level variant of ttvAlarmNormal. Its preconditions are identical, so a binding array
   * accepted by one notification method is accepted by all seven.
   */
  public void ttvAlarmMinor(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // Same minimum of ten bindings. An array of exactly ten passes this check, and then every one
    // of its elements is validated.
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    // The port-number column instance must be at position 3. If the position-number and
    // port-number bindings are swapped, the call fails at the position-number check, binding 2,
    // because that check runs first.
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // Sends under oidTtvAlarmMinor once all ten bindings have been validated.
    notificationOriginator.notify(context, oidTtvAlarmMinor, vbs);
  }
  
  /**
   * Major-level variant. It differs from the other notification methods only in the OID passed to
   * notify.
   */
  public void ttvAlarmMajor(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // The check uses less-than, so longer arrays are allowed: for example, an array of 12 passes,
    // and bindings 10 and 11 are forwarded unchecked.
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    // Binding 4 must start with the alarm-id column OID. An OID that is exactly the prefix with
    // nothing after it still passes startsWith and leaves the index check to decide.
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // Sends under oidTtvAlarmMajor with the caller's context.
    notificationOriginator.notify(context, oidTtvAlarmMajor, vbs);
  }
  
  /**
   * Critical-level variant with the same ten prefix checks and index checks as the methods above.
   */
  public void ttvAlarmCritical(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // Ten bindings are required here as well. Each of the seven notification methods repeats this
    // exact minimum.
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    // Binding 7 must be a source-text column instance. As with binding 6, the type of its value is
    // not checked.
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // Sends under oidTtvAlarmCritical only when every preceding check has passed.
    notificationOriginator.notify(context, oidTtvAlarmCritical, vbs);
  }
  
  /**
   * Informational variant. Although it is not an alarm level, it demands the same ten trap-table
   * bindings as the alarm methods.
   */
  public void ttvInformation(NotificationOriginator notificationOriginator,
                         OctetString context,
                         VariableBinding[] vbs) {
    // Same length precondition. An IllegalArgumentException thrown here or below leaves the
    // NotificationOriginator untouched.
    if (vbs.length < 10) {
      throw new IllegalArgumentException("Too few notification objects: "+
                                         vbs.length+"<10");
    }
    if (!vbs[0].getOid().startsWith(oidTrapVarTrapSequence2)) {
      throw new IllegalArgumentException("Variable 0 has wrong OID: "+
                                         vbs[0].getOid()+
                                         " does not start with "+
                                         oidTrapVarTrapSequence2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[0].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 0 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[0].getOid()));
    }
    if (!vbs[1].getOid().startsWith(oidTrapVarReferenceNumberT2)) {
      throw new IllegalArgumentException("Variable 1 has wrong OID: "+
                                         vbs[1].getOid()+
                                         " does not start with "+
                                         oidTrapVarReferenceNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[1].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 1 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[1].getOid()));
    }
    if (!vbs[2].getOid().startsWith(oidTrapVarPositionNumberT2)) {
      throw new IllegalArgumentException("Variable 2 has wrong OID: "+
                                         vbs[2].getOid()+
                                         " does not start with "+
                                         oidTrapVarPositionNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[2].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 2 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[2].getOid()));
    }
    if (!vbs[3].getOid().startsWith(oidTrapVarPortNumberT2)) {
      throw new IllegalArgumentException("Variable 3 has wrong OID: "+
                                         vbs[3].getOid()+
                                         " does not start with "+
                                         oidTrapVarPortNumberT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[3].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 3 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[3].getOid()));
    }
    if (!vbs[4].getOid().startsWith(oidTrapVarAlarmIdT2)) {
      throw new IllegalArgumentException("Variable 4 has wrong OID: "+
                                         vbs[4].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmIdT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[4].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 4 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[4].getOid()));
    }
    if (!vbs[5].getOid().startsWith(oidTrapVarAlarmTypeT2)) {
      throw new IllegalArgumentException("Variable 5 has wrong OID: "+
                                         vbs[5].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[5].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 5 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[5].getOid()));
    }
    if (!vbs[6].getOid().startsWith(oidTrapVarAlarmTextT2)) {
      throw new IllegalArgumentException("Variable 6 has wrong OID: "+
                                         vbs[6].getOid()+
                                         " does not start with "+
                                         oidTrapVarAlarmTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[6].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 6 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[6].getOid()));
    }
    if (!vbs[7].getOid().startsWith(oidTrapVarSourceTextT2)) {
      throw new IllegalArgumentException("Variable 7 has wrong OID: "+
                                         vbs[7].getOid()+
                                         " does not start with "+
                                         oidTrapVarSourceTextT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[7].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 7 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[7].getOid()));
    }
    if (!vbs[8].getOid().startsWith(oidTrapVarSeverityLevelT2)) {
      throw new IllegalArgumentException("Variable 8 has wrong OID: "+
                                         vbs[8].getOid()+
                                         " does not start with "+
                                         oidTrapVarSeverityLevelT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[8].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 8 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[8].getOid()));
    }
    // Binding 9 must belong to the module-type column, the last of the ten positions this method
    // checks.
    if (!vbs[9].getOid().startsWith(oidTrapVarModuleTypeT2)) {
      throw new IllegalArgumentException("Variable 9 has wrong OID: "+
                                         vbs[9].getOid()+
                                         " does not start with "+
                                         oidTrapVarModuleTypeT2);
    }
    if (!alarm2TrapEntryIndex.isValidIndex(alarm2TrapEntry.getIndexPart(vbs[9].getOid()))) {
      throw new IllegalArgumentException("Illegal index for variable 9 specified: "+
                                          alarm2TrapEntry.getIndexPart(vbs[9].getOid()));
    }
    // Sends under oidTtvInformation after the same twenty checks as the alarm methods.
    notificationOriginator.notify(context, oidTtvInformation, vbs);
  }
  

  // Scalars

  public class Testvar extends MOScalar {
    
    /**
     * Package-private, so instances are created from inside this package, here by the
     * TTVGeneralMIB constructor. The value handed to MOScalar at construction is a new
     * OctetString.
     */
    Testvar(OID oid, MOAccess access) {
        super(oid,access,new OctetString());
    }
    
    /**
     * Delegates the check to MOScalar and returns that status on both paths, so the scalar accepts
     * exactly what the base class accepts.
     */
    @Override
    public int isValueOK(SubRequest request) {
        request.getVariableBinding().getVariable();
        int ok = super.isValueOK(request);
        if(ok != SnmpConstants.SNMP_ERROR_SUCCESS)
            return ok;
        
        return ok;
    }

    // always reports a fixed value
    @Override
    public Variable getValue() {
        // A new OctetString is built on every read, so the reported content stays the same
        // whatever setValue has stored.
        return new OctetString("UPPPP");
    }

    /**
     * Passes straight through to MOScalar, which stores the value. getValue above does not read it
     * back.
     */
    @Override
    public int setValue(Variable newValue) {
        return super.setValue(newValue);
    }
}

  /**
   * Static nested class because it uses no instance state. The constructor attaches one instance
   * of it to the scalar.
   */
  static class TestvarValidator implements MOValueValidationListener {

    /**
     * Reads the proposed value but leaves the event's status unchanged, so this listener rejects
     * no value.
     */
    public void validate(MOValueValidationEvent validationEvent) {
      validationEvent.getNewValue();
    }
  }
  
  // TableRow Classes
  
  public class Alarm2TrapEntryRow extends DefaultMOMutableRow2PC {

    /**
     * Created by Alarm2TrapEntryRowFactory with the values in column-array order, so values[idx]
     * is the cell for the column at position idx.
     */
    public Alarm2TrapEntryRow(OID index, Variable[] values) {
      super(index, values);
    }

    /**
     * Each getter casts the cell at its idx position. A value of a different SMI type stored there
     * raises a ClassCastException on read, not when it is stored.
     */
    public Integer32 getTrapTableIndex2() {
        return (Integer32) super.getValue(idxTrapTableIndex2);
    }

    public void setTrapTableIndex2(Integer32 newValue) {
        super.setValue(idxTrapTableIndex2, newValue);
    }

    /**
     * The Counter32 cast matches the COUNTER32 column placed at idxTrapSequence2 in
     * createAlarm2TrapEntry.
     */
    public Counter32 getTrapSequence2() {
        return (Counter32) super.getValue(idxTrapSequence2);
    }

    /**
     * Setters write through DefaultMOMutableRow2PC.setValue and add no type check of their own.
     * The parameter type is the only guard.
     */
    public void setTrapSequence2(Counter32 newValue) {
        super.setValue(idxTrapSequence2, newValue);
    }

    public Integer32 getReferenceNumberT2() {
        return (Integer32) super.getValue(idxReferenceNumberT2);
    }

    public void setReferenceNumberT2(Integer32 newValue) {
        super.setValue(idxReferenceNumberT2, newValue);
    }

    public Integer32 getPositionNumberT2() {
        return (Integer32) super.getValue(idxPositionNumberT2);
    }

    public void setPositionNumberT2(Integer32 newValue) {
        super.setValue(idxPositionNumberT2, newValue);
    }

    public Integer32 getPortNumberT2() {
        return (Integer32) super.getValue(idxPortNumberT2);
    }

    public void setPortNumberT2(Integer32 newValue) {
        super.setValue(idxPortNumberT2, newValue);
    }

    public Integer32 getAlarmIdT2() {
        return (Integer32) super.getValue(idxAlarmIdT2);
    }

    public void setAlarmIdT2(Integer32 newValue) {
        super.setValue(idxAlarmIdT2, newValue);
    }

    public Integer32 getAlarmTypeT2() {
        return (Integer32) super.getValue(idxAlarmTypeT2);
    }

    public void setAlarmTypeT2(Integer32 newValue) {
        super.setValue(idxAlarmTypeT2, newValue);
    }

    /**
     * The OctetString cast matches the OCTET STRING syntax of the alarm-text column at position 7.
     */
    public OctetString getAlarmTextT2() {
        return (OctetString) super.getValue(idxAlarmTextT2);
    }

    public void setAlarmTextT2(OctetString newValue) {
        super.setValue(idxAlarmTextT2, newValue);
    }

    public OctetString getSourceTextT2() {
        return (OctetString) super.getValue(idxSourceTextT2);
    }

    public void setSourceTextT2(OctetString newValue) {
        super.setValue(idxSourceTextT2, newValue);
    }

    public Integer32 getSeverityLevelT2() {
        return (Integer32) super.getValue(idxSeverityLevelT2);
    }

    public void setSeverityLevelT2(Integer32 newValue) {
        super.setValue(idxSeverityLevelT2, newValue);
    }

    /**
     * Reads position 10, the last cell of an eleven-value row.
     */
    public Integer32 getModuleTypeT2() {
        return (Integer32) super.getValue(idxModuleTypeT2);
    }

    public void setModuleTypeT2(Integer32 newValue) {
        super.setValue(idxModuleTypeT2, newValue);
    }

  }

  /**
   * Package-private inner class: it needs an enclosing instance to create the inner row class.
   * createAlarm2TrapEntry installs it on the trap model.
   */
  class Alarm2TrapEntryRowFactory extends DefaultMOMutableRow2PCFactory {
  
    /**
     * Synchronized on the factory instance. It returns a typed row, so code holding rows of the
     * trap table can cast them to Alarm2TrapEntryRow.
     */
    public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws
        UnsupportedOperationException {
      Alarm2TrapEntryRow row = new Alarm2TrapEntryRow(index, values);
      return row;
    }

    /**
     * Empty body, so removing a row from the model triggers no extra work in this factory.
     */
    public synchronized void freeRow(DefaultMOMutableRow2PC row) {
    }
  
  }

  /**
   * Typed view of current-table rows. Its getters use the C2 position constants, which place the
   * same kinds of values differently from the trap table.
   */
  public class Alarm2CurrentEntryRow extends DefaultMOMutableRow2PC {

    /**
     * Values arrive in the current table's column order, ten cells from idxCurrentTableIndex2 to
     * idxModuleTypeC2.
     */
    public Alarm2CurrentEntryRow(OID index, Variable[] values) {
      super(index, values);
    }

    /**
     * Reads position 0, the INTEGER32 index column of the current table.
     */
    public Integer32 getCurrentTableIndex2() {
        return (Integer32) super.getValue(idxCurrentTableIndex2);
    }

    public void setCurrentTableIndex2(Integer32 newValue) {
        super.setValue(idxCurrentTableIndex2, newValue);
    }

    public Integer32 getPositionNumberC2() {
        return (Integer32) super.getValue(idxPositionNumberC2);
    }

    public void setPositionNumberC2(Integer32 newValue) {
        super.setValue(idxPositionNumberC2, newValue);
    }

    public Integer32 getPortNumberC2() {
        return (Integer32) super.getValue(idxPortNumberC2);
    }

    public void setPortNumberC2(Integer32 newValue) {
        super.setValue(idxPortNumberC2, newValue);
    }

    public Integer32 getAlarmIdC2() {
        return (Integer32) super.getValue(idxAlarmIdC2);
    }

    public void setAlarmIdC2(Integer32 newValue) {
        super.setValue(idxAlarmIdC2, newValue);
    }

    public Integer32 getAlarmTypeC2() {
        return (Integer32) super.getValue(idxAlarmTypeC2);
    }

    public void setAlarmTypeC2(Integer32 newValue) {
        super.setValue(idxAlarmTypeC2, newValue);
    }

    public OctetString getAlarmTextC2() {
        return (OctetString) super.getValue(idxAlarmTextC2);
    }

    public void setAlarmTextC2(OctetString newValue) {
        super.setValue(idxAlarmTextC2, newValue);
    }

    public OctetString getSourceTextC2() {
        return (OctetString) super.getValue(idxSourceTextC2);
    }

    public void setSourceTextC2(OctetString newValue) {
        super.setValue(idxSourceTextC2, newValue);
    }

    public Integer32 getSeverityLevelC2() {
        return (Integer32) super.getValue(idxSeverityLevelC2);
    }

    public void setSeverityLevelC2(Integer32 newValue) {
        super.setValue(idxSeverityLevelC2, newValue);
    }

    /**
     * Reads position 8, whereas the trap row keeps its reference number at position 2.
     */
    public Integer32 getReferenceNumberC2() {
        return (Integer32) super.getValue(idxReferenceNumberC2);
    }

    public void setReferenceNumberC2(Integer32 newValue) {
        super.setValue(idxReferenceNumberC2, newValue);
    }

    /**
     * Reads position 9, the last cell of a ten-value row.
     */
    public Integer32 getModuleTypeC2() {
        return (Integer32) super.getValue(idxModuleTypeC2);
    }

    public void setModuleTypeC2(Integer32 newValue) {
        super.setValue(idxModuleTypeC2, newValue);
    }

  }

  /**
   * Installed on the current-alarm model by createAlarm2CurrentEntry. Like the trap factory, it
   * needs an enclosing instance because the row class is an inner class.
   */
  class Alarm2CurrentEntryRowFactory extends DefaultMOMutableRow2PCFactory {
  
    /**
     * Synchronized on this factory. Every row it returns is an Alarm2CurrentEntryRow, so casts of
     * the current table's rows to that type hold.
     */
    public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws
        UnsupportedOperationException {
      Alarm2CurrentEntryRow row = new Alarm2CurrentEntryRow(index, values);
      return row;
    }

    /**
     * Empty body, so a freed current-table row needs no further handling here.
     */
    public synchronized void freeRow(DefaultMOMutableRow2PC row) {
    }
  
  }

}
