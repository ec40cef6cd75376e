// Stand-in support for Android's launcher (not app code): Robolectric's Camera shadow, which also
// keeps the camera whose preview is running, so that the launcher's ["scan", text] can hand that
// camera a preview frame.
package standin;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class LauncherCamera extends ShadowCamera {
	/** The camera whose preview runs now, or null. */
	static Camera previewing;

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void startPreview() {
		super.startPreview();
		previewing = camera;
	}

	@Implementation
	@Override
	protected void stopPreview() {
		super.stopPreview();
		if (previewing == camera) {
			previewing = null;
		}
	}
}
