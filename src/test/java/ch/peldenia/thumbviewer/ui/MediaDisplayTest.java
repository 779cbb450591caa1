/*
 * Drives a MediaDisplay in a real Shell with synthetic SWT mouse and key events and checks
 * selection, scrolling, painting, tooltips, drag and drop, load placeholders and listener calls.
 * show builds the display with a factory that records each widget it makes, feeds the items in
 * reverse order and drains the event queue. The mouse and key helpers then send events to the
 * control, with mouse events aimed at cell centres on a grid of 120×130 cells. Recorder writes one
 * line per listener call into fCalls, which show clears so that each test sees only its own calls.
 * JUnit creates fresh fields for each test, and the Shell is disposed after each one.
 */
package ch.peldenia.thumbviewer.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.peldenia.thumbviewer.model.IAsyncLoadHandler;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.model.IThumbnailDisplayListener;
import ch.peldenia.thumbviewer.model.IThumbnailElement;
import ch.peldenia.thumbviewer.selection.Selection;
import ch.peldenia.thumbviewer.selection.SelectionMode;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of MediaDisplay, driven in a real Shell by mouse and key events as a user drives them.
 * The control's client area takes 4 columns and a bit more than two rows.
 */
public class MediaDisplayTest {
	/**
	 * Long enough to be shortened in its label, which the tooltip test relies on.
	 */
	private static final String LONG_NAME = "a_long_name_of_a_holiday_photo_taken_in_summer.jpg";

	/** The caller's element: key and name are the same. */
	static class Item implements IThumbnailElement<Item> {
		private final String fName;

		Item(String name) {
			fName = name;
		}

		public Object getKey() {
			return fName;
		}

		public String getName() {
			return fName;
		}

		public String getType() {
			return "Image";
		}

		public boolean isImage() {
			return true;
		}

		/**
		 * The names are zero-padded ("img02"), so string order matches numeric order.
		 */
		public int compareTo(Item other) {
			return fName.compareTo(other.fName);
		}

		public String toString() {
			return fName;
		}
	}

	/** The caller's widget: keeps what its last draw received. */
	static class ItemWidget extends ThumbnailWidget {
		/**
		 * Package-visible so the tests can read what the last draw received.
		 */
		Rectangle fClientRectangle;
		IDrawContext fContext;

		ItemWidget(String name) {
			super(name);
		}

		@Override
		protected void drawClientContent(IDrawContext ctx, Rectangle rectangle) {
			fContext = ctx;
			fClientRectangle = rectangle;
		}
	}

	/** The caller's listener: one line a call. */
	static class Recorder implements IThumbnailDisplayListener<Item> {
		private final List<String> fCalls;

		Recorder(List<String> calls) {
			fCalls = calls;
		}

		public void elementDoubleClicked(Item element) {
			fCalls.add("double-clicked: " + element);
		}

		public void elementSelected(Item element) {
			fCalls.add("selected: " + element);
		}

		public void noElementSelected() {
			fCalls.add("no element selected");
		}
	}

	private final Display fDisplay = Display.getDefault();
	private final Shell fShell = new Shell(fDisplay);
	/** The widgets the factory made, by element. */
	private final Map<Item, ItemWidget> fWidgets = new HashMap<Item, ItemWidget>();
	private final List<String> fCalls = new ArrayList<String>();
	private MediaDisplay<Item> fMediaDisplay;

	/**
	 * Shows the items, given in reverse order, in a MediaDisplay of that mode; item i is "img" and
	 * i with two digits.
	 */
	private void show(SelectionMode mode, int count) {
		// Records every widget it makes, so tests can check which elements have been laid out and
		// reach their widgets.
		fMediaDisplay = new MediaDisplay<Item>(fShell, mode, Comparator.naturalOrder(), element -> {
			ItemWidget widget = new ItemWidget(element.getName());
			fWidgets.put(element, widget);
			return widget;
		});
		// 520×300 gives the 4 columns of 120 and a bit more than two rows of 130 that the tests
		// assume.
		fMediaDisplay.setBounds(0, 0, 520, 300);
		fShell.setSize(600, 400);
		fShell.open();
		List<Item> items = new ArrayList<Item>();
		// Reverse order, so that getMediaElement(0) being img00 shows that the display sorted the
		// list.
		for (int i = count - 1; i >= 0; i--) {
			items.add(new Item(String.format("img%02d", i)));
		}
		fMediaDisplay.add(new Recorder(fCalls));
		fMediaDisplay.refreshData(items, new Selection());
		fMediaDisplay.setFocus();
		// readAndDispatch returns false once the queue is empty, so this loop drains pending
		// layout and paint events.
		while (fDisplay.readAndDispatch()) {
			// let the layout settle
		}
		fCalls.clear();
	}

