/*
 * Checks PathFinder on a board of 24 columns, where a cell index is row * 24 + column. walk runs
 * one search and asserts that the result is a chain of single steps, diagonals included, over
 * cells that are not NO_WAY. The tests cover a detour around a wall, a path across the end of a
 * row, and the result when the target is closed in or is the start itself.
 */
package com.rensatia.qgajmrsr.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rensatia.qgajmrsr.util.CellState;

import org.junit.Test;

public class PathFinderTest {
	private final Board board = new Board();

	private static int cell(int column, int row) {
		// For example, cell(10, 19) is 19 * 24 + 10 = 466.
		return row * 24 + column;
	}

	private int[] walk(int from, int to) {
		int[] path = new PathFinder(board, from, to).findPath(from, to);
		// target first, start left out: each cell is one step from the next, the last one from the start
		assertEquals(to, path[0]);
		int previous = from;
		// Reads the path from its last entry, the one next to the start, toward the target at
		// index 0, so each step is checked against the cell walked before it.
		for (int i = path.length - 1; i >= 0; i--) {
			// Column and row come from index % 24 and index / 24, so a step is judged on the grid
			// and not by index difference.
			int columns = Math.abs(path[i] % 24 - previous % 24), rows = Math.abs(path[i] / 24 - previous / 24);
			assertTrue(columns <= 1 && rows <= 1 && columns + rows > 0);
			assertNotEquals(CellState.NO_WAY, board.getCells()[path[i]].state);
			previous = path[i];
		}
		return path;
	}

	@Test
	public void goesAroundBlockedCellsTheShortestWay() {
		// Blocks column 10 in rows 0 to 18 and leaves row 19 open.
		for (int row = 0; row < 19; row++) {
			board.getCells()[cell(10, row)].state = CellState.NO_WAY;
		}
		int[] path = walk(cell(5, 17), cell(15, 17));
		assertEquals(cell(10, 19), path[5]); // over the wall's one gap, two rows up
		// Ten steps for ten columns: the two rows up to row 19 and the two back down are all taken
		// on diagonal steps.
		assertEquals(10, path.length);
	}

	@Test
	public void neverWrapsAroundTheRowEnds() {
		// cell(23, 5) is 143 and cell(0, 6) is 144, so the indices differ by 1 but the cells are
		// 23 columns apart; 23 steps means the row change rode on a diagonal and nothing crossed
		// the row end.
		assertEquals(23, walk(cell(23, 5), cell(0, 6)).length);
	}

	@Test
	public void anUnreachableTargetLeavesTheStartAlone() {
		int to = cell(12, 10);
		// The eight offsets are the target's neighbours on the 24-wide board: up-left, up,
		// up-right, left, right, down-left, down and down-right.
		for (int d : new int[] { -25, -24, -23, -1, 1, 23, 24, 25 }) {
			board.getCells()[to + d].state = CellState.NO_WAY;
		}
		// With no way in, the path is only the start cell, and a target equal to the start gives
		// the same single cell.
		assertArrayEquals(new int[] { cell(5, 5) }, new PathFinder(board, cell(5, 5), to).findPath(cell(5, 5), to));
		assertArrayEquals(new int[] { cell(5, 5) }, new PathFinder(board, cell(5, 5), cell(5, 5)).findPath(cell(5, 5), cell(5, 5)));
	}
}
