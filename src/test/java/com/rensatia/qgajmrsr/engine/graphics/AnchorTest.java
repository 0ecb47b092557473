/*
 * Checks that Anchor places a sprite so that a point given in fractions of its own size lands on a
 * point of a parent sprite or of the whole scene, with origin and scale taken into account.
 */
package com.rensatia.qgajmrsr.engine.graphics;

import static org.junit.Assert.assertEquals;

import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Callback;
import com.rensatia.qgajmrsr.engine.scene.Scene;

import org.junit.Test;

public class AnchorTest {
	private static Sprite sprite(float w, float h) {
		return new Sprite(new Callback.Frame(1, w, h));
	}

	@Test
	public void putsThePointOfTheDrawableOnThePointOfTheTarget() {
		Sprite parent = sprite(100, 50);
		// With its centre at (250, 125), the 100 by 50 parent spans x 200 to 300 and y 100 to 150.
		parent.setAnchoredPosition(0.5f, 0.5f, 250, 125);
		Sprite child = sprite(20, 10);
		child.setOrigin(0.5f, 0.5f);
		// the child's bottom left on the parent's top right
		Anchor.align(child, 0, 0, parent, 1, 1);
		// The child's bottom left goes on (300, 150), and its centred origin puts the child's
		// position half its 20 by 10 size further on: (310, 155).
		assertEquals(310, child.x, 1e-3);
		assertEquals(155, child.offsetY, 1e-3);

		// against the scene, with the child's scale
		child.setOrigin(0, 0);
		child.setScale(2);
		Anchor.attach(child, 1, 1, new Scene(null), 1, 1);
		// Scale 2 makes the child 40 by 20, and with origin 0 its top right on the scene's corner
		// puts it at WIDTH - 40 and HEIGHT - 20.
		assertEquals(Scene.WIDTH - 40, child.x, 1e-3);
		assertEquals(Scene.HEIGHT - 20, child.offsetY, 1e-3);
	}
}