	private void mouse(int type, int index, int stateMask) {
		Event event = new Event();
		event.button = 1;
		event.stateMask = stateMask;
		// Aims at the cell centre: index 6 is column 2, row 1, giving (300, 190).
		event.x = (index % 4) * 120 + 60;
		event.y = (index / 4) * 130 + 60;
		fMediaDisplay.notifyListeners(type, event);
	}

	private void click(int index, int stateMask) {
		mouse(SWT.MouseDown, index, stateMask);
		mouse(SWT.MouseUp, index, stateMask);
	}

	private void key(int keyCode, int stateMask) {
		Event event = new Event();
		event.keyCode = keyCode;
		event.stateMask = stateMask;
		fMediaDisplay.notifyListeners(SWT.KeyDown, event);
	}

	private List<String> selectedNames() {
		List<String> result = new ArrayList<String>();
		for (Item item : fMediaDisplay.getSelectedElements()) {
			result.add(item.getName());
		}
		// Sorted, so the assertions do not depend on the order getSelectedElements returns.
		result.sort(null);
		return result;
	}

	/** Paints the control into an image, as it shows on screen. */
	private ImageData paint() {
		Point size = fMediaDisplay.getSize();
		Image image = new Image(fDisplay, size.x, size.y);
		GC gc = new GC(image);
		// print draws the control as it appears on screen, so pixel checks see the real painting.
		fMediaDisplay.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		return data;
	}

