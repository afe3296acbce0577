/*
 * Runs one test trap through the sub-agent and prints any exception's stack trace.
 */
package com.ericsson.snmp.nCMAdapter;

import com.ericsson.snmp.Agent;

public class TestnCM {

	public static void main(String[] args) {
		try{
		Agent.getSubAgent().sendTrap("1.3.6.1.4.1.11021.87.1.0.1",0,"test Error","test Error");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
