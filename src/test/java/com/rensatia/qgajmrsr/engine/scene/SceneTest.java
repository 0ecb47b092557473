/*
 * Checks two jobs of Scene: its state picks the screen to show, and sliding states draw two
 * screens. Resource ids are resolved to sprites and fonts whose frames share textures through the
 * texture loader, which uploads them to a GL context and uploads them again after invalidation.
 */
package com.rensatia.qgajmrsr.engine.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.screen.Screen;
import com.rensatia.qgajmrsr.gl.HeadlessGL;
import com.tdyjrs.drvcrdqv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	/**
	 * Names of the screens in the order they were drawn.
	 */
	private final List<String> drawn = new ArrayList<String>();

	private Screen screen(String name) {
		return new Screen() {
			@Override
			public void draw(GL10 gl) {
				drawn.add(name);
			}
		};
	}

	@Test
	public void theStatePicksTheScreenAndASlideDrawsBoth() {
		Scene scene = new Scene(null);
		Screen menu = screen("menu");
		scene.addScene(1, menu);
		scene.addScene(8, screen("store"));
		scene.setState(1);
		assertSame(menu, scene.getCurrentScreen());
		// State 15 draws the menu and then the store.
		scene.setState(15);
		scene.getCurrentScreen().draw(null);
		assertEquals(List.of("menu", "store"), drawn);
		// closing a finished round for a screen shows that screen
		scene.removeScene(1);
		assertSame(menu, scene.getCurrentScreen());
		// No screen is registered for state 3, so there is none to show.
		scene.setState(3);
		assertNull(scene.getCurrentScreen());
	}

	@Test
	public void spriteIdsResolveToTheirFrames() {
		Scene scene = new Scene(Robolectric.buildActivity(Activity.class).get());
		Sprite title = scene.getSprite(786434);
		assertEquals(800, title.width, 0);
		assertEquals(480, title.height, 0);
		Sprite button = scene.getSprite(786446);
		// The id one above gives another frame, 180 wide.
		Sprite pressed = scene.getSprite(786446 + 1);
		assertEquals(180, pressed.width, 0);
		assertEquals(200, scene.getFont(2883588).width, 0);
		// A plain drawable resource id resolves too, to a sprite 80 wide.
		assertEquals(80, scene.getSprite(R.drawable.weapgun).width, 0);
		HeadlessGL gl = new HeadlessGL();
		scene.getTextureLoader().load(gl.gl);
		// a new sprite shares its frame's texture
		assertSame(button.frame, scene.getSprite(786446).frame);
		// Five textures, one for each of the five sprites and fonts asked for.
		assertEquals(5, gl.textures.size());
		// a new GL context: every frame is uploaded again
		HeadlessGL next = new HeadlessGL();
		scene.getTextureLoader().invalidate();
		scene.getTextureLoader().load(next.gl);
		assertEquals(5, next.textures.size());
	}
}
