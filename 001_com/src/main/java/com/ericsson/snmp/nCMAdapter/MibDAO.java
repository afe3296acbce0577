/*
 * Parses three XML files named by configuration properties once, inside a lazily created single
 * instance, and answers lookups against them with XPath queries. The MIB document serves the name,
 * OID, type, category, application and trap lookups. The mapping document supplies default table
 * entries for a trap, and the general document supplies the alarm table OIDs and the
 * severity-to-trap map. Each query is built by putting the caller's value into a template with
 * String.replace and evaluating it with the one shared XPath object; XPath failures are logged and
 * rethrown as DAOException. The private constructor does all the loading, so getInstance is the
 * way to obtain the object.
 */
package com.ericsson.snmp.nCMAdapter;

import com.ericsson.snmputils.Messages;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class  MibDAO implements IMibDAO{
	private static final Logger logger = Logger.getLogger(MibDAO.class);
	/**
	 * Document queried by the variable, application and trap lookups below.
	 */
	private Document mibXmlDocument;
	/**
	 * Read only by getNCMAlarmValuesForTrap.
	 */
	private Document nCompassMappingXmlDocument;
	/**
	 * Read only by getOIDsOfAlarm2TrapTable and getSeverityToNCMTrapOIDS.
	 */
	private Document ttvGeneralXmlDocument;

	/**
	 * Created once in the constructor and reused by every query method.
	 */
	private XPath xpath;
	/**
	 * Holds the single instance and stays null until a construction succeeds.
	 */
	private static IMibDAO mibDAO=null;

	/**
	 * Creates MibDAO instance.
	 * @return IMibDAO object
	 */
	public synchronized static IMibDAO getInstance(){
		// The method is synchronized, so the null check and the creation happen once even with
		// concurrent callers. If loading throws, the stack trace is printed and null is returned.
		// The field is still null afterwards, so the next call tries to load again.
		if(null==mibDAO){
			try {
				mibDAO = new MibDAO();
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}  
		return mibDAO;
	}
	/**
	 * The XPath object is created before loadDocument. All three files are read here, so
	 * construction fails as a whole if any one of them cannot be parsed.
	 */
	private MibDAO() throws DAOException{
		this.xpath = XPathFactory.newInstance().newXPath();
		loadDocument();
	}
	/**
	 * Loads MIB xml.
	 * @throws DAOException - Thrown if there is an error while loading mib xml.
	 */
	private void loadDocument() throws DAOException {
		File mibXml = null;
		File nCompassMappingXmlFile = null;
		File ttvGeneralXmlFile = null;
		try {
			// The three paths come from the properties mibxml, nCompassMappingXml and
			// ttvGeneralXml. One builder is reused for all of them, and they are parsed in that
			// order.
			String mibXMlFile = Messages.getProperty("mibxml");
			mibXml = new File(mibXMlFile);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities are not resolved while parsing the configuration files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			mibXmlDocument = builder.parse(mibXml);
			
			String nCompassMappingXML = Messages.getProperty("nCompassMappingXml");
			nCompassMappingXmlFile = new File(nCompassMappingXML);
			nCompassMappingXmlDocument = builder.parse(nCompassMappingXmlFile);
			
			String ttvGeneralXML = Messages.getProperty("ttvGeneralXml");
			ttvGeneralXmlFile = new File(ttvGeneralXML);
			ttvGeneralXmlDocument = builder.parse(ttvGeneralXmlFile);
		}
		catch (Exception e) {
			// Any failure ends up here, whether a missing property, an unreadable file or
			// malformed XML. Documents parsed before the failure remain assigned, but the caller
			// receives a DAOException.
			logger.error(" Failed to load MIB XML",e.getCause());
			throw new DAOException(" Failed to load MIB XML");
		}
	}
	/* (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getOIDByName()
	 */
	@Override
	public String getOIDByName(String name) throws DAOException {
		// Null or empty names skip the query and return null. For the name sysUpTime the template
		// becomes //Variable[Name='sysUpTime']/OID/text(). With STRING, the text of the first
		// match in document order is returned, or an empty string when no Variable matches.
		if(name!=null && !name.isEmpty()) {
			String expression = "//Variable[Name='$name']/OID/text()";
			expression = expression.replace("$name", name);
			try {
				String oid = (String) this.xpath.evaluate(expression, mibXmlDocument,XPathConstants.STRING);
				return oid;
			} catch (XPathExpressionException e) {
				logger.error(" Failed to execute XPath"+expression,e.getCause());
				throw new DAOException(" Failed to execute XPath"+expression);
			}
		}
		else return null;

	}
	/* (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getNameByOID()
	 */
	@Override
	public String getNameByOID(String oid) throws DAOException {
		// Reverse of getOIDByName: it matches a Variable by its OID child and returns its Name
		// text, or an empty string if none matches. There is no null or empty check here.
		String expression = "//Variable[OID='$oid']/Name/text()";
		expression = expression.replace("$oid",oid);
		try {
			String name = (String) this.xpath.evaluate(expression, mibXmlDocument,XPathConstants.STRING);
			return name;
		} catch (XPathExpressionException e) {
			logger.error(" Failed to execute XPath"+expression,e.getCause());
			throw new DAOException(" Failed to execute XPath"+expression);
		} 
	}

	/* (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#IsValidApplicationId()
	 */
	@Override
	public boolean IsValidApplicationId(String applicationId) throws DAOException {
		if(applicationId!=null && !applicationId.isEmpty()) {
			// count() always yields a number, returned as a Double. For example, two Application
			// elements with that AID give 2.0, then 2, so the result is true; none gives 0 and
			// false.
			String expression = "count(//Application[@AID='$aid'])";
			expression = expression.replace("$aid",applicationId);
			try {
				int result = ((Double) this.xpath.evaluate(expression, mibXmlDocument,XPathConstants.NUMBER)).intValue();
				return result!=0;
			} catch (XPathExpressionException e) {
				logger.error(" Failed to execute XPath"+expression,e.getCause());
				throw new DAOException(" Failed to execute XPath"+expression);
			} 
		}
		else return false;
	}

	/* (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getVariableCategory()
	 */
	@Override
	public String getVariableCategory(String oid) throws DAOException {
		if(oid!=null && !oid.isEmpty()) {
			// Selects the grandparent of the OID element, which is the element enclosing the
			// Variable, and returns its tag name as the category. NODE gives the first match in
			// document order, or null when no OID has that text.
			String expression = "//OID[text()='$oid']/parent::*/parent::*";
			expression = expression.replace("$oid", oid);
			try {
				Node categoryNode = (Node) this.xpath.evaluate(expression, mibXmlDocument,XPathConstants.NODE);
				return categoryNode!=null?categoryNode.getNodeName():null;
			} catch (XPathExpressionException e) {
				logger.error(" Failed to execute XPath"+expression,e.getCause());
				throw new DAOException(" Failed to execute XPath"+expression);
			}
		}
		else return null;
	}

	/* (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getTrapInfo()
	 */
	@Override
	public SNMPTrapVO getTrapInfo(String trapOID) throws DAOException {		
			// Unlike most of the other lookups, there is no null or empty check on trapOID before
			// substitution.
			String expression = "//Trap[OID='$trapOID']";
			expression = expression.replace("$trapOID", trapOID);
			SNMPTrapVO snmpTrapVO = new SNMPTrapVO();
			try {
                Node trapNode =	(Node) this.xpath.evaluate(expression,mibXmlDocument,XPathConstants.NODE);
                // A missing trap is logged and reported as null rather than as an exception.
                if (trapNode == null) {
                	logger.error(" Trap not found in MIB XML" + expression);
                	return null;
                }
                NodeList childNodes = trapNode.getChildNodes();
                // Only direct children are examined. Whitespace text nodes and unrecognised
                // elements fall through every branch, and a repeated element overwrites the value
                // set by an earlier one. Each value is the node value of the element's first
                // child, which is its text.
                for (int i = 0; i < childNodes.getLength(); i++) {
			    	Node childNode = childNodes.item(i);
					if("Name".equals(childNode.getNodeName())){
						snmpTrapVO.setName(childNode.getFirstChild().getNodeValue());
					}else if("OID".equals(childNode.getNodeName())){
						snmpTrapVO.setOID(childNode.getFirstChild().getNodeValue());
					}else if("Enterprise".equals(childNode.getNodeName())){
						snmpTrapVO.setEnterprise(childNode.getFirstChild().getNodeValue());
					}else if("Description".equals(childNode.getNodeName())){
						snmpTrapVO.setDescription(childNode.getFirstChild().getNodeValue());
					}
			    }
			    return snmpTrapVO;
			} catch (XPathExpressionException e) {
				logger.error(" Failed to execute XPath",e.getCause());
				throw new DAOException(" Failed to execute XPath");
			} 
	}

	/*  (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getVariableType()
	 */
	@Override
	public String getVariableType(String oid) throws DAOException 
	{
		if(oid != null && !oid.isEmpty()) 
		{
			// The path ends at the Type element, so STRING returns that element's full text
			// content. An unknown OID yields an empty string.
			String expression = "//Variable[OID='$oid']/Type";
			expression = expression.replace("$oid", oid);	
			try {
				String type = (String) xpath.evaluate(expression, mibXmlDocument,XPathConstants.STRING);	
				return type;
			} catch (XPathExpressionException e) {
				logger.error(" Failed to execute XPath" + expression,e.getCause());
				throw new DAOException(" Failed to execute XPath" + expression);
			}
		}
		else return null;
	}


	/*  (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getAidFromOID()
	 */
	@Override
	public String getAidFromOID(String oid) throws DAOException 
	{
		if(oid != null && !oid.isEmpty()) 
		{
			// Walks from the matching OID text up to any enclosing Application and reads its AID
			// attribute. If Applications are nested, the string conversion takes the first
			// attribute in document order, which belongs to the outermost one; no match gives an
			// empty string.
			String expression = "//OID[text()='$oid']/ancestor::Application/@AID";
			expression = expression.replace("$oid", oid);	
			try {
				String aid = (String) xpath.evaluate(expression, mibXmlDocument,XPathConstants.STRING);	
				return aid;
			} catch (XPathExpressionException e) {
				logger.error(" Failed to execute XPath" + expression,e.getCause());
				throw new DAOException(" Failed to execute XPath" + expression);
			}
		}
		else return null;
	}


	/* Gets corresponding value of specified variable belongs to specified application (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getVariableParamValue()
	 */
	@Override
	public String getVariableParamValue(String application,String attribute) throws DAOException{		
		// Both placeholders are replaced in turn, and the // between Application and Variable lets
		// the Variable sit at any depth inside the application. The Value attribute of the first
		// matching Param is returned, or an empty string.
		String expression = "//Application[@AID='$aid']//Variable/Param[@Name='$name']/@Value";
		expression = expression.replace("$aid", application);
		expression = expression.replace("$name", attribute);
		try {
			String value = (String) xpath.evaluate(expression, mibXmlDocument,XPathConstants.STRING);	
			return value;
		} catch (XPathExpressionException e) {
			logger.error(" Failed to execute XPath" + expression,e.getCause());
			throw new DAOException(" Failed to execute XPath" + expression);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ericsson.snmp.nCMAdapter.IMibDAO#getNCMAlarmValuesForTrap(java.lang.String)
	 */
	@Override
	public TSTVTrapToNCompassAlarmVO getNCMAlarmValuesForTrap(String trapOID) throws DAOException 
	{	
		TSTVTrapToNCompassAlarmVO xportTrapToNCompassAlarmVO = new TSTVTrapToNCompassAlarmVO();
		// The trap OID is stored on the result before the lookup, so it is set whatever the
		// mapping document contains.
		xportTrapToNCompassAlarmVO.setXportTrapOID(trapOID);		
		String expression = "//Trap[OID='$oid']";
		expression = expression.replace("$oid", trapOID);		
		try 
		{
			// Searched in the mapping document, not the MIB document. The first Trap with that OID
			// is passed on to build the default entry map.
			Node trapElement = (Node) xpath.evaluate(expression, nCompassMappingXmlDocument,XPathConstants.NODE);
			xportTrapToNCompassAlarmVO.setDefaultNCMTableEntryMap(getDefaultNCMTableEntryMap(trapElement));
			
			return xportTrapToNCompassAlarmVO;	

		}
		catch (XPathExpressionException e) {
			logger.error(" Failed to execute XPath" + expression,e.getCause());
			throw new DAOException(" Failed to execute XPath" + expression);
		} catch(Exception e) {
			logger.error(" Failed to get nCM Alarm Values",e.getCause());
			throw new DAOException(" Failed to get nCM Alarm Values");
		}
	}

	/**
	 * @param trapNode
	 * @return Map containing default ncm table values corresponding to trap got as input
	 * @throws DAOException
	 */
	public Map<String, String> getDefaultNCMTableEntryMap(Node trapNode) throws DAOException 
	{
		String variableName=null,variableValue=null;
		Map<String, String> defaultNCMTableEntryMap = new HashMap<String, String>();

		// Relative path evaluated from the given trap node, so only entries under that trap's
		// DefaultNCMTableEntries are collected.
		String expression="DefaultNCMTableEntries/DefaultNCMTableEntry";
		try 
		{
			NodeList variablesWithConstantValues = (NodeList) this.xpath.evaluate(expression, trapNode, XPathConstants.NODESET);

			for (int i = 0; i < variablesWithConstantValues.getLength(); i++) {
				Node variable = variablesWithConstantValues.item(i);
				NodeList variableChildNodes = variable.getChildNodes();

				// Within one entry, the Name and Value children supply the key and the value from
				// their first child's text.
				for (int j = 0 ; j < variableChildNodes.getLength(); j++) {
					Node childNode = variableChildNodes.item(j);					
					if("Name".equals(childNode.getNodeName())){
						variableName=childNode.getFirstChild().getNodeValue();				
					}
					else if("Value".equals(childNode.getNodeName())){
						variableValue=childNode.getFirstChild().getNodeValue();	
					}

				}
				// A later entry with the same Name replaces an earlier one; for entries (A,1) and
				// (A,2) the map holds A=2.
				defaultNCMTableEntryMap.put(variableName, variableValue);								
			}
			return defaultNCMTableEntryMap;

		}
		catch (XPathExpressionException e) {
			logger.error(" Failed to execute XPath" + expression,e.getCause());
			throw new DAOException(" Failed to execute XPath" + expression);
		} catch(Exception e) {
			logger.error(" Failed to get nCM Alarm Values",e.getCause());
			throw new DAOException(" Failed to get nCM Alarm Values");
		}
	}
	
	@Override
	public Map<String,String> getOIDsOfAlarm2TrapTable() throws DAOException
	{
		HashMap<String,String> variableNameToOIDMap = new HashMap<>();
		String expression = "//Variable[Name='$name']/OID/text()";
		// Declared outside the loop so the catch block can log the expression that was being
		// evaluated when the failure occurred.
		String resolvedExpression = null;
		try {

			// A fixed list of ten variable names. Each is looked up in the general document and
			// mapped to its OID text, or to an empty string if the name is absent.
			String[] variableNameList ={"trapSequence2","referenceNumberT2","positionNumberT2","portNumberT2","alarmIdT2","alarmTypeT2","alarmTextT2","sourceTextT2","severityLevelT2","moduleTypeT2"};
			for (String vairableName : variableNameList) 
			{
				resolvedExpression = expression.replace("$name", vairableName);
				String oid = (String)this.xpath.evaluate(resolvedExpression, ttvGeneralXmlDocument,XPathConstants.STRING);
				variableNameToOIDMap.put(vairableName, oid);
			}
			return variableNameToOIDMap;
		}
		catch (XPathExpressionException e) {
			logger.error(" Failed to execute XPath" + resolvedExpression,e.getCause());
			throw new DAOException(" Failed to execute XPath" + resolvedExpression);
		} 
		catch(Exception e) {
			logger.error(" Failed to get OID values of Alarm2Trap table",e.getCause());
			throw new DAOException("Failed to get OID values of Alarm2Trap table");
		}
	}
	
	@Override
	public Map<Integer, String> getSeverityToNCMTrapOIDS() throws DAOException{
		String expression = "//Trap";
		Map<Integer, String> severityToTrapOIDMap = new HashMap<Integer, String>();
		try
		{
			NodeList trapNodeList =(NodeList)xpath.evaluate(expression,ttvGeneralXmlDocument,XPathConstants.NODESET);
			
			for (int i = 0; i < trapNodeList.getLength(); i++) {
				
				Node trapNode = trapNodeList.item(i);
				
				// Both paths are relative to the current Trap node.
				String trapOID= (String)xpath.evaluate("OID/text()",trapNode,XPathConstants.STRING);
				String trapSeverity = (String)xpath.evaluate("Severity/text()",trapNode,XPathConstants.STRING);
				// The severity text must parse as an int; otherwise the NumberFormatException
				// reaches the generic catch and becomes a DAOException. Traps sharing a severity
				// overwrite each other, so the last one in document order wins. For example, a
				// Trap with Severity 3 maps the key 3 to that trap's OID text.
				severityToTrapOIDMap.put(Integer.parseInt(trapSeverity), trapOID);
				
			}
			
			return severityToTrapOIDMap;
		}
		catch (XPathExpressionException e) {
			logger.error("Failed to execute XPath" + expression,e.getCause());
			throw new DAOException(" Failed to execute XPath" + expression);
		} 
		catch(Exception e) {
			logger.error("Failed to get severity to trap OID map",e.getCause());
			throw new DAOException("Failed to get severity to trap OID map");
		}
	}

}
