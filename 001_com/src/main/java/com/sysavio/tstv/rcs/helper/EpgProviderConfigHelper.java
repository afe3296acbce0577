/*
 * Exposes create, read, update and delete operations on EPG provider configuration records. Each
 * method hands the call to an EpgProviderConfigDao obtained from the inherited getDao lookup. No
 * state is kept between calls: every method fetches the DAO afresh and casts it before use.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.EpgProviderConfigDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;

import java.util.List;

public class EpgProviderConfigHelper extends BaseHelper implements IEpgProviderConfigHelper
{
	@Override
	public List<EpgProviderConfig> getAllEpgProviderConfig() throws RCSException
	{
		EpgProviderConfigDao epgProviderConfigDaoDAO =  (EpgProviderConfigDao) getDao(EpgProviderConfigDao.class);
		return epgProviderConfigDaoDAO.getAllEpgProviderConfig();
	}

	@Override
	public void updateEpgProviderConfig(EpgProviderConfig epgConfig) throws RCSException
	{
		EpgProviderConfigDao epgProviderConfigDaoDAO =  (EpgProviderConfigDao) getDao(EpgProviderConfigDao.class);
		epgProviderConfigDaoDAO.updateEpgProviderConfig(epgConfig);
	}
	@Override
	public void deleteEpgProviderConfig(long epgConfigID) throws RCSException
	{
		EpgProviderConfigDao epgProviderConfigDaoDAO =  (EpgProviderConfigDao) getDao(EpgProviderConfigDao.class);
		// Deletion works on an entity rather than an id, so the record is first loaded by its id
		// and the loaded object is then handed to delete.
		Object obj = epgProviderConfigDaoDAO.findById(epgConfigID);
		epgProviderConfigDaoDAO.delete((EpgProviderConfig)obj);
	}

	@Override
	public void save(EpgProviderConfig epgConfig) throws RCSException
	{
		EpgProviderConfigDao epgProviderConfigDaoDAO =  (EpgProviderConfigDao) getDao(EpgProviderConfigDao.class);
		epgProviderConfigDaoDAO.save(epgConfig);
	}

	/**
	 * Answers whether a configuration with the given name is present; the DAO decides how names
	 * are matched.
	 */
	public boolean isEpgExists(String epgName)
	{
		EpgProviderConfigDao epgProviderConfigDaoDAO =  (EpgProviderConfigDao) getDao(EpgProviderConfigDao.class);
		return epgProviderConfigDaoDAO.isEpgExists(epgName);
	}

	/**
	 * Unlike the interface methods, this lookup and isEpgExists declare no RCSException.
	 */
	public EpgProviderConfig findById(Long epgProviderId)
	{
		EpgProviderConfigDao epgProviderConfigDaoDAO =  (EpgProviderConfigDao) getDao(EpgProviderConfigDao.class);
		return epgProviderConfigDaoDAO.findById(epgProviderId);
	}
}
