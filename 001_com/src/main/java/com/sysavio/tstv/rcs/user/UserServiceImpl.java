/*
 * Carries out user management by converting between the persistence User, read and written through
 * the injected user manager, and the UI-side UiUser, including role keys. Each manager call runs
 * in a JTA transaction taken from JNDI: begin, do the work, commit, then set the handle to null,
 * so rollback in catch or finally happens only when commit was not reached. After the commit, each
 * method reads or writes the user's UserExt record, which holds the all-RM flag and the per-RM
 * mappings, and clears LoginAttempts records through the helper factory. These follow-up steps run
 * outside the transaction.
 */
package com.sysavio.tstv.rcs.user;

import com.sysavio.neptune.realm.persist.Role;
import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.realm.persist.UserKey;
import com.sysavio.neptune.usermgmt.service.IUserManager;
import com.sysavio.neptune.util.InjectionUtil;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.helper.LoginAttemptsHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.UserExtHelper;
import com.sysavio.tstv.rcs.model.LoginAttempts;
import com.sysavio.tstv.rcs.model.UserExt;
import com.sysavio.tstv.rcs.model.UserRmMap;
import com.sysavio.tstv.rcs.model.UserRmMapId;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;
import com.sysavio.tstv.rcs.user.ui.UiUser;
import com.sysavio.tstv.rcs.user.ui.UiUserKey;
import com.sysavio.tstv.rcs.user.ui.UiUserList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.transaction.TransactionManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;

/**
 * Implementation class defining all methods for supporting requirements for the User management
 * module.
 * 
 * @see com.sysavio.tstv.rcs.user.IUserService
 */
public class UserServiceImpl implements IUserService
{
    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(UserServiceImpl.class);

    /**
     * Obtained by name through InjectionUtil when the instance is built. Every User read and write
     * in this class goes through it.
     */
    private IUserManager usermanger = (IUserManager)InjectionUtil.injectInstance("cms/UserManager/local", IUserManager.class);
    
    public String getRelativePath() {
        return "service/realm/userService";
    }

    public Class<?> getServiceImplementation() {
        return this.getClass();
    }
    
    /**
     * Returns every user the manager gives and reports the total as the list size. Any failure is
     * logged, rolled back if still open, and turned into a null result instead of an exception.
     */
    public UiUserList listUsers(int startIndex, int endIndex, String sortByProperty, boolean isAscending)
    {
        UiUserList userList = null;
        List<UiUser> uUsers;
        List<User> bUsers;
        User bUser;
        UiUser uUser;
        TransactionManager utx = null;
        try
        {
        	// Same transaction pattern as the other methods: the handle is set to null right after
        	// commit, so the rollback below runs only for failures before the commit.
        	utx = (TransactionManager)new InitialContext().lookup("java:TransactionManager");
            utx.begin();
            uUsers = new ArrayList<UiUser>();
        
            bUsers = usermanger.getUsers();
            for(User elem : bUsers){
                bUser = elem;
                uUser = new UiUser();
                copyProperties(bUser, uUser);
                uUsers.add(uUser);
            }
            
            utx.commit();
            utx = null;
            
            // The UserExt lookups run after the commit, outside the transaction. setUserExtInfo
            // fills each UiUser object in place, so the list entries carry their RM access data.
            for(UiUser elem : uUsers){
                uUser = elem;
            	uUser = setUserExtInfo(uUser.getId(), uUser);
            }
            
            userList = new UiUserList(uUsers, uUsers.size());
            
        } // -- end try --

        catch (Exception e)
        {
            log.error(" Transaction error : " + e.getMessage());
            try
            {
                if(utx != null) utx.rollback();			// Roll back the transaction
            }
            catch (Exception re)
            {
                log.error(" Transaction rollback error : " + re.getMessage());
            }
            userList = null;
        }

        return userList;
    }

    /**
     * BeanUtils copies properties that share a name from bUser to uUser. Each Role then becomes a
     * UiRoleKey made of its id and external key.
     */
    private void copyProperties(User bUser, UiUser uUser) {
        BeanUtils.copyProperties(bUser, uUser);
        
        Set<Role> roles = bUser.getRoles();
        Iterator<Role> itr = roles.iterator();
        Set<UiRoleKey> roleIds = new HashSet<UiRoleKey>();
        while(itr.hasNext()){
            Role role = itr.next();
            roleIds.add(new UiRoleKey(role.getId(), role.getExternalKey()));
        }
        uUser.setRoleIds(roleIds);
        
    }
    
