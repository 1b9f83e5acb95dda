/*
 * Builds a level from the current map index. It resets driving input and per-level state, loads
 * the shared object models, and reads a 100 by 100 object grid with a matching angle grid. It
 * places one object per listed cell value on the ground, then drops the static model references,
 * sets the time limit and switches to the gameplay scene. Progress is reported by raising
 * GameplayScreen's fadeProgress as a percentage of its loadProgressMax. Barrier's constructor
 * reads parkingRectangleModel, so models must be loaded before the grid loop and cleared only
 * after it.
 */
package unnamed;

import com.renderedideas.platform.EntityList;
import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ResourceUtils;

public final class LevelLoader {
    /**
     * Holds every barrier placed by loadLevel, alongside the world. It is emptied at the start of
     * each load.
     */
    public static EntityList spawner;
    public static Model arrowSignModel;
    public static Model coneModel;
    public static Model leverPoleModel;
    public static Model leverHandleModel;
    public static Model parkingBoardModel;
    public static Model parkingRectangleModel;
    public static Model roadblockModel;
    public static Model roadblock2Model;
    public static Model tyresModel;
    /**
     * Picks the /maps/map<index>.dat and .ang files and the time-limit case; it starts at 1.
     */
    public static int mapIndex = 1;
    private static LevelTimer levelTimer;
    /**
     * Both get the same final limit, after all multipliers, at the end of loadLevel.
     */
    static int timeLimit;
    static int remainingTime;

    public LevelLoader() {
    }

