package ch.peldenia.thumbviewer.selection;

import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Iterator;

/**
 * Model for the simple selection.<br>
 * Provides functionality for moving the selection within the collection by using the keybindings.
 */
public class SingleSelectionModel implements ISelectionModel {
	/**
	 * Multi model used underneath; every modifier flag is forced false before delegating, so only
	 * single selections occur.
	 */
	private final ISelectionModel fSelectionModel;

	/**
	 * Creates a model with specified context.
	 * @param context the context on which the model operates
	 */
	public SingleSelectionModel(ISelectionModelContext context) {
		fSelectionModel = new MultiSelectionModel(context);
	}

	@Override
	public IDisposable addSelectionListener(ISelectionListener listener) {
		return fSelectionModel.addSelectionListener(listener);
	}

	@Override
	public void adjustSelectionAfterRemoval() {
		fSelectionModel.adjustSelectionAfterRemoval();
	}

	@Override
	public boolean contains(int i) {
		return fSelectionModel.contains(i);
	}

	@Override
	public int getLastSelectedElement() {
		return fSelectionModel.getLastSelectedElement();
	}

	@Override
	public ISelection getSelection() {
		return fSelectionModel.getSelection();
	}

	@Override
	public boolean isEmpty() {
		return fSelectionModel.isEmpty();
	}

	@Override
	public Iterator<Integer> iterator() {
		return fSelectionModel.iterator();
	}

	@Override
	public void mouseDownClick(final int newSelection, final boolean isMultiSelect, final boolean isFragmented) {
		// no fragmentation of the selection is allowed
		fSelectionModel.mouseDownClick(newSelection, false, false);
	}

	@Override
	public void mouseUpClick(final int newSelection, final boolean isMultiSelect, final boolean isFragmented) {
		// no fragmentation of the selection is allowed
		fSelectionModel.mouseUpClick(newSelection, false, false);
	}

	/**
	 * doing nothing
	 */
	@Override
	public void selectAll() {
		// nothing to do
	}

	/**
	 * Modifier ignored so arrow keys never extend the selection.
	 */
	@Override
	public void selectDown(final boolean isMultiRequested) {
		fSelectionModel.selectDown(false);
	}

	@Override
	public void selectNext(final boolean isMultiRequested) {
		fSelectionModel.selectNext(false);
	}

	@Override
	public void selectPrevious(final boolean isMultiRequested) {
		fSelectionModel.selectPrevious(false);
	}

	@Override
	public void selectUp(final boolean isMultiRequested) {
		fSelectionModel.selectUp(false);
	}

	@Override
	public void setSelection(ISelection selection) {
		// Passed through as is, so a multi-index selection given here is kept.
		fSelectionModel.setSelection(selection);
	}

}
