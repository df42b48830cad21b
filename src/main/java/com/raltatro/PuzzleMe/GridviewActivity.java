/*
 * Lists the three built-in pictures as framed thumbnails in a grid and checks the one at the int
 * extra "position", which is 0 when the extra is absent. A click starts the puzzle screen with
 * that index as extra "id" and "flag" true, then finishes this screen.
 */
package com.raltatro.PuzzleMe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the built-in pictures, the one at extra "position" selected; picking one starts a round
 * on it.
 */
public class GridviewActivity extends Activity implements AdapterView.OnItemClickListener {
	private Integer[] mThumbIds = { R.drawable.pic1, R.drawable.pic2, R.drawable.pic3, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ArrayAdapter<Integer>(this, 0, mThumbIds) {
			// The grid passes back a recycled ImageView when it has one, so the frame, padding and
			// 100 px height are set only on new views and only the picture changes per position;
			// because getView is overridden, the layout resource 0 is never inflated.
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(GridviewActivity.this);
					imageView.setLayoutParams(new GridView.LayoutParams(
							GridView.LayoutParams.MATCH_PARENT, 100));
					imageView.setPadding(6, 6, 6, 6);
					imageView.setBackgroundResource(R.drawable.thumb_frame);
				}
				imageView.setImageResource(mThumbIds[position]);
				return imageView;
			}
		});
		gridview.setItemChecked(getIntent().getIntExtra("position", 0), true);
		gridview.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ZackPuzzleMain.class);
		intent.putExtra("id", position);
		intent.putExtra("flag", true);
		startActivity(intent);
		finish();
	}
}
