/*
 * Lets the user pick an image from the device's content providers and shows it in the tappable
 * image view. Tapping that view starts the picker, and onActivityResult receives the chosen item,
 * resolves its path through ImageUtil and displays a resized bitmap. The save button only shows a
 * toast and closes the screen, while the back button and the back text just close it.
 */
package com.valvitro.washpr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.ImageUtil;

public class IntoMechantsActivity extends Activity implements View.OnClickListener{
	private Button back, save;
	private ImageView open_camera;
	private Bitmap img;
	private String path = null;
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Request code passed to startActivityForResult; onActivityResult compares against it to know
	 * the result came from the picker.
	 */
	private final int IMAGE_CODE = 0; 
	private TextView to_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intomechants);
		initViews();
	}
	
	private void initViews(){
		open_camera = (ImageView) findViewById(R.id.open_camera);
		save = (Button) findViewById(R.id.save);
		back = (Button) findViewById(R.id.back);
		open_camera.setOnClickListener(this);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		to_back = (TextView) findViewById(R.id.to_back);
		to_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_back:
			finish();
			break;
		case R.id.open_camera:
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);  
	        getAlbum.setType(IMAGE_TYPE);  
	        startActivityForResult(getAlbum, IMAGE_CODE);  
			break;
		case R.id.save:
			Toast.makeText(this, "保存成功！", Toast.LENGTH_LONG).show();
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Cancelling the picker yields a result other than RESULT_OK, and returning here leaves
        // the image view unchanged.
        if (resultCode != RESULT_OK) {  
            Log.e("111", "ActivityResult resultCode error");  
            return;  
        }  
        Uri imgurl;  
        Bitmap bm; 
        if (requestCode == IMAGE_CODE) {  
            // Any failure while resolving the path or decoding the bitmap is only logged, so the
            // previous image stays in place.
            try {  
                imgurl = data.getData();  
                path = ImageUtil.getAlbumImagePath(this, imgurl);  
                bm = ImageUtil.getResizedBitmap(path, 120);  
                open_camera.setImageBitmap(bm);   
            } catch (Exception e) {  
                Log.e("111", e.toString());  
            }  
        }
	}
}