    /**
     * Copies same-named properties back, and stamps the password-modified date with the current
     * time when none was copied. The rebuilt Role objects carry only id and external key.
     */
    private void copyProperties(UiUser uUser, User bUser) {
        BeanUtils.copyProperties(uUser, bUser);
        if(bUser.getPasswordModifiedDate() == null ) bUser.setPasswordModifiedDate(new Date());
        
        Set<UiRoleKey> roleIds = uUser.getRoleIds();
        Iterator<UiRoleKey> itr = roleIds.iterator();
        Set<Role> roles = new HashSet<Role>();
        while(itr.hasNext()){
            UiRoleKey roleId = itr.next();
            Role role = new Role();
            role.setId(roleId.getId());
            role.setExternalKey(roleId.getExternalKey());
            roles.add(role);
        }
        bUser.setRoles(roles);
    }
    
    /**
     * Tries every key instead of stopping at the first failure, then throws one exception listing
     * the failed ids. Example: if ids 5 and 9 fail, the message is "Error deleting this User (id:
     * '5'), 9".
     */
    public void deleteUsers(List<UiUserKey> userIds) throws Exception
    {
        String err = null;

        for(UiUserKey userId : userIds)
        {
        	Long uId = userId.getId();
            // The UserExt and LoginAttempts records are removed only when the manager reports
            // success. Both helpers log and swallow their own errors, so they never add to err.
            if (usermanger.deleteUser(new UserKey(userId.getId(), userId.getExternalKey()))){
            	// Delete associate record from UserExt table
                deleteUserExt(uId);
                // Delete associate login attempts from the LoginAttempts table
    			deleteLoginAttempts(uId);
            }
            else
            {
                log.error(" Transaction error : deleting userid :" + userId);

                if(err == null) err = "Error deleting this User (id: '" + userId.getId() + "')";
                else
                    err += ", " + userId.getId();
            }
        }

        if (err != null)
        {
            throw new Exception(err);
        }



    }

    /**
     * A user that is not found raises a message-less Exception, which is logged and rethrown while
     * finally rolls back the open transaction.
     */
    public UiUser getUser(UiUserKey userId) throws Exception
    {
    	User bUser;
        UiUser uUser = new UiUser();
        TransactionManager utx = null;

        try
        {
        	utx = (TransactionManager)new InitialContext().lookup("java:TransactionManager");
            utx.begin();

            //Find user
            bUser = usermanger.getUser(new UserKey(userId.getId(), userId.getExternalKey()));
            if(bUser != null){
                // Convert to UI User
                copyProperties(bUser, uUser);
            }
            else{
                throw new Exception();
            }
            utx.commit();
            utx = null;
            
        	// Runs after the commit. A missing UserExt record still returns the user with all-RM
        	// access set to false.
        	uUser = setUserExtInfo(userId.getId(), uUser);
        }  // -- end try --

        catch (Exception e)
        {
            log.error(" Transaction error : " + e.getMessage());
            throw e;
        }
        finally
        {
            try
            {
                if(utx != null) utx.rollback();			// Roll back the transaction
            }
            catch (Exception re)
            {
                log.error(" Transaction rollback error : " + re.getMessage());
            }
        }

        return uUser;
    }

