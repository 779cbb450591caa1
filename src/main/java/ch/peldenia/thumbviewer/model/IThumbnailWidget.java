package ch.peldenia.thumbviewer.model;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;

/**
 * Fixed pixel sizes of one thumbnail cell; widgets are laid out on this grid with GAP between
 * cells.
 */
public interface IThumbnailWidget {

	// size parameters
	public static final int WIDTH = 120;
	public static final int HEIGHT = 130;
	public static final int GAP = 10;
	public static final int BORDER = 2;
	public static final int CLIENT_WIDTH = 100;
	/**
	 * Leaves 30 pixels of the cell height below the image client area, e.g. 130 - 30 = 100.
	 */
	public static final int CLIENT_HEIGHT = HEIGHT - 30;

	/**
	 * disposed the resources used by the widget
	 */
	public void dispose();

	/**
	 * Method called when the widget should be drawn
	 * @param context (e.g. to query the size) for the widget to be drawn in
	 */
	public void draw(IDrawContext context);

	/**
	 * @return Location of the element
	 */
	public Point getLocation();

	/**
	 * Sets the tooltip for a canvas that contains the image
	 * @param viewer The {@link Canvas} where the image is displayed
	 */
	public void setToolTip(final Canvas viewer);

	/**
	 * Sets the X Coordinate of the widget
	 * @param x position of the widget
	 */
	public void setX(int x);

	/**
	 * Sets the Y Coordinate of the widget
	 * @param y position of the widget
	 */
	public void setY(int y);
}
