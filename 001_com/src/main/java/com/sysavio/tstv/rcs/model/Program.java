/*
 * Holds one program's descriptive metadata as plain string and date fields, together with the sets
 * of related rights mappings, schedules, recording-rule mappings, cast credits, series mappings
 * and generic values. Except for two derived strings, every member only stores or returns a value.
 * getAdvisories joins the non-null advisory slots, and getActors joins the names from cast credits
 * whose type is CAST. Both read the current fields on each call and cache nothing, so a setter
 * call is reflected in the next result. The collection fields start as empty sets, but
 * constructors and setters replace them with whatever reference the caller passes.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Audit data is kept by BaseAuditableModel; both non-default constructors hand createdBy,
 * updatedBy, createDate and updateDate to its four-argument constructor before setting any field
 * here.
 */
public class Program extends BaseAuditableModel {
	/**
	 * Both non-default constructors set this field; the no-argument constructor leaves it null
	 * until setProgramId is called.
	 */
	private String programId;
	private String language;
	private String title;	
	/**
	 * The four reduced-title slots are independent strings; nothing in this class derives one from
	 * another or checks their length.
	 */
	private String reducedTitle1;	
	private String reducedTitle2;	
	private String reducedTitle3;	
	private String reducedTitle4;
	private String altTitle;	
	/**
	 * The reduced descriptions, like the titles, are stored exactly as given, with no trimming or
	 * length limit here.
	 */
	private String reducedDescription1;	
	private String reducedDescription2;	
	private String reducedDescription3;	
	private String reducedDescription4;	
	/**
	 * getAdvisories reads the six advisory slots in order 1 to 6, so the slot number fixes where
	 * each text appears in the joined result.
	 */
	private String advisoryDesc1;	
	private String advisoryDesc2;
	private String advisoryDesc3;
	private String advisoryDesc4;
	private String advisoryDesc5;
	private String advisoryDesc6;	
	private String genreDesc1;	
	private String genreDesc2;	
	private String genreDesc3;	
	private String genreDesc4;	
	private String genreDesc5;	
	private String genreDesc6;	
	/**
	 * description1 can also be reached through getDescription and setDescription, so writes
	 * through either pair change the same value.
	 */
	private String description1;
	private String description2;	
	/**
	 * Year, ratings, run time and the other codes below are kept as strings; this class neither
	 * parses nor validates them.
	 */
	private String yearProgram;	
	private String mpaaRating;	
	private String starRating;	
	private String runTime;	
	private String colorCode;	
	private String programLanguage;	
	private String countryOfOrigin;	
	private String madeForTv;	
	private String sourceType;	
	private String showType;	
	private String holiday;	
	private String syndicateEpisodeNum;	
	private String altSyndicateEpiNum;	
	private String episodeTitle;	
	private String netSynSource;	
	private String netSynType;	
	private String orgStudio;	
	/**
	 * gameDatetime and orgAirDate hold Date objects by reference, so the getters return the same
	 * mutable instance the setter or constructor received.
	 */
	private Date gameDatetime;	
	private String gameTimezone;	
	private Date orgAirDate;	
	private String uniqueId;

	/**
	 * The thirteen userData slots are not set by any constructor and stay null until their setters
	 * are called.
	 */
	private String userData1;
	private String userData2;
	private String userData3;
	private String userData4;
	private String userData5;
	private String userData6;
	private String userData7;
	private String userData8;
	private String userData9;
	private String userData10;
	private String userData11;
	private String userData12;
	private String userData13;
	
