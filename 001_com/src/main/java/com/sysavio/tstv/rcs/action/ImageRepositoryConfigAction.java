package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.form.ImageRepositoryConfigForm;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.StillImage;
import com.sysavio.tstv.rcs.model.StillImageRmSync;
import com.sysavio.tstv.rcs.util.ThumbnailGenerator;
import com.sysavio.tstv.rcsrminterface.model.util.ChecksumUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;

/**
 * This action class handles tasks related to stillimage operations.
 * 
 */
public class ImageRepositoryConfigAction extends BaseDispatchAction {

	private static final Log log = LogFactory.getLog(ImageRepositoryConfigAction.class);

	/**
	 * Default of 100; the static block may replace it with THUMBNAIL_HEIGHT.
	 */
	private static int thumbnailHeight = 100;

	/**
	 * Default of 133; the static block may replace it with THUMBNAIL_WIDTH.
	 */
	private static int thumbnailWidth = 133;

	private static int imageDisplayRows = 5;

	private static int imageDisplayColumns = 2;

	/**
	 * Images per page, 5 x 2 = 10 by default. Recomputed at the end of the static block because
	 * this initializer sees only the defaults.
	 */
	private static int maxResults = (imageDisplayRows * imageDisplayColumns);

	public static final String NAVIGATION = "navigation";

	private static final String NAVIGATION_FROM_UPLOAD = "fromUpload";

	private static final String NAVIGATION_FROM_DELETE = "fromDelete";

	/**
	 * "bmp" is always accepted. The config list can only add to it.
	 */
	private static ArrayList<String> ACCEPTED_EXTENSIONS;
	static {
		// Runs once at class load, so config changes take effect only after a reload. A
		// non-numeric size property makes Integer.parseInt throw and class initialization fail.
		ACCEPTED_EXTENSIONS = new ArrayList<String>();
		ACCEPTED_EXTENSIONS.add("bmp");

		String acceptedExtensions = ConfigReader
				.getConfigProperty("IMAGE_UPLOAD_EXTENSIONS");
		if (StringUtils.isNotEmpty(acceptedExtensions)) {
			String[] extensions = acceptedExtensions.split(",");
			for (String ext : extensions) {
				// For example, " JPG, png" adds "jpg" and "png". Duplicates do no harm because the
				// list is only used with contains().
				ACCEPTED_EXTENSIONS.add(ext.trim().toLowerCase());
			}
		}

		String thumbnailHeightStr = ConfigReader.getConfigProperty("THUMBNAIL_HEIGHT");
		String thumbnailWidthStr = ConfigReader.getConfigProperty("THUMBNAIL_WIDTH");

		thumbnailHeight = StringUtils.isEmpty(thumbnailHeightStr) ? thumbnailHeight : Integer.parseInt(thumbnailHeightStr);

		thumbnailWidth = StringUtils.isEmpty(thumbnailWidthStr) ? thumbnailWidth : Integer.parseInt(thumbnailWidthStr);

		String imageDisplayRowsStr = ConfigReader.getConfigProperty("IMAGE_DISPLAY_ROWS");
		String imageDisplayColumnsStr = ConfigReader.getConfigProperty("IMAGE_DISPLAY_COLUMNS");

		imageDisplayRows = StringUtils.isEmpty(imageDisplayRowsStr) ? imageDisplayRows : Integer.parseInt(imageDisplayRowsStr);

		imageDisplayColumns = StringUtils.isEmpty(imageDisplayColumnsStr) ? imageDisplayColumns : Integer.parseInt(imageDisplayColumnsStr);

		// Must follow the rows/columns overrides so the page size matches the grid.
		maxResults = imageDisplayRows * imageDisplayColumns;

	}

	/**
	 * Set the Action Error for the given error code and error values.
	 * 
	 * @param request
	 *            the servlet request
	 * @param errorHeading
	 *            the error heading key
	 * @param errorStrKey
	 *            the error string
	 * @param isKey
	 *            is a string key
	 */
	private void setActionError(HttpServletRequest request,
			String errorHeading, String errorStrKey, boolean isKey) {
		// The list replaces any errors already saved in the request. With isKey false, Struts
		// shows errorStrKey as literal text instead of looking it up.
		ActionErrors errors = new ActionErrors();
		errors.add(errorHeading, new ActionMessage(errorStrKey, isKey));
		saveErrors(request, errors);
	}

