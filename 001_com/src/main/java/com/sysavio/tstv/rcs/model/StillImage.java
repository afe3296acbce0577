package com.sysavio.tstv.rcs.model;

import java.sql.Blob;
import java.util.HashSet;
import java.util.Set;

/**
 * Still image (poster) of the image repository, table STILL_IMAGE_REPOSITORY.
 * The image and its thumbnail are kept as blobs.
 */
public class StillImage extends BaseAuditableModel {

	// Fields
	private String imageName;
	private String fileName;
	private String aspectRatio;
	private int fileSize;
	private String checkSum;
	private Blob image;
	private Blob thumbnail;
	// the RMs this image has been synchronised to
	private Set<StillImageRmSync> stillImageRmSync = new HashSet<StillImageRmSync>(0);

	// Constructors

	/** default constructor */
	public StillImage() {
	}

	/** minimal constructor */
	public StillImage(String imageName, String aspectRatio, int fileSize, String checkSum, String fileName) {
		this.imageName = imageName;
		this.aspectRatio = aspectRatio;
		this.fileSize = fileSize;
		this.checkSum = checkSum;
		this.fileName = fileName;
	}

	// Property accessors

	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return this.imageName;
	}

	/**
	 * @param imageName the imageName to set
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the aspectRatio
	 */
	public String getAspectRatio() {
		return this.aspectRatio;
	}

	/**
	 * @param aspectRatio the aspectRatio to set
	 */
	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	/**
	 * @return the fileSize
	 */
	public int getFileSize() {
		return this.fileSize;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the checkSum
	 */
	public String getCheckSum() {
		return this.checkSum;
	}

	/**
	 * @param checkSum the checkSum to set
	 */
	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	/**
	 * @return the image
	 */
	public Blob getImage() {
		return this.image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(Blob image) {
		this.image = image;
	}

	/**
	 * @return the thumbnail
	 */
	public Blob getThumbnail() {
		return this.thumbnail;
	}

	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(Blob thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @return the stillImageRmSync
	 */
	public Set<StillImageRmSync> getStillImageRmSync() {
		return this.stillImageRmSync;
	}

	/**
	 * @param stillImageRmSync the stillImageRmSync to set
	 */
	public void setStillImageRmSync(Set<StillImageRmSync> stillImageRmSync) {
		this.stillImageRmSync = stillImageRmSync;
	}

}
