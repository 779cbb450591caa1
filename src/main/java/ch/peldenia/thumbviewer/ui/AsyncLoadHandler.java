/*
 * Shows an animated GIF indicator on a canvas while a thumbnail loads, and runs a completion
 * callback when loading ends. loading starts the runner in the given client rectangle. done runs
 * the callback once, then releases the runner, canvas and callback, so a second done call does
 * nothing.
 */
package ch.peldenia.thumbviewer.ui;

import ch.peldenia.thumbviewer.model.IAsyncLoadHandler;
import ch.peldenia.util.ui.swt.AnimGifRunner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

/**
 * Holds the canvas and callback until done, which sets both to null.
 */
public class AsyncLoadHandler implements IAsyncLoadHandler {
	private Canvas fCanvas;
	private AnimGifRunner fGifRunner;
	private Runnable fDone;


	public AsyncLoadHandler(Canvas canvas, Runnable done){
		fCanvas = canvas;
		fDone = done;
	}
	
	
	/**
	 * The null-canvas check lets only the first done call run the callback.
	 */
	public void done() {
		if(isDisposed())return;
		fDone.run();
		dispose();
	}

	/**
	 * The runner is attached to fCanvas and limited to clientRect, the area the load indicator
	 * animates in.
	 */
	public void loading(Rectangle clientRect) {
		fGifRunner = AnimGifRunner.createDefault(fCanvas, clientRect);
	}

	
	private void dispose() {
		disposeAnimGifRunner();
		fCanvas = null;
		fDone = null;
	}


	/**
	 * Returns early when loading was never called, so done also works without a running indicator.
	 */
	private void disposeAnimGifRunner() {
		if(fGifRunner == null){
			return;
		}
		fGifRunner.dispose();
		fGifRunner = null;
	}


	private void drawStaticImage(Rectangle clientRect){
		Display display = Display.getCurrent();
		GC gc = new GC(fCanvas);
		System.out.println("AsyncLoadHandler 1: " + gc.getClipping().toString());
		gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
		
		Point extend = gc.textExtent("L");
		int x = clientRect.x + (clientRect.width - extend.x) / 2;
		int y = clientRect.y + (clientRect.height - extend.y) / 2;
		gc.drawString("L", x, y);
		gc.dispose();
		fCanvas.redraw();
	}



	private boolean isDisposed() {
		if(fCanvas == null) return true;
		return false;
	}
	
}
