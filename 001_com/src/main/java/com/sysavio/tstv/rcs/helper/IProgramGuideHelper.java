package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dto.PGSearchCriteria;
import com.sysavio.tstv.rcs.dto.SchedulingProgramGuide;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ProgramGuideViewForm;
import com.sysavio.tstv.rcs.model.Rm;

import java.util.List;

public interface IProgramGuideHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method set up data for program guide search criteria.
	 * 
	 * Parameters:
	 * 		1. ProgramGuideViewForm - Program Guide form
	 * 		2. rms - List of RMs
	 * 
	 * Return Value:
	 * 		boolean
	 * Exceptions:
	 * 		RCSException - Exception encountered while setting up the search criteria.
	 ****************************************************************************************/
	public boolean setUpSearchCriteria(ProgramGuideViewForm programGuideViewForm,List<Rm> rms) throws RCSException; 

	/**
	 * Unlike setUpSearchCriteria, this declares no RCSException. It takes both the search criteria
	 * and the form.
	 */
	public SchedulingProgramGuide getProgramGuide(PGSearchCriteria searchCriteria,ProgramGuideViewForm programGuideViewForm);
}
