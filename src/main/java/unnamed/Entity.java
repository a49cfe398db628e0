/*
 * Common base for game objects, each starting active with a FixedVec2 position.
 */
package unnamed;

public abstract class Entity {
    public boolean active = true;
    public FixedVec2 position = new FixedVec2();

    public Entity() {
    }

    public boolean isActive() {
        return this.active;
    }
}
