/*
 * Writes the selected badge index into packet 53, sends it through the transport, releases the
 * buffer, and clears the grid's finished flag.
 */
package unnamed;

/**
 * Picks the selected badge: sends its index to the server, which answers with the text the badge
 * reveals (ChoiceGridScreen.showLabels).
 */
final class ChoiceResultAction implements Action {
    private final ChoiceGridScreen screen;

    ChoiceResultAction(ChoiceGridScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // packet 53: i8 index of the picked badge
        DataReader packet = Connection.createPacket((byte) 53);
        try {
            packet.out.writeByte(ChoiceGridScreen.getSelected(this.screen));
            Connection.getInstance().sender.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The release sits after the try block, so the buffer is freed even when the write or the
        // send throws.
        packet.release();
        ChoiceGridScreen.clearFinished(this.screen);
    }
}