	/**
	 * Show the default Image Repository list view with paging and searching
	 * options.
	 * 
	 * @param mapping
	 *            the action mapping
	 * @param form
	 *            the action form
	 * @param request
	 *            the servlet request
	 * @param response
	 *            the servlet response
	 * @return the new view to go to
	 * @throws Exception
	 *             if anything goes wrong
	 */
	public ActionForward showImageRepository(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ImageRepositoryConfigForm ircForm = (ImageRepositoryConfigForm) form;

		ActionErrors errors = new ActionErrors();

		// get the pagination info from the request
		PaginationInfo paginationInfo = null;
		// Pagination info placed as a request attribute by a caller wins over what PaginationUtil
		// reads from the request. It is stored back under the same key for the view.
		if (request.getAttribute("stillImageListTable") != null) {
			paginationInfo = (PaginationInfo) request.getAttribute("stillImageListTable");
		} else {
			paginationInfo = PaginationUtil.getPaginationInfo(request, "stillImageListTable");
		}
		request.removeAttribute("stillImageListTable");
		request.setAttribute("stillImageListTable", paginationInfo);

		request.setAttribute("thumbnailHeight", thumbnailHeight);
		request.setAttribute("thumbnailWidth", thumbnailWidth);
		request.setAttribute("imageRows", imageDisplayRows);
		request.setAttribute("imageColumns", imageDisplayColumns);
		request.setAttribute("maxImagesOnPage", maxResults);

		String navigation = "show";

		String searchForName = ircForm.getSearchForName();
		// Escaping happens before both the count and the find, e.g. "O'Brien" becomes "O''Brien".
		searchForName = StringEscapeUtils.escapeSql(searchForName);

		// A search term, or a navigation marker set by upload/delete or sent as a parameter,
		// switches to the "search" forward.
		if (StringUtils.isNotEmpty(searchForName)
				|| request.getAttribute(NAVIGATION) != null
				|| request.getParameter(NAVIGATION) != null) {
			navigation = "search";
		}

		// now get the images according to the search box
		int totalCount = 0;
		List<StillImage> results = null;
		try {
			totalCount = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().getTotalRecordCountForFind(
					searchForName);
			// Asks for one row more than a page, e.g. 11 for 10, to learn whether a next page
			// exists. A negative starting index is read as 0.
			results = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().find(searchForName,
					ircForm.getStartingIndex() < 0 ? 0
							: ircForm.getStartingIndex(),
					maxResults + 1);
			
		} catch (RuntimeException e) {
			// The page still renders with an empty grid. totalCount stays 0 if the count failed,
			// but keeps its value if only the find failed.
			setActionError(request, "Search Failed", "imageRepositoryConfig.error.searchFailed", true);
			results = new ArrayList<StillImage>();
		}

		ircForm.setTotalCount(totalCount);
		// Only an index of exactly 0 hides "previous".
		if (ircForm.getStartingIndex() == 0) {
			ircForm.setShowPrevious(0);
		} else {
			ircForm.setShowPrevious(1);
		}

		if (results.size() > maxResults) {
			ircForm.setShowNext(1);
			// remove the extra result that was only fetched to detect a next page
			results.remove(results.size() - 1);
		} else {
			ircForm.setShowNext(0);
		}

		// Fills the grid row by row and drains results. There are always imageDisplayRows rows,
		// padded with null. For example, 3 images in a 5 x 2 grid give [a,b],[c,null], then three
		// [null,null] rows.
		List<List<StillImage>> imagesList = new ArrayList<List<StillImage>>();
		for (int row = 0; row < imageDisplayRows; row++) {
			List<StillImage> columnList = new ArrayList<StillImage>();
			for (int column = 0; column < imageDisplayColumns; column++) {
				if (results.size() > 0) {
					columnList.add(results.remove(0));
				} else {
					columnList.add(null);
				}
			}
			imagesList.add(columnList);
		}
		ircForm.setImagesList(imagesList);
		
		// The adapter holds grid rows while totalCount counts images.
		PaginatedListAdapter imagesPaginatedList = new PaginatedListAdapter(imagesList,
				totalCount,
				paginationInfo);
		request.setAttribute("imageRepositoryListForm", imagesPaginatedList);
		// getSession(false) does not create a session, so this needs an existing one.
		request.getSession(false).setAttribute("ImageRepository_Form", ircForm);

		return mapping.findForward(navigation);
	}

	/**
	 * Upload an image into the Image Repository and generate a thumbnail and
	 * return to the default Image Repository page.
	 * 
	 * @param mapping
	 *            the action mapping
	 * @param form
	 *            the action form
	 * @param request
	 *            the servlet request
	 * @param response
	 *            the servlet response
	 * @return the new view to go to
	 * @throws Exception
	 *             if anything goes wrong
	 */
	public ActionForward uploadStillImage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ImageRepositoryConfigForm ircForm = (ImageRepositoryConfigForm) form;
		request.removeAttribute(NAVIGATION);
		// showImageRepository reads this marker and picks the "search" forward.
		request.setAttribute(NAVIGATION, NAVIGATION_FROM_UPLOAD);

