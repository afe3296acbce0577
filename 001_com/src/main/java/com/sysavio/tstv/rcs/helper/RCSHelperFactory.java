/*
 * Keeps one instance of each helper class in a map keyed by its fully qualified class name and
 * hands them out through typed getters. getHelperFactory lazily creates the shared factory.
 * initialize must then be called to fill the map, because until it runs every getter returns null.
 * Each typed getter is a map lookup followed by a cast, and getHelper also accepts the class name
 * as a plain string. Every call to initialize builds new instances and replaces the old ones in
 * the map.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RCSHelperFactory {
	private static final Log log = LogFactory.getLog(RCSHelperFactory.class);
	/**
	 * Shared instance, created on the first call to getHelperFactory and returned by every later
	 * call.
	 */
	private static RCSHelperFactory helperFactory = null;
	/**
	 * Keyed by Class.getName(), for example com.sysavio.tstv.rcs.helper.RCSConfigHelper. It is
	 * empty until initialize runs, so lookups before that return null.
	 */
	private HashMap<String,BaseHelper> helperMap = new HashMap<String, BaseHelper>();

	/**
	 * Protected, so callers outside the package and its subclasses go through getHelperFactory;
	 * subclasses can still construct their own instances.
	 */
	protected RCSHelperFactory() {

	}

	/**
	 * Double-checked creation: the outer check skips locking once the factory exists, and the
	 * inner check stops two threads that both saw null from each building one. The lock is the
	 * monitor of RCSDaoFactory.class, so it is shared with any other code that synchronizes on
	 * that class.
	 */
	public static RCSHelperFactory getHelperFactory() {

		if (helperFactory == null) {
			synchronized (RCSDaoFactory.class) {
				if (helperFactory == null) {
					helperFactory = new RCSHelperFactory();
				}
			}
		}

		return helperFactory;

	}

	/**
	 * Like every typed getter, this returns null if initialize has not run. The cast fails only if
	 * some other type was stored under this class name.
	 */
	public HibernateHelper getHibernateHelper() {
		return (HibernateHelper) getHelper(HibernateHelper.class);
	}

	public ApproveProgramHelper getApproveProgramHelper() {
		return (ApproveProgramHelper) getHelper(ApproveProgramHelper.class);
	}

	public ApproveRecordingHelper getApproveRecordingHelper() {
		return (ApproveRecordingHelper) getHelper(ApproveRecordingHelper.class);
	}

	public SearchProgramSeriesHelper getSearchProgramSeriesHelper() {
		return (SearchProgramSeriesHelper) getHelper(SearchProgramSeriesHelper.class);
	}

	public ManageRecordingHelper getManageRecordingHelper() {
		return (ManageRecordingHelper) getHelper(ManageRecordingHelper.class);
	}

	public LoginAttemptsHelper getLoginAttemptsHelper() {
		return (LoginAttemptsHelper) getHelper(LoginAttemptsHelper.class);
	}
	
	public UserExtHelper getUserExtHelper(){
		return (UserExtHelper) getHelper(UserExtHelper.class);
	}
	
	public UserRmMapHelper getUserRmMapHelper(){
		return (UserRmMapHelper) getHelper(UserRmMapHelper.class);
	}

	/**
	 * Registers 36 helpers, one per class, each under its own class name. Calling it again puts a
	 * fresh instance in every slot, so helpers handed out earlier are no longer the ones the map
	 * returns. A class that is not listed here makes its getter return null.
	 */
	public void initialize() {
		helperMap.put(HibernateHelper.class.getName(), new HibernateHelper());
		helperMap.put(ApproveProgramHelper.class.getName(), new ApproveProgramHelper());
		helperMap.put(ApproveRecordingHelper.class.getName(), new ApproveRecordingHelper());
		helperMap.put(SearchProgramSeriesHelper.class.getName(), new SearchProgramSeriesHelper());
		helperMap.put(CopyrightHolderHelper.class.getName(), new CopyrightHolderHelper());
		helperMap.put(ContractHelper.class.getName(), new ContractHelper());
		helperMap.put(RightsHelper.class.getName(), new RightsHelper());
		helperMap.put(StationHelper.class.getName(), new StationHelper());
		helperMap.put(RmHelper.class.getName(), new RmHelper());
		helperMap.put(ErrorCodeHelper.class.getName(), new ErrorCodeHelper());
		helperMap.put(RtcHelper.class.getName(), new RtcHelper());
		helperMap.put(HeadendHelper.class.getName(), new HeadendHelper());
		helperMap.put(AdiXmlSiteHelper.class.getName(), new AdiXmlSiteHelper());
		helperMap.put(ManageRecordingHelper.class.getName(), new ManageRecordingHelper());
		helperMap.put(ProgramGuideHelper.class.getName(), new ProgramGuideHelper());
		helperMap.put(RecordingRulesHelper.class.getName(), new RecordingRulesHelper());
		helperMap.put(RtcPoolHelper.class.getName(), new RtcPoolHelper());
		helperMap.put(RmLineupHelper.class.getName(), new RmLineupHelper());
		helperMap.put(ConfigSettingHelper.class.getName(), new ConfigSettingHelper());
		helperMap.put(AlarmActivityLogHelper.class.getName(), new AlarmActivityLogHelper());
		helperMap.put(RightRmMapHelper.class.getName(), new RightRmMapHelper());
		helperMap.put(EpgProviderConfigHelper.class.getName(), new EpgProviderConfigHelper());
		helperMap.put(LineupHelper.class.getName(), new LineupHelper());
		helperMap.put(TrialUseDefinitionHelper.class.getName(), new TrialUseDefinitionHelper());
		helperMap.put(RecordingTrialUseFieldHelper.class.getName(),  new RecordingTrialUseFieldHelper());
		helperMap.put(RightTrialUseFieldHelper.class.getName(),  new RightTrialUseFieldHelper());
		helperMap.put(RecRulesTrialUseFieldHelper.class.getName(),  new RecRulesTrialUseFieldHelper());
		helperMap.put(TrialUseFieldHelper.class.getName(), new TrialUseFieldHelper());
		helperMap.put(EntityMappingHelper.class.getName(),  new EntityMappingHelper());
		helperMap.put(LoginAttemptsHelper.class.getName(), new LoginAttemptsHelper());
		helperMap.put(RCSConfigHelper.class.getName(), new RCSConfigHelper());
		helperMap.put(MaintenanceWindowHelper.class.getName(), new MaintenanceWindowHelper());
		helperMap.put(LicenseHelper.class.getName(), new LicenseHelper());
		helperMap.put(UserExtHelper.class.getName(), new UserExtHelper());
		helperMap.put(UserRmMapHelper.class.getName(), new UserRmMapHelper());
		helperMap.put(StillImageRepositoryHelper.class.getName(), new StillImageRepositoryHelper());
	}

	/**
	 * The lookup uses classObject.getName(), so the argument must be the exact registered class.
	 * Passing a supertype, or an interface the helper implements, returns null.
	 */
	public BaseHelper getHelper(Class classObject) {
		return helperMap.get(classObject.getName());
	}

	/**
	 * The key must be the fully qualified name used in initialize; a simple name such as
	 * "LineupHelper" returns null.
	 */
	public BaseHelper getHelper(String key) {
		return helperMap.get(key);
	}
	
	public LicenseHelper getLicenseHelper() {
		return (LicenseHelper) getHelper(LicenseHelper.class);
	}

	public RCSConfigHelper getRCSConfigHelper()  {
		return (RCSConfigHelper) getHelper(RCSConfigHelper.class);
	}

	/**
	 * Returns the same MaintenanceWindowHelper instance on every call until initialize runs again.
	 */
	public MaintenanceWindowHelper getMaintenanceWindowHelper(){
		return (MaintenanceWindowHelper) getHelper(MaintenanceWindowHelper.class);
	}

	public TrialUseFieldHelper getTrialUseFieldHelper() {
		return (TrialUseFieldHelper) getHelper(TrialUseFieldHelper.class);
	}
	
	public LineupHelper getLineupHelper() {
		return (LineupHelper) getHelper(LineupHelper.class);
	}
	
	public CopyrightHolderHelper getCoyprightHolderHelper() {
		return (CopyrightHolderHelper) getHelper(CopyrightHolderHelper.class);
	}
	
	public ContractHelper getContractHelper() {
		return (ContractHelper) getHelper(ContractHelper.class);
	}
	
	public RightsHelper getRightsHelper() {
		return (RightsHelper) getHelper(RightsHelper.class);
	}
	
	public StationHelper getStationHelper() {
		return (StationHelper) getHelper(StationHelper.class);
	}
	
	public RmHelper getRmHelper() {
		return (RmHelper) getHelper(RmHelper.class);
	}
	
	
	public ErrorCodeHelper getErrorCodeHelper() {
		return (ErrorCodeHelper) getHelper(ErrorCodeHelper.class);
	}
	
	public RtcHelper getRtcHelper() {
		return (RtcHelper) getHelper(RtcHelper.class);
	}
	
	public HeadendHelper getHeadendHelper() {
		return (HeadendHelper) getHelper(HeadendHelper.class);
	}
	
	public AdiXmlSiteHelper getAdiXmlSiteHelper() {
		return (AdiXmlSiteHelper) getHelper(AdiXmlSiteHelper.class);
	}
	
	public ProgramGuideHelper getProgramGuideHelper() {
		return (ProgramGuideHelper) getHelper(ProgramGuideHelper.class);
	}
	
	public RecordingRulesHelper getRecordingRulesHelper() {
		return (RecordingRulesHelper) getHelper(RecordingRulesHelper.class);
	}
	
	public RtcPoolHelper getRtcPoolHelper() {
		return (RtcPoolHelper) getHelper(RtcPoolHelper.class);
	}
	
	public RmLineupHelper getRmLineupHelper() {
		return (RmLineupHelper) getHelper(RmLineupHelper.class);
	}
	
	public ConfigSettingHelper getConfigSettingHelper() {
		return (ConfigSettingHelper) getHelper(ConfigSettingHelper.class);
	}
	
	public AlarmActivityLogHelper getAlarmActivityLogHelper() {
		return (AlarmActivityLogHelper) getHelper(AlarmActivityLogHelper.class);
	}
	
	public RightRmMapHelper getRightRmMapHelper() {
		return (RightRmMapHelper) getHelper(RightRmMapHelper.class);
	}
	
	public EpgProviderConfigHelper getEpgProviderConfigHelper() {
		return (EpgProviderConfigHelper) getHelper(EpgProviderConfigHelper.class);
	} 	
	
	public TrialUseDefinitionHelper getTrialUseDefinitionHelper(){
		return (TrialUseDefinitionHelper) getHelper(TrialUseDefinitionHelper.class);
	}
	
	public RecordingTrialUseFieldHelper getRecordingTrialUseFieldHelper(){
		return (RecordingTrialUseFieldHelper)getHelper(RecordingTrialUseFieldHelper.class);
	}
	
	public RightTrialUseFieldHelper getRightTrialUseFieldHelper(){
		return (RightTrialUseFieldHelper)getHelper(RightTrialUseFieldHelper.class);
	}
	
	public RecRulesTrialUseFieldHelper getRecRulesTrialUseFieldHelper(){
		return (RecRulesTrialUseFieldHelper)getHelper(RecRulesTrialUseFieldHelper.class);
	}

	public EntityMappingHelper getEntityMappingHelper() {
		return (EntityMappingHelper)getHelper(EntityMappingHelper.class);
	}

	/**
	 * StillImageRepositoryHelper is the last entry put into the map by initialize, and its getter
	 * follows the same null-before-initialize rule.
	 */
	public StillImageRepositoryHelper getStillImageRepositoryHelper() {
		return (StillImageRepositoryHelper)getHelper(StillImageRepositoryHelper.class);
	}

}
