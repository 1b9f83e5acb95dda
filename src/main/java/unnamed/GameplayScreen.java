/*
 * Runs one level of a 3D driving game as a state machine held in the static state field: loading
 * (106), running (101), paused (104), level cleared (102), game over (103), confirm dialog (107)
 * and completion messages (108). updateFrame advances the current state each frame and render
 * draws it. The key and pointer handlers turn input into shared static flags and a dashboard wheel
 * angle, and updateFrame turns those into steerAmount and velocity. The constructor prepares only
 * the loading screen; a later loading frame calls loadScene to build the 3D scene, sounds, bitmaps
 * and hit areas, then loads the level. The three overlays share one slide animation built on
 * moveTowards, and a menu choice runs only after the board has slid back out. releaseResources
 * releases sounds, models and lights and nulls the shared references.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;
import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.Sound;
import com.renderedideas.platform.SoundPool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;

/**
 * Most running-game values are static so that Dashboard, Controls, CameraRig and the level code
 * can read them without holding a reference to this screen.
 */
public final class GameplayScreen extends BaseScreen {

    /**
     * Assigned in loadScene, not in the constructor, so it stays unset until the first loading
     * frame has run.
     */
    public static GameplayScreen instance;

    // 101 running, 102 level cleared, 103 game over, 104 paused,
    // 106 loading, 107 confirm dialog, 108 completion messages
    public static int state;

    /**
     * Copy of the per-frame delta after updateFrame has capped it at 2, for other classes to read.
     */
    public static float deltaTime = 0.0f;

    /**
     * While true, updateFrame leaves velocity untouched, so pedal input is ignored until
     * recoveryDuration milliseconds have passed since recoveryStartTime.
     */
    private static boolean recovering = false;
    private static long recoveryStartTime = 0;
    /**
     * Set only by startRecovery and read by updateFrame.
     */
    private static int recoveryDuration;
    private Graphics3D graphics3D = null;
    private Light light;
    public Background background;

    private Environment environment;

    public static Dashboard dashboard;

    public static CameraRig camera;

    public static Controls controls;

    Model groundModel;
    Model boundaryModel;
    /**
     * Wheel angle divided by 400 and limited to the range -1 to 1; it is recomputed every running
     * frame.
     */
    public static float steerAmount = 0.0f;
    /**
     * Eased toward 1 when driving forward, -1 when driving backward and 0 otherwise, so it stays
     * within -1 to 1.
     */
    public static float velocity = 0.0f;

    public static boolean steerLeft;

    public static boolean steerRight;
    public static boolean drivingForward;
    public static boolean drivingBackward;
    /**
     * True while a pointer that started in the left half of the screen is turning the wheel; it
     * stops the wheel from re-centring on its own.
     */
    public static boolean draggingSteer = false;
    /**
     * Last position of the steering pointer; each drag event applies only the movement since this
     * point and then overwrites it.
     */
    private IntPoint dragStart = null;
    /**
     * Id of the pointer that owns the wheel drag, or -1 when there is none; releasing this pointer
     * ends the drag without clearing pedal flags.
     */
    private int dragPointerId = -1;
    /**
     * Shared by the key and touch paths, so a direction switch from either input blocks both for
     * 500 ms.
     */
    private long lastSwitchTime = 0;
    public static boolean inputActive = false;// true while a steering key is held

    // Menu button positions: hidden, then shown
    private Vector2 resumeHidden = new Vector2(400, -26);
    /**
     * Each hidden/shown pair is a start and an end point for moveTowards, and the buttons slide
     * along the line between them. For resume the distance is about 152 pixels (151 across, 20
     * down).
     */
    private Vector2 retryHidden = new Vector2(405, -1);
    private Vector2 mapHidden = new Vector2(411, 22);
    private Vector2 quitHidden = new Vector2(450, 47);
    private Vector2 resumeShown = new Vector2(249, -6);
    private Vector2 retryShown = new Vector2(255, 19);
    private Vector2 mapShown = new Vector2(260, 44);
    private Vector2 quitShown = new Vector2(266, 69);
    /**
     * Its x is 14% of the screen width and is the base for each button's slide speed in
     * handleMenuSelection.
     */
    private IntPoint menuSize;
    /**
     * True while an overlay is opening or shown, false while it is closing. moveTowards reads it
     * to choose its 70% or 45% threshold, and updateFrame and handleMenuSelection read it to
     * choose a direction.
     */
    static boolean inMenuMode;

    private Vector2 resumeButtonPos;
    private Vector2 retryButtonPos;
    private Vector2 mapButtonPos;
    private Vector2 quitButtonPos;

    /**
     * Each array holds four corner points passed to GameManager.isTapOn. The same four arrays
     * serve all three overlays, so the first button means resume, next level or retry depending on
     * the state.
     */
    private Hotspot[] resumeButtonArea;
    private Hotspot[] retryButtonArea;
    private Hotspot[] mapButtonArea;
    private Hotspot[] quitButtonArea;

    private Hotspot touchPoint = new Hotspot(0, 0);

    private Bitmap pauseIcon;
    private Bitmap mapIcon;
    private Bitmap resumeIcon;
    private Bitmap retryIcon;
    private Bitmap quitIcon;
    private Bitmap pausedIcon;
    private Bitmap nextLevelIcon;
    private Bitmap loadingImage;
    private Bitmap levelClearedIcon;
    private Bitmap crashRetryIcon;
    private Bitmap carImage;
    private Bitmap crashedIcon;
    private Bitmap timeOverIcon;

    private IntPoint pauseIconPos;
    private IntPoint boardSpeed;
    private Vector2 carHiddenPos;
    private Vector2 carShownPos;
    private Vector2 carPos;
    private IntPoint carOffset;
    private Vector2 screenHidden;
    /**
     * Current top-left corner of the grey overlay board. It travels between screenHidden, which
     * sits 30% of a screen height above the top edge, and screenShown at the origin.
     */
    private Vector2 screenPos;
    private Vector2 screenShown;
    /**
     * Action to run once the overlay has closed: 0 resume, 1 and 6 restart, 2 map, 3 quit, 4 next
     * level, 7 and 8 back to paused, and -1 or 5 nothing.
     */
    private int menuChoice;

