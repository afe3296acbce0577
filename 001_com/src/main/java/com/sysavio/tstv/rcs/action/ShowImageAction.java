/*
 * Streams a stored still image straight into the HTTP response. The thumbnail is sent as PNG and
 * the full image as BMP, both looked up by the "imageName" request parameter. Bytes are copied in
 * 4096-byte chunks, and each handler returns null because the response body has already been
 * written.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.model.StillImage;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowImageAction extends BaseDispatchAction {

	public ActionForward showThumbnail(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Reset clears any buffered headers and body before the content type is set. A missing or
		// empty "imageName" then yields only the content type and no bytes.
		response.reset();
		response.setContentType("image/png");

		StillImage simg = null;
		String imageName = request.getParameter("imageName");
		if(StringUtils.isNotEmpty(imageName)) {
			simg = (StillImage) RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().getOne(StillImage.class, imageName);
		    byte[] bytearray = new byte[4096];
		    int size = 0;
		    InputStream sImg = simg.getThumbnail().getBinaryStream();
		    // read returns -1 at the end of the stream, and each chunk writes only the size bytes
		    // actually read.
		    while ((size=sImg.read(bytearray)) != -1 ) {
		    	response.getOutputStream().write(bytearray,0,size);
		    }
		}
	    // A null forward tells Struts that the response is already complete and no view should be
	    // rendered.
	    return null;
	}

	public ActionForward showImage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.reset();
		response.setContentType("image/bmp");

		StillImage simg = null;
		String imageName = request.getParameter("imageName");
		if(StringUtils.isNotEmpty(imageName)) {
			simg = (StillImage) RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().getOne(StillImage.class, imageName);
		    byte[] bytearray = new byte[4096];
		    int size = 0;
		    InputStream sImg = simg.getImage().getBinaryStream();
		    while ((size=sImg.read(bytearray)) != -1 ) {
		    	response.getOutputStream().write(bytearray,0,size);
		    }
		}
	    return null;
	}
}
