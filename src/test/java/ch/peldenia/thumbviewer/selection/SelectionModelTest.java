package ch.peldenia.thumbviewer.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * The rules the mouse and keyboard jobs rest on: 10 elements in 4 columns, the last row holding 8 and 9.
 */
public class SelectionModelTest {
	/**
	 * Element i sits in row i / 4 and column i % 4, so 9 is row 2, column 1, and columns 2 and 3
	 * of row 2 are empty.
	 */
	private final ISelectionModelContext fContext = new ISelectionModelContext() {
		public int getColumnCount() {
			return 4;
		}

		public int getColumnIndex(int elementIndex) {
			return elementIndex % 4;
		}

		public int getCount() {
			return 10;
		}

		public int getRowIndex(int elementIndex) {
			return elementIndex / 4;
		}
	};

	private ISelectionModel model(SelectionMode mode, int selected) {
		ISelectionModel model = mode.createModel(fContext);
		// The model starts with exactly one selected element.
		model.setSelection(new Selection(selected));
		return model;
	}

	private static Set<Integer> selected(ISelectionModel model) {
		Set<Integer> result = new TreeSet<Integer>();
		for (Integer i : model) {
			result.add(i);
		}
		return result;
	}

	@Test
	public void nextAndPreviousWrapAtTheEnds() {
		ISelectionModel model = model(SelectionMode.multi, 9);
		// From 9, next wraps to 0, and previous from 0 wraps back to 9.
		model.selectNext(false);
		assertEquals(Set.of(0), selected(model));
		model.selectPrevious(false);
		assertEquals(Set.of(9), selected(model));
	}

	@Test
	public void upAndDownAcrossTheEdgeRows() {
		// down from a row above the last, with nothing below, takes the last element
		ISelectionModel model = model(SelectionMode.multi, 7);
		// 7 is row 1, column 3; the cell below would be 11, past the end.
		model.selectDown(false);
		assertEquals(9, model.getLastSelectedElement());
		// down from the last row wraps to the same column in the first row
		model.selectDown(false);
		assertEquals(1, model.getLastSelectedElement());
		// up from the first row wraps to the same column in the last row
		model.selectUp(false);
		assertEquals(9, model.getLastSelectedElement());
		// a column the short last row lacks gives its last element
		model = model(SelectionMode.multi, 3);
		// 3 wraps up to row 2, column 3, which would be 11, so the last element 9 is taken.
		model.selectUp(false);
		assertEquals(Set.of(9), selected(model));
	}

	@Test
	public void shiftRangeGrowsAndShrinksAroundItsAnchor() {
		ISelectionModel model = model(SelectionMode.multi, 5);
		// The anchor 5 stays fixed: next gives 5..6, down from 6 ends at 9, up from 9 gives 5, and
		// previous then gives 4..5.
		model.selectNext(true);
		model.selectDown(true);
		assertEquals(Set.of(5, 6, 7, 8, 9), selected(model));
		model.selectUp(true);
		model.selectPrevious(true);
		assertEquals(Set.of(4, 5), selected(model));
	}

	@Test
	public void selectAllAndEmptySetSelection() {
		ISelectionModel model = model(SelectionMode.multi, 2);
		model.selectAll();
		assertEquals(10, selected(model).size());
		// An empty selection selects element 0 and makes it the last selected.
		model.setSelection(new Selection());
		assertEquals(Set.of(0), selected(model));
		assertEquals(0, model.getLastSelectedElement());
	}
}
