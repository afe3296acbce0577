/*
 * Acts as a JSP tag handler. When the tag starts, it uses reflection to call the public
 * no-argument method of this class named by the methodName attribute. Each such loader fetches
 * data through the helper or DAO factories and stores it as a request attribute, so the markup
 * after the tag can render it. Several loaders read a form bean from the request, under the key
 * held in formName. They also read "userid" or "username" from the session to limit RM data to the
 * current user. The RM loaders split RMs into approved and excluded lists, write comma-separated
 * id strings back into the form, and publish sorted lists. Loader failures are either logged
 * inside the loader or ignored by doStartTag, so the page keeps rendering without that attribute.
 */
package com.sysavio.tstv.rcs.tags;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ApproveProgramForm;
import com.sysavio.tstv.rcs.form.CopyrightHolderOptionItemVO;
import com.sysavio.tstv.rcs.form.ErrorCodeOptionItemVO;
import com.sysavio.tstv.rcs.form.RecordingRulesForm;
import com.sysavio.tstv.rcs.form.RightsForm;
import com.sysavio.tstv.rcs.form.RightsRulesParentForm;
import com.sysavio.tstv.rcs.form.RmOptionItemVO;
import com.sysavio.tstv.rcs.form.RtcOptionItemVO;
import com.sysavio.tstv.rcs.helper.IEpgProviderConfigHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.role.RoleServiceImpl;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.user.UserServiceImpl;
import com.sysavio.tstv.rcs.user.ui.UiUser;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageLoader extends TagSupport {

	private static final long serialVersionUID = -9129038111694596307L;

	private static final Log log = LogFactory.getLog(PageLoader.class);

	/**
	 * Name of the loader that doStartTag invokes. getMethod only finds public methods, so the
	 * private and protected helpers below can never be selected through this attribute.
	 */
	private String methodName;

	/**
	 * Request attribute key of the form bean. Loaders that cast it need the attribute to be
	 * present and of the expected form type; otherwise their catch blocks or doStartTag absorb the
	 * resulting exception.
	 */
	private String formName;

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/*
	 * Invokes the no-argument loader method named by the tag attribute
	 */
	public int doStartTag() {
		try {
			// Lookup is on the runtime class, so public no-argument methods of a subclass are
			// reachable too. The empty parameter array matches only the no-argument overload. A
			// null or unknown name throws here and is caught below.
			Method method = this.getClass().getMethod(getMethodName(), new Class[] {});
			// Exceptions thrown inside the loader arrive wrapped by invoke and are ignored by the
			// catch, just as lookup failures are.
			method.invoke(this, new Object[] {});
		} catch (Exception ex) {
			// do nothing
		}
		// The tag body is never evaluated; the tag only exists to populate request attributes
		// before the following markup runs.
		return SKIP_BODY;
	}

	/*
	 * Helper method to fetch all approval need rules and rights 
	 */
	public void loadApproveRecordingConstants() {
		try {
			// The RM id list comes from the session "userid", so only recording rules for RMs
			// assigned to the user are listed.
			List<OptionItem> recordingRulesSummary = RCSHelperFactory.getHelperFactory().getApproveRecordingHelper().listNonAutoApproveRecRulesSummary(getUserRmIdList());
			pageContext.getRequest().setAttribute("recordingRules", recordingRulesSummary);
		} catch (Exception ex) {
			log.fatal("Error while loading recording rules", ex);
		}
		
		// A separate try block lets the rights list still load when loading the recording rules
		// failed, and vice versa.
		try {
			List<Right> rightList = RCSHelperFactory.getHelperFactory().getRightsHelper()
					.getAllActiveNonAutoApproveRights(getUserRmIdList());
			pageContext.getRequest().setAttribute("rights", rightList);
		} catch (Exception ex) {
			log.fatal("Error while loading non auto-approve rights", ex);
		}
	}

	public void loadEpgSourceList() {
		try {
			IEpgProviderConfigHelper helper = RCSHelperFactory.getHelperFactory().getEpgProviderConfigHelper();
			List<EpgProviderConfig> epgList = helper.getAllEpgProviderConfig();
			pageContext.getRequest().setAttribute("EPG_PROVIDER_CONFIG_LIST", epgList);
		} catch (Exception ex) {
			log.fatal("Error while loading EPG source list", ex);
		}
	}

	/*
	 * Helper method to fetch right applied to the program 
	 * during approval request
	 */
	public void loadRightForApproveProgram() {
		try {

			ServletRequest request = pageContext.getRequest();
			// The form under formName must be an ApproveProgramForm whose schedule id is numeric
			// text. A parse or cast failure is logged and "rightSummaryList" is then not set.
			ApproveProgramForm approveProgramForm = (ApproveProgramForm) request.getAttribute(getFormName());
			long scheduleId = Long.parseLong(approveProgramForm.getScheduleId());
			String poolId = approveProgramForm.getPoolId();
			List<Right> rightSummaryList = RCSDaoFactory.getDaoFactory().getScheduleDao().getRightList(
					scheduleId, poolId);
			request.setAttribute("rightSummaryList", rightSummaryList);
		} catch (Exception ex) {
			log.fatal("Error while loading rights list for the program", ex);
		}
	}

	/*
	 * Helper method to fetch all Copyright Holder details from DB
	 */
	public void loadAllCopyrightHolderOptions() {
		try {
			// Only RCSException is handled here; any runtime exception propagates to doStartTag,
			// where it is ignored.
			List<CopyrightHolderOptionItemVO> optionItemList = RCSHelperFactory.getHelperFactory()
					.getCoyprightHolderHelper().getCopyrightHolderOptionItemsList();
			pageContext.getRequest().setAttribute("copyrightOptionList", optionItemList);
		} catch (RCSException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Helper method to fetch Rights Channel/Program/Series/RM details from DB
	 */
	public void loadInitialChannelsProgramsSeriesAndRmLists() {
		// The channel/program/series lists are loaded first; the RM split then reads only the
		// user's own ARMs and the form's rmIds.
		loadInitialChannelsProgramsSeries();
		loadRMApprovalExclusionList();
	}

	/*
	 * Helper method to fetch Rights Channel/Program/Series/RM details from DB
	 */
	public void loadChannelsProgramsSeriesAndRmLists() {
		// Same channel lists, but the RM split also honours excluded ids and whether the form is
		// for a new or an existing rule.
		loadInitialChannelsProgramsSeries();
		rightsRulesRMlistContext();
	}

	/**
	 * Each of the three lists is loaded only if its request attribute is still unset, so a second
	 * tag on the page does not refetch. Ids come from the form's comma-separated strings; for
	 * example "12,15" becomes ["12","15"] and is passed to the station lookup.
	 */
	public void loadInitialChannelsProgramsSeries() {
		try {

			RightsRulesParentForm rightsRulesForm = (RightsRulesParentForm) pageContext.getRequest().getAttribute(
					getFormName());
			// These empty lists are what gets published when the form holds no ids, so the page
			// always receives a non-null list for an unset attribute.
			List<StationSummary> stationSummaryList = new ArrayList<StationSummary>(1);
			List<ProgramSeriesSummary> programSummaryList = new ArrayList<ProgramSeriesSummary>(1);
			List<ProgramSeriesSummary> seriesSummaryList = new ArrayList<ProgramSeriesSummary>(1);

			/* load channel list */
			if (pageContext.getRequest().getAttribute("STATIONS_LIST") == null) {
				String[] selectedStations = null;

				if (rightsRulesForm.getChannelIdsCommaSeparated() != null
						&& !rightsRulesForm.getChannelIdsCommaSeparated().isEmpty()) {
					// split does not trim, so "12, 15" yields " 15" as the second id.
					selectedStations = rightsRulesForm.getChannelIdsCommaSeparated().split(",");
				}

				List<String> stationIds = null;
				if (selectedStations != null && selectedStations.length > 0) {
					stationIds = new ArrayList<String>(selectedStations.length);
					for (int i = 0; i < selectedStations.length; i++) {
						stationIds.add(selectedStations[i]);
					}
					stationSummaryList = RCSHelperFactory.getHelperFactory().getStationHelper()
							.getStationsByIds(stationIds);
				}

				pageContext.getRequest().setAttribute("STATIONS_LIST", stationSummaryList);
			}

			/* load program list */
			if (pageContext.getRequest().getAttribute("PROGRAM_LIST") == null) {
				String[] selectedPrograms = null;

				if (rightsRulesForm.getProgramIdsCommaSeparated() != null
						&& !rightsRulesForm.getProgramIdsCommaSeparated().isEmpty()) {
					selectedPrograms = rightsRulesForm.getProgramIdsCommaSeparated().split(",");
				}

				List<String> programIds = null;
				if (selectedPrograms != null && selectedPrograms.length > 0) {
					programIds = new ArrayList<String>(selectedPrograms.length);
					for (int i = 0; i < selectedPrograms.length; i++) {
						programIds.add(selectedPrograms[i]);
					}

					programSummaryList = RCSHelperFactory.getHelperFactory().getSearchProgramSeriesHelper()
							.getProgramSummaryList(programIds);
				}

				pageContext.getRequest().setAttribute("PROGRAM_LIST", programSummaryList);
			}

			/* load series list */
			if (pageContext.getRequest().getAttribute("SERIES_LIST") == null) {
				String[] selectedSeries = null;

				if (rightsRulesForm.getSeriesIdsCommaSeparated() != null
						&& !rightsRulesForm.getSeriesIdsCommaSeparated().isEmpty()) {
					selectedSeries = rightsRulesForm.getSeriesIdsCommaSeparated().split(",");
				}

				List<String> seriesIds = null;
				if (selectedSeries != null && selectedSeries.length > 0) {
					seriesIds = new ArrayList<String>(selectedSeries.length);
					for (int i = 0; i < selectedSeries.length; i++) {
						seriesIds.add(selectedSeries[i]);
					}

					seriesSummaryList = RCSHelperFactory.getHelperFactory().getSearchProgramSeriesHelper()
							.getSeriesSummaryList(seriesIds);
				}

				pageContext.getRequest().setAttribute("SERIES_LIST", seriesSummaryList);
			}
		} catch (RCSException e) {
			log.error(e);
		}
	}

	/*
	 * Helper method to fetch the user logged in to the current session
	 */
	private UiUser getUser() throws Exception {
		// getSession(false) returns null when no session exists, so this throws and callers fall
		// into their catch blocks.
		String username = (String) ((HttpServletRequest) pageContext.getRequest()).getSession(false).getAttribute(
				"username");

		UserServiceImpl userService = new UserServiceImpl();
		UiUser user = userService.getUser(username);
		return user;
	}

	protected List<Long> getUserRmIdList() throws Exception {
		// The session stores "userid" as a String; the cast and parse fail if it is missing or
		// non-numeric.
		Long userid = Long.parseLong((String) ((HttpServletRequest) pageContext.getRequest()).getSession(false)
				.getAttribute("userid"));
		return UserArmPlugIn.getRmIds(userid);
	}

	protected List<RmSummary> getUserRmSummaryList() throws Exception {
		Long userid = Long.parseLong((String) ((HttpServletRequest) pageContext.getRequest()).getSession(false)
				.getAttribute("userid"));
		return UserArmPlugIn.getARMs(userid);
	}

	/**
	 * Moves every RM whose id is not among the user's RM ids out of the given list, which is
	 * modified in place through the iterator, and returns the removed items. For example, list
	 * [1,2,3] with user ids [1,3] returns [2] and leaves [1,3].
	 */
	protected List<RmSummary> removeUserNARMS(List<RmSummary> rmslist) throws Exception {
		Long userId = Long.parseLong((String) ((HttpServletRequest) pageContext.getRequest()).getSession(false)
				.getAttribute("userid"));
		List<RmSummary> narmList = new ArrayList<RmSummary>();
		List<Long> armIds = UserArmPlugIn.getRmIds(userId);
		if (rmslist != null && !rmslist.isEmpty()) {
			Iterator itr = rmslist.iterator();
			while (itr.hasNext()) {
				RmSummary rms = (RmSummary) itr.next();
				if (!armIds.contains(rms.getRmId())) {
					narmList.add(rms);
					itr.remove();
				}
			}
		}
		return narmList;
	}

	/**
	 * Splits the user's ARMs by the form's rmIds. For example, ARMs [4,7,9] with rmIds [7] give
	 * approved [7] and excluded [4,9]. Without rmIds, every ARM is excluded when RmsMoveFlag is
	 * set; otherwise every ARM is approved and also copied into the form's rmIds.
	 */
	public void loadRMApprovalExclusionList() {
		try {
			RightsRulesParentForm rightsRulesForm = (RightsRulesParentForm) pageContext.getRequest().getAttribute(
					getFormName());
			getUser();
			List<RmSummary> rmList = UserArmPlugIn.getARMs(Long.parseLong((String) pageContext.getSession()
					.getAttribute("userid")));
			Long[] approvalRmIds = rightsRulesForm.getRmIds();
			List<RmSummary> rmApprovalsList = new ArrayList<RmSummary>(2);
			List<RmSummary> rmExclusionsList = new ArrayList<RmSummary>(2);
			if (rmList != null && !rmList.isEmpty()) {
				if (approvalRmIds != null && approvalRmIds.length > 0) {
					boolean matched = false;
					for (RmSummary rmSummary : rmList) {
						matched = false;
						for (Long rmId : approvalRmIds) {
							if (rmId.longValue() == rmSummary.getRmId()) {
								rmApprovalsList.add(rmSummary);
								matched = true;
								break;
							}
						}
						if (!matched) {
							rmExclusionsList.add(rmSummary);
						}
					}
				} else {
					// check RmsMoveFlag
					if (rightsRulesForm.getRmsMoveFlag()) {
						// The list from getARMs is used as is, so the sort further down reorders
						// that same list object.
						rmExclusionsList = rmList;
					} else {
						rmApprovalsList = rmList;
						rightsRulesForm.setRmIds(rmList);
					}
				}
			}

			// set approved rm ids comma separated in the form object
			if (rmApprovalsList != null && !rmApprovalsList.isEmpty()) {
				// Each id is followed by a comma, and the text is then cut at the last comma,
				// giving "7,9" rather than "7,9,".
				StringBuilder builder = new StringBuilder();
				for (RmSummary rmSummary : rmApprovalsList) {
					builder.append(rmSummary.getRmId()).append(",");
				}
				if (!builder.toString().isEmpty()) {
					rightsRulesForm.setRmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
				}
			}

			// add all rm objects to the request;
			Collections.sort(rmApprovalsList);
			Collections.sort(rmExclusionsList);
			pageContext.getRequest().setAttribute("approvedRmList", rmApprovalsList);
			pageContext.getRequest().setAttribute("excludedRmList", rmExclusionsList);
		} catch (Exception exception) {
			log.error(exception);
		}
	}

	/**
	 * Builds the approved and excluded RM lists for a rights or recording-rule form. A form counts
	 * as new when its rightId or ruleId is zero or less. New forms draw only from the user's RMs,
	 * while existing forms draw from every RM.
	 */
	private void rightsRulesRMlistContext() {
		try {

			RightsRulesParentForm rightsRulesForm = (RightsRulesParentForm) pageContext.getRequest().getAttribute(
					getFormName());

			List<RmSummary> rmApprovalsList = new ArrayList<RmSummary>(2);
			List<RmSummary> rmExclusionsList = new ArrayList<RmSummary>(2);
			List<RmSummary> narmExclusionsList = new ArrayList<RmSummary>(2);
			Long[] excludedRmIds = rightsRulesForm.getExcludedRmIds();
			Long[] approvalRmIds = rightsRulesForm.getRmIds();
			List<RmSummary> completeRmSummaryList = RCSHelperFactory.getHelperFactory().getRmHelper().getRmSummaryList();

			boolean createNew = false;
			// Forms of any other RightsRulesParentForm type are treated as existing, so they see
			// all RMs and unlisted RMs go to exclusions.
			if (rightsRulesForm instanceof RightsForm) {
				if (((RightsForm) rightsRulesForm).getRightId() <= 0) {
					createNew = true;
				}
			} else if (rightsRulesForm instanceof RecordingRulesForm) {
				if (((RecordingRulesForm) rightsRulesForm).getRuleId() <= 0) {
					createNew = true;
				}
			}

			List<RmSummary> availableRmList = null;
			if (createNew) {
				availableRmList = RCSHelperFactory.getHelperFactory().getRmHelper()
						.getRmSummaryList(getUserRmIdList());
			} else {
				availableRmList = completeRmSummaryList;
			}

			if (availableRmList != null && !availableRmList.isEmpty()) {
				int index = 0;
				// Excluded ids win over approval ids, and an RM in neither goes to approved for
				// new forms and to excluded otherwise. For example, available [1,2,3], excluded
				// [2], approval [1] gives approved [1,3] when new, or approved [1] and excluded
				// [2,3] when existing. The list indexOf checks keep duplicates out.
				for (RmSummary rmSummary : availableRmList) {
					// ArrayUtils.indexOf returns INDEX_NOT_FOUND for a null array, so a form
					// without excluded or approval ids simply matches nothing here.
					if (ArrayUtils.indexOf(excludedRmIds, rmSummary.getRmId()) != ArrayUtils.INDEX_NOT_FOUND
							&& rmExclusionsList.indexOf(rmSummary) == -1) {
						rmExclusionsList.add(rmSummary);
						continue;
					}
					if (ArrayUtils.indexOf(approvalRmIds, rmSummary.getRmId()) != ArrayUtils.INDEX_NOT_FOUND
							&& rmApprovalsList.indexOf(rmSummary) == -1) {
						rmApprovalsList.add(rmSummary);
						continue;
					}
					if (createNew && rmApprovalsList.indexOf(rmSummary) == -1) {
						rmApprovalsList.add(rmSummary);
						continue;
					}
					if (rmExclusionsList.indexOf(rmSummary) == -1) {
						rmExclusionsList.add(rmSummary);
					}
				}
			}

			// set value in the form object
			if (rmApprovalsList != null && !rmApprovalsList.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (RmSummary rmSummary : rmApprovalsList) {
					builder.append(rmSummary.getRmId()).append(",");
				}
				if (!builder.toString().isEmpty()) {
					rightsRulesForm.setRmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
				}
			}
			// set value in the form object
			if (rmExclusionsList != null && !rmExclusionsList.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (RmSummary rmSummary : rmExclusionsList) {
					builder.append(rmSummary.getRmId()).append(",");
				}
				if (!builder.toString().isEmpty()) {
					rightsRulesForm.setExcludedRmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
				}
			}

			/* N/A ARMs */
			List<RmSummary> availRmList = completeRmSummaryList;
			if (availRmList != null && !availRmList.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				int index = 0;
				for (RmSummary rmSummary : availRmList) {
					Long rmId = rmSummary.getRmId();
					boolean skip = false;
					if (rmApprovalsList != null && !rmApprovalsList.isEmpty()) {
						for (RmSummary rms : rmApprovalsList) {
							if (rms.getRmId() == rmId) {
								skip = true;
								break;
							}
						}
					}
					if (!skip && rmExclusionsList != null && !rmExclusionsList.isEmpty()) {
						for (RmSummary rms : rmExclusionsList) {
							if (rms.getRmId() == rmId) {
								skip = true;
								break;
							}
						}
					}
					if (!skip) {
						builder.append(rmId).append(",");
					}
				}
				if (!builder.toString().isEmpty()) {
					rightsRulesForm.setExcludedNARmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
					if (createNew) {
						// For new forms the excluded string starts as these unavailable ids, but
						// the block below replaces it whenever rmExclusionsList is non-empty.
						rightsRulesForm.setExcludedRmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
					}
				}
			}
			if (rmExclusionsList != null && !rmExclusionsList.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (RmSummary rmSummary : rmExclusionsList) {
					builder.append(rmSummary.getRmId()).append(",");
				}
				if (!builder.toString().isEmpty()) {
					rightsRulesForm.setExcludedRmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
				}

			}
			// add all rm objects to the request;
			Collections.sort(rmApprovalsList);
			Collections.sort(rmExclusionsList);
			
			// Uses the list equality of RmSummary. An empty approved list yields true, since
			// containsAll of nothing holds.
			if(getUserRmSummaryList().containsAll(rmApprovalsList))
				pageContext.getRequest().setAttribute("userHasAllAccessibleRms", true);
			else
				pageContext.getRequest().setAttribute("userHasAllAccessibleRms", false);
				
			// This must come after the excluded id string is built: the string keeps every
			// excluded RM, while the published excludedRmList keeps only the user's own RMs. The
			// removed ones overwrite the N/A id string.
			narmExclusionsList = removeUserNARMS(rmExclusionsList);
			pageContext.getRequest().setAttribute("approvedRmList", rmApprovalsList);
			pageContext.getRequest().setAttribute("excludedRmList", rmExclusionsList);
			if (narmExclusionsList != null && !narmExclusionsList.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (RmSummary rmSummary : narmExclusionsList) {
					builder.append(rmSummary.getRmId()).append(",");
				}
				if (!builder.toString().isEmpty()) {
					rightsRulesForm.setExcludedNARmIdsCommaSeparated(builder.substring(0, builder.lastIndexOf(",")));
				}
			}
		} catch (Exception exception) {
			log.error(exception);
		}
	}

	public void loadAllRmOptions() {
		try {
			// The session "userid" must be a numeric String; any failure is printed and
			// "rmOptionList" stays unset.
			List<RmOptionItemVO> rmOptionItemList = UserArmPlugIn.getRmOptionItemList(Long
					.parseLong((String) pageContext.getSession().getAttribute("userid")));
			pageContext.getRequest().setAttribute("rmOptionList", rmOptionItemList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Helper method to fetch all RTC channels details from DB
	 */
	public void loadAllRtcOptions() {
		try {
			List<RtcOptionItemVO> rtcOptionItemList = RCSHelperFactory.getHelperFactory().getRtcHelper()
					.getRtcOptionItemsList(getUser().getId());
			pageContext.getRequest().setAttribute("rtcOptionList", rtcOptionItemList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Helper method to fetch all Error Code details from DB
	 */
	public void loadAllErrorCodeOptions() {
		// There is no local catch here; an exception propagates to doStartTag and the attribute
		// stays unset.
		List<ErrorCodeOptionItemVO> errorCodeList = RCSHelperFactory.getHelperFactory().getErrorCodeHelper()
				.getErrorCodeOptionItemsList();
		pageContext.getRequest().setAttribute("errorCodeList", errorCodeList);
	}

	/*
	 * Helper method to fetch all Headend details from DB
	 */
	public void loadAllHeadendOptions() throws RCSException {
		// The declared RCSException reaches doStartTag through invoke and is ignored there.
		List<OptionItem> headendOptionItemList = RCSDaoFactory.getDaoFactory().getHeadendDao()
				.getHeadendOptionItemsList();
		pageContext.getRequest().setAttribute("headendOptionList", headendOptionItemList);

	}

	public void loadTimeZonesList() {
		List<OptionItem> timeZonesList = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().getTimeZonesList();
		pageContext.getRequest().setAttribute("headendOptionList", timeZonesList);

	}

	/*
	 * Helper method to fetch all role details from DB
	 */
	public void loadAllRoles() {
		try {
			List<UiRole> roleList = new Vector<UiRole>();
			RoleServiceImpl iRoleService = new RoleServiceImpl();
			roleList = iRoleService.listRoles(0, 0, "", true).getRoles();
			pageContext.getRequest().setAttribute("roleOptionList", roleList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadTrialUseDefinitionOptionItem() {
		List<OptionItem> trialUseDefList = RCSHelperFactory.getHelperFactory().getTrialUseDefinitionHelper()
				.getTrialUseFieldOptionItem();
		// Sorts the list returned by the helper in place, using OptionItem's natural ordering.
		Collections.sort(trialUseDefList);
		pageContext.getRequest().setAttribute("trialUseDefOptionList", trialUseDefList);
	}

	public void loadGenericTrialUseFieldOptionItem() {
		// Skipped when the attribute is already set, so repeated tags on one page reuse the first
		// list.
		if (pageContext.getRequest().getAttribute("trialUseGenericOptionList") == null) {
			List<OptionItem> trialUseDefList = RCSHelperFactory.getHelperFactory().getEntityMappingHelper()
					.getGenericTrialUseEntityMappingSummary();
			Collections.sort(trialUseDefList);
			pageContext.getRequest().setAttribute("trialUseGenericOptionList", trialUseDefList);
		}
	}

	@SuppressWarnings("unchecked")
	public void loadDynamicTrialUseFieldOptionItem() {
		if (pageContext.getRequest().getAttribute("trialUseDynamicOptionList") == null) {
			// Reads an application-scope list; if "entityMappingSummary" is absent, the iterator
			// call throws and doStartTag swallows it. Each entry keeps its id, and its label
			// becomes the resource text looked up by its label key.
			List<OptionItem> entityMappingList = (List<OptionItem>) pageContext.getServletContext().getAttribute(
					"entityMappingSummary");

			List<OptionItem> trialUseDynamicOptionItemList = new ArrayList<OptionItem>();
			Iterator<OptionItem> entityMappingIterator = entityMappingList.iterator();

			while (entityMappingIterator.hasNext()) {
				OptionItem optionItem = (OptionItem) entityMappingIterator.next();
				OptionItem dynamicTrialUseItem = OptionItem.getOptionItemWithValue(optionItem.getId(),
						ConfigReader.getResourceProperty(optionItem.getLabelKey()));
				trialUseDynamicOptionItemList.add(dynamicTrialUseItem);
			}

			Collections.sort(trialUseDynamicOptionItemList);
			pageContext.getRequest().setAttribute("trialUseDynamicOptionList", trialUseDynamicOptionItemList);
		}
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}	
}
