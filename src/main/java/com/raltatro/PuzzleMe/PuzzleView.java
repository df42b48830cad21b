/*
 * Runs a sliding-tile round on TileView's grid. init scales the picture and cuts it into tiles in
 * solved order, randomDisrupt shuffles them by random legal slides, and each touch-down slides an
 * adjacent tile into the empty cell. Once a move leaves every cell holding its own tile, the round
 * ignores further touches and the callback fires once.
 */
package com.raltatro.PuzzleMe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Random;

/**
 * The sliding puzzle: cuts the picture into tiles, shuffles them by legal moves and slides a
 * touched tile into the empty cell beside it; once every tile is back in place it calls back.
 */
public class PuzzleView extends TileView {
	private final Random mRandom = new Random();
	private boolean isGameOver = false;

	public PuzzleView(Context context) {
		super(context);
	}

	// Level 1, 2, 3 gives 3, 4, 5 tiles a side, any other level 3. Returns false, cutting
	// nothing, when the picture is smaller than width x height.
	public boolean init(int level, int width, int height, Bitmap bitmap) {
		if (bitmap.getWidth() < width || bitmap.getHeight() < height) {
			return false;
		}
		mTileCount = (level == 2 || level == 3) ? level + 2 : 3;
		mWidth = width;
		mHeight = height;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// Integer division drops the remainder: with width 320 and 3 tiles a side, each tile is
		// 106 px wide, so the rightmost 2 px of the scaled picture are never shown.
		int tileWidth = width / mTileCount;
		int tileHeight = height / mTileCount;
		mTiles = new Bitmap[mTileCount * mTileCount];
		mCells = new int[mTiles.length];
		for (int i = 0; i < mTiles.length; i++) {
			mTiles[i] = Bitmap.createBitmap(scaled, (i % mTileCount) * tileWidth,
					(i / mTileCount) * tileHeight, tileWidth, tileHeight);
			mCells[i] = i;
		}
		isGameOver = false;
		requestLayout();
		invalidate();
		return true;
	}

	public void randomDisrupt() {
		if (mCells == null) {
			return;
		}
		int[] steps = { -1, 1, -mTileCount, mTileCount };
		// Only swaps with the empty cell are made, so the shuffled grid can always be solved; the
		// outer loop runs again when the random walk happens to end on the solved grid.
		do {
			for (int i = 0; i < 100 * mCells.length; i++) {
				int empty = emptyCell();
				int cell = empty + steps[mRandom.nextInt(4)];
				// isBeside rejects a -1 or +1 step that would wrap from the end of one row to the
				// start of the next.
				if (cell >= 0 && cell < mCells.length && isBeside(cell, empty)) {
					swap(cell, empty);
				}
			}
		} while (isSolved());
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCells == null || isGameOver || event.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(event);
		}
		// Clamping keeps a touch in the leftover strip inside the grid: at width 320, x = 319
		// gives 319 / 106 = 3, which is clamped to column 2.
		int column = Math.min((int) event.getX() / (mWidth / mTileCount), mTileCount - 1);
		int row = Math.min((int) event.getY() / (mHeight / mTileCount), mTileCount - 1);
		int cell = row * mTileCount + column;
		int empty = emptyCell();
		if (isBeside(cell, empty)) {
			swap(cell, empty);
			invalidate();
			if (isSolved()) {
				isGameOver = true;
				if (mPuzzleCallBack != null) {
					mPuzzleCallBack.gameOverCallBack();
				}
			}
		}
		return true;
	}

	private int emptyCell() {
		int cell = 0;
		while (mCells[cell] != mCells.length - 1) {
			cell++;
		}
		return cell;
	}

	private boolean isBeside(int cell, int other) {
		int rows = Math.abs(cell / mTileCount - other / mTileCount);
		int columns = Math.abs(cell % mTileCount - other % mTileCount);
		return rows + columns == 1;
	}

	private void swap(int cell, int other) {
		int tile = mCells[cell];
		mCells[cell] = mCells[other];
		mCells[other] = tile;
	}

	private boolean isSolved() {
		for (int cell = 0; cell < mCells.length; cell++) {
			if (mCells[cell] != cell) {
				return false;
			}
		}
		return true;
	}
}
