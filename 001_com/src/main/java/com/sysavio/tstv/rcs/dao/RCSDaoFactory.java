/*
 * Holds one shared registry that maps each DAO's fully qualified class name to a single DAO
 * instance, so callers across the program reuse the same objects. getDaoFactory lazily creates the
 * shared factory, and initialize fills its map with one freshly built instance per DAO type. Every
 * typed accessor calls getDao(Class), which calls getDao(String), a plain map lookup, and then
 * casts the result. The map starts empty, so initialize has to run once before any accessor is
 * used; until then each accessor returns null instead of creating anything.
 */
package com.sysavio.tstv.rcs.dao;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides access to data access objects. Uses Factory pattern.
 *
 */
public class RCSDaoFactory
{
	private static final Log log = LogFactory.getLog(RCSDaoFactory.class);

	/**
	 * Shared instance, null until the first getDaoFactory call; within this class only
	 * getDaoFactory assigns it.
	 */
	private static RCSDaoFactory daoFactory;  // singleton
    /**
     * Lookup table keyed by Class.getName(). RmDao is used here without an import, so it is in
     * this package and its key is "com.sysavio.tstv.rcs.dao.RmDao". Because keys are strings, a
     * class and its name always reach the same entry. Values are typed as BaseDao, which is why
     * each accessor casts.
     */
    private HashMap<String,BaseDao> daoMap = new HashMap<String,BaseDao>();
    
    /**
     * Constructor.  Not public, so it's not possible to construct instances directly.
     */
	protected RCSDaoFactory()
	{	
	}
    	
	/**
	 * Returns the singleton instance.  Creates one if necessary.
	 * 
	 * @return RCSDaoFactory
	 */
	public static RCSDaoFactory getDaoFactory() 
	{
		// This first check takes no lock, so once the instance exists every later call returns
		// without taking the class lock.
		if (daoFactory == null)
		{
		    // synchronize all access to create the singleton instance
			synchronized (RCSDaoFactory.class) 
			{
				// Two threads can both pass the first check while the field is still null.
				// Checking again under the lock means only the first thread to enter builds the
				// instance. Without it, the later thread would overwrite the field with a second
				// factory whose map is empty.
				if (daoFactory == null) {
				    // The new factory's map is empty and nothing here calls initialize, so the
				    // code that sets up the program must call it.
				    daoFactory = new RCSDaoFactory();
				} 
			}
		}
		// Every caller gets this same object, and with it the same map of DAOs.
		return daoFactory;
	}

	// --------------------------------------------------------------
    // Accessors for DAOs
    // ----------------------------------------------------------------

