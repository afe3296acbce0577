package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.CopyrightHolderOptionItemVO;
import com.sysavio.tstv.rcs.model.CopyrightHolder;

import java.util.List;

/**
 * Only create, update, delete and the option item list declare RCSException. The paged list,
 * single lookup and count do not. Deletion takes an array of primitive ids and returns a String
 * array. The full list is paged through PaginationInfo, while the option item list takes none.
 */
public interface ICopyrightHolderHelper
{
	/**
	 * This method is used to get all the Copyright Holders 
	 * 
	 * @return List<CopyrightHolder> - List of Copyright Holders 
	 */
	public List<CopyrightHolder> getAllCopyrightHolders(PaginationInfo paginationInfo);

	
	/**
	 *  Creates a new copyright holder
	 *  
	 *  @param copyrightHolder - Copyright Holder information
	 */
	public void createCopyrightHolder(CopyrightHolder copyrightHolder) throws RCSException;

	/**
	 *  Deletes the Copyright Holder information for the given copyright holder ids
	 *  
	 *  @param copyrightHolderIds - Array of Copyright Holder ids
	 */	
	public String[] deleteCopyrightHolders(long copyrightHolderIds[]) throws RCSException;

	/**
	 *  Updates the Copyright Holder information for the given copyright holder ids
	 *  
	 *  @param copyrightHolder - Copyright Holder information
	 *  
	 */
	public void updateCopyrightHolder(CopyrightHolder copyrightHolder) throws RCSException;
	
	/**
	 * This method is used to get Copyright Holder information for the given copyright holder id
	 * 
	 * @param copyrightHolderId - Copyright Holder Id 
	 * @return Copyright Holder information
	 */
	public CopyrightHolder getCopyrightHolder(long copyrightHolderId);

	/**
	 * This method is used to get Number Of Copyright Holders
	 * 
	 * @return int - maximum number of Copyright Holders 
	 */
	public int getNumOfCopyrightHolders();

	/**
	 * This method is used to get the list of copyright holder Options Items
	 * 
	 * @return List<CopyrightHolderOptionItemVO> - List of copyright holder Option Items 
	 */
	public List<CopyrightHolderOptionItemVO> getCopyrightHolderOptionItemsList() throws RCSException;
	
}
