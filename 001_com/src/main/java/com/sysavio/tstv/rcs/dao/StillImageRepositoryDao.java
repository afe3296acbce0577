package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.StillImage;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * StillImage objects.
 * 
 */
public class StillImageRepositoryDao extends BaseDao {

	private static final Log log = LogFactory.getLog(StillImageRepositoryDao.class);

	public void delete(StillImage persistentInstance) {
		log.debug("deleting StillImage instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public StillImage findById(String id) {
		log.debug("getting StillImage instance with id: " + id);
		try {
			StillImage instance = (StillImage) getSession().get(
					StillImage.class.getName(), id);
			if (instance == null) {
				log.debug("get successful, no instance found");
			} else {
				log.debug("get successful, instance found");
			}
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * Returns the number of images whose name contains the given text.
	 * 
	 * @param name text to search for (already escaped for SQL), null or empty for all images
	 * @return int count of the images found
	 */
	public int getTotalRecordCountForFind(String name) {
		log.debug("getting count of StillImage instances with name: " + name);
		try {
			StringBuilder queryBuilder = new StringBuilder("select count(*) from StillImage si");
			appendNameCondition(queryBuilder, name);
			int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
			return count;
		} catch (RuntimeException re) {
			log.error("getTotalRecordCountForFind failed", re);
			throw re;
		}
	}

	/**
	 * Returns one page of the images whose name contains the given text, ordered by name.
	 * 
	 * @param name text to search for (already escaped for SQL), null or empty for all images
	 * @param start index of the first image to return
	 * @param max maximum number of images to return
	 * @return List of the images found
	 */
	@SuppressWarnings("unchecked")
	public List<StillImage> find(String name, int start, int max) {
		log.debug("finding StillImage instances with name: " + name);
		try {
			StringBuilder queryBuilder = new StringBuilder("from StillImage si");
			appendNameCondition(queryBuilder, name);
			queryBuilder.append(" order by si.imageName");
			Query query = getSession().createQuery(queryBuilder.toString());
			query.setFirstResult(start);
			query.setMaxResults(max);
			return query.list();
		} catch (RuntimeException re) {
			log.error("find failed", re);
			throw re;
		}
	}

	private void appendNameCondition(StringBuilder queryBuilder, String name) {
		if (name != null && name.trim().length() > 0) {
			queryBuilder.append(" where upper(si.imageName) like '%").append(name.trim().toUpperCase()).append("%'");
		}
	}

	/**
	 * Saves the image with its picture and thumbnail.
	 * 
	 * @param stillImage image to save
	 * @param image content of the image file
	 * @param thumbnail content of the thumbnail
	 */
	public void saveStillImage(StillImage stillImage, byte[] image, byte[] thumbnail) {
		log.debug("saving StillImage instance: " + stillImage.getImageName());
		try {
			stillImage.setImage(Hibernate.getLobCreator(getSession()).createBlob(image));
			stillImage.setThumbnail(Hibernate.getLobCreator(getSession()).createBlob(thumbnail));
			getSession().save(stillImage);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}
}