	/**
	 * Each association set starts as an empty HashSet so a program built with the no-argument
	 * constructor can be iterated at once; the full constructor and the setters may replace these
	 * with any reference, including null.
	 */
	private Set<RightProgramMap> rightProgramMappings = new HashSet<RightProgramMap>(0);
	private Set<Schedule> schedules = new HashSet<Schedule>(0);
	private Set<RecRulesProgramMap> recRulesProgramMaps = new HashSet<RecRulesProgramMap>(0);
	/**
	 * getActors iterates this set without a null check, so it must be non-null whenever getActors
	 * is called.
	 */
	private Set<CastCredits> castCreditses = new HashSet<CastCredits>(0);
	private Set<SeriesProgramMap> seriesProgramMappings = new HashSet<SeriesProgramMap>(0);
	/**
	 * No constructor takes programGenerics; it is filled only through setProgramGenerics and
	 * otherwise stays the initial empty set.
	 */
	private Set<ProgramGeneric> programGenerics = new HashSet<ProgramGeneric>(0);
	/**
	 * Starts false and changes only through setGenericMappingInitialized; nothing else in this
	 * class reads or sets it.
	 */
	private boolean genericMappingInitialized = false;
	/**
	 * Leaves every scalar field null; only the six sets and the flag carry their initial values.
	 */
	public Program() { }
	/**
	 * Sets only the identifier and the audit fields; all metadata stays null and the sets stay
	 * empty.
	 */
	public Program(String programId, String createdBy, String updatedBy, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.programId = programId;
	}
	/**
	 * Sets every metadata field and five of the association sets in one call; the userData slots
	 * and programGenerics are not parameters, so they keep null and an empty set respectively.
	 */
	public Program(
			String programId,
			String language,
			String title,					
			String reducedTitle1,					
			String reducedTitle2,					
			String reducedTitle3,					
			String reducedTitle4,
			String altTitle,					
			String reducedDescription1,					
			String reducedDescription2,					
			String reducedDescription3,					
			String reducedDescription4,					
			String advisoryDesc1,				
			String advisoryDesc2,
			String advisoryDesc3,
			String advisoryDesc4,
			String advisoryDesc5,
			String advisoryDesc6,					
			String genreDesc1,					
			String genreDesc2,					
			String genreDesc3,					
			String genreDesc4,					
			String genreDesc5,					
			String genreDesc6,					
			String description1,				
			String description2,					
			String yearProgram,					
			String mpaaRating,					
			String starRating,					
			String runTime,					
			String colorCode,					
			String programLanguage,					
			String countryOfOrigin,					
			String madeForTv,					
			String sourceType,					
			String showType,					
			String holiday,					
			String syndicateEpisodeNum,					
			String altSyndicateEpiNum,					
			String episodeTitle,					
			String netSynSource,					
			String netSynType,					
			String orgStudio,					
			Date gameDatetime,					
			String gameTimezone,					
			Date orgAirDate,					
			String uniqueId,
			String createdBy,
			String updatedBy,
			Date createDate,
			Date updateDate,
			Set<RightProgramMap> rightProgramMappings, 
			Set<Schedule> schedules, 
			Set<RecRulesProgramMap> recRulesProgramMaps, 
			Set<CastCredits> castCreditses, 
			Set<SeriesProgramMap> seriesProgramMappings) {
		// The superclass constructor call must come first in Java, so the audit fields are set
		// before any field of this class.
		super(createdBy, updatedBy, createDate, updateDate);
		this.programId = programId;
		this.language = language;
		this.title = title;
		this.reducedTitle1 = reducedTitle1;
		this.reducedTitle2 = reducedTitle2;
		this.reducedTitle3 = reducedTitle3;
		this.reducedTitle4 = reducedTitle4;
		this.altTitle = altTitle;
		this.reducedDescription1 = reducedDescription1;
		this.reducedDescription2 = reducedDescription2;
		this.reducedDescription3 = reducedDescription3;
		this.reducedDescription4 = reducedDescription4;
		this.advisoryDesc1 = advisoryDesc1;
		this.advisoryDesc2 = advisoryDesc2;
		this.advisoryDesc3 = advisoryDesc3;
		this.advisoryDesc4 = advisoryDesc4;
		this.advisoryDesc5 = advisoryDesc5;
		this.advisoryDesc6 = advisoryDesc6;
		this.genreDesc1 = genreDesc1;
		this.genreDesc2 = genreDesc2;
		this.genreDesc3 = genreDesc3;
		this.genreDesc4 = genreDesc4;
		this.genreDesc5 = genreDesc5;
		this.genreDesc6 = genreDesc6;
		this.description1 = description1;
		this.description2 = description2;
		this.yearProgram = yearProgram;
		this.mpaaRating = mpaaRating;
		this.starRating = starRating;
		this.runTime = runTime;
		this.colorCode = colorCode;
		this.programLanguage = programLanguage;
		this.countryOfOrigin = countryOfOrigin;
		this.madeForTv = madeForTv;
		this.sourceType = sourceType;
		this.showType = showType;
		this.holiday = holiday;
		this.syndicateEpisodeNum = syndicateEpisodeNum;
		this.altSyndicateEpiNum = altSyndicateEpiNum;
		this.episodeTitle = episodeTitle;
		this.netSynSource = netSynSource;
		this.netSynType = netSynType;
		this.orgStudio = orgStudio;
		this.gameDatetime = gameDatetime;
		this.gameTimezone = gameTimezone;
		this.orgAirDate = orgAirDate;
		this.uniqueId = uniqueId;
		// The given set references are stored directly, not copied, so later changes made through
		// the caller's reference show up in this program and the reverse.
		this.rightProgramMappings = rightProgramMappings;
		this.schedules = schedules;
		this.recRulesProgramMaps = recRulesProgramMaps;
		this.castCreditses = castCreditses;
		this.seriesProgramMappings = seriesProgramMappings;
	}
	