    public static void loadLevel() {
        // First progress step at 10 percent of loadProgressMax; later steps rise through model and
        // map loading to 100.
        GameplayScreen.instance.fadeProgress = 10.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        // Empties the previous level's objects and resets movement, steering, dashboard and score
        // so nothing carries over into the new level.
        spawner.clear();
        World.instance.clear();
        GameplayScreen.drivingBackward = false;
        GameplayScreen.drivingForward = false;
        GameplayScreen.steerRight = false;
        GameplayScreen.steerLeft = false;
        GameplayScreen.steerAmount = 0.0F;
        GameplayScreen.velocity = 0.0F;
        GameplayScreen.draggingSteer = false;
        ShapeBuilder.enabled = false;
        GameplayScreen.dashboard.setActive(false);
        ShapeBuilder.limit = 100;
        GameplayScreen.camera.frameCount = 0;
        GameplayScreen.dashboard.score = 0;
        // Drops any models left from an earlier load before new ones are created.
        clearModels();
        GameplayScreen.instance.fadeProgress = 20.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        // Each model is loaded from its own directory with a colour from Model.createColor. The
        // progress update after each load lets the loading screen advance between these calls.
        arrowSignModel = new Model("/models/arrow_sign/", null, null, null, Model.createColor(0.3F, 0.3F, 0.3F), null, false);
        GameplayScreen.instance.fadeProgress = 30.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        coneModel = new Model("/models/cone/", null, null, null, Model.createColor(0.2F, 0.2F, 0.2F), null, false);
        GameplayScreen.instance.fadeProgress = 35.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        leverPoleModel = new Model("/models/lever_pole/", null, null, null, Model.createColor(0.2F, 0.2F, 0.2F), null, false);
        GameplayScreen.instance.fadeProgress = 40.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        leverHandleModel = new Model("/models/lever_handle/", null, null, null, Model.createColor(0.7F, 0.4F, 0.4F), null, false);
        GameplayScreen.instance.fadeProgress = 45.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        parkingBoardModel = new Model("/models/parking_board/", null, null, null, Model.createColor(0.6F, 0.6F, 0.6F), null, false);
        GameplayScreen.instance.fadeProgress = 50.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        parkingRectangleModel = new Model("/models/parking_rectangle/", null, null, null, Model.createColor(0.9F, 1.0F, 1.0F), null, false);
        GameplayScreen.instance.fadeProgress = 60.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        roadblockModel = new Model("/models/roadblock/", null, null, null, Model.createColor(0.4F, 0.4F, 0.8F), null, false);
        GameplayScreen.instance.fadeProgress = 70.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        roadblock2Model = new Model("/models/roadblock2/", null, null, null, Model.createColor(0.4F, 0.4F, 0.4F), null, false);
        GameplayScreen.instance.fadeProgress = 80.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        tyresModel = new Model("/models/tyres/", null, null, null, Model.createColor(0.4F, 0.4F, 0.4F), null, false);
        GameplayScreen.instance.fadeProgress = 85.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        // Both grids are 100 by 100. In the loop below, row i maps to the z coordinate and column
        // j to x.
        byte mapData[][] = ResourceUtils.loadByteGrid("/maps/map" + mapIndex + ".dat", 100, 100);
        GameplayScreen.instance.fadeProgress = 95.0F * GameplayScreen.instance.loadProgressMax / 100.0F;
        byte angleData[][] = ResourceUtils.loadByteGrid("/maps/map" + mapIndex + ".ang", 100, 100);
        GameplayScreen.instance.fadeProgress = 100.0F * GameplayScreen.instance.loadProgressMax / 100.0F;

        // Size of one grid cell in world units: the ground's width and depth each divided by the
        // 100 cells.
        float xOffset = GameplayScreen.instance.groundModel.size[0] / 100.0F;
        float yOffset = GameplayScreen.instance.groundModel.size[2] / 100.0F;


        GameplayScreen.instance.fadeProgress = 100.0F * GameplayScreen.instance.loadProgressMax / 100.0F;

        // Each map cell holds an object type; the angle map holds its rotation in steps of 15 degrees
        for(int i = 0; i < 100; i++) {
            for(int j = 0; j < 100; j++)
                switch(mapData[i][j]) {
                default:
                    break;

                case 24:
                    // Cell to world position: j * cellWidth - groundWidth / 2 centres the grid on
                    // the origin. With a ground 200 units wide, column 50 lands at 0 and column 0
                    // at -100. The angle byte counts 15-degree steps, so 6 gives 90 degrees.
                    World.instance.add(new Crate((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15));
                    break;

                case 25:
                    Lamp lamp = new Lamp((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, 15 * angleData[i][j]);
                    // The sensor is built from the lamp it belongs to, and both are added to the
                    // world.
                    Sensor sensor = new Sensor(lamp);
                    World.instance.add(lamp);
                    World.instance.add(sensor);
                    break;

                case 26:
                    World.instance.add(new Cone((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, 15 * angleData[i][j]));
                    break;

                case 27:
                    World.instance.add(new Sign((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15));
                    break;

                case 28:
                    // Barriers go into the world and are also recorded in spawner.
                    Barrier barrier = new Barrier((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15);
                    World.instance.add(barrier);
                    spawner.add(barrier);
                    break;

                case 29:
                    World.instance.add(new Pole((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15));
                    break;

                case 30:
                    World.instance.add(new Pillar((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15));
                    break;

                case 31:
                    World.instance.add(new TyreStack((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15));
                    break;

                case 32:
                    // This cell value adds no world object; its position and angle go to
                    // GameplayScreen.controls instead.
                    GameplayScreen.controls.add((float)j * xOffset - GameplayScreen.instance.groundModel.size[0] / 2.0F, (float)i * yOffset - GameplayScreen.instance.groundModel.size[2] / 2.0F, angleData[i][j] * 15);
                    break;
                }
        }

        // Barrier keeps the model it read in its constructor, so the static references can be
        // dropped here. The next load creates fresh models.
        clearModels();

        LevelTimer timer = new LevelTimer();
        // Any map index with no case below keeps this limit of 90.
        timer.limit = 90;
        switch(mapIndex)
        {
            default:
                break;
                case 1:
                    timer.limit = 6;
                    break;
            case 2:
                timer.limit = 6;
                break;
            case 3:
                timer.limit = 6;
                break;
            case 4:
                timer.limit = 15;
                break;
            case 5:

                timer.limit = 12;
                break;

            case 6:
                timer.limit = 10;
                break;
            case 7:
                timer.limit = 6;
                break;
            case 8:
                timer.limit = 15;
                break;
            case 9:
                timer.limit = 15;
                break;
            case 10:
                timer.limit = 20;
                break;
            case 11:
                timer.limit = 20;
                break;
            case 12:
                timer.limit = 20;
                break;
            case 13:
                timer.limit = 6;
                break;
            case 14:
                timer.limit = 20;
                break;
            case 15:
                timer.limit = 20;
                break;
            case 16:
                timer.limit = 6;
                break;
            case 17:
                timer.limit = 7;
                break;
            case 18:
                timer.limit = 20;
                break;
            case 19:
                timer.limit = 8;
                break;
            case 20:
                timer.limit = 15;
                break;
            case 21:
                timer.limit = 22;
                break;
            case 22:
                timer.limit = 20;
                break;
            case 23:
                timer.limit = 20;
                break;
            case 24:
                timer.limit = 30;
                break;
            case 25:
                timer.limit = 15;
                break;
            case 26:
                timer.limit = 30;
                break;
            case 27:
                timer.limit = 15;
                break;
            case 28:
                timer.limit = 35;
                break;
            case 29:
                timer.limit = 30;
                break;
            case 30:
                timer.limit = 30;
                break;
            case 31:
                timer.limit = 20;
                break;
            case 32:
                timer.limit = 25;
                break;
            case 33:
                timer.limit = 13;
                break;
            case 34:
                timer.limit = 20;
                break;
            case 35:
                timer.limit = 15;
                break;
            case 36:
                timer.limit = 30;
                break;
            case 37:
                timer.limit = 25;
                break;
            case 38:
                timer.limit = 60;
                break;
            case 39:
                timer.limit = 20;
                break;
            case 40:
                timer.limit = 18;
                break;
            case 41:
                timer.limit = 23;
                break;
            case 42:
                timer.limit = 30;
                break;
            case 43:
                timer.limit = 45;
                break;
            case 44:
                timer.limit = 28;
                break;
            case 45:
                timer.limit = 38;
                break;
            case 46:
                timer.limit = 42;
                break;
            case 47:
                timer.limit = 30;
                break;
            case 48:
                timer.limit = 25;
                break;
            case 49:
                timer.limit = 30;
                break;
            case 50:
                timer.limit = 50;
                break;
            case 51:
                timer.limit = 50;
                break;
        }

        // Each of the three multipliers scales by 1.5 with integer truncation, and they stack. A
        // limit of 15 with difficulty 2, hard mode and no multitouch becomes 22, then 33, then 49.
        if (GameSettings.difficulty == 2)
            timer.limit = (timer.limit * 150) / 100;
        if (Ranking.hardMode)
            timer.limit = (timer.limit * 150) / 100;
        // Extra time when no multitouch is available
        if (!GameMIDlet.instance.isMultitouchEnabled && !GameMIDlet.instance.isSecondaryMultitouchEnabled)
            timer.limit = (timer.limit * 150) / 100;
        // Stores the timer and copies its final limit into both static counters before the scene
        // changes.
        levelTimer = timer;
        remainingTime = timer.limit;
        timeLimit = timer.limit;

        // The scene switches only after the world is fully populated and the limit is set.
        SceneManager.setScene(Scenes.gameplay);
    }

    /**
     * Nulls only these nine static fields. Objects that already read a model keep their own
     * reference.
     */
    public static void clearModels() {
        tyresModel = null;
        roadblockModel = null;
        roadblock2Model = null;
        parkingRectangleModel = null;
        parkingBoardModel = null;
        leverHandleModel = null;
        leverPoleModel = null;
        coneModel = null;
        arrowSignModel = null;
    }

    static  {
        // Created once when the class loads, then reused and cleared on every level load.
        spawner = new EntityList();
    }
}