    //Loading Screen
    float loadProgressMax = 0f;
    /**
     * Width in pixels of the white bar drawn in loading stage 1, stepped from 2% up to 100% of
     * loadProgressMax as loadScene proceeds.
     */
    private float loadProgress;
    float fadeProgress = 0f;
    /**
     * 1 means the next load builds the whole scene through loadScene; 2 means only
     * LevelLoader.loadLevel runs, which is used for restart and next level.
     */
    private int loadingStage = 1;
    /**
     * Starts 1% right of and 1% below the black outer frame, which sits at 10% of the width and
     * 87% of the height, so the white bar is inset inside it.
     */
    private IntPoint loadingBarPos = new IntPoint(11 * Screen.width / 100, (int) (88f * Screen.height) / 100);

    // Completion messages
    private String[] messages = new String[5];

    //Timer
    private double lastTimerTick; // in milliseconds, used as base time for timer
    /**
     * 1 shows the crashed banner on the game-over overlay; any other value, including the 2 passed
     * when the timer runs out, shows the time-over banner.
     */
    private int gameOverReason;
    /**
     * loadScene points this at the same Vector2 object as screenPos, so the banner icon moves with
     * the board without any extra updates.
     */
    private Vector2 overlayPos;
    /**
     * Set when a drag is replayed as a press, so that sliding a finger over the camera button does
     * not flip the view on every move event.
     */
    private boolean ignoreNextTap;

    /**
     * Builds only what the loading screen needs. The 3D scene and the level are built later from
     * updateFrame, once a loading frame has been drawn.
     */
    GameplayScreen() {
        // Integer math before the float store: on a 320-pixel-wide screen, 78 * 320 / 100 gives
        // 249.
        loadProgressMax = 78 * Screen.width / 100;
        loadProgress = 0f;
        fadeProgress = 0f;
        loadingImage = new Bitmap("images/gameplay/loading_screen.png");
        state = 106;
        // Cleared here and set true by handleMenuSelection once all menu buttons have finished
        // sliding in.
        Screen.actionReady = false;

        // Only difficulties 1 to 3 fill the five lines, and renderMessages centres each one; the
        // blank entries leave empty rows in the layout.
        if (GameSettings.difficulty == 1) {
            messages[0] = "Well done " + GameManager.playerName;
            messages[1] = "";
            messages[2] = "You have successfully";
            messages[3] = "completed Novice mode.";
            messages[4] = "Try your skills in Expert mode.";
        } else if (GameSettings.difficulty == 2) {
            messages[0] = "Well done " + GameManager.playerName;
            messages[1] = "";
            messages[2] = "You have successfully";
            messages[3] = "completed Expert mode.";
            messages[4] = "Try your skills in Master mode.";
        } else if (GameSettings.difficulty == 3) {
            messages[0] = "Well done " + GameManager.playerName;
            messages[1] = "";
            messages[2] = "You have successfully";
            messages[3] = "completed Master mode.";
            messages[4] = "";
        }
    }

