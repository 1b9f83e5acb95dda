package unnamed;

import javax.microedition.m3g.Graphics3D;

// The world around the car: its objects and the messages of the moment.
public final class Environment {
    public static World renderer;
    public static MessageQueue messageQueue;

    Environment() {
        renderer = new World();
        // Controls tests its hits against World.instance. A second Environment replaces both this
        // and the renderer.
        World.instance = renderer;
        messageQueue = new MessageQueue();
    }

    public void update() {
        renderer.update();
    }

    public static void render(Graphics3D graphics3d) {
        renderer.render(graphics3d);
    }
}
