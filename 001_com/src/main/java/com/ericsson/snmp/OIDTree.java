/*
 * Defines the OID strings of an SNMP object tree and builds a matching iReasoning OIDTreeNode tree
 * from them on demand. getTree first creates a chain of single nodes from ".1" down to the Rcs
 * node at ".1.3.6.1.4.1.11021.87.1". Under Rcs it hangs three branches: event nodes under ".0",
 * scalar objects and tables under ".1", and conformance groups under ".2". The private add*Table
 * helpers fill in the tables under the ".1" branch while getTree is building it. The finished root
 * is kept in the static _root field and returned by later calls until resetTree clears it, so the
 * build cost is paid once per reset.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.OIDTreeNode;

public class OIDTree
{

    /**
     * Cached root of the built tree; it stays null until getTree has added every node, and because
     * it is static, all callers of getTree in the class loader share the one tree.
     */
    private static OIDTreeNode _root = null;

    /**
     * Scalar object OIDs end in ".0", the SNMP instance suffix for a scalar. Here the object arc
     * is ".1.1.2" under the TSTV node, and getTree adds the node under this full string, including
     * the ".0".
     */
    public static final String PENDINGRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.2.0";

    public static final String MANUALRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.9.0";

    /**
     * Entry (row) node of the RTC table: table arc 13 plus entry arc 1. Each column OID, such as
     * RTCNAME at ".13.1.2", adds one more arc to this string.
     */
    public static final String RTCENTRY = ".1.3.6.1.4.1.11021.87.1.1.13.1";

    /**
     * Column 2 of EPGENTRY. By the SNMP convention, a cell is addressed by appending the row index
     * to the column OID, so row 1 of this column would be this string followed by ".1".
     */
    public static final String EPGINGESTSOURCE = ".1.3.6.1.4.1.11021.87.1.1.10.1.2";

    public static final String LASTEPGINGESTDATETIME = ".1.3.6.1.4.1.11021.87.1.1.10.1.3";

    /**
     * Column 1 of EPGENTRY is the index column. In every table that this class builds, column 1 is
     * the one added with access 0, while the other columns get access 2.
     */
    public static final String EPGINDEX = ".1.3.6.1.4.1.11021.87.1.1.10.1.1";

    public static final String EVENTMESSAGE = ".1.3.6.1.4.1.11021.87.1.1.11.0";

    /**
     * Standard SMI prefix for iso.org.dod.internet.private.enterprises. Every constant below the
     * ISO to PRIVATE levels starts with this string.
     */
    public static final String ENTERPRISES = ".1.3.6.1.4.1";

    /**
     * Table node for arc 12 under RCSOBJECTS. It has no ".0" suffix because it is a table and not
     * a scalar, and addRmTable creates its entry and columns.
     */
    public static final String RMTABLE = ".1.3.6.1.4.1.11021.87.1.1.12";

    /**
     * Subtree under the enterprise node. getTree marks this node and each of its descendants down
     * to the event, scalar and conformance nodes as group nodes.
     */
    public static final String TSTV = ".1.3.6.1.4.1.11021.87";

    public static final String CAPTUREDRECORDINGSTABLE = ".1.3.6.1.4.1.11021.87.1.1.14";

    public static final String RTCTABLE = ".1.3.6.1.4.1.11021.87.1.1.13";

    public static final String PROVISIONFAILEDRECORDINGSTABLE = ".1.3.6.1.4.1.11021.87.1.1.16";

    public static final String CAPTUREFAILEDRECORDINGSTABLE = ".1.3.6.1.4.1.11021.87.1.1.15";

    public static final String EPGTABLE = ".1.3.6.1.4.1.11021.87.1.1.10";

    /**
     * Standard "private" arc, the parent of ENTERPRISES.
     */
    public static final String PRIVATE = ".1.3.6.1.4";

    /**
     * Event OIDs sit directly under RCSEVENTS (".87.1.0") with arcs 1 to 16. The constants are not
     * declared in arc order, but getTree adds the event nodes in arc order.
     */
    public static final String RIGHTEXECUTIONFAILED = ".1.3.6.1.4.1.11021.87.1.0.5";

    public static final String RULESEXECUTIONFAILED = ".1.3.6.1.4.1.11021.87.1.0.6";

    public static final String SCHEDULERECORDINGFAILED = ".1.3.6.1.4.1.11021.87.1.0.7";

    public static final String RCSQUEUEMANAGERFAILED = ".1.3.6.1.4.1.11021.87.1.0.8";

    public static final String CAPTUREFAILED = ".1.3.6.1.4.1.11021.87.1.0.1";

    public static final String PROVISIONFAILED = ".1.3.6.1.4.1.11021.87.1.0.2";

    public static final String RECORDINGTIMEDOUT = ".1.3.6.1.4.1.11021.87.1.0.3";

    public static final String RECORDINGFAILED = ".1.3.6.1.4.1.11021.87.1.0.4";

    /**
     * Standard "dod" arc, the third level of the fixed prefix chain built in getTree.
     */
    public static final String DOD = ".1.3.6";

    /**
     * Rcs has three child branches, identified by the last arc: 0 for events, 1 for objects and 2
     * for conformance. RCSOBJECTS and RCSCONFORMANCE below complete the set.
     */
    public static final String RCSEVENTS = ".1.3.6.1.4.1.11021.87.1.0";

    public static final String RCSOBJECTS = ".1.3.6.1.4.1.11021.87.1.1";

    public static final String RCSCONFORMANCE = ".1.3.6.1.4.1.11021.87.1.2";

    public static final String DAYSEPGSCHEDULEAVAILABLE = ".1.3.6.1.4.1.11021.87.1.1.10.1.5";

    public static final String LASTEPGINGESTSTATUS = ".1.3.6.1.4.1.11021.87.1.1.10.1.4";

    public static final String NEXTEPGINGESTDATETIME = ".1.3.6.1.4.1.11021.87.1.1.10.1.6";

    public static final String EPGADAPTERFAILED = ".1.3.6.1.4.1.11021.87.1.0.9";

    public static final String INTERNET = ".1.3.6.1";

    public static final String RCSGROUPS = ".1.3.6.1.4.1.11021.87.1.2.1";

    public static final String RCSCOMPLIANCES = ".1.3.6.1.4.1.11021.87.1.2.2";

    /**
     * Index column of the RM table; its row instances are addressed by appending an index value to
     * this OID.
     */
    public static final String RMINDEX = ".1.3.6.1.4.1.11021.87.1.1.12.1.1";

    public static final String CAPTUREDRECORDINGSENTRY = ".1.3.6.1.4.1.11021.87.1.1.14.1";

    public static final String PROVISIONFAILEDRECORDINGSINDEX = ".1.3.6.1.4.1.11021.87.1.1.16.1.1";

    public static final String PROVISIONFAILEDRECORDINGSASSETNAME = ".1.3.6.1.4.1.11021.87.1.1.16.1.2";

    /**
     * Arc 18 scalar, with its ".0" instance suffix. ERRORCODE on the next constant is arc 17, so
     * the declaration order here differs from the numeric order.
     */
    public static final String ERRORDESCRIPTION = ".1.3.6.1.4.1.11021.87.1.1.18.0";

    public static final String ERRORCODE = ".1.3.6.1.4.1.11021.87.1.1.17.0";

    /**
     * Per-RM column counterpart of the COMPLETEDRECORDINGS scalar (".1.1.5.0"). The scalar has one
     * value for the whole object, while this column holds one value per RM table row.
     */
    public static final String COMPLETEDRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.11";

    public static final String CAPTUREDRECORDINGSASSETNAME = ".1.3.6.1.4.1.11021.87.1.1.14.1.2";

    public static final String FAILEDRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.12";

    public static final String CAPTUREDRECORDINGSFILENAME = ".1.3.6.1.4.1.11021.87.1.1.14.1.3";

    public static final String PROVISIONINGRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.10";

    public static final String CAPTUREDRECORDINGSINDEX = ".1.3.6.1.4.1.11021.87.1.1.14.1.1";

    public static final String ENCODINGINFORMATION = ".1.3.6.1.4.1.11021.87.1.1.14.1.6";

    public static final String DELETEDRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.13";

    public static final String CAPTUREDRECORDINGSMINUTES = ".1.3.6.1.4.1.11021.87.1.1.14.1.4";

    public static final String PROVISIONFAILEDRECORDINGSENTRY = ".1.3.6.1.4.1.11021.87.1.1.16.1";

    public static final String PARTIALRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.14";

    public static final String PROVISIONINGSTATUS = ".1.3.6.1.4.1.11021.87.1.1.14.1.5";

    /**
     * Conformance group node under RCSGROUPS (".87.1.2.1"). It is separate from the
     * CAPTUREFAILEDRECORDINGSTABLE object at ".87.1.1.15", even though the two names match.
     */
    public static final String CAPTUREFAILEDRECORDINGSDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.9";
    
    public static final String CAPTUREDRECORDINGSDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.8";
    
    public static final String EPGENTRY = ".1.3.6.1.4.1.11021.87.1.1.10.1";
    
    public static final String RTCDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.5";
    
    /**
     * Top arc of the prefix chain. The root node created in getTree has an empty OID and sits
     * above this node, so no constant names the root.
     */
    public static final String ISO = ".1";
    
    public static final String RMDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.4";
    
    public static final String RCSEVENTVARIABLE = ".1.3.6.1.4.1.11021.87.1.2.1.7";
    
    public static final String RCSTRAPS = ".1.3.6.1.4.1.11021.87.1.2.1.6";
    
    public static final String RMENTRY = ".1.3.6.1.4.1.11021.87.1.1.12.1";
    
    public static final String TSTVVERSION = ".1.3.6.1.4.1.11021.87.1.1.1.0";
    
    /**
     * Table at arc 21 under RCSOBJECTS. Arc 20 is the PARTIALRECORDINGS scalar, and
     * addRtcCaptureFailedRecordingsTable adds this table last among the RCSOBJECTS children.
     */
    public static final String RTCCAPTUREFAILEDRECORDINGSTABLE = ".1.3.6.1.4.1.11021.87.1.1.21";
    
    public static final String RCSCOMPLIANCE = ".1.3.6.1.4.1.11021.87.1.2.2.1";
    
    /**
     * Standard "org" arc in the fixed prefix chain.
     */
    public static final String ORG = ".1.3";
    
    public static final String CAPTUREFAILEDRECORDINGSINDEX = ".1.3.6.1.4.1.11021.87.1.1.15.1.1";
    
    public static final String CAPTUREFAILEDRECORDINGSASSETNAME = ".1.3.6.1.4.1.11021.87.1.1.15.1.2";
    
    public static final String RECORDINGSDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.2";
    
    public static final String EPGDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.3";
    
    public static final String RCSGENERALDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.1";
    
    public static final String EVENTSEVERITY = ".1.3.6.1.4.1.11021.87.1.1.19.0";
    
    public static final String COMPLETEDRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.5.0";
    
    public static final String RTCCAPTUREFAILED = ".1.3.6.1.4.1.11021.87.1.0.16";
    
    public static final String RTCCAPTUREFAILEDRECORDINGSDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.11";
    
    public static final String RTCOFFLINE = ".1.3.6.1.4.1.11021.87.1.0.14";
    
    public static final String RECORDINGDELETED = ".1.3.6.1.4.1.11021.87.1.0.15";
    
    public static final String RMOFFLINE = ".1.3.6.1.4.1.11021.87.1.0.12";
    
    public static final String RTCONLINE = ".1.3.6.1.4.1.11021.87.1.0.13";
    
    public static final String EPGINGESTFAILED = ".1.3.6.1.4.1.11021.87.1.0.10";
    
    public static final String PROVISIONFAILEDRECORDINGSDETAILS = ".1.3.6.1.4.1.11021.87.1.2.1.10";
    
    public static final String RMONLINE = ".1.3.6.1.4.1.11021.87.1.0.11";
    
    public static final String RTCSTATUS = ".1.3.6.1.4.1.11021.87.1.1.13.1.4";
    
    public static final String RTCADDRESS = ".1.3.6.1.4.1.11021.87.1.1.13.1.3";
    
    public static final String RTCNAME = ".1.3.6.1.4.1.11021.87.1.1.13.1.2";
    
    public static final String RTCINDEX = ".1.3.6.1.4.1.11021.87.1.1.13.1.1";
    
    /**
     * Node whose three children (".0", ".1", ".2") hold all events, objects and conformance groups
     * built by getTree.
     */
    public static final String RCS = ".1.3.6.1.4.1.11021.87.1";
    
    public static final String RTCCAPTUREFAILEDRECORDINGSENTRY = ".1.3.6.1.4.1.11021.87.1.1.21.1";
    
    public static final String RTCCAPTUREFAILEDRECORDINGSINDEX = ".1.3.6.1.4.1.11021.87.1.1.21.1.1";
    
    public static final String RTCCAPTUREFAILEDRECORDINGSASSETNAME = ".1.3.6.1.4.1.11021.87.1.1.21.1.2";
    
    public static final String RTCCAPTUREFAILEDRECORDINGSRTCNAME = ".1.3.6.1.4.1.11021.87.1.1.21.1.3";
    
    /**
     * Arc 20 scalar; its per-RM column counterpart is PARTIALRECORDINGSRM at column 14 of the RM
     * entry.
     */
    public static final String PARTIALRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.20.0";
    
    public static final String PROVISIONINGRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.4.0";
    
    public static final String DELETEDRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.7.0";
    
    public static final String FAILEDRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.6.0";
    
    public static final String RMNAME = ".1.3.6.1.4.1.11021.87.1.1.12.1.2";
    
    public static final String RMADDRESS = ".1.3.6.1.4.1.11021.87.1.1.12.1.3";
    
    public static final String RMSTATUS = ".1.3.6.1.4.1.11021.87.1.1.12.1.4";
    
    public static final String RMTYPE = ".1.3.6.1.4.1.11021.87.1.1.12.1.5";
    
    public static final String CAPTUREFAILEDRECORDINGSENTRY = ".1.3.6.1.4.1.11021.87.1.1.15.1";
    
    public static final String AUTOAPPROVEDRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.8.0";
    
    public static final String RMREDUNDANCYSTATUS = ".1.3.6.1.4.1.11021.87.1.1.12.1.6";
    
    public static final String RMREDUNDANCYPARTNER = ".1.3.6.1.4.1.11021.87.1.1.12.1.7";
    
    /**
     * Enterprise-level node; it is the highest node that getTree marks as a group node. The nodes
     * above it get only a name.
     */
    public static final String ERICSSON = ".1.3.6.1.4.1.11021";
    
    public static final String PENDINGRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.8";
    
    public static final String CAPTURINGRECORDINGS = ".1.3.6.1.4.1.11021.87.1.1.3.0";
    
    public static final String CAPTURINGRECORDINGSRM = ".1.3.6.1.4.1.11021.87.1.1.12.1.9";

    /**
     * Only drops the cached reference. The next getTree call builds a new tree from scratch, while
     * any caller still holding the old root keeps using that old object, which getTree no longer
     * returns.
     */
    public static void resetTree()
    {
        _root = null;
    }

    // Builds the MIB tree on first use and caches it until resetTree() is called
    public static OIDTreeNode getTree()
    {
        // Fast path: once a build has finished, every later call returns the same instance without
        // adding nodes again.
        if (_root != null)
        {
            return _root;
        }

        // The root gets an empty OID and only a MIB name; every real OID node hangs below it,
        // starting with ".1".
        OIDTreeNode mibRoot = new OIDTreeNode("");
        mibRoot.setMibNodeName("ETV_TSTV_RCS_MIB");
        // addChild is given the full dotted OID each time, not just the last arc, so each string
        // here must extend its parent's string by exactly one arc. For example, ".1.3" is added
        // under ".1".
        OIDTreeNode ISO = (OIDTreeNode)mibRoot.addChild(".1");
        ISO.setMibNodeName("Iso");
        OIDTreeNode ORG = (OIDTreeNode)ISO.addChild(".1.3");
        ORG.setMibNodeName("Org");
        OIDTreeNode DOD = (OIDTreeNode)ORG.addChild(".1.3.6");
        DOD.setMibNodeName("Dod");
        OIDTreeNode INTERNET = (OIDTreeNode)DOD.addChild(".1.3.6.1");
        INTERNET.setMibNodeName("Internet");
        OIDTreeNode PRIVATE = (OIDTreeNode)INTERNET.addChild(".1.3.6.1.4");
        PRIVATE.setMibNodeName("Private");
        OIDTreeNode ENTERPRISES = (OIDTreeNode)PRIVATE.addChild(".1.3.6.1.4.1");
        ENTERPRISES.setMibNodeName("Enterprises");
        // From this node down, every node that is not a table, entry or column is flagged as a
        // group node. Table nodes and their children use the table flags instead.
        OIDTreeNode ERICSSON = (OIDTreeNode)ENTERPRISES.addChild(".1.3.6.1.4.1.11021");
        ERICSSON.setMibNodeName("Ericsson");
        ERICSSON.setGroupNode(true);
        OIDTreeNode TSTV = (OIDTreeNode)ERICSSON.addChild(".1.3.6.1.4.1.11021.87");
        TSTV.setMibNodeName("Tstv");
        TSTV.setGroupNode(true);
        OIDTreeNode RCS = (OIDTreeNode)TSTV.addChild(".1.3.6.1.4.1.11021.87.1");
        RCS.setMibNodeName("Rcs");
        RCS.setGroupNode(true);
        // Event nodes get only a name and the group flag, with no syntax type, access or object
        // name. This keeps them distinct from the readable scalars under RCSObjects.
        OIDTreeNode RCSEvents = (OIDTreeNode)RCS.addChild(".1.3.6.1.4.1.11021.87.1.0");
        RCSEvents.setMibNodeName("RcsEvents");
        RCSEvents.setGroupNode(true);
        // Event arcs 1 to 16 are added in ascending order; the same OID strings appear as the
        // event constants at the top of the class.
        OIDTreeNode CaptureFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.1");
        CaptureFailed.setMibNodeName("CaptureFailed");
        CaptureFailed.setGroupNode(true);
        OIDTreeNode ProvisionFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.2");
        ProvisionFailed.setMibNodeName("ProvisionFailed");
        ProvisionFailed.setGroupNode(true);
        OIDTreeNode RecordingTimedOut = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.3");
        RecordingTimedOut.setMibNodeName("RecordingTimedOut");
        RecordingTimedOut.setGroupNode(true);
        OIDTreeNode RecordingFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.4");
        RecordingFailed.setMibNodeName("RecordingFailed");
        RecordingFailed.setGroupNode(true);
        OIDTreeNode RightExecutionFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.5");
        RightExecutionFailed.setMibNodeName("RightExecutionFailed");
        RightExecutionFailed.setGroupNode(true);
        OIDTreeNode RulesExecutionFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.6");
        RulesExecutionFailed.setMibNodeName("RulesExecutionFailed");
        RulesExecutionFailed.setGroupNode(true);
        OIDTreeNode ScheduleRecordingFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.7");
        ScheduleRecordingFailed.setMibNodeName("ScheduleRecordingFailed");
        ScheduleRecordingFailed.setGroupNode(true);
        OIDTreeNode RcsQueueManagerFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.8");
        RcsQueueManagerFailed.setMibNodeName("RcsQueueManagerFailed");
        RcsQueueManagerFailed.setGroupNode(true);
        OIDTreeNode EpgAdapterFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.9");
        EpgAdapterFailed.setMibNodeName("EpgAdapterFailed");
        EpgAdapterFailed.setGroupNode(true);
        OIDTreeNode EpgIngestFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.10");
        EpgIngestFailed.setMibNodeName("EpgIngestFailed");
        EpgIngestFailed.setGroupNode(true);
        OIDTreeNode RmOnline = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.11");
        RmOnline.setMibNodeName("RmOnline");
        RmOnline.setGroupNode(true);
        OIDTreeNode RmOffline = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.12");
        RmOffline.setMibNodeName("RmOffline");
        RmOffline.setGroupNode(true);
        OIDTreeNode RtcOnline = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.13");
        RtcOnline.setMibNodeName("RtcOnline");
        RtcOnline.setGroupNode(true);
        OIDTreeNode RtcOffline = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.14");
        RtcOffline.setMibNodeName("RtcOffline");
        RtcOffline.setGroupNode(true);
        OIDTreeNode RecordingDeleted = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.15");
        RecordingDeleted.setMibNodeName("RecordingDeleted");
        RecordingDeleted.setGroupNode(true);
        OIDTreeNode RtcCaptureFailed = (OIDTreeNode)RCSEvents.addChild(".1.3.6.1.4.1.11021.87.1.0.16");
        RtcCaptureFailed.setMibNodeName("RtcCaptureFailed");
        RtcCaptureFailed.setGroupNode(true);
        // Scalars here follow one pattern: group flag, scalar flag, a syntax type, the shared
        // object name "iReasoning:name=RcsObjectsGroup", and an access value. Tables come from the
        // add* helpers instead.
        OIDTreeNode RCSObjects = (OIDTreeNode)RCS.addChild(".1.3.6.1.4.1.11021.87.1.1");
        RCSObjects.setMibNodeName("RcsObjects");
        RCSObjects.setGroupNode(true);
        // The only scalar given syntax type 1 among arcs 1 to 9; arcs 2 to 9 use type 2. The group
        // flag is set before the name here, unlike the other scalars.
        OIDTreeNode TstvVersion = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.1.0");
        TstvVersion.setGroupNode(true);
        TstvVersion.setMibNodeName("TstvVersion");
        TstvVersion.setScalarNode(true);
        TstvVersion.setRealSyntaxType((byte)1);
        TstvVersion.setObjectName("iReasoning:name=RcsObjectsGroup");
        TstvVersion.setAccess(2);
        // Arcs 2 to 9 are counters with an identical setup: syntax type 2 and access 2. Each
        // differs only in its OID and MIB name.
        OIDTreeNode PendingRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.2.0");
        PendingRecordings.setMibNodeName("PendingRecordings");
        PendingRecordings.setGroupNode(true);
        PendingRecordings.setScalarNode(true);
        PendingRecordings.setRealSyntaxType((byte)2);
        PendingRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        PendingRecordings.setAccess(2);
        OIDTreeNode CapturingRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.3.0");
        CapturingRecordings.setMibNodeName("CapturingRecordings");
        CapturingRecordings.setGroupNode(true);
        CapturingRecordings.setScalarNode(true);
        CapturingRecordings.setRealSyntaxType((byte)2);
        CapturingRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        CapturingRecordings.setAccess(2);
        OIDTreeNode ProvisioningRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.4.0");
        ProvisioningRecordings.setMibNodeName("ProvisioningRecordings");
        ProvisioningRecordings.setGroupNode(true);
        ProvisioningRecordings.setScalarNode(true);
        ProvisioningRecordings.setRealSyntaxType((byte)2);
        ProvisioningRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        ProvisioningRecordings.setAccess(2);
        OIDTreeNode CompletedRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.5.0");
        CompletedRecordings.setMibNodeName("CompletedRecordings");
        CompletedRecordings.setGroupNode(true);
        CompletedRecordings.setScalarNode(true);
        CompletedRecordings.setRealSyntaxType((byte)2);
        CompletedRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        CompletedRecordings.setAccess(2);
        OIDTreeNode FailedRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.6.0");
        FailedRecordings.setMibNodeName("FailedRecordings");
        FailedRecordings.setGroupNode(true);
        FailedRecordings.setScalarNode(true);
        FailedRecordings.setRealSyntaxType((byte)2);
        FailedRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        FailedRecordings.setAccess(2);
        OIDTreeNode DeletedRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.7.0");
        DeletedRecordings.setMibNodeName("DeletedRecordings");
        DeletedRecordings.setGroupNode(true);
        DeletedRecordings.setScalarNode(true);
        DeletedRecordings.setRealSyntaxType((byte)2);
        DeletedRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        DeletedRecordings.setAccess(2);
        OIDTreeNode AutoApprovedRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.8.0");
        AutoApprovedRecordings.setMibNodeName("AutoApprovedRecordings");
        AutoApprovedRecordings.setGroupNode(true);
        AutoApprovedRecordings.setScalarNode(true);
        AutoApprovedRecordings.setRealSyntaxType((byte)2);
        AutoApprovedRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        AutoApprovedRecordings.setAccess(2);
        // Last scalar before the EPG table. Arc 9 is added here so that arc 10 (the table) follows
        // in numeric order.
        OIDTreeNode ManualRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.9.0");
        ManualRecordings.setMibNodeName("ManualRecordings");
        ManualRecordings.setGroupNode(true);
        ManualRecordings.setScalarNode(true);
        ManualRecordings.setRealSyntaxType((byte)2);
        ManualRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        ManualRecordings.setAccess(2);
        // Builds arc 10 in place between the scalars at arcs 9 and 11, so the children of
        // RCSObjects are added in ascending arc order. The returned table node is not used here.
        addEpgTable(RCSObjects);
        // Access 1 is used here and for ErrorCode, ErrorDescription and EventSeverity (arcs 17 to
        // 19), while the counters use access 2. Syntax type 1 matches TstvVersion and
        // ErrorDescription.
        OIDTreeNode EventMessage = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.11.0");
        EventMessage.setMibNodeName("EventMessage");
        EventMessage.setGroupNode(true);
        EventMessage.setScalarNode(true);
        EventMessage.setRealSyntaxType((byte)1);
        EventMessage.setObjectName("iReasoning:name=RcsObjectsGroup");
        EventMessage.setAccess(1);
        // Adds tables at arcs 12 to 16 in a fixed order, one per helper. Reordering these calls
        // changes the order in which the children are added.
        addRmTable(RCSObjects);
        addRtcTable(RCSObjects);
        addCapturedRecordingsTable(RCSObjects);
        addCaptureFailedRecordingsTable(RCSObjects);
        addProvisionFailedRecordingsTable(RCSObjects);
        // Arcs 17 to 19 follow the last table at arc 16 and share access 1. ErrorCode and
        // EventSeverity use syntax type 2, and ErrorDescription uses type 1.
        OIDTreeNode ErrorCode = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.17.0");
        ErrorCode.setMibNodeName("ErrorCode");
        ErrorCode.setGroupNode(true);
        ErrorCode.setScalarNode(true);
        ErrorCode.setRealSyntaxType((byte)2);
        ErrorCode.setObjectName("iReasoning:name=RcsObjectsGroup");
        ErrorCode.setAccess(1);
        OIDTreeNode ErrorDescription = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.18.0");
        ErrorDescription.setMibNodeName("ErrorDescription");
        ErrorDescription.setGroupNode(true);
        ErrorDescription.setScalarNode(true);
        ErrorDescription.setRealSyntaxType((byte)1);
        ErrorDescription.setObjectName("iReasoning:name=RcsObjectsGroup");
        ErrorDescription.setAccess(1);
        OIDTreeNode EventSeverity = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.19.0");
        EventSeverity.setMibNodeName("EventSeverity");
        EventSeverity.setGroupNode(true);
        EventSeverity.setScalarNode(true);
        EventSeverity.setRealSyntaxType((byte)2);
        EventSeverity.setObjectName("iReasoning:name=RcsObjectsGroup");
        EventSeverity.setAccess(1);
        // Back to access 2 like the counters at arcs 2 to 9. Arc 20 comes before the table at arc
        // 21.
        OIDTreeNode PartialRecordings = (OIDTreeNode)RCSObjects.addChild(".1.3.6.1.4.1.11021.87.1.1.20.0");
        PartialRecordings.setMibNodeName("PartialRecordings");
        PartialRecordings.setGroupNode(true);
        PartialRecordings.setScalarNode(true);
        PartialRecordings.setRealSyntaxType((byte)2);
        PartialRecordings.setObjectName("iReasoning:name=RcsObjectsGroup");
        PartialRecordings.setAccess(2);
        // Adds the arc 21 table last among the children of RCSObjects.
        addRtcCaptureFailedRecordingsTable(RCSObjects);
        // The conformance branch holds only group nodes, with no syntax types, access values or
        // object names.
        OIDTreeNode RCSConformance = (OIDTreeNode)RCS.addChild(".1.3.6.1.4.1.11021.87.1.2");
        RCSConformance.setMibNodeName("RcsConformance");
        RCSConformance.setGroupNode(true);
        // Group arcs 1 to 11 under RcsGroups are added in ascending order, and every one is a
        // plain named group node.
        OIDTreeNode RcsGroups = (OIDTreeNode)RCSConformance.addChild(".1.3.6.1.4.1.11021.87.1.2.1");
        RcsGroups.setMibNodeName("RcsGroups");
        RcsGroups.setGroupNode(true);
        OIDTreeNode RcsGeneralDetails = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.1");
        RcsGeneralDetails.setMibNodeName("RcsGeneralDetails");
        RcsGeneralDetails.setGroupNode(true);
        OIDTreeNode RecordingsDetails = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.2");
        RecordingsDetails.setMibNodeName("RecordingsDetails");
        RecordingsDetails.setGroupNode(true);
        OIDTreeNode EpgDetails = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.3");
        EpgDetails.setMibNodeName("EpgDetails");
        EpgDetails.setGroupNode(true);
        OIDTreeNode RmDetails = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.4");
        RmDetails.setMibNodeName("RmDetails");
        RmDetails.setGroupNode(true);
        OIDTreeNode RtcDetails = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.5");
        RtcDetails.setMibNodeName("RtcDetails");
        RtcDetails.setGroupNode(true);
        OIDTreeNode RcsTraps = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.6");
        RcsTraps.setMibNodeName("RcsTraps");
        RcsTraps.setGroupNode(true);
        OIDTreeNode RcsEventVariable = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.7");
        RcsEventVariable.setMibNodeName("RcsEventVariable");
        RcsEventVariable.setGroupNode(true);
        OIDTreeNode CapturedRecordingsDetails = (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.8");
        CapturedRecordingsDetails.setMibNodeName("CapturedRecordingsDetails");
        CapturedRecordingsDetails.setGroupNode(true);
        OIDTreeNode CaptureFailedRecordingsDetails = 
            (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.9");
        CaptureFailedRecordingsDetails.setMibNodeName("CaptureFailedRecordingsDetails");
        CaptureFailedRecordingsDetails.setGroupNode(true);
        OIDTreeNode ProvisionFailedRecordingsDetails = 
            (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.10");
        ProvisionFailedRecordingsDetails.setMibNodeName("ProvisionFailedRecordingsDetails");
        ProvisionFailedRecordingsDetails.setGroupNode(true);
        OIDTreeNode RtcCaptureFailedRecordingsDetails = 
            (OIDTreeNode)RcsGroups.addChild(".1.3.6.1.4.1.11021.87.1.2.1.11");
        RtcCaptureFailedRecordingsDetails.setMibNodeName("RtcCaptureFailedRecordingsDetails");
        RtcCaptureFailedRecordingsDetails.setGroupNode(true);
        // Second conformance child, with a single compliance node at arc 1 below it.
        OIDTreeNode RcsCompliances = (OIDTreeNode)RCSConformance.addChild(".1.3.6.1.4.1.11021.87.1.2.2");
        RcsCompliances.setMibNodeName("RcsCompliances");
        RcsCompliances.setGroupNode(true);
        OIDTreeNode RcsCompliance = (OIDTreeNode)RcsCompliances.addChild(".1.3.6.1.4.1.11021.87.1.2.2.1");
        RcsCompliance.setMibNodeName("RcsCompliance");
        RcsCompliance.setGroupNode(true);
        // The cache is set only after every node has been added. If any step above throws, _root
        // stays null and the next call starts a full rebuild.
        _root = mibRoot;
        return mibRoot;
    }

    /**
     * Builds the EPG table in the same three-level shape as the other helpers: a table node with
     * its own object name, an entry node with just a name, and column nodes with a type and
     * access. It returns the table node, which getTree ignores.
     */
    private static OIDTreeNode addEpgTable(OIDTreeNode parentNode)
    {
        // Only the table node carries an object name ("iReasoning:name=EpgTable"); the entry and
        // column nodes do not get one.
        OIDTreeNode EpgTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.10");
        EpgTable.setMibNodeName("EpgTable");
        EpgTable.setObjectName("iReasoning:name=EpgTable");
        EpgTable.setTableNode(true);
        // The entry node is not flagged as a table, column or group node; it only groups the
        // columns by name.
        OIDTreeNode EpgEntry = (OIDTreeNode)EpgTable.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1");
        EpgEntry.setMibNodeName("EpgEntry");
        // Index column: syntax type 2 and access 0, the pattern every helper uses for column 1.
        OIDTreeNode EpgIndex = (OIDTreeNode)EpgEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1.1");
        EpgIndex.setMibNodeName("EpgIndex");
        EpgIndex.setTableColumnNode(true);
        EpgIndex.setRealSyntaxType((byte)2);
        EpgIndex.setAccess(0);
        // Columns 2 to 6 all use access 2. Columns 2, 3 and 6 take syntax type 1, and columns 4
        // and 5 take type 2.
        OIDTreeNode EpgIngestSource = (OIDTreeNode)EpgEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1.2");
        EpgIngestSource.setMibNodeName("EpgIngestSource");
        EpgIngestSource.setTableColumnNode(true);
        EpgIngestSource.setRealSyntaxType((byte)1);
        EpgIngestSource.setAccess(2);
        OIDTreeNode LastEPGIngestDateTime = (OIDTreeNode)EpgEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1.3");
        LastEPGIngestDateTime.setMibNodeName("LastEPGIngestDateTime");
        LastEPGIngestDateTime.setTableColumnNode(true);
        LastEPGIngestDateTime.setRealSyntaxType((byte)1);
        LastEPGIngestDateTime.setAccess(2);
        OIDTreeNode LastEPGIngestStatus = (OIDTreeNode)EpgEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1.4");
        LastEPGIngestStatus.setMibNodeName("LastEPGIngestStatus");
        LastEPGIngestStatus.setTableColumnNode(true);
        LastEPGIngestStatus.setRealSyntaxType((byte)2);
        LastEPGIngestStatus.setAccess(2);
        OIDTreeNode DaysEPGScheduleAvailable = (OIDTreeNode)EpgEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1.5");
        DaysEPGScheduleAvailable.setMibNodeName("DaysEPGScheduleAvailable");
        DaysEPGScheduleAvailable.setTableColumnNode(true);
        DaysEPGScheduleAvailable.setRealSyntaxType((byte)2);
        DaysEPGScheduleAvailable.setAccess(2);
        OIDTreeNode NextEPGIngestDateTime = (OIDTreeNode)EpgEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.10.1.6");
        NextEPGIngestDateTime.setMibNodeName("NextEPGIngestDateTime");
        NextEPGIngestDateTime.setTableColumnNode(true);
        NextEPGIngestDateTime.setRealSyntaxType((byte)1);
        NextEPGIngestDateTime.setAccess(2);
        return EpgTable;
    }

    /**
     * Builds the widest table, with 14 columns under one entry. Column 1 is the index, columns 2
     * to 7 describe the RM, and columns 8 to 14 hold per-row counters.
     */
    private static OIDTreeNode addRmTable(OIDTreeNode parentNode)
    {
        OIDTreeNode RmTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.12");
        RmTable.setMibNodeName("RmTable");
        RmTable.setObjectName("iReasoning:name=RmTable");
        RmTable.setTableNode(true);
        OIDTreeNode RmEntry = (OIDTreeNode)RmTable.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1");
        RmEntry.setMibNodeName("RmEntry");
        OIDTreeNode RmIndex = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.1");
        RmIndex.setMibNodeName("RmIndex");
        RmIndex.setTableColumnNode(true);
        RmIndex.setRealSyntaxType((byte)2);
        RmIndex.setAccess(0);
        OIDTreeNode RmName = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.2");
        RmName.setMibNodeName("RmName");
        RmName.setTableColumnNode(true);
        RmName.setRealSyntaxType((byte)1);
        RmName.setAccess(2);
        OIDTreeNode RmAddress = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.3");
        RmAddress.setMibNodeName("RmAddress");
        RmAddress.setTableColumnNode(true);
        // Syntax type 8 appears only on this column and on RtcAddress; every other node in the
        // tree uses type 1 or 2, or no type.
        RmAddress.setRealSyntaxType((byte)8);
        RmAddress.setAccess(2);
        OIDTreeNode RmStatus = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.4");
        RmStatus.setMibNodeName("RmStatus");
        RmStatus.setTableColumnNode(true);
        RmStatus.setRealSyntaxType((byte)2);
        RmStatus.setAccess(2);
        OIDTreeNode RmType = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.5");
        RmType.setMibNodeName("RmType");
        RmType.setTableColumnNode(true);
        RmType.setRealSyntaxType((byte)2);
        RmType.setAccess(2);
        OIDTreeNode RmRedundancyStatus = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.6");
        RmRedundancyStatus.setMibNodeName("RmRedundancyStatus");
        RmRedundancyStatus.setTableColumnNode(true);
        RmRedundancyStatus.setRealSyntaxType((byte)2);
        RmRedundancyStatus.setAccess(2);
        // The redundancy partner uses syntax type 1, while the redundancy status on the column
        // before it uses type 2.
        OIDTreeNode RmRedundancyPartner = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.7");
        RmRedundancyPartner.setMibNodeName("RmRedundancyPartner");
        RmRedundancyPartner.setTableColumnNode(true);
        RmRedundancyPartner.setRealSyntaxType((byte)1);
        RmRedundancyPartner.setAccess(2);
        // Columns 8 to 14 pair by name with the scalars: pending (scalar 2.0) to column 8,
        // capturing (3.0) to 9, provisioning (4.0) to 10, completed (5.0) to 11, failed (6.0) to
        // 12, deleted (7.0) to 13, and partial (20.0) to 14.
        OIDTreeNode PendingRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.8");
        PendingRecordingsRM.setMibNodeName("PendingRecordingsRM");
        PendingRecordingsRM.setTableColumnNode(true);
        PendingRecordingsRM.setRealSyntaxType((byte)2);
        PendingRecordingsRM.setAccess(2);
        OIDTreeNode CapturingRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.9");
        CapturingRecordingsRM.setMibNodeName("CapturingRecordingsRM");
        CapturingRecordingsRM.setTableColumnNode(true);
        CapturingRecordingsRM.setRealSyntaxType((byte)2);
        CapturingRecordingsRM.setAccess(2);
        OIDTreeNode ProvisioningRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.10");
        ProvisioningRecordingsRM.setMibNodeName("ProvisioningRecordingsRM");
        ProvisioningRecordingsRM.setTableColumnNode(true);
        ProvisioningRecordingsRM.setRealSyntaxType((byte)2);
        ProvisioningRecordingsRM.setAccess(2);
        OIDTreeNode CompletedRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.11");
        CompletedRecordingsRM.setMibNodeName("CompletedRecordingsRM");
        CompletedRecordingsRM.setTableColumnNode(true);
        CompletedRecordingsRM.setRealSyntaxType((byte)2);
        CompletedRecordingsRM.setAccess(2);
        OIDTreeNode FailedRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.12");
        FailedRecordingsRM.setMibNodeName("FailedRecordingsRM");
        FailedRecordingsRM.setTableColumnNode(true);
        FailedRecordingsRM.setRealSyntaxType((byte)2);
        FailedRecordingsRM.setAccess(2);
        OIDTreeNode DeletedRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.13");
        DeletedRecordingsRM.setMibNodeName("DeletedRecordingsRM");
        DeletedRecordingsRM.setTableColumnNode(true);
        DeletedRecordingsRM.setRealSyntaxType((byte)2);
        DeletedRecordingsRM.setAccess(2);
        OIDTreeNode PartialRecordingsRM = (OIDTreeNode)RmEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.12.1.14");
        PartialRecordingsRM.setMibNodeName("PartialRecordingsRM");
        PartialRecordingsRM.setTableColumnNode(true);
        PartialRecordingsRM.setRealSyntaxType((byte)2);
        PartialRecordingsRM.setAccess(2);
        return RmTable;
    }

    /**
     * Builds a four-column table: the index, a name (type 1), an address (type 8, as in the RM
     * table) and a status (type 2).
     */
    private static OIDTreeNode addRtcTable(OIDTreeNode parentNode)
    {
        OIDTreeNode RtcTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.13");
        RtcTable.setMibNodeName("RtcTable");
        RtcTable.setObjectName("iReasoning:name=RtcTable");
        RtcTable.setTableNode(true);
        OIDTreeNode RtcEntry = (OIDTreeNode)RtcTable.addChild(".1.3.6.1.4.1.11021.87.1.1.13.1");
        RtcEntry.setMibNodeName("RtcEntry");
        OIDTreeNode RtcIndex = (OIDTreeNode)RtcEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.13.1.1");
        RtcIndex.setMibNodeName("RtcIndex");
        RtcIndex.setTableColumnNode(true);
        RtcIndex.setRealSyntaxType((byte)2);
        RtcIndex.setAccess(0);
        OIDTreeNode RtcName = (OIDTreeNode)RtcEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.13.1.2");
        RtcName.setMibNodeName("RtcName");
        RtcName.setTableColumnNode(true);
        RtcName.setRealSyntaxType((byte)1);
        RtcName.setAccess(2);
        OIDTreeNode RtcAddress = (OIDTreeNode)RtcEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.13.1.3");
        RtcAddress.setMibNodeName("RtcAddress");
        RtcAddress.setTableColumnNode(true);
        RtcAddress.setRealSyntaxType((byte)8);
        RtcAddress.setAccess(2);
        OIDTreeNode RtcStatus = (OIDTreeNode)RtcEntry.addChild(".1.3.6.1.4.1.11021.87.1.1.13.1.4");
        RtcStatus.setMibNodeName("RtcStatus");
        RtcStatus.setTableColumnNode(true);
        RtcStatus.setRealSyntaxType((byte)2);
        RtcStatus.setAccess(2);
        return RtcTable;
    }

    /**
     * Builds six columns under one entry. The index, minutes and provisioning status use type 2,
     * and the asset name, file name and encoding information use type 1.
     */
    private static OIDTreeNode addCapturedRecordingsTable(OIDTreeNode parentNode)
    {
        OIDTreeNode CapturedRecordingsTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.14");
        CapturedRecordingsTable.setMibNodeName("CapturedRecordingsTable");
        CapturedRecordingsTable.setObjectName("iReasoning:name=CapturedRecordingsTable");
        CapturedRecordingsTable.setTableNode(true);
        OIDTreeNode CapturedRecordingsEntry = (OIDTreeNode)CapturedRecordingsTable
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1");
        CapturedRecordingsEntry.setMibNodeName("CapturedRecordingsEntry");
        OIDTreeNode CapturedRecordingsIndex = (OIDTreeNode)CapturedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1.1");
        CapturedRecordingsIndex.setMibNodeName("CapturedRecordingsIndex");
        CapturedRecordingsIndex.setTableColumnNode(true);
        CapturedRecordingsIndex.setRealSyntaxType((byte)2);
        CapturedRecordingsIndex.setAccess(0);
        OIDTreeNode CapturedRecordingsAssetName = (OIDTreeNode)CapturedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1.2");
        CapturedRecordingsAssetName.setMibNodeName("CapturedRecordingsAssetName");
        CapturedRecordingsAssetName.setTableColumnNode(true);
        CapturedRecordingsAssetName.setRealSyntaxType((byte)1);
        CapturedRecordingsAssetName.setAccess(2);
        OIDTreeNode CapturedRecordingsFileName = (OIDTreeNode)CapturedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1.3");
        CapturedRecordingsFileName.setMibNodeName("CapturedRecordingsFileName");
        CapturedRecordingsFileName.setTableColumnNode(true);
        CapturedRecordingsFileName.setRealSyntaxType((byte)1);
        CapturedRecordingsFileName.setAccess(2);
        OIDTreeNode CapturedRecordingsMinutes = (OIDTreeNode)CapturedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1.4");
        CapturedRecordingsMinutes.setMibNodeName("CapturedRecordingsMinutes");
        CapturedRecordingsMinutes.setTableColumnNode(true);
        CapturedRecordingsMinutes.setRealSyntaxType((byte)2);
        CapturedRecordingsMinutes.setAccess(2);
        OIDTreeNode ProvisioningStatus = (OIDTreeNode)CapturedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1.5");
        ProvisioningStatus.setMibNodeName("ProvisioningStatus");
        ProvisioningStatus.setTableColumnNode(true);
        ProvisioningStatus.setRealSyntaxType((byte)2);
        ProvisioningStatus.setAccess(2);
        OIDTreeNode EncodingInformation = (OIDTreeNode)CapturedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.14.1.6");
        EncodingInformation.setMibNodeName("EncodingInformation");
        EncodingInformation.setTableColumnNode(true);
        EncodingInformation.setRealSyntaxType((byte)1);
        EncodingInformation.setAccess(2);
        return CapturedRecordingsTable;
    }

    /**
     * Builds a two-column table with just the index and an asset name. It has the same shape as
     * addProvisionFailedRecordingsTable but sits at arc 15.
     */
    private static OIDTreeNode addCaptureFailedRecordingsTable(OIDTreeNode parentNode)
    {
        OIDTreeNode CaptureFailedRecordingsTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.15");
        CaptureFailedRecordingsTable.setMibNodeName("CaptureFailedRecordingsTable");
        CaptureFailedRecordingsTable.setObjectName("iReasoning:name=CaptureFailedRecordingsTable");
        CaptureFailedRecordingsTable.setTableNode(true);
        OIDTreeNode CaptureFailedRecordingsEntry = (OIDTreeNode)CaptureFailedRecordingsTable
                .addChild(".1.3.6.1.4.1.11021.87.1.1.15.1");
        CaptureFailedRecordingsEntry.setMibNodeName("CaptureFailedRecordingsEntry");
        OIDTreeNode CaptureFailedRecordingsIndex = (OIDTreeNode)CaptureFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.15.1.1");
        CaptureFailedRecordingsIndex.setMibNodeName("CaptureFailedRecordingsIndex");
        CaptureFailedRecordingsIndex.setTableColumnNode(true);
        CaptureFailedRecordingsIndex.setRealSyntaxType((byte)2);
        CaptureFailedRecordingsIndex.setAccess(0);
        OIDTreeNode CaptureFailedRecordingsAssetName = (OIDTreeNode)CaptureFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.15.1.2");
        CaptureFailedRecordingsAssetName.setMibNodeName("CaptureFailedRecordingsAssetName");
        CaptureFailedRecordingsAssetName.setTableColumnNode(true);
        CaptureFailedRecordingsAssetName.setRealSyntaxType((byte)1);
        CaptureFailedRecordingsAssetName.setAccess(2);
        return CaptureFailedRecordingsTable;
    }

    /**
     * Same two-column shape as the capture-failed table, but at arc 16 with its own object name,
     * so that the table node gets its own name.
     */
    private static OIDTreeNode addProvisionFailedRecordingsTable(OIDTreeNode parentNode)
    {
        OIDTreeNode ProvisionFailedRecordingsTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.16");
        ProvisionFailedRecordingsTable.setMibNodeName("ProvisionFailedRecordingsTable");
        ProvisionFailedRecordingsTable.setObjectName("iReasoning:name=ProvisionFailedRecordingsTable");
        ProvisionFailedRecordingsTable.setTableNode(true);
        OIDTreeNode ProvisionFailedRecordingsEntry = (OIDTreeNode)ProvisionFailedRecordingsTable
                .addChild(".1.3.6.1.4.1.11021.87.1.1.16.1");
        ProvisionFailedRecordingsEntry.setMibNodeName("ProvisionFailedRecordingsEntry");
        OIDTreeNode ProvisionFailedRecordingsIndex = (OIDTreeNode)ProvisionFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.16.1.1");
        ProvisionFailedRecordingsIndex.setMibNodeName("ProvisionFailedRecordingsIndex");
        ProvisionFailedRecordingsIndex.setTableColumnNode(true);
        ProvisionFailedRecordingsIndex.setRealSyntaxType((byte)2);
        ProvisionFailedRecordingsIndex.setAccess(0);
        OIDTreeNode ProvisionFailedRecordingsAssetName = (OIDTreeNode)ProvisionFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.16.1.2");
        ProvisionFailedRecordingsAssetName.setMibNodeName("ProvisionFailedRecordingsAssetName");
        ProvisionFailedRecordingsAssetName.setTableColumnNode(true);
        ProvisionFailedRecordingsAssetName.setRealSyntaxType((byte)1);
        ProvisionFailedRecordingsAssetName.setAccess(2);
        return ProvisionFailedRecordingsTable;
    }

    /**
     * Same layout as the other failure tables, plus a third column holding an RTC name with syntax
     * type 1, as RtcName has in the RTC table.
     */
    private static OIDTreeNode addRtcCaptureFailedRecordingsTable(OIDTreeNode parentNode)
    {
        OIDTreeNode RtcCaptureFailedRecordingsTable = (OIDTreeNode)parentNode.addChild(".1.3.6.1.4.1.11021.87.1.1.21");
        RtcCaptureFailedRecordingsTable.setMibNodeName("RtcCaptureFailedRecordingsTable");
        RtcCaptureFailedRecordingsTable.setObjectName("iReasoning:name=RtcCaptureFailedRecordingsTable");
        RtcCaptureFailedRecordingsTable.setTableNode(true);
        OIDTreeNode RtcCaptureFailedRecordingsEntry = (OIDTreeNode)RtcCaptureFailedRecordingsTable
                .addChild(".1.3.6.1.4.1.11021.87.1.1.21.1");
        RtcCaptureFailedRecordingsEntry.setMibNodeName("RTCCaptureFailedRecordingsEntry");
        OIDTreeNode RtcCaptureFailedRecordingsIndex = (OIDTreeNode)RtcCaptureFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.21.1.1");
        RtcCaptureFailedRecordingsIndex.setMibNodeName("RtcCaptureFailedRecordingsIndex");
        RtcCaptureFailedRecordingsIndex.setTableColumnNode(true);
        RtcCaptureFailedRecordingsIndex.setRealSyntaxType((byte)2);
        RtcCaptureFailedRecordingsIndex.setAccess(0);
        OIDTreeNode RtcCaptureFailedRecordingsAssetName = (OIDTreeNode)RtcCaptureFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.21.1.2");
        RtcCaptureFailedRecordingsAssetName.setMibNodeName("RtcCaptureFailedRecordingsAssetName");
        RtcCaptureFailedRecordingsAssetName.setTableColumnNode(true);
        RtcCaptureFailedRecordingsAssetName.setRealSyntaxType((byte)1);
        RtcCaptureFailedRecordingsAssetName.setAccess(2);
        // The third column is added last, so the entry's children are added in column order 1, 2,
        // 3.
        OIDTreeNode RtcCaptureFailedRecordingsRtcName = (OIDTreeNode)RtcCaptureFailedRecordingsEntry
                .addChild(".1.3.6.1.4.1.11021.87.1.1.21.1.3");
        RtcCaptureFailedRecordingsRtcName.setMibNodeName("RtcCaptureFailedRecordingsRtcName");
        RtcCaptureFailedRecordingsRtcName.setTableColumnNode(true);
        RtcCaptureFailedRecordingsRtcName.setRealSyntaxType((byte)1);
        RtcCaptureFailedRecordingsRtcName.setAccess(2);
        return RtcCaptureFailedRecordingsTable;
    }

}
