/*
 * Builds SNMPv1 trap PDUs and sends them over UDP to a target given as an address string, reading
 * the community and timeout from configuration on each call. getInstance hands out one shared
 * instance that holds no per-call state, so each send opens and closes its own Snmp session. The
 * four-argument send passes generic and specific trap codes of 6 to the six-argument one; generic
 * 6 is the SNMPv1 enterpriseSpecific code.
 */
package com.ericsson.snmp.nCMAdapter;

import com.ericsson.snmputils.Messages;

import org.apache.log4j.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * This class is used to send SNMP V1 Traps to an NMS Server.
 */
public class SNMPTrapSender {

	private static SNMPTrapSender snmpTrapSender = null;

	private static final Logger logger = Logger.getLogger(SNMPTrapSender.class);

	/**
	 * Creation is synchronized on the class, so two first callers can't each build an instance.
	 */
	public static synchronized SNMPTrapSender getInstance() {
		if (snmpTrapSender == null) {
			snmpTrapSender = new SNMPTrapSender();
		}
		return snmpTrapSender;
	}

	private SNMPTrapSender() {

	}

	public void sendSNMPTrap(String NMS, OID trapOID, VariableBinding[] variableBindings, OID enterpriseOID) {
		sendSNMPTrap(NMS, trapOID, variableBindings, enterpriseOID, 6, 6);

	}

	/**
	 * This method is used to create an SNMP Trap and send it to the given
	 * NMS. Failures are logged, not thrown.
	 * 
	 * @param trapOID
	 * @param variableBindings
	 */
	public void sendSNMPTrap(String NMS, OID trapOID, VariableBinding[] variableBindings, OID enterpriseOID, int generic, int specific) {
	

		String context = Messages.getProperty(SNMPConstants.AGENT_CONTEXT);
		String temp = Messages.getProperty(SNMPConstants.AGENT_TRAP_TIMEOUT);
		// The 60000 ms default stays unless the configured text parses as an int; a parse failure
		// is ignored.
		int timeout = SNMPConstants.DEFAULT_TIMEOUT;
		try {

			timeout = Integer.parseInt(temp);
		} catch (Exception e) {
		}

		Snmp snmp = null;
		try {
			// The address uses SNMP4J's transport-prefixed form, such as "udp:host/162".
			Address targetAddress = GenericAddress.parse(NMS);
			TransportMapping transport = new DefaultUdpTransportMapping();
			snmp = new Snmp(transport);
			CommunityTarget target = new CommunityTarget();
			target.setAddress(targetAddress);
			target.setCommunity(new OctetString(context));
			target.setTimeout(timeout);
			target.setVersion(SnmpConstants.version1);

			PDUv1 pdu = new PDUv1();
			pdu.addAll(variableBindings);
			pdu.setEnterprise(enterpriseOID);
			pdu.setType(PDU.V1TRAP);
			pdu.setGenericTrap(generic);
			pdu.setSpecificTrap(specific);
			snmp.trap(pdu, target);

			logger.info("sent trap to NMS with OID " + trapOID.toString() + " to NMS " + NMS);

		} catch (Exception e) {
			logger.error("Exception while sending SNMP trap. " + e.getMessage());
		} finally {
			// Closing in finally releases this call's UDP transport whether or not the send
			// succeeded.
			if (snmp != null) {
				try {
					snmp.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
