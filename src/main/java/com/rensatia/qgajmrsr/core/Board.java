/*
 * A grid of cells, created once and reused between rounds: clear resets every cell to NORMAL, and
 * indexAt maps a board position back to its nearest cell, the reverse of Actor's cellX and cellY.
 */
package com.rensatia.qgajmrsr.core;

import com.rensatia.qgajmrsr.util.CellState;

/**
 * The field: 24 columns by 20 rows of cells, index = row * 24 + column. Cells are 50 wide and
 * 40 high, and column 4, row 4 lies at the origin; rows grow upward.
 */
public class Board {
	public static final int COLUMNS = 24;
	public static final int ROWS = 20;

	/** One cell of the board. */
	public static final class Cell {
		public CellState state = CellState.NORMAL;
	}

	/**
	 * Every slot is filled in the constructor, so no cell is ever null.
	 */
	private final Cell[] cells = new Cell[COLUMNS * ROWS];

	public Board() {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Cell();
		}
	}

	public final Cell[] getCells() {
		return cells;
	}

	public final void clear() {
		for (Cell cell : cells) {
			cell.state = CellState.NORMAL;
		}
	}

	/** The index of the nearest cell to a position, or -1 off the board. */
	public static int indexAt(float x, float y) {
		// Rounding picks the nearest cell: x = 100, y = 80 gives column 6 and row 6, which is
		// index 150; x = -250 gives column -1, so the result is -1.
		int column = Math.round(x / 50.0F) + 4;
		int row = Math.round(y / 40.0F) + 4;
		if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
			return -1;
		}
		return row * COLUMNS + column;
	}
}
