package ch.peldenia.thumbviewer.selection;

/**
 * Grid layout the selection model uses for up and down moves.
 */
public interface ISelectionModelContext {
	/**
	 * Returns the amount of visible column of items
	 * @return column count
	 */
	public int getColumnCount();

	/**
	 * Returns the index of the column where the element is located
	 * @return column index of the element
	 */
	public int getColumnIndex(int elementIndex);

	/**
	 * Returns the amount of items
	 * @return amount of items
	 */
	public int getCount();

	/**
	 * Returns the index of the row where the element is located
	 * @return row index of the element
	 */
	public int getRowIndex(int elementIndex);
}
