/*
 * Carries one program or series entry for display: an id, a title, a type string, and optional
 * description, episode title, series and channel text. Three chained constructors fill more fields
 * in turn, with the shorter ones reached through this(...). Entries sort by trimmed title ignoring
 * case, and the type checks match the exact strings Program and Series. encodeHTML rewrites the
 * visible text fields in place through CommonUtils before rendering.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.util.CommonUtils;

public class ProgramSeriesSummary implements Comparable<ProgramSeriesSummary> {
	
	private String id;	
	private String title;
	private String description;
	private String type;
	private String episodeTitle;
	private String channelCallSignsCommmaSeparated;
	private String series;
	private String programs;
	
	public ProgramSeriesSummary(String id, String title, String type) {
		this.id = id;
		this.title = title;
		this.type =  type;
	}

	public ProgramSeriesSummary(String id, String title, String description, String type) {
		this(id,title,type);
		this.description = description;
	}
	
	public ProgramSeriesSummary(String id, String title, String description, String type, String episodeTitle ) {
		this(id,title,description,type);
		this.episodeTitle = episodeTitle;
	}
		
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
		
	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	/**
	 * String concatenation turns a null title or type into the text null; for example, title News
	 * and type Series give News(Series).
	 */
	public String getDisplayText(){
		return title + "(" + type + ")" ;
	}

	/**
	 * true if the type is Program.
	 */
	public boolean isProgram(){
		// The match is case-sensitive, so program or a null type gives false.
		return (type!=null && type.equals("Program")) ;
	}

	public boolean isSeries(){
		return (type!=null && type.equals("Series")) ;
	}

	/**
	 * The natural ordering for ProgramSeriesSummary is ASC by title.
	 */
	@Override
	public int compareTo(ProgramSeriesSummary programSeriesSummary){
		// A null argument, or one with a null title, always sorts this entry after it; this is
		// checked before this entry's own title.
		if (programSeriesSummary == null || programSeriesSummary.getTitle() == null)
			return 1 ;
		
		// A null or empty own title sorts first against any argument whose title is non-null, even
		// an empty one; otherwise titles such as "  news" and "News" compare equal.
		if (this.title == null || this.title.isEmpty())
			return -1 ;
		
		//compare after trimming
		return this.title.trim().compareToIgnoreCase(programSeriesSummary.getTitle().trim()) ;
	}
	
	public void encodeHTML() {
		// Only description, title, episodeTitle and series are encoded; id, type, programs and the
		// channel text stay as they are.
		this.description = CommonUtils.stringToHTMLString(this.description);
		this.title = CommonUtils.stringToHTMLString(this.title);
		this.episodeTitle = CommonUtils.stringToHTMLString(this.episodeTitle);		
		this.series= CommonUtils.stringToHTMLString(this.series);				
	}

	public String getChannelCallSignsCommmaSeparated() {
		return channelCallSignsCommmaSeparated;
	}

	public void setChannelCallSignsCommmaSeparated(
			String channelCallSignsCommmaSeparated) {
		this.channelCallSignsCommmaSeparated = channelCallSignsCommmaSeparated;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getPrograms() {
		return programs;
	}

	public void setPrograms(String programs) {
		this.programs = programs;
	}
		
}
