package com.bribetix.scene.frame.patternphoto.customviews;

/**
 * One cell of the 3x3 pattern grid. There is one instance per cell, so cells compare by identity.
 */
public class PatternPoint {
    private static final PatternPoint[][] CELLS = new PatternPoint[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                CELLS[i][j] = new PatternPoint(i, j);
            }
        }
    }

    final int row;
    final int column;

    private PatternPoint(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /** The cell at row and column, both 0-2. */
    public static PatternPoint of(int row, int column) {
        return CELLS[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
