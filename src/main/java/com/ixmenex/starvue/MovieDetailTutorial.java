/*
 * Full-screen overlay for the movie detail screen. It shows the movie_detail_tutorial layout,
 * closes when the close image is tapped, and sets an empty 480x800 bitmap as the background of the
 * "rect" layout.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MovieDetailTutorial extends Activity
{
	/**
	 * Only forwards to the base class.
	 */
	@Override
	public void setFinishOnTouchOutside(boolean finish)
	{
		super.setFinishOnTouchOutside(finish);
    }
	

	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail_tutorial);
        
        ImageView i = (ImageView)findViewById(R.id.close);
        i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
		 // Nothing is drawn on this bitmap, so it serves only as a blank 480x800 background.
		 Bitmap bg = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		 LinearLayout ll = (LinearLayout)findViewById(R.id.rect);
         ll.setBackgroundDrawable(new BitmapDrawable(bg));

		 
	}

	
}
