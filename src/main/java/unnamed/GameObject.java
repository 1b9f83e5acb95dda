package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public abstract class GameObject {
    int typeId;
    Model model;
    Transform transform;
    float angle;
    // Percent of the model's width and depth left out of its footprint; 40 is Master's.
    int hitboxWidth = 40;
    int hitboxDepth = 40;

    /**
     * True when touching this object is a hit.
     */
    public abstract boolean collided();

    public void update() {
    }

    public void render(Graphics3D graphics3d) {
        // Only the first appearance is used.
        graphics3d.render(model.vertexBuffer, model.indexBuffer, model.appearances[0], transform);
    }

    // Places the model on the ground at (x, z), turned by angle degrees, as Barrier does.
    final void place(int typeId, Model model, float x, float z, float angle) {
        this.typeId = typeId;
        this.model = model;
        this.angle = angle;
        transform = new Transform();
        // y is half the mesh height plus 0.005, so a mesh centred on its origin rests just above y
        // = 0. Each call makes a new Transform.
        transform.postTranslate(x, model.size[1] / 2.0F + 0.005F, z);
        Model.rotate(transform, 0.0F, angle, 0.0F);
    }
}
