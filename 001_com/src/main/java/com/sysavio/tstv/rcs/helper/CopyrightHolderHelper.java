package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.CopyrightHolderDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.CopyrightHolderOptionItemVO;
import com.sysavio.tstv.rcs.model.CopyrightHolder;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.List;

public class CopyrightHolderHelper
    extends BaseHelper
    implements ICopyrightHolderHelper
{

    @Override
    public List<CopyrightHolder> getAllCopyrightHolders( PaginationInfo paginationInfo )
    {
        // Paging is handled entirely by the DAO.
        return RCSDaoFactory.getDaoFactory().getCopyrightHolderDao().getAllCopyrightHolders( paginationInfo );
    }

    @Override
    public void createCopyrightHolder( CopyrightHolder copyrightHolder )
        throws RCSException
    {
        try
        {
            CopyrightHolderDao copyrightHolderDao = RCSDaoFactory.getDaoFactory().getCopyrightHolderDao();

            long copyrightHolderID = copyrightHolderDao.getCopyrightHolderIdByName( copyrightHolder.getName() );
            // Any positive id means the name is taken; a new holder has no id of its own to
            // exclude.
            if( copyrightHolderID > 0 )
            {
                throw new RCSException( "copyright.invalid.duplicateName" );
            }
            
            // The activity entry below is written only if save returns normally.
            copyrightHolderDao.save(copyrightHolder);
            
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
                    .addActivityLog( CommonUtils.getMessage( "CopyrightHolder_CreateSucceeded", copyrightHolder.getName() ), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
        }
        catch( RCSException ex )
        {
            // The alarm text combines the exception's message key with the holder name, and the
            // original exception is rethrown unchanged.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                2000,
                RCSConstants.AlarmSeverity.Critical.getCode(),
                CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "CopyrightHolder_CreateFailed_Params", copyrightHolder.getName() ), RCSConstants.EventNameKey.COPYRIGHT_HOLDER );
            throw ex;
        }
        catch( Exception ex )
        {
            // Unexpected failures are logged the same way but surfaced as a generic
            // "internal.error" RCSException.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                2000,
                RCSConstants.AlarmSeverity.Critical.getCode(),
                CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "CopyrightHolder_CreateFailed_Params", copyrightHolder.getName() ), RCSConstants.EventNameKey.COPYRIGHT_HOLDER );
            throw new RCSException( "internal.error" );
        }
    }

    @Override
    public String[] deleteCopyrightHolders( long[] copyrightHolderIDs )
        throws RCSException
    {
        CopyrightHolderDao copyrightHolderDAO = RCSDaoFactory.getDaoFactory().getCopyrightHolderDao();
        // Returns the DAO's result directly; unlike create and update, nothing is logged here.
        return copyrightHolderDAO.deleteCopyrightHolders( copyrightHolderIDs );
    }

    @Override
    public void updateCopyrightHolder( CopyrightHolder copyrightHolder )
        throws RCSException
    {
        try
        {
            CopyrightHolderDao copyrightHolderDao = RCSDaoFactory.getDaoFactory().getCopyrightHolderDao();
            
            long copyrightHolderID = copyrightHolderDao.getCopyrightHolderIdByName( copyrightHolder.getName() );
            // A holder may keep its own name. The check fails only when the name belongs to a
            // different holder: renaming holder 5 to a name stored on holder 7 is rejected, while
            // saving holder 5 under its current name passes.
            if( copyrightHolderID > 0 && copyrightHolderID != copyrightHolder.getCopyrightHolderId() )
            {
                throw new RCSException( "copyright.invalid.duplicateName" );
            }
            
            copyrightHolderDao.updateCopyrightHolder( copyrightHolder );
            
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
                .addActivityLog( CommonUtils.getMessage( "CopyrightHolder_UpdateSucceeded", copyrightHolder.getName() ), RCSConstants.EventNameKey.COPYRIGHT_HOLDER);
            
        }
        catch( RCSException ex )
        {
            // Update failures are alarmed under 2001, with the same rethrow rules as
            // createCopyrightHolder.
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                2001,
                RCSConstants.AlarmSeverity.Critical.getCode(),
                CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "CopyrightHolder_UpdateFailed_Params", copyrightHolder.getName() ), RCSConstants.EventNameKey.COPYRIGHT_HOLDER );
            throw ex;
        }
        catch( Exception ex )
        {
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                2001,
                RCSConstants.AlarmSeverity.Critical.getCode(),
                CommonUtils.getErrorMessage( ex.getLocalizedMessage(), "CopyrightHolder_UpdateFailed_Params", copyrightHolder.getName() ), RCSConstants.EventNameKey.COPYRIGHT_HOLDER );
            throw new RCSException( "internal.error" );
        }
    }

    @Override
    public CopyrightHolder getCopyrightHolder( long copyrightHolderID )
    {
        CopyrightHolder copyrightHolder = null;
        // A RuntimeException from the lookup is swallowed and gives null, so callers cannot tell a
        // failed lookup from one that found nothing.
        try
        {
            copyrightHolder = RCSDaoFactory.getDaoFactory().getCopyrightHolderDao().findById( copyrightHolderID );
        }
        catch( RuntimeException ex )
        {
            copyrightHolder = null;
        }

        return copyrightHolder;
    }

    @Override
    public List<CopyrightHolderOptionItemVO> getCopyrightHolderOptionItemsList()
        throws RCSException
    {
        return RCSDaoFactory.getDaoFactory().getCopyrightHolderDao().getCopyrightHolderOptionItemsList();
    }

    @Override
    public int getNumOfCopyrightHolders()
    {
        return RCSDaoFactory.getDaoFactory().getCopyrightHolderDao().getNumOfCopyrightHolders();
    }
}
