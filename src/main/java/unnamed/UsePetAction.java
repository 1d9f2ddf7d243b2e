/*
 * Sends the pet's id to the server and changes nothing locally.
 */
package unnamed;

/**
 * Bag item menu: calls out the pet.
 */
public final class UsePetAction implements Action {
    private final Enemy pet;

    UsePetAction(Enemy pet) {
        this.pet = pet;
    }

    public final void execute() {
        Connection.getInstance().usePet(this.pet.id);
    }
}
