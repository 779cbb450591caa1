/*
 * Shows elements as a scrollable grid of fixed-size cells on an SWT canvas, and handles selection,
 * focus, tooltips and dragging itself. refreshData sorts the list with the comparator, drops old
 * cell widgets and applies a selection. layoutWidgets turns the pixel scroll offset into a visible
 * index range, creates widgets for it on demand and positions them; painting draws only that
 * range. Mouse, key and scrollbar events go to a selection model built with this canvas as its
 * context, then scrollToSelection and refreshLayout. Every selection change is passed on to the
 * registered display listeners.
 */
package ch.peldenia.thumbviewer.ui;

import ch.peldenia.thumbviewer.model.IAsyncLoadHandler;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.model.IThumbnailDisplayListener;
import ch.peldenia.thumbviewer.model.IThumbnailElement;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.thumbviewer.model.IThumbnailWidgetFactory;
import ch.peldenia.thumbviewer.selection.ISelection;
import ch.peldenia.thumbviewer.selection.ISelectionListener;
import ch.peldenia.thumbviewer.selection.ISelectionModel;
import ch.peldenia.thumbviewer.selection.ISelectionModelContext;
import ch.peldenia.thumbviewer.selection.Selection;
import ch.peldenia.thumbviewer.selection.SelectionMode;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.jface.dnd.DnDService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Konzept
 *  
 * Klasse, die dafür verwendet wird, Bild, Audio- und Videodateien anzuzeigen.
 * Der Verwender braucht sich nicht um die Darstellung oder die Selektion zu kümmern.
 * Über das Interface IThumbnailDisplayListener wird mitgeteielt, wann Elemente selektiert/deselektiert werden
 * oder wann ein mit Doppelklick auf ein Element gezeigt wird.
 */
public class MediaDisplay<T extends IThumbnailElement<T>> extends Canvas implements ISelectionModelContext{
	
	//TODO Änderungen von Datenbank mitbekommen
	//TODO Overwrite Drop Support
	
	// Grösse einer Thumbnail-Zelle in Pixeln
	private static final int TAB_WIDTH = IThumbnailWidget.WIDTH;
	private static final int TAB_HEIGHT = IThumbnailWidget.HEIGHT;
	
	/**
	 * Kept sorted by fComparator; positions in this list are the indices the selection model works
	 * with.
	 */
	private List<T> fElements = new ArrayList<T>();
	/**
	 * Widgets are created lazily for laid-out elements and keyed by element; refreshData disposes
	 * and clears them all.
	 */
	private final Map<T, IThumbnailWidget> fWidgets = new HashMap<T, IThumbnailWidget>();
	/**
	 * fStart and fEnd form the half-open range of laid-out indices; at -1 before the first layout,
	 * painting draws nothing.
	 */
	private int fStart = -1;
	private int fEnd = -1;
	/**
	 * Pixels the grid is scrolled up; layoutWidgets clamps it to between 0 and grid height minus
	 * client height.
	 */
	private int fOffset = 0;

	private final ListenerList<IThumbnailDisplayListener<T>> fListenerList = new ListenerList<IThumbnailDisplayListener<T>>();
	private final ISelectionModel fSelectionModel;
	private final IThumbnailWidgetFactory<T> fThumbnailWidgetFactory;

	private final Comparator<T> fComparator;
	
	

	/**
	 * TODO direkte Abhängigkeit von einer SelectionMode-Klasse minimieren.
	 * In eine Selection-Factory o.ä. auslagern, in der der Mode übergeben wird!
	 */
	public MediaDisplay(Composite parent, SelectionMode mode, Comparator<T> comparator, IThumbnailWidgetFactory<T> widgetFactory){
		// DOUBLE_BUFFERED paints off screen, so partial redraws during scrolling do not flicker.
		super(parent, SWT.V_SCROLL | SWT.BORDER | SWT.DOUBLE_BUFFERED);
		fComparator = comparator;
		fThumbnailWidgetFactory = widgetFactory;
		// The model gets this canvas as its context so it can ask for counts of elements and
		// columns; it must exist before connectSelectionListener registers on it.
		fSelectionModel = mode.createModel(this);
		connectSelectionListener();
		setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		initScrollBar();
		addListeners();
		addDragSupport();
	}


	public IDisposable add(IThumbnailDisplayListener<T> listener){
		return fListenerList.add(listener);
	}
	
	
	
