package ch.peldenia.thumbviewer.selection;

import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Iterator;

/**
 * Model for the multiselection. Provides features to handle multiple selected elements in a collection (e.g. List<>).<br>
 */
public class MultiSelectionModel implements ISelectionModel {
	/**
	 * Supplies element count and grid layout; queried on each call, so it must reflect the current
	 * layout.
	 */
	private final ISelectionModelContext fContext;
	/**
	 * The selections which are currently active
	 */
	private Selection fSelection = new Selection();
	/**
	 * Listeners of the selection
	 */
	private final ListenerList<ISelectionListener> fListeners = new ListenerList<ISelectionListener>();

	/**
	 * Creates a model with specified context.
	 * @param context the context on which the model operates
	 */
	public MultiSelectionModel(ISelectionModelContext context) {
		this.fContext = context;
	}

	/**
	 * @return IDisposable to unregister the listener
	 */
	public IDisposable addSelectionListener(ISelectionListener listener) {
		return fListeners.add(listener);
	}

	/**
	 * Dropping the whole selection avoids indices pointing past the shortened list.
	 */
	@Override
	public void adjustSelectionAfterRemoval() {
		// the selection is cleared
		fSelection.reset();
	}

	public boolean contains(int i) {
		return fSelection.contains(i);
	}

	public int getLastSelectedElement() {
		return fSelection.getLastSelectedElement();
	}

	public ISelection getSelection() {
		// A copy, so callers cannot change the model state through it.
		return fSelection.copy();
	}

	public boolean isEmpty() {
		return fSelection.isEmpty();
	}

	public Iterator<Integer> iterator() {
		return fSelection.iterator();
	}

	public void mouseDownClick(final int newSelection, final boolean isMultiSelect, final boolean isFragmented) {
		boolean specialSelection = isMultiSelect || isFragmented;
		// if the newSelection is contained in the set of already existing Selections AND no "specialSelectinoMode"
		// is running we have nothing to to until mouseUp is called
		if (this.fSelection.contains(newSelection) && !specialSelection) {
			// Keeps a multi selection alive on mouse down so it can be dragged; mouseUpClick
			// narrows it later.
			return;
		}
		// if we are in no special selection mode (ctrl not pressed)
		if (!specialSelection) {
			// make a simple single selection
			singleSelect(newSelection);
			// on single selection we notify the listeners
			return;
		}
		// we have a multi selection
		if (isMultiSelect) {
			// When both flags are set, range selection wins here and mouseUpClick does the
			// fragmented toggle.
			multiSelect(newSelection);
			return;
		}
	}

	public void mouseUpClick(final int newSelection, final boolean isMultiSelect, final boolean isFragmented) {
		// this code is executed in CTRL + SINGLE CLICK mode and for fragmented CLICKING.
		if (isFragmented) {
			// check if the elements are already selected
			if (this.fSelection.contains(newSelection)) {
				// reselection on ctrl click removes this item from the current selection
				fSelection.remove(newSelection);
				// the lastSelected and first Element should be cleared to the new Index
				fSelection.setFirstElement(newSelection);
				// Setting both anchors to the removed index makes the next shift range start from
				// it.
				fSelection.setLastElement(newSelection);
				// no notification for one deleted item is done
				return;
			} else {
				// if a item is Selected within the selection mode it is simply added to the selection.
				fSelection.addSelection(newSelection);
				fSelection.setFirstElement(newSelection);
				fSelection.setLastElement(newSelection);
				// the added item is notified
				notifySelectionChanged();
				return;
			}
		}
		// on default this code is executed to reduce a muliselected thumbnail to a single selection.
		if (!isMultiSelect) {
			// if the user is not executing a fragmented selection, it makes no sense to allow a "fragmented" selection
			if (fSelection.contains(newSelection)) {
				// Only narrows when releasing on an already selected element; the mouse-down
				// branch handled other targets.
				singleSelect(newSelection);
			}
		}
	}

	/**
	 * Selects all elements. It also sets the first and last selected element to the previous selected index.
	 */
	public void selectAll() {
		// Read before reset, which would set it to -1.
		int firstSelectedElement = fSelection.getFirstSelectedElement();
		fSelection.reset();
		for (int i = 0; i < getCount(); i++) {
			fSelection.addSelection(i);
		}
		fSelection.setFirstElement(firstSelectedElement);
		// Both anchors point to the old first element, so a following shift range starts there;
		// with an empty previous selection they stay -1 and isEmpty reports true.
		fSelection.setLastElement(firstSelectedElement);
	}

