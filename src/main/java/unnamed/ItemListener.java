/*
 * Keeps the URL text field on the settings form in step with the mode choice group. On each change
 * of that group it finds the field's current position. It inserts the field at index 1 when mode 2
 * is picked and the field is absent, and deletes it in every other mode.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Watches the mode choice of the settings form (SettingsForm): the URL field is on the form only
 * while the third mode (index 2) is chosen.
 */
final class ItemListener implements ItemStateListener {
    private final ChoiceGroup modes;
    private final Form form;
    private final TextField urlField;

    ItemListener(ChoiceGroup modes, Form form, TextField urlField) {
        this.modes = modes;
        this.form = form;
        this.urlField = urlField;
    }

    public final void itemStateChanged(Item item) {
        if (item != this.modes) {
            return;
        }
        // Position of urlField in the form, -1 when absent; the scan runs to the end and keeps the
        // last match.
        int at = -1;
        for (int i = 0; i < this.form.size(); i++) {
            if (this.form.get(i) == this.urlField) {
                at = i;
            }
        }
        if (this.modes.getSelectedIndex() == 2) {
            if (at == -1) {
                // Index 1 places the field directly after the form's first item.
                this.form.insert(1, this.urlField);
            }
        } else if (at != -1) {
            this.form.delete(at);
        }
    }
}
