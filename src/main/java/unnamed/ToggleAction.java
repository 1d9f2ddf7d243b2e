package unnamed;

/**
 * Right soft key of the world-map panel: asks the server to travel to the chosen map and returns
 * to the world.
 */
final class ToggleAction implements Action {
    ToggleAction() {
    }

    public final void execute() {
        Component child = TitledPanel.getInstance().child;
        if (child instanceof SelectionState) {
            // packet 57: i8 index of the chosen map in the world-map list
            DataReader packet = Connection.createPacket((byte) 57);
            try {
                packet.out.writeByte(((SelectionState) child).index);
                Connection.getInstance().sender.send(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            packet.release();
        }
        GameCanvas.world.show();
    }
}
