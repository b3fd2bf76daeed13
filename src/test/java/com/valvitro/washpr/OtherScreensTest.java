/*
 * Checks three other screens. StoreMapActivity shows the user's position and store markers and
 * follows a new location. AboutWashPR shows the version and closes. IntoMechantsActivity picks a
 * photo, scales it down and saves. The map test sets the position on MainApplication before
 * building the map screen, which reads it. The photo test answers the screen's pick-content intent
 * with a file written on the test machine.
 */
package com.valvitro.washpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.example.activity.AboutWashPR;
import com.example.activity.MainApplication;
import com.example.map.StoreMapActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OtherScreensTest extends AppTest {
	@Test
	public void mapShowsPositionAndOneMarkerPerStore() throws Exception {
		login();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.curLat = 31.19;
		app.curLon = 121.44;
		Activity map = Robolectric.buildActivity(StoreMapActivity.class).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Markers are added once the stores are loaded, so the test waits for three overlays. The
		// first overlay sits at the user's latitude.
		waitFor(() -> baiduMap.getOverlays().size() == 3);
		assertEquals(31.19, baiduMap.getLocationData().latitude, 1e-9);
		assertEquals(31.19, ((MarkerOptions) baiduMap.getOverlays().get(0)).position.latitude, 1e-9);

		BDLocation moved = new BDLocation();
		moved.setLatitude(31.23);
		moved.setLongitude(121.53);
		// A new location passed through mapSetPosImpl moves both the map centre and the location
		// marker.
		app.mapSetPosImpl.SetLocation(moved);
		assertEquals(121.53, baiduMap.getMapStatus().target.longitude, 1e-9);
		assertEquals(31.23, baiduMap.getLocationData().latitude, 1e-9);
		// After clear() the overlays come back to three, so the screen redraws the markers itself.
		baiduMap.clear();
		waitFor(() -> baiduMap.getOverlays().size() == 3);
	}

	@Test
	public void aboutShowsVersion() {
		Activity about = Robolectric.buildActivity(AboutWashPR.class).setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.iv_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void merchantPhotoIsPickedAndShownResized() throws Exception {
		File png = File.createTempFile("shop", ".png");
		// A 300x200 image is written so the shown size can be checked. Scaling by 0.4 gives
		// 300×0.4 = 120 and 200×0.4 = 80, which keeps the aspect ratio.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		Activity merchant = Robolectric.buildActivity(IntoMechantsActivity.class).setup().get();
		ImageView photo = (ImageView) merchant.findViewById(R.id.open_camera);
		photo.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(merchant).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(merchant).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(120, shown.getWidth());
		assertEquals(80, shown.getHeight());

		// A cancelled pick leaves the same bitmap object in place rather than clearing or
		// replacing it.
		shadowOf(merchant).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertSame(shown, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		merchant.findViewById(R.id.save).performClick();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(merchant.isFinishing());
	}
}
