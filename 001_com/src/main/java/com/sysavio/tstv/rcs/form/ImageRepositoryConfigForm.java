/*
 * Holds the state of an image repository page as a Struts form: an uploaded FormFile and its name,
 * a name to search for, the checked image ids, paging counters, rows of StillImage objects, one
 * image shown in detail, and synced and unsynced Rm counts with their nested lists. Each member is
 * a plain field read or written through its accessor, with no checks, conversion or derived
 * values. Whatever a caller stores is returned as is, null included, and arrays and lists are kept
 * by reference.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.model.StillImage;

import java.util.List;

import org.apache.struts.upload.FormFile;

public class ImageRepositoryConfigForm extends BaseForm {

    private String imageName;
    /**
     * Kept exactly as given and null until setImageFile is called.
     */
    private FormFile imageFile;
    private String searchForName;
    /**
     * Null until set; the setter keeps the caller's array itself, so later changes to that array
     * show through getSelectedImages.
     */
    private String[] selectedImages;
    /**
     * These four counters start at 0, and no setter bounds them or checks one against another, so
     * startingIndex may exceed totalCount.
     */
    private int startingIndex;
    private int totalCount;
    private int showPrevious;
    private int showNext;
    /**
     * Each inner list is one group of images; the outer list and its rows are stored without
     * copying or null checks.
     */
    private List<List<StillImage>> imagesList;
    private StillImage detailsImage;
    
    /**
     * These counts are stored apart from the nested lists below and are never computed from them,
     * so nothing here makes a count match its list's size.
     */
    private int syncedRmCount;
    private int unsyncedRmCount;
    private List<List<String>> syncedRmsList;
    private List<List<String>> unSyncedRmsList;
    
    
    /**
     * Empty body, so calling either conversion hook changes no field.
     */
    public void setFormFromModel() {
    }
    public void setModelFromForm() {
    }

    public ImageRepositoryConfigForm() {
        // Only the BaseForm constructor runs, so each field here starts as null or 0.
        super();
    }
    
    /**
     * @return Returns the image.
     */
    public FormFile getImageFile() {
        return imageFile;
    }
    /**
     * @param image The image to set.
     */
    public void setImageFile(FormFile image) {
        this.imageFile = image;
    }
    
    /**
     * @return Returns the imageName.
     */
    public String getImageName() {
        return imageName;
    }
    /**
     * @param imageName The imageName to set.
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
    public String getSearchForName() {
        return searchForName;
    }
    public void setSearchForName(String searchForName) {
        this.searchForName = searchForName;
    }
    public String[] getSelectedImages() {
        return selectedImages;
    }
    public void setSelectedImages(String[] selectedImages) {
        this.selectedImages = selectedImages;
    }
    public int getStartingIndex() {
        return startingIndex;
    }
    public void setStartingIndex(int startingIndex) {
        this.startingIndex = startingIndex;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    
    public int getShowNext() {
        return showNext;
    }
    public void setShowNext(int showNext) {
        this.showNext = showNext;
    }
    public int getShowPrevious() {
        return showPrevious;
    }
    public void setShowPrevious(int showPrevious) {
        this.showPrevious = showPrevious;
    }
    /**
     * @return the imagesList
     */
    public List<List<StillImage>> getImagesList() {
        return imagesList;
    }
    /**
     * @param imagesList the imagesList to set
     */
    public void setImagesList(List<List<StillImage>> imagesList) {
        this.imagesList = imagesList;
    }
    /**
     * @return the detailsImage
     */
    public StillImage getDetailsImage() {
        return detailsImage;
    }
    /**
     * @param detailsImage the detailsImage to set
     */
    public void setDetailsImage(StillImage detailsImage) {
        this.detailsImage = detailsImage;
    }
    /**
     * @return the syncedRmsList
     */
    public List<List<String>> getSyncedRmsList() {
        return syncedRmsList;
    }
    /**
     * @param syncedRmsList the syncedRmsList to set
     */
    public void setSyncedRmsList(List<List<String>> syncedRmsList) {
        this.syncedRmsList = syncedRmsList;
    }
    /**
     * @return the unSyncedRmsList
     */
    public List<List<String>> getUnSyncedRmsList() {
        return unSyncedRmsList;
    }
    /**
     * @param unSyncedRmsList the unSyncedRmsList to set
     */
    public void setUnSyncedRmsList(List<List<String>> unSyncedRmsList) {
        this.unSyncedRmsList = unSyncedRmsList;
    }
    /**
     * @return the syncedRmCount
     */
    public int getSyncedRmCount() {
        return syncedRmCount;
    }
    /**
     * @param syncedRmCount the syncedRmCount to set
     */
    public void setSyncedRmCount(int syncedRmCount) {
        this.syncedRmCount = syncedRmCount;
    }
    /**
     * @return the unsyncedRmCount
     */
    public int getUnsyncedRmCount() {
        return unsyncedRmCount;
    }
    /**
     * @param unsyncedRmCount the unsyncedRmCount to set
     */
    public void setUnsyncedRmCount(int unsyncedRmCount) {
        this.unsyncedRmCount = unsyncedRmCount;
    }
    
    
}