	private static RGB pixel(ImageData data, int x, int y) {
		// The palette maps the raw pixel value to RGB for both direct and indexed image data.
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@AfterEach
	public void closeShell() {
		fShell.dispose();
	}

	@Test
	public void showsTheListSortedAndPaintsTheCells() {
		show(SelectionMode.multi, 30);
		assertEquals("img00", fMediaDisplay.getMediaElement(0).getName());
		assertEquals("img29", fMediaDisplay.getMediaElement(29).getName());
		// only the laid-out elements get a widget until a resize lays out the rest
		assertTrue(fWidgets.containsKey(fMediaDisplay.getMediaElement(0)));
		assertFalse(fWidgets.containsKey(fMediaDisplay.getMediaElement(29)));
		ImageData data = paint();
		// The empty starting Selection ends up selecting element 0, so cell 0 shows the selection
		// colour and cell 1, at x = 125, shows the background.
		assertEquals(SWTHelper.getColorFromRegistry("selectionColorId").getRGB(), pixel(data, 5, 60));
		assertEquals(SWTHelper.getColorFromRegistry("bgColorId").getRGB(), pixel(data, 125, 60));
		// Growing the control lays out the remaining rows, which creates the widget for img29.
		fMediaDisplay.setSize(520, 1200);
		assertTrue(fWidgets.containsKey(fMediaDisplay.getMediaElement(29)));
	}

	@Test
	public void pageDownAndKeyMovesScroll() {
		show(SelectionMode.multi, 20);
		// Starting from img00, up wraps to the same column of the last row: 20 items in 4 columns
		// end with row 4, so img16, and the view scrolls so that its cell is visible.
		key(SWT.ARROW_UP, 0);
		assertEquals("img16", fMediaDisplay.getSelectedElement().getName());
		int bottom = fMediaDisplay.getLocationForElement(fMediaDisplay.getSelectedElement()).y + 130;
		assertTrue(bottom <= fMediaDisplay.getClientArea().height && bottom > 0);
		assertTrue(fMediaDisplay.getVerticalBar().getSelection() > 0);
		// Two page-ups are enough to return to the top from the last row.
		key(SWT.PAGE_UP, 0);
		key(SWT.PAGE_UP, 0);
		assertEquals(0, fMediaDisplay.getVerticalBar().getSelection());
		key(SWT.PAGE_DOWN, 0);
		assertTrue(fMediaDisplay.getVerticalBar().getSelection() > 0);
	}

	@Test
	public void mouseSelectsOneARangeOrTogglesOne() {
		show(SelectionMode.multi, 10);
		click(1, 0);
		// Shift extends from the anchor img01 to img06; the two Ctrl clicks after it toggle img03
		// off and img08 on.
		click(6, SWT.SHIFT);
		assertEquals(List.of("img01", "img02", "img03", "img04", "img05", "img06"), selectedNames());
		click(3, SWT.CTRL);
		click(8, SWT.CTRL);
		assertEquals(List.of("img01", "img02", "img04", "img05", "img06", "img08"), selectedNames());
		// Only checks that these calls appear, not their exact sequence.
		assertTrue(fCalls.containsAll(List.of("selected: img01", "selected: img06", "selected: img08")));
	}

	@Test
	public void singleModeIgnoresTheModifiers() {
		show(SelectionMode.single, 10);
		click(1, 0);
		// In single mode Shift and Ctrl are ignored, so each click replaces the selection;
		// Shift-left then moves to img07, and Ctrl+A does not select all.
		click(6, SWT.SHIFT);
		click(8, SWT.CTRL);
		assertEquals(List.of("img08"), selectedNames());
		key(SWT.ARROW_LEFT, SWT.SHIFT);
		key('a', SWT.CTRL);
		assertEquals(List.of("img07"), selectedNames());
	}

	@Test
	public void keysMoveAndExtendTheSelection() {
		show(SelectionMode.multi, 10);
		// Right moves 0→1, Shift-right extends to 2, and Shift-down goes from 2 to 6, giving the
		// range 1..6 around anchor 1.
		key(SWT.ARROW_RIGHT, 0);
		key(SWT.ARROW_RIGHT, SWT.SHIFT);
		key(SWT.ARROW_DOWN, SWT.SHIFT);
		assertEquals(List.of("img01", "img02", "img03", "img04", "img05", "img06"), selectedNames());
		assertEquals("img06", fMediaDisplay.getLastSelectedElement().getName());
		key('a', SWT.CTRL);
		assertEquals(10, fMediaDisplay.getSelectedElements().size());
	}

	@Test
	public void keysDoNothingWithOneElement() {
		show(SelectionMode.multi, 1);
		// With a single element the display has no selection, and the key leaves it that way and
		// tells no listener.
		key(SWT.ARROW_RIGHT, 0);
		assertFalse(fMediaDisplay.hasSelection());
		assertEquals(List.of(), fCalls);
	}

	@Test
	public void doubleClickTellsTheListeners() {
		show(SelectionMode.multi, 10);
		click(2, 0);
		mouse(SWT.MouseDoubleClick, 2, 0);
		assertEquals("double-clicked: img02", fCalls.get(fCalls.size() - 1));
	}

	@Test
	public void selectionFromCodeAndQueries() {
		show(SelectionMode.multi, 30);
		fMediaDisplay.setSelection("img05");
		assertEquals(5, fMediaDisplay.indexOf("img05"));
		assertEquals(List.of("img05"), selectedNames());
		assertEquals(5, fMediaDisplay.getSelection().getLastSelectedElement());
		Point location = fMediaDisplay.getLocationForElement(fMediaDisplay.getMediaElement(5));
		// getElementIndexFor takes screen coordinates, so the cell centre is converted with
		// toDisplay first.
		Point onScreen = fMediaDisplay.toDisplay(location.x + 60, location.y + 60);
		assertEquals(5, fMediaDisplay.getElementIndexFor(onScreen));
		// img29 is below the laid-out rows, so it has no widget yet
		assertNull(fMediaDisplay.getLocationForElement(fMediaDisplay.getMediaElement(29)));
		// Called with nothing removed, this clears the selection.
		fMediaDisplay.adjustSelectionAfterRemoval();
		assertFalse(fMediaDisplay.hasSelection());
		assertNull(fMediaDisplay.getSelectedElement());
	}

	@Test
	public void tooltipShowsTheFullNameOfAShortenedLabel() {
		// Starts empty and then refreshes with two items; paint lays out the labels before the
		// tooltip is checked.
		show(SelectionMode.multi, 0);
		List<Item> items = new ArrayList<Item>(List.of(new Item(LONG_NAME), new Item("b.jpg")));
		fMediaDisplay.refreshData(items, new Selection());
		paint();
		mouse(SWT.MouseMove, 0, 0);
		assertEquals(LONG_NAME, fMediaDisplay.getToolTipText());
		mouse(SWT.MouseMove, 1, 0);
		assertNull(fMediaDisplay.getToolTipText());
	}

	@Test
	public void dragPublishesTheSortedSelection() throws Exception {
		show(SelectionMode.multi, 10);
		// SWT stores a control's DragSource under DRAG_SOURCE_KEY.
		DragSource source = (DragSource) fMediaDisplay.getData(DND.DRAG_SOURCE_KEY);
		DragSourceListener listener = source.getDragListeners()[0];
		click(5, 0);
		click(2, SWT.CTRL);
		DragSourceEvent event = dragEvent(source);
		listener.dragStart(event);
		assertTrue(event.doit);
		IStructuredSelection dragged = (IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection();
		// img05 was selected before img02, but the drag publishes them in list order.
		assertEquals("[img02, img05]", dragged.toList().toString());
		listener.dragSetData(event);
		// The data is checked against a one-entry String array built from the type and name of
		// img02.
		assertArrayEquals(new String[] {"c:\\Image\\img02\\dummy.gif"}, (String[]) event.data);
		fMediaDisplay.adjustSelectionAfterRemoval();
		event = dragEvent(source);
		// With the selection cleared, dragStart refuses the drag.
		listener.dragStart(event);
		assertFalse(event.doit);
	}

	/** SWT creates drag events only inside its package, so the test builds one the same way. */
	private static DragSourceEvent dragEvent(DragSource source) throws Exception {
		// DNDEvent's constructor is not public, so it is opened with setAccessible before being
		// wrapped in a DragSourceEvent.
		java.lang.reflect.Constructor<?> constructor = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = source;
		event.doit = true;
		return (DragSourceEvent) DragSourceEvent.class.getConstructors()[0].newInstance(event);
	}

	@Test
	public void loadingShowsThePlaceholderUntilDone() {
		show(SelectionMode.multi, 10);
		ImageData before = paint();
		ItemWidget widget = fWidgets.get(fMediaDisplay.getMediaElement(5));
		Rectangle area = widget.fClientRectangle;
		int x = area.x + area.width / 2;
		int y = area.y + area.height / 2;
		IAsyncLoadHandler handler = widget.fContext.getAysncLoadHandler();
		// loading paints a placeholder over the client area, which changes its centre pixel; done
		// restores the earlier painting.
		handler.loading(area);
		assertNotEquals(pixel(before, x, y), pixel(paint(), x, y));
		handler.done();
		assertEquals(pixel(before, x, y), pixel(paint(), x, y));
		// A second done must not fail.
		handler.done();
	}

	@Test
	public void clientContentStaysAboveTheLabel() {
		show(SelectionMode.multi, 10);
		paint();
		ItemWidget widget = fWidgets.get(fMediaDisplay.getMediaElement(0));
		// the label is drawn from 110 px below the top of the cell
		assertTrue(widget.fClientRectangle.y + widget.fClientRectangle.height <= widget.getLocation().y + 110);
	}

	@Test
	public void disposedListenerIsNoLongerCalled() {
		show(SelectionMode.multi, 10);
		List<String> disposedCalls = new ArrayList<String>();
		// add returns an IDisposable; disposing it at once unregisters the listener before any
		// event.
		fMediaDisplay.add(new Recorder(disposedCalls)).dispose();
		click(3, 0);
		assertTrue(fCalls.contains("selected: img03"));
		assertEquals(List.of(), disposedCalls);
	}

	@Test
	public void keysAfterRemovalOrOverAShortLastRowStayInTheList() {
		show(SelectionMode.multi, 10);
		fMediaDisplay.adjustSelectionAfterRemoval();
		// After the selection is cleared, Left goes to the last element.
		key(SWT.ARROW_LEFT, 0);
		assertEquals("img09", fMediaDisplay.getSelectedElement().getName());
		fMediaDisplay.setSelection("img03");
		// Column 3 has no cell in the short last row, so Shift-up from img03 ends at img09 and the
		// range img03..img09 holds 7 elements.
		key(SWT.ARROW_UP, SWT.SHIFT);
		assertEquals("img09", fMediaDisplay.getLastSelectedElement().getName());
		assertEquals(7, fMediaDisplay.getSelectedElements().size());
	}
}