	/**
	 * @return AdiXmlSiteDao
	 */
	public AdiXmlSiteDao getAdiXmlSiteDao() {
        // Pattern shared by every getter below: if initialize has not run, the map lookup yields
        // null, and casting null yields null, so the caller receives null rather than an
        // exception.
        return (AdiXmlSiteDao)getDao(AdiXmlSiteDao.class);
    }
	/**
	 * @return AlarmActivityLogDao
	 */
	public AlarmActivityLogDao getAlarmActivityLogDao() {
        return (AlarmActivityLogDao)getDao(AlarmActivityLogDao.class);
    }
	/**
	 * @return CastCreditsDao
	 */
	public CastCreditsDao getCastCreditsDao() {
        return (CastCreditsDao)getDao(CastCreditsDao.class);
    }
	/**
	 * @return ConfigSettingDao
	 */
	public ConfigSettingDao getConfigSettingDao() {
        return (ConfigSettingDao)getDao(ConfigSettingDao.class);
    }
	/**
	 * @return ContactDao
	 */
	public ContactDao getContactDao() {
        return (ContactDao)getDao(ContactDao.class);
    }
	/**
	 * @return ContractDao
	 */
	public ContractDao getContractDao() {
        return (ContractDao)getDao(ContractDao.class);
    }
	/**
	 * @return ContractDocumentDao
	 */
	public ContractDocumentDao getContractDocumentDao() {
        return (ContractDocumentDao)getDao(ContractDocumentDao.class);
    }
	/**
	 * @return CopyrightHolderDao
	 */
	public CopyrightHolderDao getCopyrightHolderDao() {
        return (CopyrightHolderDao)getDao(CopyrightHolderDao.class);
    }
	/**
	 * @return EpgProviderConfigDao
	 */
	public EpgProviderConfigDao getEpgProviderConfigDao() {
        return (EpgProviderConfigDao)getDao(EpgProviderConfigDao.class);
    }
	/**
	 * @return EpgDataDownloadDao
	 */
	public EpgDataDownloadDao getEpgDataDownloadDao() {
        return (EpgDataDownloadDao)getDao(EpgDataDownloadDao.class);
    }
	/**
	 * @return HeadendDao
	 */
	public HeadendDao getHeadendDao() {
        return (HeadendDao)getDao(HeadendDao.class);
    }
	/**
	 * @return LineupDao
	 */
	public LineupDao getLineupDao() {
        return (LineupDao)getDao(LineupDao.class);
    }
	/**
	 * @return PlaybackWindowRestrictionsDao
	 */
	public PlaybackWindowRestrictionsDao getPlaybackWindowRestrictionsDao() {
        return (PlaybackWindowRestrictionsDao)getDao(PlaybackWindowRestrictionsDao.class);
    }
	/**
	 * @return ProgramDao
	 */
	public ProgramDao getProgramDao() {
        return (ProgramDao)getDao(ProgramDao.class);
    }
	/**
	 * @return RecordingDao
	 */
	public RecordingDao getRecordingDao() {
        return (RecordingDao)getDao(RecordingDao.class);
    }
	/**
	 * @return RecordingQueueDao
	 */
	public RecordingQueueDao getRecordingQueueDao() {
        return (RecordingQueueDao)getDao(RecordingQueueDao.class);
    }
	/**
	 * @return RecordingLogDao
	 */
	public RecordingLogDao getRecordingLogDao() {
        return (RecordingLogDao)getDao(RecordingLogDao.class);
    }
	/**
	 * @return RightDao
	 */
	public RightDao getRightDao() {
        return (RightDao)getDao(RightDao.class);
    }
	/**
	 * @return RightStationMapDao
	 */
	public RightStationMapDao getRightStationMappingDao() {
        return (RightStationMapDao)getDao(RightStationMapDao.class);
    }
	/**
	 * @return RightProgramMapDao
	 */
	public RightProgramMapDao getRightProgramMapDao() {
        return (RightProgramMapDao)getDao(RightProgramMapDao.class);
    }
	/**
	 * @return RmDao
	 */
	public RmDao getRmDao() {
        return (RmDao)getDao(RmDao.class);
    }
	/**
	 * @return RmLineupDao
	 */
	public RmLineupDao getRmLineupDao() {
        return (RmLineupDao)getDao(RmLineupDao.class);
    }
	/**
	 * @return RtcDao
	 */
	public RtcDao getRtcDao() {
        return (RtcDao)getDao(RtcDao.class);
    }
	/**
	 * @return RtcPoolDao
	 */
	public RtcPoolDao getRtcPoolDao() {
        return (RtcPoolDao)getDao(RtcPoolDao.class);
    }
	/**
	 * @return ScheduleDao
	 */
	public ScheduleDao getScheduleDao() {
        return (ScheduleDao)getDao(ScheduleDao.class);
    }
	/**
	 * @return SeriesDao
	 */
	public SeriesDao getSeriesDao() {
        return (SeriesDao)getDao(SeriesDao.class);
    }
	/**
	 * @return SeriesProgramMapDao
	 */
	public SeriesProgramMapDao getSeriesProgramMappingDao() {
        return (SeriesProgramMapDao)getDao(SeriesProgramMapDao.class);
    }
	/**
	 * @return StationDao
	 */
	public StationDao getStationDao() {
        return (StationDao)getDao(StationDao.class);
    }
	/**
	 * @return RecordingRulesDao
	 */
	public RecordingRulesDao getRecordingRulesDao() {
        return (RecordingRulesDao)getDao(RecordingRulesDao.class);
    }
	/**
	 * @return RecRulesProgramMapDao
	 */
	public RecRulesProgramMapDao getRecRulesProgramMapDao() {
        return (RecRulesProgramMapDao)getDao(RecRulesProgramMapDao.class);
    }
    /**
     * @return RecRulesSeriesMapDao
     */
    public RecRulesSeriesMapDao getRecRulesSeriesMapDao() {
        return (RecRulesSeriesMapDao)getDao(RecRulesSeriesMapDao.class);
    }
	/**
	 * @return RecRulesStationMapDao
	 */
	public RecRulesStationMapDao getRecRulesStationMapDao() {
        return (RecRulesStationMapDao)getDao(RecRulesStationMapDao.class);
    }
	/**
	 * @return RightRmMapDao
	 */
	public RightRmMapDao getRightRmMappingDao() {
        // Uses the same key as getRightRmMapDao further down, so both getters return the same
        // RightRmMapDao instance.
        return (RightRmMapDao)getDao(RightRmMapDao.class);
    }
	/**
	 * @return RightSeriesMapDao
	 */
	public RightSeriesMapDao getRightSeriesMappingDao() {
        return (RightSeriesMapDao)getDao(RightSeriesMapDao.class);
    }
	/**
	 * @return RecordingRecRulesMapDao
	 */
	public RecordingRecRulesMapDao getRecordingRecRulesMapDao() {
        return (RecordingRecRulesMapDao)getDao(RecordingRecRulesMapDao.class);
    }
	/**
	 * @return RecordableRightsMapDao
	 */
	public RecordableRightsMapDao getRecordableRightsMapDao() {
        return (RecordableRightsMapDao)getDao(RecordableRightsMapDao.class);
    }
    /**
     * @return ErrorCodeDao
     */
    public ErrorCodeDao getErrorCodeDao() {
        return (ErrorCodeDao)getDao(ErrorCodeDao.class);
    }
    /**
     * @return ProgramGuideDao
     */
    public ProgramGuideDao getProgramGuideDao() {
        return (ProgramGuideDao)getDao(ProgramGuideDao.class);
    }
    /**
     * @return MetadataConfigDao
     */
    public MetadataConfigDao getMetadataConfigDao() {
        return (MetadataConfigDao)getDao(MetadataConfigDao.class);
    }
    /**
     * @return RightRmMapDao
     */
    public RightRmMapDao getRightRmMapDao() {
        // Same map entry as getRightRmMappingDao, so both return one object.
        return (RightRmMapDao)getDao(RightRmMapDao.class);
    }
    /**
     * @return EntityMappingDao
     */
    public EntityMappingDao getEntityMappingDao() {
        return (EntityMappingDao)getDao(EntityMappingDao.class);
    }
    /**
     * @return TrialUseDefinitionDao
     */
    public TrialUseDefinitionDao getTrialUseDefinitionDao() {
        return (TrialUseDefinitionDao)getDao(TrialUseDefinitionDao.class);
    }
    /**
     * @return RightTrialUseFieldsDao
     */
    public RightTrialUseFieldsDao getRightTrialUseFieldsDao() {
        return (RightTrialUseFieldsDao)getDao(RightTrialUseFieldsDao.class);
    }
    /**
     * @return RecRulesTrialUseFieldsDao
     */
    public RecRulesTrialUseFieldsDao getRecRulesTrialUseFieldsDao() {
        return (RecRulesTrialUseFieldsDao)getDao(RecRulesTrialUseFieldsDao.class);
    }
    /**
     * @return MaintenanceWindowDao
     */
    public MaintenanceWindowDao getMaintenanceWindowDao() {
        return (MaintenanceWindowDao)getDao(MaintenanceWindowDao.class);
    }
    /**
     * Looks up RecordingTrialUseFieldsDao, which initialize registers along with the other
     * trial-use DAOs.
     */
    public RecordingTrialUseFieldsDao getRecordingTrialUseFieldsDao() {
        return (RecordingTrialUseFieldsDao)getDao(RecordingTrialUseFieldsDao.class);
    }

