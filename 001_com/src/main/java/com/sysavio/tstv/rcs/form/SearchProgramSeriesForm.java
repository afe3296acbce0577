/*
 * Holds the state of a program and series search: the search text, a type, the ids of the selected
 * programs and series, and a SeriesSearchCriteria object. Both model sync methods do nothing, so
 * nothing is copied to or from a model and the fields live only on the form. The strings default
 * to empty and the selection arrays to zero length, so pages read non-null values until a setter
 * stores null.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;

/**
 * <p>
 * <b>SearchProgramSeriesForm</b> holds the program and series search fields
 * </p>
 *
 */
public class SearchProgramSeriesForm extends BaseForm {
    private static final long serialVersionUID = -5357754161111027209L;

    /**
     * The search text
     */
    private String searchText = "";
   
    /**
     * Program Type
     */
    private String type = "";
    
    /**
     * The selected programs
     */
    private String[] programsSelected = new String[0];

    /**
     * The selected series
     */
    private String[] seriesSelected = new String[0];    
    
    /**
     * Each form gets its own criteria instance, which the setter replaces as a whole.
     */
    private SeriesSearchCriteria programsSeriesSearchCriteria = new SeriesSearchCriteria();

	/**
	 * Left empty because this form has no model to load from or write to.
	 */
	@Override
	public void setFormFromModel() {}

	@Override
	public void setModelFromForm() {}    

    public String getType()
    {
        return type;
    }

    public void setType( String type )
    {
        this.type = type;
    }    

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String[] getProgramsSelected()
    {
        return programsSelected;
    }

    public void setProgramsSelected( String[] programsSelected )
    {
        this.programsSelected = programsSelected;
    }
    
    public String[] getSeriesSelected()
    {
        return seriesSelected;
    }

    public void setSeriesSelected( String[] seriesSelected )
    {
        this.seriesSelected = seriesSelected;
    }

	public SeriesSearchCriteria getProgramsSeriesSearchCriteria() {
		return programsSeriesSearchCriteria;
	}

	public void setProgramsSeriesSearchCriteria(
			SeriesSearchCriteria programsSeriesSearchCriteria) {
		this.programsSeriesSearchCriteria = programsSeriesSearchCriteria;
	}

}
