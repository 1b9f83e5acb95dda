package unnamed;

import com.renderedideas.platform.Bitmap;

/**
 * The player's car. GameplayScreen.velocity is its speed (-1 to 1) and steerAmount its steering.
 */
public final class Controls extends GameObject {
    // world units per frame at full speed
    private static final float SPEED = 0.06F;
    // degrees per frame at full lock and full speed
    private static final float TURN = 4.0F;

    // drive direction: 0 forward, 1 reverse
    static int direction;
    boolean braking;
    float x;
    float z;

    Bitmap gasPedalImage;
    Bitmap brakePedalImage;
    Bitmap steeringImage;
    Bitmap handbrakeImage;
    Bitmap shifterImage;
    static Bitmap fuelIcon;
    static Bitmap fuelGauge;
    static Bitmap speedGauge;
    static Bitmap mapButton;

    Controls() {
        model = new Model("/models/car/", null, null, null, Model.createColor(0.8F, 0.1F, 0.1F), null, false);
        // 0 percent is left out, so the car's footprint covers its whole model.
        hitboxWidth = 0;
        hitboxDepth = 0;
    }

    // The start place and heading of the level.
    void add(float x, float z, int angle) {
        this.x = x;
        this.z = z;
        place(209, model, x, z, angle);
        // Every level starts in forward drive, and the dashboard shows it.
        direction = 0;
        GameplayScreen.dashboard.setDirection(direction);
        SoundManager.play(Sounds.carStart);
    }

    static void switchDirection() {
        direction = (direction + 1) % 2;
    }

    // The pedal drives the way the direction switch is set.
    void accelerate() {
        if (direction == 0) {
            GameplayScreen.drivingForward = true;
        } else {
            GameplayScreen.drivingBackward = true;
        }
    }

    void brake() {
        braking = true;
    }

    public final boolean collided() {
        return false;
    }

    public final void update() {
        float speed = GameplayScreen.velocity;
        float lastAngle = angle;
        // Example: speed 1, deltaTime 1 (a 40 ms frame) and full steer move the car 0.06 units and
        // turn it 4 degrees. Negative speed reverses both.
        float step = speed * GameplayScreen.deltaTime;
        float heading = lastAngle - GameplayScreen.steerAmount * TURN * step;
        float nextX = x - GeometryMath.sin(heading) * SPEED * step;
        float nextZ = z - GeometryMath.cos(heading) * SPEED * step;
        // The candidate pose is applied before the footprint is built. x and z keep the last good
        // spot until the check passes.
        place(typeId, model, nextX, nextZ, heading);
        Vertex[] footprint = ShapeBuilder.build(this);
        if (World.instance.hit(footprint) || offGround(footprint)) {
            // Blocked: the car goes back to its last pose. Below half speed, in either direction,
            // it is a bump; otherwise the game ends.
            place(typeId, model, x, z, lastAngle);
            if (Math.abs(speed) < 0.5F) {
                // a bump: the car stops for a moment
                SoundManager.play(Sounds.normalCrash);
                Environment.messageQueue.post("Bump!", 1000);
                GameplayScreen.velocity = 0.0F;
                GameplayScreen.startRecovery(1000);
            } else {
                GameplayScreen.instance.endGame(1);
                SoundManager.play(Sounds.majorCrash);
            }
            return;
        }
        x = nextX;
        z = nextZ;
        // Parking counts only when the car is nearly stopped and its centre lies inside a spawner
        // barrier.
        if (Math.abs(speed) < 0.02F) {
            Vertex centre = new Vertex(x, z);
            for (int i = 0; i < LevelLoader.spawner.size(); i++) {
                if (GeometryMath.isPointInPolygon(centre, ((Barrier) LevelLoader.spawner.get(i)).shape)) {
                    // parked: the level is cleared; after the last map the completion messages
                    SoundManager.stopAll();
                    GameplayScreen.inMenuMode = true;
                    // State 102 when a next map exists, 108 after the last map.
                    GameplayScreen.state = GameManager.mapShips(LevelLoader.mapIndex + 1) ? 102 : 108;
                    return;
                }
            }
        }
    }

    /**
     * Footprint x and y are tested against the ground's x and z sizes, centred on the origin. A
     * ground 20 wide allows |x| up to 10.
     */
    private static boolean offGround(Vertex[] footprint) {
        float[] ground = GameplayScreen.instance.groundModel.size;
        for (int i = 0; i < footprint.length; i++) {
            if (Math.abs(footprint[i].x) > ground[0] / 2 || Math.abs(footprint[i].y) > ground[2] / 2) {
                return true;
            }
        }
        return false;
    }
}