	public String getProgramId() {
		return this.programId;
	}
	
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public String getLanguage() {
		return this.language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getReducedTitle1() {
		return this.reducedTitle1;
	}
	
	public void setReducedTitle1(String reducedTitle1) {
		this.reducedTitle1 = reducedTitle1;
	}
	public String getReducedTitle2() {
		return this.reducedTitle2;
	}
	
	public void setReducedTitle2(String reducedTitle2) {
		this.reducedTitle2 = reducedTitle2;
	}
	public String getReducedTitle3() {
		return this.reducedTitle3;
	}
	
	public void setReducedTitle3(String reducedTitle3) {
		this.reducedTitle3 = reducedTitle3;
	}
	public String getReducedTitle4() {
		return this.reducedTitle4;
	}
	
	public void setReducedTitle4(String reducedTitle4) {
		this.reducedTitle4 = reducedTitle4;
	}
	public String getAltTitle() {
		return this.altTitle;
	}
	
	public void setAltTitle(String altTitle) {
		this.altTitle = altTitle;
	}
	public String getReducedDescription1() {
		return this.reducedDescription1;
	}
	
	public void setReducedDescription1(String reducedDescription1) {
		this.reducedDescription1 = reducedDescription1;
	}
	public String getReducedDescription2() {
		return this.reducedDescription2;
	}
	
	public void setReducedDescription2(String reducedDescription2) {
		this.reducedDescription2 = reducedDescription2;
	}
	
	public String getReducedDescription3() {
		return this.reducedDescription3;
	}
	
	public void setReducedDescription3(String reducedDescription3) {
		this.reducedDescription3 = reducedDescription3;
	}
	
	public String getReducedDescription4() {
		return this.reducedDescription4;
	}
	
	public void setReducedDescription4(String reducedDescription4) {
		this.reducedDescription4 = reducedDescription4;
	}
	
	public String getAdvisoryDesc1() {
		return this.advisoryDesc1;
	}
	
	public void setAdvisoryDesc1(String advisoryDesc1) {
		this.advisoryDesc1 = advisoryDesc1;
	}
	public String getAdvisoryDesc2() {
		return this.advisoryDesc2;
	}
	
	public void setAdvisoryDesc2(String advisoryDesc2) {
		this.advisoryDesc2 = advisoryDesc2;
	}
	
	public String getAdvisoryDesc3() {
		return this.advisoryDesc3;
	}
	
	public void setAdvisoryDesc3(String advisoryDesc3) {
		this.advisoryDesc3 = advisoryDesc3;
	}
	
	public String getAdvisoryDesc4() {
		return this.advisoryDesc4;
	}
	
	public void setAdvisoryDesc4(String advisoryDesc4) {
		this.advisoryDesc4 = advisoryDesc4;
	}
	
	public String getAdvisoryDesc5() {
		return this.advisoryDesc5;
	}
	
	public void setAdvisoryDesc5(String advisoryDesc5) {
		this.advisoryDesc5 = advisoryDesc5;
	}
	
	public String getAdvisoryDesc6() {
		return this.advisoryDesc6;
	}
	
	public void setAdvisoryDesc6(String advisoryDesc6) {
		this.advisoryDesc6 = advisoryDesc6;
	}
	
	public String getGenreDesc1() {
		return this.genreDesc1;
	}
	
	public void setGenreDesc1(String genreDesc1) {
		this.genreDesc1 = genreDesc1;
	}
	public String getGenreDesc2() {
		return this.genreDesc2;
	}
	
	public void setGenreDesc2(String genreDesc2) {
		this.genreDesc2 = genreDesc2;
	}
	public String getGenreDesc3() {
		return this.genreDesc3;
	}
	
	public void setGenreDesc3(String genreDesc3) {
		this.genreDesc3 = genreDesc3;
	}
	public String getGenreDesc4() {
		return this.genreDesc4;
	}
	
	public void setGenreDesc4(String genreDesc4) {
		this.genreDesc4 = genreDesc4;
	}
	public String getGenreDesc5() {
		return this.genreDesc5;
	}
	
	public void setGenreDesc5(String genreDesc5) {
		this.genreDesc5 = genreDesc5;
	}
	public String getGenreDesc6() {
		return this.genreDesc6;
	}
	
	public void setGenreDesc6(String genreDesc6) {
		this.genreDesc6 = genreDesc6;
	}
	
	public String getDescription1() {
		return this.description1;
	}
	
	public void setDescription1(String description1) {
		this.description1 = description1;
	}
	/**
	 * Alias for description1; setDescription overwrites description1 and leaves description2
	 * unchanged.
	 */
	public String getDescription() {
		return this.description1;
	}
	
	public void setDescription(String description) {
		this.description1 = description;
	}
	public String getDescription2() {
		return this.description2;
	}
	
	public void setDescription2(String description2) {
		this.description2 = description2;
	}
	public String getYearProgram() {
		return this.yearProgram;
	}
	
	public void setYearProgram(String yearProgram) {
		this.yearProgram = yearProgram;
	}
	public String getMpaaRating() {
		return this.mpaaRating;
	}
	
	public void setMpaaRating(String mpaaRating) {
		this.mpaaRating = mpaaRating;
	}
	public String getStarRating() {
		return this.starRating;
	}
	
	public void setStarRating(String starRating) {
		this.starRating = starRating;
	}
	public String getRunTime() {
		return this.runTime;
	}
	
	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}
	public String getColorCode() {
		return this.colorCode;
	}
	
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public String getProgramLanguage() {
		return this.programLanguage;
	}
	
