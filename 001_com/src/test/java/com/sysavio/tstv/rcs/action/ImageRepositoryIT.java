/*
 * Uses a bare commons-httpclient client instead of RcsWebClient so it can send multipart uploads
 * and read binary image bodies. One HttpClient instance serves every request, so the session from
 * the form login carries through. PNGs are made in memory at set sizes, uploaded under names
 * sharing a per-run tag, and found again by searching for that tag.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Still image repository through ImageRepositoryConfigAction and ShowImageAction as Struts joins
 * them: two uploaded images come back as thumbnails; a refused file type and a duplicate name are
 * refused; one image is deleted.
 */
public class ImageRepositoryIT {

	/**
	 * Shared by all requests of the test so the cookies set at login go with every later call.
	 */
	private final HttpClient client = new HttpClient();

	/** Runs a request, following the redirects, and returns the last response's body */
	private byte[] execute(HttpMethod method) throws Exception {
		try {
			int status = client.executeMethod(method);
			if (status == 302 || status == 303) {
				String location = method.getResponseHeader("Location").getValue();
				return execute(new GetMethod(location.startsWith("http") ? location
						: RcsWebClient.BASE_URL.substring(0, RcsWebClient.BASE_URL.indexOf("/RCS")) + location));
			}
			return method.getResponseBody();
		} finally {
			// Runs after any recursive redirect call has returned, so each method's connection is
			// released once its body has been read or followed.
			method.releaseConnection();
		}
	}

	private String upload(String fileName, byte[] data, String imageName) throws Exception {
		// The file goes in the part imageFile and the chosen name in imageName; the final answer
		// after redirects is decoded as UTF-8.
		PostMethod post = new PostMethod(RcsWebClient.BASE_URL + "/uploadStillImage.do");
		Part[] parts = { new FilePart("imageFile", new ByteArrayPartSource(fileName, data)), new StringPart("imageName", imageName) };
		post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
		return new String(execute(post), "UTF-8");
	}

	private String search(String name) throws Exception {
		// The name is put into the query unescaped, which works for the letter-and-digit names
		// used here.
		return new String(execute(new GetMethod(RcsWebClient.BASE_URL + "/showImageRepository.do?searchForName=" + name)), "UTF-8");
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all black; only its width and height matter to the test.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void uploadedImagesComeBackAsThumbnails() throws Exception {
		// Fetches the login page before posting the credentials to j_security_check, as a browser
		// does.
		execute(new GetMethod(RcsWebClient.BASE_URL + "/login.do"));
		PostMethod login = new PostMethod(RcsWebClient.BASE_URL + "/j_security_check");
		login.setRequestBody(new NameValuePair[] { new NameValuePair("j_username", "admin"), new NameValuePair("j_password", "admin") });
		execute(login);
		// The nanoTime tag makes the names new on each run and lets one search for the tag match
		// both a and b.
		String tag = "img" + System.nanoTime();
		String a = tag + "a";
		String b = tag + "b";

		upload("a.png", png(320, 180), a);
		upload("b.png", png(200, 200), b);
		String page = search(tag);
		assertTrue(page, page.contains("showThumbnail.do?imageName=" + a) && page.contains("320x180") && page.contains("imageName=" + b));

		// A fresh name is used so that the refusal can only come from the txt file type.
		page = upload("c.txt", "not an image".getBytes("UTF-8"), "img-c-" + System.nanoTime());
		assertTrue(page, page.contains("The file type txt is not supported."));
		// A different file under the name a that is already taken must be refused as a duplicate.
		page = upload("a2.png", png(10, 10), a);
		assertTrue(page, page.contains("An image named " + a + " already exists."));

		BufferedImage thumbnail = ImageIO.read(new ByteArrayInputStream(execute(new GetMethod(RcsWebClient.BASE_URL + "/showThumbnail.do?imageName=" + a))));
		// The source is 320 by 180, yet the expected thumbnail is 133 by 100, so its proportions
		// are not kept: 133 is 100 × 4/3 rounded down.
		assertEquals(133, thumbnail.getWidth());
		assertEquals(100, thumbnail.getHeight());

		page = new String(execute(new GetMethod(RcsWebClient.BASE_URL + "/showStillImageDetails.do?imageName=" + a)), "UTF-8");
		assertTrue(page, page.contains("showImage.do?imageName=" + a) && page.contains("320x180"));
		// The poster image listing searches by the same tag and must show b's thumbnail link.
		page = new String(execute(new GetMethod(RcsWebClient.BASE_URL + "/showPosterImages.do?searchForName=" + tag)), "UTF-8");
		assertTrue(page, page.contains("showThumbnail.do?imageName=" + b));

		PostMethod delete = new PostMethod(RcsWebClient.BASE_URL + "/deleteStillImage.do");
		// selectedImages holds the name of the image to delete.
		delete.setRequestBody(new NameValuePair[] { new NameValuePair("selectedImages", b) });
		execute(delete);
		page = search(tag);
		// After the delete, a search still finds a but not b, and the next check confirms b's
		// database row is gone.
		assertTrue(page, page.contains("imageName=" + a) && !page.contains("imageName=" + b));
		assertNull(ConfigFixtures.value("select IMAGE_NAME from STILL_IMAGE_REPOSITORY where IMAGE_NAME = ?", b));
	}
}
