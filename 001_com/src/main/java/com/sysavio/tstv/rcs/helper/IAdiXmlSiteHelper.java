/*
 * Declares listing all ADI XML site records and adding a set of them in one call.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.AdiXmlSite;

import java.util.List;
import java.util.Set;

public interface IAdiXmlSiteHelper
{
	public List<AdiXmlSite> getAllAdiXmlSite() throws RCSException;
	public void addAdiXmlSite(Set<AdiXmlSite> adiXmlSiteSet) throws RCSException;
}