	public void setProgramLanguage(String programLanguage) {
		this.programLanguage = programLanguage;
	}
	public String getCountryOfOrigin() {
		return this.countryOfOrigin;
	}
	
	public void setCountryOfOrigin(String countryOfOrigin) {
		this.countryOfOrigin = countryOfOrigin;
	}
	public String getMadeForTv() {
		return this.madeForTv;
	}
	
	public void setMadeForTv(String madeForTv) {
		this.madeForTv = madeForTv;
	}
	public String getSourceType() {
		return this.sourceType;
	}
	
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	public String getShowType() {
		return this.showType;
	}
	
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getHoliday() {
		return this.holiday;
	}
	
	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}
	public String getSyndicateEpisodeNum() {
		return this.syndicateEpisodeNum;
	}
	
	public void setSyndicateEpisodeNum(String syndicateEpisodeNum) {
		this.syndicateEpisodeNum = syndicateEpisodeNum;
	}
	public String getAltSyndicateEpiNum() {
		return this.altSyndicateEpiNum;
	}
	
	public void setAltSyndicateEpiNum(String altSyndicateEpiNum) {
		this.altSyndicateEpiNum = altSyndicateEpiNum;
	}
	public String getEpisodeTitle() {
		return this.episodeTitle;
	}
	
	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}
	public String getNetSynSource() {
		return this.netSynSource;
	}
	
	public void setNetSynSource(String netSynSource) {
		this.netSynSource = netSynSource;
	}
	public String getNetSynType() {
		return this.netSynType;
	}
	
	public void setNetSynType(String netSynType) {
		this.netSynType = netSynType;
	}
	public String getOrgStudio() {
		return this.orgStudio;
	}
	
	public void setOrgStudio(String orgStudio) {
		this.orgStudio = orgStudio;
	}
	public Date getGameDatetime() {
		return this.gameDatetime;
	}
	
	public void setGameDatetime(Date gameDatetime) {
		this.gameDatetime = gameDatetime;
	}
	public String getGameTimezone() {
		return this.gameTimezone;
	}
	
	public void setGameTimezone(String gameTimezone) {
		this.gameTimezone = gameTimezone;
	}
	public Date getOrgAirDate() {
		return this.orgAirDate;
	}
	
	public void setOrgAirDate(Date orgAirDate) {
		this.orgAirDate = orgAirDate;
	}
	public String getUniqueId() {
		return this.uniqueId;
	}
	
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Returns the stored set itself, so callers that add or remove elements change this program's
	 * association directly.
	 */
	public Set<Schedule> getSchedules() {
		return this.schedules;
	}
	
	public void setSchedules(Set<Schedule> schedules) {
		this.schedules = schedules;
	}
	public Set<CastCredits> getCastCreditses() {
		return this.castCreditses;
	}
	
	public void setCastCreditses(Set<CastCredits> castCreditses) {
		this.castCreditses = castCreditses;
	}
	public Set<SeriesProgramMap> getSeriesProgramMappings() {
		return this.seriesProgramMappings;
	}
	
	public void setSeriesProgramMappings(Set<SeriesProgramMap> seriesProgramMappings) {
		this.seriesProgramMappings = seriesProgramMappings;
	}

	public Set<RightProgramMap> getRightProgramMappings() {
		return rightProgramMappings;
	}

	public void setRightProgramMappings(Set<RightProgramMap> rightProgramMappings) {
		this.rightProgramMappings = rightProgramMappings;
	}

	public Set<RecRulesProgramMap> getRecRulesProgramMaps() {
		return recRulesProgramMaps;
	}

	public void setRecRulesProgramMaps(Set<RecRulesProgramMap> recRulesProgramMaps) {
		this.recRulesProgramMaps = recRulesProgramMaps;
	}

	public String getUserData1() {
		return userData1;
	}

	public void setUserData1(String userData1) {
		this.userData1 = userData1;
	}

	public String getUserData2() {
		return userData2;
	}

	public void setUserData2(String userData2) {
		this.userData2 = userData2;
	}

	public String getUserData3() {
		return userData3;
	}

	public void setUserData3(String userData3) {
		this.userData3 = userData3;
	}

	public String getUserData4() {
		return userData4;
	}

	public void setUserData4(String userData4) {
		this.userData4 = userData4;
	}

	public String getUserData5() {
		return userData5;
	}

	public void setUserData5(String userData5) {
		this.userData5 = userData5;
	}

	public String getUserData6() {
		return userData6;
	}

	public void setUserData6(String userData6) {
		this.userData6 = userData6;
	}

	public String getUserData7() {
		return userData7;
	}

	public void setUserData7(String userData7) {
		this.userData7 = userData7;
	}

	public String getUserData8() {
		return userData8;
	}

	public void setUserData8(String userData8) {
		this.userData8 = userData8;
	}

	public String getUserData9() {
		return userData9;
	}

	public void setUserData9(String userData9) {
		this.userData9 = userData9;
	}

	public String getUserData10() {
		return userData10;
	}

	public void setUserData10(String userData10) {
		this.userData10 = userData10;
	}
	
	public String getUserData11() {
		return userData11;
	}

	public void setUserData11(String userData11) {
		this.userData11 = userData11;
	}

	public String getUserData12() {
		return userData12;
	}

	public void setUserData12(String userData12) {
		this.userData12 = userData12;
	}

	public String getUserData13() {
		return userData13;
	}

	public void setUserData13(String userData13) {
		this.userData13 = userData13;
	}
	
	/**
	 * Joins the non-null advisory slots in slot order with ", " between them and returns an empty
	 * string when all six are null; for example, slot 1 "Language" and slot 4 "Violence" with the
	 * rest null give "Language, Violence". The test is only for null, so an empty string in a slot
	 * still counts as an entry and still gets a separator.
	 */
	public String getAdvisories() {
		StringBuilder sb = new StringBuilder();
		// Records whether anything has been appended yet, so the separator goes only between
		// entries and never before the first.
		boolean addedAdvisory = false;
		if (advisoryDesc1 != null) {
			sb.append(advisoryDesc1);
			addedAdvisory=true;
		}
		if (advisoryDesc2 != null) {
			if (addedAdvisory) {
				sb.append(", ");
			}
			sb.append(advisoryDesc2);
			addedAdvisory=true;
		}
		if (advisoryDesc3 != null) {
			if (addedAdvisory) {
				sb.append(", ");
			}
			sb.append(advisoryDesc3);
			addedAdvisory=true;
		}
		if (advisoryDesc4 != null) {
			if (addedAdvisory) {
				sb.append(", ");
			}
			sb.append(advisoryDesc4);
			addedAdvisory=true;
		}
		if (advisoryDesc5 != null) {
			if (addedAdvisory) {
				sb.append(", ");
			}
			sb.append(advisoryDesc5);
			addedAdvisory=true;
		}
		if (advisoryDesc6 != null) {
			if (addedAdvisory) {
				sb.append(", ");
			}
			sb.append(advisoryDesc6);
			addedAdvisory=true;
		}		
		return sb.toString();
	}
	/**
	 * Builds a comma-separated list of names from the credits whose type is exactly CAST, skipping
	 * other types, and returns an empty string when none qualify. The order follows the set's
	 * iteration order, which for a HashSet is not defined. For example, credits (Ann, Lee) and
	 * (null, Roe) give "Ann Lee" and " Roe", joined as "Ann Lee,  Roe" in whichever order the set
	 * yields them.
	 */
	public String getActors() {
		StringBuilder sb = new StringBuilder();
		boolean addedCast = false;
		Iterator<CastCredits> iter = castCreditses.iterator();
		while (iter.hasNext()) {
			CastCredits credit = iter.next();
			// The match is exact and case-sensitive, and getType is called on every credit, so
			// each credit must have a non-null type.
			if (credit.getType().equals("CAST")) {
				String firstName = credit.getFirstName();
				String lastName = credit.getLastName();
				// A credit with neither name is skipped entirely and adds no separator.
				if (firstName != null || lastName != null) {
					if (addedCast) {
						sb.append(", ");
					}
					// A missing first name becomes empty, so a credit with only a last name starts
					// with the space added below.
					if (firstName==null) {
						firstName = "";
					}
					if (lastName==null) {
						lastName = "";
					} else {
						// The space is added only when a last name exists, so a credit with only a
						// first name has no trailing space.
						lastName = " " + lastName;
					}
					sb.append(firstName).append(lastName);
					addedCast = true;
				}
			}
		}
		return sb.toString();
	}
	public Set<ProgramGeneric> getProgramGenerics() {
		return programGenerics;
	}
	public void setProgramGenerics(Set<ProgramGeneric> programGenerics) {
		this.programGenerics = programGenerics;
	}

	/**
	 * Only reports the stored flag; this class does not set it by itself.
	 */
	public boolean isGenericMappingInitialized() {
		return genericMappingInitialized;
	}

	public void setGenericMappingInitialized(boolean genericMappingInitialized) {
		this.genericMappingInitialized = genericMappingInitialized;
	}
}
