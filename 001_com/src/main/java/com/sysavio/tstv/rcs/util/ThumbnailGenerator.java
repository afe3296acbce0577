package com.sysavio.tstv.rcs.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * ThumbnailGenerator is the <em>utility</em> class that is used for
 * thumbnail generating.
 */
public class ThumbnailGenerator {

    /**
     * We prevent unreasonably large error in DAR adjustment.
     * This is 10% of original value.
     */
    private double minAdjustPercent = 0.1;
	
	/**
	 * The image format for the output image.
	 */
	private String outputFormat = "PNG";

    /**
     * One shared instance; the shown code never changes its fields after construction, so calls
     * keep no state between them.
     */
    private static ThumbnailGenerator instance = new ThumbnailGenerator();

    public static ThumbnailGenerator getInstance() {
        return instance;
    }

    /**
     * Using this method the caller can ask for generating the thumbnail
     * of the provided image. The resulting DAR will preserve the one 
     * of the source image.
     *
     * @param imageStream   Stream to read from where the source image at
     * @param thumbnailStream Stream to write to where the thumbnail will be saved
     * @param thumbnailHeight The height of the thumbnail
     * @param thumbnailWidth The width of the thumbnail
     * @return Aspect ratio of the source image (Widthx Height like, 16x9)
     * @throws IOException when reading the source image or writing the thumbnail fails
     */       
	public String generateThumbnail(InputStream imageStream,
									OutputStream thumbnailStream,
									int thumbnailHeight,
									int thumbnailWidth) throws IOException {
        String aspectRatio = null;
		BufferedImage image = null;
		try { 
			image = ImageIO.read(imageStream);
		} catch (IOException e) {
			String msg = "Failed to read the image from provided input stream, error: " +
						  e.getLocalizedMessage();
			throw new IOException(msg, e);
		}
		// ImageIO.read returns null rather than throwing when no installed reader recognizes the
		// stream, so that case is turned into an IOException too.
		if (image == null) {
			String msg = "Failed to read the image from provided input stream.";
			throw new IOException(msg);
		}

        // Both thumbnail dimensions must be positive, or the BufferedImage constructor throws
        // IllegalArgumentException.
        BufferedImage thumbnail = new BufferedImage(thumbnailWidth, thumbnailHeight,
                                                    BufferedImage.TYPE_INT_ARGB);

        int imageHeight = image.getHeight(null);
        int imageWidth = image.getWidth(null);

        //Calculate the aspect ratio (DAR) of the source image
        aspectRatio = imageWidth + "x" + imageHeight;

        double imageRatio = ((double)imageHeight)/((double)imageWidth);
        double thumbnailRatio = ((double)thumbnailHeight)/((double)thumbnailWidth);
        int x = 0, y = 0, adjustedHeight = thumbnailHeight, adjustedWidth = thumbnailWidth;

        // The source is fitted inside the thumbnail and centered; the leftover band stays
        // transparent. Example: 1920x1080 into 100x100 gives ratio 0.5625 < 1.0, height
        // ceil(56.25)=57, y=(100-57)/2=21.
        if (imageRatio > thumbnailRatio) {
            adjustedWidth = (int) Math.ceil(((double)thumbnailHeight)/imageRatio);
            // Very tall or wide sources are kept at least 10% of the thumbnail side, giving up
            // exact aspect there. Example: a 1x100 source into 100x100 gives width 1, raised to
            // 10.
            int minAdjustedWidth = (int) Math.ceil(minAdjustPercent*(double)thumbnailWidth);
            if (adjustedWidth < minAdjustedWidth) {
                adjustedWidth = minAdjustedWidth;
            }
            x = (thumbnailWidth - adjustedWidth)/2;
        } else if (imageRatio < thumbnailRatio) {
            adjustedHeight = (int) Math.ceil(((double)thumbnailWidth)*imageRatio);
            int minAdjustedHeight = (int) Math.ceil(minAdjustPercent*(double)thumbnailHeight);
            if (adjustedHeight < minAdjustedHeight) {
                adjustedHeight = minAdjustedHeight;
            }
            y = (thumbnailHeight - adjustedHeight)/2;
        }

		Graphics2D graphics = null;
		try {
            graphics = thumbnail.createGraphics();
            //Initialize the transparent background
            graphics.setComposite(AlphaComposite.Src);
            graphics.setColor( new Color(0, 0, 0, 0) );
            graphics.fillRect(0, 0, thumbnailWidth, thumbnailHeight);
            //Draw the image from source to thumbnail, note the image will be automatically
            //scaled to fit the thumbnail
            graphics.drawImage(image, x, y, adjustedWidth, adjustedHeight, null);
		} finally {
			if (graphics != null) {
				// Released even when drawImage throws.
				graphics.dispose();
			}
		}

		try {
            // write returns false when no writer exists for outputFormat.
            if (!ImageIO.write(thumbnail, outputFormat, thumbnailStream)) {
                String msg = "Failed to write the thumbnail to provided output stream.";
                throw new IOException(msg);
            }

            // This is the raw pixel size, e.g. 1920x1080, not a reduced ratio like 16x9.
            return aspectRatio;
        } catch (IOException e) {
			String msg = "Failed to write the thumbnail to the provided output stream, error: " +
			              e.getLocalizedMessage();
			throw new IOException(msg, e);
		}
	}
}
