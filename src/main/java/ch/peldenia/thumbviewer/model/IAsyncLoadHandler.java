package ch.peldenia.thumbviewer.model;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Widget which gets notified about asynchronous loaded elements.
 */
public interface IAsyncLoadHandler {
	/**
	 * Called after the image was loaded
	 */
	public void done();

	/**
	 * Is called before the image is loaded. <br>This is used to draw the loading image and to enable the widgets 
	 * @param imageArea where the rectangle will be displayed
	 */
	public void loading(Rectangle imageArea);
}