	/**
	 * Lets the model pull a selection index that is now out of range back into range, then scrolls
	 * it into view and lays out again.
	 */
	public void adjustSelectionAfterRemoval(){
		setFocus();
		fSelectionModel.adjustSelectionAfterRemoval();
		scrollToSelection();
		refreshLayout();
	}



	@Override
	public int getColumnCount(){
		Rectangle clientArea = getClientArea();
		return (getNumberOfColumns(clientArea.width));
	}

	

	@Override
	public int getColumnIndex(int elementIndex) {
		// With 4 columns, element 9 is in column 9 % 4 = 1.
		return elementIndex % getColumnCount();
	}

	
	@Override
	public int getCount(){
		return fElements.size();
	}
	


	/**
	 * p is in display coordinates; map converts it to the canvas coordinates that getHitIndex
	 * expects.
	 */
	public int getElementIndexFor(Point p) {
		Point localPoint = Display.getCurrent().map(null, this, p);
		return getHitIndex(localPoint);
	}


	
	public T getLastSelectedElement(){
		if(fSelectionModel.isEmpty()) return null;
		if(fElements.isEmpty()) return null;
		return fElements.get(fSelectionModel.getLastSelectedElement());
	}

	
	
	public Point getLocationForElement(T element) {
		IThumbnailWidget widget = fWidgets.get(element);
		if(widget == null) return null;
		return widget.getLocation();
	}



	public T getMediaElement(int index) {
		return (fElements.get(index));
	}



	@Override
	public int getRowIndex(int elementIndex) {
		return (getRowOfElement(elementIndex));
	}



	/**
	 * The last selected index stands for the selection here; -1 means nothing is selected.
	 */
	public T getSelectedElement(){
		if(getSelectionIndex() == -1)return null;
		return fElements.get(getSelectionIndex());
	}
	

	
	/**
	 * Elements come out in the order the model iterates its indices.
	 */
	public List<T> getSelectedElements() {
		List<T> result = new ArrayList<T>();
		for (Integer elementIndex : fSelectionModel) {
			result.add(fElements.get(elementIndex));
		}
		return result;
	}


	
	public ISelection getSelection(){
		return fSelectionModel.getSelection();
	}



	public int getSelectionIndex(){
		return fSelectionModel.getLastSelectedElement();
	}

	

	public boolean hasSelection() {
		if(fElements.isEmpty())return false;
		return ! fSelectionModel.isEmpty();
	}

	
	
	/**
	 * Returns the position of the first element whose key equals the given key, or -1.
	 */
	public int indexOf(Object key){
		for (T element : fElements) {
			if(element.getKey().equals(key)){
				return fElements.indexOf(element);
			}
		}
		return -1;
	}

	

	/**
	 * The given list is sorted in place and kept, not copied. Old widgets are disposed before the
	 * map is cleared so new ones are built for the new elements. The selection is applied before
	 * scrolling because scrollToSelection reads its last selected index; an index at or past the
	 * new size is repaired by the model.
	 */
	public void refreshData(List<T> elements, ISelection selection){
		sortElements(elements);
		fElements = elements;
		disposeWidgets();
		fWidgets.clear();
		fSelectionModel.setSelection(selection);
		if(selection.getLastSelectedElement() >= fElements.size()){
			fSelectionModel.adjustSelectionAfterRemoval();
		}
		scrollToSelection();
		refreshLayout();
	}

	
	
	/**
	 * When the whole grid fits, the bar is hidden and the offset reset, so no hidden scroll
	 * position stays behind.
	 */
	public void refreshLayout(){
		if (scrollbarNeeded()) {
			getVerticalBar().setVisible(true);
		} else {
			getVerticalBar().setVisible(false);
			fOffset = 0;
		}
		layoutWidgets();
		redraw();
	}
	
	

	public void setSelection(ISelection selection){
		setFocus();
		fSelectionModel.setSelection(selection);
		scrollToSelection();
		refreshLayout();
	}
	
	
	
	/**
	 * A null key is ignored. When no key matches, the selection stays as it was, but focus has
	 * already moved to the canvas.
	 */
	public void setSelection(Object key){
		if(key == null) return;
		setFocus();
		for (T element : fElements) {
			if(element.getKey().equals(key)){
				int selection = fElements.indexOf(element);
				fSelectionModel.setSelection(new Selection(selection));
				scrollToSelection();
				refreshLayout();
				return;
			}
		}
	}



	
	
	