		ActionErrors errors = new ActionErrors();

		FormFile imageFile = ircForm.getImageFile();

		String fileName = imageFile.getFileName();
		if (fileName == null || fileName.trim().length() == 0) {
			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.emptyFileName");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		// check if the uploaded file has proper extension.
		String imageExtension = fileName;
		// The extension is the text after the last dot, but only when that dot is not the first
		// character. "photo.JPG" is checked as "jpg", while a name without a dot is compared
		// whole.
		if (imageExtension.lastIndexOf('.') > 0) {
			imageExtension = imageExtension.substring(imageExtension
					.lastIndexOf('.') + 1);
		}
		if (!ACCEPTED_EXTENSIONS.contains(imageExtension.toLowerCase())) {
			// put a message for this and redirect
			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.fileTypeNotSupported",
					imageExtension);
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		// get the image name from the form
		String imageName = ircForm.getImageName();
		// The trimmed name is what gets checked for duplicates and stored.
		imageName = imageName.trim();
		if (StringUtils.isEmpty(imageName)) {
			// put an error message
			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.emptyImageName",
					imageExtension);
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		// check if another image with the same name exists
		StillImage simg = null;
		// The image name serves as the lookup key, so names must be unique.
		simg = (StillImage) RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().getOne(
				StillImage.class, imageName);
		if (simg != null) {
			// put an error message here with the given imagename
			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.duplicateImage", imageName);
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		int fileSize = imageFile.getFileSize();
		InputStream inStream = null;
		OutputStream outStream = null;
		InputStream checksumis = null;

		try {
			// save the uploaded image into the database
			byte[] imageData = imageFile.getFileData();
			// The whole upload is held in memory and used three times: as thumbnail input, for the
			// checksum, and as the stored original.
			inStream = new ByteArrayInputStream(imageData);
			if (inStream != null) {
				outStream = new ByteArrayOutputStream();
				// generate thumbnail
				String aspectRatio = ThumbnailGenerator
						.getInstance()
						.generateThumbnail(inStream, outStream,
								thumbnailHeight, thumbnailWidth);
				
				// A fresh stream over the same bytes, so the checksum covers the whole file
				// however far the thumbnail step read.
				checksumis = new ByteArrayInputStream(imageData);
				String checksum = ChecksumUtil.getMD5ChecksumForInputStream(checksumis);
				
				simg = new StillImage(imageName, aspectRatio, fileSize, checksum, fileName);
				RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().saveStillImage(simg,
						imageData,
						((ByteArrayOutputStream) outStream).toByteArray());
			} else {
				// put an error message
				ActionMessage message = new ActionMessage(
						"imageRepositoryConfig.error.uploadFailed");
				errors.add(ActionMessages.GLOBAL_MESSAGE, message);
				saveErrors(request, errors);
				return mapping.findForward("failure");
			}

		} catch (IOException e) {
			// An IOException is reported but still ends in the "success" forward with the errors
			// saved. Other exceptions propagate after the streams are closed.
			log.error(e);
			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.uploadFailed");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
			
			if (checksumis != null) {
				try {
					checksumis.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
			
			// Saves again only when there are errors, so a clean upload leaves request errors
			// untouched.
			if (errors.size() > 0) {
				saveErrors(request, errors);
			}
		}

		return mapping.findForward("success");
	}

	/**
	 * Delete the selected image/images from the Image Repository and return to
	 * the default Image Repository page.
	 * 
	 * @param mapping
	 *            the action mapping
	 * @param form
	 *            the action form
	 * @param request
	 *            the servlet request
	 * @param response
	 *            the servlet response
	 * @return the new view to go to
	 * @throws Exception
	 *             if anything goes wrong
	 */
	public ActionForward deleteStillImage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ImageRepositoryConfigForm ircForm = (ImageRepositoryConfigForm) form;
		request.removeAttribute(NAVIGATION);
		request.setAttribute(NAVIGATION, NAVIGATION_FROM_DELETE);

		ActionErrors errors = new ActionErrors();

		// get the selected image/images to be deleted from the form
		String[] deletedImages = ircForm.getSelectedImages();
		// A null or empty selection deletes nothing and forwards to "success".
		if (deletedImages != null && deletedImages.length > 0) {
			// go through the selected list of images
			for (String deletedImageId : deletedImages) {
				// Each image is handled on its own. A failure is recorded and the loop goes on,
				// and images already deleted stay deleted.
				try {
					StillImage sImg = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().findById(
							deletedImageId);
					// check in the database if this image is assigned to other
					// recording rules
					int rulesUsingThisImage = RCSDaoFactory.getDaoFactory().getRecordingRulesDao().
						getRecordingRulesCountByImageName(sImg.getImageName());
					// An image used by any recording rule is kept; the message gives its id and
					// the rule count.
					if (rulesUsingThisImage > 0) {
						ActionMessage message = new ActionMessage(
								"imageRepositoryConfig.error.failedToDeleteImageForRules",
								deletedImageId, rulesUsingThisImage);
						errors
								.add(ActionMessages.GLOBAL_MESSAGE, message);
					} else {
						RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().delete(sImg);
					}
				} catch (RuntimeException re) {
					ActionMessage message = new ActionMessage(
							"imageRepositoryConfig.error.failedToDeleteImage",
							deletedImageId);
					errors.add(ActionMessages.GLOBAL_MESSAGE, message);
				}

			}
		}

		// Any single error sends the whole request to "failure", even if other images were
		// deleted.
		if (errors.size() > 0) {
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		return mapping.findForward("success");
	}

	/**
	 * Show details about the given image.
	 * 
	 * @param mapping
	 *            the action mapping
	 * @param form
	 *            the action form
	 * @param request
	 *            the servlet request
	 * @param response
	 *            the servlet response
	 * @return the new view to go to
	 * @throws Exception
	 *             if anything goes wrong
	 */
	public ActionForward showStillImageDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ImageRepositoryConfigForm ircForm = (ImageRepositoryConfigForm) form;
		ActionErrors errors = new ActionErrors();

		// Set before the checks so the columns value is present on the failure paths too.
		request.setAttribute("imageColumns", imageDisplayColumns);

		// get the image name
		String imageName = ircForm.getImageName();
		if (StringUtils.isEmpty(imageName)) {
			// put a error message that the image name is empty and the user
			// should click on an image to view the details
			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.emptyFileName");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		// The image name is used as the id for this lookup.
		StillImage sImg = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().findById(imageName);
		if (sImg == null) {
			// put an error message that the requested image is not found

			ActionMessage message = new ActionMessage(
					"imageRepositoryConfig.error.imageNotFound");
			errors.add(ActionMessages.GLOBAL_MESSAGE, message);
			saveErrors(request, errors);
			return mapping.findForward("failure");
		}

		// obtain the RecordingMachine list
		List<Rm> allRms = RCSDaoFactory.getDaoFactory().getRmDao().getAllRm();
		Set<StillImageRmSync> sRmS = sImg.getStillImageRmSync();
		List<String> sRms = new ArrayList<String>();
		List<String> unSRms = new ArrayList<String>();
		for (StillImageRmSync srm : sRmS) {
			sRms.add(srm.getRm().getName());
			// Removing from allRms depends on Rm equality between the sync entries and getAllRm().
			// What remains is the unsynced machines.
			allRms.remove(srm.getRm());
		}

		for (Rm rm : allRms) {
			unSRms.add(rm.getName());
		}
		Collections.sort(sRms);
		Collections.sort(unSRms);

		// Counted before the loops below drain the lists.
		int syncedRmCount = sRms.size();
		int unsyncedRmCount = unSRms.size();
		List<List<String>> syncedRmsList = new ArrayList<List<String>>();
		// Splits the sorted names into rows of imageDisplayColumns, padding the last row with
		// null. For example, five names in two columns give [a,b],[c,d],[e,null]. An empty list
		// gives no rows.
		while (sRms.size() > 0) {
			List<String> rmsList = new ArrayList<String>();
			for (int i = 0; i < imageDisplayColumns; i++) {
				if (sRms.size() > 0) {
					rmsList.add(sRms.remove(0));
				} else {
					rmsList.add(null);
				}
			}
			syncedRmsList.add(rmsList);
		}

		List<List<String>> unSyncedRmsList = new ArrayList<List<String>>();
		while (unSRms.size() > 0) {
			List<String> rmsList = new ArrayList<String>();
			for (int i = 0; i < imageDisplayColumns; i++) {
				if (unSRms.size() > 0) {
					rmsList.add(unSRms.remove(0));
				} else {
					rmsList.add(null);
				}
			}
			unSyncedRmsList.add(rmsList);
		}

		ircForm.setImageName(imageName);
		ircForm.setDetailsImage(sImg);
		ircForm.setSyncedRmCount(syncedRmCount);
		ircForm.setSyncedRmsList(syncedRmsList);
		ircForm.setUnsyncedRmCount(unsyncedRmCount);
		ircForm.setUnSyncedRmsList(unSyncedRmsList);

		return mapping.findForward("success");
	}

}
