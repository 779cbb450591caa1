package ch.peldenia.thumbviewer.model;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Context for drawing widgets. the context provides information about the image if it is selected or has focus.<br> In addition
 * the DrawContext provides also helper function for the rednering.
 */
public interface IDrawContext {

	/**
	 * Provides an interface to get notified about the end of image loading processes.
	 * @return the AsyncLoadHandler which provides notification about asynchronous image loading
	 */
	public IAsyncLoadHandler getAysncLoadHandler();

	/**
	 * Returns the GC used for the drawing of the Thumbnail Widget
	 * @return Graphical Context which is used to draw the widget.
	 */
	public GC getGC();

	/**
	 * Indicates if the widget has focus
	 * @return true of the widget has focus
	 */
	public boolean hasFocus();

	/**
	 * Indicates if the Element of this widget was the last selected element
	 * @return true if this widget was the last selected widget
	 */
	public boolean isLastSelected();

	/**
	 * Indicates if the Element of this widget is selected or not
	 * @return true if the widget is selected
	 */
	public boolean isSelected();

	/**
	 * Sends a repaint request to the underlying widget. Normally only the rectangle is repainted
	 * @param rect Rectangle within the ThumbnailWidget which needs to be repainted
	 */
	public void redraw(Rectangle rect);
}
