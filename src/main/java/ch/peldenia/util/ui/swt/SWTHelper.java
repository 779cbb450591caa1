package ch.peldenia.util.ui.swt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

/**
 * Helpers for drawing with SWT.
 */
public class SWTHelper {
	private static final String ELLIPSIS = "...";

	/**
	 * @return colour of that id in JFace's ColorRegistry, or null if the id is not registered
	 */
	public static Color getColorFromRegistry(String colorId) {
		return JFaceResources.getColorRegistry().get(colorId);
	}

	/**
	 * @return width of the text in pixels in the GC's font
	 */
	public static int getTextWidth(GC gc, String text) {
		return gc.textExtent(text).x;
	}

	/**
	 * Returns the text itself if it fits into maxWidth, else the text with its middle replaced by
	 * "..." so that it fits.
	 */
	public static String shortenTextMiddle(GC gc, String text, int maxWidth) {
		if (getTextWidth(gc, text) <= maxWidth) {
			return text;
		}
		// keep is the number of characters kept from the text, the front getting the odd one.
		for (int keep = text.length() - 1; keep > 0; keep--) {
			String shortened = text.substring(0, (keep + 1) / 2) + ELLIPSIS + text.substring(text.length() - keep / 2);
			if (getTextWidth(gc, shortened) <= maxWidth) {
				return shortened;
			}
		}
		// This is also returned for empty or one-character text that does not fit, even if "..."
		// itself is wider than maxWidth.
		return ELLIPSIS;
	}
}
