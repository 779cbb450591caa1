package ch.peldenia.thumbviewer.selection;

/**
 * Read-only view of selected element indices; iteration order follows a hash set, not index order.
 */
public interface ISelection extends Iterable<Integer> {
	/**
	 * Checks if a input element is contained in the selection
	 * @param i element to check
	 * @return true if the selection contains the widget
	 */
	public boolean contains(int i);

	/**
	 * Anchor of a range selection; -1 when nothing is selected.
	 */
	public int getFirstSelectedElement();

	public int getLastSelectedElement();

	public boolean isEmpty();

}
