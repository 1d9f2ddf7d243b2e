/*
 * A UnitState with speed fixed at zero and targeting off; its template is set at construction and
 * can be replaced through setTemplate.
 */
package unnamed;

/**
 * A piece of terrain the server places as a unit (templates 95..117, or subtype 1): it does not move and is not a target.
 */
public final class TerrainUnit extends UnitState {
    public TerrainUnit(int template) {
        this.template = (short) template;
        this.speed = 0;
        this.targetable = false;
    }

    public final void setTemplate(short template) {
        this.template = template;
    }
}
