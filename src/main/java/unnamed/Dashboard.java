package unnamed;

import com.renderedideas.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The touch controls: the wheel on the left; on the right the pedal (dashboardPos), the brake
 * (steerLeftPos), the drive direction switch (brakePos) and the look-back camera (gearPos).
 */
public final class Dashboard {
    // -500 to 500; 400 is full lock
    int wheelAngle;
    int score;
    boolean active;
    private int route;

    Bitmap needle;
    Bitmap[] needleFrames;
    Bitmap dashboardImage;
    Bitmap dashboardAltImage;
    Bitmap steerLeftImage;
    Bitmap steerLeftAltImage;
    Bitmap brakeImage;
    Bitmap steerRightImage;
    Bitmap gearImage;

    IntPoint steerCenter;
    IntPoint dashboardPos;
    IntPoint steerLeftPos;
    IntPoint steerRightPos;
    IntPoint brakePos;
    IntPoint gearPos;

    Dashboard() {
        needleFrames = new Bitmap[5];
        for (int i = 0; i < needleFrames.length; i++) {
            needleFrames[i] = new Bitmap("images/gameplay/dashboard/wheel_" + i + ".png");
        }
        needle = needleFrames[2];
        dashboardImage = new Bitmap("images/gameplay/dashboard/pedal.png");
        dashboardAltImage = new Bitmap("images/gameplay/dashboard/pedal_down.png");
        steerLeftImage = new Bitmap("images/gameplay/dashboard/brake.png");
        steerLeftAltImage = new Bitmap("images/gameplay/dashboard/brake_down.png");
        brakeImage = new Bitmap("images/gameplay/dashboard/drive.png");
        steerRightImage = new Bitmap("images/gameplay/dashboard/reverse.png");
        gearImage = new Bitmap("images/gameplay/dashboard/camera.png");

        steerCenter = new IntPoint(10, Screen.height - needle.getHeight() - 10);
        dashboardPos = new IntPoint(Screen.width - dashboardImage.getWidth() - 5, Screen.height - dashboardImage.getHeight() - 5);
        steerLeftPos = new IntPoint(dashboardPos.x - steerLeftImage.getWidth() - 10, Screen.height - steerLeftImage.getHeight() - 5);
        brakePos = new IntPoint(dashboardPos.x, dashboardPos.y - brakeImage.getHeight() - 10);
        gearPos = new IntPoint(Screen.width - gearImage.getWidth() - 5, brakePos.y - gearImage.getHeight() - 20);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // Shows the drive direction: 0 forward, 1 reverse.
    public void setMapIndex(int index) {
        route = index;
    }

    public void render(Graphics g) {
        int frame = (wheelAngle + 500) * (needleFrames.length - 1) / 1000;
        Bitmap.drawBitmap(g, needleFrames[frame], steerCenter.x, steerCenter.y);
        boolean pedal = GameplayScreen.tiltRight || GameplayScreen.tiltLeft;
        Bitmap.drawBitmap(g, pedal ? dashboardAltImage : dashboardImage, dashboardPos.x, dashboardPos.y);
        Bitmap.drawBitmap(g, GameplayScreen.controls.accelerating ? steerLeftAltImage : steerLeftImage, steerLeftPos.x, steerLeftPos.y);
        Bitmap.drawBitmap(g, route == 0 ? brakeImage : steerRightImage, brakePos.x, brakePos.y);
        Bitmap.drawBitmap(g, gearImage, gearPos.x, gearPos.y);
    }
}
