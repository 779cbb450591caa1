package ch.peldenia.thumbviewer.selection;

/**
 * Different modes of selection.
 */
public enum SelectionMode {
	/**
	 * Simple one element selection. the selection is cleared if a other element is selected
	 */
	single {

		/* (non-Javadoc)
		 * @see ch.peldenia.thumbviewer.selection.SelectionMode#createModel(ch.peldenia.thumbviewer.selection.ISelectionModelContext)
		 */
		@Override
		public ISelectionModel createModel(ISelectionModelContext context) {
			// Wraps a multi model with modifier flags forced off.
			return new SingleSelectionModel(context);
		}
	},
	/**
	 * Multi element selection model.
	 * 
	 * Special functionality like
	 * <ul>
	 * <li>Ctrl key selection</li>
	 * <li>Shift key selection</li>
	 * <li>Rubberband selection</li>
	 * </ul>
	 */
	multi {
		/* (non-Javadoc)
		 * @see ch.peldenia.thumbviewer.selection.SelectionMode#createModel(ch.peldenia.thumbviewer.selection.ISelectionModelContext)
		 */
		@Override
		public ISelectionModel createModel(ISelectionModelContext context) {
			return new MultiSelectionModel(context);
		}
	};

	/**
	 * Each call returns a new model bound to the given context.
	 */
	public abstract ISelectionModel createModel(ISelectionModelContext context);
}