	/**
	 * The returned runnable repaints the whole canvas once an asynchronous load finishes.
	 */
	protected Runnable getDoneRunnable(final int element) {
		return new Runnable() {
			@Override
			public void run() {
				redraw();
			}
		};
	}
	

	/**
	 * The element's widget must already exist, so hitIndex must be in a range that has been laid
	 * out.
	 */
	protected void redrawElement(GC gc, int hitIndex) {
		T mediaElement = fElements.get(hitIndex);
		IThumbnailWidget widget = fWidgets.get(mediaElement);
		IDrawContext drawContext = createDrawContext(gc, hitIndex);
		widget.draw(drawContext);
	}

	
	
	/**
	 * dragStart cancels the drag when nothing is selected, else hands the sorted selection to
	 * DnDService. dragSetData fills one string from the last selected element only.
	 */
	private void addDragSupport(){
		DragSource source = new DragSource(this, DnDService.sDragOps);
		Transfer[] types = new Transfer[]{DnDService.sTransfer, FileTransfer.getInstance()};
		source.setTransfer(types);
		source.addDragListener(new DragSourceListener() {
			public void dragFinished(DragSourceEvent event){
				//do nothing
			}
			
			public void dragSetData(DragSourceEvent event) {
				T element = getSelectedElement();
				if(element == null){
					return;
				}
				if(element.isImage()){
					event.data = new String[]{createDragAndDropString(element)}; 
				}else{
					event.data = new String[]{"No Image"}; 
				}
			}

			public void dragStart(DragSourceEvent event) {
				if(!hasSelection()){
					event.doit = false;
					return;
				}
				List<T> selectedElements = getSelectedElements();
				sortElements(selectedElements);
				DnDService.setSource(selectedElements);
			}
		});
	}


