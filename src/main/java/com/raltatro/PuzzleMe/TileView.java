package com.raltatro.PuzzleMe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * A square grid of picture tiles with one empty cell, measured and painted at the size it was
 * given. mCells[cell] is the tile in that cell; the last tile is the empty one.
 */
public class TileView extends View {
	public interface PuzzleCallBack {
		void gameOverCallBack();
	}

	protected PuzzleCallBack mPuzzleCallBack;
	protected int mTileCount;
	protected int mWidth;
	protected int mHeight;
	protected Bitmap[] mTiles;
	protected int[] mCells;

	public TileView(Context context) {
		super(context);
	}

	public void setPuzzleCallBack(PuzzleCallBack callback) {
		mPuzzleCallBack = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The colour of the empty cell.
		canvas.drawColor(Color.DKGRAY);
		if (mCells == null) {
			return;
		}
		int tileWidth = mWidth / mTileCount;
		int tileHeight = mHeight / mTileCount;
		for (int cell = 0; cell < mCells.length; cell++) {
			if (mCells[cell] != mCells.length - 1) {
				canvas.drawBitmap(mTiles[mCells[cell]], (cell % mTileCount) * tileWidth,
						(cell / mTileCount) * tileHeight, null);
			}
		}
	}
}