    /**
     * @return StillImageRepositoryDao
     */
    public StillImageRepositoryDao getStillImageRepositoryDao() {
        return (StillImageRepositoryDao)getDao(StillImageRepositoryDao.class);
    }

    /**
     * @return LoginAttemptsDao
     */
    public LoginAttemptsDao getLoginAttemptsDao() {
        return (LoginAttemptsDao)getDao(LoginAttemptsDao.class);
    }
    /**
     * @return UserRmMapDao
     */
    public UserRmMapDao getUserRmMapDao(){
        return (UserRmMapDao)getDao(UserRmMapDao.class);
     }
    /**
     * @return UserExtDao
     */
    public UserExtDao getUserExtDao(){
        return (UserExtDao)getDao(UserExtDao.class);
     }

    /**
     * perform initialization steps for DAO factory.
     * 
     */
    public void initialize()
    {
    	
        // Each call constructs a fresh instance of every DAO and replaces the previous entry.
        // Calling initialize a second time therefore makes later accessor calls return objects
        // that differ from references callers already hold. If a DAO constructor throws, the
        // exception leaves initialize and the map keeps only the entries put before that point.
        daoMap.put(AdiXmlSiteDao.class.getName(), new AdiXmlSiteDao());
		daoMap.put(AlarmActivityLogDao.class.getName(), new AlarmActivityLogDao());
		daoMap.put(CastCreditsDao.class.getName(), new CastCreditsDao());
		daoMap.put(ConfigSettingDao.class.getName(), new ConfigSettingDao());
		daoMap.put(ContactDao.class.getName(), new ContactDao());
		daoMap.put(ContractDao.class.getName(), new ContractDao());
		daoMap.put(ContractDocumentDao.class.getName(), new ContractDocumentDao());
		daoMap.put(CopyrightHolderDao.class.getName(), new CopyrightHolderDao());
		daoMap.put(EpgProviderConfigDao.class.getName(), new EpgProviderConfigDao());
		daoMap.put(EpgDataDownloadDao.class.getName(), new EpgDataDownloadDao());
		daoMap.put(HeadendDao.class.getName(), new HeadendDao());
		daoMap.put(LineupDao.class.getName(), new LineupDao());
		daoMap.put(PlaybackWindowRestrictionsDao.class.getName(), new PlaybackWindowRestrictionsDao());
		daoMap.put(ProgramDao.class.getName(), new ProgramDao());
		// Insertion order does not affect lookups because HashMap finds entries by key, so these
		// puts need not follow the accessor order above.
		daoMap.put(RecordableRightsMapDao.class.getName(), new RecordableRightsMapDao());
		daoMap.put(RecordingDao.class.getName(), new RecordingDao());
		daoMap.put(RecordingQueueDao.class.getName(), new RecordingQueueDao());
		daoMap.put(RecordingLogDao.class.getName(), new RecordingLogDao());
		daoMap.put(RecordingRecRulesMapDao.class.getName(), new RecordingRecRulesMapDao());
		daoMap.put(RecordingRulesDao.class.getName(), new RecordingRulesDao());
		daoMap.put(RecRulesProgramMapDao.class.getName(), new RecRulesProgramMapDao());
		daoMap.put(RecRulesSeriesMapDao.class.getName(), new RecRulesSeriesMapDao());
		daoMap.put(RecRulesStationMapDao.class.getName(), new RecRulesStationMapDao());
		daoMap.put(RightDao.class.getName(), new RightDao());
		daoMap.put(RightRmMapDao.class.getName(), new RightRmMapDao());
		daoMap.put(RightSeriesMapDao.class.getName(), new RightSeriesMapDao());
		daoMap.put(RightStationMapDao.class.getName(), new RightStationMapDao());
		daoMap.put(RightProgramMapDao.class.getName(), new RightProgramMapDao());
		daoMap.put(RmDao.class.getName(), new RmDao());
		daoMap.put(RmLineupDao.class.getName(), new RmLineupDao());
		daoMap.put(RtcDao.class.getName(), new RtcDao());
		daoMap.put(RtcPoolDao.class.getName(), new RtcPoolDao());
		daoMap.put(ScheduleDao.class.getName(), new ScheduleDao());
		daoMap.put(SeriesDao.class.getName(), new SeriesDao());
		daoMap.put(SeriesProgramMapDao.class.getName(), new SeriesProgramMapDao());
		daoMap.put(StationDao.class.getName(), new StationDao());
		daoMap.put(ErrorCodeDao.class.getName(), new ErrorCodeDao());
		daoMap.put(ProgramGuideDao.class.getName(), new ProgramGuideDao());
        daoMap.put(MetadataConfigDao.class.getName(), new MetadataConfigDao());
        // This is the second put for the RightRmMapDao key. It replaces the instance registered
        // earlier in this method, so one RightRmMapDao stays registered and the first is
        // discarded.
        daoMap.put(RightRmMapDao.class.getName(), new RightRmMapDao());
        daoMap.put(TrialUseDefinitionDao.class.getName(), new TrialUseDefinitionDao());
        daoMap.put(EntityMappingDao.class.getName(), new EntityMappingDao());
        daoMap.put(RightTrialUseFieldsDao.class.getName(), new RightTrialUseFieldsDao());
        daoMap.put(RecRulesTrialUseFieldsDao.class.getName(), new RecRulesTrialUseFieldsDao());
        daoMap.put(MaintenanceWindowDao.class.getName(), new MaintenanceWindowDao());
        daoMap.put(RecordingTrialUseFieldsDao.class.getName(), new RecordingTrialUseFieldsDao());
        daoMap.put(LoginAttemptsDao.class.getName(), new LoginAttemptsDao());
        daoMap.put(UserExtDao.class.getName(), new UserExtDao());
        daoMap.put(UserRmMapDao.class.getName(), new UserRmMapDao());

        // Every type that has an accessor in this class has a put in this method. A new DAO needs
        // both an accessor and a put here, or its accessor returns null.
        daoMap.put(StillImageRepositoryDao.class.getName(), new StillImageRepositoryDao());

    }
    
    /**
     * get a Dao by class.
     * 
     * @param classObject
     * @return Dao
     */
    @SuppressWarnings("rawtypes")
    public BaseDao getDao(Class classObject)
    {
        // Looks up by the class's name, so a Class and its name string reach the same entry. A
        // null classObject throws NullPointerException from getName before any lookup happens.
        return getDao(classObject.getName());
    }

    /**
     * get a Dao by class name.
     * 
     * @param className
     * @return Dao
     */
    public BaseDao getDao(String className)
    {
        // A plain map read: an unknown name, or any call made before initialize, returns null, and
        // nothing is created on demand. Because this method is public, callers can pass any string
        // key directly.
        return daoMap.get(className);
    }
}
