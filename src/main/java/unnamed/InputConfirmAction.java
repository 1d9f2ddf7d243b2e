/*
 * OK on a name input: it reads and closes the dialog, and unless the name is blank it sends packet
 * 54 with the table entry and the name.
 */
package unnamed;

/**
 * OK of the name input LoadAction2 opens: sends the typed name for the entry of the table at the
 * index, then closes the input.
 */
final class InputConfirmAction implements Action {
    private final LoadAction2 owner;
    private final short[] table;
    private final int index;

    InputConfirmAction(LoadAction2 owner, short[] table, int index) {
        this.owner = owner;
        this.table = table;
        this.index = index;
    }

    public final void execute() {
        // The text is read before closeDialog, so it is taken while the dialog is still there.
        String name = GameCanvas.inputDialog.frame.text.trim();
        GameCanvas.closeDialog();
        // A blank or all-space name only closes the dialog and sends nothing.
        if (name.length() == 0) {
            return;
        }
        // packet 54: i16 entry of the table, UTF name
        DataReader packet = Connection.createPacket((byte) 54);
        try {
            packet.out.writeShort(this.table[this.index]);
            packet.out.writeUTF(name);
            Connection.getInstance().sender.send(packet);
        } catch (Exception e) {
            // A failed write is printed and not retried.
            e.printStackTrace();
        }
        // The packet is released whether or not the send worked.
        packet.release();
    }
}