	private void addListeners(){
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e){
				drawWidgets(e.gc);
			}
		});
		
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				disposeWidgets();
			}
		});
		
		// A resize can change the column count and so the selected row, so the selection is
		// scrolled back into view first.
		addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				scrollToSelection();
				refreshLayout();
			}
		});
		
		// Press and release both go to the selection model, which decides how each affects the
		// selection.
		addMouseListener(new MouseAdapter(){
			@Override
			public void mouseDoubleClick(MouseEvent e){
				handleDoubleClick();
			}
			@Override
			public void mouseDown(MouseEvent e){
				handleMouseDown(e);
			}
			@Override
			public void mouseUp(MouseEvent e){
				handleMouseUp(e);
			}
		});

		addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				handleMouseMoved(e);
			}
		});

		// Redrawing on focus changes lets widgets show focus through IDrawContext.hasFocus.
		addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e){
				redraw();
			}
			public void focusLost(FocusEvent e){
				redraw();
			}
			
		});
		
		addKeyListener(new KeyAdapter(){
			@Override
			public void keyPressed(KeyEvent e){
				handleKeyEvent(e);
			}
		});
		
		// Setting doit lets traversal keys such as Tab move focus out of the canvas.
		addTraverseListener(new TraverseListener(){
			public void keyTraversed(TraverseEvent e) {
				e.doit = true;
			}
		});
	}


	/**
	 * On each change, every listener gets either noElementSelected or the element at the last
	 * selected index; other selected elements are not reported.
	 */
	private void connectSelectionListener(){
		fSelectionModel.addSelectionListener(new ISelectionListener(){
			public void selectionChanged(){
				final boolean isEmpty = fSelectionModel.isEmpty();
				
				//TODO fixen, so dass ISelection-Objekte mitgegeben werden. => keine Multi-Selektion
				for (IThumbnailDisplayListener<T> listener : fListenerList) {
					if(isEmpty){
						listener.noElementSelected();
					}else{
						int lastSelectedElement = fSelectionModel.getLastSelectedElement();
						listener.elementSelected(getMediaElement(lastSelectedElement));
					}
				}
			}
		});
	}


	private String createDragAndDropString(T element) {
		return "c:\\" + element.getType() + "\\" + element.getKey() + "\\" + "dummy.gif" ;
	}


	/**
	 * The element index is captured so the widget can ask whether it is selected or last selected.
	 */
	private IDrawContext createDrawContext(final GC gc, final int element) {
		return new IDrawContext() {
			// Each call creates a new handler tied to this canvas.
			public IAsyncLoadHandler getAysncLoadHandler() {
				return new AsyncLoadHandler(MediaDisplay.this, getDoneRunnable(element));
			}

			public GC getGC() {
				return gc;
			}

			public boolean hasFocus(){
				return isFocusControl();
			}
			
			public boolean isLastSelected(){
				if(fSelectionModel.getLastSelectedElement() == element){
					return true;
				}
				return false;
			}

			public boolean isSelected() {
				return fSelectionModel.contains(element);
			}

			// The final true also redraws child controls in the area; updating the parent then
			// flushes the pending paints at once.
			public void redraw(Rectangle clipping) {
				MediaDisplay.this.redraw(clipping.x, clipping.y, clipping.width,
						clipping.height, true);
				//update parent in order to get a smooth redrawing of clipping area:
				MediaDisplay.this.getParent().update();
			}
		};
	}


	private IThumbnailWidget createThumbnailWidgetFor(T element) {
		return fThumbnailWidgetFactory.createWidgetFor(element);
	}

	
	/**
	 * Disposes the widgets but leaves them in the map; refreshData clears it afterwards.
	 */
	private void disposeWidgets() {
		Collection<IThumbnailWidget> values = fWidgets.values();
		for (IThumbnailWidget widget : values) {
			widget.dispose();
		}
	}
	

	/**
	 * Relies on layoutWidgets having created a widget for each index from fStart to fEnd.
	 */
	private void drawWidgets(GC gc){
		//Intuitionslevel: Die Widgets zeichnen sich selbst
		if(isDisposed())return;
		for (int i = fStart; i < fEnd; i++) {
			T mediaElement = fElements.get(i);
			IThumbnailWidget widget = fWidgets.get(mediaElement);
			IDrawContext drawContext = createDrawContext(gc, i);
			widget.draw(drawContext);
		}
	}
	

	/**
	 * Liefert index des Elements, welches in einer bestimmten Position steht.
	 * Position muss übergeben in Canvas-Koordinaten übergeben werden.
	 * Wird keins gefunden, wird -1 zurückgeliefert.
	 */
	private int getHitIndex(Point p) {
		// Example with cells 100 wide and 120 high and a client width of 450: 4 columns. Point
		// (230, 50) at offset 200 gives y 250, row 2, column 2, so index 2 * 4 + 2 = 10. Clicks
		// right of the last column or past the last element give -1.
		int x = p.x;
		int y = fOffset + p.y;
		Rectangle clientArea = getClientArea();
		int columns = getNumberOfColumns(clientArea.width);
		if (x >= columns * TAB_WIDTH) return -1;
		int newSelection = (y / TAB_HEIGHT) * columns + (x / TAB_WIDTH);
		if (newSelection >= fElements.size()) return -1;
		if (newSelection < 0) return -1;
		return newSelection;
	}
	

	/**
	 * At least one column even when the canvas is narrower than a cell, so callers never divide by
	 * zero.
	 */
	private int getNumberOfColumns(int width){
		return Math.max(1, width / TAB_WIDTH);
	}



	/**
	 * Rounds up for a partly filled last row: 10 elements in 4 columns give 2 full rows plus 1, so
	 * 3 rows.
	 */
	private int getNumberOfRows(int width) {
		int columns = getNumberOfColumns(width);
		int result = getCount() / columns;
		if(getCount() % columns == 0){
			return result;
		}else{
			return result + 1;
		}
	}


	private IThumbnailWidget getOrCreateWidget(int id) {
		T element = fElements.get(id);
		IThumbnailWidget result = fWidgets.get(element);
		if (result != null) return (result);
		result = createThumbnailWidgetFor(element);
		fWidgets.put(element, result);
		return (result);
	}



	private int getRowOfElement(int index) {
		Rectangle clientArea = getClientArea();
		int cols = getNumberOfColumns(clientArea.width);
		return index / cols;
	}

	private void handleDoubleClick(){
		T selection = getSelectedElement();
		if(selection == null)return;
		for (IThumbnailDisplayListener<T> listener : fListenerList) {
			listener.elementDoubleClicked(selection);
		}
	}


	/**
	 * Lists with at most one element ignore keys, as do all Alt combinations. Shift extends the
	 * selection on arrow keys; Ctrl counts only for 'a'. refreshLayout runs after every key,
	 * including unhandled ones.
	 */
	private void handleKeyEvent(KeyEvent e){
		if(fElements.size() <= 1) return;
		if(isAltPressed(e)) return;
		boolean isConsecutive = isShiftPressed(e);
		boolean isFragmented = isCtrlPressed(e);
		switch (e.keyCode){
			case SWT.ARROW_LEFT:
				selectPrevious(isConsecutive);
				break;
			case SWT.ARROW_RIGHT:
				selectNext(isConsecutive);
				break;
			case SWT.ARROW_UP:
				selectUp(isConsecutive);
				break;
			case SWT.ARROW_DOWN:
				selectDown(isConsecutive);
				break;
			case SWT.PAGE_DOWN:
				pageDown();
				break;
			case SWT.PAGE_UP:
				pageUp();
				break;
			// Ctrl+A selects all.
			case 'a':
				if(isFragmented){
					selectAll();
				}
				break;
		}
		refreshLayout();
	}



	/**
	 * Focus is forced before the button check, so any mouse button focuses the canvas and enables
	 * key handling.
	 */
	private void handleMouseDown(MouseEvent e) {
		forceFocus();
		if(!isFirstMouseButtonPressed(e))return;
		int newSelection = getHitIndex(new Point(e.x, e.y));
		if (newSelection == -1) return;
		boolean isMultiSelect = isShiftPressed(e);
		boolean isFragmented = isCtrlPressed(e);
		fSelectionModel.mouseDownClick(newSelection, isMultiSelect, isFragmented);
		redraw();
	}

	
	/**
	 * A miss clears the tooltip; a hit lets the element's widget set the tooltip on this canvas.
	 */
	private void handleMouseMoved(MouseEvent e) {
		int hitIndex = getHitIndex(new Point(e.x, e.y));
		if (hitIndex == -1) {
			setToolTipText(null);
			return;
		}
		IThumbnailWidget widget = fWidgets.get(fElements.get(hitIndex));
		widget.setToolTip(this);
	}
	

	private void handleMouseUp(MouseEvent e) {
		if(!isFirstMouseButtonPressed(e))return;
		int newSelection = getHitIndex(new Point(e.x, e.y));
		if(newSelection == -1)return;
		boolean isMultiSelect = isShiftPressed(e);
		boolean isFragmented = isCtrlPressed(e);
		fSelectionModel.mouseUpClick(newSelection, isMultiSelect, isFragmented);
		redraw();
	}


	private void initScrollBar(){
		ScrollBar vertical = getVerticalBar();
		vertical.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				scrollVertically((ScrollBar) event.widget);
			}
		});
	}

	
	
	private boolean isAltPressed(KeyEvent e) {
		if((e.stateMask & SWT.ALT) != 0){
			return true;
		}
		return false;
	}

	private boolean isCtrlPressed(KeyEvent e) {
		if((e.stateMask & SWT.CTRL) != 0){
			return true;
		}
		return false;
	}
	
	private boolean isCtrlPressed(MouseEvent e) {
		if((e.stateMask & SWT.CTRL) != 0){
			return true;
		}
		return false;
	}

	private boolean isFirstMouseButtonPressed(MouseEvent e) {
		if(e.button == 1) return true;
		return false;
	}


	private boolean isShiftPressed(KeyEvent e) {
		if((e.stateMask & SWT.SHIFT) != 0){
			return true;
		}
		return false;
	}

	
	private boolean isShiftPressed(MouseEvent event) {
		if((event.stateMask & SWT.SHIFT) != 0){
			return true;
		}
		return false;
	}

	

	/**
	 * fStart is the first index of the top visible row, so it is always a multiple of columns and
	 * the wrap test below lines up with rows. With cells 120 high, 4 columns, height 300 and
	 * offset 130: fStart = 1 * 4 = 4, fEnd = (430 / 120 + 1) * 4 + 1 = 17 (capped at the element
	 * count), and the first row starts at y = -130 + 120 = -10, partly cut off.
	 */
	private void layoutWidgets() {
		Rectangle clientArea = getClientArea();
		int columns = getNumberOfColumns(clientArea.width);
		int rows = getNumberOfRows(clientArea.width);
		// Clamped here because pageDown and scrollVertically can leave the offset outside the
		// range; a grid shorter than the client area yields a negative bound, lifted to 0.
		fOffset = Math.max(0, Math.min(fOffset, (TAB_HEIGHT * rows) - clientArea.height));
		fStart = (fOffset / TAB_HEIGHT) * columns;
		fEnd = Math.min(fElements.size(), ((fOffset + clientArea.height) / TAB_HEIGHT + 1) * columns + 1); 
		int yPos = -fOffset + ((fStart / columns) * TAB_HEIGHT);
		int xPos = 0;
		for (int i = fStart; i < fEnd; i++) {
			positionWidget(i, xPos, yPos);
			if (i % columns == columns-1) {
				xPos = 0;
				yPos += TAB_HEIGHT;
			} else {
				xPos += TAB_WIDTH;
			}
		}
		syncScrollBar();
	}



	//TODO hasSelection auf irgend was müßte gemacht werden
	//muß cursor im canvas sein?
	private void pageDown() {
		Rectangle clientArea = getClientArea();
		int rows = getNumberOfRows(clientArea.width);
		// Moves three quarters of the client height down, capped so the grid bottom meets the
		// client bottom.
		fOffset = Math.min(fOffset + (int) (clientArea.height * 0.75), (TAB_HEIGHT * rows)  - clientArea.height);
	}

	
	private void pageUp() {
		fOffset = Math.max(0, (int) (fOffset - getClientArea().height * 0.75));
	}

	

	private void positionWidget(int i, int x, int y) {
		IThumbnailWidget widget = getOrCreateWidget(i);
		widget.setX(x);
		widget.setY(y);
	}
	
	
	/**
	 * True only when the full grid of rows is taller than the client area.
	 */
	private boolean scrollbarNeeded(){
		Rectangle clientArea = getClientArea();
		int rows = getNumberOfRows(clientArea.width);
		if (rows * TAB_HEIGHT > clientArea.height) {
			return true;
		}
		return false;
	}
	

	/**
	 * scroll to the currently selected row with a minimum
	 * amount of scrolling.
	 */
	private void scrollToSelection(){
		// Without a selection the offset stays where the user scrolled it.
		if(fSelectionModel.isEmpty()) return;
		// Moves the offset as little as needed so the whole selected row is visible. With cells
		// 120 high, height 300 and row 5 (pixels 600 to 720): from offset 0 the offset becomes 0 +
		// (720 - 300) = 420, row at the bottom; from offset 700 it becomes 600, row at the top.
		Rectangle clientArea = getClientArea();
		int columns = getNumberOfColumns(clientArea.width);
		int row = fSelectionModel.getLastSelectedElement() / columns;
		fOffset = Math.min(fOffset, row * TAB_HEIGHT);
		fOffset += Math.max(0, ((row + 1) * TAB_HEIGHT) - (fOffset + clientArea.height));
	}

	/**
	 * The scrollbar's maximum is the grid height in pixels, so its selection is the pixel offset.
	 */
	private void scrollVertically(ScrollBar scrollBar) {
		fOffset = scrollBar.getSelection();
		refreshLayout();
	}


	private void selectAll() {
		fSelectionModel.selectAll();
	}


	private void selectDown(boolean isConsecutive) {
		fSelectionModel.selectDown(isConsecutive);
		scrollToSelection();
	}

	private void selectNext(boolean isConsecutive) {
		fSelectionModel.selectNext(isConsecutive);
		scrollToSelection();
	}
	
	private void selectPrevious(boolean isConsecutive) {
		fSelectionModel.selectPrevious(isConsecutive);
		scrollToSelection();
	}

	
	private void selectUp(boolean isConsecutive) {
		fSelectionModel.selectUp(isConsecutive);
		scrollToSelection();
	}
	
	
	/**
	 * Sorts the given list in place.
	 */
	private void sortElements(List<T> resources){
		Collections.sort(resources, fComparator);
	}

	/**
	 * The maximum is the grid height and the thumb is the client height, so the bar's selection
	 * range matches the offset range used in layoutWidgets.
	 */
	private void syncScrollBar() {
		Rectangle clientArea = getClientArea();
		int gridHeight = getNumberOfRows(clientArea.width) * TAB_HEIGHT;
		ScrollBar vertical = getVerticalBar();
        vertical.setMaximum(gridHeight);
        vertical.setSelection(fOffset);
        vertical.setThumb(clientArea.height);
        vertical.setIncrement(clientArea.height / TAB_HEIGHT * 5);
        vertical.setPageIncrement(TAB_HEIGHT);
	}




	

}
