/*
 * Lists a folder's subfolders and image files as FileElements and shows them in a MediaDisplay
 * inside a Shell, printing each listener call to standard output. main builds the element list,
 * then creates the display with a factory that wraps each element in a FileWidget. refreshData
 * fills the display, and the SWT event loop runs until the shell is closed. Each FileWidget loads
 * its image on a daemon thread the first time it is drawn and hands the scaled result back to the
 * UI thread through asyncExec, with the handler's loading and done calls around the load.
 */
import ch.peldenia.thumbviewer.model.IAsyncLoadHandler;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.model.IThumbnailDisplayListener;
import ch.peldenia.thumbviewer.model.IThumbnailElement;
import ch.peldenia.thumbviewer.selection.Selection;
import ch.peldenia.thumbviewer.selection.SelectionMode;
import ch.peldenia.thumbviewer.ui.MediaDisplay;
import ch.peldenia.thumbviewer.ui.ThumbnailWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the subfolders and images of a folder in a MediaDisplay and prints what its listener is
 * told. Usage: MediaDisplayExample FOLDER [single|multi]
 */
public class MediaDisplayExample {
	/**
	 * The suffixes are matched against the lower-cased file name, so "PHOTO.JPG" counts as ".jpg".
	 */
	private static final List<String> IMAGE_SUFFIXES = List.of(".png", ".gif", ".jpg", ".jpeg", ".bmp");

	/**
	 * A subfolder or an image file of the folder; folders come first, then the order is by name.
	 */
	static class FileElement implements IThumbnailElement<FileElement> {
		private final File fFile;
		private final boolean fIsImage;

		FileElement(File file, boolean isImage) {
			fFile = file;
			fIsImage = isImage;
		}

		public Object getKey() {
			return fFile.getPath();
		}

		public String getName() {
			return fFile.getName();
		}

		public String getType() {
			return fIsImage ? "Image" : "Folder";
		}

		public boolean isImage() {
			return fIsImage;
		}

		/**
		 * A folder compared with an image gives -1, so a folder "zeta" sorts before "alpha.png".
		 * Between two of the same kind, String.compareTo decides, which is case-sensitive, so "B"
		 * comes before "a".
		 */
		public int compareTo(FileElement other) {
			if (fIsImage != other.fIsImage) {
				return fIsImage ? 1 : -1;
			}
			return getName().compareTo(other.getName());
		}
	}

	/**
	 * Draws the image scaled to fit the client rectangle; it is loaded in the background on the
	 * first draw. A folder draws no client content.
	 */
	static class FileWidget extends ThumbnailWidget {
		private final FileElement fElement;
		private Image fImage;
		/**
		 * Set on the first draw even if the load later fails and fImage stays null, so each widget
		 * starts at most one loader thread instead of one per redraw.
		 */
		private boolean fLoadStarted;

		FileWidget(FileElement element) {
			super(element.getName());
			fElement = element;
		}

		@Override
		public void dispose() {
			if (fImage != null) {
				fImage.dispose();
			}
		}

		@Override
		protected void drawClientContent(IDrawContext ctx, Rectangle rectangle) {
			// Centres the image by splitting the leftover space: a client 100 wide with an image
			// 80 wide draws at x + 10.
			if (fImage != null) {
				Rectangle bounds = fImage.getBounds();
				ctx.getGC().drawImage(fImage, rectangle.x + (rectangle.width - bounds.width) / 2,
						rectangle.y + (rectangle.height - bounds.height) / 2);
			} else if (fElement.isImage() && !fLoadStarted) {
				fLoadStarted = true;
				load(ctx.getAysncLoadHandler(), rectangle);
			}
		}

		private void load(final IAsyncLoadHandler handler, final Rectangle rectangle) {
			// Taken here on the UI thread, because the loader thread has no current display.
			final Display display = Display.getCurrent();
			handler.loading(rectangle);
			Thread loader = new Thread(() -> {
				ImageData data;
				try {
					data = new ImageData(fElement.fFile.getPath());
					// The smaller ratio keeps the aspect ratio and fits both sides: a 100×80
					// rectangle and a 400×200 image give ratios 0.25 and 0.4, so 0.25 and a 100×50
					// result. Math.max(1, …) keeps a very thin image from scaling to zero pixels.
					double scale = Math.min((double) rectangle.width / data.width, (double) rectangle.height / data.height);
					data = data.scaledTo(Math.max(1, (int) (data.width * scale)), Math.max(1, (int) (data.height * scale)));
				} catch (SWTException e) {
					System.err.println(fElement.getName() + ": " + e.getMessage());
					data = null;
				}
				final ImageData scaled = data;
				// The Image is created inside asyncExec because SWT resources belong to the UI
				// thread; the check skips the hand-back once the display is gone.
				if (!display.isDisposed()) {
					display.asyncExec(() -> {
						if (scaled != null) {
							fImage = new Image(display, scaled);
						}
						handler.done();
					});
				}
			});
			// Daemon, so loads still running do not keep the JVM alive after the event loop ends
			// and the display is disposed.
			loader.setDaemon(true);
			loader.start();
		}
	}

	public static void main(String[] args) {
		File folder = args.length > 0 ? new File(args[0]) : null;
		// Exits with status 1 when the argument is missing, is not a directory or cannot be read.
		if (folder == null || !folder.isDirectory() || !folder.canRead()) {
			System.err.println("usage: MediaDisplayExample FOLDER [single|multi]");
			System.exit(1);
		}
		// The second argument must be an enum constant name exactly ("single" or "multi"),
		// otherwise valueOf throws IllegalArgumentException; without it the mode is multi.
		SelectionMode mode = SelectionMode.valueOf(args.length > 1 ? args[1] : "multi");
		List<FileElement> elements = new ArrayList<FileElement>();
		for (File file : folder.listFiles()) {
			String name = file.getName().toLowerCase();
			// Only regular files with a listed suffix count as images; directories are kept as
			// folders and everything else is skipped.
			boolean isImage = file.isFile() && IMAGE_SUFFIXES.stream().anyMatch(name::endsWith);
			if (isImage || file.isDirectory()) {
				elements.add(new FileElement(file, isImage));
			}
		}

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(folder.getPath());
		shell.setLayout(new FillLayout());
		// naturalOrder uses FileElement.compareTo, so folders come first in the display.
		MediaDisplay<FileElement> mediaDisplay = new MediaDisplay<FileElement>(shell, mode, Comparator.naturalOrder(),
				element -> new FileWidget(element));
		mediaDisplay.add(new IThumbnailDisplayListener<FileElement>() {
			public void elementDoubleClicked(FileElement element) {
				System.out.println("double-clicked: " + element.getName());
			}

			public void elementSelected(FileElement element) {
				System.out.println("selected: " + element.getName());
			}

			public void noElementSelected() {
				System.out.println("no element selected");
			}
		});
		// Starts with an empty Selection.
		mediaDisplay.refreshData(elements, new Selection());
		shell.setSize(640, 480);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
