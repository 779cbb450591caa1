package ch.peldenia.thumbviewer.ui;

import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

public abstract class ThumbnailWidget implements IThumbnailWidget {
	private static final int ARC_HEIGHT = 10;
	private static final int ARC_WIDTH = 10;
	
	// The colours drawBackground takes from the registry.
	static {
		ColorRegistry registry = JFaceResources.getColorRegistry();
		registry.put("selectionColorId", new RGB(153, 201, 255));
		registry.put("selectionNoFocusColorId", new RGB(214, 214, 214));
		registry.put("bgColorId", new RGB(240, 240, 240));
		registry.put("borderColorId", new RGB(160, 160, 160));
	}
	
	private int fX;
	private int fY;
	private final String fName;
	private String fLabel;	// Shortened name as needed.
	
	public ThumbnailWidget(String name) {
		this.fName = name;
	}

	@Override
	public void dispose() {
		// Do nothing.
	}

	@Override
	public void draw(IDrawContext ctx) {
		GC gc = ctx.getGC();
		drawBackground(gc, ctx.isSelected(), ctx.isLastSelected(), ctx.hasFocus());
		drawLabel(gc);
		drawClientContent(ctx, getClientRectangle());
	}

	@Override
	public Point getLocation() {
		return new Point(fX, fY);
	}

	public String getName() {
		return fName;
	}

	@Override
	public void setToolTip(final Canvas canvas) {
		
		// Set a tooltip if the label is shortened.
		if(isLabelShortened()) {
			canvas.setToolTipText(this.fName);
		}else {
			canvas.setToolTipText(null);
		}
	}
	
	@Override
	public void setX(int x) {
		this.fX  = x;
	}
	
	@Override
	public void setY(int y) {
		this.fY = y;
	}
	
	
	// PROTECTED //////////////////////////////////////
	
	/**
	 * Draws a text horizontally centered in the ThumbnailWidget at the given y offset.
	 */
	protected void centerText(GC gc, String text, int y) {
		// Centering assumes a fixed cell width of 120 px: a 60 px wide text gives tx = 30. Text
		// wider than 120 px gives a negative offset and starts left of fX.
		int tx = (WIDTH - SWTHelper.getTextWidth(gc, text)) / 2;
		gc.drawText(text, fX + tx, fY + y);
	}
	
	protected abstract void drawClientContent(IDrawContext ctx, Rectangle rectangle);

	protected Rectangle getClientRectangle() {
		// Client area is inset 10 px from the left and top of the 120 px wide cell: x from fX+10
		// to fX+110, y from fY+10 to fY+110, so it ends where the label drawn at fY+110 begins.
		return new Rectangle(fX + GAP, fY + GAP, CLIENT_WIDTH, CLIENT_HEIGHT);
	}
	
	
	// PRIVATE ////////////////////////////////////////
	
	/**
	 * Draws a RoundRectangle as a border, draws the background color (selection etc).
	 */
	private void drawBackground(GC gc, boolean isSelected, boolean isLastSelected, boolean hasFocus) {
		

		if (isSelected && hasFocus) {
			gc.setBackground(SWTHelper.getColorFromRegistry("selectionColorId"));
		} else if (isSelected) {
			gc.setBackground(SWTHelper.getColorFromRegistry("selectionNoFocusColorId"));
		} else {
			gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId"));
		}
		
		// Background
		gc.fillRoundRectangle(fX + BORDER, fY + BORDER, 116, 126,
				ARC_WIDTH, ARC_HEIGHT);
		// Border
		gc.setForeground(SWTHelper.getColorFromRegistry("borderColorId"));
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.drawRoundRectangle(fX + BORDER, fY + BORDER, 116, 126,
				ARC_WIDTH, ARC_HEIGHT);

		if (isLastSelected && hasFocus) {
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.setLineStyle(SWT.LINE_DOT);
			gc.setLineWidth(1);
			// The focus ring is inset by one pixel on each side, so it is 2 px smaller than the
			// 116 x 126 border and stays inside it.
			gc.drawRoundRectangle(fX + BORDER + 1, fY + BORDER + 1, 114,
					124, ARC_WIDTH, ARC_HEIGHT);
		}
	}
	
	private void drawLabel(GC gc) {
		// Line style is reset because drawBackground may have left it dotted.
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		centerText(gc, getLabel(gc), 110);
	}
	
	private String getLabel(GC gc) {
		if(hasLabel()) {
			return fLabel;
		}
		// The label is computed once, on the first draw, and cached; it is never recomputed, so a
		// later change of font or GC keeps the old shortened text.
		this.fLabel = SWTHelper.shortenTextMiddle(gc, fName, CLIENT_WIDTH);
		return fLabel;
	}
	
	/**
	 * The label is autocreated as needed. This is checked here.
	 */
	private boolean hasLabel() {
		if(fLabel != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the generated label is shortened compared to the name.
	 */
	private boolean isLabelShortened() {
		// Before the first draw no label exists yet, so no tooltip is shown even if the name would
		// need shortening.
		if(!hasLabel()) {
			return false;
		}
		return !this.fLabel.equals(this.fName);
	}
}