    /**
     * Called once, on the second update in loading stage 1. It creates sounds, the 3D context,
     * light and background, the dashboard, controls, ground and boundary models, bitmaps and hit
     * areas, then loads the level and switches to state 101. Any exception is shown in an error
     * dialog.
     */
    private void loadScene() {
        try {

            // With sound disabled no SoundPool is created; releaseResources checks the same flag
            // before it touches SoundManager.player.
            if (GameManager.soundEnabled) {
                //sound initialization
                SoundManager.player = new SoundPool();
                SoundManager.load(Sounds.accelerateLoop, 100, "/audio/gameplay/car_acceleration_loop.wav", 1);
                SoundManager.load(Sounds.brake, 100, "/audio/gameplay/brake.wav", 1);
                SoundManager.load(Sounds.idleLoop, 100, "/audio/gameplay/car_idle_loop.wav", -1);
                SoundManager.load(Sounds.carStart, 100, "/audio/gameplay/car_start.wav", 1);
                SoundManager.load(Sounds.majorCrash, 100, "/audio/gameplay/major_crash.wav", 1);
                SoundManager.load(Sounds.normalCrash, 100, "/audio/gameplay/normal_crash.wav", 1);
            }

            // Failure to get the 3D context only shows an error dialog, and loading continues, so
            // graphics3D can be left null for the render path.
            try {
                graphics3D = Graphics3D.getInstance();
                //3D stuff init
                camera = new CameraRig();

                light = new Light();
                light.setMode(Light.AMBIENT);
                light.setColor(0xffffff);
                light.setIntensity(10.0f);
                // Graphics3D.getInstance returns a shared object, so the light stays added until
                // releaseResources calls resetLights.
                graphics3D.addLight(light, null);

                background = new Background();
                // The same darkBackground flag also makes the running render skip the ground and
                // boundary models.
                if (Screen.darkBackground) {
                    background.setColor(0xff7d715a);
                } else {
                    background.setColor(0xff3198f7);
                }
            } catch (Exception ezzz) {
                Dialogs.showError("An error has occured. Please restart your phone to play this game.");
            }
            // Each of these steps sets the loading bar width as a share of loadProgressMax; at
            // 100% the bar fills loadProgressMax pixels.
            loadProgress = (loadProgressMax * 2f) / 100f;

            instance = this;

            loadProgress = (loadProgressMax * 10f) / 100f;
            dashboard = new Dashboard();

            loadProgress = (loadProgressMax * 40f) / 100f;
            controls = new Controls();

            loadProgress = (loadProgressMax * 50f) / 100f;

            loadProgress = (loadProgressMax * 55f) / 100f;

            groundModel = new Model("/models/ground/", null, null, null,
                    Model.box(10, 10, 10), Model.box(10, 10, 10), false);

            loadProgress = (loadProgressMax * 90f) / 100f;

            boundaryModel = new Model("/models/boundary/", null, null, null, Model.box(10, 4, 10), Model.box(10, 4, 10), false);

            loadProgress = (loadProgressMax * 91f) / 100f;

            // Turns on perspective-correct texturing for the ground's first appearance.
            groundModel.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);

            environment = new Environment();

            pauseIcon = new Bitmap("images/gameplay/pause/pause.png");
            mapIcon = new Bitmap("images/gameplay/pause/pause_maps.png");
            resumeIcon = new Bitmap("images/gameplay/pause/pause_resume.png");
            retryIcon = new Bitmap("images/gameplay/pause/pause_retry.png");
            quitIcon = new Bitmap("images/gameplay/pause/pause_quit.png");
            pausedIcon = new Bitmap("images/gameplay/pause/paused.png");
            nextLevelIcon = new Bitmap("images/gameplay/levelcleared/clear_next.png");
            levelClearedIcon = new Bitmap("images/gameplay/levelcleared/cleared.png");
            crashRetryIcon = new Bitmap("images/gameplay/crashed/crash_retry.png");
            crashedIcon = new Bitmap("images/gameplay/crashed/crashed.png");
            timeOverIcon = new Bitmap("images/gameplay/crashed/timeover.png");
            carImage = new Bitmap("images/gameplay/car.png");

            loadProgress = (loadProgressMax * 92f) / 100f;

            //
            //Menu Hit Areas
            //
            resumeButtonArea = new Hotspot[4];
            retryButtonArea = new Hotspot[4];
            mapButtonArea = new Hotspot[4];
            quitButtonArea = new Hotspot[4];
            // Fixed pixel coordinates, not scaled by screen size like the board and car positions.
            resumeButtonArea[0] = new Hotspot(249, 27);
            resumeButtonArea[1] = new Hotspot(386, 0);
            resumeButtonArea[2] = new Hotspot(400, 19);
            resumeButtonArea[3] = new Hotspot(254, 50);
            retryButtonArea[0] = new Hotspot(254, 53);
            retryButtonArea[1] = new Hotspot(400, 23);
            retryButtonArea[2] = new Hotspot(400, 44);
            retryButtonArea[3] = new Hotspot(258, 74);
            mapButtonArea[0] = new Hotspot(260, 76);
            mapButtonArea[1] = new Hotspot(400, 48);
            mapButtonArea[2] = new Hotspot(400, 70);
            mapButtonArea[3] = new Hotspot(264, 98);
            quitButtonArea[0] = new Hotspot(266, 102);
            quitButtonArea[1] = new Hotspot(400, 74);
            quitButtonArea[2] = new Hotspot(400, 96);
            quitButtonArea[3] = new Hotspot(271, 122);

            new IntPoint(Screen.width / 2 - Screen.width / 2, -Screen.height);
            boardSpeed = new IntPoint(0, 15);

            //Starting Off Screen
            screenHidden = new Vector2(Screen.width / 2 - Screen.width / 2, -(Screen.height + 30 * Screen.height / 100));
            screenPos = new Vector2(Screen.width / 2 - Screen.width / 2, -(Screen.height + 30 * Screen.height / 100));
            screenShown = new Vector2(Screen.width / 2 - Screen.width / 2, Screen.height / 2 - Screen.height / 2);
            // Replaces the earlier (0, 15): the board now drops 10% of the screen width per frame,
            // for example 32 pixels on a 320-wide screen.
            boardSpeed = new IntPoint(0, 10 * Screen.width / 100);
            // Shared reference, not a copy: every move of screenPos also moves the banner icon.
            overlayPos = screenPos;
            // The car starts one image width left of the screen edge, fully off-screen, and slides
            // in to 7% of the width.
            carHiddenPos = new Vector2(-carImage.getWidth(), 30 * Screen.height / 100);
            carPos = new Vector2(-carImage.getWidth(), 30 * Screen.height / 100);
            carShownPos = new Vector2(7 * Screen.width / 100, 30 * Screen.height / 100);
            carOffset = new IntPoint(10 * Screen.width / 100, 0);

            // Copies, so that moving the current positions never shifts the fixed hidden and shown
            // points.
            resumeButtonPos = new Vector2(resumeHidden);
            retryButtonPos = new Vector2(retryHidden);
            mapButtonPos = new Vector2(mapHidden);
            quitButtonPos = new Vector2(quitHidden);
            menuSize = new IntPoint(14 * Screen.width / 100, 0);

            if (!GameMIDlet.instance.isTouchSupported()) {
                pauseIconPos = new IntPoint(2, 2);
            } else {
                pauseIconPos = new IntPoint(2, 2);
            }
            // Without touch, keys confirm by simulating a tap at the cursor, so the cursor is
            // placed on the first button's first corner.
            if (!GameMIDlet.instance.isTouchSupported()) {
                Screen.cursor.x = (int) resumeButtonArea[0].x;
                Screen.cursor.y = (int) resumeButtonArea[0].y;
            }
            loadProgress = (loadProgressMax * 93f) / 100f;

            //enable multitouch before loading map
            GameMIDlet.instance.enableMultitouch();


            // Multitouch is enabled before the level loads and is disabled again in
            // releaseResources.
            loadProgress = (loadProgressMax * 96f) / 100f;


            LevelLoader.loadLevel();

            loadProgress = (loadProgressMax * 100f) / 100f;

            // Clearing loadingComplete means a later return to state 106 again shows one loading
            // frame before any work.
            Screen.loadingComplete = false;
            inMenuMode = true;
            state = 101;
        } catch (Exception e) {
            // Any failure here shows a dialog with the exception and the class, and state stays
            // 106.
            Dialogs.showError(e + "" + this.getClass());
        }
    }

    /**
     * Advances the current state by one frame: loading, driving, overlay animation, message board
     * or confirm dialog.
     */
    public final void updateFrame(float deltaTime) {
        // Caps long frame gaps, so a stall of any length counts as 2 for code that reads
        // deltaTime.
        if (deltaTime > 2) {
            deltaTime = 2;
        }
        GameplayScreen.deltaTime = deltaTime;

        // The first frame in state 106 only sets loadingComplete, so the loading screen is drawn
        // once. The next frame does the heavy load and switches to 101.
        if (state == 106) {
            if (Screen.loadingComplete) {

                if (loadingStage == 2) {
                    LevelLoader.loadLevel();
                    state = 101;
                    Screen.loadingComplete = false;
                } else if (loadingStage == 1) {
                    loadScene();
                }
                // On the timed difficulties the countdown is reset after every load, including
                // restart and next level.
                if (GameSettings.difficulty == 2
                        || GameSettings.difficulty == 3) {
                    LevelLoader.remainingTime = LevelLoader.timeLimit;
                    lastTimerTick = System.currentTimeMillis();
                }
            } else {
                Screen.loadingComplete = true;
            }
        } else if (state == 101) {
            // wheel returns to centre when not held
            if (!draggingSteer && !inputActive) {
                // Without steering input the wheel eases back toward 0, faster (factor 0.12)
                // within 120 of centre and slower (0.06) beyond. The int cast truncates each
                // result toward 0.
                if (Math.abs(dashboard.wheelAngle) < 120) {
                    dashboard.wheelAngle = (int) GeometryMath.lerp(dashboard.wheelAngle, 0.0f, 0.12f);
                } else {
                    dashboard.wheelAngle = (int) GeometryMath.lerp(dashboard.wheelAngle, 0.0f, 0.06f);
                }
            }

            // World, controls and camera update before this frame's steering and velocity are
            // computed, so they use the previous frame's values.
            environment.update();
            controls.update();
            camera.update();

            // Held keys turn the wheel 15 per frame, so going from centre to the 500 limit takes
            // 34 frames; right takes priority if both keys are held.
            if (steerRight) {
                dashboard.wheelAngle += 15;
                if (dashboard.wheelAngle > 500) {
                    dashboard.wheelAngle = 500;
                }
            } else if (steerLeft) {
                dashboard.wheelAngle -= 15;
                if (dashboard.wheelAngle < -500) {
                    dashboard.wheelAngle = -500;
                }
            } else {
                inputActive = false;
            }

            // For example, a wheel angle of 500 gives 1.25, which dividing by its own magnitude
            // clamps to 1.0, while -200 gives -0.5.
            steerAmount = (float) dashboard.wheelAngle / 400f;

            if (Math.abs(steerAmount) > 1) {
                steerAmount /= Math.abs(steerAmount);
            }

            // Forward and backward ease toward full speed with factor 0.03, braking eases toward 0
            // with 0.2, and coasting eases toward 0 with 0.045 and switches to the idle sound.
            if (!recovering) {
                if (drivingForward) {
                    velocity = GeometryMath.lerp(velocity, 1, 0.03f);
                    SoundManager.stop(Sounds.carStart);
                    SoundManager.play(Sounds.accelerateLoop);
                } else if (drivingBackward) {
                    velocity = GeometryMath.lerp(velocity, -1, 0.03f);
                    SoundManager.stop(Sounds.carStart);
                    SoundManager.play(Sounds.accelerateLoop);
                } else if (controls.braking) {
                    velocity = GeometryMath.lerp(velocity, 0.0f, 0.2f);
                } else {
                    velocity = GeometryMath.lerp(velocity, 0.0f, 0.045f);
                    SoundManager.play(Sounds.idleLoop);
                    SoundManager.stop(Sounds.accelerateLoop);
                    SoundManager.stop(Sounds.brake);
                }
            } else {
                // Recovery ends at the first frame after recoveryDuration ms; until then velocity
                // keeps whatever value it had.
                if (System.currentTimeMillis() - recoveryStartTime > recoveryDuration) {
                    recovering = false;
                }
            }
            double time;

            // Counts down one second each time more than 1000 ms have passed and ends the game
            // with reason 2 once remainingTime reaches 0.
            if (GameSettings.difficulty == 2
                    || GameSettings.difficulty == 3) {
                time = System.currentTimeMillis();
                if ((time - lastTimerTick) > 1000) {
                    if (--LevelLoader.remainingTime <= 0) {
                        this.endGame(2);
                    }
                    // The base is reset to now, not advanced by 1000, so the extra time is
                    // dropped: an update at 1030 ms counts one second and loses 30 ms.
                    lastTimerTick = time;
                }
            }


        } else if (state == 104 || state == 102 || state == 103) {
            // All sounds are stopped every frame while an overlay is up.
            SoundManager.stopAll();
            if (inMenuMode) {
                // Opening: the board drops first, and the car and buttons start only after
                // moveTowards reports the board past its threshold and the board has reached its
                // shown position.
                if (moveTowards(screenPos, screenHidden, screenShown, boardSpeed.y)) {
                    if (screenPos.y >= screenShown.y) {
                        moveTowards(carPos, carHiddenPos, carShownPos, carOffset.x);
                        handleMenuSelection();
                    }
                }
            } else {
                // Closing: the car slides out at the same time as handleMenuSelection retracts the
                // buttons and finally the board.
                moveTowards(carPos, carShownPos, carHiddenPos, carOffset.x);
                handleMenuSelection();
            }
        } else if (state == 108) {//messages
            // The message board only slides down; any key or tap leaves to screen 303.
            moveTowards(screenPos, screenHidden, screenShown, boardSpeed.y);
        } else if (state == 107) {
            // Confirm for retry (6) closes the overlay, and handleMenuSelection then restarts the
            // level. Map (7) and quit (8) change screens at once, without the closing animation.
            if (Dialogs.confirm("Warning!!!", "Unsaved progress will be lost. Are you sure?")) {
                if (menuChoice == 6) {
                    inMenuMode = false;
                    state = 104;
                } else if (menuChoice == 7) {
                    GameManager.goToScreen(305);
                    inMenuMode = false;
                } else if (menuChoice == 8) {
                    GameManager.goToScreen(302);
                    inMenuMode = false;
                }
            } else {
                // Declining keeps inMenuMode as it was, so the pause overlay stays open and the
                // buttons stay where they are.
                if (menuChoice == 6) {
                    state = 104;
                } else if (menuChoice == 7) {
                    state = 104;
                } else if (menuChoice == 8) {
                    state = 104;
                }
            }
        }
    }

    /**
     * Draws the loading bar, the running 3D scene with its 2D overlay, one of the three menu
     * overlays on top of the scene, or the message board.
     */
    public final void render(Graphics g) {
        if (state == 106) {
            //Loading Screen Image
            Bitmap.drawBitmap(g, loadingImage, Screen.width / 2 - loadingImage.getWidth() / 2, Screen.height / 2 - loadingImage.getHeight() / 2);
            //Loading Screen Border/ Outer Rectangle
            Bitmap.fillRect(g, 10 * Screen.width / 100, 87 * Screen.height / 100, 80 * Screen.width / 100, 5 * Screen.height / 100, 0, 0, 0);
            // Stage 1 fills to loadProgress, which loadScene steps up. Stage 2 fills to
            // fadeProgress, which restart and next level reset to 0.
            switch (loadingStage) {
                case 1:
                    Bitmap.fillRect(g, loadingBarPos.x, loadingBarPos.y, (int) loadProgress, (int) (2.5 * Screen.height) / 100, 255, 255, 255);
                    break;
                case 2:
                    Bitmap.fillRect(g, loadingBarPos.x, loadingBarPos.y, (int) fadeProgress, (int) (2.5 * Screen.height) / 100, 255, 255, 255);

            }
        } else if (state == 101) {
            // The camera, background and models must be set and drawn between bindTarget and
            // releaseTarget.
            graphics3D.bindTarget(g, true, 0);
            graphics3D.setCamera(camera.camera, CameraRig.cameraTransform);

            graphics3D.clear(background);
            // With the dark background the ground and boundary models are not drawn, and only
            // environment and controls geometry appears.
            if (Screen.darkBackground == false) {
                graphics3D.render(groundModel.vertexBuffer, groundModel.indexBuffer, groundModel.appearances[0], null);
                graphics3D.render(boundaryModel.vertexBuffer, boundaryModel.indexBuffer, boundaryModel.appearances[0], null);
            }

            Environment.render(graphics3D);
            controls.render(graphics3D);
            // M3G must release the target before any 2D drawing goes onto the same Graphics, so
            // the messages, dashboard and pause icon follow this line.
            graphics3D.releaseTarget();


            //UI Render Here
            MessageQueue.render(g, Environment.messageQueue);

            dashboard.render(g);
            //Render Pause Button
            Bitmap.drawBitmap(g, pauseIcon, pauseIconPos.x, pauseIconPos.y);

            //Timer
            if (GameSettings.difficulty == 2
                    || GameSettings.difficulty == 3) {

                // The seconds left are centred across the top, a quarter of a line height below
                // the edge.
                String time = "" + LevelLoader.remainingTime;
                int xPos = Screen.width / 2 - GameManager.font.stringWidth(time) / 2;
                int yPos = GameManager.font.lineHeight() / 4;
                GameManager.font.drawString(time, g, xPos, yPos);

            }

        } else if (state == 104) {

            // draw the game underneath
            state = 101;
            // Temporarily switches to the running state so the recursive call draws the game scene
            // under the overlay, then restores the paused state before the overlay is drawn.
            render(g);
            state = 104;

            //Menu Board
            Bitmap.fillRect(g, (int) screenPos.x, (int) screenPos.y, Screen.width, Screen.height, 197, 196, 196);
            //Paused Icon
            Bitmap.drawBitmap(g, pausedIcon, (int) overlayPos.x, (int) overlayPos.y);

            //Render Car
            Bitmap.drawBitmap(g, carImage, (int) carPos.x, (int) carPos.y);

            //Buttons
            Bitmap.drawBitmap(g, resumeIcon, (int) resumeButtonPos.x, (int) resumeButtonPos.y);
            Bitmap.drawBitmap(g, retryIcon, (int) retryButtonPos.x, (int) retryButtonPos.y);
            Bitmap.drawBitmap(g, mapIcon, (int) mapButtonPos.x, (int) mapButtonPos.y);
            Bitmap.drawBitmap(g, quitIcon, (int) quitButtonPos.x, (int) quitButtonPos.y);

        } else if (state == 102) {
            // Same trick as the paused overlay: draw the scene as if running, then restore 102.
            state = 101;
            render(g);
            state = 102;
            //Menu Board
            Bitmap.fillRect(g, (int) screenPos.x, (int) screenPos.y, Screen.width, Screen.height, 197, 196, 196);
            //Cleared Icon
            Bitmap.drawBitmap(g, levelClearedIcon, (int) overlayPos.x, (int) overlayPos.y);

            //Render Car
            Bitmap.drawBitmap(g, carImage, (int) carPos.x, (int) carPos.y);

            //Buttons
            Bitmap.drawBitmap(g, nextLevelIcon, (int) resumeButtonPos.x, (int) resumeButtonPos.y);
            Bitmap.drawBitmap(g, retryIcon, (int) retryButtonPos.x, (int) retryButtonPos.y);
            Bitmap.drawBitmap(g, mapIcon, (int) mapButtonPos.x, (int) mapButtonPos.y);
            Bitmap.drawBitmap(g, quitIcon, (int) quitButtonPos.x, (int) quitButtonPos.y);

        } else if (state == 103) {

            // Same trick for game over: the frozen scene stays visible behind the board.
            state = 101;
            render(g);
            state = 103;

            //Menu Board
            Bitmap.fillRect(g, (int) screenPos.x, (int) screenPos.y, Screen.width, Screen.height, 197, 196, 196);

            //Render Car
            Bitmap.drawBitmap(g, carImage, (int) carPos.x, (int) carPos.y);

            //Buttons
            Bitmap.drawBitmap(g, crashRetryIcon, (int) resumeButtonPos.x, (int) resumeButtonPos.y);
            // The retry button sits in the first slot, and the second slot stays empty to match
            // the game-over tap handling.
            Bitmap.drawBitmap(g, mapIcon, (int) mapButtonPos.x, (int) mapButtonPos.y);
            Bitmap.drawBitmap(g, quitIcon, (int) quitButtonPos.x, (int) quitButtonPos.y);

            if (gameOverReason != 1) { // time over or other
                Bitmap.drawBitmap(g, timeOverIcon, (int) overlayPos.x, (int) overlayPos.y);
            } else { // crashed
                Bitmap.drawBitmap(g, crashedIcon, (int) overlayPos.x, (int) overlayPos.y);
            }

        } else if (state == 108) {
            renderMessages(g);
        }
    }

    /**
     * In the running state keys set steering flags or call controls; on overlays the confirm keys
     * replay a tap at the cursor; on the message board any key leaves.
     */
    public final void onKeyPressed(int keyCode) {

        if (state == 101) {

            //Steer Right
            if (keyCode == 117 || keyCode == 109) {
                steerRight = true;
                inputActive = true;
            } //Steer Left
            else if (keyCode == 116 || keyCode == 107) {
                steerLeft = true;
                inputActive = true;
            } //Accelerate
            else if (keyCode == 114 || keyCode == 112 || keyCode == 105) {
                // Controls.accelerate is expected to set drivingForward or drivingBackward, which
                // updateFrame turns into velocity.
                controls.accelerate();
            } //Brake
            else if (keyCode == 115 || keyCode == 111) {
                SoundManager.stop(Sounds.accelerateLoop);
                if (Math.abs(velocity) >= 0.5f) { // play only if not in idle state
                    SoundManager.play(Sounds.brake);
                }
                controls.brake();
            } //Switch drive direction
            else if (keyCode == 106) {
                // Route switching is debounced to once per 500 ms. The touch path shares the same
                // lastSwitchTime.
                if (System.currentTimeMillis() - lastSwitchTime > 500) {
                    Controls.switchDirection();
                    dashboard.setDirection(Controls.direction);
                    lastSwitchTime = System.currentTimeMillis();
                }
            }//Camera
            else if (keyCode == 110) {
                // Adding 180 and normalising turns the view to face the other way; a second press
                // returns it.
                camera.heading += 180;
                camera.heading = (int) GeometryMath.normalizeAngle(camera.heading);
            }//Pause
            else if (keyCode == 103 || keyCode == 101 || keyCode == 102) {
                openPauseMenu();
            }
        } else if (state == 104 || state == 102 || state == 103) {
            // The id -1000 never matches dragPointerId, and the overlay branches ignore the id, so
            // this acts as a plain tap at the cursor.
            if (keyCode == 103 || keyCode == 101 || keyCode == 102) {
                onPointerPressed(-1000, Screen.cursor.x, Screen.cursor.y);
            }
        } else if (state == 108) {// msg screen
            GameManager.goToScreen(303);
        }

    }

    /**
     * Clears the flag set by the matching press. In the loading state this is skipped because
     * controls may not exist yet.
     */
    public final void onKeyReleased(int keyCode) {
        if (state == 106) {
            return;
        }
        if (keyCode == 117 || keyCode == 109) {
            steerRight = false;
            inputActive = false;
        } //Steer Left
        else if (keyCode == 116 || keyCode == 107) {
            steerLeft = false;
            inputActive = false;
        } //Accelerate
        else if (keyCode == 114 || keyCode == 112 || keyCode == 105) {
            // One accelerate key drives both directions, so its release clears both flags.
            drivingForward = false;
            drivingBackward = false;
        } //Brake
        else if (keyCode == 115 || keyCode == 111) {
            controls.braking = false;
        }
    }

    /**
     * In the running state the checks run in order and only the first match acts: pause area, gas
     * pedal, left-half steering, brake, direction switch, then camera. The pause area is twice the
     * icon's width and height, to make it easier to hit.
     */
    public final void onPointerPressed(int pointerId, int x, int y) {
        if (state == 101) {

            //Handle Pause
            if (x < pauseIconPos.x + (pauseIcon.getWidth() << 1) && y < pauseIconPos.y + (pauseIcon.getHeight() << 1)) {
                openPauseMenu();
            } else if (x >= dashboard.pedalPos.x && y >= dashboard.pedalPos.y) {
                //Pad
                controls.accelerate();
            } else if (x <= Screen.width / 2 && y >= 0) {
                //Steering wheel
                draggingSteer = true;
                // A fresh point is stored for each drag start, and drag events mutate it in place.
                dragStart = new IntPoint(x, y);
                dragPointerId = pointerId;
            } else if (x >= dashboard.brakePos.x && x <= dashboard.pedalPos.x && y >= dashboard.brakePos.y) {
                SoundManager.stop(Sounds.accelerateLoop);
                if (Math.abs(velocity) >= 0.5f) { // play only if not in idle state
                    SoundManager.play(Sounds.brake);
                }
                controls.brake();
            } else if (x >= dashboard.switchPos.x && y >= dashboard.switchPos.y && y <= dashboard.pedalPos.y
                    && System.currentTimeMillis() - lastSwitchTime > 500) {
                //Switch drive direction
                Controls.switchDirection();
                dashboard.setDirection(Controls.direction);
                lastSwitchTime = System.currentTimeMillis();
            } else if (!ignoreNextTap && x >= dashboard.cameraPos.x && y <= dashboard.cameraPos.y + dashboard.cameraImage.getHeight()) {
                camera.heading += 180;
                camera.heading = (int) GeometryMath.normalizeAngle(camera.heading);
            }
            ignoreNextTap = false;
        } else if (state == 104) {
            // Resume closes the overlay at once with choice 0. Retry, map and quit go to the
            // confirm state 107 with choices 6, 7 and 8, and the overlay stays open.
            touchPoint = new Hotspot(x, y);
            if (GameManager.isTapOn(touchPoint, resumeButtonArea)) {
                //resume
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 0;
            } else if (GameManager.isTapOn(touchPoint, retryButtonArea)) {
                //retry
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                state = 107;
                menuChoice = 6;
            } else if (GameManager.isTapOn(touchPoint, mapButtonArea)) {
                //map
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                state = 107;
                menuChoice = 7;

            } else if (GameManager.isTapOn(touchPoint, quitButtonArea)) {
                //quit
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                state = 107;
                menuChoice = 8;
            }
        } else if (state == 102) {
            // Cleared overlay: the first slot is next level (4). Every choice starts the closing
            // animation, and handleMenuSelection acts when it ends.
            touchPoint = new Hotspot(x, y);
            if (GameManager.isTapOn(touchPoint, resumeButtonArea)) {
                //next level
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 4;
            } else if (GameManager.isTapOn(touchPoint, retryButtonArea)) {
                //retry
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 1;
            } else if (GameManager.isTapOn(touchPoint, mapButtonArea)) {
                //map
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 2;

            } else if (GameManager.isTapOn(touchPoint, quitButtonArea)) {
                //quit
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 3;
            }
        } else if (state == 103) {
            System.out.println("Pointer Pressed SCREEN_GAMEOVER : ");
            // Game over reuses choices 1 to 3, so retry, map and quit behave as on the cleared
            // overlay.
            touchPoint = new Hotspot(x, y);
            // The game-over overlay has no second button, so retryButtonArea is not tested here.
            if (GameManager.isTapOn(touchPoint, resumeButtonArea)) {
                //retry
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 1;
            } else if (GameManager.isTapOn(touchPoint, mapButtonArea)) {
                //map
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 2;

            } else if (GameManager.isTapOn(touchPoint, quitButtonArea)) {
                //quit
                if (GameManager.currentDialog != null) {
                    GameManager.currentDialog.dismiss();
                }
                inMenuMode = false;
                menuChoice = 3;
            }
        } else if (state == 108) {// msg screen
            // Any tap on the message board goes to screen 303, just as any key does.
            GameManager.goToScreen(303);
        }


    }

    /**
     * Pointer ids are compared against dragPointerId so that, with multitouch, a second finger on
     * a pedal does not end the wheel drag.
     */
    public final void onPointerReleased(int pointerId, int x, int y) {
        if (state == 106) {
            return;
        }
        // Lifting the drag pointer ends only the wheel drag. Lifting any other pointer clears all
        // steering, pedal and brake flags.
        if (pointerId == dragPointerId) {
            draggingSteer = false;
            dragPointerId = -1;
        } else {
            drivingBackward = false;
            drivingForward = false;
            steerRight = false;
            steerLeft = false;
            controls.braking = false;
        }
    }

    public final void onPointerDragged(int pointerId, int x, int y) {
        if (state == 101) {
            // Each quadrant around the wheel centre maps movement so that clockwise motion raises
            // the angle. In the top right, moving 10 right and 5 down adds 15; in the bottom
            // right, moving 10 left and 5 down also adds 15.
            if (draggingSteer && pointerId == dragPointerId) {
                // sequential if checks per quadrant around the wheel centre
                if (x > dashboard.wheelPos.x + dashboard.wheel.getWidth() / 2 && y < dashboard.wheelPos.y + dashboard.wheel.getHeight() / 2) {
                    // top right
                    dashboard.wheelAngle += x - dragStart.x;
                    dashboard.wheelAngle += y - dragStart.y;
                } else if (x > dashboard.wheelPos.x + dashboard.wheel.getWidth() / 2 && y > dashboard.wheelPos.y + dashboard.wheel.getHeight() / 2) {
                    // bottom right
                    dashboard.wheelAngle -= x - dragStart.x;
                    dashboard.wheelAngle += y - dragStart.y;
                } else if (x < dashboard.wheelPos.x + dashboard.wheel.getWidth() / 2 && y > dashboard.wheelPos.y + dashboard.wheel.getHeight() / 2) {
                    // bottom left
                    dashboard.wheelAngle -= x - dragStart.x;
                    dashboard.wheelAngle -= y - dragStart.y;
                } else {
                    // top left
                    dashboard.wheelAngle += x - dragStart.x;
                    dashboard.wheelAngle -= y - dragStart.y;
                }
                if (Math.abs(dashboard.wheelAngle) > 500) {
                    // Keeps the sign and caps the size: -620 gives 500 * 620 / -620 = -500.
                    dashboard.wheelAngle = 500 * Math.abs(dashboard.wheelAngle) / dashboard.wheelAngle;
                }
                // Storing the new point means the next event adds only its own movement, not the
                // total since the drag began.
                dragStart.x = x;
                dragStart.y = y;

            } else {
                // treat the drag as a new press
                ignoreNextTap = true;
                // Other pointers, or a finger with no drag, are handled as new presses, so sliding
                // onto the pedal or brake still triggers them.
                onPointerPressed(pointerId, x, y);
            }
        }
    }

    /**
     * Has an effect only while running. Unlike openPauseMenu, it also sets menuChoice to -1, so a
     * later close without a tap does nothing.
     */
    public final void pauseGame() {
        if (state == 101) {
            SoundManager.stopAll();
            state = 104;
            menuChoice = -1;
            inMenuMode = true;
        }
    }

    public final void onResume() {
    }

    /**
     * Releases and closes every pooled sound, frees level models and the environment renderer,
     * removes the light from the shared Graphics3D and nulls the references loadScene created,
     * then turns multitouch off and calls showAd.
     */
    public final void releaseResources() {
        if (GameManager.soundEnabled) {
            // The null check also covers the case where sound was enabled but loadScene never
            // created the pool.
            if (SoundManager.player != null) {
                Object[] ob = SoundManager.player.getSounds();
                for (int i = 0; i < ob.length; i++) {
                    Sound temp = (Sound) ob[i];
                    temp.release();
                }
                SoundManager.player.close();
                SoundManager.player = null;
            }
        }
        menuSize = null;
        quitButtonPos = null;
        mapButtonPos = null;
        retryButtonPos = null;
        resumeButtonPos = null;
        retryButtonArea = null;
        mapButtonArea = null;
        quitButtonArea = null;
        resumeButtonArea = null;
        touchPoint = null;
        quitIcon = null;
        retryIcon = null;
        resumeIcon = null;
        mapIcon = null;
        pauseIcon = null;
        carImage = null;
        crashRetryIcon = null;
        loadingImage = null;
        nextLevelIcon = null;
        pauseIconPos = null;
        // Resets the shared static, so the next gameplay screen starts with overlays in opening
        // mode.
        inMenuMode = true;
        quitButtonPos = null;
        mapButtonPos = null;
        retryButtonPos = null;
        resumeButtonPos = null;
        menuSize = null;
        quitButtonArea = null;
        mapButtonArea = null;
        retryButtonArea = null;
        resumeButtonArea = null;
        touchPoint = null;
        touchPoint = null;
        boardSpeed = null;
        carHiddenPos = null;
        carShownPos = null;
        carPos = null;
        carOffset = null;
        screenHidden = null;
        screenPos = null;
        screenShown = null;
        pausedIcon = null;
        levelClearedIcon = null;
        crashedIcon = null;
        timeOverIcon = null;
        overlayPos = null;
        overlayPos = null;
        messages = null;
        controls.gasPedalImage = null;
        controls.brakePedalImage = null;
        controls.steeringImage = null;
        controls.handbrakeImage = null;
        controls.shifterImage = null;
        Controls.fuelIcon = null;
        Controls.fuelGauge = null;
        Controls.speedGauge = null;
        Controls.mapButton = null;
        dashboard.brakeDownImage = null;
        dashboard.pedalDownImage = null;
        dashboard.cameraImage = null;
        dashboard.driveImage = null;
        dashboard.reverseImage = null;
        dashboard.brakeImage = null;
        dashboard.pedalImage = null;
        dashboard.wheelFrames = null;
        dashboard.wheel = null;
        dashboard.cameraPos = null;
        dashboard.wheelPos = null;
        dashboard.switchPos = null;
        dashboard.steerRightPos = null;
        dashboard.brakePos = null;
        dashboard.pedalPos = null;
        // Level models and the spawner are static in LevelLoader, so they must be cleared here or
        // the next load would start with them.
        LevelLoader.clearModels();
        LevelLoader.spawner.reset();
        Environment.renderer.release();
        Environment.messageQueue = null;
        Environment.renderer = null;
        // The Graphics3D object is shared, so without resetLights each new game would add another
        // ambient light to it.
        graphics3D.resetLights();
        graphics3D = null;
        light = null;
        background = null;
        environment = null;
        dashboard = null;
        camera = null;
        controls = null;
        groundModel = null;
        boundaryModel = null;
        GameMIDlet.instance.disableMultitouch();
        GameMIDlet.instance.showAd();
    }

    /**
     * Starts a recovery window during which updateFrame keeps velocity unchanged; the window lasts
     * 1000 ms from this call.
     */
    public static void startRecovery(int duration) {
        recovering = true;
        recoveryDuration = 1000;
        recoveryStartTime = System.currentTimeMillis();
    }

    /**
     * Moves result one step of length speed along the direction from start to end, snapping to end
     * when within one step. It returns true once result is closer to end than 70% (opening) or 45%
     * (closing) of the start-to-end distance; for resume opening, with a gap of about 152 pixels,
     * that happens after about 46 pixels of travel.
     */
    private static boolean moveTowards(Vector2 result, Vector2 start, Vector2 end, float speed) {
        Vector2 difference = Vector2.subtract(end, start);
        //normalize to move
        Vector2 movementVector = Vector2.normalized(difference);
        //scale to the step length
        movementVector = Vector2.scale(speed, movementVector);

        difference = Vector2.subtract(end, result);
        float distance = difference.length();

        // Snapping stops the object from overshooting and then oscillating around the end point.
        if (distance < speed) {
            result.x = end.x;
            result.y = end.y;
        } else {
            result.x += movementVector.x;
            result.y += movementVector.y;
        }

        // The direction is fixed by start and end, not by result, so result must already lie on
        // that line, as the copied hidden or shown points do.
        if (inMenuMode) {
            difference = Vector2.subtract(result, end);
            distance = difference.length();
            difference = Vector2.subtract(start, end);
            float startDistance = 70.0f * difference.length() / 100.0f;
            if (distance < startDistance) {
                return true;
            }
        } else {
            difference = Vector2.subtract(result, end);
            distance = difference.length();
            difference = Vector2.subtract(start, end);
            float startDistance = 45.0f * difference.length() / 100.0f;
            if (distance < startDistance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chains the button slides: each button starts moving only after the one above has passed its
     * moveTowards threshold, which staggers them. When opening it marks the menu ready; when
     * closing it lifts the board and then runs menuChoice.
     */
    private void handleMenuSelection() {
        if (inMenuMode) {
            if (moveTowards(resumeButtonPos, resumeHidden, resumeShown, 90 * menuSize.x / 100)) {
                if (moveTowards(retryButtonPos, retryHidden, retryShown, 45 * menuSize.x / 100)) {
                    if (moveTowards(mapButtonPos, mapHidden, mapShown, 45 * menuSize.x / 100)) {
                        if (moveTowards(quitButtonPos, quitHidden, quitShown, 35 * menuSize.x / 100)) {
                            // The menu accepts actions only after the last button has passed its
                            // threshold.
                            Screen.actionReady = true;
                        }
                    }
                }
            }
        } else {
            if (moveTowards(resumeButtonPos, resumeShown, resumeHidden, 90 * menuSize.x / 100)) {
                if (moveTowards(retryButtonPos, retryShown, retryHidden, 70 * menuSize.x / 100)) {
                    if (moveTowards(mapButtonPos, mapShown, mapHidden, 45 * menuSize.x / 100)) {
                        if (moveTowards(quitButtonPos, quitShown, quitHidden, 35 * menuSize.x / 100)) {
                            // Only when quit is fully hidden does the board begin to rise, and the
                            // action runs after the board is back at its hidden height.
                            if (quitButtonPos.x >= quitHidden.x) {
                                Screen.actionReady = false;
                                if (moveTowards(screenPos, screenShown, screenHidden, boardSpeed.y)) {
                                    if (screenPos.y <= screenHidden.y) {
                                        // Runs only once the board is back at its hidden height.
                                        // Cases 0, 1, 4 and 6 change state; 2 and 3 leave for
                                        // other screens; 7 and 8 return to paused.
                                        switch (menuChoice) {
                                            case 0:
                                                state = 101;
                                                SoundManager.play(Sounds.idleLoop);
                                                break;
                                            case 1:
                                                restartLevel();
                                                break;
                                            case 2:
                                                GameManager.goToScreen(305);
                                                break;
                                            case 3:
                                                GameManager.goToScreen(302);
                                                break;
                                            // Next level reuses loading stage 2, so only the level
                                            // reloads, and the loading flow resets the timer.
                                            case 4://next level
                                                LevelLoader.mapIndex++; // load next index
                                                fadeProgress = 0f;
                                                state = 106;
                                                loadingStage = 2;
                                                break;
                                            case 5:
                                                break;
                                            case 6:
                                                restartLevel();
                                                break;
                                            // Map and quit were already handled by the confirm
                                            // dialog, so here they only land back in the paused
                                            // state.
                                            case 7:
                                                state = 104;
                                                break;
                                            case 8:
                                                state = 104;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the pause overlay: it stops sound, dismisses any dialog and enters state 104 in
     * opening mode.
     */
    private static void openPauseMenu() {
        SoundManager.stopAll();
        if (GameManager.currentDialog != null) {
            GameManager.currentDialog.dismiss();
        }
        // menuChoice is left unchanged, because every path that later closes the overlay sets it
        // first.
        inMenuMode = true;
        state = 104;
    }

    /**
     * Sends the screen back through the loading state with stage 2, so the next updates reload
     * only the level, not the whole scene.
     */
    private void restartLevel() {
        fadeProgress = 0f;
        state = 106;
        loadingStage = 2;
    }

    /**
     * Freezes play on the game-over overlay, which opens with the board sliding in. The reason
     * picks the crashed (1) or time-over banner.
     */
    final void endGame(int reason) {
        gameOverReason = reason;
        SoundManager.stopAll();
        state = 103;
        inMenuMode = true;
    }

    /**
     * Draws the grey board and then the five message lines centred horizontally, two line heights
     * apart.
     */
    private void renderMessages(Graphics g) {
        Bitmap.fillRect(g, (int) screenPos.x, (int) screenPos.y, Screen.width, Screen.height, 197, 196, 196);

        //message text
        int x = Screen.width / 2;
        // Lines start seven line heights above the middle, so the five lines sit at -7, -5, -3, -1
        // and +1 line heights from the centre.
        int y = Screen.height / 2 - GameManager.font.lineHeight() * 7;

        //paint string
        for (int i = 0; i < messages.length; i++) {
            GameManager.font.drawString(messages[i], g, x - GameManager.font.stringWidth(messages[i]) / 2, y);
            y += GameManager.font.lineHeight() << 1;
        }
    }
}
