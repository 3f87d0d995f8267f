package com.cyrelio.tools.game;

/**
 * One cell of the 3x3 pattern grid: its centre on the view, its index 1 to 9 and its state.
 */
final class GridPos {

	static final int CELL_SELECTED = 1;
	static final int CELL_ERROR = 2;

	float posX;
	float posY;
	int index;
	int state;

	GridPos(float x, float y, int index) {
		this.posX = x;
		this.posY = y;
		this.index = index;
	}

	/**
	 * Index 1 gives row 0, column 0; index 6 gives row 1, column 2.
	 */
	int row() {
		return (index - 1) / 3;
	}

	int column() {
		return (index - 1) % 3;
	}
}
