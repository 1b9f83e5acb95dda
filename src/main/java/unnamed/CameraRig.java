package unnamed;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public final class CameraRig {
    Camera camera;
    static Transform cameraTransform;
    // Added to the car's heading: 180 looks back.
    int heading;
    int frameCount;

    CameraRig() {
        camera = new Camera();
        // The aspect ratio is taken from the screen size at construction.
        camera.setPerspective(60.0F, (float) Screen.width / Screen.height, 0.05F, 30.0F);
        cameraTransform = new Transform();
    }

    // Behind the car and above it, looking along its heading.
    public void update() {
        Controls car = GameplayScreen.controls;
        cameraTransform.setIdentity();
        cameraTransform.postTranslate(car.x, 0.0F, car.z);
        cameraTransform.postRotate(car.angle + heading, 0.0F, 1.0F, 0.0F);
        // These steps apply in the turned frame: 0.5 up and 0.9 along +z, then a 20-degree
        // downward tilt.
        cameraTransform.postTranslate(0.0F, 0.5F, 0.9F);
        cameraTransform.postRotate(-20.0F, 1.0F, 0.0F, 0.0F);
        frameCount++;
    }
}