    public UiUserKey saveUser(UiUser uUser) throws ValidationException, Exception
    {
    	User bUser = new User();
        TransactionManager utx = null;
        Long updatingUserId = 0L;
        try
        {
            utx = (TransactionManager)new InitialContext().lookup("java:TransactionManager");
            utx.begin();

            copyProperties(uUser, bUser);
            
            // Create the user if new, otherwise update it (with the password if requested)
            if (bUser.getId() == null)
            {
            	// bUser is replaced by the manager's result, and its id keys the UserExt record
            	// and the returned key.
            	bUser = usermanger.createUser(bUser);
            }
            else
            {
            	// Stays 0 for new users, so login attempts are cleared only when an existing user
            	// is updated.
            	updatingUserId = bUser.getUserKey().getId();
                if(uUser.isChangePassword()){
                	usermanger.updateUserWithPassword(bUser);
                } else {
                    usermanger.updateUser(bUser);
                }
            }

            // From here utx is null, so if saveUserExt fails the exception still propagates but
            // the committed user change is not rolled back.
            utx.commit();
            utx = null;

            // Save associate record in UserExt table
            saveUserExt(bUser.getId(), uUser);
            
            // Updated (valid) user - delete associate login attempts from the LoginAttempts table
            if (updatingUserId > 0)
            	deleteLoginAttempts(updatingUserId);
        }
        catch (ValidationException e)
        {
        	// Validation failures are rethrown without logging; finally still rolls back the open
        	// transaction.
        	throw e;
		}
		catch (Exception e)
        {
            log.error(" Transaction error : " + e.getMessage());
            throw e;
        }
        finally
        {
            try
            {
                if(utx != null) utx.rollback();			// Roll back the transaction
            }
            catch (Exception re)
            {
                log.error(" Transaction rollback error : " + re.getMessage());
            }
        }

        // Return the key of the saved user
        return new UiUserKey(bUser.getId(), bUser.getExternalKey());
    }
    
    /**
     * Works like the key-based lookup, but the UserExt lookup uses the id copied into the UiUser
     * from the found user.
     */
    public UiUser getUser(String userName) throws Exception
    {
    	User bUser;
        UiUser uUser = new UiUser();
        TransactionManager utx = null;

        try
        {
            utx = (TransactionManager)new InitialContext().lookup("java:TransactionManager");
            utx.begin();

            //Find user
            bUser = usermanger.getUser(userName);
            if(bUser != null){
                // Convert to UI User
                copyProperties(bUser, uUser);
            }
            else{
                throw new Exception();
            }

            utx.commit();
            utx = null;
            
        	uUser = setUserExtInfo(uUser.getId(), uUser);
        }

        catch (Exception e)
        {
            log.error(" Transaction error : " + e.getMessage());
            throw e;
        }
        finally
        {
            try
            {
                if(utx != null) utx.rollback();			// Roll back the transaction
            }
            catch (Exception re)
            {
                log.error(" Transaction rollback error : " + re.getMessage());
            }
        }
        return uUser;
    }
    
    /**
     * ValidationException passes through unchanged. Any other failure, including an exception when
     * no user matches the name, is wrapped in a new Exception whose message is the logged text.
     */
    public void changePassword(String userName, String password, Date modifiedDate) throws ValidationException, Exception
    {
    User bUser;
    TransactionManager utx = null;
    String msg;
    
        try
        {
            utx = (TransactionManager)new InitialContext().lookup("java:TransactionManager");
            utx.begin();
    
            //Find user
            bUser = usermanger.getUser(userName);
           
            bUser.setPassword(password);
            bUser.setPasswordModifiedDate(modifiedDate);
            usermanger.updateUserWithPassword(bUser);
           
            utx.commit();
            utx = null;
        }
        catch (ValidationException e)
        {
		throw e;
	}
        catch (Exception e)
        {
            msg = " Transaction error : " + e.getMessage();
            log.error(msg);
            throw new Exception(msg);
        }
        finally
        {
            try
            {
                if(utx != null) utx.rollback();
            }
            catch (Exception re)
            {
                log.error(" Transaction rollback error : " + re.getMessage());
            }
        }
    }

	/**
	 * Does nothing when the user has no LoginAttempts record. Failures are only logged, so callers
	 * never see them.
	 */
	private void deleteLoginAttempts(Long userId)
    {
    	try{
    		LoginAttemptsHelper laHelper = RCSHelperFactory.getHelperFactory().getLoginAttemptsHelper();
	        LoginAttempts loginAttempts = laHelper.getLoginAttempts(userId);
	        if(loginAttempts != null)
	        	laHelper.deleteLoginAttempts(loginAttempts);
		}
		catch (Exception re) {
            log.error("Unable to delete login attempts record for user '" + userId + "'");
		}
 	}

