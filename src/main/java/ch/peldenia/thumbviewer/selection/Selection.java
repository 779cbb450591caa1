package ch.peldenia.thumbviewer.selection;

import ch.peldenia.util.collection.CollectionUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A collection of selected elements
 */
public class Selection implements ISelection {
	/** The set of Widgets that reflects the places where a thumbnail is selected.*/
	private final Set<Integer> fSelections = new HashSet<Integer>();

	/**
	 * -1 marks an empty selection; isEmpty checks only this field, not the set.
	 */
	private int fLastSelectedElement = -1;
	private int fFirstElement = fLastSelectedElement;

	/**
	 * Creates an empty selection
	 */
	public Selection() {

	}

	/**
	 * Selection holding just this index, used as both anchors.
	 */
	public Selection(final int selection) {
		addSelection(selection);
		fLastSelectedElement = selection;
		fFirstElement = selection;
	}

	public Selection(final ISelection selection) {
		// Copies the indices, so later changes to the source do not affect this selection.
		CollectionUtil.copy(fSelections, selection.iterator());
		fLastSelectedElement = selection.getLastSelectedElement();
		fFirstElement = selection.getFirstSelectedElement();
	}

	public void addSelection(final int selection) {
		fSelections.add(selection);
	}

	@Override
	public boolean contains(int elementIndex) {
		return fSelections.contains(elementIndex);
	}

	/**
	 * @return Copy of this selection
	 */
	public ISelection copy() {
		return new Selection(this);
	}

	@Override
	public int getFirstSelectedElement() {
		return fFirstElement;
	}

	@Override
	public int getLastSelectedElement() {
		return fLastSelectedElement;
	}

	@Override
	public boolean isEmpty() {
		if (this.fLastSelectedElement == -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * return true, if more then one widget is selected
	 */
	public boolean isMoreThenOneSelected() {
		// Compares the anchors only, not the set size, so a select-all keeping both anchors equal
		// reports false.
		if (this.fFirstElement != fLastSelectedElement) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Iterator of the selections
	 */
	@Override
	public Iterator<Integer> iterator() {
		// Unmodifiable view; use modifiableIterator to remove entries.
		return Collections.unmodifiableCollection(fSelections).iterator();
	}

	/**
	 * @return iterator which allows to modify the current selection
	 */
	public Iterator<Integer> modifiableIterator() {
		// Removing through this iterator changes the selection directly; the anchors are left as
		// they are.
		return fSelections.iterator();
	}

	/**
	 * Removes the given element from the selection set
	 */
	public void remove(int i) {
		// Takes int, so Set.remove(Object) gets an autoboxed Integer and removes the value, not a
		// position.
		fSelections.remove(i);
	}

	/**
	 * Clears the selected elements and resets the first and last selected element to -1
	 */
	public void reset() {
		fSelections.clear();
		fLastSelectedElement = -1;
		fFirstElement = -1;
	}

	public void setFirstElement(final int elementIndex) {
		fFirstElement = elementIndex;

	}

	public void setLastElement(final int rangeEnd) {
		fLastSelectedElement = rangeEnd;
	}

	/**
	 * Replaces everything and sets both anchors to this index.
	 */
	public void singleSelect(final int selection) {
		fSelections.clear();
		fSelections.add(selection);
		fLastSelectedElement = selection;
		fFirstElement = selection;
	}
}
