/*
 * Overlay screen that paints hints onto a 480x800 bitmap and uses it as the "rect" layout's
 * background. It draws two white L-shaped arrows with triangular heads and hint text beside each.
 * The overlay closes when the close image is tapped.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MovieFragmentTutorial extends Activity
{
	@Override
	public void setFinishOnTouchOutside(boolean finish)
	{
		super.setFinishOnTouchOutside(finish);
    }
	
	/**
	 * Filled from the canvas, so they always match the bitmap: 480 and 800.
	 */
	int width,height;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape);
        
        ImageView i = (ImageView)findViewById(R.id.close);
        i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        

		// All coordinates below are in this bitmap's pixels, not the screen's.
		Bitmap bg = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		 
	     Canvas canvas = new Canvas(bg);
	     width = canvas.getWidth();
	     height = canvas.getHeight();
		    Paint circlePaint = new Paint();
		    circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		    circlePaint.setAntiAlias(true);
		    circlePaint.setStrokeWidth(1);
		    circlePaint.setColor(Color.WHITE);
		    circlePaint.setAntiAlias(true); 

		    
		    Path arrowPath = new Path();
		    // ht is used as x and wt as y. With width 480 this gives x 450, y 178, so the first
		    // arrow rises from (450,178) to (450,65), runs left to (330,178), and ends in a head
		    // at (330,178), (350,168), (350,188).
		    int ht = width-30,wt=58+120,st=65;
		    Log.d("",""+ht);
		    arrowPath.moveTo(ht,wt);
		    arrowPath.lineTo(ht, st);
		    arrowPath.moveTo(ht,wt);
		    arrowPath.lineTo(ht-120,wt);
		    arrowPath.moveTo(ht-120,wt);
		    arrowPath.lineTo(ht-100,wt-10);
		    arrowPath.lineTo(ht-100,wt+10);
		    arrowPath.close(); 
		    
		    Paint paint = new Paint();
		    paint.setColor( Color.WHITE); 
		    paint.setTextSize (21);
		    paint.setAntiAlias(true);
		    
		    // Hint text sits near the first arrow's horizontal bar, baselines at y 188 and 215.
		    canvas.drawText("Search for various", 120,  wt+10, paint);
		    canvas.drawText("movies here ( Hindi etc)", 90,  wt+37, paint);
		    
		    
		    // Second arrow: x 410, y 800-220 = 580, end y 690. It runs down to (410,690), left to
		    // (310,580), with a head at (310,580), (330,570), (330,590).
		    ht = width-70;
		    wt = height-62-158;
		    st = height-110;
		    Log.d("",""+ht);
		    arrowPath.moveTo(ht,wt);
		    arrowPath.lineTo(ht,st);
		    
		    arrowPath.moveTo(ht,wt);
		    arrowPath.lineTo(ht-100,wt);
		    arrowPath.moveTo(ht-100,wt);
		    arrowPath.lineTo(ht-80,wt-10);
		    arrowPath.lineTo(ht-80,wt+10);
		    arrowPath.close(); 
		    
		    Paint paint2 = new Paint();
		    paint2.setColor( Color.WHITE); 
		    paint2.setTextSize (16);
		    paint2.setAntiAlias(true);
		    
		    canvas.drawText("Apply Filters here", 100,wt+10, paint);
		    
		    // Both arrows share one path and are painted in a single call, after the text.
		    canvas.drawPath(arrowPath, circlePaint);
		    
		    // The finished bitmap becomes this layout's background.
		    LinearLayout ll = (LinearLayout)findViewById(R.id.rect);
	        ll.setBackgroundDrawable(new BitmapDrawable(bg));		
   	 	}

	
}
