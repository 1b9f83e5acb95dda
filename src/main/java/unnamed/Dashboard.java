/*
 * Draws the touch controls from their images. The wheel frame comes from wheelAngle, and the pedal
 * and brake are drawn pressed while GameplayScreen reports driving or Controls reports braking.
 * Also drawn are the drive or reverse sign and the look-back button. Positions are worked out once
 * from Screen.width and Screen.height when built.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The touch controls: the wheel on the left; on the right the pedal, the brake, the
 * drive direction switch and the look-back camera.
 */
public final class Dashboard {
    // -500 to 500; 400 is full lock
    int wheelAngle;
    int score;
    boolean active;
    private int direction;

    Bitmap wheel;
    Bitmap[] wheelFrames;
    Bitmap pedalImage;
    Bitmap pedalDownImage;
    Bitmap brakeImage;
    Bitmap brakeDownImage;
    Bitmap driveImage;
    Bitmap reverseImage;
    Bitmap cameraImage;

    IntPoint wheelPos;
    IntPoint pedalPos;
    IntPoint brakePos;
    IntPoint steerRightPos;
    IntPoint switchPos;
    IntPoint cameraPos;

    Dashboard() {
        // Frame 0 is for wheelAngle -500, frame 2 for 0 and frame 4 for 500.
        wheelFrames = new Bitmap[5];
        for (int i = 0; i < wheelFrames.length; i++) {
            wheelFrames[i] = new Bitmap("images/gameplay/dashboard/wheel_" + i + ".png");
        }
        wheel = wheelFrames[2];
        pedalImage = new Bitmap("images/gameplay/dashboard/pedal.png");
        pedalDownImage = new Bitmap("images/gameplay/dashboard/pedal_down.png");
        brakeImage = new Bitmap("images/gameplay/dashboard/brake.png");
        brakeDownImage = new Bitmap("images/gameplay/dashboard/brake_down.png");
        driveImage = new Bitmap("images/gameplay/dashboard/drive.png");
        reverseImage = new Bitmap("images/gameplay/dashboard/reverse.png");
        cameraImage = new Bitmap("images/gameplay/dashboard/camera.png");

        // The wheel sits 10 pixels from the left and bottom and the pedal 5 from the right and
        // bottom. The brake is 10 left of the pedal, the switch 10 above it, and the camera button
        // at the right edge 20 above the switch.
        wheelPos = new IntPoint(10, Screen.height - wheel.getHeight() - 10);
        pedalPos = new IntPoint(Screen.width - pedalImage.getWidth() - 5, Screen.height - pedalImage.getHeight() - 5);
        brakePos = new IntPoint(pedalPos.x - brakeImage.getWidth() - 10, Screen.height - brakeImage.getHeight() - 5);
        switchPos = new IntPoint(pedalPos.x, pedalPos.y - driveImage.getHeight() - 10);
        cameraPos = new IntPoint(Screen.width - cameraImage.getWidth() - 5, switchPos.y - cameraImage.getHeight() - 20);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // Shows the drive direction: 0 forward, 1 reverse.
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void render(Graphics g) {
        // Integer division maps -500 to 500 onto frames 0 to 4: an angle of 0 gives 500*4/1000 =
        // 2, and full lock 400 gives 3600/1000 = 3. wheelAngle must stay in that range or the
        // index leaves the array.
        int frame = (wheelAngle + 500) * (wheelFrames.length - 1) / 1000;
        Bitmap.drawBitmap(g, wheelFrames[frame], wheelPos.x, wheelPos.y);
        boolean pedal = GameplayScreen.drivingForward || GameplayScreen.drivingBackward;
        Bitmap.drawBitmap(g, pedal ? pedalDownImage : pedalImage, pedalPos.x, pedalPos.y);
        Bitmap.drawBitmap(g, GameplayScreen.controls.braking ? brakeDownImage : brakeImage, brakePos.x, brakePos.y);
        Bitmap.drawBitmap(g, direction == 0 ? driveImage : reverseImage, switchPos.x, switchPos.y);
        Bitmap.drawBitmap(g, cameraImage, cameraPos.x, cameraPos.y);
    }
}