	/**
	 * With no UserExt record, all-RM access is set to false and the UiUser's RM list is left as it
	 * was. Otherwise one RmSummary (id and name) is built per mapping. Any failure is replaced by
	 * an Exception that names the user id.
	 */
	private UiUser setUserExtInfo(Long userId, UiUser uUser)  throws Exception
    {
        List<RmSummary> rmSummaryList = new Vector<RmSummary>();
        UserExt urm = null;

        UserExtHelper urh = RCSHelperFactory.getHelperFactory().getUserExtHelper();

        try
        {
        	
            //Find user external mappings
        	urm = urh.getUserExt(userId);
            if(urm == null){
                uUser.setAllRmAccess(false);
                log.warn("No UserExt record for userId: " + userId + ". Set to no RM access!");
            }
            else
            {
            	Iterator itr;
            	Set userRmMaps = urm.getUserRmMappings();
            	uUser.setAllRmAccess(urm.isAllRmAccess());
            	UserRmMap urmap;
            	/* Build list of accessible RM's (RmSummary) into UiUser.rmSummaryList */
            	itr = userRmMaps.iterator();
                while(itr.hasNext())
                {
                    urmap = (UserRmMap)itr.next();
                    RmSummary rmSummary = new RmSummary(urmap.getRmId(), urmap.getRmName());
                	rmSummaryList.add(rmSummary);
                }
                uUser.setRmSummaryList(rmSummaryList);
            }
        }
        catch (Exception e)
        {
        	throw new Exception("Unable to get UserExt for userId: " + userId);    
		}
        return uUser;
    }

    /**
     * A missing record only logs a warning, and any failure is logged and swallowed.
     */
    private void deleteUserExt(Long userId)
    {

    	UserExtHelper urh = RCSHelperFactory.getHelperFactory().getUserExtHelper();
    	UserExt urm;

        try
        {
        	
            //Find user external mappings
        	urm = urh.getUserExt(userId);
            if(urm == null)
            {
                log.warn("No UserExt record for userId: " + userId);
            }
            else
            {
            	urh.deleteUserExt(urm);
            }
            
        }
        catch (Exception e)
        {
            log.error("Unable to delete UserExt map for userId: " + userId);    
		}
   }

    /**
     * Example: existing mappings {1,2} with UI list [2,3] prune 1, keep 2 and add a mapping for
     * (userId, 3), leaving {2,3}. A new user starts from an empty set and gets one mapping per
     * listed id.
     */
    private void saveUserExt(Long userId, UiUser uUser) throws Exception
    {
    	UserExt urm;

        try
        {
        	Set hs = new HashSet();
        	UserExtHelper urh = RCSHelperFactory.getHelperFactory().getUserExtHelper();
        	
            //Does a UserExt record exist for the user?
        	urm = urh.getUserExt(userId);
            if(urm == null)
            {
            	urm = new UserExt();
            	urm.setUserId(userId);
            }
            else
            {
            	/* This is an update so therefore we need to ensure the user ext mappings returned from the 
            	   UI tier only contain the ones required (i.e. remove any from our existing set that doesn't 
            	   appear in the uUser list returned from the UI. */
            	hs = urm.getUserRmMappings();
            	Iterator itr;
            	UserRmMap um;
            	
            	itr = hs.iterator();
                while(itr.hasNext())
                {
                	um = (UserRmMap)itr.next();
                	if(!uUser.getRmIdList().contains(um.getRmId()))
                		itr.remove();
                }       	
            }

            urm.setAllRmAccess(uUser.isAllRmAccess());
            
        	/* We need to ensure the RM's the user has access to are not duplicated, so cycle through the 
        	   list of RM ids they should have access to and only add them to the UserRmMap set if 
        	   the id isn't present. */
    		
        	for(Long rmId:uUser.getRmIdList())
            {
            	Iterator itr;
            	boolean addToMap = true;
            	UserRmMap urmap;

            	itr = hs.iterator();
                while(itr.hasNext())
                {
                	urmap = (UserRmMap)itr.next();
                	
                	// A linear scan finds whether a mapping for this RM id is already in the set,
                	// and stops at the first match.
                	if(rmId == urmap.getRmId())
                	{
                		addToMap = false;
                		break;
                	}
            	}
            	
            	if(addToMap)
            	{
                	// New mappings are keyed by the pair (userId, rmId).
                	UserRmMap urmMap = new UserRmMap(new UserRmMapId(userId.longValue(), rmId.longValue()));
                	hs.add(urmMap);
            	}
            }
            
            urm.setUserRmMappings(hs);
            
            // Errors from the lookup or the save are logged and rethrown to saveUser.
            urh.saveUserExt(urm);
        }
        catch (Exception e)
        {
            log.error("Unable to save UserExt for userId: " + userId + " : " + e.getMessage());
            throw e;
		}
	}
}
