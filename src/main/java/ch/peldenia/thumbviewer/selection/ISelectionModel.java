package ch.peldenia.thumbviewer.selection;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Selection state over element indices 0..count-1, driven by mouse and keyboard; the layout comes
 * from an ISelectionModelContext.
 */
public interface ISelectionModel extends Iterable<Integer> {
	/**
	 * The returned IDisposable removes the listener again.
	 */
	IDisposable addSelectionListener(ISelectionListener listener);

	/**
	 * Clears the whole selection, since stored indices may no longer match the remaining elements.
	 */
	public void adjustSelectionAfterRemoval();

	/**
	 * Checks if a input element is contained in the selection
	 * @param i element to check
	 * @return true if the selection contains the widget
	 */
	public boolean contains(int i);

	public int getLastSelectedElement();

	/**
	 * Returns a copy, so later changes to the model do not show in it.
	 */
	public ISelection getSelection();

	/**
	 * @return true if the selection model is empty
	 */
	public boolean isEmpty();

	/**
	 * Pressing on an already selected element without modifiers keeps the selection so a drag can
	 * start; mouseUpClick reduces it afterwards.
	 */
	public void mouseDownClick(final int newSelection, final boolean isMultiSelect, final boolean isFragmented);

	public void mouseUpClick(int newSelection, boolean isMultiSelect, boolean isFragmented);

	/**
	 * Select all elements
	 */
	public void selectAll();

	/**
	 * Selects the element which is in the row under the selected widget<br>
	 * if no Element is under the first element is selected
	 * @param isMultiRequested true if the user pressed the shift key
	 */
	public void selectDown(final boolean isMultiRequested);

	/**
	 * Selects the next element and changes the selection.
	 * @param isMultiRequested true if the user pressed the shift key.
	 */
	public void selectNext(final boolean isMultiRequested);

	/**
	 * Selects the previous element in the list of elements.
	 * @param isMultiRequested true if the user pressed the shift key
	 */
	public void selectPrevious(final boolean isMultiRequested);

	/**
	 * Selects the element which is in the row above the selected widget<br>
	 * if no Element is above the last element is selected
	 * @param isMultiRequested true if the user is holding the shift key
	 */
	public void selectUp(final boolean isMultiRequested);

	public void setSelection(ISelection selection);

}
