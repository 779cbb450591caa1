package ch.peldenia.util.ui.swt;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * Plays an animated GIF centred in an area of a canvas until it is disposed. The frames are drawn
 * from a paint listener of the canvas; the display's timer redraws the area for the next frame
 * after each frame's delay.
 */
public class AnimGifRunner {
	private static final String DEFAULT_ANIMATION = "loading.gif";

	private final Canvas fCanvas;
	private final Rectangle fArea;
	private final Image[] fFrames;
	private final int[] fDelays;
	/**
	 * This index into fFrames and fDelays always stays below their length.
	 */
	private int fFrame = 0;

	private final PaintListener fPainter = new PaintListener() {
		public void paintControl(PaintEvent e) {
			Rectangle bounds = fFrames[fFrame].getBounds();
			e.gc.drawImage(fFrames[fFrame], fArea.x + (fArea.width - bounds.width) / 2,
					fArea.y + (fArea.height - bounds.height) / 2);
		}
	};

	private final Runnable fNextFrame = new Runnable() {
		public void run() {
			// Once the canvas is gone, the timer chain ends here and frees the frames.
			if (fCanvas.isDisposed()) {
				disposeFrames();
				return;
			}
			// The modulo wraps from the last frame back to 0; a single frame is simply redrawn.
			fFrame = (fFrame + 1) % fFrames.length;
			redrawArea();
			// The wait is the delay of the frame just shown; a delay of 0 runs again at the next
			// turn of the event loop.
			fCanvas.getDisplay().timerExec(fDelays[fFrame], this);
		}
	};

	/**
	 * Starts the default loading animation in the given area of the canvas.
	 */
	public static AnimGifRunner createDefault(Canvas canvas, Rectangle area) {
		try (InputStream in = AnimGifRunner.class.getResourceAsStream(DEFAULT_ANIMATION)) {
			return new AnimGifRunner(canvas, area, new ImageLoader().load(in));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + DEFAULT_ANIMATION, e);
		}
	}

	private AnimGifRunner(Canvas canvas, Rectangle area, ImageData[] frames) {
		fCanvas = canvas;
		fArea = area;
		fFrames = new Image[frames.length];
		fDelays = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			fFrames[i] = new Image(canvas.getDisplay(), frames[i]);
			// GIF delays are given in hundredths of a second
			fDelays[i] = frames[i].delayTime * 10;
		}
		fCanvas.addPaintListener(fPainter);
		// The first frame shows at once, and the next one follows after fDelays[0].
		redrawArea();
		fCanvas.getDisplay().timerExec(fDelays[0], fNextFrame);
	}

	/**
	 * Stops the animation, frees its images and repaints the area.
	 */
	public void dispose() {
		if (!fCanvas.isDisposed()) {
			// A negative delay cancels the pending timer; the painter is removed before the
			// redraw, so the area repaints without the frame.
			fCanvas.getDisplay().timerExec(-1, fNextFrame);
			fCanvas.removePaintListener(fPainter);
			redrawArea();
		}
		disposeFrames();
	}

	private void disposeFrames() {
		for (Image frame : fFrames) {
			frame.dispose();
		}
	}

	private void redrawArea() {
		fCanvas.redraw(fArea.x, fArea.y, fArea.width, fArea.height, false);
	}
}
