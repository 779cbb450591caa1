package ch.peldenia.thumbviewer.selection;

/**
 * Listener which gets notified on selection changes.
 */
public interface ISelectionListener {
	/**
	 * Not called for every change: removing an element by ctrl click and selectAll do not notify.
	 */
	public void selectionChanged();
}