	public void selectDown(final boolean isMultiRequested) {
		int lastSelectedElement = fSelection.getLastSelectedElement();
		// One row down, e.g. index 3 with 4 columns gives 7.
		int newSelection = lastSelectedElement + fContext.getColumnCount();
		// if the item is out of the selection
		if (newSelection >= getCount()) {
			// the row of the last element
			int lastRow = fContext.getRowIndex(getLastElementIndex());
			// the the selected row (needed for the situation when the there is only one row)
			int rowOfSelection = fContext.getRowIndex(lastSelectedElement);
			// above the last row the last element is taken, otherwise wrap around to the first row
			newSelection = rowOfSelection < lastRow ? getLastElementIndex() : fContext.getColumnIndex(lastSelectedElement);
		}
		// With an empty selection lastSelectedElement is -1, so moves start from index -1 +
		// offset.
		if (!isMultiRequested) {
			singleSelect(newSelection);
		} else {
			multiSelect(newSelection);
		}
	}

	@Override
	public void selectNext(final boolean isMultiRequested) {
		int lastSelectedElement = fSelection.getLastSelectedElement();
		// Wraps to 0 after the last element; a count of 0 throws ArithmeticException.
		int newSelection = (lastSelectedElement + 1) % getCount();
		if (!isMultiRequested) {
			singleSelect(newSelection);
		} else {
			multiSelect(newSelection);
		}
	}

	@Override
	public void selectPrevious(final boolean isMultiRequested) {
		int lastSelectedElement = fSelection.getLastSelectedElement();
		// Wraps from the first element, or from an empty selection (-1), to the last.
		int newSelection = lastSelectedElement <= 0 ? getLastElementIndex() : lastSelectedElement - 1;
		if (!isMultiRequested) {
			singleSelect(newSelection);
		} else {
			multiSelect(newSelection);
		}
	}

	public void selectUp(final boolean isMultiRequested) {
		int lastSelectedElement = fSelection.getLastSelectedElement();
		int columns = fContext.getColumnCount();
		int newSelection = lastSelectedElement - columns;

		// if the item is out of the selection
		if (newSelection < 0) {

			// Wraps to the same column in the last row, e.g. 4 columns, 10 elements, index 1: row
			// 2, giving 9.
			int colIndex = fContext.getColumnIndex(lastSelectedElement);
			int lastRow = fContext.getRowIndex(getLastElementIndex());
			// A column the short last row lacks gives its last element.
			newSelection = Math.min(getLastElementIndex(), (lastRow * fContext.getColumnCount()) + colIndex);
		}

		if (!isMultiRequested) {
			singleSelect(newSelection);
		} else {
			multiSelect(newSelection);
		}

	}

	@Override
	public void setSelection(ISelection selection) {
		// copy the values from the selection
		fSelection = selection.isEmpty() && (getCount() > 1) ? new Selection(0) : new Selection(selection);
		// Notifies even when the new selection equals the old one.
		notifySelectionChanged();
	}

	/**
	 * @return Count of the thumbnail widgets
	 */
	private int getCount() {
		return fContext.getCount();
	}

	/**
	 * @return the Index of the last widget in this widget manager
	 */
	private int getLastElementIndex() {
		return getCount() - 1;
	}

	/**
	 * This function selects multiple elements. It fills just the elements in the range of the new and the first Element were the first element selected via ctrl+ single click
	 * @param newSelection the end of the selected range
	 */
	private void multiSelect(final int newSelection) {
		// The range runs from the anchor set by the last plain or ctrl click to the new index.
		int start = fSelection.getFirstSelectedElement();
		int distance = Math.abs(start - newSelection);
		int rangeBegin = Math.min(start, newSelection);
		int rangeEnd = Math.max(start, newSelection);
		// remove all selections which were added before (they are not more actual)
		Iterator<Integer> iterator = fSelection.modifiableIterator();
		while (iterator.hasNext()) {
			int index = iterator.next().intValue();
			if (index >= rangeBegin && index <= rangeEnd) {
				continue;
			}
			// Indices outside the new range are dropped, so shrinking a shift range deselects
			// them.
			iterator.remove();
		}
		// update the selection
		// fill Selection widgets in the range between first select and new Selection
		for (int i = 0; i <= distance; i++) {
			fSelection.addSelection(rangeBegin + i);
		}
		// The anchor stays, so repeated shift moves grow or shrink around the same start.
		fSelection.setLastElement(newSelection);
		notifySelectionChanged();
	}

	/**
	 * Notify the selection changed
	 */
	private void notifySelectionChanged() {
		// notify listeners
		for (ISelectionListener l : fListeners) {
			l.selectionChanged();
		}
	}

	/**
	 * Select the given index as single selection
	 * @param newSelection index that gets a single selection
	 */
	private void singleSelect(final int newSelection) {
		// Clamped to the last index.
		this.fSelection.singleSelect(Math.min(getLastElementIndex(), newSelection));
		notifySelectionChanged();
	}
}
