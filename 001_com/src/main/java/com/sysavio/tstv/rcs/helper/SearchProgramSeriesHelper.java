/*
 * Passes program and series searches, match counts and id-based summary lookups straight to the
 * program and series DAOs from the shared DAO factory. Only searchSeries adds a step, calling the
 * Hibernate helper's rollback after the query.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.ProgramsSearchCriteria;
import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;

import java.util.List;

public class SearchProgramSeriesHelper extends BaseHelper
{
	public List<ProgramSeriesSummary> searchProgram(ProgramsSearchCriteria searchCriteria)
	{
		return getDaoFactory().getProgramDao().getProgramList(searchCriteria);
	}

	public int getProgramCount(ProgramsSearchCriteria psc)
	{
		return getDaoFactory().getProgramDao().getProgramCount(psc);
	}

	public List<ProgramSeriesSummary> searchSeries(SeriesSearchCriteria seriesSearchCriteria)
	{
		List<ProgramSeriesSummary> returnList = getDaoFactory().getSeriesDao().getSeriesList(seriesSearchCriteria);
		// The rollback runs only after the series list has been fetched and held in a local, so
		// the returned list comes from the query made before it.
		getHelperFactory().getHibernateHelper().rollback();
		return returnList;
	}

	/**
	 * For the series search criteria return the number of matching records
	 * 
	 * @param seriesSearchCriteria
	 * @return the number of matching records
	 */
	public int getSeriesCount(SeriesSearchCriteria seriesSearchCriteria)
	{
		return getDaoFactory().getSeriesDao().getSeriesCount(seriesSearchCriteria);
	}

	/**
	 * Program ids are strings here; the summaries come back from the program DAO without further
	 * filtering or ordering in this method.
	 */
	public List<ProgramSeriesSummary> getProgramSummaryList(List<String> programIdList)
	{
		return getDaoFactory().getProgramDao().getProgramSummaryList(programIdList);
	}

	public List<ProgramSeriesSummary> getSeriesSummaryList(List<String> seriesIdList)
	{
		return getDaoFactory().getSeriesDao().getSeriesSummaryList(seriesIdList);
	}

}
