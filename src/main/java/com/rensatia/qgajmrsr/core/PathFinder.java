/*
 * A breadth-first search over the board's cells. Cells are visited in rings of one step, a
 * diagonal counting as a single step, so the first time the target is reached its route has the
 * fewest steps. previous records where each cell was reached from, and the route is read back from
 * the target until the start is reached.
 */
package com.rensatia.qgajmrsr.core;

import com.rensatia.qgajmrsr.util.CellState;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Shortest walk over passable cells (not NO_WAY) with the eight one-cell steps Enemy knows.
 * findPath returns the cells from the target back to the first step, the start left out; Enemy
 * reverses it. With no way to the target the walk is just the start cell.
 */
public class PathFinder {
	/**
	 * Paired by index: the first four are straight steps, the last four diagonal.
	 */
	private static final int[] DX = { 1, -1, 0, 0, 1, -1, 1, -1 };
	private static final int[] DY = { 0, 0, 1, -1, 1, -1, -1, 1 };

	private final Board board;

	public PathFinder(Board board, int from, int to) {
		this.board = board;
	}

	public final int[] findPath(int from, int to) {
		Board.Cell[] cells = board.getCells();
		int[] previous = new int[cells.length];
		Arrays.fill(previous, -1);
		// Marks the start as visited and stops the backtracking loops there; the start counts even
		// if its own cell is NO_WAY.
		previous[from] = from;
		ArrayDeque<Integer> open = new ArrayDeque<Integer>();
		open.add(from);
		// Stops as soon as the target has a predecessor, or when every reachable cell has been
		// seen.
		while (!open.isEmpty() && previous[to] == -1) {
			int cell = open.poll();
			int column = cell % Board.COLUMNS;
			int row = cell / Board.COLUMNS;
			for (int d = 0; d < DX.length; d++) {
				int c = column + DX[d];
				int r = row + DY[d];
				// Steps that would leave the grid are skipped, so the walk never wraps from one
				// row's end to the next row.
				if (c < 0 || c >= Board.COLUMNS || r < 0 || r >= Board.ROWS) {
					continue;
				}
				int next = r * Board.COLUMNS + c;
				// Only the cell's own state is checked, so a diagonal step may pass between two
				// blocked straight neighbours.
				if (previous[next] == -1 && cells[next].state != CellState.NO_WAY) {
					previous[next] = cell;
					open.add(next);
				}
			}
		}
		// Both an unreachable target and a target equal to the start give the one-cell walk.
		if (previous[to] == -1 || to == from) {
			return new int[] { from };
		}
		int length = 0;
		// The route is walked twice, once to size the array and once to fill it; from 0 to 2 along
		// row 0 that gives {2, 1}.
		for (int cell = to; cell != from; cell = previous[cell]) {
			length++;
		}
		int[] path = new int[length];
		int i = 0;
		for (int cell = to; cell != from; cell = previous[cell]) {
			path[i++] = cell;
		}
		return path;
	}
}
