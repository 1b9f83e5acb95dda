/*
 * A fixed map object rests on the ground and is turned about the vertical axis. Its hitbox size
 * depends on difficulty, and its collision shape is built once at construction. Its update does
 * nothing, and a collision only logs and returns false.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class Barrier extends GameObject {
    Vertex[] shape;

    Barrier(float x, float z, int angle) {
        typeId = 207;
        model = LevelLoader.parkingRectangleModel;
        transform = new Transform();
        // Lifts the model by half its height plus a small gap so it sits just above the ground.
        transform.postTranslate(x, (model.size[1] / 2.0F) + 0.005F, z);
        Model.rotate(transform, 0.0F, angle, 0.0F);
        this.angle = angle;
        if (GameSettings.difficulty == 1) {
            hitboxWidth = 0;
            hitboxDepth = 0;
        } else
        if (GameSettings.difficulty == 2) {
            hitboxWidth = 20;
            hitboxDepth = 20;
        }
        shape = ShapeBuilder.build(this);
    }

    public final boolean collided() {
        System.out.println(typeId + "collision" + System.currentTimeMillis() + ": " + this);
        return false;
    }

    public final void update() {
    }

    public final void render(Graphics3D graphics3d) {
        graphics3d.render(model.vertexBuffer, model.indexBuffer, model.appearances[0], transform);
    }
}
